package com.samsung.android.sdk.pen.settingui;

class SpenSettingPenLayout$16 implements Runnable {
    final /* synthetic */ SpenSettingPenLayout this$0;

    SpenSettingPenLayout$16(SpenSettingPenLayout this$0) {
        this.this$0 = this$0;
    }

    /**
     * Makes the next rotated layout call rotatePosition instead of reusing the last set position.
     */
    public void run() {
        this.this$0.mNeedRotateWhenSetPosition = true;
    }
}
