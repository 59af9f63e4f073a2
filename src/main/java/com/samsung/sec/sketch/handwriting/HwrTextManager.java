/*
 * Drives text recognition for one HwrTextRecognizer per instance, wiring it to a
 * RecognitionResultListener. Results reach the static recogHandler and then the static callback
 * set through setCallback, so every instance shares one callback. After close, setLanguage and
 * recognize do nothing.
 */
package com.samsung.sec.sketch.handwriting;

import android.content.Context;
import android.os.Handler;

public final class HwrTextManager {
    static TextResultCallback callback;
    private HwrTextRecognizer textRecognizer;
    /**
     * The no-argument Handler runs messages on the looper of the thread that first loads this
     * class.
     */
    static Handler recogHandler = new RecogHandler();

    public HwrTextManager(Context context) {
        if (this.textRecognizer == null) {
            this.textRecognizer = new HwrTextRecognizer(context);
        }

        RecognitionResultListener resultListener = new RecognitionResultListener(this);
        this.textRecognizer.setListener(resultListener);

    }

    public static void setCallback(TextResultCallback settingsCallback) {
        callback = settingsCallback;
    }

    public final void close() {
        if (this.textRecognizer != null) {
            this.textRecognizer.close();
            this.textRecognizer = null;
        }

    }

    public final void setLanguage(String language) {
        if (this.textRecognizer != null) {
            this.textRecognizer.setLanguage2(language);
        }

    }

    public final void recognize(StrokeList strokeList) {

        if (this.textRecognizer != null) {
            this.textRecognizer.recognize(strokeList);
        }
    }


}
