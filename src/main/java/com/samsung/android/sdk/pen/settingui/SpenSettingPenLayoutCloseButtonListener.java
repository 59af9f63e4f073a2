/*
 * Handles a close-button click by fading the whole settings layout to alpha 0 over 150 ms. The
 * actual hiding happens in the fade-out listener when the animation ends.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingPenLayoutCloseButtonListener implements View.OnClickListener {
    final SpenSettingPenLayout penLayout;

    SpenSettingPenLayoutCloseButtonListener(SpenSettingPenLayout penLayout) {
        this.penLayout = penLayout;
    }

    public void onClick(View view) {
        try {
            this.penLayout.mTotalLayout.animate().alpha(0.0f).setDuration(150).setListener(new SpenSettingPenLayoutCloseFadeOutListener(this));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
