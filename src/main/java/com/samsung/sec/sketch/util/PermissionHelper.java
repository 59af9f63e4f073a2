/*
 * Checks runtime permissions; when one is missing, it asks the activity or fragment to request it
 * with request code 1 and returns false, so the caller waits for the result.
 * showPermissionDeniedDialog builds a dialog from a layout that names the app and the permission
 * group, with a Settings button and a Cancel button. The static permissionAlertDialog makes a
 * second call while a dialog is showing do nothing.
 */
package com.samsung.sec.sketch.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.sec.sketch.R;

public final class PermissionHelper {
    public static AlertDialog permissionAlertDialog = null;

    /**
     * Returns true at once when the permission is granted. Otherwise it starts an asynchronous
     * request whose answer arrives in the activity's onRequestPermissionsResult with code 1.
     */
    public static boolean checkOrRequestPermission(Activity activity, String permission) {
        boolean granted = true;
        if (activity.getApplicationContext().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = new String[1];
            permissions[0] = permission;
            activity.requestPermissions(permissions, 1);
            granted = false;
        }
        return granted;
    }

    /**
     * Same as checkOrRequestPermission, but the request goes through the fragment, so the
     * fragment's own onRequestPermissionsResult receives code 1. getActivity() must return
     * non-null, which means the fragment must be attached.
     */
    public static boolean checkOrRequestFragmentPermission(Fragment fragment, String permission) {
        boolean granted = true;
        if (fragment.getActivity().getApplicationContext().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = new String[1];
            permissions[0] = permission;
            fragment.requestPermissions(permissions, 1);
            granted = false;
        }
        return granted;
    }

    public static void showPermissionDeniedDialog(Activity activity, String permission) {
        int i = 0;
        // A null or no-longer-showing dialog lets a new one be built; one still on screen blocks a
        // duplicate.
        if (permissionAlertDialog == null || !permissionAlertDialog.isShowing()) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
            LayoutInflater inflater = LayoutInflater.from(activity.getApplicationContext());
            String applicationName = activity.getString(R.string.app_name);
            View permissionDialog = inflater.inflate(R.layout.permission_alert_dialog, null);
            TextView permission_alert_dialog_text = (TextView) permissionDialog.findViewById(R.id.permission_alert_dialog_text);
            ImageView permission_alert_dialog_image = (ImageView) permissionDialog.findViewById(R.id.permission_alert_dialog_image);
            TextView permission_alert_dialog_name = (TextView) permissionDialog.findViewById(R.id.permission_alert_dialog_name);
            permission_alert_dialog_text.setText(activity.getString(R.string.string_denied_permission_with_never_ask_again_feature, new Object[]{applicationName}));
            int drawableResourceId = 0;
            // Maps the two storage permissions to 0 and 1 and anything else to -1; both storage
            // codes share one storage icon.
            switch (permission) {
                case "android.permission.READ_EXTERNAL_STORAGE":
                    i = 0;
                    break;
                case "android.permission.WRITE_EXTERNAL_STORAGE":
                    i = 1;
                    break;
                default:
                    i = -1;
                    break;
            }
            switch (i) {
                case 0:
                case 1:
                    drawableResourceId = R.drawable.perm_group_storage;
                    break;
            }
            permission_alert_dialog_image.setImageDrawable(activity.getDrawable(drawableResourceId));
            String name = "";
            Context context = activity.getApplicationContext();
            // Repeats the same mapping to pick the group label, so both storage permissions show
            // the storage string.
            switch (permission) {
                case "android.permission.READ_EXTERNAL_STORAGE":
                    i = 0;
                    break;
                case "android.permission.WRITE_EXTERNAL_STORAGE":
                    i = 1;
                    break;
                default:
                    i = -1;
                    break;
            }
            switch (i) {
                case 0:
                case 1:
                    name = context.getString(R.string.string_storage);
                    break;
            }
            permission_alert_dialog_name.setText(name);
            alertDialog.setView(permissionDialog);
            alertDialog.setPositiveButton(R.string.string_settings, new SettingsClickListener(activity)).setNegativeButton(R.string.string_cancel, new CancelClickListener());
            // Stored statically so that the next call can check whether this dialog is still
            // showing.
            permissionAlertDialog = alertDialog.create();
            permissionAlertDialog.show();
        }
    }
}
