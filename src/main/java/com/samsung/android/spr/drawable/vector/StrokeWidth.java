/*
 * Holds a stroke-width element (tag 40) as one float; a width of 0.1 is stored as 0.3, while zero,
 * negative values and values of 0.3 or more are kept.
 */
package com.samsung.android.spr.drawable.vector;

import com.samsung.android.spr.drawable.format.BinaryReader;

import java.io.IOException;

public final class StrokeWidth extends Element {

    public float width = 0;

    public StrokeWidth() {
        super((byte) 40);
    }

    public StrokeWidth(BinaryReader in) throws IOException {
        super((byte) 40);
        this.width = in.readFloat();
        
        /** very thin positive widths are raised to 0.3 */
        if (width > 0&&width < 0.3f) {
        	width = 0.3f;
        }
    }

}
