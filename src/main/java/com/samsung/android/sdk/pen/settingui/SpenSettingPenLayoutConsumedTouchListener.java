/*
 * Consumes every touch on its view and asks the layout's ancestors not to intercept the gesture,
 * so a scrolling parent cannot take it over.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;

class SpenSettingPenLayoutConsumedTouchListener implements View.OnTouchListener {
    final SpenSettingPenLayout penLayout;

    SpenSettingPenLayoutConsumedTouchListener(SpenSettingPenLayout penLayout) {
        this.penLayout = penLayout;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.penLayout.requestDisallowInterceptTouchEvent(true);
        return true;
    }
}
