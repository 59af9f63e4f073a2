package com.samsung.android.colorpicker2;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handler for views inside the pen settings layout; it consumes every event it sees, so the
 * view never gets its default touch handling.
 */
final class PenViewTouchListener implements View.OnTouchListener {
    final PenSettingLayout owner;

    PenViewTouchListener(PenSettingLayout ps) {
        owner = ps;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        // A release inside the view is handed to the layout; every other event keeps the parent from intercepting
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Strict bounds: a release exactly on the edge or outside the view is not treated as a
            // tap.
            if ((event.getX() > 0.0f) && (event.getX() < (float) v.getWidth()) &&
                    (event.getY() > 0.0f) && (event.getY() < (float) v.getHeight())) {
                if (PenSettingLayout.handleViewAction(owner, v)) return true;
            }
        }
        // Reached for down, move and cancel events, and for a release that falls outside or that
        // handleViewAction declines.
        owner.requestDisallowInterceptTouchEvent(true);
        return true;
    }
}
