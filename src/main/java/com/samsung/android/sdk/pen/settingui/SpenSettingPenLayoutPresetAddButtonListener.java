/*
 * Passes a click on the preset add button to the preset listener with the layout's current
 * settings info. With no listener set, the click does nothing.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingPenLayoutPresetAddButtonListener implements View.OnClickListener {
    final SpenSettingPenLayout penLayout;

    SpenSettingPenLayoutPresetAddButtonListener(SpenSettingPenLayout penLayout) {
        this.penLayout = penLayout;
    }

    public void onClick(View v) {
        if (this.penLayout.mPresetListener != null) {
            this.penLayout.mPresetListener.onAdded(this.penLayout.mSettingInfo);
        }
    }
}
