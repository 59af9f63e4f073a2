/*
 * On each touch-down in the drawing view, hides the pen setting indicator unless tool type 2 has
 * action 5, and always returns false so the touch is never consumed.
 */
package com.samsung.sec.sketch;

import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.sdk.pen.engine.SpenTouchListener;

final class TouchActionListener implements SpenTouchListener {
    TouchActionListener(CreateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() != MotionEvent.ACTION_DOWN || fragment.simpleView.getToolTypeAction(2) == 5) {
            return false;
        }
        fragment.hidePenSettingIndicator();
        return false;
    }

    private final CreateFragment fragment;
}
