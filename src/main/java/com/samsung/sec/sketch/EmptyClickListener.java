/*
 * Dialog button handler that takes no action of its own, leaving only the dialog's default
 * handling of the press.
 */
package com.samsung.sec.sketch;

import android.content.DialogInterface;

final class EmptyClickListener implements DialogInterface.OnClickListener {
    final IdeaSketchActivity activity;

    EmptyClickListener(final IdeaSketchActivity ideasketchactivity) {
        activity = ideasketchactivity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
    }
}
