/*
 * Handles taps on the tab labels by comparing the tapped text with the device tab string. A match
 * selects tab 0; any other label selects tab 1, but only when storage write permission is granted.
 */
package com.samsung.sec.sketch;

import android.view.View;
import android.widget.TextView;

import com.samsung.sec.sketch.util.Logger;
import com.samsung.sec.sketch.util.PermissionHelper;

final class TabClickListener implements View.OnClickListener {
    final IdeaSketchActivity activity;

    TabClickListener(final IdeaSketchActivity ideasketchactivity) {
        activity = ideasketchactivity;
    }

    @Override
    public final void onClick(final View v) {
        Logger.debug("IS-IdeaSketchActivity", "tabOnClickListener");
        // Clicks on views that are not text views are ignored.
        if (v instanceof TextView) {
            final TextView tab = (TextView) v;
            final String tabString = tab.getText().toString();

			// The comparison ignores case and uses the localized device label.
			if (tabString.equalsIgnoreCase(activity
					.getString(R.string.string_tab_device))) {
				activity.tabHost.setCurrentTab(0);
			} else if (PermissionHelper.checkOrRequestPermission(
					activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
				activity.tabHost.setCurrentTab(1);
			}
        }
    }
}
