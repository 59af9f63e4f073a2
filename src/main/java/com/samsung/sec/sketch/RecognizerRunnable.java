/*
 * Body of the thread that runRecognizer starts. It passes the canvas ink to the recognizer and
 * skips the call when there is no recognizer.
 */
package com.samsung.sec.sketch;

final class RecognizerRunnable implements Runnable {
    final SearchFragment fragment;

    RecognizerRunnable(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.recognizer != null) {
            fragment.recognizer.recognize(fragment.canvasView.getInk());
        }
    }
}
