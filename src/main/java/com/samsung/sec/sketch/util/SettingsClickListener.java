/*
 * Positive-button handler for the permission-denied dialog. It opens the system app-details
 * settings screen for package com.samsung.sec.sketch.
 */
package com.samsung.sec.sketch.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class SettingsClickListener implements DialogInterface.OnClickListener {
    final Activity activity;

    SettingsClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:com.samsung.sec.sketch")));
    }
}
