/*
 * Sets mNeedRotateWhenSetPosition, so the next layout change after a rotation calls rotatePosition
 * instead of reapplying the last set position.
 */
package com.samsung.android.sdk.pen.settingui;

class SpenSettingPenLayoutRotateRunnable implements Runnable {
    final SpenSettingPenLayout penLayout;

    SpenSettingPenLayoutRotateRunnable(SpenSettingPenLayout penLayout) {
        this.penLayout = penLayout;
    }

    public void run() {
        this.penLayout.mNeedRotateWhenSetPosition = true;
    }
}
