/*
 * When a pen-type animation ends, selects the view at mAnimIndex and clears the selection of the
 * view at mPrevAnimIndex.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;
import android.view.animation.Animation;

class SpenSettingPenLayoutPenTypeAnimationListener implements Animation.AnimationListener {
    final SpenSettingPenLayout penLayout;

    SpenSettingPenLayoutPenTypeAnimationListener(SpenSettingPenLayout penLayout) {
        this.penLayout = penLayout;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        // Negative indexes, or equal ones that would select and then clear the same view, are
        // skipped. For example, indexes 2 and 0 select view 2 and clear view 0.
        if (this.penLayout.mAnimIndex >= 0 && this.penLayout.mPrevAnimIndex >= 0 && this.penLayout.mAnimIndex != this.penLayout.mPrevAnimIndex) {
            ((View) this.penLayout.mPenTypeView.get(this.penLayout.mAnimIndex)).setSelected(true);
            ((View) this.penLayout.mPenTypeView.get(this.penLayout.mPrevAnimIndex)).setSelected(false);
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
