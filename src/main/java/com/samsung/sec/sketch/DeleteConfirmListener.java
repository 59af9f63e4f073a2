/*
 * Handles OK on the delete confirmation: it marks the owner as awaiting a delete so its next
 * onLoaded restores normal mode, leaves selection mode, mutes grid clicks, deletes the selection
 * and zeroes the count.
 */
package com.samsung.sec.sketch;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final ReceivedClipArtFragment owner;

    DeleteConfirmListener(ReceivedClipArtFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        owner.awaitingDelete = true;

        owner.actionPending = false;
        owner.selectable = false;

        owner.gridView.setSoundEffectsEnabled(false);

        owner.deleteSelected();
        owner.selectedCount = 0;
    }
}
