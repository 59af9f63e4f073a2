package com.samsung.sec.sketch;

import android.content.DialogInterface;

/**
 * Dismissing the dialog without choosing a button leaves delete mode and frees the action bar,
 * as the cancel button does.
 */
final class SketchCancelListener implements DialogInterface.OnCancelListener {
    SketchCancelListener(ClipArtFragment host) {
        this.host = host;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        host.deleteInProgress = false;
        host.exitDeleteMode();
    }

    private final ClipArtFragment host;
}
