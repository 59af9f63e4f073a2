/*
 * Touch listener for the category list. It stops the fragment's vertical and horizontal scroll
 * views from intercepting the current gesture. Returning false lets the list handle the event as
 * usual.
 */
package com.samsung.sec.sketch;

import android.view.MotionEvent;
import android.view.View;

final class ListTouchListener implements View.OnTouchListener {
    final SearchFragment fragment;

    ListTouchListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        fragment.scrollView.requestDisallowInterceptTouchEvent(true);
        fragment.horizontalScrollView.requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
