/*
 * Refreshes the clip-art store in onPreExecute on the calling thread, leaving doInBackground
 * empty; the server sync runs only while the shared keepData flag is false, and then sets that
 * flag.
 */
package com.samsung.sec.sketch;

import android.os.AsyncTask;

final class ReceivedCategoryInitTask extends AsyncTask {
    final ReceivedCategoryActivity activity;

    ReceivedCategoryInitTask(final ReceivedCategoryActivity receivedcategoryactivity) {
        activity = receivedcategoryactivity;
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return null;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        activity.mClipArtManager.updateStorage2();
        if (!IdeaSketchActivity.keepData) {
            IdeaSketchActivity.keepData = true;
            activity.mClipArtManager.syncServerDb();
        }
    }
}
