/*
 * Adapts the platform SemTextRecognizer to the SDK's TextRecognizerInterface, so SDK callers drive
 * handwriting recognition through one engine object created in the constructor. Strokes, language,
 * dictionary, recognition type and mode are forwarded to that engine, with the SDK enums mapped
 * value by value onto the engine's own enums. Results come back either directly from recognize()
 * or through request(), which wraps each engine result in ResultImpl and passes it to the listener
 * stored by setListener(). Engine usage exceptions are rethrown as the SDK's
 * IncorrectUsageException.
 */
package com.samsung.android.sdk.handwriting.text.sdl;

import android.content.Context;

import com.samsung.android.handwriting.text.SemIncorrectUsageException;
import com.samsung.android.handwriting.text.SemTextRecognizer;
import com.samsung.android.sdk.handwriting.text.IncorrectUsageException;
import com.samsung.android.sdk.handwriting.text.TextRecognizer;
import com.samsung.android.sdk.handwriting.text.interfaces.TextRecognizerInterface;

import java.util.List;

public class TextRecognizerLibSdl implements TextRecognizerInterface {
    /**
     * Engine that does the recognition work, created once per instance and used by every
     * forwarding method below.
     */
    private SemTextRecognizer mRecognizer = null;
    /**
     * Receives results started by request(). It is read when the engine's callback fires, not when
     * request() is called.
     */
    EventListener mListener = null;

    /**
     * Creates the engine right away, so the wrapper can be used as soon as construction returns.
     * isAsync is passed straight to the engine.
     */
    public TextRecognizerLibSdl(Context context, boolean isAsync) {
        mRecognizer = new SemTextRecognizer(context, isAsync);
    }

    @Override
    public void dispose() {
        // Unlike the other engine calls, dispose returns quietly on a null engine instead of
        // throwing.
        if (mRecognizer != null) {
            mRecognizer.close();
        }
    }

    @Override
    public void addStroke(float[] x, float[] y) {
        // The same guard appears before each engine call. A missing engine fails with
        // IllegalStateException and the message "engine is null" rather than a
        // NullPointerException.
        if (mRecognizer == null) {
            throw new IllegalStateException("engine is null");
        }
        mRecognizer.addStroke(x, y);
    }

    @Override
    public void addStroke(int[] x, int[] y) {

    }

    @Override
    public void addStroke(float[] x, float[] y, int penSize) {

    }

    @Override
    public void addStroke(int[] x, int[] y, int penSize) {

    }

    @Override
    public void removeStroke(int index) {

    }

    @Override
    public void clearStrokes() {
        if (mRecognizer == null) {
            throw new IllegalStateException("engine is null");
        }
        mRecognizer.clearStrokes();
    }

    @Override
    public List getSupportedLanguages() {
        if (mRecognizer == null) {
            throw new IllegalStateException("engine is null");
        }
        return mRecognizer.getSupportedLanguages();
    }

    @Override
    public void setLanguage(String language) {
        if (mRecognizer == null) {
            throw new IllegalStateException("engine is null");
        }
        mRecognizer.setLanguage(language);
    }

    @Override
    public void setUserDictionary(List words) {
        if (mRecognizer == null) {
            throw new IllegalStateException("engine is null");
        }
        mRecognizer.setUserDictionary(words);
    }

    @Override
    public void setRecognitionType(TextRecognizer.RecognitionType type) {
        if (mRecognizer == null) {
            throw new IllegalStateException("engine is null");
        }
        // Each SDK type maps to the engine type of the same name. A value not listed leaves the
        // engine's current type unchanged, and a null type throws NullPointerException from the
        // switch itself.
        switch (type) {
        case TEXT_PLAIN:
            mRecognizer.setRecognitionType(SemTextRecognizer.RecognitionType.TEXT_PLAIN);
            break;
        case NUMBER:
            mRecognizer.setRecognitionType(SemTextRecognizer.RecognitionType.NUMBER);
            break;
        case EMAIL:
            mRecognizer.setRecognitionType(SemTextRecognizer.RecognitionType.EMAIL);
            break;
        case PHONE:
            mRecognizer.setRecognitionType(SemTextRecognizer.RecognitionType.PHONE);
            break;
        case URL:
            mRecognizer.setRecognitionType(SemTextRecognizer.RecognitionType.URL);
            break;
        default:
            break;
        }
    }

    @Override
    public void setRecognitionMode(TextRecognizer.RecognitionMode mode) {
        if (mRecognizer == null) {
            throw new IllegalStateException("engine is null");
        }
        // Same mapping scheme as for the recognition type: names match one to one, unlisted values
        // are ignored, and null throws from the switch.
        switch (mode) {
        case CHARACTER:
            mRecognizer.setRecognitionMode(SemTextRecognizer.RecognitionMode.CHARACTER);
            break;
        case MULTI_LINE:
            mRecognizer.setRecognitionMode(SemTextRecognizer.RecognitionMode.MULTI_LINE);
            break;
        case SINGLE_LINE:
            mRecognizer.setRecognitionMode(SemTextRecognizer.RecognitionMode.SINGLE_LINE);
            break;
        case OVERLAY:
            mRecognizer.setRecognitionMode(SemTextRecognizer.RecognitionMode.OVERLAY);
            break;
        default:
            break;
        }
    }

    @Override
    public void setBaseline(int offset, int height) {

    }

    @Override
    public void setPositiveScaleIndicator(float baseline, float ascent, float descent) {

    }

    @Override
    public void setStrokeMode(boolean isMulti) {

    }

    @Override
    public void request() {
        try {
            if (mRecognizer == null) {
                throw new IllegalStateException("engine is null");
            } else {
                // The anonymous callback reads mListener only when the result arrives, so
                // setListener must have run before the engine delivers it. The raw engine result
                // is wrapped in ResultImpl before it is handed on.
                mRecognizer.requestRecognition(new SemTextRecognizer.RecognitionListener() {
                    @Override
                    public void onResult(int resultCode, SemTextRecognizer.Result result) {
                        mListener.onResult(resultCode, new ResultImpl(result));
                    }
                });
            }
        } catch (SemIncorrectUsageException e) {
           // Keeps the engine's message but converts the exception to the SDK type, so callers
           // catch IncorrectUsageException rather than the engine's exception class.
           throw new IncorrectUsageException(e.getMessage());
        }
    }

    @Override
    public ResultInterface recognize() {
        try {
            if (mRecognizer == null) {
                throw new IllegalStateException("engine is null");
            } else {
                // Returns the engine result wrapped in the same ResultImpl that request() passes
                // to the listener, so both paths expose identical getters.
                return new ResultImpl(mRecognizer.recognize());
            }
        } catch (SemIncorrectUsageException e) {
            throw new IncorrectUsageException(e.getMessage());
        }
    }

    @Override
    public void cancel() {
        if (mRecognizer == null) {
            throw new IllegalStateException("engine is null");
        }
        mRecognizer.cancel();
    }

    @Override
    public void setAsyncMode(boolean asyncMode) {

    }

    @Override
    public void setListener(EventListener listener) {
        // Replaces any earlier listener. The callback in request() uses whichever listener is set
        // when the result is delivered.
        mListener = listener;
    }

    // Exposes a SemTextRecognizer result through the SDK's ResultInterface.
    public static class ResultImpl implements TextRecognizerInterface.ResultInterface {
        /**
         * Wrapped engine result. Each getter below passes its index through unchanged, so valid
         * index ranges are those of the engine result.
         */
        private SemTextRecognizer.Result mResult = null;

        public ResultImpl(SemTextRecognizer.Result result) {
            super();
            mResult = result;
        }

        @Override
        public int getEndPointOffset(int index) {
            return mResult.getEndPointOffset(index);
        }

        @Override
        public int getEndStrokeIndex(int index) {
            return mResult.getEndStrokeIndex(index);
        }

        @Override
        public int getStartPointOffset(int index) {
            return mResult.getStartPointOffset(index);
        }

        @Override
        public int getStartStrokeIndex(int index) {
            return mResult.getStartStrokeIndex(index);
        }

        @Override
        public String[] getCandidates() {
            return mResult.getCandidates();
        }
    }
}
