/*
 * Rebuilds the clip-art store's in-memory data on a background thread. onPreExecute first opens
 * the database and, when needed, recovers or restores it. The background step then fills
 * manager.categories and the two clip-art lists from database cursors, and onPostExecute calls the
 * registered ClipartLoadListener objects. Results are written straight into the shared
 * ClipArtStorage fields rather than returned, so readers must wait for onLoaded. AsyncTask fixes
 * the order of these steps: the UI thread, then a worker thread, then the UI thread again.
 */
package com.samsung.sec.sketch.clipart;

import android.database.Cursor;
import android.os.AsyncTask;

import com.samsung.sec.sketch.util.AppUtil;
import com.samsung.sec.sketch.util.Logger;

import java.util.ArrayList;
import java.util.Collections;

final class ClipartLoaderTask extends AsyncTask {
    /**
     * Shared store whose database, categories, clipArts, clipArtsLocal, listeners and needsSync
     * fields this task reads and overwrites.
     */
    final ClipArtStorage manager;

    private ClipartLoaderTask(ClipArtStorage storage) {
        super();
        manager = storage;
    }

    ClipartLoaderTask(ClipArtStorage storage, byte marker) {
        this(storage);
    }

    /**
     * Builds the category list in three passes and then the clip-art lists: base rows, then
     * localized names, then the default entry at the front. It returns an empty string that
     * onPostExecute only logs. Being synchronized, it serializes calls on this task instance only.
     */
    private synchronized String loadInBackground() {
        Logger.debug("IS-ClipartLoaderAsyncTask", (new StringBuilder("doInBackground() start ")).append(System.currentTimeMillis()).toString());
        ClipArtItem allCategory = new ClipArtItem();
        // A new list replaces the old one rather than clearing it, so a reader holding the
        // previous list does not see it change.
        manager.categories = new ArrayList();
        ClipArtStorage.resetNeedsSync(manager);
        String languageCode = AppUtil.getLanguageCountryCode(manager.context);
        Cursor cursor = manager.database.queryCategoryI18nAll();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ClipArtItem category = new ClipArtItem();
                // Column 0 is the sort order, which also keys the localized lookup below. Column 1
                // is stored lower-cased.
                category.sortOrder = cursor.getInt(0);
                category.name = cursor.getString(1).toLowerCase();
                if (category.name != null) {
                    manager.categories.add(category);
                }
            }
            cursor.close();
        }
        Collections.sort(manager.categories);
        int index = 0;
        try {
            for (; index < manager.categories.size(); index++) {
                // The category's sort order is passed as a string. For example, sortOrder 3 is
                // looked up as "3" together with the current language code.
                cursor = manager.database.queryI18nWithColumn(String.valueOf(manager.categories.get(index).sortOrder), languageCode);
                if (cursor != null) {
                    // An empty cursor leaves this category without a localized name.
                    if (cursor.moveToFirst()) {
                        ClipArtItem category = manager.categories.get(index);
                        category.useLocalizedName = true;
                        // Column 1 of the localized row becomes the category id and column 2
                        // becomes its display name.
                        category.id = cursor.getInt(1);
                        category.localizedName = cursor.getString(2);
                        Logger.debug("IS-ClipartLoaderAsyncTask", (new StringBuilder("doInBackground() category.displayName ")).append(category.localizedName).toString());
                        manager.categories.set(index, category);
                    }
                    cursor.close();
                }
            }
        } catch (IndexOutOfBoundsException e) {
            // An out-of-range index ends the pass early. Later categories keep their unlocalized
            // values, and loading carries on.
            Logger.debug("IS-ClipartLoaderAsyncTask", (new StringBuilder("catch - IndexOutOfBoundsException mCategoryList.get() : Size is ")).append(manager.categories.size()).toString());
        } finally {
            // Closes a cursor that stayed open because an exception struck between its query and
            // its close.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Sorts again once the localized fields are filled in. This happens before the default
        // entry is added, so the sort cannot move that entry from index 0.
        Collections.sort(manager.categories);
        // The default category is always placed first in the list.
        int defaultCategoryId = manager.database.getDefaultI18nId();
        // Only the first row is used: column 0 is the sort order, 1 the name and 2 the id.
        cursor = manager.database.queryI18nLowerById(languageCode, defaultCategoryId);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                allCategory.sortOrder = cursor.getInt(0);
                allCategory.name = cursor.getString(1);
                allCategory.id = cursor.getInt(2);
            }
            cursor.close();
        }
        allCategory.localizedName = allCategory.name;
        if (allCategory.localizedName != null) {
            manager.categories.add(0, allCategory);
        }
        Logger.debug("IS-ClipartLoaderAsyncTask", (new StringBuilder("doInBackground() : make category list done, size ")).append(manager.categories.size()).toString());
        // Each list is created on first use and cleared on later runs, so references held
        // elsewhere see the refilled contents.
        if (manager.clipArts == null) {
            manager.clipArts = new ArrayList<ClipArtLoader>();
        }
        if (manager.clipArtsLocal == null) {
            manager.clipArtsLocal = new ArrayList<ClipartRecord>();
        }
        Logger.debug(
        		"IS-ClipartLoaderAsyncTask",
        		(new StringBuilder("doInBackground() : Make ClipArt information ENTER "))
        		.append(manager.clipArts.size())
        		.toString()
        		);
        manager.clipArts.clear();
        manager.clipArtsLocal.clear();
        cursor = manager.database.queryAllClipart();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ClipartRecord clipart = new ClipartRecord(cursor.getInt(cursor.getColumnIndex("_id")),
                		cursor.getInt(cursor.getColumnIndex("original")),
                		cursor.getInt(cursor.getColumnIndex("level")),
                		cursor.getInt(cursor.getColumnIndex("name")),
                		cursor.getInt(cursor.getColumnIndex("number")),
                		cursor.getInt(cursor.getColumnIndex("category1_id")),
                		cursor.getInt(cursor.getColumnIndex("tag1_id")),
                		cursor.getInt(cursor.getColumnIndex("tag2_id")),
                		cursor.getInt(cursor.getColumnIndex("tag3_id")),
                		cursor.getInt(cursor.getColumnIndex("tag4_id")),
                		cursor.getInt(cursor.getColumnIndex("tag5_id")),
                		cursor.getString(cursor.getColumnIndex("path")));
                // The same record goes into both lists, wrapped in a ClipArtLoader in clipArts and
                // bare in clipArtsLocal, so index i names the same clip art in each.
                manager.clipArts.add(new ClipArtLoader(clipart, manager.context, manager));
                manager.clipArtsLocal.add(clipart);
            }
            Logger.debug(
            		"IS-ClipartLoaderAsyncTask",
            		(new StringBuilder("doInBackground() : Make ClipArt information FINISH "))
            		.append(manager.clipArts.size())
            		.toString()
            		);
            Logger.debug("IS-ClipartLoaderAsyncTask", (new StringBuilder("doInBackground() end ")).append(System.currentTimeMillis()).toString());
            cursor.close();
        }
        return "";
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return loadInBackground();
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        String s = (String)obj;
        super.onPostExecute(s);
        // Listeners are called on the UI thread only when the store has a listener list and
        // needsSync is clear. Otherwise the load ends without any notification.
        if (manager.listeners != null
        		&& !manager.needsSync) {
            Logger.debug("IS-ClipartLoaderAsyncTask", (new StringBuilder("onPostExecute() result : ")).append(s).append(" mDbListener.size : ").append(manager.listeners.size()).toString());
            for (ClipartLoadListener clipartloadlistener : (ArrayList<ClipartLoadListener>) manager.listeners) {
                Logger.debug("IS-ClipartLoaderAsyncTask", (new StringBuilder("onPostExecute() listener : ")).append(clipartloadlistener.getClass().getSimpleName()).toString());
                clipartloadlistener.onLoaded();
            }

        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        Logger.debug("IS-ClipartLoaderAsyncTask", "onPreExecute()");
        ClipArtStorage.openDatabase(manager);
        // When recoverDatabase reports a recovery, the current connection is closed and replaced
        // by a new ClipartDatabase opened through open2. The restore check and the load then use
        // that new connection.
        boolean recovered = manager.database.recoverDatabase();
        if (recovered) {
            if (manager.database != null) {
                manager.database.close();
                manager.database = null;
            }
            manager.database = new ClipartDatabase(manager.context);
            manager.database.open2();
            Logger.debug("IS-ClipartLoaderAsyncTask", "onPreExecute() recovered and reopened");
        }
        // Checked after any reopen. When a restore is needed, ClipArtList reloads the data, the
        // restore is marked done and backedUp is cleared.
        boolean needRestore = manager.database.isNeedToRestore();
        if (needRestore) {
            ClipArtList clipArtList = new ClipArtList(manager.context);
            clipArtList.reload();
            ClipartDatabase.restoreDone();
            manager.database.backedUp = false;
            Logger.debug("IS-ClipartLoaderAsyncTask", "onPreExecute() restored");
        }
    }
}
