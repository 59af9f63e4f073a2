package com.samsung.android.sdk.pen.settingui;

class SpenSettingPenLayout$22 implements SpenPenScrollView$scrollChangedListener {
    final /* synthetic */ SpenSettingPenLayout this$0;

    SpenSettingPenLayout$22(SpenSettingPenLayout this$0) {
        this.this$0 = this$0;
    }

    /**
     * Ignores scroll changes.
     */
    public void scrollChanged(int size) {
    }
}
