/*
 * Handles clicks on a download row's photo, download button and cancel button, each of which
 * carries the row's holder as its tag. pendingItems is a queue whose first element is the item
 * being downloaded. Adding an item starts a download only when the queue was empty, and cancelling
 * the head stops it and starts the next item. The download-all menu entry is disabled once every
 * available item is pending, and enabled again on any cancel.
 */
package com.samsung.sec.sketch.download;

import android.view.View;

import com.samsung.sec.sketch.R;
import com.samsung.sec.sketch.util.AppFeatureLogger;

/**
 * A click listener for photo ,download button and cancel button
 */
final class DownloadEntryClickListener implements
		View.OnClickListener {

	final DownloadListAdapter adapter;

	DownloadEntryClickListener(DownloadListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		final DownloadViewHolder holder = (DownloadViewHolder) view
				.getTag();

		switch (view.getId()) {
		case R.id.ePhoto:
			// A visible download button means the item is not queued, so the photo click queues it
			// like eDownload; otherwise the click cancels it like eDownloadCancel.
			if (holder.downloadButton.getVisibility() == View.VISIBLE) {
				AppFeatureLogger.logFeatureUsage(adapter.activity.context, "IS01");
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.progressBar.setIndeterminate(true);

				holder.downloadButton.setVisibility(View.GONE);
				holder.cancelButton.setVisibility(View.VISIBLE);

				adapter.activity.pendingItems.add(holder);
				// The first item in an empty queue starts at once, and its bar switches from
				// indeterminate to a determinate 0 so progress can fill it; later items keep the
				// indeterminate waiting bar.
				if (adapter.activity.pendingItems.size() == 1) {
					if (holder.progressBar.isIndeterminate()) {
						holder.progressBar.setIndeterminate(false);
					}
					holder.progressBar.setProgress(0);
					DownloadListActivity.startDownload(adapter.activity, holder);
				}

				// Once the queue holds as many entries as there are available items, download-all
				// has nothing left to add.
				if (adapter.activity.pendingItems.size() == adapter.activity.availableItems
						.size()) {
					adapter.activity.menu.findItem(
							R.id.actionbar_menu_download_all).setEnabled(
							false);
				}
				adapter.activity.adapter.notifyDataSetChanged();
			} else {
				if (!adapter.activity.pendingItems.isEmpty()) {
					adapter.activity.menu.findItem(
							R.id.actionbar_menu_download_all).setEnabled(
							true);
					holder.progressBar.setVisibility(View.GONE);
					holder.cancelButton.setVisibility(View.GONE);

					// Example: with pending [A, B, C], cancelling A stops the active download and
					// starts B, which is still at index 1 because A is removed only afterwards,
					// leaving [B, C]. Cancelling B leaves A downloading and gives [A, C].
					if (adapter.activity.pendingItems
							.get(0).itemId == holder.itemId) {
						DownloadListActivity.cancelAll();

						if (adapter.activity.pendingItems.size() > 1) {
							final DownloadViewHolder newholder = adapter.activity.pendingItems
									.get(1);
							DownloadListActivity.startDownload(adapter.activity, newholder);
						}
					}

					// remove matches by itemId through DownloadViewHolder.equals, so it drops this
					// item's entry even when the stored entry is a different holder object.
					adapter.activity.pendingItems.remove(holder);
					adapter.activity.queuedItems.remove(holder);
					adapter.activity.adapter.notifyDataSetChanged();
				}
			}
			break;

		case R.id.eDownload:
            AppFeatureLogger.logFeatureUsage(adapter.activity.context, "IS01");
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setIndeterminate(true);

            holder.downloadButton.setVisibility(View.GONE);
            holder.cancelButton.setVisibility(View.VISIBLE);

            adapter.activity.pendingItems.add(holder);
            if (adapter.activity.pendingItems.size() == 1) {
                if (holder.progressBar.isIndeterminate()) {
                    holder.progressBar.setIndeterminate(false);
                }
                holder.progressBar.setProgress(0);
                DownloadListActivity.startDownload(adapter.activity, holder);
            }

            if (adapter.activity.pendingItems.size() == adapter.activity.availableItems.size()) {
                adapter.activity.menu.findItem(
                        R.id.actionbar_menu_download_all).setEnabled(
                        false);
            }

            adapter.activity.adapter.notifyDataSetChanged();

			break;

		case R.id.eDownloadCancel:

			// An empty queue means nothing is downloading, so the click changes neither the menu
			// nor the row.
			if (!adapter.activity.pendingItems.isEmpty()) {
				adapter.activity.menu.findItem(
						R.id.actionbar_menu_download_all).setEnabled(
						true);
				holder.progressBar.setVisibility(View.GONE);
				holder.cancelButton.setVisibility(View.GONE);

				if (adapter.activity.pendingItems.get(0).itemId == holder.itemId) {

					// Stop the download in progress
					DownloadListActivity.cancelAll();

					if (adapter.activity.pendingItems.size() > 1) {
						final DownloadViewHolder newholder = adapter.activity.pendingItems
								.get(1);
						DownloadListActivity.startDownload(adapter.activity, newholder);
					}
				}
				adapter.activity.pendingItems.remove(holder);
				adapter.activity.queuedItems.remove(holder);
				adapter.activity.adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}
}
