/*
 * Holds an opacity element (tag 41): a single float read from the stream, or 0 when built without
 * one.
 */
package com.samsung.android.spr.drawable.vector;

import com.samsung.android.spr.drawable.format.BinaryReader;

import java.io.IOException;

public final class Opacity extends Element {

    public float opacity = 0;

    public Opacity() {
        super((byte) 41);
    }
    
    public Opacity(BinaryReader in) throws IOException {
        super((byte) 41);
        this.opacity = in.readFloat();
    }

}
