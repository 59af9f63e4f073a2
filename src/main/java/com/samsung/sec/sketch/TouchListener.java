/*
 * Callback that receives the down and up events of SimpleDrawingView gestures.
 */
package com.samsung.sec.sketch;

import android.view.MotionEvent;

interface TouchListener{
    public boolean onTouch(MotionEvent event);
}
