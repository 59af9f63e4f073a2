/*
 * Confirms deleting the single clip art held in selectedClipArt: sets refreshDbPending and clears
 * deleteConfirmed before running the host's delete.
 */
package com.samsung.sec.sketch;

import android.content.DialogInterface;

final class ResetClickListener implements DialogInterface.OnClickListener {
    ResetClickListener(ClipArtFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        host.refreshDbPending = true;
        host.deleteConfirmed = false;
        // The adapter's selected-items list is emptied and refilled with only selectedClipArt, so
        // the delete covers exactly that one item.
        host.selectedClipArts = host.adapter.getSelectedItems();
        host.selectedClipArts.clear();
        host.selectedClipArts.add(host.selectedClipArt);
        host.deleteSelectedClipArts();
    }

    private final ClipArtFragment host;
}
