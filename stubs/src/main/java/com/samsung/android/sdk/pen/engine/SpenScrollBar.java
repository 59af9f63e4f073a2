/*
 * Stand-in for the pen SDK's canvas scroll bar (com.samsung.android.sdk.pen.engine.SpenScrollBar),
 * missing from the tree: a view laid over the canvas that shows, while enabled and the page is larger
 * than the frame, where the visible part lies on it.
 */
package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class SpenScrollBar extends View {

    private final Paint paint = new Paint();
    private boolean enabled = true;
    private float deltaX;
    private float deltaY;
    private float rangeX;
    private float rangeY;
    private int contentWidth;
    private int contentHeight;
    private int frameWidth;
    private int frameHeight;
    private int startX;
    private int startY;

    public SpenScrollBar(Context context) {
        super(context);
        paint.setColor(0x80808080);
    }

    public void setScreenSize(int width, int height) {
        invalidate();
    }

    public void setDeltaValue(float deltaX, float deltaY, float rangeX, float rangeY, int width, int height) {
        this.deltaX = deltaX;
        this.deltaY = deltaY;
        this.rangeX = rangeX;
        this.rangeY = rangeY;
        this.contentWidth = width;
        this.contentHeight = height;
        invalidate();
    }

    public void setScreenInfo(int frameWidth, int frameHeight, int startX, int startY) {
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.startX = startX;
        this.startY = startY;
    }

    public void onTouch(MotionEvent event) {
        invalidate();
    }

    public void setToolTypeAction(int toolType, int action) {
    }

    public void enableScroll(boolean enable) {
        enabled = enable;
        invalidate();
    }

    public boolean isScroll() {
        return enabled;
    }

    public void close() {
        enabled = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A thumb's length is the frame's share of the scaled page; it runs along the frame as the
        // pan goes from 0 to the scroll range.
        if (enabled && rangeX > 0 && contentWidth > 0) {
            float length = (float) frameWidth * frameWidth / contentWidth;
            float left = startX + deltaX / rangeX * (frameWidth - length);
            canvas.drawRect(left, startY + frameHeight - 6, left + length, startY + frameHeight, paint);
        }
        if (enabled && rangeY > 0 && contentHeight > 0) {
            float length = (float) frameHeight * frameHeight / contentHeight;
            float top = startY + deltaY / rangeY * (frameHeight - length);
            canvas.drawRect(startX + frameWidth - 6, top, startX + frameWidth, top + length, paint);
        }
    }
}
