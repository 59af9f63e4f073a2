package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;

class SpenSettingPenLayout$11 implements View.OnTouchListener {
    final /* synthetic */ SpenSettingPenLayout this$0;

    SpenSettingPenLayout$11(SpenSettingPenLayout this$0) {
        this.this$0 = this$0;
    }

    /**
     * Consumes every touch and stops ancestors from intercepting, so touches never fall through
     * the panel.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.this$0.requestDisallowInterceptTouchEvent(true);
        return true;
    }
}
