/*
 * Fill variant of PaintStyle, tagged 35; StrokeStyle uses 32, so the tag is what tells the two
 * apart after parsing.
 */
package com.samsung.android.spr.drawable.vector;

import com.samsung.android.spr.drawable.format.BinaryReader;

import java.io.IOException;

public final class FillStyle extends PaintStyle {

    public FillStyle() {
        super((byte) 35);
    }

    public FillStyle(byte type) {
        super((byte) 35, (byte) 0, 0);
    }

    public FillStyle(BinaryReader in) throws IOException {
        super((byte) 35, in);
    }

}
