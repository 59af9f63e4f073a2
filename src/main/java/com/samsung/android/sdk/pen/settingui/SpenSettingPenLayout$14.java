package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingPenLayout$14 implements View.OnClickListener {
    final /* synthetic */ SpenSettingPenLayout this$0;

    SpenSettingPenLayout$14(SpenSettingPenLayout this$0) {
        this.this$0 = this$0;
    }

    /**
     * Saves the current pen settings as a preset; nothing happens when no listener is set.
     */
    public void onClick(View v) {
        if (this.this$0.mPresetListener != null) {
            this.this$0.mPresetListener.onAdded(this.this$0.mSettingInfo);
        }
    }
}
