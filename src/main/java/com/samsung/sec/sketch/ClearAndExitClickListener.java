/*
 * Dialog button handler that cancels downloads, empties the online fragment's pending download
 * list, and then runs the activity's back action.
 */
package com.samsung.sec.sketch;

import android.content.DialogInterface;

import com.samsung.sec.sketch.download.DownloadListFragment;

final class ClearAndExitClickListener implements DialogInterface.OnClickListener {
    final IdeaSketchActivity activity;

    ClearAndExitClickListener(final IdeaSketchActivity ideasketchactivity) {
        activity = ideasketchactivity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Cancellation is a static call, so it does not depend on this activity instance.
        DownloadListFragment.cancelDownloads();
        // Requires the activity's online fragment to be set before the button is pressed.
        activity.onlineFragment.pendingDownloads.clear();
        activity.onBackPressed();
    }
}
