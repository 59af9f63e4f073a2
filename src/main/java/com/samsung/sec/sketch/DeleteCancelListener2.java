/*
 * Handles the Cancel button of the delete confirmation dialog by only clearing deleteInProgress,
 * which unblocks the menu and leaves the selection as it was.
 */
package com.samsung.sec.sketch;

import android.content.DialogInterface;

final class DeleteCancelListener2 implements android.content.DialogInterface.OnClickListener
{

    DeleteCancelListener2(ClipArtFragment clipartfragment)
    {
        clipArtFragment = clipartfragment;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        clipArtFragment.deleteInProgress = false;
    }

    final ClipArtFragment clipArtFragment;
}
