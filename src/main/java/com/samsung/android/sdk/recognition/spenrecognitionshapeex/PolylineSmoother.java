/*
 * Runs native polyline processing on a PointFVector. One static call turns the points into a LineF
 * vector under three thresholds, and the other into a ShapeInfo vector. Both returned vectors are
 * owned by their new wrappers and freed on delete or finalize.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public class PolylineSmoother {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected PolylineSmoother(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	protected static long getCPtr(PolylineSmoother obj) {
		return obj == null ? 0 : obj.swigCPtr;
	}

	@Override
	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				RecognitionEngineJNI.delete_PolylineSmoother(this.swigCPtr);
			}

			this.swigCPtr = 0;
		}
	}

	/**
	 * The three thresholds are forwarded unchanged and in order. No instance is needed, since both
	 * processing methods are static.
	 */
	public static LinesFVector linearize(PointFVector pointFVector,
			float firstThreshold, float secondThreshold, float thirdThreshold) {
		return new LinesFVector(RecognitionEngineJNI.PolylineSmoother_linearize(PointFVector.getCPtr(pointFVector), pointFVector, firstThreshold, secondThreshold, thirdThreshold), true);
	}

	public static ShapeInfoVector smoothPolyline(PointFVector polylinePoints) {
		return new ShapeInfoVector(RecognitionEngineJNI.PolylineSmoother_smoothPolyline(PointFVector.getCPtr(polylinePoints), polylinePoints), true);
	}

	public PolylineSmoother() {
		this(RecognitionEngineJNI.new_PolylineSmoother(), true);
	}
}
