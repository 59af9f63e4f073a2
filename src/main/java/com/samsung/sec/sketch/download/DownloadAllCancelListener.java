/*
 * Handles the negative button of the download-all dialog; its click does nothing, so the dialog
 * just closes and no item is queued.
 */
package com.samsung.sec.sketch.download;

import android.content.DialogInterface;

final class DownloadAllCancelListener implements DialogInterface.OnClickListener {
    final DownloadListFragment fragment;

    DownloadAllCancelListener(DownloadListFragment filed) {
        this.fragment = filed;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
