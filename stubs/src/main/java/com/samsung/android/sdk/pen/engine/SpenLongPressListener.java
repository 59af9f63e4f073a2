/*
 * Stand-in for the pen SDK's engine listener com.samsung.android.sdk.pen.engine.SpenLongPressListener, missing from
 * the tree: hears a long press on the view.
 */
package com.samsung.android.sdk.pen.engine;

import android.view.MotionEvent;

public interface SpenLongPressListener {

    void onLongPressed(MotionEvent event);
}
