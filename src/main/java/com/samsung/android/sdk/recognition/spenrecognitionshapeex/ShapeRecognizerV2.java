/*
 * Wraps a native recognizer whose recognize() takes strokes and a RecognitionContext and returns
 * an owning RecognitionResultVector. The recognizer is freed once, in delete() or finalize(),
 * while this wrapper owns it.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public class ShapeRecognizerV2 {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected ShapeRecognizerV2(long swigCPtr, boolean swigCMemOwn) {
		this.swigCMemOwn = swigCMemOwn;
		this.swigCPtr = swigCPtr;
	}

	public ShapeRecognizerV2() {
		this(RecognitionEngineJNI.new_ShapeRecognizerV2(), true);
	}

	protected static long getCPtr(ShapeRecognizerV2 recognizer) {
		return (recognizer == null) ? 0 : recognizer.swigCPtr;
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0L && this.swigCMemOwn) {
			this.swigCMemOwn = false;
			RecognitionEngineJNI.delete_ShapeRecognizerV2(this.swigCPtr);
		}
		this.swigCPtr = 0L;
	}

	protected void finalize() {
		delete();
	}

	/**
	 * Both Java arguments are passed next to their pointers so they stay reachable during the
	 * native call.
	 */
	public RecognitionResultVector recognize(VectorPointFVectors strokes, RecognitionContext context) {
		return new RecognitionResultVector(RecognitionEngineJNI.ShapeRecognizerV2_recognize(this.swigCPtr, this, VectorPointFVectors.getCPtr(strokes), strokes, RecognitionContext.getCPtr(context), context), true);
	}
}
