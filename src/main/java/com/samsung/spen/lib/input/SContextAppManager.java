/*
 * Checks whether the device reports a context-awareness system feature and, when it does, queries
 * a content provider for recently used apps, filtered to all apps, pen use or earphone use by an
 * integer id. The static getters name the columns a caller reads from the returned cursor.
 * Unsupported devices and unknown ids yield a null cursor.
 */
package com.samsung.spen.lib.input;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

public class SContextAppManager {
	public static final int CONTEXT_ID_RECENT = 0;
	public static final int CONTEXT_ID_RECENT_SPEN = 1;
	public static final int CONTEXT_ID_RECENT_EARPHONE = 2;

	private static String featureName = "com.sec.feature.context_awareness";

	public static final String getFieldNameOfPackageName() {
		return "package_name";
	}

	public static final String getFieldNameOfClassName() {
		return "class_name";
	}

	public static final String getFieldNameOfSystemStatus() {
		return "system_status";
	}

	public static boolean isSContextAppSupport(Context context) {
		PackageManager pm = context.getPackageManager();
		// A null PackageManager counts as unsupported.
		return pm != null ? pm.hasSystemFeature(featureName) : false;
	}

	/**
	 * Only logs when the feature is missing; no state is kept and construction never fails here.
	 */
	public SContextAppManager(Context context) {
		if (!isSContextAppSupport(context)) {
			Log.e("SPenContextManager", "Context Managing is not supported in this device.");
		}
	}

	/**
	 * Returns a cursor the caller must close, or null; for example contextId 5 leaves path null.
	 */
	public static Cursor getContextAppList(Context context, int contextId) {
		Cursor c = null;
		if (!isSContextAppSupport(context)) {
			Log.e("SPenContextManager", "Context Managing is not supported in this device.");
		} else if (context != null) {
			String path = null;

			switch (contextId) {
			case CONTEXT_ID_RECENT:
				path = "content://com.sec.android.providers.insight/app_usage/recent";
				break;
			case CONTEXT_ID_RECENT_SPEN:
				path = "content://com.sec.android.providers.insight/app_usage/recent/spen";
				break;
			case CONTEXT_ID_RECENT_EARPHONE:
				path = "content://com.sec.android.providers.insight/app_usage/recent/earphone";
				break;
			default:
				break;
			}

			if (path != null) {
				Uri uri = Uri.parse(path);
				// Null projection, selection and sort return every column and row the provider
				// offers.
				c = context.getContentResolver().query(uri, null, null, null, null);
			} else {
				c = null;
			}
		}

		return c;
	}
}
