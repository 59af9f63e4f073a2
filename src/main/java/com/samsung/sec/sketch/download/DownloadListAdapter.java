/*
 * Binds each DownloadItem to a grid row and restores the row's download state from the activity's
 * pendingItems and queuedItems. Each call builds a fresh holder for the row's views and sets it as
 * the tag of the row and its three clickable views. That holder also takes the queue place of any
 * entry with the same item id, so the click listener always gets the holder whose views are on
 * screen.
 */
package com.samsung.sec.sketch.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.samsung.sec.sketch.R;

import java.util.ArrayList;

/***
 * Adapter for the list view of downloadable material
 */
final class DownloadListAdapter extends ArrayAdapter {

	final DownloadListActivity activity;
	private final View.OnClickListener clickListener = new DownloadEntryClickListener(
            this);
	private final ArrayList items;

	public DownloadListAdapter(DownloadListActivity activity,
			Context context, ArrayList objects) {
		super(context, R.id.eName, objects);
        this.activity = activity;
        items = objects;
    }

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View grid = convertView;
		DownloadViewHolder holder;

		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		DownloadListActivity.measureIconHeight(activity);

		if (convertView == null) {
			grid = inflater.inflate(R.layout.download_gridentry,
					parent, false);
			holder = new DownloadViewHolder();
			holder.nameView = (TextView) grid.findViewById(R.id.eName);
			holder.photoView = (ImageView) grid.findViewById(R.id.ePhoto);
			holder.sizeView = (TextView) grid
					.findViewById(R.id.eFileSize);
			holder.progressBar = (ProgressBar) grid
					.findViewById(R.id.eProgressBar);
			holder.downloadButton = (ImageView) grid
					.findViewById(R.id.eDownload);
			holder.cancelButton = (ImageView) grid
					.findViewById(R.id.eDownloadCancel);
			holder.photoView.setOnClickListener(clickListener);
			holder.downloadButton.setOnClickListener(clickListener);
			holder.cancelButton.setOnClickListener(clickListener);
			grid.setTag(holder);
		} else {
			grid = convertView;
			DownloadViewHolder recycled = (DownloadViewHolder) grid.getTag();
			// A new holder is made instead of reusing the recycled one, because the recycled one
			// may still sit in pendingItems; changing its itemId would alter that queue entry.
			holder = new DownloadViewHolder();
			holder.nameView = recycled.nameView;
			holder.photoView = recycled.photoView;
			holder.sizeView = recycled.sizeView;
			holder.progressBar = recycled.progressBar;
			holder.downloadButton = recycled.downloadButton;
			holder.cancelButton = recycled.cancelButton;
			grid.setTag(holder);
		}

		final DownloadItem item = (DownloadItem) items.get(position);

		if (item != null) {

			holder.itemId = item.getId();
			holder.nameView.setText(item.getName());
			holder.photoView.setImageBitmap(item.getBitmap());
			// Integer division by 1000 shows whole kilobytes; for example, a file size of 2500
			// shows as 2 followed by the size_kb string.
			holder.sizeView.setText("" + (item.getFileSize() / 1000)
							+ activity.getResources().getString(
									R.string.size_kb));

			// Reset to the idle state first, since a recycled row may still show another item's
			// progress bar or cancel button.
			holder.sizeView.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.GONE);
			holder.downloadButton.setVisibility(View.VISIBLE);
			holder.cancelButton.setVisibility(View.GONE);

			if (activity.pendingItems.contains(holder)) {
				/* pending downloads */
				holder.progressBar.setVisibility(View.VISIBLE);
				int pendingIndex = activity.pendingItems.indexOf(holder);

				// Index 0 is the active download and gets a determinate bar starting at 0; any
				// later index is waiting and gets an indeterminate bar.
				if (pendingIndex == 0) {
					/* currently downloading */
					holder.progressBar.setIndeterminate(false);
					holder.progressBar.setProgress(0);

				} else {
					holder.progressBar.setIndeterminate(true);
				}

				holder.downloadButton.setVisibility(View.GONE);
				holder.cancelButton.setVisibility(View.VISIBLE);

				/* replace the stored instance with this row's holder */
				activity.pendingItems.remove(holder);
				// remove deletes the first equal entry, which is the stored holder at
				// pendingIndex, and re-adding puts this row's holder at the same queue position.
				activity.pendingItems.add(pendingIndex, holder);

			} else if (activity.queuedItems.contains(holder)) {
				/* downloads queued by download all */
				holder.progressBar.setVisibility(View.VISIBLE);
				// An item in queuedItems but not in pendingItems is shown as waiting and is
				// appended to the end of pendingItems.
				holder.progressBar.setIndeterminate(true);
				holder.downloadButton.setVisibility(View.GONE);
				holder.cancelButton.setVisibility(View.VISIBLE);

				/* add instance back into pending queue */
				activity.pendingItems.add(holder);
			}

			// The click listener reads the holder from the clicked view's tag.
			holder.downloadButton.setTag(holder);
			holder.cancelButton.setTag(holder);
			holder.photoView.setTag(holder);
		}

		return grid;
	}

}
