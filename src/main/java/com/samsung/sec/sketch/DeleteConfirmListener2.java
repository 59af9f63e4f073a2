/*
 * Confirm button of a single-item delete dialog for the received clip-art fragment: it marks a
 * delete as awaited and makes the selection hold only the fragment's selectedClipArt before
 * deleting.
 */
package com.samsung.sec.sketch;

import android.content.DialogInterface;

final class DeleteConfirmListener2 implements DialogInterface.OnClickListener {
	
	final ReceivedClipArtFragment owner;

	DeleteConfirmListener2(final ReceivedClipArtFragment receivedclipartfragment) {
		super();
		owner = receivedclipartfragment;
	}

	@Override
	public final void onClick(final DialogInterface dialoginterface, final int paramInt) {
		owner.awaitingDelete = true;
		owner.selectedClipArts = owner.clipArtAdapter.getSelectedItems();
		owner.selectedClipArts.clear();
		owner.selectedClipArts.add(owner.selectedClipArt);
		owner.deleteSelected();
	}
}
