/*
 * Stroke variant of PaintStyle, tagged 32; the constructor taking a Paint2 reaches PaintStyle's
 * paint form, which also uses tag 32 and kind 3.
 */
package com.samsung.android.spr.drawable.vector;

import com.samsung.android.spr.drawable.format.BinaryReader;
import com.samsung.android.spr.drawable.format.vector.paint.Paint2;

import java.io.IOException;

public final class StrokeStyle extends PaintStyle {

    public StrokeStyle() {
        super((byte) 32);
    }

    public StrokeStyle(byte type, int color) {
        super((byte) 32, type, color);
    }

    public StrokeStyle(Paint2 p) {
        super(p);
    }
    public StrokeStyle(BinaryReader in) throws IOException {
        super((byte) 32, in);
    }

}
