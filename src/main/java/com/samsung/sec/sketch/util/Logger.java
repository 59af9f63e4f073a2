/*
 * Thin wrappers over android.util.Log that write only while loggingEnabled is true. The flag is
 * private, starts true and is never reassigned in this class, so every call logs.
 */
package com.samsung.sec.sketch.util;

import android.util.Log;

public final class Logger {
    private static boolean loggingEnabled = true;

    public static void debug(String TAG, String message) {
        if (loggingEnabled) {
            Log.d(TAG, message);
        }
    }

    public static void verbose(String TAG, String message) {
        if (loggingEnabled) {
            Log.v(TAG, message);
        }
    }

    public static void info(String TAG, String message) {
        if (loggingEnabled) {
            Log.i(TAG, message);
        }
    }

    public static void error(String TAG, String message) {
        if (loggingEnabled) {
            Log.e(TAG, message);
        }
    }
}
