/*
 * Stand-in for the pen SDK's platform check (com.samsung.android.spen.libwrapper.utils
 * .PlatformUtils), missing from the tree: the libwrapper classes use the "SE" backends (the maker's
 * own platform APIs) on the maker's devices from Android N on, and the "SDL" backends (reflection)
 * elsewhere.
 */
package com.samsung.android.spen.libwrapper.utils;

import android.content.Context;
import android.os.Build;

public class PlatformUtils {

    public static boolean isSemDevice(Context context) {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
