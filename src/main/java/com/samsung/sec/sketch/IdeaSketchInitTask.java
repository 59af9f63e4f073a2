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
        // Categories are reset every time but loaded only once, guarded by the shared flag.
        activity.categoryManager.reset();
        if (!IdeaSketchActivity.sketchInitialized) {
            IdeaSketchActivity.sketchInitialized = true;
            activity.categoryManager.loadCategories();
        }
    }
}
