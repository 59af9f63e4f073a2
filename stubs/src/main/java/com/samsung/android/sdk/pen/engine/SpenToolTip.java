/*
 * Stand-in for the pen SDK's hover tooltips (com.samsung.android.sdk.pen.engine.SpenToolTip), missing
 * from the tree: the pointer images shown while a pen hovers over the canvas, plain shapes sized
 * like the tool: a dot in the pen's colour, a ring for the eraser and the remover, a frame for the
 * selection, a small ring for the colour picker.
 */
package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class SpenToolTip {

    public SpenToolTip(Context context) {
    }

    public Drawable getDrawableImage(String penName, int color, float size) {
        return shape(GradientDrawable.OVAL, color, size, size);
    }

    public Drawable getDrawableEraserImage(float size) {
        return getDrawableEraserImage(size, 1, 1);
    }

    public Drawable getDrawableEraserImage(float size, float ratioX, float ratioY) {
        return shape(GradientDrawable.OVAL, Color.TRANSPARENT, size * ratioX, size * ratioY);
    }

    public Drawable getDrawableRemoverImage(float size) {
        return getDrawableEraserImage(size);
    }

    public Drawable getDrawableRemoverImage(float size, float ratioX, float ratioY) {
        return getDrawableEraserImage(size, ratioX, ratioY);
    }

    /** Type 0 is the lasso, type 1 the rectangle. */
    public Drawable getDrawableSelectionImage(int type) {
        return shape(type == 1 ? GradientDrawable.RECTANGLE : GradientDrawable.OVAL, Color.TRANSPARENT, 24, 24);
    }

    public Drawable getDrawableHoverImage() {
        return shape(GradientDrawable.OVAL, Color.TRANSPARENT, 12, 12);
    }

    private static Drawable shape(int shape, int fill, float width, float height) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setColor(fill);
        drawable.setStroke(2, Color.BLACK);
        drawable.setSize(Math.max(1, Math.round(width)), Math.max(1, Math.round(height)));
        return drawable;
    }
}
