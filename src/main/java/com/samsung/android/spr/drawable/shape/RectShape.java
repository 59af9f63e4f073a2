/*
 * Holds a rectangle, rounded when either corner radius is nonzero, that is read from a
 * BinaryReader and painted on a Canvas. draw saves the canvas, scales it, and draws the children
 * first, so the rectangle lands above them. It then fills and strokes between applyStyle and
 * restoreStyle before restoring the canvas.
 */
package com.samsung.android.spr.drawable.shape;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.samsung.android.spr.drawable.format.BinaryReader;
import com.samsung.android.spr.drawable.document.SprDocument;

import java.io.IOException;

public final class RectShape extends ShapeElement {
    public float left = 0.0F;
    public float top = 0.0F;
    public float right = 0.0F;
    public float bottom = 0.0F;
    public float radiusX = 0.0F;
    public float radiusY = 0.0F;

    public RectShape() {
        super((byte)5);
    }

    public RectShape(float left, float top, float right, float bottom) {
        super((byte)5);
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public RectShape(BinaryReader reader) throws IOException {
        super((byte)5);
        read(reader);
    }

    public final void draw(SprDocument document, Canvas canvas, float x, float y, float scale) {
        canvas.save(31);
        // Children receive the combined scale; for example a scale of 2 with a scaleFactor of 0.5
        // passes 1 to drawChildren.
        scale *= scaleFactor;
        if(children.size() > 0) {
            drawChildren(document, canvas, scale);
        }

        RectF rectF = new RectF(left, top, right, bottom);
        applyStyle();
        // Either nonzero radius selects the rounded path, so radiusX 4 with radiusY 0 still calls
        // drawRoundRect.
        if(radiusX != 0.0F || radiusY != 0.0F) {
            if(fillEnabled) {
                canvas.drawRoundRect(rectF, radiusX, radiusY, fillPaint);
            }
            if(strokeEnabled) {
                canvas.drawRoundRect(rectF, radiusX, radiusY, strokePaint);
            }
        } else {
            if(fillEnabled) {
                canvas.drawRect(rectF, fillPaint);
            }
            if(strokeEnabled) {
                canvas.drawRect(rectF, strokePaint);
            }
        }

        restoreStyle();
        canvas.restore();
    }

    /**
     * Field order must match the stream: four edges, two radii, then the base element data;
     * reordering misaligns every later read.
     */
    public final void read(BinaryReader reader) throws IOException {
        left = reader.readFloat();
        top = reader.readFloat();
        right = reader.readFloat();
        bottom = reader.readFloat();
        radiusX = reader.readFloat();
        radiusY = reader.readFloat();
        super.read(reader);
    }

    public final int getType() {
        // Uses the same zero-radius test that draw uses to choose between drawRect and
        // drawRoundRect.
        return radiusX == 0.0F && radiusY == 0.0F?4:8;
    }

    public final int getCount() {
        return 1;
    }
}
