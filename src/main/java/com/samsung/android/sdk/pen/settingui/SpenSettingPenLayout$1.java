package com.samsung.android.sdk.pen.settingui;

/**
 * Posted task that hands focus to the close button, skipped when that button was never created.
 */
class SpenSettingPenLayout$1 implements Runnable {
    final SpenSettingPenLayout penLayout;

    SpenSettingPenLayout$1(SpenSettingPenLayout penLayout) {
        this.penLayout = penLayout;
    }

    public void run() {
        if (this.penLayout.mCloseButton != null) {
            this.penLayout.mCloseButton.setFocusable(true);
            this.penLayout.mCloseButton.requestFocus();
        }
    }
}
