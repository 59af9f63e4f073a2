package com.samsung.sec.sketch.download;

import android.content.DialogInterface;

/**
 * A dialog listener that stops the download and finishes the activity
 */
final class ExitDialogListener implements DialogInterface.OnClickListener {

	final DownloadListActivity activity;

	ExitDialogListener(DownloadListActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Same steps as FinishDialogListener: stop the download, then finish the activity.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		// Finish
		DownloadListActivity.cancelAll();
		activity.finish();
	}

}
