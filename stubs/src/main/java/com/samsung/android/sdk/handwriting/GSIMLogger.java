/*
 * Stand-in for the handwriting SDK's usage logger (com.samsung.android.sdk.handwriting.GSIMLogger), missing
 * from the tree; the maker's usage-statistics service behind it cannot be had, so the entries go to the
 * Android log.
 */
package com.samsung.android.sdk.handwriting;

import android.content.Context;
import android.util.Log;

public class GSIMLogger {

    private static String sPackageName;

    public static void init(Context context) {
        sPackageName = context.getPackageName();
    }

    public static void insertLog(String feature, String extra) {
        Log.d("GSIMLogger", sPackageName + " " + feature + " " + extra);
    }
}
