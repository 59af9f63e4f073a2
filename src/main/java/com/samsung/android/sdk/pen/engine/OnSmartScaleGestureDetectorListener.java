/*
 * Applies pan and scale changes computed by SpenSmartScaleGestureDetector to SpenSimpleSurfaceView
 * through setPan and setZoom. The flick, update and frame-buffer callbacks do nothing, and onFlick
 * reports the flick as not handled.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.PointF;

class OnSmartScaleGestureDetectorListener implements SpenSmartScaleGestureDetector.Listener {
    final SpenSimpleSurfaceView surfaceView;

    OnSmartScaleGestureDetectorListener(SpenSimpleSurfaceView view) {
        surfaceView = view;
    }

    public void onChangePan(float x, float y) {
        // A new PointF is built for each change; setPan reads its coordinates straight into the
        // native call.
        surfaceView.setPan(new PointF(x, y));
    }

    public void onChangeScale(float x, float y, float zoomRatio) {
        surfaceView.setZoom(x, y, zoomRatio);
    }

    public boolean onFlick(int action) {
        return false;
    }

    public void onUpdate() {

    }

    public void onUpdateScreenFrameBuffer() {
    }
}
