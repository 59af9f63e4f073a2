/*
 * Adapts SymbolFinderInternal to SymbolRecognizerInterface, and SymbolRecognizer picks it when
 * frameworkLibUse is false and the SDK engine is available. Strokes go straight to the finder.
 * recognize() runs the finder on the caller's thread, while request() runs it on a new thread and
 * hands the result to the listener set by setListener. Both paths wrap the finder's fields in a
 * ResultImpl, which copies the stroke indices and then empties the finder's lists, so each result
 * starts at symbol 0.
 */
package com.samsung.android.sdk.handwriting.symbol.impl;

import android.content.Context;

import com.samsung.android.sdk.handwriting.symbol.SymbolRecognizer;
import com.samsung.android.sdk.handwriting.symbol.interfaces.SymbolRecognizerInterface;
import com.samsung.android.sdk.handwriting.symbol.interfaces.SymbolRecognizerInterface$EventListener;
import com.samsung.android.sdk.handwriting.symbol.interfaces.SymbolRecognizerInterface$ResultInterface;

import java.util.ArrayList;

public class SymbolRecognizerLibInternal implements SymbolRecognizerInterface {
	SymbolFinderInternal mSymbolFinder = null;
	SymbolRecognizerInterface$EventListener mListener = null;
	
	public SymbolRecognizerLibInternal(Context context) {
		init(context);
	}
	
	private void init(Context context) {
		mSymbolFinder = new SymbolFinderInternal(context);
	}
	
	/**
	 * The synchronized methods and request's worker share this instance's lock, so strokes cannot
	 * be added or cleared while a background recognition reads the finder.
	 */
	public synchronized void addStroke(float[] x, float[] y) {
		if (mSymbolFinder == null) {
			throw new IllegalStateException("engine is null");
		}
		
		mSymbolFinder.addStroke(x, y);
	}

	public void addStroke(float[] x, float[] y, int count) {
	}

	public void addStroke(int[] x, int[] y) {
	}

	public void addStroke(int[] x, int[] y, int count) {
	}
	
	public synchronized void clearStrokes() {
		if (mSymbolFinder == null) {
			throw new IllegalStateException("engine is null");
		}
		mSymbolFinder.clear();
	}

	public void dispose() {
		mSymbolFinder.close();
	}

	public synchronized SymbolRecognizerInterface$ResultInterface recognize() {
		if (mSymbolFinder == null) {
			throw new IllegalStateException("engine is null");
		}

		mSymbolFinder.run();
		return new ResultImpl(mSymbolFinder);
	}
	
	public void request() {
		if (mSymbolFinder == null) {
			throw new IllegalStateException("engine is null");
		}

		// Each request starts its own thread and reports error code 0. The listener runs on that
		// thread while the lock is still held, and if no listener is set the result is dropped.
		new Thread() {
			@Override
			public void run() {
				synchronized (SymbolRecognizerLibInternal.this) {
					mSymbolFinder.run();
					
					if (mListener != null)
						mListener.onResult(0, new ResultImpl(mSymbolFinder));
				}
			}
		}.start();
	}
	
	public void setAsyncMode(boolean enabled) {
	}

	public void setListener(SymbolRecognizerInterface$EventListener listener) {
		this.mListener = listener;
	}

	public static class ResultImpl implements SymbolRecognizerInterface$ResultInterface {
		private String[] mSymbols           = new String[0];
		private ArrayList mStartStrokeIndex = new ArrayList();
		private ArrayList mEndStrokeIndex   = new ArrayList();

		/**
		 * Maps character i of res to a public code-point string, with any unlisted character
		 * becoming a single space, and copies the i-th stroke indices. For example, a
		 * two-character res gives two candidates and index lists of size two.
		 */
		ResultImpl(SymbolFinderInternal internal) {
			char sym;			
			int length = internal.resCnt;
			mSymbols = new String[length];
			
			for (int i = 0; i < length; i++) {
				sym = internal.res.charAt(i);

				switch (sym) {
				case ATT_CHARACTER_FILTER_CIRCLE :
					mSymbols[i] = SymbolRecognizer.CODE_POINT_CIRCLE;
					break;
				case ATT_CHARACTER_FILTER_HEART :
					mSymbols[i] = SymbolRecognizer.CODE_POINT_HEART;
					break;
				case ATT_CHARACTER_FILTER_SMILE :
					mSymbols[i] = SymbolRecognizer.CODE_POINT_SMILE;
					break;
				case ATT_CHARACTER_FILTER_STAR :
					mSymbols[i] = SymbolRecognizer.CODE_POINT_STAR;
					break;
				case ATT_CHARACTER_FILTER_QUESTION :
					mSymbols[i] = SymbolRecognizer.CODE_POINT_QUESTION;
					break;
				default :
					mSymbols[i] = " ";
					break;
				}
			
				mStartStrokeIndex.add(internal.mStartStrokeIndex.get(i));
				mEndStrokeIndex.add(internal.mEndStrokeIndex.get(i));
			}

			// Emptying the finder's lists here keeps index 0 of the next run aligned with its
			// first symbol, since run() only appends.
			internal.mStartStrokeIndex.clear();
			internal.mEndStrokeIndex.clear();
		}
		
		public String[] getCandidates() {
			return mSymbols;
		}

		public int getEndStrokeIndex(int index) {
			// Negative indexes fall through to ArrayList.get, which also throws
			// IndexOutOfBoundsException.
			if (mEndStrokeIndex.size() <= index) {
				throw new IndexOutOfBoundsException("character index is greater than the number of character");
			}

			return ((Integer) mEndStrokeIndex.get(index)).intValue();
		}

		public int getStartStrokeIndex(int index) {
			if (mStartStrokeIndex.size() <= index) {
				throw new IndexOutOfBoundsException("character index is greater than the number of character");
			}
			
			return ((Integer) mStartStrokeIndex.get(index)).intValue();
		}
		
		private final static int ATT_CHARACTER_FILTER_STAR     = 0x2606;
		private final static int ATT_CHARACTER_FILTER_CIRCLE   = 0x233E;
		private final static int ATT_CHARACTER_FILTER_SMILE    = 0x263A;
		private final static int ATT_CHARACTER_FILTER_HEART    = 0x2661;
		private final static int ATT_CHARACTER_FILTER_QUESTION = 0x003f;
	};
}
