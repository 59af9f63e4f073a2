package com.samsung.android.sdk.pen.settingui;

/**
 * Posted task that hands focus to the close button, skipped when that button was never created.
 */
class SpenSettingPenLayout$1 implements Runnable {
    final /* synthetic */ SpenSettingPenLayout this$0;

    SpenSettingPenLayout$1(SpenSettingPenLayout this$0) {
        this.this$0 = this$0;
    }

    public void run() {
        if (this.this$0.mCloseButton != null) {
            this.this$0.mCloseButton.setFocusable(true);
            this.this$0.mCloseButton.requestFocus();
        }
    }
}
