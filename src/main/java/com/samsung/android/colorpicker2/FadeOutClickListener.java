/*
 * On click, fades the owner's root layout to alpha 0 over 150 ms, and the attached animator
 * listener completes the close. A NullPointerException is printed and swallowed.
 */
package com.samsung.android.colorpicker2;

import android.view.View;

final class FadeOutClickListener implements View.OnClickListener {
    final PenSettingLayout owner;

    FadeOutClickListener(PenSettingLayout layout) {
        this.owner = layout;
    }

    @Override
    public final void onClick(View view) {
        try {
            this.owner.rootLayout.animate().alpha(0.0f).setDuration(150).setListener(new FadeOutAnimatorListener(this, view));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
