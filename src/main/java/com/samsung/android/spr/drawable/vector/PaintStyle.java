/*
 * Decodes a paint description whose kind byte, type2, picks the payload: a plain int value for
 * kinds 1 and 2, a GradientPaint for 3, an ImagePaint for 4. Subclasses supply the element tag,
 * and deepCopy replaces the paint with the result of its copy method.
 */
package com.samsung.android.spr.drawable.vector;

import com.samsung.android.spr.drawable.format.BinaryReader;
import com.samsung.android.spr.drawable.format.vector.paint.GradientPaint;
import com.samsung.android.spr.drawable.format.vector.paint.ImagePaint;
import com.samsung.android.spr.drawable.format.vector.paint.Paint2;

import java.io.IOException;

/**
 Base class of the fill and stroke style elements.
 */
public abstract class PaintStyle extends Element {

    public byte type2 = 1;
    public Paint2 paint = null;

    /**
     The value read for the types 1 and 2.
     */
    public int value = 0;

    public PaintStyle(byte type) {
        super(type);
        this.type2 = 1;
        this.value = 0;
    }

    public PaintStyle(byte type, byte stype, int color) {
        super(type);
        this.type2 = stype;
        // Only kinds 0 to 2 are accepted here; kind 0 leaves value at 0, and any other kind
        // throws.
        switch (stype) {
        case 0:
            break;
        case 1:
        case 2:
            this.value = color;
            break;
        default:
            throw new RuntimeException("unexpected stroke type:" + stype);
        }
    }

    public PaintStyle(byte type, BinaryReader in) throws IOException {
        super(type);
        this.type2 = in.readByte();
        switch (this.type2) {
        case 0:
            // The int is read and dropped so the stream stays positioned at the next field.
            in.readInt();
            break;
        case 1:
        case 2:
            this.value = in.readInt();
            break;
        case 3:
            this.paint = new GradientPaint(in);
            break;
        case 4:
            this.paint = new ImagePaint(in);
            break;
        default:
            throw new RuntimeException("unknown fill type:" + this.type2);
        }
    }

    public PaintStyle(Paint2 p) {
        // Tag 32 is used whatever the subclass, and the kind is set to 3 with the given paint.
        super((byte) 32);
        this.type2 = 3;
        this.paint = p;
    }
    

    @Override
    public final Element copy() throws CloneNotSupportedException {
        return deepCopy();
    }

    public final PaintStyle deepCopy() throws CloneNotSupportedException {
        PaintStyle copy = (PaintStyle) super.copy();
        // Kinds 0 to 2 leave paint null, so it is copied only when present; value and type2 come
        // over with the shallow clone.
        if (this.paint != null) {
            copy.paint = this.paint.copy();
        }
        return copy;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return deepCopy();
    }

}
