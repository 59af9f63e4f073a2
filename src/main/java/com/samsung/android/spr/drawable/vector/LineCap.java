/*
 * Holds a line-cap element (tag 37) as one mode byte, MODE_1 by default; the byte read from the
 * stream is stored as is, not matched against the MODE constants.
 */
package com.samsung.android.spr.drawable.vector;

import com.samsung.android.spr.drawable.format.BinaryReader;

import java.io.IOException;

public final class LineCap extends Element {

    public static byte MODE_0 = 0;
    public static byte MODE_1 = 1;
    public static byte MODE_2 = 2;
    public static byte MODE_3 = 3;
    
    public byte mode = MODE_1;
    
    public LineCap() {
        super((byte) 37);
    }

    public LineCap(BinaryReader in) throws IOException {
        super((byte) 37);
        this.mode = in.readByte();
    }

}
