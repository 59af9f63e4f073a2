/*
 * Drives SpenSimpleSurfaceView's zoom from each SpenZoomAnimation step via setZoom. When the
 * animation finishes, it notifies the view's zoom animation listener if one is set at that moment.
 */
package com.samsung.android.sdk.pen.engine;

class OnZoomAnimationListener implements SpenZoomAnimation.Listener {
    final SpenSimpleSurfaceView surfaceView;

    OnZoomAnimationListener(SpenSimpleSurfaceView view) {
        surfaceView = view;
    }

    public void onChangeScale(float x, float y, float zoomRatio) {
        surfaceView.setZoom(x, y, zoomRatio);
    }

    public void onCompleted() {
        if (surfaceView.mZoomAnimationListener != null) {
            surfaceView.mZoomAnimationListener.onCompleleZoomAnimation();
        }
    }
}
