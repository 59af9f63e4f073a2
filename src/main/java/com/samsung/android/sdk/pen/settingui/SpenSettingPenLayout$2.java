package com.samsung.android.sdk.pen.settingui;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface$ChangeListener;

class SpenSettingPenLayout$2 implements SpenPenInterface$ChangeListener {
    final /* synthetic */ SpenSettingPenLayout this$0;

    SpenSettingPenLayout$2(SpenSettingPenLayout this$0) {
        this.this$0 = this$0;
    }

    /**
     * Stores the plugin's advanced-setting string in the current pen info; nothing happens when
     * there is no interface or no info.
     */
    public void onChanged(String s) {
        if (this.this$0.mSettingViewPenInterface != null) {
            SpenSettingPenInfo info = this.this$0.mSettingViewPenInterface.getPenSettingInfo();
            if (info != null) {
                info.advancedSetting = s;
                this.this$0.mSettingViewPenInterface.setPenSettingInfo(info);
            }
        }
    }
}
