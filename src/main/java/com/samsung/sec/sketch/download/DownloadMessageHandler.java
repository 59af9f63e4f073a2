package com.samsung.sec.sketch.download;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.samsung.sec.sketch.R;

/**
 * A Message handler for updating download progress status
 */
final class DownloadMessageHandler extends Handler {

    final DownloadListActivity activity;

    DownloadMessageHandler(DownloadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {

        // The message codes below are constants of the downloader
        SketchDownloader.getInstance();

        // Codes 1004, 1005 and 1006 are status signals; any other value is taken as a progress
        // amount, so a progress value equal to one of these codes would be read as a status.
        if (msg.what == 1004) {
            // Message 1004 from the downloader
            activity.loadItems();
            DownloadListActivity.onLoadingFinished(activity);
        } else if (msg.what == 1005) {
            // PopUp when no network connection
            String msgString = new String(
                    activity.getString(R.string.popup_no_network_connection));
            Toast.makeText(activity, msgString, Toast.LENGTH_SHORT).show();
            // After the no-network toast the activity finishes, so the toast outlives the screen
            // that raised it.
            activity.finish();
        } else if (msg.what == 1006) {
            // PopUp when no free storage
            String msgString = activity.getString(R.string.popup_not_enough_storage, 10) + "";

            Toast.makeText(activity, msgString, Toast.LENGTH_LONG).show();
            activity.finish();
        } else if (!activity.stopped) {
            // Download progress update
            activity.progressDialog.setProgress(msg.what);
        }
    }
}
