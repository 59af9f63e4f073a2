/*
 * Handles Cancel on the delete confirmation: it turns grid click sounds back on and clears
 * actionPending so the owner's action-bar items respond again.
 */
package com.samsung.sec.sketch;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener {

    final ReceivedClipArtFragment owner;

    DeleteCancelListener(ReceivedClipArtFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        owner.gridView.setSoundEffectsEnabled(true);

        owner.actionPending = false;
    }
}
