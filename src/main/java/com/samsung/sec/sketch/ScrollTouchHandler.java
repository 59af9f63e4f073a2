/*
 * Canvas touch listener that drives the recognition timer. A touch-down cancels any pending
 * timeoutTask and records the time. A lift schedules timeoutTask 900 ms later, so recognition
 * starts only after the pen has rested. A lift also flags timedOut when the stroke lasted more
 * than ten seconds.
 */
package com.samsung.sec.sketch;

import android.os.Handler;
import android.view.MotionEvent;

final class ScrollTouchHandler implements TouchListener {
    final SearchFragment fragment;

    ScrollTouchHandler(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(MotionEvent event) {
        fragment.scrollView.requestDisallowInterceptTouchEvent(true);
        fragment.horizontalScrollView.requestDisallowInterceptTouchEvent(true);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Clearing the thread reference lets runRecognizer start a new recognition after
                // this stroke.
                fragment.recognizerThread = null;
                if (fragment.handler != null) {
                    fragment.handler.removeCallbacks(fragment.timeoutTask);
                    fragment.handler = null;
                }
                fragment.lastTouchTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // Each lift replaces the handler. The touch-down before it has already cancelled
                // and dropped the previous one.
                fragment.handler = new Handler();
                fragment.handler.postDelayed(fragment.timeoutTask, 900L);
                // Example: down at t=0 and up at t=12000 gives 12000 > 10000, so the timeout
                // reports invalid input instead of recognizing.
                if (System.currentTimeMillis() - fragment.lastTouchTime > 10000L) {
                    fragment.timedOut = true;
                }
                break;

            default:
                break;
        }
        return false;
    }
}
