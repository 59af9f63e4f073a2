/*
 * Manages a SQLite clip-art database that ships as a prebuilt asset and is copied into the app's
 * database directory. It then serves inserts, updates, deletes and raw queries on the cliparts,
 * cliparts_i18n and i18n tables. open() copies the asset once, guarded by a shared-preference
 * flag, before the inner SQLiteOpenHelper opens the file. When the stored version is below
 * DATABASE_VERSION, onUpgrade renames the existing file to the backup name, copies a fresh asset,
 * and sets mNeedToRestore and the static mOldDbVer. All query methods use the static mDB, so
 * open() or openBackup() must run first, and close() clears it for every instance.
 */
package com.samsung.sec.sketch.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.samsung.sec.sketch.R;
import com.samsung.sec.sketch.data.DBTable.SchemeClipArt;
import com.samsung.sec.sketch.data.DBTable.SchemeClipArtI18n;
import com.samsung.sec.sketch.data.DBTable.SchemeI18N;
import com.samsung.sec.sketch.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DBHelper {

    private static final String TAG = "IS-DBHelper";

    /**
     * copyDatabases and restoreDone build file paths by plain concatenation, so this must end with
     * a slash. It must also be the directory SQLiteOpenHelper uses for DATABASE_NAME, or the
     * copied asset and the opened database would be different files.
     */
    protected static final String DATABASE_PATH = "/data/data/com.samsung.sec.sketch/databases/";
    private static final String DATABASE_NAME = "cliparts.db";
    protected static final String DATABASE_NAME_BACKUP = "cliparts_bak.db";

    /**
     * An installed file with a lower stored version makes getWritableDatabase call onUpgrade,
     * which keeps the old file as backup and writes the asset in its place.
     */
    private static final int DATABASE_VERSION = 8;

    /**
     * Static, so every DBHelper instance shares whichever database was opened last; openBackup()
     * replaces the main handle for all instances until open() runs again.
     */
    protected static SQLiteDatabase mDB;
    private DbOpenHelper mDBHelper;
    private Context mContext;
    /**
     * Written only by copyDatabases on the upgrade path; not static, so only the instance whose
     * open() ran onUpgrade sees true.
     */
    public boolean mNeedToRestore = false;

    /**
     * Static and written only in onUpgrade; it stays 0 when no upgrade ran in this process.
     */
    private static int mOldDbVer = 0;

    public DBHelper(Context context) {
        this.mContext = context;
    }

    /**
     * The asset must be copied before SQLiteOpenHelper opens the file, because otherwise
     * getWritableDatabase creates an empty database through onCreate, which builds no tables. The
     * flag is stored only when the copy succeeded, so a failed copy is retried on the next open().
     */
    public DBHelper open() throws SQLException {
        LogUtil.LogD(TAG, "open()");
        SharedPreferences pref = mContext.getSharedPreferences("ideasketch", Context.MODE_PRIVATE);
        if (!pref.getBoolean("key_clipart_loaded", false)) {

            LogUtil.LogD(TAG, "open() start to copy clipart files and a database file");

            if (copyDatabases(false)) {
                // clipart loaded
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("key_clipart_loaded", true);
                editor.commit();
            }
        }

        // getWritableDatabase runs onUpgrade when the stored version is below DATABASE_VERSION and
        // onDowngrade when it is above.
        mDBHelper = new DbOpenHelper(mContext, DATABASE_NAME, null, DATABASE_VERSION);
        mDB = mDBHelper.getWritableDatabase();

        return this;
    }

    /**
     * Opens the file copyDatabases(true) renamed aside. A version above the file's stored one runs
     * onUpgrade, which calls copyDatabases(true) and replaces the main database again; a lower one
     * runs onDowngrade, which does nothing.
     */
    public DBHelper openBackup(int version) throws SQLException {

        LogUtil.LogD(TAG, "openBackup()");

        mDBHelper = new DbOpenHelper(mContext, DATABASE_NAME_BACKUP, null, version);
        mDB = mDBHelper.getWritableDatabase();

        return this;

    }

    /**
     * Closes the shared static handle, so it closes the database for every instance; mDB is null
     * afterwards, so query methods and a second close() throw NullPointerException until open()
     * runs.
     */
    public void close() {
        this.mDB.close();
        mDB = null;
    }

    /**
     * Non-static inner class so its callbacks can reach mContext, copyDatabases and mNeedToRestore
     * of the enclosing DBHelper.
     */
    private class DbOpenHelper extends SQLiteOpenHelper {

        private static final String TAG = "IS-DbOpenHelper";

        public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        /**
         * Creates no tables: the schema is expected to come from the copied asset, so a database
         * created here stays empty until checkToNeedRecover copies the asset over it.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            LogUtil.LogD(TAG, "onCreate()");
        }

        /**
         * An empty override keeps SQLiteOpenHelper from throwing when the stored version is higher
         * than requested, so the newer file is opened as it is.
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion){
            LogUtil.LogD(TAG, "onDowngrade() skip");
            return;
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            LogUtil.LogD(TAG, "onUpgrade()" + oldVersion + "," + newVersion);

            mOldDbVer = oldVersion;

            if (copyDatabases(true)) {
                // clipart loaded
                SharedPreferences pref = mContext.getSharedPreferences("ideasketch", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("key_clipart_loaded", true);
                editor.commit();

                LogUtil.LogD(TAG, "upgraded");
            }
        }
    }


    public int getOldVersion() {
        LogUtil.LogD(TAG, "getOldVersion() " + mOldDbVer);
        return mOldDbVer;
    }

    /**
     * Reflects only this instance's field, so another DBHelper created after the upgrade reads
     * false.
     */
    public boolean isNeedToRestore() {
        LogUtil.LogD(TAG, "isNeedToRestore() " + mNeedToRestore );
        return mNeedToRestore;
    }

    /**
     * Deletes cliparts_bak.db if present and clears mNeedToRestore; the delete result is ignored,
     * so the flag reads false even if the file remains.
     */
    public void restoreDone() {
        LogUtil.LogD(TAG, "restoreDone()");
        File fdel = new File(DATABASE_PATH + DATABASE_NAME_BACKUP);

        if (fdel.exists()) {
            fdel.delete();
        }
        mNeedToRestore = false;

    }

    /**
     * Needs mDB open. If the i18n or cliparts table is missing, for example after onCreate made an
     * empty file, the asset is copied over the database file; mDB is not reopened here. Returns
     * true only when that copy happened, and false both when the tables exist and when the copy
     * fails.
     */
    public boolean checkToNeedRecover() {
        boolean bChecked = false;
        
        // Short-circuit: cliparts is looked up only when i18n exists.
        boolean checked = checkTable("i18n") && checkTable("cliparts");
              
        if (checked == false) {
            if (copyDatabases(false)) {
                // clipart loaded
                bChecked = true;
                SharedPreferences pref = mContext.getSharedPreferences("ideasketch", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("key_clipart_loaded", true);
                editor.commit();
                
                LogUtil.LogD(TAG, "db recovered");
            }
        }        

        return bChecked;
    }

    /**
     * sqlite_master lists tables, indexes, views and triggers, so any schema object with this name
     * counts. The name is concatenated into the SQL text. Returns false both when nothing matches
     * and when the query throws.
     */
    public boolean checkTable(String tablename) {
        boolean bCheck = false;
        try {
            String queryString = "SELECT * from sqlite_master where name='" + tablename + "'";
            Cursor result = mDB.rawQuery(queryString, null);

            int count = result.getCount();

            if (count == 0) {
                result.close();
            } else {
                result.close();
                bCheck = true;
            }

        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return bCheck;
    }

    /**
     * Text overload for cliparts_i18n, chosen when name, categories and tags are Strings. Returns
     * the new row id, or -1 when SQLiteDatabase.insert reports failure or throws.
     */
    public long insertColumn(int level, String name, int number, String category1, String category2, String category3,
            String category4, String category5, String tag1, String tag2, String tag3, String tag4, String tag5,
            String path) {

        LogUtil.LogD(TAG, "insertColumn() 1 cliparts_i18n");

        long rowID = -1;

        ContentValues values = new ContentValues();
        values.put(SchemeClipArtI18n.LEVEL, level);
        values.put(SchemeClipArtI18n.NAME, name);
        values.put(SchemeClipArtI18n.NUMBER, number);
        values.put(SchemeClipArtI18n.CATEGORY1, category1);
        values.put(SchemeClipArtI18n.CATEGORY2, category2);
        values.put(SchemeClipArtI18n.CATEGORY3, category3);
        values.put(SchemeClipArtI18n.CATEGORY4, category4);
        values.put(SchemeClipArtI18n.CATEGORY5, category5);

        values.put(SchemeClipArtI18n.TAG1, tag1);
        values.put(SchemeClipArtI18n.TAG2, tag2);
        values.put(SchemeClipArtI18n.TAG3, tag3);
        values.put(SchemeClipArtI18n.TAG4, tag4);
        values.put(SchemeClipArtI18n.TAG5, tag5);

        values.put(SchemeClipArtI18n.PATH, path);

        try {
            LogUtil.LogD(TAG, "insertColumn()2 cliparts_i18n");
            rowID = mDB.insert(SchemeClipArtI18n._TABLENAME, null, values);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return rowID;
    }

    /**
     * All-int overload for cliparts. The original column is not set, so it stays null in new rows.
     * Returns the new row id or -1.
     */
    public long insertColumn(int level, int name, int number, int category1, int category2, int category3,
            int category4, int category5, int tag1, int tag2, int tag3, int tag4, int tag5, String path) {

        LogUtil.LogD(TAG, "insertColumn() 1");

        long rowID = -1;

        ContentValues values = new ContentValues();
        values.put(SchemeClipArt.LEVEL, level);
        values.put(SchemeClipArt.NAME, name);
        values.put(SchemeClipArt.NUMBER, number);
        values.put(SchemeClipArt.CATEGORY1_ID, category1);
        values.put(SchemeClipArt.CATEGORY2_ID, category2);
        values.put(SchemeClipArt.CATEGORY3_ID, category3);
        values.put(SchemeClipArt.CATEGORY4_ID, category4);
        values.put(SchemeClipArt.CATEGORY5_ID, category5);

        values.put(SchemeClipArt.TAG1_ID, tag1);
        values.put(SchemeClipArt.TAG2_ID, tag2);
        values.put(SchemeClipArt.TAG3_ID, tag3);
        values.put(SchemeClipArt.TAG4_ID, tag4);
        values.put(SchemeClipArt.TAG5_ID, tag5);

        values.put(SchemeClipArt.PATH, path);

        try {
            LogUtil.LogD(TAG, "insertColumn()2");
            rowID = mDB.insert(SchemeClipArt._TABLENAME, null, values);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return rowID;
    }

    /**
     * Pairs the i-th entry of languageList with the column named by the i-th entry of
     * R.array.locale_string_array; with locales A and B and list ["x","y"], the row gets A=x and
     * B=y. The list must not be longer than the array, or locales[idx] throws
     * ArrayIndexOutOfBoundsException.
     */
    public long insertColumnI18n(int type, ArrayList<String> languageList) {
        long rowID = -1;
        
        final String locales[] = mContext.getResources().getStringArray(R.array.locale_string_array);

        ContentValues values = new ContentValues();
        values.put("type", type);
        
        for (int idx = 0; idx < languageList.size(); idx++) {            
            values.put(locales[idx], languageList.get(idx));
        }

        try {
            rowID = mDB.insert(SchemeI18N._TABLENAME, null, values);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return rowID;
    }

    /**
     * Sets category1_id of the row with _id rowID to i; true only when at least one row changed,
     * false for an unknown id or a thrown SQLiteException.
     */
    public boolean updateClipArt(int i, long rowID) {
        boolean bRet = false;
        try {
            ContentValues values = new ContentValues();
            values.put(SchemeClipArt.CATEGORY1_ID, i);
            int nRow = mDB.update(SchemeClipArt._TABLENAME, values, SchemeClipArt._ID + "=" + rowID, null);
            if (nRow > 0)
                bRet = true;
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return bRet;
    }

    /**
     * Removes the whole cliparts row whose _id equals rowID; true only if a row was deleted.
     */
    public boolean deleteColumn(long rowID) {
        boolean bRet = false;
        try {
            int nRow = mDB.delete(SchemeClipArt._TABLENAME, SchemeClipArt._ID + "=" + rowID, null);
            if (nRow > 0)
                bRet = true;
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return bRet;
    }

    /**
     * Returns every cliparts row, or null if the query throws; the caller owns the cursor and must
     * close it.
     */
    public Cursor getAllClipArt() {
        Cursor cursorClipart = null;
        try {
            StringBuilder querybuilder = new StringBuilder();
            querybuilder.append("select * from ").append(SchemeClipArt._TABLENAME);
            cursorClipart = mDB.rawQuery(querybuilder.toString(), null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return cursorClipart;
    }

    /**
     * The id must exist: with no match, moveToNext leaves the cursor past the end and getString
     * throws CursorIndexOutOfBoundsException, which the SQLiteException handler does not catch.
     */
    public String getClipArtPath(int nID) {
        String ret = null;
        try {
            StringBuilder querybuilder = new StringBuilder();
            querybuilder.append("select ").append(SchemeClipArt.PATH).append(" from ").append(SchemeClipArt._TABLENAME)
                    .append(" where ").append(SchemeClipArt._ID).append("=").append(nID);
            Cursor cursorClipart = mDB.rawQuery(querybuilder.toString(), null);
            cursorClipart.moveToNext();
            ret = cursorClipart.getString(0);
            cursorClipart.close();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Rows whose category1_id equals nID; null if the query throws, and the caller closes the
     * cursor.
     */
    public Cursor getClipArtsWithC1(int nID) {
        Cursor cursorClipart = null;
        try {
            StringBuilder querybuilder = new StringBuilder();
            querybuilder.append("select * from ").append(SchemeClipArt._TABLENAME).append(" where ")
                    .append(SchemeClipArt.CATEGORY1_ID).append("=").append(nID);
            cursorClipart = mDB.rawQuery(querybuilder.toString(), null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return cursorClipart;
    }

    /**
     * Returns only _id and path for rows whose level is not 0, so level-0 rows are excluded.
     */
    public Cursor getClipArtsUserItems() {
        Cursor c = null;
        try {
            StringBuilder querybuilder = new StringBuilder();
            querybuilder.append("select ").append(SchemeClipArt._ID).append(", ").append(SchemeClipArt.PATH).append(" from ")
                    .append(SchemeClipArt._TABLENAME)
                    
                    .append(" where ")                    
                    .append(SchemeClipArt.LEVEL).append("<>0");
                            
            c = mDB.rawQuery(querybuilder.toString(), null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return c;
    }

    /**
     * language is a column name pasted into the SQL. Three outcomes: -1 returns "" without
     * querying, no matching row returns "", and an SQL error such as an unknown column returns
     * null.
     */
    public String getI18nByID(String language, long i18n_id) {
        String ret = "";

        String query = "select " + language + " from " + SchemeI18N._TABLENAME + " where " + SchemeI18N._ID + "=" + i18n_id;        
        LogUtil.LogD(TAG, "getI18nByID(): " + query);
        
        if (i18n_id == -1) {
            ret = "";
        } else {
            try {
                Cursor c = mDB.rawQuery(query, null);

                if (c.getCount() > 0) {
                    c.moveToNext();
                    ret = c.getString(0);
                }
                c.close();
            } catch (SQLiteException e) {
                e.printStackTrace();
                ret = null;
            }
        }
        
        return ret;
    }

    /**
     * Same level <> 0 filter as getClipArtsUserItems, but returns all columns.
     */
    public Cursor getClipArtsCustomItems() {
        Cursor c = null;
        try {
            StringBuilder querybuilder = new StringBuilder();
            querybuilder.append("select * from ").append(SchemeClipArt._TABLENAME).append(" where ")
                    .append(SchemeClipArt.LEVEL).append("<>").append(0);
            c = mDB.rawQuery(querybuilder.toString(), null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return c;
    }

    /**
     * Same three outcomes as getI18nByID, with the column fixed to en_GB.
     */
    public String getI18nEnByID(long i18n_id) {
        String ret = "";

        String query = "select en_GB from " + SchemeI18N._TABLENAME + " where " + SchemeI18N._ID + "=" + i18n_id;
        
        LogUtil.LogD(TAG, "getI18nEnByID(): " + query);

        if (i18n_id== -1) {
            ret = "";
        } else {
            try {                
                Cursor c = mDB.rawQuery(query, null);

                if (c.getCount() > 0) {
                    c.moveToNext();
                    ret = c.getString(0);
                }
                c.close();
            } catch (SQLiteException e) {
                e.printStackTrace();
                ret = null;
            }
        }
        
        return ret;
    }

    /**
     * Exact, bound-argument match on en_GB; returns the first matching _id, or -1 for empty text,
     * no match or an SQL error. A null text throws NullPointerException at length().
     */
    public int getI18nIdByText(String text) {
        int ret = -1;

        String query = "select " + SchemeI18N._ID + " from " + SchemeI18N._TABLENAME + " where " + "en_GB" + " =?";
        LogUtil.LogD(TAG, "getI18nIdByText(): " + query);
        if (text.length() == 0) {
            ret = -1;
        } else {
            try {
                Cursor c = mDB.rawQuery(query, new String[] { text });

                if (c.getCount() > 0) {
                    c.moveToNext();
                    ret = c.getInt(0);
                }
                c.close();
            } catch (SQLiteException e) {
                e.printStackTrace();
                ret = -1;
            }
        }
        
        return ret;
    }

    public Cursor getI18nColumnList() {
        Cursor c = null;
        try {
            String sql = "PRAGMA table_info(" + SchemeI18N._TABLENAME + ")";
            c = mDB.rawQuery(sql, null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return c;
    }

    /**
     * Returns the lowercased value of one column for a single i18n row; the column name is
     * concatenated into the SQL.
     */
    public Cursor getI18nID(String collumn, int i18n_id) {
        Cursor c = null;
        try {

            String sql = "select LOWER(" + collumn + ") from " + SchemeI18N._TABLENAME + " where " + SchemeI18N._ID + "=" + i18n_id; 
            c = mDB.rawQuery(sql, null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return c;
    }
    
    /**
     * Type 12 marks user-category rows. Returns the _id of the first such row, or -1 when there is
     * none or the query fails.
     */
    public int getI18UserCategoryID() {
        int ret = -1;

        // type 12: user category
        String query = "select " + SchemeI18N._ID + " from " + SchemeI18N._TABLENAME + " where type=" + 12;

        try {
            

            Cursor c = mDB.rawQuery(query, null);

            if (c.getCount() > 0) {
                c.moveToNext();
                ret = c.getInt(0);
                c.close();
            } else {
                c.close();
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
            ret = -1;
        }

        return ret;
    }

    /**
     * Like getI18nID(String, int), but also returns _id as the first column.
     */
    public Cursor getI18UserCategoryName(String collumn, int i18n_id) {        
        Cursor c = null;
        try {

            String sql = "select " + SchemeI18N._ID + ", LOWER(" + collumn + ") from " + SchemeI18N._TABLENAME + " where " + SchemeI18N._ID
                    + "=" + i18n_id;
            c = mDB.rawQuery(sql, null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return c;
    }

    /**
     * Type-1 rows whose en_US value, lowercased, is exactly user.
     */
    public Cursor getI18UserItemID() {
        Cursor c = null;
        try {

            String sql = "select " + SchemeI18N._ID + " from " + SchemeI18N._TABLENAME + " where LOWER(en_US) ='user' AND " 
                    + "type=" + 1;
            
            c = mDB.rawQuery(sql, null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return c;
    }
    
    /**
     * The id must exist, or getString on an unpositioned cursor throws outside the SQLiteException
     * handler.
     */
    public String getI18CategoryName(int id) {
        String ret = null;
        
        String sql = "select " + "en_US" + " from " + SchemeI18N._TABLENAME + " where " + SchemeI18N._ID + "=" + id;

        try {
            Cursor c = mDB.rawQuery(sql, null);
            c.moveToNext();
            ret = c.getString(0);
            c.close();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Runs the same type-12 query as getI18UserCategoryID, but needs at least one such row to
     * exist, for the same cursor reason as getI18CategoryName.
     */
    public int getI18CategoryId(String collumn) {
        int ret = -1;

        String sql = "select " + SchemeI18N._ID + " from " + SchemeI18N._TABLENAME + " where type=" + 12;

        try {
            Cursor c = mDB.rawQuery(sql, null);
            c.moveToNext();
            ret = c.getInt(0);
            c.close();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * _id and en_GB of every type-11 row; null if the query throws.
     */
    public Cursor getI18nCategoryAll() {
        Cursor c = null;
        try {
            
            String sql = "select " + SchemeI18N._ID + ", " + "en_GB" + " from " + SchemeI18N._TABLENAME + " where type"
                    + "=" + 11;
            
            LogUtil.LogD(TAG, "getI18nCategoryAll() " + sql);
            c = mDB.rawQuery(sql, null);
            
        } catch (SQLiteException e) {

            e.printStackTrace();
        }
        return c;
    }

    public Cursor getI18nID(ArrayList<String> language_list) {
        Cursor c = null;

        String language = "";
        for (String lan : language_list) {
            language += (language.length() > 0 ? "), LOWER(" : "") + lan;
        }

        try {
            StringBuilder querybuilder = new StringBuilder();            
            querybuilder.append("select ").append(SchemeI18N._ID).append(", LOWER(").append(language).append(")");            
            querybuilder.append( " from ").append(SchemeI18N._TABLENAME);
            
            c = mDB.rawQuery(querybuilder.toString(), null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return c;
    }

    /**
     * Substring search over several language columns. For [en_GB, en_US] and str "ab", the select
     * list is "en_GB, en_US" and the filter is " LOWER(en_GB) like ? OR  LOWER(en_US) like ? ",
     * with args ["%ab%", "%ab%"]: one bound argument per placeholder.
     */
    public Cursor getI18nID(ArrayList<String> language_list, String str) {
        Cursor c = null;

        String language = "";
        String data = "";
        String[] args = new String[language_list.size()];
        int idx = 0;
        for (String lan : language_list) {
            language += lan + ", ";
            data += " LOWER(" + lan + ") like ?" + " OR ";
            args[idx++] = "%" + str + "%";
        }

        // Strips the trailing ", " and "OR "; an empty list makes both substring calls throw
        // StringIndexOutOfBoundsException, so the list must be non-empty.
        language = language.substring(0, language.length() - 2);
        data = data.substring(0, data.length() - 3);

        try {
            StringBuilder querybuilder = new StringBuilder();            
            querybuilder.append("select ").append(SchemeI18N._ID).append(", ").append(language).append( " ");            
            querybuilder.append( " from ").append(SchemeI18N._TABLENAME).append( " where ").append(data);

            c = mDB.rawQuery(querybuilder.toString(), args);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return c;
    }

    /**
     * Builds an OR of _id equalities, skipping any id equal to -1; with name_id 5, c1_id 9 and the
     * rest -1, the filter is " _id=5 OR  _id=9 ". The list and at least one id must be non-empty,
     * or the substring calls throw. Rows come back once each, in table order, not argument order.
     */
    public Cursor getI18nStrings(ArrayList<String> language_list, int name_id, int c1_id, int t1_id, int t2_id, int t3_id, int t4_id, int t5_id  ) {
        Cursor cursor = null;

        String language = "";
        for (String lan : language_list) {
            language += lan + ", ";            
        }
        
        String data = "";
        if(name_id!=-1) {
            data += " _id=" + name_id + " OR ";
        }
        if(c1_id!=-1) {
            data += " _id=" + c1_id + " OR ";            
        }
        if(t1_id!=-1) {
            data += " _id=" + t1_id + " OR ";            
        }
        if(t2_id!=-1) {
            data += " _id=" + t2_id + " OR ";
        }
        if(t3_id!=-1) {
            data += " _id=" + t3_id + " OR ";
        }
        if(t4_id!=-1) {
            data += " _id=" + t4_id + " OR ";
        }
        if(t5_id!=-1) {
            data += " _id=" + t5_id + " OR ";
        }
        
        language = language.substring(0, language.length() - 2);
        data = data.substring(0, data.length() - 3);

        try {
            StringBuilder querybuilder = new StringBuilder();            
            querybuilder.append("select ").append(SchemeI18N._ID).append(", ").append(language).append( " ");            
            querybuilder.append( " from ").append(SchemeI18N._TABLENAME).append( " where ").append(data);
            
            cursor = mDB.rawQuery(querybuilder.toString(), null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Matches one row only when _id equals cat_id and the lowercased column equals category.
     * category is not lowercased here, so it must already be lowercase to match. The logged query
     * text differs from the executed one.
     */
    public Cursor getI18nInCategory(String language, int cat_id, String category) {
        Cursor cursor = null;
        LogUtil.LogD(TAG, "getI18nIDs() " + language);
        LogUtil.LogD(TAG, "getI18nIDs() " + "select " + SchemeI18N._ID + ", " + language + "  from " + SchemeI18N._TABLENAME
                + " where " + SchemeI18N._ID + "=" + cat_id + " AND " + language + "=" + "\"" + category + "\"");
        try {
            String query = "select " + SchemeI18N._ID + ", " + language + "  from " + SchemeI18N._TABLENAME + " where " + SchemeI18N._ID + "=" 
                    + cat_id + " AND LOWER(" + language + ")=?";
            cursor = mDB.rawQuery(query, new String[] { String.valueOf(category) });
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    
    /**
     * Returns true only if the whole copy finished; any exception is logged and yields false.
     */
    private boolean copyDatabases(boolean upgrade) {
        AssetManager assetmanager;
        InputStream is;
        File dir;
        OutputStream os;

        LogUtil.LogD(TAG, "copyDatabases()");

        boolean bRet = true;

        try {
            File file = new File(DATABASE_PATH + DATABASE_NAME);

            // create backup if old db exist.
            if (upgrade) {

                File fileBackup = new File(DATABASE_PATH + DATABASE_NAME_BACKUP);

                // mNeedToRestore is set even if renameTo returns false.
                file.renameTo(fileBackup);

                mNeedToRestore = true;
            }

            assetmanager = mContext.getAssets();
            dir = new File(DATABASE_PATH);
            // mkdir creates only the last directory level and returns false when it already
            // exists; that result is ignored.
            dir.mkdir();

            is = assetmanager.open("databases/" + DATABASE_NAME);
            // FileOutputStream truncates an existing cliparts.db before the asset bytes are
            // written.
            os = new FileOutputStream(DATABASE_PATH + DATABASE_NAME);

            copyFile(is, os);

            is.close();
            os.flush();
            os.close();

        } catch (Exception e) {
            LogUtil.LogE(TAG, e.getMessage());
            bRet = false;
        }

        return bRet;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1 at end of stream; it closes neither stream,
     * so the caller does.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;

        // read may return fewer bytes than the buffer holds, so only read bytes are written; a
        // 2500-byte asset is written as 1024, 1024 and 452.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

}
