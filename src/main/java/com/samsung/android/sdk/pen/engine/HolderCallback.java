/*
 * Forwards the SurfaceHolder lifecycle of SpenSimpleSurfaceView to the native renderer, passing
 * the holder's Surface on creation and on change. Each callback does nothing once the native
 * handle is zero, as it is after close(), so late surface events never reach a finalized native
 * object.
 */
package com.samsung.android.sdk.pen.engine;

import android.util.Log;
import android.view.SurfaceHolder;

class HolderCallback implements SurfaceHolder.Callback {
    final SpenSimpleSurfaceView surfaceView;

    HolderCallback(SpenSimpleSurfaceView simpleSurfaceView) {
        surfaceView = simpleSurfaceView;
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (surfaceView.nativeSimple != 0) {
            // Refreshes the native screen orientation from the current display rotation before the
            // new size is applied. The view's orientation listener ignores the angle argument, so
            // 0 is only a placeholder.
            this.surfaceView.mOrientationListener.onOrientationChanged(0);
            Log.i(SpenSimpleSurfaceView.TAG, "surfaceChanged, width = " + width + ", height = " + height);
            SpenSimpleSurfaceView.Native_surfaceChanged(surfaceView.nativeSimple, holder.getSurface(), width, height);
        }
    }

    public void surfaceCreated(SurfaceHolder holder) {
        if (surfaceView.nativeSimple != 0) {
            SpenSimpleSurfaceView.Native_surfaceCreated(surfaceView.nativeSimple, holder.getSurface());
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        if (surfaceView.nativeSimple != 0) {
            SpenSimpleSurfaceView.Native_surfaceDestroyed(surfaceView.nativeSimple);
        }
    }
}
