/*
 * Stand-in for the SPR drawable library's stream reader (com.samsung.android.spr.drawable.format
 * .BinaryReader), missing from the tree with the rest of the library's core: the SPR elements read
 * their fields through it. The stand-in reads big-endian values.
 */
package com.samsung.android.spr.drawable.format;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BinaryReader extends DataInputStream {

    public BinaryReader(InputStream in) {
        super(in);
    }

    public void skip(int count) throws IOException {
        skipBytes(count);
    }
}
