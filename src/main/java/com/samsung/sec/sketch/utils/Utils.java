/*
 * Converts a dp count to whole pixels from the context's display metrics, dropping any fraction.
 */
package com.samsung.sec.sketch.utils;

import android.content.Context;
import android.util.TypedValue;

public class Utils {
    public static int PixelFromDP(int DP, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DP, context.getResources().getDisplayMetrics());
    }
}
