/*
 * Draws and paints another element of the same document instead of holding geometry of its own.
 * That element is found by an integer index read from the stream. draw saves and scales the
 * canvas, draws its own children, then hands the referenced element the same x, y and scaled
 * value; applyPaint forwards its arguments unchanged.
 */
package com.samsung.android.spr.drawable.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.samsung.android.spr.drawable.format.BinaryReader;
import com.samsung.android.spr.drawable.document.SprDocument;
import com.samsung.android.spr.drawable.vector.Arc;

import java.io.IOException;

public final class ReferenceShape extends ShapeElement {
    public int refIndex = 0;

    public ReferenceShape() {
        super((byte)17);
    }

    public ReferenceShape(BinaryReader reader) throws IOException {
        super((byte)17);
        read(reader);
    }

    public final void draw(SprDocument document, Canvas canvas, float x, float y, float scale) {
        canvas.save(31);
        scale *= scaleFactor;
        if(children.size() > 0) {
            drawChildren(document, canvas, scale);
        }

        ShapeElement element = document.getElement(refIndex);
        // An index with no element makes draw and applyPaint skip silently rather than fail.
        if(element != null) {
            element.draw(document, canvas, x, y, scale);
        }

        canvas.restore();
    }

    public final void applyPaint(SprDocument document, Paint fillPaint, Paint strokePaint, boolean fillEnabled, boolean strokeEnabled, Arc object) {
        ShapeElement element = document.getElement(refIndex);
        if(element != null) {
            element.applyPaint(document, fillPaint, strokePaint, fillEnabled, strokeEnabled, object);
        }

    }

    public final void read(BinaryReader reader) throws IOException {
        // The index precedes the base element data in the stream.
        refIndex = reader.readInt();
        super.read(reader);
    }

    public final int getType() {
        return 1;
    }

    public final int getCount() {
        return 1;
    }
}
