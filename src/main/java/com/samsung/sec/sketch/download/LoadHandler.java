package com.samsung.sec.sketch.download;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.samsung.sec.sketch.R;
import com.samsung.sec.sketch.util.Logger;

/**
 * Receives the result of fetching the list of online items and fills the grid with the ones not
 * yet downloaded.
 */
final class LoadHandler extends Handler {
    final DownloadListFragment fragment;

    LoadHandler(DownloadListFragment filed) {
        this.fragment = filed;
    }

    @Override
    public final void handleMessage(Message msg) {
        SketchDownloader downloader = SketchDownloader.getInstance();

        // 1004: finished, 1005: failed, 1006: not enough storage, other values: progress
        if (msg.what == 1004) {
            this.fragment.dismissProgress();

            // The fragment may already be detached when the fetch ends; then nothing is built.
            if (this.fragment.getActivity() != null) {
                int size = downloader.itemCache.getListCount();
                String localeInfo = this.fragment.getResources().getConfiguration().locale.toString();

                // Austrian and Swiss German use the German names.
                if (localeInfo.equals("de_AT") || localeInfo.equals("de_CH")) {
                    localeInfo = "de_DE";
                }

                int[] itemIDList = new int[size];
                String[] tagNameList = new String[size];
                Bitmap[] bitmapList = new Bitmap[size];
                int[] filesizeList = new int[size];

                for (int i = 0; i < size; i++) {
                    itemIDList[i] = downloader.itemCache.getId(i);
                    tagNameList[i] = downloader.itemCache.getGroup(i).getLocalized(localeInfo);
                    bitmapList[i] = downloader.itemCache.getBitmap(i);
                    filesizeList[i] = downloader.itemCache.getSize(i);

                    // Items with no name in the current locale are left out of the grid.
                    if ((tagNameList[i] != null) && (0 != tagNameList[i].length())) {
                        DownloadItem item = new DownloadItem(tagNameList[i], itemIDList[i], bitmapList[i], filesizeList[i]);
                        DownloadDbHelper mDbHelper = new DownloadDbHelper(this.fragment.getActivity());
                        mDbHelper.open2();
                        String name = downloader.itemCache.getGroup(i).getLocalized("en_GB");

                        // Items already in the download database are not listed again.
                        boolean result = mDbHelper.isDownloadedItem(itemIDList[i], name);
                        Logger.debug(DownloadListFragment.TAG, "isDownloadedItem : name : " + name + ", result : " + result);
                        if (!result) {
                            this.fragment.downloadItems.add(item);
                        }
                    }
                }
                int orientation = this.fragment.getResources().getConfiguration().orientation;

                this.fragment.applyGridLayout();
                // Called directly so the "download all" item is re-inflated and enabled to match
                // the new list.
                this.fragment.onPrepareOptionsMenu(this.fragment.menu);
                if (this.fragment.downloadItems.isEmpty()) {
                    this.fragment.emptyView.setVisibility(View.VISIBLE);
                    this.fragment.menu.findItem(R.id.actionbar_menu_download_all).setEnabled(false);
                } else {
                    this.fragment.adapter = new DownloadGridAdapter(this.fragment, this.fragment.getActivity(), this.fragment.downloadItems);
                    this.fragment.gridView.setAdapter(this.fragment.adapter);
                }
            }
        } else if (msg.what == 1005) {
            String networkText = new String(this.fragment.getString(R.string.popup_no_network_connection));
            Toast.makeText(this.fragment.getActivity(), networkText, 0).show();
            this.fragment.dismissProgress();
        } else if (msg.what == 1006) {
            String storageText = this.fragment.getString(R.string.popup_not_enough_storage, 10);
            Toast.makeText(this.fragment.getActivity(), storageText, 1).show();
            this.fragment.dismissProgress();
        } else if (!this.fragment.cancelled && (this.fragment.loadingDialog != null)) {
            this.fragment.loadingDialog.setProgress(msg.what);
        }
    }
}
