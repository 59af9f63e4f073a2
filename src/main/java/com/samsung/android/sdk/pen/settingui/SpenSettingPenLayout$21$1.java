package com.samsung.android.sdk.pen.settingui;

class SpenSettingPenLayout$21$1 implements Runnable {
    final /* synthetic */ SpenSettingPenLayout$21 this$1;

    SpenSettingPenLayout$21$1(SpenSettingPenLayout$21 this$1) {
        this.this$1 = this$1;
    }

    /**
     * Relayout is posted instead of called directly inside onLayoutChange.
     */
    public void run() {
        this.this$1.penLayout.requestLayout();
    }
}
