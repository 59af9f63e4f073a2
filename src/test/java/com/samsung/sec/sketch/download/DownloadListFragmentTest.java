/*
 * Robolectric tests of the online download tab and of SketchDownloader's item cache. The first
 * test launches the app in English and waits until a given sync token is stored. It then runs a
 * search for cat, switches to the second tab, and checks that the DownloadListFragment there lists
 * the one match. Once that item's download button is clicked, the list empties and the download
 * database reports clip-art 109 as downloaded. The second test feeds loadItemCache a two-row
 * cursor and checks which row it keeps.
 */
package com.samsung.sec.sketch.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.database.MatrixCursor;
import android.widget.TabWidget;

import com.samsung.sec.sketch.AppTestSupport;
import com.samsung.sec.sketch.IdeaSketchActivity;
import com.samsung.sec.sketch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadListFragmentTest {

    /**
     * Gives the fragment in the tab content area only when it is a DownloadListFragment, else
     * null, so the awaits can poll it before the tab switch has taken effect.
     */
    private static DownloadListFragment online(IdeaSketchActivity activity) {
        Fragment shown = activity.getFragmentManager().findFragmentById(R.id.realtabcontent);
        return shown instanceof DownloadListFragment ? (DownloadListFragment) shown : null;
    }

    @Test
    public void theOnlineTabOffersTheItemsItsSearchFoundInTheCatalogueCopy() throws Exception {
        IdeaSketchActivity activity = AppTestSupport.launch("en_US").get();
        // Reads the sync_token preference with 0 as its default, so the search below does not
        // start until that exact value has been stored.
        AppTestSupport.await(() -> RuntimeEnvironment.getApplication().getSharedPreferences("ideasketch", 0)
                .getLong("sync_token", 0) == 733746);
        activity.showSearchResult("cat", false); // the search screen found cat on the device
        AppTestSupport.settle();

        ((TabWidget) activity.findViewById(android.R.id.tabs)).getChildAt(1).performClick();
        // The fragment fills its list after it is shown, so both the fragment and its adapter must
        // exist before the list is read.
        AppTestSupport.await(() -> online(activity) != null && online(activity).adapter != null);
        DownloadListFragment tab = online(activity);
        assertEquals(1, tab.downloadItems.size());
        assertEquals("Cat", tab.downloadItems.get(0).getName());

        // Clicks the download control in the first grid cell; the test waits for the list to empty
        // before it opens the database.
        tab.gridView.getChildAt(0).findViewById(R.id.eDownload).performClick();
        AppTestSupport.await(tab.downloadItems::isEmpty);
        DownloadDbHelper database = new DownloadDbHelper(activity);
        // The helper is opened with open2 before hasDownloadedClipart is queried.
        database.open2();
        assertTrue(database.hasDownloadedClipart(109));
    }

    @Test
    public void aSearchLeavesOutOnlyTheRowsMarkedDownloaded() throws Exception {
        AppTestSupport.launch("en_US").get();
        // The columns are named as loadItemCache reads them: ids, a download flag, a name
        // reference, a file size, five category and five tag ids, and a thumbnail file.
        MatrixCursor found = new MatrixCursor(new String[] {"_id", "original", "download", "name", "filesize",
                "category1_id", "category2_id", "category3_id", "category4_id", "category5_id",
                "tag1_id", "tag2_id", "tag3_id", "tag4_id", "tag5_id", "thumbnailurl"});
        // This row's download column is 1 and the next row's is 0, so only the row with original
        // 103 is expected to survive.
        found.addRow(new Object[] {1, 101, 1, 15, 20480, 2, -1, -1, -1, -1, -1, -1, -1, -1, -1, "lion_th.png"});
        found.addRow(new Object[] {2, 103, 0, 17, 18432, 4, -1, -1, -1, -1, 14, -1, -1, -1, -1, "bus_th.png"});
        SketchDownloader downloader = SketchDownloader.getInstance();
        // The result is the count of rows kept, 1 of 2. The two LocalizedName objects are passed
        // in a mutable ArrayList.
        assertEquals(1, downloader.loadItemCache(found, new ArrayList<>(List.of(new LocalizedName(), new LocalizedName()))));
        // getId(0) gives the kept row's original value 103, not its _id of 2.
        assertEquals(103, downloader.itemCache.getId(0));
    }
}
