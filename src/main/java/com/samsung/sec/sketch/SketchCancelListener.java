package com.samsung.sec.sketch;

import android.content.DialogInterface;

/**
 * Dismissing the dialog without choosing a button leaves delete mode through the host fragment's
 * static helper.
 */
final class SketchCancelListener implements DialogInterface.OnCancelListener {
    SketchCancelListener(ClipArtFragment host) {
        this.host = host;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        host.exitDeleteMode();
    }

    private final ClipArtFragment host;
}
