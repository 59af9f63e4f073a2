package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;

class SpenSettingPenLayout$12 implements View.OnHoverListener {
    final /* synthetic */ SpenSettingPenLayout this$0;

    SpenSettingPenLayout$12(SpenSettingPenLayout this$0) {
        this.this$0 = this$0;
    }

    /**
     * Consumes hover events so they never reach views behind this panel.
     */
    public boolean onHover(View v, MotionEvent event) {
        return true;
    }
}
