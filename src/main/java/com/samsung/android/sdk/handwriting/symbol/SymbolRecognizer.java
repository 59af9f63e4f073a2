package com.samsung.android.sdk.handwriting.symbol;

import android.util.Log;

import com.samsung.android.sdk.handwriting.Recognizer;
import com.samsung.android.sdk.handwriting.UninitializedException;
import com.samsung.android.sdk.handwriting.symbol.impl.SymbolRecognizerLibInternal;
import com.samsung.android.sdk.handwriting.symbol.interfaces.SymbolRecognizerInterface;
import com.samsung.android.sdk.handwriting.symbol.interfaces.SymbolRecognizerInterface$EventListener;
import com.samsung.android.sdk.handwriting.symbol.interfaces.SymbolRecognizerInterface$ResultInterface;
import com.samsung.android.sdk.handwriting.symbol.sdl.SymbolRecognizerLibSdl;

/**
 * This class is used to recognize symbols such as smile, heart, star, circle, and question.
 */
public final class SymbolRecognizer {
	/**
	 * Used as the log tag for every message this class writes.
	 */
	private static final String TAG = SymbolRecognizer.class.getSimpleName();

	RecognitionListener mListener = null;
	private SymbolRecognizerInterface mEngine = null;
	private boolean mbStrokeAdded = false;

	public interface RecognitionListener {
		void onResult(int err, Result result);
	}

	/**
	 * Adapter that wraps each engine result in a public Result before passing it on; a result
	 * arriving while no listener is set is dropped.
	 */
	private SymbolRecognizerInterface$EventListener mEventListener = new SymbolRecognizerInterface$EventListener() {
		@Override
		public void onResult(int err, SymbolRecognizerInterface$ResultInterface result) {
			if (mListener != null) {
				mListener.onResult(err, new Result(result));
			}
		}
	};

	/**
	 * Always picks the framework engine; when only the SDK engine is present it still throws
	 * rather than falling back to it.
	 */
	public SymbolRecognizer(Recognizer recognizer, boolean asyncMode) {
		if (recognizer.isInitialized() == false)
			throw new UninitializedException("Recognizer SDK for Symbol Recognizer has not been initialized");

        Log.d(TAG, "async mode = " + asyncMode);

        if (recognizer.isSDLAvailable()) {
			Log.d(TAG, "recognizer in framework starts");
			mEngine = new SymbolRecognizerLibSdl(recognizer.getContext());

			// Async mode is only set on the framework path because every other path has already
			// thrown.
			setAsyncModeEnabled(asyncMode);
		} else if (recognizer.isSDKAvailable()) {
			throw new UninitializedException("Symbol Recognizer in SDK is not available");
		} else {
			throw new UninitializedException("Symbol Recognizer is not available");
		}
	}
	
	/**
	 * frameworkLibUse chooses the engine: true needs the framework engine, false needs the SDK
	 * engine, and the other one is never used as a fallback.
	 */
	public SymbolRecognizer(Recognizer recognizer, boolean asyncMode, boolean frameworkLibUse) {
		if (recognizer.isInitialized() == false) 
			throw new UninitializedException("not initialized");

		Log.d(TAG, "async mode = " + asyncMode + ", framework library use = " + frameworkLibUse);

		if (frameworkLibUse && recognizer.isSDLAvailable()) {
			Log.d(TAG, "recognizer in framework starts");
			mEngine = new SymbolRecognizerLibSdl(recognizer.getContext());
		} else if (frameworkLibUse == false && recognizer.isSDKAvailable()) {
			mEngine = new SymbolRecognizerLibInternal(recognizer.getContext());
		} else {
			throw new UninitializedException("Symbol Recognizer is not available");
		}

		// Runs after either branch so both engine types get the same mode.
		setAsyncModeEnabled(asyncMode);
	}

	/**
	 * The initialization check is repeated by the constructor, so this adds no extra rule.
	 */
	private static SymbolRecognizer create(Recognizer recognizer, boolean asyncMode) {
		if (recognizer.isInitialized() == false) 
			throw new UninitializedException("not initialized");
		
		SymbolRecognizer recog = new SymbolRecognizer(recognizer, asyncMode);
		
		return recog;
	}
	
	private static SymbolRecognizer create(Recognizer recognizer, boolean asyncMode, boolean frameworkLibUse) {
		if (recognizer.isInitialized() == false) 
			throw new UninitializedException("not initialized");
		
		SymbolRecognizer recog = new SymbolRecognizer(recognizer, asyncMode, frameworkLibUse);
		
		return recog;
	}

	private void setAsyncModeEnabled(boolean en) {
		mEngine.setAsyncMode(en);
	}

	/**
	 * The engine always gets the one shared adapter; swapping the caller's listener only changes
	 * where the adapter forwards results.
	 */
	private void setListener(RecognitionListener listener) {
		this.mListener = listener;
		mEngine.setListener(mEventListener);
	}

	/**
	 * Adds one or more X and Y coordinates of a stroke.
	 * @param x     x-axis coordinates data of stroke
	 * @param y     y-axis coordinates data of stroke
	 * @throws IllegalArgumentException if the stroke data is null or the number of points in a stroke <= 0
	 * @see #clearStrokes()
	 */
	public final void addStroke(float[] x, float[] y) {
		if (x == null) {
			throw new IllegalArgumentException("stroke x point data is null");
		}

		if (y == null) {
			throw new IllegalArgumentException("stroke y point data is null");
		}

		if (x.length <= 0) {
			throw new IllegalArgumentException("stroke x point data is invalid");
		}
		
		if (y.length <= 0) {
			throw new IllegalArgumentException("stroke y point data is invalid");
		}

		// The engine receives the arrays only after all four checks pass, so it never sees null or
		// empty input. Differing x and y lengths are not rejected here.
		mEngine.addStroke(x, y);	
		if (mbStrokeAdded == false) {
			mbStrokeAdded = true;
		}
	}

	/**
	 * Clears the stroke added by addStroke method. 
	 * @see #addStroke(float[], float[])
	 */
	public final void clearStrokes() {
		mEngine.clearStrokes();
		// Reset after the engine clears so the flag only reports strokes still held.
		mbStrokeAdded = false;

		Log.d(TAG, "strokes are cleared");
	}

	/**
	 * String returned when the symbol is recognized as a circle.
	 */
	public static final String CODE_POINT_CIRCLE = "\uDB84\uDC00";
 
	/**
	 * String returned when the symbol is recognized as a heart.
	 */
	public static final String CODE_POINT_HEART = "\uDB84\uDC01";
 
	/**
	 * String returned when the symbol is recognized as a smile.
	 */
	public static final String CODE_POINT_SMILE = "\uDB84\uDC02";

	/**
	 * String returned when the symbol is recognized as a star.
	 */
	public static final String CODE_POINT_STAR = "\uDB84\uDC03";
 
	/**
	 * String returned when the symbol is recognized as a question.
	 */
	public static final String CODE_POINT_QUESTION = "\uDB84\uDC05";

	/**
	 * Font string for the circle symbol.
	 */
	public static final String FONT_CIRCLE = "\uF893";
 
	/**
	 * Font string for the heart symbol.
	 */
	public static final String FONT_HEART = "\uF894";
 
	/**
	 * Font string for the smile symbol.
	 */
	public static final String FONT_SMILE = "\uF895";
 
	/**
	 * Font string for the star symbol.
	 */
	public static final String FONT_STAR = "\uF892";
 
	/**
	 * Font string for the question symbol.
	 */
	public static final String FONT_QUESTION = "\u003F";

	/**
	 * Result of symbol recognition.
	 * @see #recognize()
	 * @see #requestRecognition(RecognitionListener)
	 */
	public static class Result {
		/**
		 * Null when the engine gave no result; every getter below checks for it.
		 */
		private SymbolRecognizerInterface$ResultInterface mResult = null;
		
		Result(SymbolRecognizerInterface$ResultInterface result) {
			mResult = result;
		}

		/**
		 * Gets the recognition result from the recognition job.
		 * If the result list is null, empty string array will be returned
		 * @return the list of symbols as a candidate. It's string array
		 */
		public String[] getResult() {
			// With no engine result this returns the shared empty array, never null.
			return (mResult != null) ? mResult.getCandidates() : NULL_STRING_ARRAY;
		}

		/**
		 * Gets the start stroke index for the symbol 
		 * @param symbolIndex   the index of the symbol
		 * @see #getEndStrokeIndex(int)
		 * @return the start stroke index, or -1 if there is no result
		 * @throws IndexOutOfBoundsException if the start stroke index of the symbol is greater than the number of symbol
		 */
		public int getStartStrokeIndex(int symbolIndex) {
			return (mResult != null) ? mResult.getStartStrokeIndex(symbolIndex) : -1;
		}

		/**
		 * Gets the end stroke index for the symbol
		 * @param symbolIndex   the index of the symbol
		 * @see #getStartStrokeIndex(int)
		 * @return the last stroke index, or -1 if there is no result
		 * @throws IndexOutOfBoundsException if the end stroke index of the symbol is greater than the number of symbol
		 */
		public int getEndStrokeIndex(int symbolIndex) {
			return (mResult != null) ? mResult.getEndStrokeIndex(symbolIndex) : -1;
		}
		
		/**
		 * One empty array per Result, handed out on every null-result call.
		 */
		private final String[] NULL_STRING_ARRAY = new String[0];
	}

	/**
	 * Finishes the recognition and releases the current instance.
	 */
	public final void close() {
		// The engine is disposed but the field is kept, so later calls reach a disposed engine.
		if (mEngine != null) {
			mEngine.dispose();
		}
		mbStrokeAdded = false;
	}

	/**
	 * Gets the type of the engine instance currently in use:
	 * 1 for the engine in the SDK, 2 for the engine in the framework, 0 otherwise.
	 * @see SymbolRecognizer
	 */
	public final int getTypeOfEngineIstance() {
		// 1 for the SDK engine, 2 for the framework engine, 0 when no engine is held.
		int type = 0;
		if (mEngine != null) {
			if (mEngine instanceof SymbolRecognizerLibInternal) {
				type = 1;
			} else if (mEngine instanceof SymbolRecognizerLibSdl) {
				type = 2;
			}
		}
		return type;
	}

	/**
	 * Recognizes the symbol from the given strokes.
	 * @return recognition result
	 * @see #requestRecognition(RecognitionListener)
	 * @see #addStroke(float[], float[])
	 */
	public final Result recognize() {
		Log.d(TAG, "Sync mode recognizing");
		// The flag is reset before recognition starts, so a recognition that fails still leaves it
		// cleared.
		mbStrokeAdded = false;

		return new Result(mEngine.recognize());
	}

	/**
	 * Recognizes the symbol from the additional stroke data. It works asynchronously.
	 * @throws IllegalArgumentException if listener is null
	 * @see #recognize()
	 * @see #addStroke(float[], float[])
	 */
	public final void requestRecognition(RecognitionListener listener) {
		if (listener == null)
			throw new IllegalArgumentException("Listener is null");

		Log.d(TAG, "Async mode recognizing");
		mbStrokeAdded = false;

		// The listener has to be attached before request() so that a result coming back on another
		// thread finds it.
		setListener(listener);

		mEngine.request();
	}
}
