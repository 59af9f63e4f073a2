/*
 * Drives DownloadListActivity as the user does. open picks a category in CategoryMainActivity,
 * starts the list with the intent it sent and waits for the adapter, and row finds an item's
 * visible grid row by the name it shows. Tests then press download, cancel, download-all or back,
 * and they poll with Catalogue.waitFor because the work finishes off the main thread. They check
 * the items still available, the download records in DownloadDbHelper and the saved files.
 */
package com.samsung.sec.sketch.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.samsung.sec.sketch.R;

import com.samsung.sec.sketch.clipart.ClipArtStorage;
import com.samsung.sec.sketch.clipart.ClipartDatabase;
import com.samsung.sec.sketch.locale.LocaleHolder;

import java.io.File;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadListActivityTest {

    @Before
    public void setUp() throws Exception {
        Catalogue.prepare();
    }

    /** Picks the category from the server's list, as the user does, and waits for its items. */
    private static DownloadListActivity open(String category) throws Exception {
        CategoryMainActivity categories = Robolectric.setupActivity(CategoryMainActivity.class);
        // Waits for the three server categories before clicking; the click only records the
        // intent, which then builds the list activity.
        Catalogue.waitFor(() -> categories.getListAdapter() != null && categories.getListAdapter().getCount() == 3);
        ListView list = categories.getListView();
        for (int i = 0; i < 3; i++) {
            if (((CategoryItem) list.getAdapter().getItem(i)).getName().equals(category)) {
                shadowOf(list).performItemClick(i);
            }
        }
        Intent intent = shadowOf(categories).getNextStartedActivity();
        DownloadListActivity activity = Robolectric.buildActivity(DownloadListActivity.class, intent).setup().get();
        Catalogue.waitFor(() -> activity.adapter != null);
        return activity;
    }

    /** The row of the item in the grid, as the user sees it. */
    private static DownloadViewHolder row(DownloadListActivity activity, String name) {
        // Only rows laid out as grid children are searched, so an item outside the laid-out rows
        // counts as not shown.
        for (int i = 0; i < activity.gridView.getChildCount(); i++) {
            DownloadViewHolder holder = (DownloadViewHolder) activity.gridView.getChildAt(i).getTag();
            if (holder.nameView.getText().toString().equals(name)) {
                return holder;
            }
        }
        throw new AssertionError(name + " not shown");
    }

    private static List<String> names(DownloadListActivity activity) {
        List<String> names = new ArrayList<>();
        for (DownloadItem item : activity.availableItems) {
            names.add(item.getName());
        }
        return names;
    }

    @Test
    public void downloadsOneItemWhileAQueuedOneIsCancelled() throws Exception {
        DownloadListActivity activity = open("Animals");
        // Lion starts downloading, and Tiger is queued and then cancelled; the wait ends when Lion
        // leaves the available list.
        row(activity, "Lion").downloadButton.performClick();
        row(activity, "Tiger").downloadButton.performClick();
        row(activity, "Tiger").cancelButton.performClick();
        Catalogue.waitFor(() -> !names(activity).contains("Lion"));

        assertEquals(List.of("Fish", "Tiger", "Cat"), names(activity));
        DownloadDbHelper database = new DownloadDbHelper(activity);
        database.open2();
        // Item 101 is recorded and 107 is not, and the image is saved in the files folder's
        // download directory.
        assertTrue(database.hasDownloadedClipart(101));
        assertFalse(database.hasDownloadedClipart(107));
        assertTrue(new File(activity.getFilesDir(), "download/lion.png").isFile());
        LocaleHolder.locale = "en_GB"; // as the search screen sets it
        ClipArtStorage store = ClipArtStorage.getInstance(activity);
        // Polls the store's filter until the downloaded lion can be found under the en_GB locale.
        Catalogue.waitFor(() -> store.filterClipArts("lion"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsTheCategorysItemsNotYetDownloadedWithThumbnails() throws Exception {
        DownloadDbHelper database = new DownloadDbHelper(RuntimeEnvironment.getApplication());
        database.open2();
        // Recording item 101 as downloaded beforehand keeps Lion out of the list.
        database.insertDownloadItem(101, "Lion", new String[5], new String[5], "lion.png", new LocalizedName[5]);

        DownloadListActivity activity = open("Animals");

        assertEquals(List.of("Fish", "Tiger", "Cat"), names(activity));
        for (DownloadItem item : activity.availableItems) {
            // Each row must show the item's own bitmap instance with an opaque centre pixel;
            // native graphics mode gives the bitmap real pixels.
            Bitmap shown = ((BitmapDrawable) row(activity, item.getName()).photoView.getDrawable()).getBitmap();
            assertSame(item.getBitmap(), shown);
            assertEquals(255, Color.alpha(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)));
        }
    }

    @Test
    public void opensACategoryByItsName() throws Exception {
        new ClipartDatabase(RuntimeEnvironment.getApplication()).open2(); // the clip-art screens have it open
        // CategoryId -1 together with a name makes the activity find the category by name;
        // vehicles resolves to id 3, which holds only Boat.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadListActivity.class)
                .putExtra("CategoryId", -1).putExtra("CategoryName", "vehicles").putExtra("DownloadFlag", false);
        DownloadListActivity activity = Robolectric.buildActivity(DownloadListActivity.class, intent).setup().get();
        Catalogue.waitFor(() -> activity.adapter != null);

        assertEquals(3, activity.categoryId);
        assertEquals(List.of("Boat"), names(activity));
    }

    @Test
    public void withoutRoomSaysSoAndCloses() throws Exception {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 2000, 2000); // 8 MB free, 10 needed
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadListActivity.class)
                .putExtra("CategoryId", 1).putExtra("CategoryName", "Animals").putExtra("DownloadFlag", false);
        DownloadListActivity activity = Robolectric.buildActivity(DownloadListActivity.class, intent).setup().get();
        Catalogue.waitFor(activity::isFinishing);

        // The toast reports the 10 MB needed.
        assertEquals(activity.getString(R.string.popup_not_enough_storage, 10), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancellingTheRunningDownloadRecordsNothing() throws Exception {
        DownloadListActivity activity = open("Animals");
        // Cancels the running download; the wait ends when no live thread is a WebServiceClient,
        // and idling then delivers what was posted to the main thread.
        row(activity, "Lion").downloadButton.performClick();
        row(activity, "Lion").cancelButton.performClick();
        Catalogue.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(WebServiceClient.class::isInstance));
        shadowOf(Looper.getMainLooper()).idle();

        // Lion stays first with its download button visible again, and no record is written.
        assertEquals(List.of("Lion", "Fish", "Tiger", "Cat"), names(activity));
        assertEquals(View.VISIBLE, row(activity, "Lion").downloadButton.getVisibility());
        DownloadDbHelper database = new DownloadDbHelper(activity);
        database.open2();
        assertFalse(database.hasDownloadedClipart(101));
    }

    @Test
    public void downloadsAllAfterConfirming() throws Exception {
        DownloadListActivity activity = open("Food");
        // Download all asks first; confirming downloads every Food item, so the list empties, the
        // empty view shows, and items 102 and 105 are recorded.
        shadowOf(activity).clickMenuItem(R.id.actionbar_menu_download_all);
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.download_all_continue_question), shadowOf(question).getMessage());
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Catalogue.waitFor(activity.availableItems::isEmpty);

        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        DownloadDbHelper database = new DownloadDbHelper(activity);
        database.open2();
        assertTrue(database.hasDownloadedClipart(102));
        assertTrue(database.hasDownloadedClipart(105));
    }

    @Test
    public void leavingWhileDownloadingAsksAndStops() throws Exception {
        DownloadListActivity activity = open("Animals");
        row(activity, "Lion").downloadButton.performClick();
        // Back during a download asks whether to stop; confirming and then idling finishes the
        // activity.
        activity.onBackPressed();
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.download_stop_question), shadowOf(question).getMessage());
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
    }
}
