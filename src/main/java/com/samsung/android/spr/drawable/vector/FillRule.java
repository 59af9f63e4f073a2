/*
 * Holds a fill-rule element (tag 3) whose single int, fillType, is read from the stream as is; the
 * default is 0.
 */
package com.samsung.android.spr.drawable.vector;

import com.samsung.android.spr.drawable.format.BinaryReader;

import java.io.IOException;

public final class FillRule extends Element {
    
    public int fillType = 0;
    
    public FillRule() {
        super((byte) 3);
    }

    public FillRule(BinaryReader in) throws IOException {
        super((byte) 3);
        this.fillType = in.readInt();
    }

}
