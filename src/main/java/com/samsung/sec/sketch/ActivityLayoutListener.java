/*
 * Forwards every global layout pass of the view tree to the static overflow-icon update, passing
 * the activity this listener was built with.
 */
package com.samsung.sec.sketch;

import android.view.ViewTreeObserver;

final class ActivityLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final IdeaSketchActivity activity;

    ActivityLayoutListener(final IdeaSketchActivity ideasketchactivity) {
        activity = ideasketchactivity;
    }

    @Override
    public final void onGlobalLayout() {
        IdeaSketchActivity.updateOverflowIcon(activity);
    }
}
