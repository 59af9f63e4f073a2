/*
 * Queues every listed item for download when the user confirms the download-all dialog. Items
 * whose id already has a holder in the pending queue are skipped, so nothing is queued twice. A
 * download is started only for the holder that makes the queue length one, since a longer queue
 * means one is already running. New holders carry only an id; the final adapter refresh lets
 * getView replace them with holders bound to real views.
 */
package com.samsung.sec.sketch.download;

import android.content.DialogInterface;

final class DownloadAllListener implements DialogInterface.OnClickListener {
    final DownloadListFragment fragment;

    DownloadAllListener(DownloadListFragment filed) {
        this.fragment = filed;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        for (int i = 0; i < this.fragment.downloadItems.size(); ++i) {
            DownloadItem item = this.fragment.downloadItems.get(i);
            boolean isFound = false;

            for (int j = 0; j < this.fragment.pendingDownloads.size(); ++j) {
                DownloadItemHolder holder = this.fragment.pendingDownloads.get(j);
                if (item.getId() == holder.downloadId) {
                    isFound = true;
                    break;
                }
            }

            if (false == isFound) {
                DownloadItemHolder dMainActivity = new DownloadItemHolder();
                dMainActivity.downloadId = item.getId();
                this.fragment.pendingDownloads.add(dMainActivity);

                if (this.fragment.pendingDownloads.size() == 1) {
                    this.fragment.startDownload(dMainActivity);
                }
            }
        }
        this.fragment.adapter.notifyDataSetChanged();
    }
}
