/*
 * Scroll-change listener for the pen scroll view whose callback ignores the reported size, so
 * scroll changes have no effect here.
 */
package com.samsung.android.sdk.pen.settingui;

class SpenSettingPenLayoutScrollChangedListener implements SpenPenScrollView$scrollChangedListener {
    final SpenSettingPenLayout penLayout;

    SpenSettingPenLayoutScrollChangedListener(SpenSettingPenLayout penLayout) {
        this.penLayout = penLayout;
    }

    public void scrollChanged(int size) {
    }
}
