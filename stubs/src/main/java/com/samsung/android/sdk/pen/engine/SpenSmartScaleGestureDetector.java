/*
 * Stand-in for the pen SDK's canvas gesture detector
 * (com.samsung.android.sdk.pen.engine.SpenSmartScaleGestureDetector), missing from the tree: a
 * two-finger pinch asks the listener for a new zoom ratio around the pinch centre.
 */
package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class SpenSmartScaleGestureDetector {

    public interface Listener {

        void onChangeScale(float zoomRatio, float centerX, float centerY);

        void onChangePan(float panX, float panY);

        boolean onFlick(int direction);

        void onUpdate();

        void onUpdateScreenFrameBuffer();
    }

    private final ScaleGestureDetector scaleDetector;
    private Listener listener;
    private float ratio = 1;

    public SpenSmartScaleGestureDetector(Context context, int densityDpi) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (listener != null) {
                    listener.onChangeScale(ratio * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                }
                return true;
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return scaleDetector.onTouchEvent(event);
    }

    /** Flicks are not turned into page moves. */
    public void onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
    }

    /** The engine reports the current zoom here; pinches scale from it. */
    public void onZoom(float deltaX, float deltaY, float zoomRatio) {
        ratio = zoomRatio;
    }

    public void setLimitHeight(float rangeX, float rangeY) {
    }
}
