package com.samsung.sec.sketch;

import android.os.AsyncTask;

/**
 * All work runs in onPreExecute on the UI thread; doInBackground does nothing.
 */
final class IdeaSketchInitTask extends AsyncTask {
    final IdeaSketchActivity activity;

    IdeaSketchInitTask(final IdeaSketchActivity ideasketchactivity) {
        activity = ideasketchactivity;
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return null;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // The store is reloaded every time; the server database is synced once, guarded by the
        // shared flag.
        activity.presenter.updateStorage2();
        if (!IdeaSketchActivity.keepData) {
            IdeaSketchActivity.keepData = true;
            activity.presenter.syncServerDb();
        }
    }
}
