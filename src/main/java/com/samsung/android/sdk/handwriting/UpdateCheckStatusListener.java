/*
 * Adapter for the regular update request; it forwards each result code to the caller's listener
 * and drops results when that listener is null.
 */
package com.samsung.android.sdk.handwriting;

final class UpdateCheckStatusListener implements UpdateCheckManager.StatusListener {
    final Recognizer$UpdateCheckListener listener;

    UpdateCheckStatusListener(Recognizer$UpdateCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onResult(int i) {
        if (this.listener != null) {
            this.listener.onResult(i);
        }
    }
}
