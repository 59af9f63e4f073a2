/*
 * When its dialog is cancelled, clears the received clip-art fragment's actionPending flag;
 * nothing else changes.
 */
package com.samsung.sec.sketch;

import android.content.DialogInterface;

final class ExitDeleteOnCancelListener implements DialogInterface.OnCancelListener {
	
	final ReceivedClipArtFragment owner;

	ExitDeleteOnCancelListener(final ReceivedClipArtFragment receivedclipartfragment) {
		super();
		owner = receivedclipartfragment;
	}

	@Override
	public final void onCancel(final DialogInterface dialogInterface) {
		owner.actionPending = false;
	}
}
