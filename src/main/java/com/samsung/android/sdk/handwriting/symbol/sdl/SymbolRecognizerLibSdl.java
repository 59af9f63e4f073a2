/*
 * Implements the recognizer contract on top of one SemSymbolRecognizer built from the Android
 * context. Strokes and clearing go straight to the engine, recognize wraps the engine's direct
 * result, and request gives the engine a callback that wraps its result and passes it, with the
 * request id, to whatever listener is set when the callback fires. Recognize, request,
 * clearStrokes and the two-array float addStroke throw IllegalStateException when the engine field
 * is null, and dispose closes the engine.
 */
package com.samsung.android.sdk.handwriting.symbol.sdl;

import android.content.Context;

import com.samsung.android.handwriting.symbol.SemSymbolRecognizer;
import com.samsung.android.sdk.handwriting.symbol.interfaces.SymbolRecognizerInterface;
import com.samsung.android.sdk.handwriting.symbol.interfaces.SymbolRecognizerInterface$EventListener;
import com.samsung.android.sdk.handwriting.symbol.interfaces.SymbolRecognizerInterface$ResultInterface;

public class SymbolRecognizerLibSdl implements SymbolRecognizerInterface {
    private SemSymbolRecognizer mRecognizer = null;
    /**
     * Read inside the callback rather than when request is called, so a listener set afterwards
     * still receives later results.
     */
    SymbolRecognizerInterface$EventListener mListener = null;

    public SymbolRecognizerLibSdl(Context context) {
        this.mRecognizer = new SemSymbolRecognizer(context);
    }

    public void dispose() {
        if (this.mRecognizer != null) {
            this.mRecognizer.close();
        }
    }

    public void setAsyncMode(boolean mode) {
    }

    public void setListener(SymbolRecognizerInterface$EventListener listener) {
        this.mListener = listener;
    }

    public SymbolRecognizerInterface$ResultInterface recognize() {
        if (this.mRecognizer == null) throw new IllegalStateException("engine is null");
        return new SymbolRecognizerLibSdl$ResultImpl(this.mRecognizer.recognize());
    }

    public void request() {
        if (this.mRecognizer == null) throw new IllegalStateException("engine is null");
        this.mRecognizer.requestRecognition(new SemSymbolRecognizer.RecognitionListener() {
            public void onResult(int requestId, SemSymbolRecognizer.Result result) {
                // Copied to a local once so the null check and the call use the same listener even
                // if setListener runs in between.
                SymbolRecognizerInterface$EventListener listener = SymbolRecognizerLibSdl.this.mListener;
                if (listener != null) {
                    listener.onResult(requestId, new SymbolRecognizerLibSdl$ResultImpl(result));
                }
            }
        });
    }

    public void addStroke(float[] x, float[] y) {
        if (this.mRecognizer == null) throw new IllegalStateException("engine is null");
        this.mRecognizer.addStroke(x, y);
    }

    public void addStroke(float[] x, float[] y, int max) {
    }

    public void addStroke(int[] x, int[] y) {
    }

    public void addStroke(int[] x, int[] y, int max) {
    }

    public void clearStrokes() {
        if (this.mRecognizer == null) throw new IllegalStateException("engine is null");
        this.mRecognizer.clearStrokes();
    }
}
