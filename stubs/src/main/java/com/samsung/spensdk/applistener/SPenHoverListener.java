/*
 * Stand-in for the older pen SDK's hover listener (com.samsung.spensdk.applistener
 * .SPenHoverListener), missing from the tree: SPenEventLibrary hands it hover events and the pen's
 * side-button presses and releases while hovering.
 */
package com.samsung.spensdk.applistener;

import android.view.MotionEvent;
import android.view.View;

public interface SPenHoverListener {

    boolean onHover(View view, MotionEvent event);

    void onHoverButtonDown(View view, MotionEvent event);

    void onHoverButtonUp(View view, MotionEvent event);
}
