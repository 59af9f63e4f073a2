/*
 * Asks the touched view's parent, if there is one, to stop intercepting the current gesture. Only
 * ACTION_DOWN is reported as consumed; other events return false, so the view's own touch handling
 * still runs for them.
 */
package com.samsung.android.colorpicker2;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

final class ParentInterceptListener implements View.OnTouchListener {
    final ColorGradationDialog listener;

    ParentInterceptListener(ColorGradationDialog dialog) {
        this.listener = dialog;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        ViewParent viewParent = v.getParent();
        if (viewParent != null) {
            viewParent.requestDisallowInterceptTouchEvent(true);
        }
        return event.getAction() == MotionEvent.ACTION_DOWN;
    }
}
