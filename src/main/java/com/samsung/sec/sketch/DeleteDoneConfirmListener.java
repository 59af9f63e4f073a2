/*
 * OK button of the delete-done dialog: sets the flags that make onLoaded restore the normal menu,
 * unblocks the options menu, resets the adapter's checks, then starts the deletion.
 */
package com.samsung.sec.sketch;

import android.content.DialogInterface;

final class DeleteDoneConfirmListener implements DialogInterface.OnClickListener {

	final ResultOfOfflineFragment owner;

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		owner.fromDeleteDone = true;
		owner.dbRefreshPending = true;
		owner.optionsBusy = false;
		owner.adapter.resetAllChecked();
		owner.deleteSelectedClipArts();
	}

	DeleteDoneConfirmListener(ResultOfOfflineFragment resultofofflinefragment) {
		super();
		owner = resultofofflinefragment;
	}
}
