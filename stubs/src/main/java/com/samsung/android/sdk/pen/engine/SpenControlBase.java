/*
 * Stand-in for the pen SDK's selection control (com.samsung.android.sdk.pen.engine.SpenControlBase),
 * missing from the tree; its helper classes SpenControlBase$* are in the tree as top-level files.
 * A plain control: a view over the canvas that holds the selected objects, outlines them, and tells
 * its listener when it closes. It does not move, resize or rotate them.
 */
package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.util.SpenEngineUtil;

import java.util.ArrayList;

public abstract class SpenControlBase extends View {

    private final ArrayList<SpenObjectBase> objects = new ArrayList<>();
    private final Paint outline = new Paint();
    private SpenControlBase$ActionListener listener;
    private int style;

    public SpenControlBase(Context context, SpenPageDoc pageDoc) {
        super(context);
        outline.setStyle(Paint.Style.STROKE);
        outline.setColor(Color.BLUE);
    }

    public void setListener(SpenControlBase$ActionListener listener) {
        this.listener = listener;
    }

    public ArrayList getObjectList() {
        return objects;
    }

    public void setObject(ArrayList objectList) {
        objects.clear();
        objects.addAll(objectList);
    }

    protected void setObjectBase(SpenObjectBase object) {
        objects.clear();
        objects.add(object);
    }

    protected SpenObjectBase getObjectBase() {
        return objects.isEmpty() ? null : objects.get(0);
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setContextMenu(ArrayList menuList) {
    }

    public void setSmartGuideEnabled(boolean enabled) {
    }

    public boolean isTouchEnabled() {
        return true;
    }

    /** No handle is being dragged. */
    protected int getTouchState() {
        return -1;
    }

    protected boolean isDimEnabled() {
        return false;
    }

    /** Called with the new bounds when the control moves or resizes its object. */
    protected abstract void UpdateObjectRect(RectF rect, boolean rotate);

    public void onCanvasHoverEnter() {
        invalidate();
    }

    public void fit() {
        invalidate();
    }

    public void close() {
        if (listener != null) {
            listener.onClosed(new ArrayList<>(objects));
        }
    }

    protected void drawHighlightStroke(Canvas canvas, SpenObjectStroke stroke) {
        if (stroke != null && listener != null) {
            SpenControlBase$CoordinateInfo info = new SpenControlBase$CoordinateInfo();
            listener.onRequestCoordinateInfo(info);
            RectF rect = new RectF();
            SpenEngineUtil.relativeCoordinate(rect, stroke.getRect(), info.pan.x, info.pan.y, info.zoomRatio);
            rect.offset(info.frameRect.left, info.frameRect.top);
            canvas.drawRect(rect, outline);
        }
    }
}
