/*
 * Wraps a native recognizer that turns strokes, a vector of point vectors, into a ShapePathVector
 * of recognized paths. getIndexesOfStrokesForShapePath takes a ShapePath and returns a SizeTVector
 * of stroke indexes. getPPI and setPPI read and write the recognizer's PPI value. Every result is
 * returned as an owning wrapper, and delete() or finalize() frees the recognizer itself.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public class ShapeRecognizerExternal {
  private long swigCPtr;

  protected boolean swigCMemOwn;

  protected ShapeRecognizerExternal(long swigCPtr, boolean swigCMemOwn) {
    this.swigCMemOwn = swigCMemOwn;
    this.swigCPtr = swigCPtr;
  }

  public ShapeRecognizerExternal() {
    this(RecognitionEngineJNI.new_ShapeRecognizerExternal(), true);
  }

  protected static long getCPtr(ShapeRecognizerExternal recognizer) {
    return (recognizer == null) ? 0L : recognizer.swigCPtr;
  }

  /**
   * Frees the recognizer at most once; wrappers it returned own their native objects and are
   * deleted separately.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0L && this.swigCMemOwn) {
      this.swigCMemOwn = false;
      RecognitionEngineJNI.delete_ShapeRecognizerExternal(this.swigCPtr);
    }
    this.swigCPtr = 0L;
  }

  protected void finalize() {
    delete();
  }

  /**
   * A null path is sent as pointer 0; the returned SizeTVector is owned by its wrapper.
   */
  public SizeTVector getIndexesOfStrokesForShapePath(ShapePath path) {
    return new SizeTVector(RecognitionEngineJNI.ShapeRecognizerExternal_getIndexesOfStrokesForShapePath(this.swigCPtr, this, ShapePath.getCPtr(path), path), true);
  }

  public float getPPI() {
    return RecognitionEngineJNI.ShapeRecognizerExternal_getPPI(this.swigCPtr, this);
  }

  /**
   * The result is owned by the caller's wrapper and stays separate from the strokes argument.
   */
  public ShapePathVector recognize(VectorPointFVectors strokes) {
    return new ShapePathVector(RecognitionEngineJNI.ShapeRecognizerExternal_recognize(this.swigCPtr, this, VectorPointFVectors.getCPtr(strokes), strokes), true);
  }

  public void setPPI(float ppi) {
    RecognitionEngineJNI.ShapeRecognizerExternal_setPPI(this.swigCPtr, this, ppi);
  }
}
