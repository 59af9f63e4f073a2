package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;

class SpenSettingPenLayout$18 implements View.OnTouchListener {
    final /* synthetic */ SpenSettingPenLayout this$0;

    SpenSettingPenLayout$18(SpenSettingPenLayout this$0) {
        this.this$0 = this$0;
    }

    /**
     * While the horizontal list can scroll, parents may not steal the touch; returning false lets
     * the list handle it.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (!(this.this$0.mHhorizontalView == null || !this.this$0.isScrollable(this.this$0.mHhorizontalView))) {
            this.this$0.mHhorizontalView.getParent().requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }
}
