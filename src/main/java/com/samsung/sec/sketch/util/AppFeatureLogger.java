/*
 * Records that an app feature was used by inserting the package name and a feature id into a
 * context-provider log URI. This happens only when that provider package is installed at
 * versionCode 2 or later; a missing package yields -1 and skips the insert. An exception thrown
 * during the insert is logged as two error lines rather than passed to the caller.
 */
package com.samsung.sec.sketch.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

public final class AppFeatureLogger {
    private static int getContextProviderVersion(Context context) {
        int version = -1;
        try {
            // Flag 128 is PackageManager.GET_META_DATA; only versionCode is read from the result.
            version = context.getPackageManager().getPackageInfo("com.samsung.android.providers.context", 128).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.debug("AppLogging", "[SW] Could not find ContextProvider");
        }
        return version;
    }

    public static void logFeatureUsage(Context context, String strFeatureId) {
        String strAppId = context.getPackageName();
        if (getContextProviderVersion(context) >= 2) {
            Uri uri = Uri.parse("content://com.samsung.android.providers.context.log.use_app_feature_survey");
            try {
                ContentResolver contentResolver = context.getContentResolver();
                ContentValues cv = new ContentValues();
                cv.put("app_id", strAppId);
                cv.put("feature", strFeatureId);
                contentResolver.insert(uri, cv);
                Logger.debug("AppLogging", "ContextProvider insertion operation is performed.");
            } catch (Exception e) {
                Logger.error("AppLogging", "Error while using the ContextProvider");
                Logger.error("AppLogging", e.toString());
            }
        }
    }
}
