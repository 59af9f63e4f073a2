/*
 * Stand-in for the SPR library's document (com.samsung.android.spr.drawable.document.SprDocument),
 * missing from the tree with the library's parser and renderer: a vector image of shapes read from an
 * SPR stream, drawn scaled to a given size. The real SPR format is not known here; the stand-in reads
 * this layout (big-endian): "SPR", the bounds (left, top, right, bottom), the nine-patch insets
 * (left, top, right, bottom), the density scale the image was made for, the shape count and each
 * shape as its type byte (5 rectangle, 17 reference) and fields, then the attribute count and each
 * attribute as a nine-patch range list.
 */
package com.samsung.android.spr.drawable.document;

import android.graphics.Canvas;

import com.samsung.android.spr.drawable.document.attribute.NinePatchInfo;
import com.samsung.android.spr.drawable.format.BinaryReader;
import com.samsung.android.spr.drawable.shape.RectShape;
import com.samsung.android.spr.drawable.shape.ReferenceShape;
import com.samsung.android.spr.drawable.shape.ShapeElement;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class SprDocument {

    public final String name;
    public float left, top, right, bottom;
    public float insetLeft, insetTop, insetRight, insetBottom;
    public float densityScale;
    private final ArrayList<ShapeElement> elements = new ArrayList<>();
    private final ArrayList<Object> attributes = new ArrayList<>();
    private boolean prepared;

    public SprDocument(String name, InputStream stream) throws IOException {
        this.name = name;
        BinaryReader in = new BinaryReader(stream);
        if (in.readByte() != 'S' || in.readByte() != 'P' || in.readByte() != 'R') {
            throw new IOException(name + " is no SPR document");
        }
        left = in.readFloat();
        top = in.readFloat();
        right = in.readFloat();
        bottom = in.readFloat();
        insetLeft = in.readFloat();
        insetTop = in.readFloat();
        insetRight = in.readFloat();
        insetBottom = in.readFloat();
        densityScale = in.readFloat();
        for (int i = in.readInt(); i > 0; i--) {
            elements.add(readShape(in));
        }
        for (int i = in.readInt(); i > 0; i--) {
            attributes.add(new NinePatchInfo(in));
        }
    }

    public static ShapeElement readShape(BinaryReader in) throws IOException {
        byte type = in.readByte();
        switch (type) {
            case 5: return new RectShape(in);
            case 17: return new ReferenceShape(in);
            default: throw new IOException("unknown shape " + type);
        }
    }

    public ShapeElement getElement(int index) {
        return index >= 0 && index < elements.size() ? elements.get(index) : null;
    }

    public int getAttributeCount() {
        return attributes.size();
    }

    public Object getAttribute(int index) {
        return attributes.get(index);
    }

    public boolean isPrepared() {
        return prepared;
    }

    /** Readies the document for drawing at the given animation frame (a still image has none). */
    public void prepare(int frame) {
        prepared = true;
    }

    public void draw(Canvas canvas, int width, int height, int frame) {
        prepare(frame);
        canvas.save();
        canvas.scale(width / (right - left), height / (bottom - top));
        canvas.translate(-left, -top);
        for (ShapeElement element : elements) {
            element.draw(this, canvas, 0, 0, 1.0F);
        }
        canvas.restore();
    }
}
