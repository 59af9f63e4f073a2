/*
 * Long-pressing a grid item switches the received clip-art fragment into delete mode unless its
 * selectable flag is already set.
 */
package com.samsung.sec.sketch;

import android.view.View;
import android.widget.AdapterView;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final ReceivedClipArtFragment owner;

	ItemLongClickListener(final ReceivedClipArtFragment receivedclipartfragment) {
		super();
		owner = receivedclipartfragment;
	}

	@Override
	public final boolean onItemLongClick(final AdapterView adapterview, final View view, final int paramInt, final long l) {
		boolean deleteMode = owner.selectable ;
		if (!deleteMode) {
			owner.enterDeleteMode();
		}
		// Returning false leaves the long click unconsumed for other handlers.
		return false;
	}
}
