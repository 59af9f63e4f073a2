/*
 * Shows the grid of downloadable items and runs them one at a time through the shared
 * SketchDownloader. pendingDownloads is a queue of row holders shared with the grid adapter, click
 * listeners and DownloadListHandler; its first entry is the running download and is removed when
 * that download finishes or fails. After a completed download, writeToDownloadDb records the item,
 * its category and up to five tags in the local database and asks the storage callback to refresh.
 * With index -2 the fragment shows a spinner and asks the downloader for pending items through
 * loadHandler.
 */
package com.samsung.sec.sketch.download;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.samsung.sec.sketch.IdeaSketchActivity;
import com.samsung.sec.sketch.R;
import com.samsung.sec.sketch.clipart.ClipArtStorage;
import com.samsung.sec.sketch.util.Logger;

import java.io.File;
import java.util.ArrayList;

public final class DownloadListFragment extends Fragment {
    static final String TAG = "IS-ResultOfOnlineFragment";
    ClipArtStorage callback = null;
    SketchProgressDialog loadingDialog = null;
    LinearLayout emptyView = null;
    GridView gridView = null;
    ArrayAdapter<?> adapter = null;
    private int index = 0;
    boolean cancelled = false;
    android.view.Menu menu = null;
    private View rootView = null;
    /**
     * Holders are added by the click and download-all listeners and removed by the handler or a
     * cancel; index 0 is treated as the download in progress.
     */
    public final ArrayList<DownloadItemHolder> pendingDownloads = new ArrayList<>();
    /**
     * Items still shown in the grid; the handler removes one once its download completes, and
     * download-all is enabled only while this list is non-empty.
     */
    final ArrayList<DownloadItem> downloadItems = new ArrayList<>();

    private final Handler downloadHandler = new DownloadListHandler(this);
    private final Handler loadHandler = new LoadHandler(this);

    /**
     * Cancels everything the shared downloader is doing, not only one item; callers restart the
     * next queued item themselves.
     */
    public static void cancelDownloads() {
        SketchDownloader.getInstance().cancelAll();
    }

    /**
     * Reads everything about the finished item from the downloader's current query and item cache,
     * and the handler calls it before starting the next download.
     */
    static void writeToDownloadDb(DownloadListFragment fragment, SketchDownloader sketchDownloader) {
        String itemName = null;
        // Sized for at most 5 entries; tags beyond 5 are not stored by the tag loop.
        String[] categories = new String[5];
        String[] arrData = new String[5];
        LocalizedName[] categoryName = new LocalizedName[5];

        Logger.debug(TAG, "writeToDBdownlistInfo---- start");

        DownloadDbHelper dbHelper = new DownloadDbHelper(fragment.getActivity());
        dbHelper.open2();

        int selectedPack = sketchDownloader.itemCache.getSelectedId();
        int downloadItem = sketchDownloader.query.getGroupId();
        int tagCount = sketchDownloader.query.getItemCount();

        // A selected id of -2 takes names from the server clipart row for this group, using
        // columns 3 and 5 as ids for default-language lookups; any other id takes en_GB names from
        // the cached group and category.
        if (selectedPack == -2) {
            Cursor result = dbHelper.queryServerClipart(downloadItem);
            if ((result != null) && 0 < result.getCount()) {
                result.moveToNext();
                int categoryIdIndex = result.getInt(3);
                int categoryIdIndex2 = result.getInt(5);

                itemName = dbHelper.getI18nDefaultLangById((long) categoryIdIndex);
                categories[0] = dbHelper.getI18nDefaultLangById((long) categoryIdIndex2);
                result.close();
            }else if (result != null) {
                result.close();
            }
        } else {
            Logger.debug(TAG, "writeToDBdownlistInfo---- downloadIconUID:" + downloadItem);
            LocalizedName localizedName = sketchDownloader.itemCache.findGroupById(downloadItem);
            // Without a cached group nothing is written and the storage callback is not called.
            if (localizedName == null) {
                return;
            }
            itemName = localizedName.getLocalized("en_GB");

            categoryName[0] = sketchDownloader.categories.findItemById(selectedPack);
            if (categoryName[0] != null)
                categories[0] = categoryName[0].getLocalized("en_GB");

        }
        Logger.debug(TAG, "Item name : " + itemName);
        Logger.debug(TAG, "Categories [0] : " + categories[0]);

        LocalizedName[] arrLocalizedName = new LocalizedName[5];
        // At most five tags are read, the size of the arrays; with a tag count of 7, tags 5 and 6
        // are ignored.
        for (int i = 0; i < tagCount && i < arrData.length; i++) {
            arrLocalizedName[i] = sketchDownloader.query.getItem(i);
            arrData[i] = arrLocalizedName[i].getLocalized("en_GB");
            Logger.debug(TAG, "Tags [" + i + "] : " + arrData[i]);
        }
        String path = sketchDownloader.query.getSubtitle();
        // The stored path is the query's subtitle under the app's files directory, so a subtitle
        // of pack/rose.png gives filesDir/download/pack/rose.png.
        String absfilePath = fragment.getActivity().getFilesDir() + "/download/" + path;

        Logger.debug(TAG, "AbsfilePath is " + absfilePath);

        // For an item name already in the database its old thumbnail is deleted first: rose.png
        // maps to thumbnail/rose_th.png. The file name must contain a dot, since substring stops
        // at the last one.
        if (true == dbHelper.isDownloadedItem(-1, itemName)) {
            String[] result = absfilePath.split("/");
            String fileName = result[result.length - 1];
            String thumbName = fileName.substring(0, fileName.lastIndexOf(".")) + "_th.png";
            String thumbFile = fragment.getActivity().getFilesDir() + "/thumbnail/" + thumbName;
            Logger.debug(TAG, "deleteClipArtFile thumb:" + thumbFile);
            new File(thumbFile).delete();
        }

        dbHelper.insertDownloadItem(downloadItem, itemName, categories, arrData, absfilePath, arrLocalizedName);
        fragment.callback.updateStorage2();
    }

    /**
     * Progress and result messages for this download arrive on downloadHandler, the fragment's
     * DownloadListHandler.
     */
    void startDownload(DownloadItemHolder holder) {
        SketchDownloader downloader = SketchDownloader.getInstance();
        downloader.downloadItem(holder.downloadId, this.downloadHandler);
    }

    public final void setCallback(ClipArtStorage callback) {
        this.callback = callback;
    }

    public final void dismissProgress() {
        if ((this.loadingDialog != null) && (this.loadingDialog.isShowing())) {
            this.loadingDialog.dismiss();
        }
    }

    /**
     * Requires the host to be an IdeaSketchActivity, since showTabs is called through a cast;
     * padding, column width and spacing come from dimension resources.
     */
    final void applyGridLayout() {
        ((IdeaSketchActivity) getActivity()).showTabs();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.gridView.getLayoutParams();
        Resources r = getResources();
        int leftPadding;
        int rightPadding;
        leftPadding = r.getDimensionPixelSize(R.dimen.resultoffline_grid_start_padding);
        rightPadding = r.getDimensionPixelSize(R.dimen.resultoffline_grid_end_padding);

        this.gridView.setPaddingRelative(leftPadding, 0, rightPadding, 0);
        int itemSize = r.getDimensionPixelSize(R.dimen.resultoffline_item_size);
        this.gridView.setColumnWidth(itemSize);
        int columnSpacing = r.getDimensionPixelSize(R.dimen.resultoffline_grid_horizontal_spacing);
        this.gridView.setHorizontalSpacing(columnSpacing);
        int rowSpacing = r.getDimensionPixelSize(R.dimen.resultoffline_grid_vertical_spacing);
        this.gridView.setVerticalSpacing(rowSpacing);
        this.gridView.setLayoutParams(layoutParams);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        Logger.debug(TAG, "onConfigurationChanged()");
        int orientation = newConfig.orientation;
        applyGridLayout();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateView()");
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.grid_downloadlist, null);
        this.emptyView = (LinearLayout) rootView.findViewById(R.id.no_item_download_complete);
        this.gridView = (GridView) rootView.findViewById(R.id.download_gridview);
        this.gridView.setFocusable(false);

        getActivity().getActionBar().setTitle(R.string.string_results);

        // Without arguments the index is 0, which skips the pending-item load below.
        this.index = ((getArguments() != null) ? getArguments().getInt("index") : 0);

        SketchDownloader downloader = SketchDownloader.getInstance();

        if (this.index == -2) {
            // The dialog is built once per fragment instance and shown only if hidden and the
            // activity is not finishing.
            if (this.loadingDialog == null) {
                this.loadingDialog = new SketchProgressDialog(getActivity());
                this.loadingDialog.setCancelable(false);

                this.loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

                String str = getActivity().getString(R.string.file_loading);
                this.loadingDialog.setMessage(str);

                this.loadingDialog.setOnCancelListener(new LoadingCancelListener(this));
            }

            if ((!this.loadingDialog.isShowing()) && (!getActivity().isFinishing())) {
                this.loadingDialog.show();
            }
            downloader.downloadPending(this.loadHandler);
        }


        return this.rootView;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.actionbar_menu_download_all:
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.download_all);
                builder.setMessage(R.string.download_all_continue_question);
                builder.setPositiveButton(R.string.download, new DownloadAllListener(this));
                builder.setNegativeButton(R.string.string_cancel, new DownloadAllCancelListener(this));

                AlertDialog dialog = builder.create();
                dialog.show();
                break;
            default:
                break;
        }

        // The superclass result is returned even when download-all was handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu1) {
        this.menu = menu1;
        try {
            // Removing the item before inflating keeps repeated calls from adding a second
            // download-all entry.
            this.menu.removeItem(R.id.actionbar_menu_download_all);
            getActivity().getMenuInflater().inflate(R.menu.actionbar_download, this.menu);
            if (!this.downloadItems.isEmpty()) {
                this.menu.findItem(R.id.actionbar_menu_download_all).setEnabled(true);
                return;
            }
            this.menu.findItem(R.id.actionbar_menu_download_all).setEnabled(false);
        } catch (NullPointerException e) {
        }
    }
}
