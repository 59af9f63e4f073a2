/*
 * Keeps one process-wide Recognizer. initialize always builds a new one, while ensureInitialized
 * does so only when none exists. After a failed initialization the field is null, and
 * getRecognizer logs an error and returns that null.
 */
package com.samsung.sec.sketch.handwriting;

import android.content.Context;
import android.util.Log;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.handwriting.Recognizer;

public final class RecognizerHolder {
    private static Recognizer recognizer = null;

    public static Recognizer getRecognizer() {
        if (recognizer == null) {
            Log.e("HWRecognizer", "Handwriting Recognition SDK(Samsung SDK) has not been initialized yet");
        }
        return recognizer;
    }

    public static void initialize(Context context) {
        recognizer = new Recognizer();
        try {
            recognizer.initialize(context, 1);
        } catch (SsdkUnsupportedException e) {
            recognizer = null;
            Log.e("HWRecognizer", "Fail to initialize Handwriting Recognition SDK(Samsung SDK) instance");
        }

    }

    public static boolean ensureInitialized(Context context) {
        if (recognizer == null) {
            initialize(context);
        }

        // False when initialization failed; otherwise it reports the SDK's own initialized state.
        return recognizer != null ? recognizer.isInitialized() : false;
    }
}
