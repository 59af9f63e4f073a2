/*
 * Stand-in for the SPR library's nine-patch attribute (com.samsung.android.spr.drawable.document
 * .attribute.NinePatchInfo), missing from the tree: attribute type 1, the stretchable x and y ranges
 * of an SPR document. Stand-in layout: the x range count and each range's start and end, then the
 * same for y.
 */
package com.samsung.android.spr.drawable.document.attribute;

import com.samsung.android.spr.drawable.format.BinaryReader;

import java.io.IOException;

public class NinePatchInfo {

    public final int type = 1;
    public int xCount, yCount;
    public float[] xStarts, xEnds, yStarts, yEnds;

    public NinePatchInfo(BinaryReader in) throws IOException {
        xCount = in.readInt();
        xStarts = new float[xCount];
        xEnds = new float[xCount];
        for (int i = 0; i < xCount; i++) {
            xStarts[i] = in.readFloat();
            xEnds[i] = in.readFloat();
        }
        yCount = in.readInt();
        yStarts = new float[yCount];
        yEnds = new float[yCount];
        for (int i = 0; i < yCount; i++) {
            yStarts[i] = in.readFloat();
            yEnds[i] = in.readFloat();
        }
    }
}
