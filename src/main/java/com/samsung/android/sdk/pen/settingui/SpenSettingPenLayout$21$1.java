package com.samsung.android.sdk.pen.settingui;

class SpenSettingPenLayout$21$1 implements Runnable {
    final SpenSettingPenLayout$21 layoutChangeListener;

    SpenSettingPenLayout$21$1(SpenSettingPenLayout$21 layoutChangeListener) {
        this.layoutChangeListener = layoutChangeListener;
    }

    /**
     * Relayout is posted instead of called directly inside onLayoutChange.
     */
    public void run() {
        this.layoutChangeListener.penLayout.requestLayout();
    }
}
