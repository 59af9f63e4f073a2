package com.samsung.android.sdk.pen.settingui;

class SpenSettingPenLayout$20 implements Runnable {
    final /* synthetic */ SpenSettingPenLayout this$0;

    SpenSettingPenLayout$20(SpenSettingPenLayout this$0) {
        this.this$0 = this$0;
    }

    /**
     * Posted so the relayout runs after the current pass.
     */
    public void run() {
        this.this$0.requestLayout();
    }
}
