/*
 * Stand-in for the handwriting SDK's text recognizer facade (com.samsung.android.sdk.handwriting.text
 * .TextRecognizer), missing from the tree. Like the SDK's SymbolRecognizer and DocumentAnalyzer it checks the
 * Recognizer and drives an engine; the only text engine in the tree is the framework one,
 * TextRecognizerLibSdl, so it is taken when the platform recognizer is there.
 */
package com.samsung.android.sdk.handwriting.text;

import com.samsung.android.sdk.handwriting.Recognizer;
import com.samsung.android.sdk.handwriting.UninitializedException;
import com.samsung.android.sdk.handwriting.text.interfaces.TextRecognizerInterface;
import com.samsung.android.sdk.handwriting.text.sdl.TextRecognizerLibSdl;

import java.util.List;

public class TextRecognizer {

    public enum RecognitionType { TEXT_PLAIN, NUMBER, EMAIL, PHONE, URL }

    public enum RecognitionMode { CHARACTER, MULTI_LINE, SINGLE_LINE, OVERLAY }

    public interface RecognitionListener {
        void onResult(int status, Result result);
    }

    public static class Result {
        private final TextRecognizerInterface.ResultInterface mResult;

        Result(TextRecognizerInterface.ResultInterface result) {
            mResult = result;
        }

        public String[] getCandidates() {
            return mResult.getCandidates();
        }
    }

    private final TextRecognizerInterface mEngine;

    public TextRecognizer(Recognizer recognizer, boolean asyncMode) {
        if (recognizer == null || !recognizer.isInitialized()) {
            throw new UninitializedException("Recognizer SDK for Text Recognizer has not been initialized");
        }
        if (!recognizer.isSDLAvailable()) {
            throw new UninitializedException("Text Recognizer is not available");
        }
        mEngine = new TextRecognizerLibSdl(recognizer.getContext(), asyncMode);
    }

    public List getSupportedLanguages() {
        return mEngine.getSupportedLanguages();
    }

    public void setLanguage(String language) {
        mEngine.setLanguage(language);
    }

    public void setRecognitionType(RecognitionType type) {
        mEngine.setRecognitionType(type);
    }

    public void addStroke(float[] x, float[] y) {
        if (x == null || y == null || x.length == 0 || x.length != y.length) {
            throw new IllegalArgumentException("stroke point data is invalid");
        }
        mEngine.addStroke(x, y);
    }

    /**
     * Recognizes the strokes added so far on the engine's thread; the listener gets the result there.
     */
    public void requestRecognition(final RecognitionListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener is null");
        }
        mEngine.setListener(new TextRecognizerInterface.EventListener() {
            @Override
            public void onResult(int status, TextRecognizerInterface.ResultInterface result) {
                listener.onResult(status, new Result(result));
            }
        });
        mEngine.request();
    }

    public void close() {
        mEngine.dispose();
    }
}
