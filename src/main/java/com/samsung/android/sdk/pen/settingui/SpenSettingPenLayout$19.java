package com.samsung.android.sdk.pen.settingui;

import com.samsung.android.sdk.pen.SpenSettingViewPenInterface$SpenBackgroundColorChangeListener;

class SpenSettingPenLayout$19 implements SpenSettingViewPenInterface$SpenBackgroundColorChangeListener {
    final /* synthetic */ SpenSettingPenLayout this$0;

    SpenSettingPenLayout$19(SpenSettingPenLayout this$0) {
        this.this$0 = this$0;
    }

    /**
     * A background that is not opaque removes the MagicPen from the list and records it. An NPE
     * during removal is only printed.
     */
    public void onChanged(boolean isOpaque) {
        try {
            if (!isOpaque) {
                this.this$0.removePen(this.this$0.getPenNameIndex("com.samsung.android.sdk.pen.pen.preload.MagicPen"));
                this.this$0.mBgTransparent = true;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
