/*
 * Covers what IdeaSketchActivity does around its screens: it returns a picked clip art to the
 * caller as a PNG, switches between result tabs, handles back and home, asks for storage
 * permission before returning a pick or opening the online tab, and answers broadcasts that finish
 * or rebuild it. Permission answers are simulated by granting through the application shadow and
 * feeding the request's result back with receiveResult. Searches reuse SearchFragmentTest's
 * helpers and constants.
 */
package com.samsung.sec.sketch;

import static com.samsung.sec.sketch.AppTestSupport.shown;
import static com.samsung.sec.sketch.SearchFragmentTest.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ActionMenuView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.GridView;
import android.widget.TabWidget;

import com.samsung.sec.sketch.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Locale;

/** The activity around the screens: tabs, back and home, the pick returned to the caller, the host's broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class IdeaSketchActivityTest {

    /**
     * The storage permission as a literal string, denied and granted through the application
     * shadow.
     */
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    /** The caller's result: the activity has finished with RESULT_OK and the Uri of the picked clip art's PNG. */
    private static void assertPngReturned(IdeaSketchActivity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File png = new File(shadowOf(activity).getResultIntent().getData().getPath());
        // Both picks in these tests return the same file, IdeaSketch/iv.png under the public
        // Pictures directory, and it must decode as an image.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "IdeaSketch/iv.png"), png);
        assertNotNull(BitmapFactory.decodeFile(png.getPath()));
    }

    /** The user allows the storage permission that the app asked for. */
    private static void grantStorage(IdeaSketchActivity activity) {
        // The permission request goes out as an activity started for result; the grant is recorded
        // first, then the result carries the names and PERMISSION_GRANTED under the platform's
        // request-permissions extras.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] {STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {PackageManager.PERMISSION_GRANTED}));
    }

    @Test
    public void aPickedClipArtIsReturnedToTheCallerAsAPng() throws Exception {
        IdeaSketchActivity activity = AppTestSupport.launch("en_US").get();
        search(activity, SearchFragmentTest.CAT);
        AppTestSupport.settle();
        // With permission already held, tapping the first result returns at once.
        shadowOf((GridView) activity.findViewById(R.id.offline_clipart_gridview)).performItemClick(0);
        assertPngReturned(activity);

        activity = AppTestSupport.launch("en_US").get();
        // With permission denied, the pick waits and the activity stays open until the grant
        // result arrives, then the same PNG is returned.
        shadowOf(activity.getApplication()).denyPermissions(STORAGE);
        shadowOf((ListView) activity.findViewById(R.id.category_list)).performItemClick(1);
        AppTestSupport.settle();
        shadowOf((GridView) activity.findViewById(R.id.clipart_gridview)).performItemClick(1);
        assertFalse(activity.isFinishing());
        grantStorage(activity);
        assertPngReturned(activity);
    }

    @Test
    public void theTabsSwitchTheResultsAndBackAndHomeReturnToTheSearch() throws Exception {
        IdeaSketchActivity activity = AppTestSupport.launch("en_US").get();
        search(activity, SearchFragmentTest.LION);
        SearchFragmentTest.onlineList(activity);
        TabWidget tabs = activity.findViewById(android.R.id.tabs);
        tabs.getChildAt(0).performClick();
        AppTestSupport.settle();
        assertTrue(shown(activity) instanceof ResultOfOfflineFragment);
        // For the lion search the offline grid is left without an adapter.
        assertNull(((GridView) activity.findViewById(R.id.offline_clipart_gridview)).getAdapter());
        // With storage denied the online tab does not open; tab 1 becomes current only after the
        // grant.
        shadowOf(activity.getApplication()).denyPermissions(STORAGE);
        tabs.getChildAt(1).performClick();
        assertEquals(0, activity.tabHost.getCurrentTab());
        grantStorage(activity);
        GridView online = SearchFragmentTest.onlineList(activity);
        assertEquals(1, activity.tabHost.getCurrentTab());

        // Starting a download and then pressing back asks to stop it; confirming returns to search
        // and hides the tabs.
        online.getAdapter().getView(0, null, online).findViewById(R.id.eDownload).performClick();
        activity.onBackPressed();
        AlertDialog stop = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        stop.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.settle();
        assertTrue(shown(activity) instanceof SearchFragment);
        assertEquals(View.GONE, tabs.getVisibility());

        search(activity, SearchFragmentTest.CAT);
        AppTestSupport.settle();
        // Finds the platform action bar by its android id and keeps the last ActionMenuView child;
        // that menu's last item is the overflow button, drawn with OverflowMoreDrawable.
        ViewGroup bar = activity.findViewById(Resources.getSystem().getIdentifier("action_bar", "id", "android"));
        ActionMenuView menu = null;
        for (int i = 0; i < bar.getChildCount(); i++) {
            menu = bar.getChildAt(i) instanceof ActionMenuView ? (ActionMenuView) bar.getChildAt(i) : menu;
        }
        assertTrue(((ImageView) menu.getChildAt(menu.getChildCount() - 1)).getDrawable() instanceof OverflowMoreDrawable);
        // Home returns to search, and back from search finishes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        AppTestSupport.settle();
        assertTrue(shown(activity) instanceof SearchFragment);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theHostsFinishBroadcastClosesItAndALocaleChangeRebuildsTheSearchScreen() throws Exception {
        // Launched with two locales; the language button's text is kept to compare with the text
        // after the rebuild.
        ActivityController<IdeaSketchActivity> controller = AppTestSupport.launch("en_US;en_GB");
        IdeaSketchActivity activity = controller.get();
        CharSequence language = ((Button) activity.findViewById(R.id.btn_input_language)).getText();
        // The locale broadcast sets the static recreating flag; the rebuild comes with the
        // configuration change that follows, which clears the flag.
        activity.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        AppTestSupport.settle();
        assertTrue(IdeaSketchActivity.recreating);
        Configuration german = new Configuration(activity.getResources().getConfiguration());
        german.setLocale(Locale.GERMANY);
        controller.configurationChange(german);
        AppTestSupport.settle();
        IdeaSketchActivity rebuilt = controller.get();
        assertNotSame(activity, rebuilt);
        assertFalse(IdeaSketchActivity.recreating);
        assertTrue(shown(rebuilt) instanceof SearchFragment);
        // The rebuilt search screen shows the same input-language text.
        assertEquals(language, ((Button) rebuilt.findViewById(R.id.btn_input_language)).getText());

        // A broadcast with the host note activity's finish action closes the activity.
        rebuilt.sendBroadcast(new Intent("com.samsung.android.snote.control.ui.note.NoteActivity.finish"));
        AppTestSupport.settle();
        assertTrue(rebuilt.isFinishing());
        AppUtil.languageChanged = AppUtil.localeChanged = false; // the next test class starts a fresh process
    }
}
