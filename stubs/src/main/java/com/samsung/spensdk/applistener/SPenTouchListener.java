/*
 * Stand-in for the older pen SDK's touch listener (com.samsung.spensdk.applistener
 * .SPenTouchListener), missing from the tree: SPenEventLibrary hands it finger, pen and eraser
 * touches and the pen's side-button presses and releases.
 */
package com.samsung.spensdk.applistener;

import android.view.MotionEvent;
import android.view.View;

public interface SPenTouchListener {

    boolean onTouchFinger(View view, MotionEvent event);

    boolean onTouchPen(View view, MotionEvent event);

    boolean onTouchPenEraser(View view, MotionEvent event);

    void onTouchButtonDown(View view, MotionEvent event);

    void onTouchButtonUp(View view, MotionEvent event);
}
