package com.samsung.android.sdk.pen.settingui;

class SpenSettingPenLayout$20 implements Runnable {
    final SpenSettingPenLayout penLayout;

    SpenSettingPenLayout$20(SpenSettingPenLayout penLayout) {
        this.penLayout = penLayout;
    }

    /**
     * Posted so the relayout runs after the current pass.
     */
    public void run() {
        this.penLayout.requestLayout();
    }
}
