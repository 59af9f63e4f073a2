package com.samsung.sec.sketch.download;

import android.content.DialogInterface;

/**
 * A dialog listener that does nothing when clicked
 */
final class CancelDialogListener implements DialogInterface.OnClickListener {

	final DownloadListActivity activity;

	CancelDialogListener(DownloadListActivity activity) {
		this.activity = activity;
	}

	/**
	 * Does nothing on click; the dialog closes and the downloads go on.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		// Cancel
	}

}
