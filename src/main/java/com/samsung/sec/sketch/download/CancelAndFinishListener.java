/*
 * Dialog cancel listener that calls the static DownloadListActivity.cancelAll() and then finishes
 * the activity it was built with; the cancelled dialog itself is not used.
 */
package com.samsung.sec.sketch.download;

import android.content.DialogInterface;

/**
 * cancel page and finish activity on cancel listener
 * 
 */
final class CancelAndFinishListener implements DialogInterface.OnCancelListener {
    final DownloadListActivity activity;

    CancelAndFinishListener(final DownloadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface empty) {
        DownloadListActivity.cancelAll();
        activity.finish();
    }
}
