/*
 * Receives an advanced-setting string from a pen plugin and stores it in the pen settings held by
 * the owning layout's pen interface. It does this by fetching the settings, changing that one
 * field and setting them back.
 */
package com.samsung.android.sdk.pen.settingui;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface$ChangeListener;

class SpenSettingPenLayoutAdvancedSettingChangeListener implements SpenPenInterface$ChangeListener {
    final SpenSettingPenLayout penLayout;

    SpenSettingPenLayoutAdvancedSettingChangeListener(SpenSettingPenLayout penLayout) {
        this.penLayout = penLayout;
    }

    public void onChanged(String s) {
        if (this.penLayout.mSettingViewPenInterface != null) {
            SpenSettingPenInfo info = this.penLayout.mSettingViewPenInterface.getPenSettingInfo();
            // A change is dropped when either the interface or its current info is null, so this
            // never creates new settings.
            if (info != null) {
                info.advancedSetting = s;
                this.penLayout.mSettingViewPenInterface.setPenSettingInfo(info);
            }
        }
    }
}
