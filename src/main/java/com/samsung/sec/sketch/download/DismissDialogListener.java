package com.samsung.sec.sketch.download;

import android.content.DialogInterface;

/**
 * A dialog listener that does nothing when clicked
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {

	final DownloadListActivity activity;

	DismissDialogListener(DownloadListActivity activity) {
		this.activity = activity;
	}

	/**
	 * Does nothing on click; the dialog closes on its own and no download state changes.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		// Cancel
	}
}
