/*
 * Stand-in for the SPR library's shape base (com.samsung.android.spr.drawable.shape.ShapeElement),
 * missing from the tree: a shape with child shapes, a scale factor and its style (fill and stroke
 * paint, stroke width, opacity), which it sets on its fill and stroke paints before drawing.
 * Stand-in layout of the base fields: the style count, each style element as its type byte and
 * fields, then the child count and each child as read by SprDocument.
 */
package com.samsung.android.spr.drawable.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.samsung.android.spr.drawable.document.SprDocument;
import com.samsung.android.spr.drawable.format.BinaryReader;
import com.samsung.android.spr.drawable.vector.Arc;
import com.samsung.android.spr.drawable.vector.Element;
import com.samsung.android.spr.drawable.vector.FillStyle;
import com.samsung.android.spr.drawable.vector.Opacity;
import com.samsung.android.spr.drawable.vector.PaintStyle;
import com.samsung.android.spr.drawable.vector.StrokeStyle;
import com.samsung.android.spr.drawable.vector.StrokeWidth;

import java.io.IOException;
import java.util.ArrayList;

public abstract class ShapeElement extends Element {

    protected final ArrayList<ShapeElement> children = new ArrayList<>();
    private final ArrayList<Element> styles = new ArrayList<>();
    protected float scaleFactor = 1.0F;
    protected boolean fillEnabled;
    protected boolean strokeEnabled;
    protected final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected ShapeElement(byte type) {
        super(type);
    }

    public abstract void draw(SprDocument document, Canvas canvas, float x, float y, float scale);

    public abstract int getType();

    public abstract int getCount();

    public void read(BinaryReader in) throws IOException {
        for (int i = in.readInt(); i > 0; i--) {
            byte type = in.readByte();
            switch (type) {
                case 35: styles.add(new FillStyle(in)); break;
                case 32: styles.add(new StrokeStyle(in)); break;
                case 40: styles.add(new StrokeWidth(in)); break;
                case 41: styles.add(new Opacity(in)); break;
                default: throw new IOException("unknown style element " + type);
            }
        }
        for (int i = in.readInt(); i > 0; i--) {
            children.add(SprDocument.readShape(in));
        }
    }

    /** Sets this shape's style on the paints that are on; a paint style gives a colour or a shader. */
    public void applyPaint(SprDocument document, Paint fill, Paint stroke, boolean fillOn, boolean strokeOn, Arc arc) {
        for (Element style : styles) {
            if (style instanceof PaintStyle && (style instanceof FillStyle ? fillOn : strokeOn)) {
                PaintStyle paintStyle = (PaintStyle) style;
                Paint paint = style instanceof FillStyle ? fill : stroke;
                paint.setShader(paintStyle.paint != null ? paintStyle.paint.shader : null);
                paint.setColor(paintStyle.paint != null ? 0xFF000000 : paintStyle.value);
            } else if (style instanceof StrokeWidth) {
                stroke.setStrokeWidth(((StrokeWidth) style).width);
            } else if (style instanceof Opacity) {
                fill.setAlpha(Math.round(fill.getAlpha() * ((Opacity) style).opacity));
                stroke.setAlpha(Math.round(stroke.getAlpha() * ((Opacity) style).opacity));
            }
        }
    }

    protected void applyStyle() {
        fillEnabled = false;
        strokeEnabled = false;
        for (Element style : styles) {
            if (style instanceof PaintStyle && ((PaintStyle) style).type2 != 0) {
                fillEnabled |= style instanceof FillStyle;
                strokeEnabled |= style instanceof StrokeStyle;
            }
        }
        applyPaint(null, fillPaint, strokePaint, fillEnabled, strokeEnabled, null);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    protected void restoreStyle() {
        fillPaint.reset();
        strokePaint.reset();
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
    }

    protected void drawChildren(SprDocument document, Canvas canvas, float scale) {
        for (ShapeElement child : children) {
            child.draw(document, canvas, 0, 0, scale);
        }
    }
}
