/*
 * Touch handler that asks the owning layout's ancestors not to intercept the gesture, and consumes
 * every event by returning true.
 */
package com.samsung.android.colorpicker2;

import android.view.MotionEvent;
import android.view.View;

final class DisallowInterceptTouchListener implements View.OnTouchListener {
    final PenSettingLayout owner;

    DisallowInterceptTouchListener(PenSettingLayout layout) {
        this.owner = layout;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent e) {
        this.owner.requestDisallowInterceptTouchEvent(true);
        return true;
    }
}
