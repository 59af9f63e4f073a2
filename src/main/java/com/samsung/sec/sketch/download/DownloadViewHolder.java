/*
 * Holds one row's views together with the id of the item it shows, so the download queues can
 * track rows by holder.
 */
package com.samsung.sec.sketch.download;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * View holder for download list items
 */
final class DownloadViewHolder {

	public int itemId;
	public TextView nameView;
	public ImageView photoView;
	public TextView sizeView;
	public ProgressBar progressBar;
	public ImageView downloadButton;
	public ImageView cancelButton;

	/**
	 * Two holders are equal when they share an itemId, whatever views they hold. This lets
	 * contains, indexOf and remove on the download queues find an item's entry through any holder
	 * for that item.
	 */
	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof DownloadViewHolder)) {
			return false;
		}

		if (o == this) {
			return true;
		}
		if (itemId == ((DownloadViewHolder) o).itemId) {
			return true;
		}

		return super.equals(o);
	}

}
