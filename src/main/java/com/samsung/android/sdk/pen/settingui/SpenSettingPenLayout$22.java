package com.samsung.android.sdk.pen.settingui;

class SpenSettingPenLayout$22 implements SpenPenScrollView$scrollChangedListener {
    final SpenSettingPenLayout penLayout;

    SpenSettingPenLayout$22(SpenSettingPenLayout penLayout) {
        this.penLayout = penLayout;
    }

    /**
     * Ignores scroll changes.
     */
    public void scrollChanged(int size) {
    }
}
