/*
 * Dialog click handler with an empty body. It keeps the fragment reference but reads and changes
 * no fragment state.
 */
package com.samsung.sec.sketch;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final ResultOfOfflineFragment fragment;

    EmptyDialogClickListener(ResultOfOfflineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
