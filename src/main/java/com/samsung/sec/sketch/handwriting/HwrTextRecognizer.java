/*
 * Wraps a handwriting TextRecognizer built on the shared Recognizer from RecognizerHolder.
 * recognize feeds each stroke's coordinates in list order and then makes one recognition request
 * with the stored listener. That is why setListener has to be called before recognize.
 * setLanguage2 sets the language and plain-text recognition on the SDK object, and every method
 * skips its work when creation failed.
 */
package com.samsung.sec.sketch.handwriting;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.handwriting.Recognizer;
import com.samsung.android.sdk.handwriting.UninitializedException;
import com.samsung.android.sdk.handwriting.text.IncorrectUsageException;
import com.samsung.android.sdk.handwriting.text.TextRecognizer;

public final class HwrTextRecognizer {
    private Recognizer recognizer;
    private TextRecognizer textRecognizer;
    private String language;
    /**
     * Set by setListener and passed to each requestRecognition; it is null until set.
     */
    private TextRecognizer.RecognitionListener listener;

    /**
     * Reuses the shared Recognizer, initializing it when missing or uninitialized, then
     * initializes it again with this context. If creation of the TextRecognizer fails,
     * textRecognizer stays null and every later call on it is skipped.
     */
    public HwrTextRecognizer(Context context) {
        this.recognizer = RecognizerHolder.getRecognizer();
        // The reference is fetched again after initialize because initialize replaces the holder's
        // instance, or leaves it null when it fails.
        if (this.recognizer == null || !this.recognizer.isInitialized()) {
            RecognizerHolder.initialize(context);
            this.recognizer = RecognizerHolder.getRecognizer();
        }

        try {
            if (this.recognizer != null) {
                this.recognizer.initialize(context);
            }
        } catch (SsdkUnsupportedException e) {
            // Only the local reference is dropped here; the holder keeps its instance.
            this.recognizer = null;
            Log.e("HwrText", "Fail to initialize Handwriting Recognition SDK(Samsung SDK) instance");
        }

        try {
            this.textRecognizer = new TextRecognizer(this.recognizer, true);
        } catch (UninitializedException e) {
            Log.e("HwrText", "Fail to create TextRecognizer instance");
            // Toast duration 1 is Toast.LENGTH_LONG.
            Toast.makeText(context, "Fail to create TextRecognizer instance", 1).show();
        }
    }

    /**
     * textRecognizer is not nulled here; HwrTextManager drops its reference to this object
     * instead.
     */
    public final void close() {
        if (this.textRecognizer != null) {
            this.textRecognizer.close();
        }

    }

    public final void setListener(TextRecognizer.RecognitionListener resultListener) {
        this.listener = resultListener;
    }

    /**
     * list must be non-null. getStroke returns null for missing entries, and those are skipped
     * rather than sent.
     */
    public final void recognize(StrokeList list) {
        int sz = list.size();
        if (this.textRecognizer != null) {
            for (int i = 0; i < sz; ++i) {
                Stroke2 stroke = list.getStroke(i);
                if (stroke != null) {
                    this.textRecognizer.addStroke(stroke.getPointXs(), stroke.getPointYs());
                }
            }

            try {
                this.textRecognizer.requestRecognition(this.listener);
                Log.d("HwrText", "request() : commited");
            } catch (IncorrectUsageException e) {
                Log.e("HwrText", "Asyn. request is used in Sync mode");
            }

        }
    }

    public final void setLanguage2(String language) {
        Log.i("HwrText", "setLanguage() first : " + language);
        if (language != null && this.textRecognizer != null) {
            this.textRecognizer.setLanguage(language);
            this.textRecognizer.setRecognitionType(TextRecognizer.RecognitionType.TEXT_PLAIN);
            // Only a trailing underscore triggers trimming, so "en_" becomes "en" while "en_US" is
            // kept. The SDK has already received the untrimmed value.
            if (language.endsWith("_")) {
                language = language.substring(0, language.indexOf(95));
                Log.i("HwrText", "setLanguage() remove _ : " + language);
            }

            this.language = language;
        }

    }
}
