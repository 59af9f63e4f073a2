/*
 * Shows the downloadable items of one category in a grid and downloads them. onCreate reads the
 * category id, name and flag from the intent, translates a stored category name after a locale
 * change, and then picks a loading path by id: -2 runs pending downloads, -1 without the flag
 * reloads categories for a direct download, and other ids load the category's item list. Handlers
 * created with the activity receive the results. loadItems fills availableItems with items not yet
 * recorded in the download database, and the grid adapter is rebuilt from that list. Downloads run
 * one at a time from the head of pendingItems, and writeToDBdownlistInfo records each finished
 * item.
 */
package com.samsung.sec.sketch.download;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.samsung.sec.sketch.R;
import com.samsung.sec.sketch.clipart.ClipArtStorage;
import com.samsung.sec.sketch.util.AppUtil;
import com.samsung.sec.sketch.util.Logger;

import java.io.File;
import java.util.ArrayList;

public class DownloadListActivity extends Activity {
    final String tag = "DownloadListActivity";
    final String categoryIdKey = "CategoryId";
    final String categoryNameKey = "CategoryName";
    final String downloadFlagKey = "DownloadFlag";
    Context context;
    DownloadProgressDialog loadingDialog = null;

    SketchProgressDialog progressDialog = null;

    LinearLayout emptyView = null;

    GridView gridView = null;
    DownloadManager downloadManager;
    ArrayAdapter adapter = null;
    /**
     * -2 and -1 are special ids that select different loading paths in onCreate; any other value
     * is a real category.
     */
    int categoryId = 0;
    boolean downloadFlag = false;
    int iconHeight = 0;
    /**
     * Static so it survives the activity being recreated; after a locale change, the name kept
     * here is translated rather than taken from the intent.
     */
    static String categoryName = null;
    public static DownloadListActivity instance;
    Menu menu = null;

    /**
     * Holds DownloadViewHolder entries; the row at index 0 is the one passed to watchItem when the
     * previous download ends.
     */
    ArrayList<DownloadViewHolder> pendingItems = new ArrayList();
    ArrayList<DownloadViewHolder> queuedItems = new ArrayList();
    final ArrayList<DownloadItem> availableItems = new ArrayList();
    /**
     * Only set and read through setStopped and isStopped.
     */
    static boolean stopped = false;
    /**
     * The language-country code that categoryName is written in; after a locale change it is used
     * to find the category id by that name.
     */
    private static String locale = null;

    public DownloadListActivity() {
        context = this;
    }

    // Stores the names, tags and file path of the downloaded item in the database.
    static void writeToDBdownlistInfo(DownloadListActivity activity, SketchDownloader downloader) {
        // Slot 0 of categoryTexts holds the category and tagTexts holds one entry per tag; the
        // arrays are passed whole to insertItem, with unused slots left null.
        String itemName = null;
        String[] categoryTexts = new String[5];
        String[] tagTexts = new String[5];
        LocalizedName[] categoryNames = new LocalizedName[5];
        Logger.debug("DownloadListActivity", "writeToDBdownlistInfo---- start");
        DownloadDbHelper mDbHelper = new DownloadDbHelper(activity.context);
        mDbHelper.open2();
        ClipArtStorage clipartSync = ClipArtStorage.getInstance(activity);
        // The category comes from the item cache, while the uid and tags come from the item just
        // downloaded.
        int downloadCategoryId = downloader.itemCache.getSelectedId();
        int downloadIconUID = downloader.query.getGroupId();
        int tagCount = downloader.query.getItemCount();
        // An item already in the download database is left untouched, so a repeated completion
        // writes nothing.
        if (!mDbHelper.hasDownloadedClipart(downloadIconUID)) {
            if (downloadCategoryId == -2) {
                // For the -2 path, the name and category are read from the stored row: columns 3
                // and 5 hold text ids that getTextById turns into strings.
                Cursor c = mDbHelper.queryServerClipart(downloadIconUID);
                if (c != null) {
                    try {
                        if (c.getCount() > 0) {
                            c.moveToNext();
                            itemName = mDbHelper.getI18nDefaultLangById((long) c.getInt(3));
                            categoryTexts[0] = mDbHelper.getI18nDefaultLangById((long) c.getInt(5));
                        }
                    } finally {
                        c.close();
                    }
                }
            } else {
                Logger.debug("DownloadListActivity", "writeToDBdownlistInfo---- downloadIconUID:" + downloadIconUID);
                LocalizedName itemNames = downloader.itemCache.findGroupById(downloadIconUID);
                // Without cached names for this uid, nothing is written.
                if (itemNames == null) {
                    mDbHelper.close();
                    return;
                }
                // Names are stored in en_GB whatever the UI locale is; loadItems looks items up by
                // the same English name.
                itemName = itemNames.getLocalized("en_GB");
                categoryNames[0] = downloader.categories.findItemById(downloadCategoryId);
                if (categoryNames[0] != null) {
                    categoryTexts[0] = categoryNames[0].getLocalized("en_GB");
                }
            }
            Logger.debug("DownloadListActivity", "Item name : " + itemName);
            Logger.debug("DownloadListActivity", "Categories [0] : " + categoryTexts[0]);
            LocalizedName[] tagNames = new LocalizedName[5];
            for (int index = 0; index < tagCount && index < tagTexts.length; index++) {
                tagNames[index] = downloader.query.getItem(index);
                tagTexts[index] = tagNames[index].getLocalized("en_GB");
                Logger.debug("DownloadListActivity", "Tags [" + index + "] : " + tagTexts[index]);
            }
            String absFilePath = activity.getFilesDir() + "/download/" + downloader.query.getSubtitle();
            Logger.debug("DownloadListActivity", "AbsfilePath is " + absFilePath);
            // If an item with this English name is already marked downloaded, its old thumbnail is
            // deleted first: for file "cat.png" that is files/thumbnail/cat_th.png.
            if (true == mDbHelper.isDownloadedItem(-1, itemName)) {
                // Splitting on "/" keeps only the last path segment, which is the bare file name.
                String[] pathParts = absFilePath.split("/");
                String fileName = pathParts[pathParts.length - 1];
                String thumbPath = activity.getFilesDir() + "/thumbnail/"
                        + fileName.substring(0, fileName.lastIndexOf(".")) + "_th.png";
                Logger.debug("DownloadListActivity", "deleteClipArtFile thumb:" + thumbPath);
                new File(thumbPath).delete();
            }
            mDbHelper.insertDownloadItem(downloadIconUID, itemName, categoryTexts, tagTexts, absFilePath, tagNames);
            // Refreshes the clipart sync after the insert so the new entry is picked up.
            clipartSync.updateStorage2();
        }
        mDbHelper.close();
    }

    // Drops the finished item and starts the next pending one.
    static void onItemDownloaded(DownloadListActivity activity, DownloadViewHolder row) {
        // The row is removed from both lists; if pending was [A, B] and A finished, B becomes the
        // head and its download starts.
        activity.pendingItems.remove(row);
        activity.queuedItems.remove(row);
        if (!activity.pendingItems.isEmpty()) {
            activity.watchItem(activity.pendingItems.get(0));
        }
    }

    static void showProgressDialog(DownloadListActivity activity, String title) {
        activity.showProgress(title);
    }

    private void watchItem(DownloadViewHolder row) {
        // Completion is reported to removalHandler, which is why the next pending row gets started
        // from there.
        SketchDownloader.getInstance().downloadItem(row.itemId, removalHandler);
    }

    /**
     * Used only by the direct-download path in onCreate (id -1 without the flag).
     */
    private final Handler directHandler = new LocaleResultHandler(this);

    private void showProgress(String title) {
        // A new dialog replaces loadingDialog on every call; the cancel button and back-cancel
        // each get their own listener.
        loadingDialog = new DownloadProgressDialog(this);
        loadingDialog.setTitle(title);
        loadingDialog.setMessage(getString(R.string.file_loading));
        loadingDialog.setButton(getString(R.string.string_cancel),
                new ExitDialogListener(this));
        loadingDialog.setOnCancelListener(new CancelAndFinishListener(this));
        if (!loadingDialog.isShowing() && !isFinishing())
            loadingDialog.show();
        // Starts the shown progress at zero for the new load.
        loadingDialog.setProgress(0);
    }

    public static void setStopped(boolean newstop) {
        stopped = newstop;
    }

    public static boolean isStopped() {
        return stopped;
    }

    public static void cancelAll() {
        SketchDownloader.getInstance().cancelAll();
    }

    static void startDownload(DownloadListActivity activity, DownloadViewHolder row) {
        activity.watchItem(row);
    }

    static boolean isPending(DownloadListActivity activity, int itemId) {
        boolean found = false;
        // Linear scan by item id; returns false on an empty list.
        for (int index = 0; index < activity.pendingItems.size(); index++) {
            if (itemId == activity.pendingItems.get(index).itemId) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Receives the loadItemList results.
     */
    final Handler itemHandler = new ItemProgressHandler(this);
    /**
     * Receives the completions of single-item downloads started by watchItem.
     */
    private final Handler removalHandler = new DownloadDoneHandler(
            this);
    /**
     * Receives the results of downloadPending, used for the -2 path.
     */
    private final Handler downloadAllHandler = new DownloadMessageHandler(
            this);

    private void showLoading() {
        // Unlike showProgress, this spinner is built once and reused on later calls.
        if (progressDialog == null) {
            progressDialog = new SketchProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.file_loading));
            progressDialog.setOnCancelListener(new FinishOnCancelListener(this));
        }
        if (!progressDialog.isShowing() && !isFinishing())
            progressDialog.show();
    }

    final void loadItems() {
        SketchDownloader downloader = SketchDownloader.getInstance();
        int numberOfItems = downloader.itemCache.getListCount();
        String localeName = getResources().getConfiguration().locale
                .toString();
        // Austrian and Swiss German use the German texts: "de_CH" is looked up as "de_DE".
        if (localeName.equals("de_AT") || localeName.equals("de_CH"))
            localeName = "de_DE";

        int[] ids = new int[numberOfItems];
        String[] texts = new String[numberOfItems];
        Bitmap[] icons = new Bitmap[numberOfItems];
        int[] sizes = new int[numberOfItems];

        for (int index = 0; index < numberOfItems; ++index) {
            ids[index] = downloader.itemCache.getId(index);
            texts[index] = downloader.itemCache.getGroup(index).getLocalized(
                    localeName);
            icons[index] = downloader.itemCache.getBitmap(index);
            sizes[index] = downloader.itemCache.getSize(index);
            // getLocalized already falls back to en_GB, so an item is skipped only when neither
            // the locale nor en_GB has a name.
            if (texts[index] == null || texts[index].length() == 0)
                continue;

            DownloadItem item = new DownloadItem(texts[index], ids[index],
                    icons[index], sizes[index]);
            DownloadDbHelper mDbHelper = new DownloadDbHelper(context);
            mDbHelper.open2();

            String name = downloader.itemCache.getGroup(index).getLocalized(
                    "en_GB");
            // Checks by id and English name; only items not yet downloaded go into availableItems.
            boolean isDownloaded = mDbHelper.isDownloadedItem(ids[index], name);
            mDbHelper.close();
            Logger.debug(tag,
                    "isDownloadedItem : name : " + name + ", result : "
                            + isDownloaded);
            if (!isDownloaded)
                availableItems.add(item);
        }
        int orientation = getResources().getConfiguration().orientation;
        // Lays out the grid, then refreshes the menu so Download all is enabled only when
        // availableItems has entries.
        applyGridLayout();
        onPrepareOptionsMenu(menu);
    }

    static void onItemsLoaded(DownloadListActivity activity) {
        // Closes the titled dialog from showProgress; onLoadingFinished closes the spinner from
        // showLoading instead. Both then rebuild the adapter over availableItems.
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        activity.adapter = new DownloadListAdapter(activity, activity, activity.availableItems);
        activity.gridView.setAdapter(activity.adapter);
    }

    private void applyGridLayout() {
        // All sizes come from dimension resources, so they follow the current configuration;
        // onConfigurationChanged calls this again for that reason.
        RelativeLayout.LayoutParams gridLayout = (RelativeLayout.LayoutParams) gridView
                .getLayoutParams();
        Resources resources = getResources();
        int start = resources
                .getDimensionPixelSize(R.dimen.resultoffline_grid_start_padding);
        int end = resources
                .getDimensionPixelSize(R.dimen.resultoffline_grid_end_padding);
        gridView.setPaddingRelative(start, 0, end, 0);
        int itemWidth = resources
                .getDimensionPixelSize(R.dimen.resultoffline_item_size);
        gridView.setColumnWidth(itemWidth);
        int spaceX = resources
                .getDimensionPixelSize(R.dimen.resultoffline_grid_horizontal_spacing);
        gridView.setHorizontalSpacing(spaceX);
        int spaceY = resources
                .getDimensionPixelSize(R.dimen.resultoffline_grid_vertical_spacing);
        gridView.setVerticalSpacing(spaceY);
        gridView.setLayoutParams(gridLayout);
    }

    static void onLoadingFinished(DownloadListActivity activity) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        activity.adapter = new DownloadListAdapter(activity, activity, activity.availableItems);
        activity.gridView.setAdapter(activity.adapter);
    }

    static void reloadItems(DownloadListActivity activity) {
        // Refills availableItems and then rebinds a fresh adapter to the grid.
        activity.availableItems.clear();
        activity.loadItems();
        activity.adapter = new DownloadListAdapter(activity, activity, activity.availableItems);
        activity.gridView.setAdapter(activity.adapter);
    }

    static void measureIconHeight(DownloadListActivity activity) {
        // Zero means not yet measured; the icon is decoded once and its height is cached.
        if (activity.iconHeight == 0) {
            activity.iconHeight = BitmapFactory.decodeResource(activity.context.getResources(),
                    R.drawable.snote_btn_down_normal).getHeight();
        }
    }

    @Override
    public void onBackPressed() {
        Logger.debug(tag, "onBackPressed()");
        // While downloads are pending, the user must confirm stopping; with none pending, all
        // downloader work is cancelled and Back proceeds.
        if (!pendingItems.isEmpty()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.download)
                    .setMessage(R.string.download_stop_question)
                    .setPositiveButton(R.string.ok,
                            new FinishDialogListener(this))
                    .setNegativeButton(R.string.string_cancel,
                            new CancelDialogListener(this)).create().show();
        } else {
            SketchDownloader.getInstance().cancelAll();
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int orientation = newConfig.orientation;
        // Re-applies the grid sizes, because the dimension resources may differ for the new
        // orientation.
        applyGridLayout();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Same action bar setup as the category list: the up arrow is shown, without the home
        // icon.
        ActionBar actionBar = getActionBar();
        int options = actionBar.getDisplayOptions();

        options |= ActionBar.DISPLAY_HOME_AS_UP;
        options |= ActionBar.DISPLAY_SHOW_HOME;

        actionBar.setDisplayOptions(options);
        actionBar.setDisplayShowHomeEnabled(false);

        super.onCreate(savedInstanceState);

        instance = this;
        setContentView(R.layout.grid_downloadlist);

        emptyView = (LinearLayout) findViewById(R.id.no_item_download_complete);
        gridView = (GridView) findViewById(R.id.download_gridview);
        gridView.setFocusable(false);
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        Intent categoryIntent = getIntent();
        Bundle extras = categoryIntent.getExtras();
        // getInt yields 0 when the key is absent.
        categoryId = extras.getInt(categoryIdKey);

        //BACKUP
        if (!AppUtil.languageChanged || !AppUtil.localeChanged) {
            // Unless a kept backup follows a locale change, the current locale and the intent's
            // name are recorded; otherwise the static values from an earlier instance stay so they
            // can be translated below.
            locale = AppUtil.getLanguageCountryCode(context);
            categoryName = extras.getString(categoryNameKey);
        }

        //CATEGORY NAME CHANGE
        if (AppUtil.localeChanged && categoryId != -2) {
            // Translates the stored category name into the new locale; the -2 path is excluded.
            Logger.debug(tag, "CategoryNameChange()");
            DownloadDbHelper mDbHelper = new DownloadDbHelper(context);
            mDbHelper.open2();

            int mChangedCategoryId = 0;
            Cursor c = null;

            if (categoryId == -1) {

                // For -1 there is no real id, so it is found by looking up the old name in the old
                // locale.
                c = mDbHelper.findOriginalIdByText(categoryName, locale);

                if (c != null) {
                    Logger.debug(tag, "DownloadActivity - mLocale_Backup " + locale);
                    c.moveToNext();
                    mChangedCategoryId = c.getInt(0);
                    c.close();
                    Logger.debug(tag, "CategoryNameChange() mChangedCategoryId " + mChangedCategoryId);
                }
            }

            // When no id was found, or the id was not -1, the id from the intent is used.
            if (mChangedCategoryId == 0) {
                mChangedCategoryId = categoryId;
            }
            String mLocale = AppUtil.getLanguageCountryCode(context);
            // Fetches the category's name in the current locale; without a result, the old name
            // stays.
            c = mDbHelper.queryI18nColumnByOriginalId(mChangedCategoryId, mLocale);
            if (c != null) {
                Logger.debug(tag, "DownloadActivity - mLocale " + mLocale);
                c.moveToNext();
                categoryName = c.getString(0);
                c.close();
                Logger.debug(tag, "CategoryNameChange() CategoryName " + categoryName);
            }

            mDbHelper.close();

            //BACK UP SET
            AppUtil.languageChanged = false;
            // From now on the name is written in this locale.
            locale = mLocale;
        }

        downloadFlag = extras.getBoolean(downloadFlagKey);
        Logger.info(tag, "mCategoryId " + categoryId);

        AppUtil.initAppContext(getApplicationContext());

        SketchDownloader downloader = SketchDownloader.getInstance();
        // Example: id 5 with flag false loads the item list behind a progress dialog titled with
        // the category name; id 5 with flag true uses the plain spinner instead.
        if (categoryId == -2) {
            downloader.downloadPending(downloadAllHandler);
            showLoading();
        } else if (categoryId != -1) {
            downloader.loadItemList(categoryId, itemHandler);
            if (!downloadFlag)
                showProgress(categoryName);
            else
                showLoading();
        } else if (downloadFlag) {
            downloader.loadItemList(categoryId, itemHandler);
            showLoading();
        } else {
            Logger.info(tag, "DirectDownload onCreate" + categoryId);
            downloader.loadCategories(directHandler);
        }
    }

    @Override
    public void onDestroy() {
        Logger.debug(tag, "onDestroy()");
        super.onDestroy();

        // A loading dialog that is still showing means the activity closed mid-load, so downloader
        // work is cancelled.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            SketchDownloader downloader = SketchDownloader.getInstance();
            downloader.cancelAll();
            loadingDialog.dismiss();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        loadingDialog = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
        case android.R.id.home:
            // Home goes through onBackPressed, so pending downloads still ask for confirmation.
            onBackPressed();
            break;
        case R.id.actionbar_menu_download_all:
            // Confirming runs DownloadAllDialogListener; cancel only dismisses the dialog.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.download_all)
                    .setMessage(R.string.download_all_continue_question)
                    .setPositiveButton(R.string.download,
                            new DownloadAllDialogListener(this))
                    .setNegativeButton(R.string.string_cancel,
                            new DismissDialogListener(this)).create().show();
            break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu mainMenu) {
        // Kept so that loadItems can refresh the menu later.
        menu = mainMenu;
        try {
            // The item is removed before the menu is inflated so repeated calls do not add it
            // twice.
            menu.removeItem(R.id.actionbar_menu_download_all);
            getMenuInflater().inflate(R.menu.actionbar_download, menu);
            if (!availableItems.isEmpty())
                menu.findItem(R.id.actionbar_menu_download_all)
                        .setEnabled(true);
            else
                menu.findItem(R.id.actionbar_menu_download_all).setEnabled(
                        false);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return super.onPrepareOptionsMenu(mainMenu);
    }
}
