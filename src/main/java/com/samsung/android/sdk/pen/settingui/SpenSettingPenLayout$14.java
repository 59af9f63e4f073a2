package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingPenLayout$14 implements View.OnClickListener {
    final SpenSettingPenLayout penLayout;

    SpenSettingPenLayout$14(SpenSettingPenLayout penLayout) {
        this.penLayout = penLayout;
    }

    /**
     * Saves the current pen settings as a preset; nothing happens when no listener is set.
     */
    public void onClick(View v) {
        if (this.penLayout.mPresetListener != null) {
            this.penLayout.mPresetListener.onAdded(this.penLayout.mSettingInfo);
        }
    }
}
