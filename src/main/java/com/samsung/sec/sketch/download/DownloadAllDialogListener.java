/*
 * Queues every available item that is not already pending, as one batch, when the dialog button is
 * clicked. It then disables the download-all menu entry and copies the whole pending queue into
 * queuedItems.
 */
package com.samsung.sec.sketch.download;

import android.content.DialogInterface;

import com.samsung.sec.sketch.R;
import com.samsung.sec.sketch.util.AppFeatureLogger;

import java.util.ArrayList;

/**
 * A dialog listener used for batch downloading
 */
final class DownloadAllDialogListener implements DialogInterface.OnClickListener {

	final DownloadListActivity activity;

	DownloadAllDialogListener(DownloadListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		AppFeatureLogger.logFeatureUsage(activity.context, "IS02");
		for (int i = 0; i < activity.availableItems.size(); i++) {
			final DownloadItem dItem = activity.availableItems.get(i);
			// Holders made here carry only an item id and no views; the adapter later puts the
			// row's own holder in their place, matching by id.
			if (true != DownloadListActivity.isPending(activity, dItem.getId())) {
				DownloadViewHolder holder = new DownloadViewHolder();
				holder.itemId = dItem.getId();
				activity.pendingItems.add(holder);

				// The head of pendingItems is the active download, so only an item added to an
				// empty queue starts downloading at once.
				if (activity.pendingItems.size() == 1) {
					DownloadListActivity.startDownload(activity, holder);
				}
			}
		}
		activity.menu.findItem(R.id.actionbar_menu_download_all)
				.setEnabled(false);
		activity.adapter.notifyDataSetChanged();
		activity.queuedItems = new ArrayList<DownloadViewHolder>(activity.pendingItems);
	}

}
