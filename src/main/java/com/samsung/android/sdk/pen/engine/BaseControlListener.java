/*
 * Relays callbacks from the selection control that SpenSimpleSurfaceView attaches in setControl
 * back into that view. Most events go on to the view's mControlListener, if one is set. The
 * control's requests for a background bitmap, frame coordinates, hover image and scrolling are
 * answered from the view's current state. On close, the listener detaches the control and clears
 * the page selection. It reads and writes the view's package-visible fields directly, so mControl,
 * mPageDoc and the screen-frame fields must be kept current by the view.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.ViewGroup;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

import java.util.ArrayList;

class BaseControlListener implements SpenControlBase$ActionListener {
    final SpenSimpleSurfaceView surfaceView;

    BaseControlListener(SpenSimpleSurfaceView object) {
        surfaceView = object;
    }

    /**
     * Teardown runs in a fixed order: remove the control view from the parent, clear the page
     * selection, null mControl, notify the client, then redraw. Because mControl is nulled before
     * the client callback, client code sees no active control, and any later onObjectChanged
     * returns early. The redraw happens only when the page still holds at least one object
     * (getObjectCount(true) > 0).
     */
    public void onClosed(ArrayList objectList) {
        Log.d(SpenSimpleSurfaceView.TAG, "BaseControlListener onClosed");
        if (surfaceView.mControl != null) {
            ViewGroup parent = (ViewGroup) surfaceView.getParent();
            if (parent != null) {
                parent.removeView(surfaceView.mControl);
            }
        }

        if (surfaceView.mPageDoc != null && surfaceView.mPageDoc.isValid()) {
            try {
                // A null object deselects everything. Any exception is printed and swallowed so
                // the remaining teardown steps still run.
                surfaceView.mPageDoc.selectObject((SpenObjectBase) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        surfaceView.mControl = null;

        if (surfaceView.mControlListener != null) {
            surfaceView.mControlListener.onClosed(objectList);
        }

        if (surfaceView.mPageDoc != null && surfaceView.mPageDoc.isValid() && surfaceView.mPageDoc.getObjectCount(true) > 0) {
            surfaceView.update();
        }

    }

    public void onMenuSelected(ArrayList objectList, int id) {
        if (surfaceView.mControlListener != null) {
            surfaceView.mControlListener.onMenuSelected(objectList, id);
        }
    }

    public void onObjectChanged(ArrayList objectList) {
        Log.d(SpenSimpleSurfaceView.TAG, "onObjectChanged");
        // Changes that arrive after the control has been closed are dropped, so neither the client
        // nor the renderer sees them.
        if (surfaceView.mControl == null) {
            return;
        }

        if (surfaceView.mControlListener != null) {
            surfaceView.mControlListener.onObjectChanged(objectList);
        }
        surfaceView.update();
    }

    public void onRectChanged(RectF rectF, SpenObjectBase object) {
        if (surfaceView.mControlListener != null) {
            surfaceView.mControlListener.onRectChanged(rectF, object);
        }
    }

    public Bitmap onRequestBackground() {
        // The background handed to the control is a full-view capture that includes the view
        // layer, sized mScreenWidth by mScreenHeight.
        return surfaceView.captureCurrentView(true);
    }

    public void onRequestCoordinateInfo(SpenControlBase$CoordinateInfo coordinateInfo) {
        // The frame rectangle is the visible canvas area in view coordinates, as last computed by
        // the view's onZoom. For example, a 1080-wide screen showing an 800-wide canvas has start
        // 140, giving a rectangle from 140 to 940 horizontally.
        coordinateInfo.frameRect.set(surfaceView.mScreenStartX, surfaceView.mScreenStartY,
                surfaceView.mScreenStartX + surfaceView.mRtoCvsItstFrmWidth, surfaceView.mScreenStartY + surfaceView.mRtoCvsItstFrmHeight);
        coordinateInfo.pan = surfaceView.getPan();
        coordinateInfo.zoomRatio = surfaceView.getZoomRatio();
    }

    public Drawable onRequestHoveringImage() {
        return (surfaceView.mHoverPointer == null) ? null : surfaceView.mHoverPointer.getPointerDrawable();
    }

    public int onRequestPixel(int x, int y) {
        if (surfaceView.nativeSimple == 0) {
            Log.e(SpenSimpleSurfaceView.TAG, "onRequestPixel : nativeCanvas is not created");
        }
        // Color.TRANSPARENT is returned whether or not the native object exists; only the log
        // output differs.
        return Color.TRANSPARENT;
    }

    public void onRequestScroll(float x, float y) {
        // A scroll request is a relative offset added to the current pan. getPan returns null once
        // the native object is gone, and then nothing moves. For example, pan (100, 50) with a
        // request of (10, -20) becomes (110, 30).
        PointF panPoint = surfaceView.getPan();
        if (panPoint != null) {
            panPoint.x += x;
            panPoint.y += y;
            surfaceView.setPan(panPoint);
        }
    }

    public void onRotationChanged(float angle, SpenObjectBase object) {
        if (surfaceView.mControlListener != null) {
            surfaceView.mControlListener.onRotationChanged(angle, object);
        }
    }

    /**
     * This callback only logs. Visibility changes are not forwarded to the client listener or the
     * renderer.
     */
    public void onVisibleUpdated(ArrayList objectList, boolean isVisible, boolean bUpdateNow) {
        Log.d(SpenSimpleSurfaceView.TAG, (new StringBuilder()).append("onVisibleUpdated : visible = ").append(isVisible ? "true" : "false").append(", drawImmediately = ").append(bUpdateNow ? "true" : "false").toString());
        if (objectList == null) {
            Log.d(SpenSimpleSurfaceView.TAG, "onVisibleUpdated : objectList is null.");
            return;
        }
        if ((objectList.size() == 0) || (objectList.get(0) == null)) {
            Log.d(SpenSimpleSurfaceView.TAG, "onVisibleUpdated : the size of list is zero.");
        }
    }
}
