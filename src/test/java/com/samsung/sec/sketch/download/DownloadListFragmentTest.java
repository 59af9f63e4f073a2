package com.samsung.sec.sketch.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.widget.TabWidget;

import com.samsung.sec.sketch.AppTestSupport;
import com.samsung.sec.sketch.IdeaSketchActivity;
import com.samsung.sec.sketch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadListFragmentTest {

    private static DownloadListFragment online(IdeaSketchActivity activity) {
        Fragment shown = activity.getFragmentManager().findFragmentById(R.id.realtabcontent);
        return shown instanceof DownloadListFragment ? (DownloadListFragment) shown : null;
    }

    @Test
    public void theOnlineTabOffersTheItemsItsSearchFoundInTheCatalogueCopy() throws Exception {
        Catalogue.prepare();
        IdeaSketchActivity activity = AppTestSupport.launch("en_US").get();
        AppTestSupport.await(() -> RuntimeEnvironment.getApplication().getSharedPreferences("ideasketch", 0)
                .getLong("sync_token", 0) == 733746);
        activity.showSearchResult("cat", false); // the search screen found cat on the device
        AppTestSupport.settle();

        ((TabWidget) activity.findViewById(android.R.id.tabs)).getChildAt(1).performClick();
        AppTestSupport.await(() -> online(activity) != null && online(activity).adapter != null);
        DownloadListFragment tab = online(activity);
        assertEquals(1, tab.downloadItems.size());
        assertEquals("Cat", tab.downloadItems.get(0).getName());

        tab.gridView.getChildAt(0).findViewById(R.id.eDownload).performClick();
        AppTestSupport.await(tab.downloadItems::isEmpty);
        DownloadDbHelper database = new DownloadDbHelper(activity);
        database.open2();
        assertTrue(database.hasDownloadedClipart(109));
    }
}
