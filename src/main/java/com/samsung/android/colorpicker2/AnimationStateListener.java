/*
 * Reacts to the end of an animation on the owning layout by moving the selection between two pen
 * views. Start and repeat events do nothing.
 */
package com.samsung.android.colorpicker2;

import android.view.animation.Animation;

final class AnimationStateListener implements Animation.AnimationListener {
    final PenSettingLayout owner;

    AnimationStateListener(PenSettingLayout layout) {
        this.owner = layout;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // A negative index means no pair is recorded, and equal indices leave the selection as it
        // is.
        if (this.owner.animatingFromIndex >= 0 && this.owner.animatingToIndex >= 0 && this.owner.animatingFromIndex != this.owner.animatingToIndex) {
            this.owner.penViewList.get(this.owner.animatingFromIndex).setSelected(true);
            this.owner.penViewList.get(this.owner.animatingToIndex).setSelected(false);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
