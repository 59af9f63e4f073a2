/*
 * Holds a transform element (tag 64) whose matrix comes from TransformReader or starts as a new
 * Matrix. Copies get their own Matrix; original refers to the object that was constructed, and a
 * clone inherits it, so reset on a copy restores the source's current matrix.
 */
package com.samsung.android.spr.drawable.vector;

import android.graphics.Matrix;

import com.samsung.android.spr.drawable.format.BinaryReader;
import com.samsung.android.spr.drawable.format.vector.paint.TransformReader;

import java.io.IOException;

public final class Transform extends Element {

    public Matrix matrix;
    private final Transform original;

    public Transform() {
        super((byte) 64);
        this.original = (Transform)self;
        this.matrix = new Matrix();
    }

    public Transform(BinaryReader in) throws IOException {
        super((byte) 64);
        this.original = (Transform)self;
        this.matrix = TransformReader.read(in);
    }

    @Override
    public final Element copy() throws CloneNotSupportedException {
        return deepCopy();
    }
    
    public final void reset() {
    	this.matrix.set(this.original.matrix);
    }
    
    @Override
    public final Object clone() throws CloneNotSupportedException {
    	return deepCopy();
    }
    
    public final Transform deepCopy() throws CloneNotSupportedException {
        Transform copy = (Transform) super.copy();
        // Without a new Matrix the copy and the source would share one instance, and changing
        // either would change both.
        copy.matrix = new Matrix(this.matrix);
        return copy;
    }
}
