/*
 * Checks that syncServerDb copies the catalogue server's items and localized names into the app's
 * local databases. After the sync the server table holds one row per listed item with a versioned
 * thumbnail address, and the i18n rows carry Korean names where they exist.
 */
package com.samsung.sec.sketch.clipart;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.samsung.sec.sketch.IdeaSketchActivity;
import com.samsung.sec.sketch.download.Catalogue;
import com.samsung.sec.sketch.download.DownloadDbHelper;
import com.samsung.sec.sketch.download.LocalizedName;
import com.samsung.sec.sketch.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClipartSyncTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Opens the named database read-only and joins the first two columns of each row with a space,
     * so a null column reads as null.
     */
    private List<String> rows(String database, String sql) {
        List<String> rows = new ArrayList<>();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath(database).getPath(), null,
                SQLiteDatabase.OPEN_READONLY); Cursor cursor = db.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(0) + " " + cursor.getString(1));
            }
        }
        return rows;
    }

    @Test
    public void syncsTheServerCatalogueIntoTheLocalDatabaseInPages() throws Exception {
        Catalogue.prepare();
        DownloadDbHelper database = new DownloadDbHelper(context);
        database.open2();
        LocalizedName steam = new LocalizedName();
        steam.putLocalized("en_GB", "Steam");
        database.insertLangItem(21, 5, steam); // a tag the server has deleted since
        database.close();

        IdeaSketchActivity.keepData = false;
        ClipArtStorage.getInstance(context).syncServerDb();
        // The sync runs off the main thread; the test polls until the stored sync token reaches
        // the value that it expects at the end.
        Catalogue.waitFor(() -> context.getSharedPreferences("ideasketch", 0).getLong("sync_token", 0) == 733746);

        String server = AppUtil.getBaseUrl() + "files/";
        assertEquals(List.of("101 " + server + "lion_th.png?v=733740", "102 " + server + "banana_th.png?v=733741",
                "104 " + server + "fish_th.png?v=733732", "105 " + server + "pear_th.png?v=733733",
                "106 " + server + "boat_th.png?v=733734", "107 " + server + "tiger_th.png?v=733735",
                "109 " + server + "cat_th.png?v=733737"),
                rows("cliparts_server.db", "select original, thumbnailurl from cliparts_server order by original"));
        // Only ids 1 to 4 remain under type 21, so the row with id 5 inserted above is removed,
        // and ids 2 and 3 have no Korean name.
        assertEquals(List.of("1 애완동물", "2 null", "3 null", "4 야생"),
                rows("cliparts.db", "select original_id, ko_KR from i18n where type=21 order by original_id"));
    }
}
