/*
 * Holds a line-join element (tag 38) as one mode byte, MODE_1 by default; as in LineCap, the byte
 * read is stored without checking it against the MODE constants.
 */
package com.samsung.android.spr.drawable.vector;

import com.samsung.android.spr.drawable.format.BinaryReader;

import java.io.IOException;

public final class LineJoin extends Element {

    public static byte MODE_0 = 0;
    public static byte MODE_1 = 1;
    public static byte MODE_2 = 2;
    public static byte MODE_3 = 3;
    
    public byte mode = MODE_1;

    public LineJoin() {
        super((byte) 38);
    }

    public LineJoin(BinaryReader in) throws IOException {
        super((byte) 38);
        this.mode = in.readByte();
    }

}
