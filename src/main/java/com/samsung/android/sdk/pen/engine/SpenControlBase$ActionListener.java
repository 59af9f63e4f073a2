/*
 * Callback contract through which a control reports closing, menu choices, object edits, rectangle
 * and rotation changes and visibility updates for its pen objects, and asks its host for a
 * background bitmap, coordinate data, a hovering image, pixel values and scrolling.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

import java.util.ArrayList;

public interface SpenControlBase$ActionListener {
    void onClosed(ArrayList<SpenObjectBase> objects);
    void onMenuSelected(ArrayList<SpenObjectBase> objects, int itemId);
    void onObjectChanged(ArrayList<SpenObjectBase> objects);
    void onRectChanged(RectF rect, SpenObjectBase obj);
    Bitmap onRequestBackground();
    void onRequestCoordinateInfo(SpenControlBase$CoordinateInfo info);
    Drawable onRequestHoveringImage();
    int onRequestPixel(int x, int y);
    void onRequestScroll(float x, float y);
    void onRotationChanged(float rotate, SpenObjectBase obj);
    void onVisibleUpdated(ArrayList<SpenObjectBase> objects, boolean show, boolean clear);
}
