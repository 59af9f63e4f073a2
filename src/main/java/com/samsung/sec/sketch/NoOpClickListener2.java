/*
 * Dialog button listener whose click does nothing; any closing is left to the dialog itself.
 */
package com.samsung.sec.sketch;

import android.content.DialogInterface;

final class NoOpClickListener2 implements DialogInterface.OnClickListener {
    NoOpClickListener2(ClipArtFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }

    private final ClipArtFragment host;
}
