/*
 * Opens CategoryMainActivity against the shared catalogue server, which is prepared before each
 * test. It checks that the category list uses the names for the device locale, and that a failed
 * connection shows a toast and finishes the activity.
 */
package com.samsung.sec.sketch.download;

import static org.junit.Assert.assertEquals;

import com.samsung.sec.sketch.R;

import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CategoryMainActivityTest {

    @Before
    public void setUp() throws Exception {
        Catalogue.prepare();
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void listsTheServersCategoriesByTheirNameInTheDevicesLanguage() throws Exception {
        CategoryMainActivity activity = Robolectric.setupActivity(CategoryMainActivity.class);
        // The list fills from the client's thread, so the test waits for all three categories;
        // under de-DE they read Essen, Fahrzeuge, Tiere.
        Catalogue.waitFor(() -> activity.getListAdapter() != null && activity.getListAdapter().getCount() == 3);

        List<String> names = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            names.add(((CategoryItem) activity.getListAdapter().getItem(i)).getName());
        }
        assertEquals(List.of("Essen", "Fahrzeuge", "Tiere"), names);
    }

    @Test
    public void withoutNetworkSaysSoAndCloses() throws Exception {
        // The previous selector is put back in finally, so later tests in the same JVM reach the
        // server.
        ProxySelector device = ProxySelector.getDefault();
        ProxySelector.setDefault(Catalogue.NO_NETWORK);
        try {
            CategoryMainActivity activity = Robolectric.setupActivity(CategoryMainActivity.class);
            Catalogue.waitFor(activity::isFinishing);
            assertEquals(activity.getString(R.string.popup_no_network_connection), ShadowToast.getTextOfLatestToast());
        } finally {
            ProxySelector.setDefault(device);
        }
    }
}
