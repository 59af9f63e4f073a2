/*
 * Receives GestureDetector callbacks for SpenSimpleSurfaceView. Flings made with tool type action
 * 1 go to the smart-scale detector, and long presses go to the view's long-press listener. Every
 * other gesture is declined with false or ignored.
 */
package com.samsung.android.sdk.pen.engine;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class OnGestureListener implements GestureDetector.OnGestureListener {
    final SpenSimpleSurfaceView surfaceView;

    OnGestureListener(SpenSimpleSurfaceView view) {
        surfaceView = view;
    }

    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
        // The first event of a fling can be null, so it is checked before its tool type is read.
        // Only tool type action 1 forwards and consumes the fling.
        if ((motionEvent != null) &&
                (surfaceView.getToolTypeAction(motionEvent.getToolType(0)) == 1)) {
            surfaceView.mSmartScaleGestureDetector.onFling(motionEvent, motionEvent2, velocityX, velocityY);
            return true;
        }
        return false;
    }

    public void onLongPress(MotionEvent motionEvent) {
        // The listener is read from the view on each call, so a listener set later takes effect
        // immediately.
        if (surfaceView.mLongPressListener != null) {
            Log.d(SpenSimpleSurfaceView.TAG, "mLongPressListener.onLongPressed");
            surfaceView.mLongPressListener.onLongPressed(motionEvent);
        }
    }

    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
        return false;
    }

    public void onShowPress(MotionEvent motionEvent) {

    }

    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }
}
