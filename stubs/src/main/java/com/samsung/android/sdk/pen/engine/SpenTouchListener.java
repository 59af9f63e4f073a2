/*
 * Stand-in for the pen SDK's engine listener com.samsung.android.sdk.pen.engine.SpenTouchListener, missing from
 * the tree: hears touch events the view receives, before (pre-touch) or after the engine handled them.
 */
package com.samsung.android.sdk.pen.engine;

import android.view.MotionEvent;
import android.view.View;

public interface SpenTouchListener {

    boolean onTouch(View view, MotionEvent event);
}
