/*
 * Delayed task scheduled after the pen lifts, and it does nothing while the fragment is paused. If
 * the stroke timed out, it reports an invalid-input result. Otherwise, if there is ink, it starts
 * recognition. Both paths set recognizing so that onResults resets the canvas and timer.
 */
package com.samsung.sec.sketch;

final class RecognizeTimeoutTask implements Runnable {
    final SearchFragment fragment;

    RecognizeTimeoutTask(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (!fragment.paused) {
            if (fragment.timedOut) {
                fragment.recognizing = true;
                fragment.timedOut = false;
                fragment.onResults(new String[]{fragment.getString(R.string.string_invalid_input)});
            } else if (fragment.isEndWritingAction()) {
                fragment.recognizing = true;
                fragment.timedOut = false;
                fragment.runRecognizer();
            }
        }
    }
}
