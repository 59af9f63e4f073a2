/*
 * Runnable that requests a new layout pass of the settings layout each time it runs.
 */
package com.samsung.android.sdk.pen.settingui;

class SpenSettingPenLayoutRequestLayoutRunnable implements Runnable {
    final SpenSettingPenLayout penLayout;

    SpenSettingPenLayoutRequestLayoutRunnable(SpenSettingPenLayout penLayout) {
        this.penLayout = penLayout;
    }

    public void run() {
        this.penLayout.requestLayout();
    }
}
