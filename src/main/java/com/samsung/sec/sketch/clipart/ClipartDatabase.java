/*
 * Wraps two SQLite files, a local clipart catalogue with an i18n text table and a server clipart
 * list, which are copied from the app's assets into its database folder. open2() must run before
 * any query. It copies the assets when the "key_clipart_loaded" preference is unset, then opens
 * both files through DatabaseHelper. When the helper's upgrade callback sets needsUpgrade, it
 * renames the local file to a backup and copies fresh assets over both files. Query methods return
 * open cursors that callers must close, or null when the query throws, and write methods return
 * row ids or success flags. The static context and oldVersion are shared by every instance.
 */
package com.samsung.sec.sketch.clipart;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.samsung.sec.sketch.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ClipartDatabase {
    /**
     * Table holding the local clipart rows; inserts, deletes and path lookups target it through
     * this name, while several raw queries spell "cliparts" inline.
     */
    private static final String TABLE_CATEGORIES = "cliparts";
    private static final String LEVEL = "level";
    private static final String NUMBER = "number";
    private static final String CATEGORY1_ID = "category1_id";
    private static final String TAG1_ID = "tag1_id";
    private static final String PATH = "path";
    private static final String NAME = "name";

    private static final String ORIGINAL = "original";
    private static final String DOWNLOAD = "download";
    private static final String FILESIZE = "filesize";
    private static final String THUMBNAILURL = "thumbnailurl";

    private static final String TABLE_I18ITEMS = "i18n";
    private static final String I18N_ID = "_id";
    private static final String EN_US = "en_US";
    private static final String EN_GB = "en_GB";
    private static final String ORIGINAL_ID = "original_id";

    /**
     * Handle to cliparts.db, or to cliparts_bak.db after openBackup2(); it is null before open2()
     * and after close(), so calls that use it then throw NullPointerException.
     */
    protected SQLiteDatabase localDb;
    protected SQLiteDatabase serverDb;

    private DatabaseHelper localHelper; // to help create and update all the tables
    private DatabaseHelper serverHelper;

    /**
     * Previous schema version seen by DatabaseHelper.onUpgrade; being static, it keeps the last
     * value across instances and stays 0 when no upgrade ran in this process.
     */
    static int oldVersion = 0;

    /**
     * Set by copyDatabases2(true) right after the old local file is renamed to cliparts_bak.db;
     * isNeedToRestore() reports it so a caller knows backed-up rows are waiting.
     */
    public boolean backedUp = false;

    /**
     * Written by DatabaseHelper.onUpgrade while getWritableDatabase() runs, and read by open2()
     * immediately after, so it reflects the most recent open.
     */
    boolean needsUpgrade;

    /**
     * Local file version passed to the helper; an install whose stored version is lower takes the
     * backup-and-replace path in open2(). Example: stored 9 and constant 10 give onUpgrade(9, 10),
     * which sets needsUpgrade to true.
     */
    private final static int DATABASE_VERSION = 10;
    
    /** Next two are for clipart server */
    private final static int SERVER_DATABASE_VERSION = 1;
    private static final String DATABASE_NAME_SERVER = "cliparts_server.db";
    
    private final static String DATABASE_NAME = "cliparts.db";
    private final static String DATABASE_NAME_BAK = "cliparts_bak.db";
    /**
     * Static, so the context of the most recently constructed instance is used by every instance
     * and by the static restoreDone().
     */
    public static Context context;
    private static final String TABLE_CLIPARTS_SERVER = "cliparts_server";

    public ClipartDatabase(Context c) {
        context = c;
    }

    /**
     * Asset paths relative to the assets root; copyDatabases2 streams these files over the ones in
     * the app's database folder.
     */
    private final static String DB_FILE = "databases/cliparts.db";
    private final static String DB_FILE_SERVER = "databases/cliparts_server.db";

    public final ClipartDatabase open2() {
        Logger.debug("IS-DBHelper", "open()");
        SharedPreferences prefs = context.getSharedPreferences("ideasketch", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor;
        // First launch: copy both asset files. The flag is set only when the copy succeeds, so a
        // failed copy is tried again on the next open2().
        if (!prefs.getBoolean("key_clipart_loaded", false)) {
                Logger.debug("IS-DBHelper", "open() start to copy clipart files and a database file");
                if(copyDatabases2(false))
                {
                    editor = prefs.edit();
                    editor.putBoolean("key_clipart_loaded", true);
                    editor.commit();
                }
        }

        // Opening through the helper may call onUpgrade, which sets needsUpgrade before
        // getWritableDatabase() returns.
        localHelper = new DatabaseHelper(this, context, DATABASE_NAME, DATABASE_VERSION);
        localDb = localHelper.getWritableDatabase();
        // Close the handle and drop the helper before copyDatabases2(true) renames and overwrites
        // the file, then reopen below so localDb points at the fresh copy.
        if (needsUpgrade) {
            if (localDb != null) {
                localDb.close();
                localDb = null;
            }
            // Destroy the helper.
            localHelper = null;
            // We have to destroy the db,
            // and replace it with one from assets folder.
            if(copyDatabases2(true))
            {
                // needsUpgrade and the loaded flag change only when the copy succeeded.
                needsUpgrade = false;
                editor = prefs.edit();
                editor.putBoolean("key_clipart_loaded", true);
                editor.commit();
            }

            localHelper = new DatabaseHelper(this, context, DATABASE_NAME, DATABASE_VERSION);
            localDb = localHelper.getWritableDatabase();
            Logger.debug("IS-DBHelper", "database(cliparts and cliparts_server) upgraded to version : " +
                localDb.getVersion());
        }
        // The version preferences are written only while they are still 0, so they keep the first
        // version recorded and are not raised by later upgrades here.
        if(prefs.getInt("clipart_db_version", 0) == 0){
            editor = prefs.edit();
            editor.putInt("clipart_db_version", DATABASE_VERSION);
            editor.commit();
        }
        // The server file opens with its own version number; copyDatabases2 replaces it only
        // together with the local file.
        serverHelper = new DatabaseHelper(this, context, DATABASE_NAME_SERVER, SERVER_DATABASE_VERSION);
        serverDb = serverHelper.getWritableDatabase();
        if(prefs.getInt("cliparts_server_db_version", 0) == 0){
           editor = prefs.edit();
           editor.putInt("cliparts_server_db_version", SERVER_DATABASE_VERSION);
           editor.commit();
        }
        return this;
    }

    /**
     * Each handle is checked for null, so calling close() twice or before open2() does nothing;
     * afterwards open2() is needed before further use.
     */
    public final void close() {
        if (localDb != null) {
            localDb.close();
            localDb = null;
        }
        if (serverDb != null) {
            serverDb.close();
            serverDb = null;
        }
    }

    /**
     * Adds a local clipart at level 10 with only the first category set and every other category
     * and tag slot at -1. Returns the new row id, or -1 when insert() reports failure or throws
     * SQLiteException.
     */
    public final long insertClipart(int name, int number, int category1, String path) {
        Logger.debug("IS-DBHelper", "insertColumn() 1");
        long id = -1;
        ContentValues initialValues = new ContentValues();
        initialValues.put(LEVEL, 10);
        initialValues.put(NAME, name);
        initialValues.put(NUMBER, number);
        initialValues.put(CATEGORY1_ID, category1);
        initialValues.put("category2_id", -1);
        initialValues.put("category3_id", -1);
        initialValues.put("category4_id", -1);
        initialValues.put("category5_id", -1);
        initialValues.put(TAG1_ID, -1);
        initialValues.put("tag2_id", -1);
        initialValues.put("tag3_id", -1);
        initialValues.put("tag4_id", -1);
        initialValues.put("tag5_id", -1);
        initialValues.put(PATH, path);
        try {
            Logger.debug("IS-DBHelper", "insertColumn()2");
            id = localDb.insert(TABLE_CATEGORIES, null, initialValues);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return id;
    }

    // for server cliparts
    public final long insertServerClipart(int original, int display_name, int filesize, int category, int tag1, int tag2, int tag3, int tag4, int tag5, String thumbnailurl) {
        // Adds a server clipart keyed by original, with download starting at 0, the caller's
        // category and five tags, and category2-5 at -1; returns the row id or -1.
        Logger.debug("IS-DBHelper", "insertColumn() 1");
        long id = -1;
        ContentValues initialValues = new ContentValues();
        initialValues.put(ORIGINAL, original);
        initialValues.put(DOWNLOAD, 0);
        initialValues.put(NAME, display_name);
        initialValues.put(FILESIZE, filesize);
        initialValues.put(CATEGORY1_ID, category);
        initialValues.put("category2_id", -1);
        initialValues.put("category3_id", -1);
        initialValues.put("category4_id", -1);
        initialValues.put("category5_id", -1);
        initialValues.put(TAG1_ID, tag1);
        initialValues.put("tag2_id", tag2);
        initialValues.put("tag3_id", tag3);
        initialValues.put("tag4_id", tag4);
        initialValues.put("tag5_id", tag5);
        initialValues.put(THUMBNAILURL, thumbnailurl);
        try {
            Logger.debug("IS-DBHelper", "insertColumn()2");
            id = serverDb.insert(TABLE_CLIPARTS_SERVER, null, initialValues);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return id;

    }

     // for server cliparts
    public final boolean updateServerClipart(int original, int display_name, int filesize, int category, int tag1, int tag2, int tag3, int tag4, int tag5, String thumbnailurl) {
        // Rewrites every row whose original equals the argument and leaves original and download
        // untouched. Returns true only when at least one row changed, and false when none matched
        // or SQLite threw.
        Logger.debug("IS-DBHelper", "insertColumn() 1");
        boolean result = false;
        ContentValues initialValues = new ContentValues();
        initialValues.put(NAME, display_name);
        initialValues.put(FILESIZE, filesize);
        initialValues.put(CATEGORY1_ID, category);
        initialValues.put("category2_id", -1);
        initialValues.put("category3_id", -1);
        initialValues.put("category4_id", -1);
        initialValues.put("category5_id", -1);
        initialValues.put(TAG1_ID, tag1);
        initialValues.put("tag2_id", tag2);
        initialValues.put("tag3_id", tag3);
        initialValues.put("tag4_id", tag4);
        initialValues.put("tag5_id", tag5);
        initialValues.put(THUMBNAILURL, thumbnailurl);
        try {
            Logger.debug("IS-DBHelper", "insertColumn()2");
            result = serverDb.update(TABLE_CLIPARTS_SERVER, initialValues, ORIGINAL + "=" + original, null) > 0;
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return result;

    }

     // for server cliparts
    public final boolean deleteServerClipart(int original) {
        // Removes every server row with the given original; returns false if none matched or on
        // SQLiteException.
        boolean result = false;

        try {
            result = serverDb.delete(TABLE_CLIPARTS_SERVER, ORIGINAL + "=" + original, null) > 0;
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * Stores a ClipartRecord in the local table: categoryId goes into the name column and
     * subCategoryId into category1_id, while category2-5 are set to -1. Returns the row id or -1.
     */
    public final long insertClipartRecord(ClipartRecord holder) {
        long id = -1;
        ContentValues initialValues = new ContentValues();
        initialValues.put(ORIGINAL, holder.original);
        initialValues.put(LEVEL, holder.level);
        initialValues.put(NAME, holder.categoryId);
        initialValues.put(NUMBER, holder.number);
        initialValues.put(CATEGORY1_ID, holder.subCategoryId);
        initialValues.put("category2_id", -1);
        initialValues.put("category3_id", -1);
        initialValues.put("category4_id", -1);
        initialValues.put("category5_id", -1);
        initialValues.put(TAG1_ID, holder.tag1Id);
        initialValues.put("tag2_id", holder.tag2Id);
        initialValues.put("tag3_id", holder.tag3Id);
        initialValues.put("tag4_id", holder.tag4Id);
        initialValues.put("tag5_id", holder.tag5Id);
        initialValues.put(PATH, holder.path);
        try {
            id = localDb.insert(TABLE_CATEGORIES, null, initialValues);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Deletes the local row with this _id and returns true only when a row was removed.
     */
    public final boolean deleteClipart(long id) {
        boolean result = false;

        try {
            result = localDb.delete(TABLE_CATEGORIES, "_id=" + id, null) > 0;
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns the path of the row with this _id, or null when there is no such row or the query
     * throws; the cursor is closed on both the found and the empty branch.
     */
    public final String getClipartPath(int _id) {
        String path = null;
        Cursor cursor = null;
        try {
            cursor = localDb.rawQuery("select path from cliparts where _id=" + _id, null);
            if (cursor == null)
                return null;
            if (cursor.getCount() == 0) {
                cursor.close();
            } else {
                cursor.moveToNext();
                path = cursor.getString(0);
                cursor.close();
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return path;
    }


    /**
     * Returns the _id of the first i18n row of type 12, or -1 when there is none or the query
     * throws.
     */
    public final int getDefaultI18nId() {
        int defaultI18nId = -1;
        Cursor cursor = null;
        try {
            String sql = "select _id from i18n where type=12";
            cursor = localDb.rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                cursor.moveToNext();
                defaultI18nId = cursor.getInt(0);
                cursor.close();
            } else {
                cursor.close();
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return defaultI18nId;
    }

    /**
     * Despite the parameter name, this matches the exact en_GB text among rows of the given type
     * and returns the first _id or -1. The text is bound as an argument. Empty text returns -1
     * without a query, and null text throws NullPointerException at length().
     */
    public final int getI18nIdByText2(int type, String en_US) {
        int level1 = -1;
        Cursor cursor = null;
        String sql = "select _id, type from i18n where type=" + type + " AND en_GB" + " =?";
        Logger.debug("IS-DBHelper", "getI18nIdByText(String): " + sql);
        if (en_US.length() == 0)
            return -1;
        try {
            cursor = localDb.rawQuery(sql, new String[] {en_US});
            if (cursor.getCount() > 0) {
                cursor.moveToNext();
                level1 = cursor.getInt(0);
                cursor.close();
            } else
                cursor.close();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return level1;
    }

    /**
     * The column is lowercased in SQL but columnText is not, so only lowercase input can match:
     * "animal" matches a stored "Animal", while "Animal" matches nothing. Empty text returns a
     * null cursor.
     */
    public final Cursor queryI18nIdsByColumnText(String colName, String columnText) {
        Cursor cursor = null;
        String sql = "select _id, type, original_id from i18n where LOWER(" + colName + ") =?";
        Logger.debug("IS-DBHelper", "getI18nIdByText(String, String): " + sql);
        if (columnText.length() == 0)
            return cursor;
        try {
            cursor = localDb.rawQuery(sql, new String[] {columnText});
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Returns _id, original_id and the named column for one row; the id is bound as a string
     * argument.
     */
    public final Cursor queryI18nWithColumn(String i18nId, String colName) {
        Cursor cursor = null;
        try {
            cursor = localDb.rawQuery("select _id, original_id, "+ colName +" from i18n where _id=?", new String[] {i18nId});
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    public final Cursor queryI18nRow(int i18nId) {
        Cursor cursor = null;
        try {
            cursor = localDb.rawQuery("select * from i18n where _id=" + i18nId, null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Reads the same row as queryI18nRow, but returns _id, the lowercased text of the lang column
     * and original_id.
     */
    public final Cursor queryI18nLowerById(String lang, int i18nId) {
        Cursor cursor = null;
        try {
            String sql = "select _id, LOWER(" + lang + "), original_id from i18n where _id=" + i18nId;
            cursor = localDb.rawQuery(sql, null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Exact match on the lang column among type 11 rows, returning their original_id values.
     */
    public final Cursor findOriginalIdByText(String text, String lang) {
        Cursor cursor = null;
        try {
            cursor = localDb.rawQuery("select original_id from i18n where " + lang + " =? AND type=11", new String[] {text});
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Reads the named column from every type 11 row that shares this original_id.
     */
    public final Cursor queryI18nColumnByOriginalId(int originalId, String colName) {
        Cursor cursor = null;
        try {
            cursor = localDb.rawQuery("select " + colName + " from i18n where original_id=" + originalId + " AND type=11", null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Finds the _id of i18n rows of a given type that are linked to an original_id.
     */
    public final Cursor findI18nId(int type, int originalId) {
        Cursor cursor = null;
        try {
            cursor = localDb.rawQuery("select _id from i18n where type=" + type + " AND " + ORIGINAL_ID + "=" + originalId, null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Matches only on category1_id; the category2-5 columns are not checked.
     */
    public final Cursor queryClipartsByCategory(int category) {
        String sql = "select * from cliparts where " + CATEGORY1_ID + "=" + category;
        Cursor cursor = null;
        try {
            cursor = localDb.rawQuery(sql, null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * A clipart matches when any of its five tag slots holds the tag; for example, tag 7 builds
     * WHERE tag1_id=7 OR tag2_id=7 OR ... OR tag5_id=7.
     */
    public final Cursor queryClipartsByTag(int tag) {
        String sql = "SELECT * FROM cliparts WHERE tag1_id=" + tag;
        sql += " OR tag2_id=" + tag;
        sql += " OR tag3_id=" + tag;
        sql += " OR tag4_id=" + tag;
        sql += " OR tag5_id=" + tag;
        Cursor cursor = null;
        try {
            cursor = localDb.rawQuery(sql, null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Selects the named i18n columns for up to seven ids and skips any id equal to -1. At least
     * one name and at least one id other than -1 are required, or the substring calls below get a
     * negative end index and throw.
     */
    public final Cursor queryClipartsByIds(ArrayList <String> names, int cate2, int cate3, int cate4, int cate5, int tag2, int tag3, int tag4) {
        Cursor cursor = null;
        String nameString = "";
        // Each name is followed by ", ", and the last two characters are cut off below.
        for (String t : names) {
            nameString += t + ", ";
        }
        // Rows whose _id matches any of the given ids (-1 means unused)
        String ids = "";
        if (cate2 != -1)
            ids += " _id=" + cate2 + " OR ";
        if (cate3 != -1)
            ids += " _id=" + cate3 + " OR ";
        if (cate4 != -1)
            ids += " _id=" + cate4 + " OR ";
        if (cate5 != -1)
            ids += " _id=" + cate5 + " OR ";
        if (tag2 != -1)
            ids += " _id=" + tag2 + " OR ";
        if (tag3 != -1)
            ids += " _id=" + tag3 + " OR ";
        if (tag4 != -1)
            ids += " _id=" + tag4 + " OR ";
        // Example: names [en_US, en_GB], cate2=5 and tag3=9 with the rest -1 give "en_US, en_GB"
        // and " _id=5 OR  _id=9 ", because cutting three characters drops the final "OR ".
        nameString = nameString.substring(0, nameString.length() - 2);
        ids = ids.substring(0, ids.length() - 3);

        try {
            cursor = localDb.rawQuery("select _id, " + nameString + "  from i18n where " + ids, null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Returns every local clipart row; the caller closes the cursor.
     */
    public final Cursor queryAllClipart() {
        String sql = "select * from cliparts";
        Cursor cursor = null;
        try {
            cursor = localDb.rawQuery(sql, null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Returns all type 11 i18n rows as _id and en_GB text.
     */
    public final Cursor queryCategoryI18nAll() {
        String sql = "select _id, " + EN_GB + " from " + TABLE_I18ITEMS + " where type=11";
        Cursor cursor = null;
        try {
            Logger.debug("IS-DBHelper", "getI18nCategoryAll() " + sql);
            cursor = localDb.rawQuery(sql, null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Returns server _id values for the given original; an empty cursor means no server row has
     * it.
     */
    public final Cursor queryServerIdByOriginal(int original) {
        Cursor cursor = null;
        try {
            cursor = serverDb.rawQuery("select _id from cliparts_server where original=" + original, null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Returns the category1_id of every level 2 row, with repeats kept.
     */
    public final Cursor queryLevel2Categories() {
        Cursor cursor = null;
        try {
            cursor = localDb.rawQuery("select category1_id from cliparts where level=2", null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Returns the level 2 rows of one category.
     */
    public final Cursor queryLevel2ClipartsByCategory(int categoryId) {
        Cursor cursor = null;
        try {
            cursor = localDb.rawQuery("select * from cliparts where category1_id=" + categoryId + " AND level=2", null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Returns every local row except those at level 0; rows added by insertClipart at level 10 are
     * included.
     */
    public final Cursor queryNonZeroLevelClipart() {
        Cursor cursor = null;
        try {
            cursor = localDb.rawQuery("select * from cliparts where level<>0", null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Moves one local clipart to a new category1_id; returns true only when a row with that _id
     * was updated.
     */
    public final boolean updateCategory(int category_id, long clipart_id) {
        boolean result = false;
        try {
            ContentValues cv = new ContentValues();
            cv.put(CATEGORY1_ID, category_id);
            if (localDb.update(TABLE_CATEGORIES, cv, "_id=" + clipart_id, null) > 0) {
                result = true;
            } else {
                result = false;
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * queryString is appended right after the table name, so it must begin with a space. For
     * example, " where category1_id=3" yields "select * from cliparts_server where
     * category1_id=3", and an empty string returns every server row.
     */
    public final Cursor searchServerDb(String queryString) {
        String sql = "select * from cliparts_server" + queryString;
        Logger.debug("IS-DBHelper", "searchFromServerDB(): " + sql);
        Cursor cursor = null;
        try {
            cursor = serverDb.rawQuery(sql, null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Returns type 1 rows whose en_US text, lowercased, is exactly 'user'.
     */
    public final Cursor queryUserI18n() {
        Cursor cursor = null;
        try {
            cursor = localDb.rawQuery("select _id from i18n where LOWER(" + EN_US + ") ='user' AND type=1", null);
        }catch (SQLiteException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Removes one i18n row by _id and returns true only when it existed.
     */
    public final boolean deleteI18n(int i18nId) {
        boolean result = false;
        try {
            result = localDb.delete(TABLE_I18ITEMS, I18N_ID + "=" + i18nId, null) > 0;
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        return result;
    }

    public final Cursor queryI18nTableInfo() {
        Cursor cursor = null;
        try {
            cursor = localDb.rawQuery("PRAGMA table_info(i18n)", null);
        }catch (SQLiteException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Looks the name up in sqlite_master with the name bound as an argument. Any schema entry with
     * that name counts, and an exception gives false.
     */
    private boolean tableExists(String tableName) {
        boolean result = false;
        try{
            Cursor cursor = localDb.rawQuery("SELECT * from sqlite_master where name=?", new String[] {tableName});
            if (cursor.getCount() == 0) {
                cursor.close();
                } else {
                cursor.close();
                result = true;
            }
        }catch (SQLiteException e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * Copies from the cliparts.db in the assets folder
     * and copies it to the data directory of the app,
     * then copies from the cliparts_server.db in the assets folder
     * and copies it to the data directory of the app.
     */
    private boolean copyDatabases2(boolean isBackupUpgrade) {
        // Returns true only when both files were copied; any exception, including a missing asset,
        // is logged and gives false.
        boolean result = true;
        InputStream clipartInput = null;
        OutputStream clipartOutput = null;
        Logger.debug("IS-DBHelper", "copyDatabases()");
        try {
            //backup
            final File existingDatabase = new File(context.getDatabasePath(DATABASE_NAME).getPath());
            // The rename keeps the current rows as cliparts_bak.db before the asset copy
            // overwrites cliparts.db.
            if (isBackupUpgrade) {
                // Rename the original file
                final File backedupDatabase = new File(context.getDatabasePath(DATABASE_NAME_BAK).getPath());
                existingDatabase.renameTo(backedupDatabase);
                backedUp = true;
            }
            final AssetManager am = context.getAssets();

            // If this is an upgrade, there is already a folder
            // for the databases. No need to create one,
            // otherwise the next step will give an error
            // when trying to create file
            if (!isBackupUpgrade) {
                final File databaseFile = context.getDatabasePath(DATABASE_NAME);
                final File databaseFolder = new File(databaseFile.getParent());
                databaseFolder.mkdir();
            }
            // The local file is copied before the server file, so if the server copy fails the
            // local file has already been replaced.
            clipartInput = am.open(DB_FILE);
            clipartOutput = new FileOutputStream(context.getDatabasePath(DATABASE_NAME).getPath());;
            copyStream(clipartInput, clipartOutput);
            clipartInput.close();
            clipartOutput.flush();
            clipartOutput.close();

            clipartInput = am.open(DB_FILE_SERVER);
            clipartOutput = new FileOutputStream(context.getDatabasePath(DATABASE_NAME_SERVER).getPath());;
            copyStream(clipartInput, clipartOutput);
            clipartInput.close();
            clipartOutput.flush();
            clipartOutput.close();
            result = true;
        }catch (Exception e) {
            Logger.error("IS-DBHelper", e.getMessage());
            result = false;
        } finally {
            // Streams still referenced after a failure are closed here; on success they were
            // already closed, and a second close has no effect on a Closeable.
            try {
                if (clipartInput != null) {
                    clipartInput.close();
                }
                if (clipartOutput != null)
                    clipartOutput.close();
            } catch (IOException e) {
                Logger.error("IS-DBHelper", e.getMessage());
            }
        }
        return result;
    }

    /**
     * Recover database incase it is broken
     */
    public final boolean recoverDatabase() {
        // Acts only when the i18n or cliparts table is missing: it closes both handles, copies the
        // assets again and reopens through open2(), even if the copy failed. Returns true only for
        // a successful copy, and false when both tables already exist.
        boolean result = false;
        if (!tableExists(TABLE_I18ITEMS) || !tableExists(TABLE_CATEGORIES)) {
            close();
            if (copyDatabases2(false)) {
                final SharedPreferences prefs = context.getSharedPreferences("ideasketch", Context.MODE_PRIVATE);
                final SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("key_clipart_loaded", true);
                editor.commit();
                result = true;
                Logger.debug("IS-DBHelper", "db recovered");
            }
            open2();
        }
        return result;
    }

    public final ClipartDatabase openBackup2(int dbVersion) {
        Logger.debug("IS-DBHelper", "openBackup()");
        // Points localDb at cliparts_bak.db under the caller's version, for example
        // getOldVersion2(), so the backed-up rows can be read; serverDb is not touched.
        localHelper = new DatabaseHelper(this, context, DATABASE_NAME_BAK, dbVersion);
        localDb = localHelper.getWritableDatabase();
        return this;
    }

    public final boolean isNeedToRestore() {
        // True once this instance has moved a local file aside; no method here resets it.
        return backedUp;
    }

    /**
     * Deletes cliparts_bak.db once its user rows are restored.
     */
    public static void restoreDone() {
        // Uses the static context, so an instance must have been constructed before this call.
        context.getDatabasePath(DATABASE_NAME_BAK).delete();
    }

    /**
     * Writes between this and endTransaction() are committed together.
     */
    public final void beginTransaction() {
        // The local transaction starts before the server one, and both handles must be open.
        localDb.beginTransaction();
        serverDb.beginTransaction();
    }

    public final void endTransaction() {
        // Both transactions are marked successful every time, and the local one ends first, so
        // each file commits on its own.
        localDb.setTransactionSuccessful();
        localDb.endTransaction();
        serverDb.setTransactionSuccessful();
        serverDb.endTransaction();
    }

    public static int getOldVersion2() {
        // Returns the static value stored by DatabaseHelper.onUpgrade, which stays 0 until an
        // upgrade is seen in this process.
        Logger.debug("IS-DBHelper", "getOldVersion() " + oldVersion);
        return oldVersion;
    }

    /**
     * Returns the named column's text for an i18n _id: "" for -1 (without a query) or when there
     * is no row, and null if the query throws.
     */
    public final String getI18nText(String colName, long _id) {
        Cursor cursor = null;
        String text = null;
        String sql = "select " + colName + " from " + TABLE_I18ITEMS + " where _id=" + _id;
        Logger.debug("IS-DBHelper", "getI18nByID(): " + sql);
        if (_id == -1)
            return "";
        try {
            cursor = localDb.rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                cursor.moveToNext();
                text = cursor.getString(0);
                cursor.close();
            } else {
                cursor.close();
                text = "";
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Same contract as getI18nText, with the column fixed to en_GB.
     */
    public final String getI18nEnText(long _id) {
        Cursor cursor = null;
        String text = null;
        String sql = "select " + EN_GB + " from " + TABLE_I18ITEMS + " where _id=" + _id;
        Logger.debug("IS-DBHelper", "getI18nEnByID(): " + sql);
        if (_id == -1)
            return "";
        try {
            cursor = localDb.rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                cursor.moveToNext();
                text = cursor.getString(0);
                cursor.close();
            } else {
                cursor.close();
                text = "";
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Copies until read() returns -1 and writes only count bytes because the last read can be
     * short; for example, a 2500-byte asset arrives as 1024, 1024 and 452 bytes.
     */
    private static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[1024];
        int count;
        while (true) {
            count = inputStream.read(buffer);
            if (count == -1)
                break;
            outputStream.write(buffer, 0, count);
        }
    }

}
