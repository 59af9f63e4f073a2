/*
 * Stand-in for the handwriting SDK's text engine contract (com.samsung.android.sdk.handwriting.text.interfaces
 * .TextRecognizerInterface), missing from the tree; TextRecognizerLibSdl implements it over the platform
 * engine and TextRecognizer drives it.
 */
package com.samsung.android.sdk.handwriting.text.interfaces;

import com.samsung.android.sdk.handwriting.text.TextRecognizer;

import java.util.List;

public interface TextRecognizerInterface {

    interface EventListener {
        void onResult(int status, ResultInterface result);
    }

    interface ResultInterface {
        int getEndPointOffset(int index);

        int getEndStrokeIndex(int index);

        int getStartPointOffset(int index);

        int getStartStrokeIndex(int index);

        String[] getCandidates();
    }

    void dispose();

    void addStroke(float[] x, float[] y);

    void addStroke(int[] x, int[] y);

    void addStroke(float[] x, float[] y, int penSize);

    void addStroke(int[] x, int[] y, int penSize);

    void removeStroke(int index);

    void clearStrokes();

    List getSupportedLanguages();

    void setLanguage(String language);

    void setUserDictionary(List words);

    void setRecognitionType(TextRecognizer.RecognitionType type);

    void setRecognitionMode(TextRecognizer.RecognitionMode mode);

    void setBaseline(int offset, int height);

    void setPositiveScaleIndicator(float baseline, float ascent, float descent);

    void setStrokeMode(boolean isMulti);

    void request();

    ResultInterface recognize();

    void cancel();

    void setAsyncMode(boolean asyncMode);

    void setListener(EventListener listener);
}
