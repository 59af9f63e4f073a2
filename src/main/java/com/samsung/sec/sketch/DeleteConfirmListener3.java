/*
 * Handles the OK button of the delete confirmation dialog: it records the confirmation, unblocks
 * the menu, unchecks the grid and deletes the selected clip arts.
 */
package com.samsung.sec.sketch;

import android.content.DialogInterface;

final class DeleteConfirmListener3 implements android.content.DialogInterface.OnClickListener
{

    DeleteConfirmListener3(ClipArtFragment clipartfragment)
    {
        clipArtFragment = clipartfragment;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        clipArtFragment.deleteConfirmed = true;
        // Set before deleting so that the fragment's onLoaded callback acts and finishes delete
        // mode.
        clipArtFragment.refreshDbPending = true;
        clipArtFragment.deleteInProgress = false;
        clipArtFragment.adapter.resetAllChecked();
        clipArtFragment.deleteSelectedClipArts();
    }

    final ClipArtFragment clipArtFragment;
}
