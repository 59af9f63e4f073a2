/*
 * Contract for a stroke-based symbol recognizer: add strokes as parallel x and y coordinate
 * arrays, then call recognize for a direct result, or request to receive one through the set
 * listener.
 */
package com.samsung.android.sdk.handwriting.symbol.interfaces;

public interface SymbolRecognizerInterface {
    void addStroke(float[] x, float[] y);

    void addStroke(float[] x, float[] y, int offset);

    void addStroke(int[] x, int[] y);

    void addStroke(int[] x, int[] y, int offset);

    void clearStrokes();

    void dispose();

    SymbolRecognizerInterface$ResultInterface recognize();

    void request();

    void setAsyncMode(boolean async);

    void setListener(SymbolRecognizerInterface$EventListener listener);
}
