package com.samsung.sec.sketch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the activity when the host note app broadcasts that it is finishing.
 */
final class FinishReceiver extends BroadcastReceiver {
    final IdeaSketchActivity activity;

    FinishReceiver(final IdeaSketchActivity ideasketchactivity) {
        activity = ideasketchactivity;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        activity.finish();
    }
}
