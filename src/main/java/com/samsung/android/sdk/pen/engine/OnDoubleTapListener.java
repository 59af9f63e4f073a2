/*
 * Handles a double tap on SpenSimpleSurfaceView by toggling between two zoom levels through
 * SpenZoomAnimation. All other tap callbacks decline by returning false.
 */
package com.samsung.android.sdk.pen.engine;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class OnDoubleTapListener implements GestureDetector.OnDoubleTapListener {
    final SpenSimpleSurfaceView surfaceView;

    OnDoubleTapListener(SpenSimpleSurfaceView view) {
        surfaceView = view;
    }

    public boolean onDoubleTap(MotionEvent motionEvent) {
        // Zoom reacts only when the tool type action of the first pointer is none of 0, 2, 3, 4, 5
        // or 8 and no selection control is open. getToolTypeAction is queried again for each
        // comparison.
        if ((surfaceView.getToolTypeAction(motionEvent.getToolType(0)) != 2)
                && (surfaceView.getToolTypeAction(motionEvent.getToolType(0)) != 3)
                && (surfaceView.getToolTypeAction(motionEvent.getToolType(0)) != 4)
                && (surfaceView.getToolTypeAction(motionEvent.getToolType(0)) != 5)
                && (surfaceView.getToolTypeAction(motionEvent.getToolType(0)) != 8)
                && (surfaceView.getToolTypeAction(motionEvent.getToolType(0)) != 0)
                && (surfaceView.mControl == null)) {
            Log.d(SpenSimpleSurfaceView.TAG, "one finger double tab");
            float current_zoom = surfaceView.getZoomRatio();
            // This is the width the canvas currently occupies on screen, scaled further by the
            // horizontal stretch ratio when the view is stretched.
            int viewSize = (int) (surfaceView.getCanvasWidth() * current_zoom);
            if (surfaceView.mIsStretch) viewSize = (int) (surfaceView.getCanvasWidth() * current_zoom * surfaceView.mStretchRatio.x);
            // If the canvas exactly fills the screen width, the target is 1.5 times fit-width;
            // otherwise the target is fit-width. Example with screen 1080 and canvas 720: at zoom
            // 1.5 viewSize is 1080, so the target becomes 2.25; at 2.25 viewSize is 1620, so the
            // target returns to 1.5. The equality test uses the int-truncated width.
            float target_zoom = (viewSize == surfaceView.mScreenWidth) ? surfaceView.mScreenWidth * 1.5f / surfaceView.getCanvasWidth()
                    : (float) surfaceView.mScreenWidth / surfaceView.getCanvasWidth();
            if (surfaceView.mSpenZoomAnimation != null) {
                surfaceView.mSpenZoomAnimation.startAnimation(motionEvent.getX(), motionEvent.getY(), current_zoom, target_zoom);
            }
        }
        // The tap is never reported as consumed, even when an animation was started.
        return false;
    }

    public boolean onDoubleTapEvent(MotionEvent motionevent) {
        return false;
    }

    public boolean onSingleTapConfirmed(MotionEvent motionevent) {
        return false;
    }
}
