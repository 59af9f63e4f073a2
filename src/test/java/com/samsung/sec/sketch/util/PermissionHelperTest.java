/*
 * Robolectric test of PermissionHelper for the storage write permission, first denied and then
 * granted. While the permission is missing, the activity and fragment checks each return false and
 * request it with code 1. The denied dialog shows the permission's name as Storage, and after the
 * grant both checks return true.
 */
package com.samsung.sec.sketch.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.widget.TextView;

import com.samsung.sec.sketch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
    private static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";

    @Test
    public void asksForStorageWithRequestCodeOneAndPointsToSettingsWhenDenied() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Fragment fragment = new Fragment();
        // commitNow attaches the fragment at once, so it can request permissions right away.
        activity.getFragmentManager().beginTransaction().add(fragment, "f").commitNow();

        assertFalse(PermissionHelper.checkOrRequestPermission(activity, WRITE));
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(PermissionHelper.checkOrRequestFragmentPermission(fragment, WRITE));
        // A fragment's request goes out through the activity with its own code in the low 16 bits,
        // so masking with 0xffff recovers 1.
        assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().requestCode & 0xffff);

        PermissionHelper.showPermissionDeniedDialog(activity, WRITE);
        // The shadow gives back the last dialog shown, which is the one just built.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Storage", ((TextView) dialog.findViewById(R.id.permission_alert_dialog_name)).getText().toString());

        // Once granted, both checks return true.
        shadowOf(activity.getApplication()).grantPermissions(WRITE);
        assertTrue(PermissionHelper.checkOrRequestPermission(activity, WRITE));
        assertTrue(PermissionHelper.checkOrRequestFragmentPermission(fragment, WRITE));
    }
}
