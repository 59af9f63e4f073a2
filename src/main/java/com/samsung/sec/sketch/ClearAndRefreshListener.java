/*
 * Dialog click handler that deletes only the fragment's current selectedItem. It flags a pending
 * database refresh, then makes that item the sole entry of the adapter's selection before calling
 * deleteSelectedClipArts.
 */
package com.samsung.sec.sketch;

import android.content.DialogInterface;

final class ClearAndRefreshListener implements DialogInterface.OnClickListener {
    final ResultOfOfflineFragment fragment;

    ClearAndRefreshListener(ResultOfOfflineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.dbRefreshPending = true;
        fragment.fromDeleteDone = false;

        fragment.selectedClipArts = fragment.adapter.getSelectedItems();
        // Any earlier multi-selection is dropped here, so exactly one item is deleted.
        fragment.selectedClipArts.clear();
        fragment.selectedClipArts.add(fragment.selectedItem);
        fragment.deleteSelectedClipArts();
    }
}
