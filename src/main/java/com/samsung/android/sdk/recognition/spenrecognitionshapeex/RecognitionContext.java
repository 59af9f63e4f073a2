/*
 * Carries native recognition settings built from a ppi value, an optional ShapeTypeVector of
 * excluded types and a mode. Enum values cross to native code as their ordinal. getRecognitionMode
 * maps the returned integer back by indexing the enum's constants, so the enum declaration order
 * must match the native numbering.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public class RecognitionContext {
	private long swigCPtr;

	protected boolean swigCMemOwn;

	protected RecognitionContext(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	protected static long getCPtr(RecognitionContext obj) {
		return obj == null ? 0L : obj.swigCPtr;
	}

	@Override
	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0L) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				RecognitionEngineJNI.delete_RecognitionContext(this.swigCPtr);
			}

			this.swigCPtr = 0L;
		}
	}

	public RecognitionContext(float ppi) {
		this(RecognitionEngineJNI.new_RecognitionContext__SWIG_0(ppi), true);
	}

	public RecognitionContext(float ppi, ShapeTypeVector excludedShapeTypes,
			RecognitionContext.RecognitionMode recognitionMode) {
		// recognitionMode must not be null, because ordinal() is called on it before the native
		// constructor runs.
		this(RecognitionEngineJNI.new_RecognitionContext__SWIG_1(ppi,
				ShapeTypeVector.getCPtr(excludedShapeTypes),
				excludedShapeTypes, recognitionMode.ordinal()), true);
	}

	public RecognitionContext(float ppi, ShapeTypeVector excludedShapeTypes) {
		this(RecognitionEngineJNI.new_RecognitionContext__SWIG_2(ppi,
				ShapeTypeVector.getCPtr(excludedShapeTypes),
				excludedShapeTypes), true);
	}

	public float getPPI() {
		return RecognitionEngineJNI.RecognitionContext_getPPI(this.swigCPtr,
				this);
	}

	public boolean shouldRecognize(ShapeType shapeType) {
		return RecognitionEngineJNI.RecognitionContext_shouldRecognize(
				this.swigCPtr, this, shapeType.ordinal());
	}

	public RecognitionContext.RecognitionMode getRecognitionMode() {
		// For example, a native result of 1 selects RecognitionMode_Batch. A value outside 0..1
		// throws ArrayIndexOutOfBoundsException.
		return RecognitionMode.class.getEnumConstants()[RecognitionEngineJNI
				.RecognitionContext_getRecognitionMode(this.swigCPtr, this)];
	}

	public boolean isShapeAvailable(ShapeType shapeType) {
		return RecognitionEngineJNI.RecognitionContext_isShapeAvailable(
				this.swigCPtr, this, shapeType.ordinal());
	}

	public RecognitionContext(RecognitionContext other) {
		this(RecognitionEngineJNI.new_RecognitionContext__SWIG_3(
				getCPtr(other), other), true);
	}

	/**
	 * The order here defines the integers exchanged with native code: SingleShape is 0 and Batch
	 * is 1.
	 */
	public static enum RecognitionMode {
		RecognitionMode_SingleShape, RecognitionMode_Batch;
	}
}
