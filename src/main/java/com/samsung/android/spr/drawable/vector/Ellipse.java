/*
 * Holds an ellipse element (tag 1) with x, y, radiusX and radiusY, read as floats in that order.
 * It keeps Element's shallow copy, which is enough since every field is a primitive.
 */
package com.samsung.android.spr.drawable.vector;

import com.samsung.android.spr.drawable.format.BinaryReader;

import java.io.IOException;

public final class Ellipse extends Element {

    public float x, y;
    public float radiusX, radiusY;
    
    public Ellipse() {
        super((byte) 1);
        this.x = 0;
        this.y = 0;
        this.radiusX = 0;
        this.radiusY = 0;
    }
    
    public Ellipse(BinaryReader in) throws IOException {
        super((byte) 1);
        this.x = in.readFloat();
        this.y = in.readFloat();
        this.radiusX = in.readFloat();
        this.radiusY = in.readFloat();
    }

}
