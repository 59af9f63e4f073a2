/*
 * Exercises ClipArtStorage on the databases shipped in the assets. freshStore builds a new store
 * for each test and counts its listener calls, and load runs the storage update and then idles the
 * main looper. The tests check the category list, word filtering, listing by category, saving and
 * deleting user clip art, the catalogue search, and restoring user entries after the database
 * version changes. AsyncTasks run on an inline executor, so the store's background work has
 * finished when each call returns.
 */
package com.samsung.sec.sketch.clipart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import com.samsung.sec.sketch.download.SketchDownloader;
import com.samsung.sec.sketch.locale.LocaleHolder;
import com.samsung.sec.sketch.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The clip-art store as the app uses it, on the shipped databases (i18n ids: Animals 2, Food 3, User 5). */
@RunWith(RobolectricTestRunner.class)
public class ClipArtStorageTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ClipArtStorage storage;
    /**
     * Counts listener calls; one load is expected to fire it once.
     */
    private int loaded;

    @Before
    public void freshStore() {
        // The inline executor runs AsyncTask work on the calling thread, so load only has to idle
        // the main looper to deliver the results.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        AppUtil.initAppContext(context);
        LocaleHolder.locale = "en_US";
        // Clearing the singleton makes getInstance build a new store, so no state carries over
        // from another test.
        ClipArtStorage.instance = null;
        storage = ClipArtStorage.getInstance(context);
        storage.addListener(() -> loaded++);
    }

    private void load() {
        storage.updateStorage2();
        // Idling after updateStorage2 lets the listener and anything else posted to the main
        // thread run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> paths(List<?> loaders) {
        List<String> paths = new ArrayList<>();
        for (Object loader : loaders) {
            paths.add(((ClipArtLoader) loader).getItem().path);
        }
        return paths;
    }

    private ClipArtItem category(String name) {
        for (Object item : storage.getServerClipArts()) {
            if (((ClipArtItem) item).localizedName.equals(name)) {
                return (ClipArtItem) item;
            }
        }
        // Fails with the missing name instead of returning null.
        throw new AssertionError(name);
    }

    @Test
    public void loadsCategoriesDefaultFirstAndEveryClipArt() {
        load();
        assertEquals(1, loaded);
        List<String> names = new ArrayList<>();
        for (Object item : storage.getServerClipArts()) {
            names.add(((ClipArtItem) item).localizedName);
        }
        // general leads the categories, followed by the i18n categories.
        assertEquals(List.of("general", "Animals", "Food", "Vehicles"), names);
        assertEquals(3, category("Food").sortOrder);
        assertEquals(6, storage.clipArts.size());
        assertEquals("assets://cliparts/thumb/cat_thumb.png", ((ClipArtLoader) storage.clipArts.get(0)).getThumbnailPath());
    }

    @Test
    public void filtersByWordNameCategoryOrTag() {
        load();
        // Each call returns whether anything matched and replaces the results: Dog yields dog.png
        // and hotdog.png, fruit yields apple.png although neither word is in its path.
        assertTrue(storage.filterClipArts("Dog"));
        assertEquals(List.of("dog.png", "hotdog.png"), paths(storage.getSearchResults()));
        assertTrue(storage.filterClipArts("fruit"));
        assertEquals(List.of("apple.png"), paths(storage.getSearchResults()));
        assertFalse(storage.filterClipArts("zebra"));
        assertTrue(storage.getSearchResults().isEmpty());
        // A query that contains a double quote returns false instead of throwing.
        assertFalse(storage.filterClipArts("d\"og"));
    }

    @Test
    public void listsOneCategoryAllOrDownloadedOnly() {
        load();
        // Adds a downloaded record in Animals, i18n id 2; listing with false gives the shipped
        // files followed by it, listing with true gives only it.
        storage.database.insertClipartRecord(new ClipartRecord(0, 101, 2, 15, 0, 2, -1, -1, -1, -1, -1, "/data/download/lion.png"));
        assertEquals(List.of("cat.png", "dog.png", "/data/download/lion.png"), paths(storage.loadClipArts(2, false)));
        assertEquals(List.of("/data/download/lion.png"), paths(storage.loadClipArts(2, true)));
    }

    @Test
    public void savesOverwritesAndDeletesUserClipArt() {
        load();
        // The full image goes under the public Pictures folder and a thumbnail under the app's
        // files folder; the item is listed under Food, id 3, with category 5 and level 10.
        storage.addClipArt(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888), category("Food"), 10);
        shadowOf(Looper.getMainLooper()).idle();
        File png = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "IdeaSketch/user_1.png");
        File thumb = new File(context.getFilesDir(), "userthumb/user_1.png");
        assertTrue(png.length() > 0 && thumb.length() > 0);
        ClipArtLoader saved = (ClipArtLoader) storage.loadClipArts(3, false).get(2);
        assertEquals(png.getPath(), saved.getItem().path);
        assertEquals(5, saved.getItem().categoryId);
        assertEquals(10, saved.getItem().level);

        // Updating with Vehicles keeps the item's id and path and moves it into the Vehicles
        // listing, i18n id 4.
        storage.updateClipArt2(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888), category("Vehicles"), saved.getItem().id, 10);
        assertEquals(List.of("car.png", png.getPath()), paths(storage.loadClipArts(4, false)));
        assertTrue(storage.hasClipArt(saved.getItem().id));

        ArrayList<Object> delete = new ArrayList<>(storage.loadClipArts(4, false));
        // The whole Vehicles list is passed in, yet afterwards only the user item's files and
        // record are gone and car.png is still listed.
        storage.deleteClipArts(delete);
        assertFalse(png.exists() || thumb.exists() || storage.hasClipArt(saved.getItem().id));
        assertEquals(List.of("car.png"), paths(storage.loadClipArts(4, false)));
    }

    /** The id of the first item the search left for the online tab (SketchDownloader.itemCache). */
    private static int cachedItemId() throws Exception {
        Object cache = SketchDownloader.getInstance().itemCache;
        // Reached by reflection; setAccessible lets the call through even when the cache's class
        // is not public.
        Method getId = cache.getClass().getMethod("getId", int.class);
        getId.setAccessible(true);
        return (Integer) getId.invoke(cache, 0);
    }

    @Test
    public void searchesTheLocalCopyOfTheOnlineCatalogue() throws Exception {
        load();
        // Fruit and vehicles leave items 102 and 103 first in the cache, while cat and zebra
        // return false.
        assertTrue(storage.searchToServer("Fruit"));
        assertEquals(102, cachedItemId());
        assertTrue(storage.searchToServer("vehicles"));
        assertEquals(103, cachedItemId());
        assertFalse(storage.searchToServer("cat"));
        assertFalse(storage.searchToServer("zebra"));
    }

    @Test
    public void restoresUserClipArtAfterTheDatabaseVersionChanges() throws Exception {
        // Builds a copy of the shipped database in which Food's i18n id is moved to 100, a user
        // clip art is filed under that id, the version is set to 9 and the loaded flag is stored.
        File file = context.getDatabasePath("cliparts.db");
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open("databases/cliparts.db")) {
            Files.copy(in, file.toPath());
        }
        SQLiteDatabase old = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        old.execSQL("UPDATE i18n SET _id = 100 WHERE _id = 3");
        old.execSQL("INSERT INTO cliparts (level, name, number, category1_id, tag1_id, tag2_id, tag3_id, tag4_id, tag5_id, path)"
                + " VALUES (10, 5, 1, 100, -1, -1, -1, -1, -1, '/sdcard/user_7.png')");
        old.setVersion(9);
        old.close();
        context.getSharedPreferences("ideasketch", Context.MODE_PRIVATE).edit().putBoolean("key_clipart_loaded", true).commit();

        load();
        // The user entry comes back under Food, id 3, in third place with category 5, and no
        // backup file is left.
        ClipArtLoader restored = (ClipArtLoader) storage.loadClipArts(3, false).get(2);
        assertEquals("/sdcard/user_7.png", restored.getItem().path);
        assertEquals(5, restored.getItem().categoryId);
        assertFalse(context.getDatabasePath("cliparts_bak.db").exists());
        // A second load still gives three Food items, so the entry is not restored twice.
        load();
        assertEquals(3, storage.loadClipArts(3, false).size());
    }
}
