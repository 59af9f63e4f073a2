/*
 * Reacts to clicks on a grid cell by adding its holder to the fragment's pending queue or taking
 * it out again. The queue's first entry is the running download. Adding a holder that makes the
 * queue length one starts it at once, and removing the first entry cancels the downloader and
 * starts the entry after it. Each branch that changes the queue ends with the fragment's adapter
 * refreshing the grid, which rebinds every cell from the queue.
 */
package com.samsung.sec.sketch.download;

import android.view.View;

import com.samsung.sec.sketch.R;

/*
 * Handles clicks on the photo, download and cancel views of a grid entry.
 * Queues the item for download or removes it from the download queue.
 */
final class DownloadItemClickListener implements View.OnClickListener {
    final DownloadGridAdapter adapter;

    DownloadItemClickListener(DownloadGridAdapter filed) {
        this.adapter = filed;
    }

    @Override
    public final void onClick(View v) {
        // The holder comes from the view tag set by the grid adapter; all three handled views
        // carry it.
        DownloadItemHolder holder = (DownloadItemHolder) v.getTag();

        switch (v.getId()) {
            case R.id.ePhoto:
                // A visible download button means the item is not queued, so a photo click acts
                // like the download button; otherwise it acts like the cancel button.
                if (holder.downloadButton.getVisibility() == View.VISIBLE) {
                    // download possible, item not yet in download list
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressBar.setIndeterminate(true);

                    // hide download and show cancel button for ongoing download
                    holder.downloadButton.setVisibility(View.GONE);
                    holder.cancelButton.setVisibility(View.VISIBLE);

                    this.adapter.fragment.pendingDownloads.add(holder);
                    // A size of one after adding means no download was running, so this item
                    // starts now with a determinate bar at 0; otherwise it waits with an
                    // indeterminate bar.
                    if (this.adapter.fragment.pendingDownloads.size() == 1) {
                        if (holder.progressBar.isIndeterminate()) {
                            holder.progressBar.setIndeterminate(false);
                        }
                        holder.progressBar.setProgress(0);

                        this.adapter.fragment.startDownload(holder);
                    }
                    this.adapter.fragment.adapter.notifyDataSetChanged();
                }
                else {
                    // item already queued, cancel its download
                    if (!this.adapter.fragment.pendingDownloads.isEmpty()) {
                        holder.progressBar.setVisibility(View.GONE);
                        holder.cancelButton.setVisibility(View.GONE);

                        // Only the first queue entry is running; cancelling a later entry just
                        // drops it from the queue.
                        DownloadItemHolder deleteHolder = this.adapter.fragment.pendingDownloads.get(0);

                        if (deleteHolder.downloadId == holder.downloadId) {
                            DownloadListFragment.cancelDownloads();

                            // start new download
                            if (this.adapter.fragment.pendingDownloads.size() > 1) {
                                DownloadItemHolder newDownload = this.adapter.fragment.pendingDownloads.get(1);
                                this.adapter.fragment.startDownload(newDownload);
                            }
                        }
                        // remove(Object) matches holders by identity, which works because getView
                        // puts into the queue the same holder it sets as each view's tag.
                        this.adapter.fragment.pendingDownloads.remove(holder);
                        this.adapter.fragment.adapter.notifyDataSetChanged();
                    }
                }
                break;

            case R.id.eDownload:
                // download possible

                // show progress bar
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressBar.setIndeterminate(true);

                // hide download and show cancel button for ongoing
                // download
                holder.downloadButton.setVisibility(View.GONE);
                holder.cancelButton.setVisibility(View.VISIBLE);


                this.adapter.fragment.pendingDownloads.add(holder);
                if (this.adapter.fragment.pendingDownloads.size() == 1) {
                    if (holder.progressBar.isIndeterminate()) {
                        holder.progressBar.setIndeterminate(false);
                    }
                    holder.progressBar.setProgress(0);

                    // start download
                    this.adapter.fragment.startDownload(holder);
                }

                this.adapter.fragment.adapter.notifyDataSetChanged();
                break;

            case R.id.eDownloadCancel:
                // cancel download
                if (!this.adapter.fragment.pendingDownloads.isEmpty()) {
                    // hide progress bar and cancel button
                    holder.progressBar.setVisibility(View.GONE);
                    holder.cancelButton.setVisibility(View.GONE);

                    // stop the running download if it is this item
                    DownloadItemHolder deleteHolder = this.adapter.fragment.pendingDownloads.get(0);

                    // Same order as the photo branch: cancel all downloader work, start index 1 if
                    // it exists, then remove this holder.
                    if (deleteHolder.downloadId == holder.downloadId) {
                        DownloadListFragment.cancelDownloads();

                        // start new download
                        if (this.adapter.fragment.pendingDownloads.size() > 1) {
                            DownloadItemHolder newDownload = this.adapter.fragment.pendingDownloads.get(1);
                            this.adapter.fragment.startDownload(newDownload);
                        }
                    }
                    // remove item from download list
                    this.adapter.fragment.pendingDownloads.remove(holder);
                    this.adapter.fragment.adapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
