/*
 * Negative-button handler that cancels the dialog, which also dismisses it.
 */
package com.samsung.sec.sketch.util;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    CancelClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
