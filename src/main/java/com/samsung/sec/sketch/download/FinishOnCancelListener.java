/*
 * Dialog cancel listener that only finishes the activity it was built with. Unlike
 * CancelAndFinishListener, it calls no cancelAll first.
 */
package com.samsung.sec.sketch.download;

import android.content.DialogInterface;

/**
 * finishes activity on cancel listener
 * 
 */
final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    final DownloadListActivity activity;

    FinishOnCancelListener(final DownloadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface empty) {
        activity.finish();
    }
}
