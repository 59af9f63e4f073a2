/*
 * Keeps the clip art catalogue in memory as a lazily created singleton. A database helper supplies
 * category and clip art rows, and a background task loads them into shared lists that search,
 * category browsing and deletion then read and change. Every change to the database or image files
 * ends with updateStorage, which clears the lists and reruns the loader; registered listeners hear
 * onFinishDBRefresh once the reload completes on the main thread. The query methods call the
 * helper directly, so openDB must have run first; the loader opens it itself. User clip art is
 * saved as PNG under the public Pictures folder, with 164-pixel thumbnails in app-private storage.
 */
package com.samsung.sec.sketch.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;

import com.samsung.sec.sketch.R;
import com.samsung.sec.sketch.config.IdeaSketchConfig;
import com.samsung.sec.sketch.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class ClipArtStorage {
    private static final String TAG = "IS-ClipArtStorage";

    /**
     * Single shared instance, created by the first getInstance call and cleared by removeInstance.
     */
    private static ClipArtStorage instance = null;

    /**
     * Listeners notified after each reload; add does not check for duplicates, so a listener
     * registered twice fires twice.
     */
    private ArrayList<OnDBUpdateListener> mDbListener = null;
    private ArrayList<ClipArt> mClipArtList = null; // 클립아트 전체 리스트 정보
    private ArrayList<ClipArtInfo> mClipArtInfoList = null; // 클립아트 전체 리스트
                                                                     // 정보, 레벨 구분 X
    private ArrayList<Category> mCategoryList = null;
    /**
     * Reused buffer filled by getClipArtListWithCategoryID; each call clears it, so a list
     * returned earlier changes under its caller.
     */
    private ArrayList<ClipArt> mCategoryClipArtList = null;
    private ArrayList<ClipArt> mResultClipArtList = null; // 입력된 검색어와 매칭되는 클립아트
                                                                   // 리스트 정보

    private Context mContext = null;

    /**
     * Null until openDB or the loader task opens it, and set back to null by closeDB.
     */
    private DBHelper mDBHelper;

    private ClipartLoaderAsyncTask mLoaderAsyncTask;

    public interface OnDBUpdateListener {
        public void onFinishDBRefresh();
    }

    /**
     * Only the context from the first call is kept; later calls return the existing instance and
     * ignore their argument.
     */
    public static ClipArtStorage getInstance(Context context) {
        if (instance == null)
            instance = new ClipArtStorage(context);

        return instance;
    }

    private ClipArtStorage(Context context) {
        mContext = context;
        mClipArtList = new ArrayList<ClipArt>();
        mClipArtInfoList = new ArrayList<ClipArtInfo>();
        mCategoryList = new ArrayList<Category>();
        mCategoryClipArtList = new ArrayList<ClipArt>();
        mResultClipArtList = new ArrayList<ClipArt>();
        mDbListener = new ArrayList<ClipArtStorage.OnDBUpdateListener>();
    }

    /**
     * Clears the lists before dropping them, so callers still holding references see them empty,
     * then clears the static reference so the next getInstance builds a fresh storage. The helper
     * is not closed here; closeDB does that.
     */
    public void removeInstance() {
        LogUtil.LogD(TAG, "removeInstance()");
        if (instance != null) {
            resetStorage();
            mClipArtList = null;
            mClipArtInfoList = null;
            mCategoryList = null;
            mCategoryClipArtList = null;
            mResultClipArtList = null;

            if (mDbListener != null) {
                mDbListener.clear();
            }

            mDbListener = null;
            instance = null;
        }
    }

    /**
     * Empties the lists in place rather than replacing them, so references returned by the getters
     * stay the same objects; the null checks cover the state after removeInstance.
     */
    public void resetStorage() {
        LogUtil.LogD(TAG, "resetStorage()");

        if (mClipArtList != null) {
            mClipArtList.clear();
        }
        if (mClipArtInfoList != null) {
            mClipArtInfoList.clear();
        }
        if (mCategoryList != null) {
            mCategoryList.clear();
        }
        if (mCategoryClipArtList != null) {
            mCategoryClipArtList.clear();
        }
        if (mResultClipArtList != null) {
            mResultClipArtList.clear();
        }
    }

    /**
     * The lists stay empty from here until the loader task refills them, so readers during a reload
     * see no clip art.
     */
    public synchronized void updateStorage() {
        resetStorage();

        LogUtil.LogD(TAG, "updateStorage() execute");
        mLoaderAsyncTask = new ClipartLoaderAsyncTask();
        // The parameters are unused by the task; onPreExecute runs on the calling thread before
        // execute returns.
        mLoaderAsyncTask.execute(null, null, null);
    }

    /**
     * A second call while open does nothing, so one helper is shared by the loader task and every
     * query method.
     */
    public void openDB() {
        LogUtil.LogD(TAG, "openDB()");

        if (mDBHelper != null) {
            LogUtil.LogD(TAG, "db already opened");
        } else {
            mDBHelper = new DBHelper(mContext);
            mDBHelper.open();
        }
    }

    public void closeDB() {
        if (mDBHelper != null) {
            mDBHelper.close();
            mDBHelper = null;
        }
    }

    public ArrayList<ClipArt> getResultClipArtList() {
        return mResultClipArtList;
    }

    /**
     * Shallow copy, so the caller can filter or reorder categories without changing the shared
     * list; the Category objects themselves are shared.
     */
    public ArrayList<Category> initResultCategoryList() {
        return new ArrayList<Category>(mCategoryList);
    }

    public ArrayList<Category> getCategoryList() {
        return mCategoryList;
    }

    /**
     * Maps each row of one category to a ClipArtInfo with the other four category slots fixed at
     * -1, wraps it in a ClipArt, and closes the cursor before returning.
     */
    public ArrayList<ClipArt> getClipArtListWithCategoryID(int c1) {
        Cursor c = mDBHelper.getClipArtsWithC1(c1);
        mCategoryClipArtList.clear();
        while (c.moveToNext()) {
            // Columns are looked up by name, so this does not depend on column order; the loader
            // task uses the same mapping.
            ClipArtInfo clipArt = new ClipArtInfo(
                    c.getInt(c.getColumnIndex("_id")),
                    c.getInt(c.getColumnIndex("original")),
                    c.getInt(c.getColumnIndex("level")),
                    c.getInt(c.getColumnIndex("name")),
                    c.getInt(c.getColumnIndex("number")),
                    c.getInt(c.getColumnIndex("category1_id")),
                    -1,
                    -1,
                    -1,
                    -1,
                    c.getInt(c.getColumnIndex("tag1_id")),
                    c.getInt(c.getColumnIndex("tag2_id")),
                    c.getInt(c.getColumnIndex("tag3_id")),
                    c.getInt(c.getColumnIndex("tag4_id")),
                    c.getInt(c.getColumnIndex("tag5_id")),
                    c.getString(c.getColumnIndex("path"))
                    );
            mCategoryClipArtList.add(new ClipArt(clipArt, mContext));
        }
        c.close();
        return mCategoryClipArtList;
    }

    /**
     * Passes the filters straight to the helper; the cursor is not closed here, so the caller must
     * close it.
     */
    public Cursor getI18nList(ArrayList<String> columns, int id, int c1, int t1,
            int t2, int t3, int t4, int t5) {
        Cursor c = mDBHelper.getI18nStrings(columns, id, c1, t1, t2, t3, t4, t5);
        return c;
    }

    public Cursor getI18nList(ArrayList<String> columns, String lang) {
        Cursor c = mDBHelper.getI18nID(columns, lang);
        return c;
    }

    public Cursor getI18nInCategory(String column, int c1, String str) {
        return mDBHelper.getI18nInCategory(column, c1, str);
    }

    /**
     * Looks up the name for a clip art id in the language set in
     * IdeaSketchConfig.HANDWRITING_LANGUAGE.
     */
    public String getImageName(long id) {
        String name = mDBHelper.getI18nByID(
                IdeaSketchConfig.HANDWRITING_LANGUAGE, id);
        return name;
    }

    /**
     * Level 0 entries are skipped entirely and stay on disk, in the database and in the results.
     * For others the image and thumbnail go first, then the database row, then the in-memory
     * match; one reload runs after the whole batch.
     */
    public void deleteClipArts(ArrayList<ClipArt> clipartDeleteList) {
        for (ClipArt clipart : clipartDeleteList) {
            if (clipart.getInfo().level == 0) continue;
            deleteClipArtFile(clipart.getInfo().path, clipart.getInfo().level);
            mDBHelper.deleteColumn(clipart.getInfo()._id);
            // contains and remove use ClipArt equality; keeping the result list in step lets a
            // search view drop the item before the reload finishes.
            if (mResultClipArtList != null && mResultClipArtList.contains(clipart)) {
                LogUtil.LogD(TAG, "deleteClipArts "
                        + clipart.getInfo().path);
                mResultClipArtList.remove(clipart);
            }
        }

        updateStorage();
    }

    /**
     * Derives the thumbnail location from the image's file name, as makeUserThumbnail builds it:
     * for level 2 a path ending in user_3.png maps to files/thumbnail/user_3_th.png, otherwise to
     * files/userthumb/user_3.png. Delete results are ignored, so a missing file is not an error.
     */
    public void deleteClipArtFile(String path, int level) {
        String thumb;
        String[] tokens = path.split("/");
        String filename = tokens[tokens.length - 1];
        if (level == 2) {
            thumb = mContext.getFilesDir() + "/thumbnail/"
                    + filename.substring(0, filename.lastIndexOf(".")) + "_th.png";
        } else {
            thumb = mContext.getFilesDir() + "/userthumb/"+ filename;
        }

        LogUtil.LogD(TAG, "deleteClipArtFile path:" + path);
        LogUtil.LogD(TAG, "deleteClipArtFile thumb:" + thumb);
        File file = new File(path);
        file.delete();
        file = new File(thumb);
        file.delete();
    }

    /**
     * Matching uses the lowercased term. The result list is replaced only when the term has no
     * double quote or backslash; otherwise the previous results stay and false is returned. True
     * means at least one clip art matched.
     */
    public boolean checkToSeachField(String keys) {
        boolean ret = false;

        String lowercase = keys.toLowerCase();
        if (lowercase.contains("\"") == false && lowercase.contains("\\") == false) {
            mResultClipArtList.clear();

            for (ClipArt clipart : mClipArtList) {
                if (clipart.isMatched(lowercase)) {
                    mResultClipArtList.add(clipart);
                }
            }

            LogUtil.LogD(TAG, "checkToSeachField() mResultClipArtList size: " + mResultClipArtList.size() + "," + mClipArtList.size());

            if (mResultClipArtList.size() > 0) {
                ret = true;
            }
        } else {
            LogUtil.LogD(TAG, "checkToSeachField() ignore "
                            + lowercase);
        }
        return ret;
    }

    /**
     * Writes the bitmap as the next user_N.png in Pictures/IdeaSketch, inserts a row pointing to
     * it in the given category and writes its thumbnail. A .nomedia file is requested each time;
     * createNewFile leaves an existing one alone.
     */
    public void addClipArt(Bitmap bitmap, Category category, int level) {
        LogUtil.LogD(TAG, "addClipArt "
                + category.name);
        Cursor c = null;
        LogUtil.LogD(TAG, "addClipArt () external storage "+Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+"/", "IdeaSketch");
        if(!dir.isDirectory()){
            dir.mkdirs();
        }
        try {
            File file = new File(dir, ".nomedia");
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // The first column of the first row becomes the new row's name id, and the cursor's
            // row count is passed as its number.
            c = mDBHelper.getI18UserItemID();
            c.moveToNext();
            int name = c.getInt(0);
            LogUtil.LogD(TAG, "addClipArt1 " + name);
            SharedPreferences pref = mContext.getSharedPreferences("ideasketch", Context.MODE_PRIVATE);
            // The counter starts at 1 and is bumped before the file is written: with the counter
            // at 4 the file is user_4.png and 5 is stored. It is saved even if writing fails, so
            // numbers are not reused.
            int randomInt = pref.getInt("user_clipart_count", 1);
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+"/IdeaSketch/user_" + randomInt + ".png";
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("user_clipart_count", randomInt+1);
            editor.commit();

            LogUtil.LogD(TAG, "addClipArt2 " + path);
            // Only an image that was written gets a row, a thumbnail and a reload.
            if (makeUserClipArt(bitmap, path)) {
                mDBHelper.insertColumn(10, name, c.getCount(),
                        category.id,
                        -1, -1, -1, -1, -1, -1, -1, -1, -1, path);

                // The thumbnail is keyed by file name only, the same name deleteClipArtFile
                // derives from the stored path.
                makeUserThumbnail(bitmap, "user_" + randomInt + ".png", level);

                updateStorage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (c != null) {
            c.close();
        }
    }

    /**
     * Overwrites the image at an existing row's stored path, regenerates its thumbnail under the
     * same file name, then moves the row to the given category.
     */
    public void updateClipArt(Bitmap bitmap, Category category, int clipartId,
            int level) {
        LogUtil.LogD(TAG, "updateClipArt() " + category.name);

        LogUtil.LogD(TAG, "addClipArt () external storage "+Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+"/", "IdeaSketch");
        if(!dir.isDirectory()){
            dir.mkdirs();
        }
        try {
            File file = new File(dir, ".nomedia");
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // Any exception from the path lookup through the reload is caught and logged, and the
            // remaining steps are skipped.
            String path = mDBHelper.getClipArtPath(clipartId);
            LogUtil.LogD(TAG, "updateClipArt() " + path);

            File file = new File(path);
            file.delete();
            if (!makeUserClipArt(bitmap, path)) {
                return;
            }
            makeUserThumbnail(bitmap, path.substring(path.lastIndexOf("/") + 1),
                    level);
            mDBHelper.updateClipArt(category.id, clipartId);
            updateStorage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false without touching anything when the database is not open. Otherwise removes
     * rows for user clip art whose file no longer exists and reloads only if at least one row
     * went.
     */
    public boolean updateUserClipArt() {
        LogUtil.LogD(TAG, "updateUserClipArt ");
        if (mDBHelper == null)
            return false;

        boolean ret = false;

        Cursor c = mDBHelper.getClipArtsUserItems();
        LogUtil.LogD(TAG, "updateUserClipArt1 " + c.getCount());
        // Remove DB entries whose user clipart file no longer exists
        while (c.moveToNext()) {
            // Column 1 holds the image path and column 0 the row id, by position in the helper's
            // query.
            File file = new File(c.getString(1));
            if (!file.exists()) {
                ret = true;
                mDBHelper.deleteColumn(c.getInt(0));
            }
        }
        c.close();

        if (ret) {
            updateStorage();
        }

        return ret;
    }

    /**
     * Quality 100 has no effect for lossless PNG; any failure is logged and reported as false.
     */
    private boolean makeUserClipArt(Bitmap bitmap, String path) {
        boolean bRet = true;
        try {
            File clipart = new File(path);
            clipart.createNewFile();

            FileOutputStream txt = new FileOutputStream(clipart);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, txt);
                txt.flush();
            } finally {
                txt.close();
            }
        } catch (Exception e) {
            LogUtil.LogE(TAG, e.getMessage());
            bRet = false;
        }

        return bRet;
    }

    /**
     * Scales to 164x164 and writes PNG at quality 50; level 2 thumbnails go to files/thumbnail
     * with an _th suffix, others to files/userthumb. Failures are only logged.
     */
    private void makeUserThumbnail(Bitmap userClipart, String fileName, int level) {
        try {
            File userThumbnail;

            if (level == 2) {
                userThumbnail = new File(mContext.getFilesDir() + "/thumbnail/"
                        + fileName.substring(0, fileName.lastIndexOf(".")) + "_th.png");
            } else {
                File filesDir = new File(mContext.getFilesDir(), "userthumb");
                // mkdir creates only the last folder, which is enough because getFilesDir creates
                // its directory.
                filesDir.mkdir();
                userThumbnail = new File(mContext.getFilesDir() + "/userthumb/" + fileName);
            }
            userThumbnail.createNewFile();

            FileOutputStream txt = new FileOutputStream(userThumbnail);
            try {
                userClipart = Bitmap.createScaledBitmap(userClipart,
                        164, 164, true);
                userClipart.compress(Bitmap.CompressFormat.PNG, 50, txt);
                txt.flush();
            } finally {
                txt.close();
            }
        } catch (Exception e) {
            LogUtil.LogE(TAG, e.getMessage());
        }
    }

    public void setOnDBUpdateListener(OnDBUpdateListener listner) {
        mDbListener.add(listner);
    }

    /**
     * onPreExecute opens and, if needed, recreates or restores the database on the calling thread;
     * doInBackground rebuilds the category list and builds the clip art lists; onPostExecute copies
     * them into the shared lists and notifies listeners on the main thread.
     */
    private class ClipartLoaderAsyncTask extends
            AsyncTask<String, String, String> {

        private static final String TAG = "IS-ClipartLoaderAsyncTask";

        private final ArrayList<ClipArt> mLoadedClipArts = new ArrayList<ClipArt>();
        private final ArrayList<ClipArtInfo> mLoadedClipArtInfos = new ArrayList<ClipArtInfo>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LogUtil.LogD(TAG, "onPreExecute()");

            openDB();

            // When the helper reports that recovery is needed, it is closed and a fresh helper is
            // opened in its place.
            if (mDBHelper.checkToNeedRecover()) {
                if (mDBHelper != null) {
                    mDBHelper.close();
                    mDBHelper = null;
                }

                mDBHelper = new DBHelper(mContext);
                mDBHelper.open();

                LogUtil.LogD(TAG, "onPreExecute() recovered and reopened");
            }

            // Restore runs synchronously here, so the background queries see restored data.
            if (mDBHelper.isNeedToRestore()) {
                ClipArtRestore clipartRestore = new ClipArtRestore(mContext);
                clipartRestore.restore();
                clipartRestore.restoreDone();

                LogUtil.LogD(TAG, "onPreExecute() restored");
            }
        }

        @Override
        protected String doInBackground(String... params) {
            Cursor c = null;
            Category category;
            LogUtil.LogD(TAG, "doInBackground() start "+ System.currentTimeMillis() );
            // A new list is assigned rather than cleared, so a list obtained from getCategoryList
            // before the reload stays empty after it.
            mCategoryList = new ArrayList<Category>();
            c = mDBHelper.getI18nCategoryAll();
            while (c.moveToNext()) {
                if (c != null) {
                    category = new Category();
                    category.id = c.getInt(0);
                    category.name = c.getString(1)
                            .toLowerCase();
                    mCategoryList.add(category);
                }
            }
            c.close();
            Collections.sort(mCategoryList);

            // Resource ids are incremented, so the i-th category in sorted order gets
            // string_category_01 + i; the third gets the id two past it. This relies on those
            // resources having consecutive ids.
            int strIndex = R.string.string_category_01;
            for (int i = 0; i < mCategoryList.size(); i++) {
                category = mCategoryList.get(i);
                category.bOrderDisplay = true;
                category.displayId = strIndex;
                category.displayName = mContext.getString(strIndex++);
                mCategoryList.set(i, category);
            }
            // Sorted again now that display fields are set.
            Collections.sort(mCategoryList);

            // The user category is added separately at index 0 so it heads the list; its name is
            // kept as stored, not lowercased.
            int userid = mDBHelper.getI18UserCategoryID();
            c = mDBHelper.getI18UserCategoryName(IdeaSketchConfig.HANDWRITING_LANGUAGE,
                    userid);
            c.moveToNext();
            category = new Category();
            category.id = c.getInt(0);
            category.name = c.getString(1);
            c.close();

            category.displayId = R.string.string_category_00;
            category.displayName = mContext
                    .getString(R.string.string_category_00);
            mCategoryList.add(0, category);

            LogUtil.LogD(TAG, "doInBackground() : make category list done, size "+mCategoryList.size());

            LogUtil.LogD(TAG, "doInBackground() : Make ClipArt information ENTER "+mLoadedClipArts.size());
            // Filled here and copied in place on the main thread in onPostExecute, unlike the
            // category list, so earlier references see the new contents.
            mLoadedClipArts.clear();
            mLoadedClipArtInfos.clear();
            c = mDBHelper.getAllClipArt();
            while(c.moveToNext()) {
                ClipArtInfo clipArt = new ClipArtInfo(
                        c.getInt(c.getColumnIndex("_id")),
                        c.getInt(c.getColumnIndex("original")),
                        c.getInt(c.getColumnIndex("level")),
                        c.getInt(c.getColumnIndex("name")),
                        c.getInt(c.getColumnIndex("number")),
                        c.getInt(c.getColumnIndex("category1_id")),
                        -1,
                        -1,
                        -1,
                        -1,
                        c.getInt(c.getColumnIndex("tag1_id")),
                        c.getInt(c.getColumnIndex("tag2_id")),
                        c.getInt(c.getColumnIndex("tag3_id")),
                        c.getInt(c.getColumnIndex("tag4_id")),
                        c.getInt(c.getColumnIndex("tag5_id")),
                        c.getString(c.getColumnIndex("path")));
                // Each row is kept twice: wrapped as a ClipArt for search and as bare info in
                // mClipArtInfoList.
                mLoadedClipArts.add(new ClipArt(clipArt, mContext));
                mLoadedClipArtInfos.add(clipArt);
            }
            LogUtil.LogD(TAG, "doInBackground() : Make ClipArt information FINISH "+mLoadedClipArts.size());
            LogUtil.LogD(TAG, "doInBackground() end "+ System.currentTimeMillis() );
            c.close();
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (mClipArtList != null && mClipArtInfoList != null) {
                mClipArtList.clear();
                mClipArtList.addAll(mLoadedClipArts);
                mClipArtInfoList.clear();
                mClipArtInfoList.addAll(mLoadedClipArtInfos);
            }

            // Runs on the main thread; mDbListener is null only after removeInstance.
            if (mDbListener != null) {
                for (OnDBUpdateListener listner : mDbListener) {
                    listner.onFinishDBRefresh();
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

    }
}
