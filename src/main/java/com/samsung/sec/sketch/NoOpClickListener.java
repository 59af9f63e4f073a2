/*
 * Dialog button listener whose onClick takes no action; it only keeps the received clip-art
 * fragment it was constructed with.
 */
package com.samsung.sec.sketch;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
	
	final ReceivedClipArtFragment owner;

	NoOpClickListener(final ReceivedClipArtFragment receivedclipartfragment) {
		super();
		owner = receivedclipartfragment;
	}

	@Override
	public final void onClick(final DialogInterface dialogInterface, final int paramInt) {
	}
}
