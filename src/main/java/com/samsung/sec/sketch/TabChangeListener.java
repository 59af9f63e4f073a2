/*
 * Reacts to tab switches: the device tab shows offline results for the activity's current query,
 * and any other tab runs an online search once storage write permission is granted.
 */
package com.samsung.sec.sketch;

import android.widget.TabHost;

import com.samsung.sec.sketch.util.PermissionHelper;

final class TabChangeListener implements TabHost.OnTabChangeListener {
    final IdeaSketchActivity activity;

    TabChangeListener(final IdeaSketchActivity ideasketchactivity) {
        activity = ideasketchactivity;
    }

    @Override
    public final void onTabChanged(final String tabId) {

        if (tabId.equalsIgnoreCase("device")) {
            activity.showOfflineResult(activity.query);
        } else {
			if (!PermissionHelper.checkOrRequestPermission(
					activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
				// Without the permission the switch does nothing further here.
				return;
			}
			activity.searchOnline();
        }
    }
}
