/*
 * Stand-in for the pen SDK's engine geometry helper (com.samsung.android.sdk.pen.util.SpenEngineUtil),
 * missing from the tree: maps a rectangle in page coordinates to the screen for a pan and a zoom ratio.
 */
package com.samsung.android.sdk.pen.util;

import android.graphics.RectF;

public class SpenEngineUtil {

    public static void relativeCoordinate(RectF dst, RectF src, float panX, float panY, float ratio) {
        dst.set((src.left - panX) * ratio, (src.top - panY) * ratio, (src.right - panX) * ratio,
                (src.bottom - panY) * ratio);
    }
}
