/*
 * Handles per-item download messages for DownloadListActivity. msg.what is either a result code
 * (1004, 1005, 1006) or, for any other value, a progress value. The item is identified by the
 * downloader's query group id, not by the message, and is matched against activity.pendingItems.
 * On 1004 the row is completed, the download info is written through writeToDBdownlistInfo, the
 * item leaves availableItems and the list refreshes. 1005 shows a can-not-download toast, and 1006
 * shows a storage toast and finishes the activity.
 */
package com.samsung.sec.sketch.download;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.samsung.sec.sketch.R;

/**
 * handler to display selected images' download progress and
 * download completion
 */
final class DownloadDoneHandler extends Handler {

    final DownloadListActivity activity;

    /**
     * initialize with reference to containing activity
     * @param activity containing activity
     */
    DownloadDoneHandler(final DownloadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        SketchDownloader downloader = SketchDownloader.getInstance();
        int msgRc = msg.what;
        int itemID = 0;

        // With no pending rows every message is dropped, including 1006, so the storage toast and
        // finish happen only while some row is pending.
        if (activity.pendingItems.isEmpty()) {
            return;
        }

        // stays null when no row matches
        DownloadViewHolder downloadRow = null;

        // If no pending row carries this group id, downloadRow stays null, and only the steps that
        // do not touch a row run.
        itemID = downloader.query.getGroupId();

        // Find the corresponding tableRow
        for (DownloadViewHolder row : activity.pendingItems) {
            if (row.itemId == itemID) {
                downloadRow = row;
                break;
            }
        }

        // item download done
        if (msgRc == 1004) {
            if (downloadRow != null && downloadRow.progressBar != null) {
                downloadRow.progressBar.setProgress(100);
            }

            // The stopped flag and the DB write happen even when no matching row was found.
            DownloadListActivity.setStopped(true);
            DownloadListActivity.writeToDBdownlistInfo(activity, downloader);

            if (downloadRow != null) {
                DownloadListActivity.onItemDownloaded(activity, downloadRow);
            }

            int size = activity.availableItems.size();
            // Only the first availableItems entry with this id is removed. The break also keeps
            // the index loop from running past the shortened list.
            for (int i = 0; i < size; i++) {
                DownloadItem item = activity.availableItems.get(i);
                if (item.getId() == itemID) {
                    activity.availableItems.remove(i);
                    break;
                }
            }

            // end page check is needed
            if (activity.availableItems.isEmpty()) {
                // When the last item is gone, the empty view shows and the download-all action is
                // disabled, so activity.menu must be set by then.
                activity.emptyView.setVisibility(View.VISIBLE);
                activity.menu.findItem(R.id.actionbar_menu_download_all).setEnabled(false);
            }

            // update the UI
            activity.adapter.notifyDataSetChanged();
            return;
        }

        if (msgRc == 1005) {
            if (downloadRow != null) {
                DownloadListActivity.onItemDownloaded(activity, downloadRow);
            }

            // update the UI
            activity.adapter.notifyDataSetChanged();

            String strNetworkConnectionPopup = new String(activity
                    .getString(R.string.popup_can_not_download_image));
            Toast toast = Toast.makeText(activity, strNetworkConnectionPopup, Toast.LENGTH_SHORT);
            toast.show();
            return;
        }

        if (msgRc == 1006) {
            Toast toast = Toast.makeText(
                    activity,
                    activity.getString(R.string.popup_not_enough_storage, 1),
                    Toast.LENGTH_LONG);
            toast.show();
            activity.finish();

            return;
        }

        // just display download in progress
        if (downloadRow != null && downloadRow.itemId == itemID && downloadRow.progressBar != null) {
            // Any other what value is taken as progress for the matched row; for example, 42 sets
            // its bar to 42.
            downloadRow.progressBar.setProgress(msg.what);
        }
    }
}
