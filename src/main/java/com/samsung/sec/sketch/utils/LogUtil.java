/*
 * Wrappers over android.util.Log that forward a tag and message at debug, verbose, info or error
 * level. Every call is gated on one shared static flag, so all output from these helpers can be
 * silenced together.
 */
package com.samsung.sec.sketch.utils;

import android.util.Log;

/**
 * Log utility class<br>
 *
 */
public class LogUtil {
    /**
     * Read on every call; it starts as true and the shown code never changes it, so every message
     * is currently forwarded.
     */
    private static boolean m_bDebug = true;

    /**
     * see {@link android.util.Log#d(String, String)}
     * @param TAG
     * @param log
     */
    public static void LogD(String TAG, String log) {
        if (m_bDebug) {
            Log.d(TAG, log);
        }
    }

    /**
     * see {@link android.util.Log#v(String, String)}
     * @param TAG
     * @param log
     */
    public static void LogV(String TAG, String log) {
        if (m_bDebug){
            Log.v(TAG, log);
        }
    }

    /**
     * see {@link android.util.Log#i(String, String)}
     * @param TAG
     * @param log
     */
    public static void LogI(String TAG, String log) {
        if (m_bDebug){
            Log.i(TAG, log);
        }
    }

    /**
     * see {@link android.util.Log#e(String, String)}
     * @param TAG
     * @param log
     */
    public static void LogE(String TAG, String log) {
        if (m_bDebug) {
            Log.e(TAG, log);
        }
    }
}
