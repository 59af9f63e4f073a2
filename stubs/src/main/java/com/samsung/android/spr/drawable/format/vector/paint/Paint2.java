/*
 * Stand-in for the SPR library's base of the gradient and image paints
 * (com.samsung.android.spr.drawable.format.vector.paint.Paint2), missing from the tree: a paint that
 * fills or strokes through a shader.
 */
package com.samsung.android.spr.drawable.format.vector.paint;

import android.graphics.Shader;

public abstract class Paint2 implements Cloneable {

    public Shader shader;

    public Paint2 copy() throws CloneNotSupportedException {
        return (Paint2) clone();
    }
}
