package com.samsung.sec.sketch.download;

import android.content.DialogInterface;

/**
 * A dialog listener that stops the download and finishes the activity
 */
final class FinishDialogListener implements DialogInterface.OnClickListener {

	final DownloadListActivity activity;

	FinishDialogListener(DownloadListActivity activity) {
		this.activity = activity;
	}

	/**
	 * Stops the running download before finishing, so no progress messages reach a closed
	 * activity.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		// Finish
		DownloadListActivity.cancelAll();
		activity.finish();
	}

}
