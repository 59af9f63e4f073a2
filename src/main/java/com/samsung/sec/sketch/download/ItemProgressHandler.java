/*
 * Handles messages from loading a category's item list into DownloadListActivity and drives
 * activity.progressDialog. On 1004 the items are reloaded and the loading state is closed out;
 * 1005 and 1006 show a toast and finish the activity. Any other what value is applied as dialog
 * progress while loading is still live.
 */
package com.samsung.sec.sketch.download;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.samsung.sec.sketch.R;

/**
 * handler to display multiple images' download progress and
 * download completion
 */
final class ItemProgressHandler extends Handler {
    final DownloadListActivity activity;

    /**
     * initialize with reference to containing activity
     * @param activity
     */
    ItemProgressHandler(final DownloadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        SketchDownloader downloader = SketchDownloader.getInstance();
        int msgRc = msg.what;

        // list download done
        if (msgRc == 1004) {
            int id = downloader.itemCache.getSelectedId();

            // The result is applied only if the item cache's selected id is still found among the
            // downloader's categories; otherwise the message is ignored.
            if (downloader.categories.findItemById(id) != null) {
                activity.loadItems();
                // While loading is not stopped and the dialog is showing, the dialog is set to 100
                // and onLoadingFinished runs. Otherwise onItemsLoaded handles the result.
                if (!activity.stopped && activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.setProgress(100);
                    DownloadListActivity.onLoadingFinished(activity);
                } else {
                    DownloadListActivity.onItemsLoaded(activity);
                }

                if (activity.availableItems.isEmpty())
                    activity.emptyView.setVisibility(View.VISIBLE);
            }
            return;
        }

        if (msgRc == 1005) {
            String strNetworkConnectionPopup = new String(activity
                    .getString(R.string.popup_no_network_connection));
            Toast toast = Toast.makeText(activity, strNetworkConnectionPopup, Toast.LENGTH_SHORT);
            toast.show();
            activity.finish();

            return;
        }

        if (msgRc == 1006) {
            Toast toast = Toast.makeText(
                    activity,
                    activity.getString(R.string.popup_not_enough_storage, 10),
                    Toast.LENGTH_LONG);
            toast.show();
            activity.finish();

            return;
        }

        // Progress that arrives after stopped is set, or while no dialog is showing, is dropped;
        // for example, a late 60 after a cancel does not move the bar.
        if (activity.stopped) {
            return;
        }

        if (activity.progressDialog == null || !activity.progressDialog.isShowing()) {
            return;
        }

        // good, received a progress number
        activity.progressDialog.setProgress(msg.what);
    }
}
