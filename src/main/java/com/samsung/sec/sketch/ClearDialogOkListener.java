/*
 * Dialog button handler that only resets the fragment's optionsBusy flag to false, whichever
 * button the which argument names.
 */
package com.samsung.sec.sketch;

import android.content.DialogInterface;

final class ClearDialogOkListener implements DialogInterface.OnClickListener {
    final ResultOfOfflineFragment fragment;

    ClearDialogOkListener(ResultOfOfflineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.optionsBusy = false;
    }
}
