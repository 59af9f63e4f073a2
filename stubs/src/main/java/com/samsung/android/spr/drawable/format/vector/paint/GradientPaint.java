/*
 * Stand-in for the SPR library's gradient paint (com.samsung.android.spr.drawable.format.vector.paint
 * .GradientPaint), missing from the tree. Stand-in layout: start x, y, end x, y, the stop count, then
 * each stop's colour and position.
 */
package com.samsung.android.spr.drawable.format.vector.paint;

import android.graphics.LinearGradient;
import android.graphics.Shader;

import com.samsung.android.spr.drawable.format.BinaryReader;

import java.io.IOException;

public class GradientPaint extends Paint2 {

    public GradientPaint(BinaryReader in) throws IOException {
        float x0 = in.readFloat(), y0 = in.readFloat(), x1 = in.readFloat(), y1 = in.readFloat();
        int[] colors = new int[in.readInt()];
        float[] positions = new float[colors.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = in.readInt();
            positions[i] = in.readFloat();
        }
        shader = new LinearGradient(x0, y0, x1, y1, colors, positions, Shader.TileMode.CLAMP);
    }
}
