/*
 * Cancel handler for a dialog that does one thing: it sets the fragment's optionsBusy flag back to
 * false.
 */
package com.samsung.sec.sketch;

import android.content.DialogInterface;

final class ClearDialogCancelListener implements DialogInterface.OnCancelListener {
    final ResultOfOfflineFragment fragment;

    ClearDialogCancelListener(ResultOfOfflineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        fragment.optionsBusy = false;
    }
}
