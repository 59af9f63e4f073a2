/*
 * Stand-in for the SPR library's transform reader (com.samsung.android.spr.drawable.format.vector
 * .paint.TransformReader), missing from the tree. Stand-in layout: the six values of an affine
 * matrix (scale x, skew x, translate x, skew y, scale y, translate y).
 */
package com.samsung.android.spr.drawable.format.vector.paint;

import android.graphics.Matrix;

import com.samsung.android.spr.drawable.format.BinaryReader;

import java.io.IOException;

public class TransformReader {

    public static Matrix read(BinaryReader in) throws IOException {
        float[] values = {in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat(), 0, 0, 1};
        Matrix matrix = new Matrix();
        matrix.setValues(values);
        return matrix;
    }
}
