/*
 * Keeps the app's clip art state in one lazily created instance, with a ClipartDatabase that is
 * opened on demand and lists of loaders, categories, search results and filtered results. User
 * clip art is saved as a PNG under the public Pictures directory, with a scaled thumbnail in
 * internal storage, and is then recorded in the database. After that, updateStorage2 empties the
 * lists and starts a ClipartLoaderTask to refill them. Server data reaches the database through
 * the static updateDownloadTag and updateDownloadItem helpers, which read an action value of 1 or
 * 2 (add or change) or 3 (delete) for each downloaded entry. Searches either filter the loaded
 * clipArts by name or build a WHERE clause from matching localized texts and pass the server rows
 * on to SketchDownloader's cache. Most query methods use database without a null check, so
 * openDatabase or searchToServer has to run first.
 */
package com.samsung.sec.sketch.clipart;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;

import com.samsung.sec.sketch.IdeaSketchActivity;
import com.samsung.sec.sketch.R;
import com.samsung.sec.sketch.ReceivedCategoryActivity;
import com.samsung.sec.sketch.locale.LocaleHolder;
import com.samsung.sec.sketch.download.DownloadDbHelper;
import com.samsung.sec.sketch.download.LocalizedName;
import com.samsung.sec.sketch.download.SketchDownloader;
import com.samsung.sec.sketch.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Instances are created only through getInstance, because the constructor is private.
 */
public final class ClipArtStorage {

    private static final String TAG = "IS-ClipArtStorage";

    /**
     * Shared singleton; removeInstance2 sets it back to null, so the next getInstance call builds
     * a fresh object.
     */
    public static ClipArtStorage instance = null;
    /**
     * Null until openDatabase or searchToServer opens it; closeDatabase sets it back to null so
     * that those methods open it again.
     */
    ClipartDatabase database;

    /**
     * May be null, in which case openDatabase fills it from an activity's application context.
     */
    Context context = null;

    // Load에 사용되는 ClipArtLoader list
    ArrayList clipArts = null;
    /**
     * Emptied by resetStorage2 and set to null by removeInstance2, like the other lists.
     */
    ArrayList clipArtsLocal = null;
    /**
     * getServerClipArts returns this list itself, so callers see resetStorage2 empty it in place.
     */
    ArrayList<ClipArtItem> categories = null;

    /**
     * Reused by every loadClipArts call, which clears it and returns the same object.
     */
    private ArrayList searchResults = null;
    /**
     * Filled by filterClipArts, returned as-is by getSearchResults, and pruned by deleteClipArts.
     */
    private ArrayList filteredClipArts = null;

    /**
     * ClipartLoadListener objects; after removeInstance2 this is null and
     * addListener/removeListener do nothing.
     */
    ArrayList listeners = null;
    /**
     * Replaced on every updateStorage2 call; only the newest task is referenced.
     */
    private ClipartLoaderTask updateTask;

    /**
     * Set true whenever resetStorage2 finds categories, and by removeInstance2; only
     * resetNeedsSync clears it.
     */
    boolean needsSync = false;

    private ClipArtStorage(Context context) {
        this.context = context;
        clipArts = new ArrayList();
        clipArtsLocal = new ArrayList();
        categories = new ArrayList();
        searchResults = new ArrayList();
        filteredClipArts = new ArrayList();
        listeners = new ArrayList();
    }

    /**
     * The context argument is used only when the instance is first created; later calls ignore it
     * and return the existing object.
     */
    public static ClipArtStorage getInstance(Context context) {
        if (instance == null) {
            ClipArtStorage clipArtStorage = new ClipArtStorage(context);
            instance = clipArtStorage;
        }
        return instance;
    }

    // 앱 내부 저장소에 Thumbnail 파일을 저장한다.
    private void saveThumbnail(Bitmap bm, String fileName,
            int clipartType) {

        // Builds the thumbnail path from the type: for type 2, "user_4.png" becomes
        // filesDir/thumbnail/user_4_th.png; for any other type it becomes
        // filesDir/userthumb/user_4.png. deleteClipArts rebuilds the same names so it can remove
        // these files.
        String thumbnailPath = null;
        File clipartThumbImage = null;
        FileOutputStream out2 = null;

        try {
            if (clipartType == 2) {
                // If fileName has no dot, lastIndexOf gives -1, substring throws, and the catch
                // below logs the error without writing anything.
                String nameTag = fileName
                        .substring(0, fileName.lastIndexOf("."));
                thumbnailPath = "/thumbnail/" + nameTag + "_th.png";
            } else {
                thumbnailPath = "/userthumb";
            }
            if (thumbnailPath.equals("/userthumb") == false) {
				clipartThumbImage = new File(context.getFilesDir()
						+ thumbnailPath);

			} else {
				// Only the userthumb directory is created here; mkdir's result is ignored, so a
				// directory that already exists is fine.
				File dir = new File(context.getFilesDir(), "userthumb");
				dir.mkdir();

				clipartThumbImage = new File(context.getFilesDir()
						+ thumbnailPath + "/" + fileName);
			}
            clipartThumbImage.createNewFile();
            out2 = new FileOutputStream(clipartThumbImage);

            // Scales to a square of the clipart_item_size dimension without keeping the aspect
            // ratio; Android ignores the quality value for PNG output.
            int clipart_item_size = context.getResources().getDimensionPixelSize(
                    R.dimen.clipart_item_size);
            Bitmap thumbimage = Bitmap.createScaledBitmap(bm,
                    clipart_item_size, clipart_item_size, true);
            thumbimage.compress(Bitmap.CompressFormat.PNG, 50, out2);
            out2.flush();
            out2.close();

        } catch (Exception e) {
			Logger.error(TAG, e.getMessage());
        } finally {
            // Closes the stream on the exception path too; closing a FileOutputStream a second
            // time after the normal close has no effect.
            if (out2 != null) {
                try {
                    out2.close();
                } catch (IOException e) {
					e.printStackTrace();
                }
            }
        }
    }

    // 원본 이미지를 PNG 파일로 저장한다.
    private static boolean saveBitmap(Bitmap bm, String path) {

        // Writes the full bitmap as PNG to path and returns true only if no exception occurs;
        // createNewFile returns false for an existing file, which is ignored, and the stream then
        // overwrites it.
        FileOutputStream out = null;

        try {
            File imageFile = new File(path);
            imageFile.createNewFile();
            out = new FileOutputStream(imageFile);

            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            return true;

        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // clipart DB 검색
    // Input : item (FullTextTag or FullTextCategory number
    //         item_type (JWD)DATASET_CLIPART_FULLTEXT_SECTION_CATEGORY1, JWDATASET_CLIPART_FULLTEXT_SECTION_TAG
    // Return : _id값
    private int queryId(int item_type, int item) {

        // Returns column 0 of the first row from findI18nId(item_type, item), or -1 when the
        // database is not open, the cursor is null or it has no rows. searchToServer uses item
        // types 1 for name, 11 for category and 21 for tag.
        Cursor cursor = null;
        int i18n_id = -1;

        if (database != null) {
            cursor = database.findI18nId(item_type, item);

            if (cursor != null) {

                try {
                    cursor.moveToFirst();
                    // moveToFirst on an empty cursor only returns false, and the count check keeps
                    // getInt from reading a row that does not exist.
                    if (cursor.getCount() != 0) {
                        i18n_id = cursor.getInt(0);
                    }

                } finally {
                    // The finally closes the cursor even if getInt throws.
                    cursor.close();
                    Logger.debug(TAG, "i18n_id : " + i18n_id);
                }
            }
        }

        return i18n_id;
    }

    /**
     * Looks up a stored server clip art by its original id and returns -1 when there is none;
     * updateDownloadItem uses this to choose between insert and update and to check before
     * deleting.
     */
    private int queryItemId(int item) {

        Cursor cursor = null;
        int i18n_id = -1;

        if (database != null) {

            cursor = database.queryServerIdByOriginal(item);

            if (cursor != null) {

                try {
                    cursor.moveToFirst();
                    if (cursor.getCount() != 0) {
                        i18n_id = cursor.getInt(0);
                    }
                } finally {
                    cursor.close();
                    Logger.debug(TAG, "i18n_id : " + i18n_id);
                }
            }
        }

        return i18n_id;
    }

    // DB가 열려 있지 않으면 연다.
    static void openDatabase(ClipArtStorage storage) {
        // Opens the database only once; a later call while it is open just logs.
        Logger.debug(TAG, "openDB()");

        if (storage.database != null) {
            Logger.debug(TAG, "db already opened");
        } else {
            // If storage has no context, it takes the first non-null application context from the
            // two activities; if both are null the context stays null.
            if (storage.context == null && IdeaSketchActivity.getAppContext() != null) {
                storage.context = IdeaSketchActivity.getAppContext();
            } else if (storage.context == null && ReceivedCategoryActivity.getAppContext() != null) {
                storage.context = ReceivedCategoryActivity.getAppContext();
            }
            storage.database = new ClipartDatabase(storage.context);
            storage.database.open2();
        }
    }

    // 서버에서 받은 Tag를 추가/수정(1, 2) 또는 삭제(3)한다.
    static void updateDownloadTag(ClipArtStorage storage, int index,
            SketchDownloader downloader, DownloadDbHelper langDatabase) {
        // The tag's action is read from getSize. A value of 3 deletes the tag's localized row, but
        // only if it exists and no clip art refers to it. A value of 1 or 2 updates the existing
        // row or inserts one with type 21. Any other value does nothing.
        int tagId = downloader.tagList.getId(index);
        int i18n_id = storage.queryId(21, tagId);

        if (downloader.tagList.getSize(index) != 1 && downloader.tagList.getSize(index) != 2) {
            if (i18n_id != -1 && downloader.tagList.getSize(index) == 3) {
                Cursor cursor = storage.database.queryClipartsByTag(i18n_id);
                // Tag를 사용하는 ClipArt가 있으면 삭제하지 않는다.
                if (cursor != null && cursor.getCount() != 0) {
                    cursor.close();
                    return;
                }
                if (!storage.database.deleteI18n(i18n_id)) {
                    Logger.error(TAG, "deleteDownloadItem fail to delete");
                }
                if (cursor != null) {
                    cursor.close();
                }
                Logger.info(TAG, "deleteDownloadItem success to delete");
            }
            return;
        }

        LocalizedName tagName = downloader.tagList.getTitle(index);
        if (i18n_id != -1) {
            langDatabase.updateLangItem(tagId, tagName, i18n_id);
        } else if (-1 == langDatabase.insertLangItem(21, tagId, tagName)) {
            Logger.error(TAG, "Name addNewItemToLangDB fail");
        }
    }

    // 서버에서 받은 ClipArt 아이템을 추가/수정(1, 2) 또는 삭제(3)한다.
    static void updateDownloadItem(ClipArtStorage storage, int index,
            SketchDownloader downloader, DownloadDbHelper langDatabase) {
        // Each item carries five tag references stored flat in the extras, index*5 + i, so item 3
        // uses extras 15 to 19.
        int[] tagIds = new int[5];
        int itemId = downloader.itemList.getId(index);

        // For items, the action value 1/2/3 comes from getCategoryId, and getFlags holds the
        // category reference used below.
        if (downloader.itemList.getCategoryId(index) != 1 && downloader.itemList.getCategoryId(index) != 2) {
            if (downloader.itemList.getCategoryId(index) == 3 && -1 != storage.queryItemId(itemId)) {
                if (!storage.database.deleteServerClipart(itemId)) {
                    Logger.error(TAG, "deleteDownloadItem fail to delete");
                }
                Logger.info(TAG, "deleteDownloadItem success to delete");
            }
            return;
        }

        LocalizedName itemName = downloader.itemList.getTitle(index);
        // The en_GB text is used as the key to find an existing name row before creating a new
        // one.
        String enName = itemName.getLocalized("en_GB");
        Logger.debug(TAG, "Item name : " + enName);

        // How nameId is found: an existing localized name for the item has its text updated; if
        // there is none, a row with the same en_GB text is reused; if that also fails, a new
        // type-1 row is inserted. A value of 0 takes neither branch.
        int nameId = storage.queryId(1, itemId);
        if (nameId == -1) {
            // A null cursor leaves nameId at -1, and that value goes into the insert or update
            // below.
            Cursor cursor = langDatabase.queryNameId("en_GB", enName);
            if (cursor != null) {
                cursor.moveToFirst();
                if (cursor.getCount() != 0) {
                    nameId = cursor.getInt(0);
                    cursor.close();
                    Logger.debug(TAG, "Name ID : " + nameId);
                } else {
                    Logger.info(TAG, "Name ID : Cannot found");
                    // A failed insert returns -1, which is logged and still passed on as nameId.
                    nameId = langDatabase.insertLangItem(1, itemId, itemName);
                    if (-1 == nameId) {
                        Logger.error(TAG, "Name addNewItemToLangDB fail");
                    }
                    cursor.close();
                }
            }
        } else if (nameId > 0) {
            langDatabase.updateLangItem(itemId, itemName, nameId);
        }

        int number = downloader.itemList.getSize(index);
        // Maps the server category and each of the five server tags to local localized-row ids
        // through queryId; any that are unknown become -1.
        int categoryId = storage.queryId(11, downloader.itemList.getFlags(index));
        String path = downloader.itemList.getUrl(index);
        for (int i = 0; i < 5; i++) {
            tagIds[i] = storage.queryId(21, downloader.itemList.getExtra(index * 5 + i));
        }

        // Inserts when the original id is not stored yet, otherwise overwrites that row with the
        // same fields.
        if (-1 == storage.queryItemId(itemId)) {
            if (storage.database.insertServerClipart(itemId, nameId, number, categoryId,
                    tagIds[0], tagIds[1], tagIds[2], tagIds[3], tagIds[4], path) == -1L) {
                Logger.error(TAG, "insertDownloadItem fail to insert");
            }
            Logger.info(TAG, "insertDownloadItem success to insert");
        } else {
            if (!storage.database.updateServerClipart(itemId, nameId, number, categoryId,
                    tagIds[0], tagIds[1], tagIds[2], tagIds[3], tagIds[4], path)) {
                Logger.error(TAG, "updateDownloadItem fail to update");
            }
            Logger.info(TAG, "updateDownloadItem success to update");
        }
    }

    /**
     * Clears needsSync and always returns false.
     */
    static boolean resetNeedsSync(ClipArtStorage storage) {
        storage.needsSync = false;
        return false;
    }

    /**
     * Clears the downloader singleton's state; the local database is not touched.
     */
    public final static void resetServerData() {
        SketchDownloader sketchDownloader = SketchDownloader.getInstance();

        sketchDownloader.reset();
    }

    // ClipArt Storage 데이터 초기화
    private void resetStorage2() {
        // Calls clear() on the lists instead of replacing them, so references already handed out
        // through the getters see them empty. Listeners and the database are left alone.
        Logger.debug(TAG, "resetStorage()");

        // The null checks matter because removeInstance2 nulls these lists. needsSync is set only
        // while categories still exists.
        if(clipArts != null){
            clipArts.clear();
        }
        if(clipArtsLocal != null){
            clipArtsLocal.clear();
        }
        if(categories != null){
            categories.clear();
            needsSync = true;
        }
        if(searchResults != null){
            searchResults.clear();
        }
        if(filteredClipArts != null){
            filteredClipArts.clear();
        }
    }

    // ClipArt Storage 데이터 삭제
    public final void removeInstance2() {
        // Empties and then drops every list, clears the listeners and releases the singleton. The
        // database is not closed here; closeDatabase does that.
        Logger.debug(TAG, "removeInstance()");

        resetStorage2();
        clipArts = null;
        clipArtsLocal = null;
        categories = null;
        needsSync = true;
        searchResults = null;
        filteredClipArts = null;
        if(listeners != null){
            listeners.clear();
        }
        listeners = null;

        instance = null;
    }

    /**
     * Passes everything straight to queryClipartsByIds, so database must already be open; the
     * caller owns the cursor it returns.
     */
    public final Cursor queryClipArts(ArrayList itemnums,
                                int locale_id,
                                int item0,
                                int item1,
                                int item2,
                                int item3,
                                int item4,
                                int item5) {

        return database.queryClipartsByIds(itemnums,
                locale_id, item0, item1, item2, item3, item4, item5);
    }

    /**
     * Requires an open database; it returns the text that getI18nText gives for this item and
     * type.
     */
    public final String getLocalizedName(long item, String type) {
        return database.getI18nText(type, item);
    }

    /**
     * The flag chooses between the category query and the level-2 category query. Each row becomes
     * a ClipartRecord read by column name and is wrapped in a ClipArtLoader. The list returned is
     * the shared searchResults, so the next call empties the list that was returned before.
     */
    public final ArrayList loadClipArts(int item_num, boolean flag) {
        Cursor cursor;
        if (!flag) {
            cursor = database.queryClipartsByCategory(item_num);
        } else {
            cursor = database.queryLevel2ClipartsByCategory(item_num);
        }
        if (searchResults != null) {
            searchResults.clear();
        }
        // The cursor starts before the first row, so moveToNext visits every row, and an empty
        // cursor adds nothing.
        while (cursor.moveToNext()) {
            ClipartRecord record = new ClipartRecord(
                    cursor.getInt(cursor.getColumnIndex("_id")),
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

            searchResults.add(new ClipArtLoader(record, this.context, this));
        }

        cursor.close();

        return searchResults;
    }


    // User ClipArt를 추가
    public final void addClipArt(Bitmap bitmap, ClipArtItem clipArtItem,
            int item_type) {

        // Makes sure the app folder under Pictures exists and holds a .nomedia file, which keeps
        // the media scanner from indexing the images saved there.
        Logger.debug(TAG, "addClipArt " + clipArtItem.name);

        Logger.debug(TAG, "addClipArt () external storage "
                + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                + "/", "IdeaSketch");
        if (!file.isDirectory()) {
            file.mkdirs();
        }
        try {
            File noMediaFile = new File(file, ".nomedia");
            noMediaFile.createNewFile();
        } catch (IOException errmsg) {
            errmsg.printStackTrace();
        }

        Cursor cursor = null;
        try {
            // The first column of the first row of queryUserI18n is the id passed to
            // insertClipart, and the cursor's row count is passed along with it.
            cursor = database.queryUserI18n();
            cursor.moveToNext();
            final int max_id = cursor.getInt(0);
            Logger.debug(TAG, "addClipArt1 " + max_id);

            SharedPreferences prefs = context.getSharedPreferences(
                    "ideasketch",
                    Context.MODE_PRIVATE);
            // The file-number counter starts at 1 and is saved before the bitmap is written, so a
            // failed save still uses up its number: a stored 4 gives user_4.png and saves 5.
            int user_clipart_count = prefs.getInt(
                    "user_clipart_count", 1);

            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()
                    + "/IdeaSketch/" + "user_" + user_clipart_count + ".png";
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("user_clipart_count",
                    user_clipart_count + 1);
            editor.commit();
            Logger.debug(TAG, "addClipArt2 " + path);

            boolean saved = saveBitmap(bitmap, path);
            // The database row, the thumbnail and the reload happen only after the PNG was
            // written.
            if (saved) {
				database.insertClipart(max_id, cursor.getCount(), clipArtItem.sortOrder, path);
				saveThumbnail(bitmap, "user_" + user_clipart_count + ".png",
						item_type);
				updateStorage2();
			}

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The bitmap is always recycled, even on failure, so callers must not use it after
            // this call.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // User clipart를 편집
    public final void updateClipArt2(Bitmap bitmap, ClipArtItem clipArtItem, int clipart_id, int item_type) {
        // Edits keep the stored file path: the old PNG is deleted and rewritten at the same place,
        // and the thumbnail is named after the last path segment.
        Logger.debug(TAG, "updateClipArt() " + clipArtItem.name);
        Logger.debug(TAG, "addClipArt () external storage "
                + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                + "/", "IdeaSketch");
        if (!file.isDirectory()) {
            file.mkdirs();
        }
        try {
            File noMediaFile = new File(file, ".nomedia");
            noMediaFile.createNewFile();
        } catch (IOException errmsg) {
            errmsg.printStackTrace();
        }

        String imageId = null;
        try {
            // If no path is stored, new File(null) throws, and the catch below skips the rest of
            // the update.
            imageId = database.getClipartPath(clipart_id);
            Logger.debug(TAG, "updateClipArt() " + imageId);
            File rfile = new File(imageId);
            rfile.delete();
            saveBitmap(bitmap, imageId);
            saveThumbnail(bitmap, imageId.substring(imageId.lastIndexOf("/") + 1), item_type);
			// The item's sortOrder is written for clipart_id, and the lists are then reloaded.
			database.updateCategory(clipArtItem.sortOrder, clipart_id);
            updateStorage2();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // As in addClipArt, the bitmap is recycled on every path.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    // 이벤트 처리 객체를 등록한다.
    public final void addListener(ClipartLoadListener listener) {
        // Does nothing after removeInstance2 has set listeners to null.
        if(listeners != null){
            listeners.add(listener);
        }
    }

    // User ClipArt를 삭제
    public final void deleteClipArts(ArrayList clipartDeleteList) {
        // Only entries whose level is not 0 are deleted; level-0 entries are skipped.
        Logger.debug(TAG, "deleteClipArts clipartDeleteList.size() : " + clipartDeleteList.size());

        Iterator iterator = clipartDeleteList.iterator();
        while (iterator.hasNext()) {
            ClipArtLoader entry = (ClipArtLoader) iterator.next();
            if (entry.getItem().level != 0) {
                String path = entry.getItem().path;
                int image_type = entry.getItem().level;

                // The image name is the last path segment. If it is "null" or has no dot, ".png"
                // is added so that the substring for type 2 below always finds a dot.
                String tempp[] = path.split("/");
                String imageName = tempp[tempp.length - 1];
                if ("null".equals(imageName)
                        || imageName.lastIndexOf(".") < 0) {
                    imageName += ".png";
                }

                String thumntail_path;
                // Rebuilds the names saveThumbnail used: level 2 with /x/user_4.png gives
                // filesDir/thumbnail/user_4_th.png, and other levels give
                // filesDir/userthumb/user_4.png.
                if (image_type == 2) {
                    imageName = imageName.substring(0, imageName.lastIndexOf("."));
                    thumntail_path = context.getFilesDir() + "/thumbnail/" + imageName + "_th.png";
                } else {
                    thumntail_path = context.getFilesDir() + "/userthumb/" + imageName;
                }

                Logger.debug(TAG, "deleteClipArtFile path:" + path);
                Logger.debug(TAG, "deleteClipArtFile thumb:" + thumntail_path);

                File sfile = new File(path);
                File stfile = new File(thumntail_path);
                if (sfile.exists()) {
                    File rfile = new File(path);
                    rfile.delete();
                }

                if (stfile.exists()) {
                    File rfile = new File(thumntail_path);
                    rfile.delete();
                }

                // The row is removed by the record id whether or not the files existed.
                database.deleteClipart(entry.getItem().id);

                // Removes the entry from the current filter results so a displayed search does not
                // keep a deleted item.
                if (filteredClipArts != null && filteredClipArts.contains(entry)) {
                    Logger.debug(TAG, "deleteClipArts " + entry.getItem().path);
                    filteredClipArts.remove(entry);
                }
            }
        }
        // Reloads once after the whole batch instead of once per item.
        updateStorage2();
    }

    /**
     * Returns true when a path is stored for the id; the file itself is not checked.
     */
    public final boolean hasClipArt(int n) {
        String imageId = database.getClipartPath(n);
        Logger.debug(TAG, "updateClipArt() " + imageId);
        return imageId != null ? true : false;
    }

    // 검색 문자열이 포함된 ClipArt가 있으면 true를 리턴
    // clipArts 중에서 searchText가 포함된 데이터를 결과 목록에 담는다
    public final boolean filterClipArts(String searchText) {

        // Text containing a double quote or a backslash is refused at once and returns false;
        // otherwise matching uses the lower-cased text.
        String searchTextLower = searchText.toLowerCase();
        if (searchTextLower.contains("\"") || searchTextLower.contains("\\")) {
            Logger.debug(TAG, "checkToSeachField() ignore " + searchTextLower);
            return false;
        }

        // After removeInstance2 nothing is filtered and the method returns false.
        if (filteredClipArts != null) {
            filteredClipArts.clear();

            Iterator iterator = clipArts.iterator();
            while (iterator.hasNext()) {
                ClipArtLoader loader = (ClipArtLoader) iterator.next();

                if (loader.matchesName(searchTextLower)) {
                    filteredClipArts.add(loader);
                }
            }
            Logger.debug(TAG, "checkToSeachField() mResultClipArtList size: "+ filteredClipArts.size() + "," + clipArts.size());
        }

        // Returns true when at least one loaded clip art matched.
        if (filteredClipArts != null && filteredClipArts.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    // 리셋 후 스토리지 업데이트
    public final void updateStorage2() {
        // Empties the lists at once and starts a new ClipartLoaderTask with three null arguments.
        // AsyncTask.execute runs tasks one after another on the serial executor, so the lists stay
        // empty until the task fills them.
        resetStorage2();
        Logger.debug(TAG, "updateStorage() execute");
        updateTask = new ClipartLoaderTask(this, (byte) 0);
        updateTask.execute(new String[] {
                null, null, null});
    }

    // 이벤트 처리 객체를 제거
    public final void removeListener(ClipartLoadListener listener) {
        // Does nothing after removeInstance2.
        if(listeners != null){
            listeners.remove(listener);
        }
    }

    /**
     * Opens the database directly if it is closed, without openDatabase's context fallback. It
     * then turns each localized-text match into conditions joined by OR: matches (5, type 1) and
     * (9, type 21) give " where name=5 OR tag1_id=9 OR tag2_id=9 OR tag3_id=9 OR tag4_id=9 OR
     * tag5_id=9". A category match adds category1_id=n.
     */
    public final boolean searchToServer(String searchText) {

        boolean ret = false;
        int result_count = 0;
        String sql_dest = " where ";
        Cursor dbCursor = null;
        ArrayList<LocalizedName> localizedNamesInfos = null;

        SketchDownloader sketchDownloader = SketchDownloader.getInstance();
        String searchTextLower = searchText.toLowerCase();
        if (searchTextLower.contains("\"") || searchTextLower.contains("\\")) {
            Logger.debug(TAG, "checkToSeachField() ignore " + searchTextLower);
            return false;
        }

        if (database == null) {
            database = new ClipartDatabase(this.context);
            database.open2();
        }

        // 검색어에 해당하는 아이템 번호들을 반환
        dbCursor = database.queryI18nIdsByColumnText(LocaleHolder.locale, searchTextLower);

        if (dbCursor != null) {

            int count = dbCursor.getCount();
            // No localized text matched, so nothing is searched on the server tables.
            if (count == 0) {
                dbCursor.close();
                Logger.debug(TAG, "checkToSeachField() No Search Result : " + searchTextLower);
                return false;
            }

            for (int i = 0; i < count; i++) {
                dbCursor.moveToNext();
                int item_num = dbCursor.getInt(0);
                int item_type = dbCursor.getInt(1);

                // 1: name, 11: category, 21: tag
                if (item_type == 1) {

                    sql_dest += "name=" + item_num;
                } else if (item_type == 11) {

                    sql_dest += "category1_id=" + item_num;
                } else if (item_type == 21) {

                    sql_dest += "tag1_id=" + item_num + " OR tag2_id=" + item_num + " OR tag3_id=" + item_num + " OR tag4_id="
                            + item_num + " OR tag5_id=" + item_num;
                }

                // " OR " goes between conditions but not after the last row.
                if (!dbCursor.isLast()) {

                    sql_dest += " OR ";
                }
            }

            dbCursor.close();

            // For each matching server row, column 3 is a localized-row id, and its texts are read
            // into a LocalizedName keyed by locale codes.
            dbCursor = database.searchServerDb(sql_dest);
            if (dbCursor != null) {

                int resultCount = dbCursor.getCount();
                localizedNamesInfos = new ArrayList<LocalizedName>(resultCount);

                Cursor cursor = null;
                Cursor cursorLang = null;
                int localIndex = 0;
                cursor = database.queryI18nTableInfo();

                for (int i = 0; i < resultCount; i++) {

                    LocalizedName item = new LocalizedName();

                    dbCursor.moveToNext();

                    localIndex = 0;
                    // Rewinding to position 2 means the next moveToNext starts at the fourth info
                    // row, which supplies the locale code in column 1 and is paired with
                    // cursorLang column 3, then 4, and so on.
                    cursor.moveToPosition(2);
                    cursorLang = database.queryI18nRow(dbCursor.getInt(3));
                    // Rows without localized data are skipped, so localizedNamesInfos can be
                    // shorter than the result count.
                    if (cursorLang != null) {
                        cursorLang.moveToNext();
                        while (cursor.moveToNext()) {
                            item.putLocalized(cursor.getString(1), cursorLang.getString(localIndex + 3));
                            localIndex++;
                        }
                        localizedNamesInfos.add(item);
                        cursorLang.close();
                        cursorLang = null;
                    }

                }
                cursor.close();

                // Returns true only when the downloader's cache took at least one item.
                result_count = sketchDownloader.loadItemCache(dbCursor,
                        localizedNamesInfos);
                dbCursor.close();

            }

            Logger.debug(TAG, "searchToServerDB() result_count : " + result_count);

            if (result_count > 0) {

                ret = true;
            }
        } else {
            Logger.debug(TAG, "checkToSeachField() No Search Result : " + searchTextLower);
            ret = false;
        }

        return ret;
    }

    /**
     * Setting the field to null after closing lets openDatabase and searchToServer open it again
     * later.
     */
    public final void closeDatabase() {

        if (database != null) {
            database.close();
            database = null;
        }
    }

    /**
     * Returns the live filteredClipArts list, which is null after removeInstance2.
     */
    public final ArrayList getSearchResults() {
        return filteredClipArts;
    }

    public final ArrayList getClipArtsCopy() {
        // This is a shallow copy: the list is new, but the ClipArtLoader objects are shared with
        // categories.
        return new ArrayList(categories);
    }

    /**
     * Returns the live categories list, not a copy, unlike getClipArtsCopy.
     */
    public final ArrayList getServerClipArts() {
        return categories;
    }

    // 서버의 clipart DB를 sync한다.
    public final void syncServerDb() {

        // Runs only when server sync is enabled. The task goes to the thread-pool executor, so it
        // can run at the same time as loader tasks on the serial executor.
        Logger.debug(TAG, "syncServerDB(): " + IdeaSketchActivity.serverSyncEnabled);

        if (IdeaSketchActivity.serverSyncEnabled) {
            new ClipartSyncTask(this, (byte) 0).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, null);
        }
    }

}
