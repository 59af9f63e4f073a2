/*
 * Receives messages from the shared downloader about the download at the head of the fragment's
 * pending queue. A completion records the item in the database, removes it from the queue and from
 * the grid items, and starts the next queued download. A failure drops it from the queue, starts
 * the next one and shows a toast; a storage shortage finishes the activity. Any other code is
 * taken as a progress value for the bar, and messages are ignored while the queue is empty.
 */
package com.samsung.sec.sketch.download;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.samsung.sec.sketch.R;

final class DownloadListHandler extends Handler {
    final DownloadListFragment fragment;

    DownloadListHandler(DownloadListFragment filed) {
        this.fragment = filed;
    }

    @Override
    public final void handleMessage(Message msg) {
        SketchDownloader downloader = SketchDownloader.getInstance();

        if (!this.fragment.pendingDownloads.isEmpty()) {
            DownloadItemHolder holder = this.fragment.pendingDownloads.get(0);
            // The query's group id identifies the item the message concerns and is compared with
            // the holder and grid item ids.
            int downloadUid = downloader.query.getGroupId();

            // 1004: finished, 1005: failed, 1006: not enough storage, other values: progress
            if (msg.what == 1004) {
                if (holder.progressBar != null) {
                    holder.progressBar.setProgress(100);
                }

                // Called before the next download is started, since writeToDownloadDb reads the
                // downloader's current query and item cache.
                DownloadListFragment.writeToDownloadDb(this.fragment, downloader);
                this.fragment.pendingDownloads.remove(0);

                if (!this.fragment.pendingDownloads.isEmpty()) {
                    holder = this.fragment.pendingDownloads.get(0);
                    this.fragment.startDownload(holder);
                }

                // remove downloaded item
                for (int i = 0; i < this.fragment.downloadItems.size(); ++i) {
                    DownloadItem item = this.fragment.downloadItems.get(i);
                    if (item.getId() == downloadUid) {
                        this.fragment.downloadItems.remove(i);
                        break;
                    }
                }

                // if no items, show message and disable download all
                if (this.fragment.downloadItems.isEmpty()) {
                    this.fragment.emptyView.setVisibility(View.VISIBLE);
                    this.fragment.menu.findItem(R.id.actionbar_menu_download_all).setEnabled(false);
                }
                this.fragment.adapter.notifyDataSetChanged();
            }
            else if (msg.what == 1005) {
                this.fragment.pendingDownloads.remove(0);
                if (!this.fragment.pendingDownloads.isEmpty()) {
                    holder = this.fragment.pendingDownloads.get(0);
                    this.fragment.startDownload(holder);
                }

                this.fragment.adapter.notifyDataSetChanged();
                String failedText = new String(this.fragment.getString(R.string.popup_can_not_download_image));
                Toast.makeText(this.fragment.getActivity(), failedText, 0).show();
            }
            else if (msg.what == 1006) {
                String storageText = this.fragment.getString(R.string.popup_not_enough_storage, 1);
                Toast.makeText(this.fragment.getActivity(), storageText, 1).show();
                this.fragment.getActivity().finish();
            }
            else if ((holder.downloadId == downloadUid) && (holder.progressBar != null)) {
                holder.progressBar.setProgress(msg.what);
            }
        }
    }
}
