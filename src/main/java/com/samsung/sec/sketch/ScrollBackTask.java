/*
 * Re-arms recognition after a configuration change. It does the same thing as a pen lift: it
 * schedules timeoutTask 900 ms ahead on a new Handler and sets timedOut when the last touch-down
 * was more than ten seconds ago.
 */
package com.samsung.sec.sketch;

import android.os.Handler;

final class ScrollBackTask implements Runnable {
    final SearchFragment fragment;

    ScrollBackTask(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.handler = new Handler();
        fragment.handler.postDelayed(fragment.timeoutTask, 900L);
        if (System.currentTimeMillis() - fragment.lastTouchTime > 10000L) {
            fragment.timedOut = true;
        }

    }
}
