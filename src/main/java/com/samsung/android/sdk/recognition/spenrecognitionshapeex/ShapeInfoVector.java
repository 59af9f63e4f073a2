/*
 * Wraps a native vector of shape results behind swigCPtr and forwards add, set, get, size and
 * capacity calls to RecognitionEngineJNI. The wrapper frees the native vector in delete() or
 * finalize() only when it owns it. Elements read with get() come back as wrappers that do not own
 * them.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public class ShapeInfoVector {
  /**
   * Native vector address; it is set to 0 by delete(), owned or not.
   */
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected ShapeInfoVector(long swigCPtr, boolean swigCMemOwn) {
    this.swigCMemOwn = swigCMemOwn;
    this.swigCPtr = swigCPtr;
  }

  public ShapeInfoVector() {
    this(RecognitionEngineJNI.new_ShapeInfoVector__SWIG_0(), true);
  }

  public ShapeInfoVector(long count) {
    this(RecognitionEngineJNI.new_ShapeInfoVector__SWIG_1(count), true);
  }

  protected static long getCPtr(ShapeInfoVector vector) {
    return (vector == null) ? 0 : vector.swigCPtr;
  }

  public void add(ShapeInfo info) {
    RecognitionEngineJNI.ShapeInfoVector_add(this.swigCPtr, this, ShapeInfo.getCPtr(info), info);
  }

  public long capacity() {
    return RecognitionEngineJNI.ShapeInfoVector_capacity(this.swigCPtr, this);
  }

  public void clear() {
    RecognitionEngineJNI.ShapeInfoVector_clear(this.swigCPtr, this);
  }

  /**
   * Clears ownership before the native free, so repeated calls, including the one from finalize(),
   * free at most once.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0L && this.swigCMemOwn) {
      this.swigCMemOwn = false;
      RecognitionEngineJNI.delete_ShapeInfoVector(this.swigCPtr);
    }
    this.swigCPtr = 0L;
  }

  protected void finalize() {
    delete();
  }

  /**
   * The index is an int while size() returns a long. The wrapper is built with ownership false, so
   * deleting it frees nothing and the element stays with the vector.
   */
  public ShapeInfo get(int index) {
    return new ShapeInfo(RecognitionEngineJNI.ShapeInfoVector_get(this.swigCPtr, this, index), false);
  }

  public boolean isEmpty() {
    return RecognitionEngineJNI.ShapeInfoVector_isEmpty(this.swigCPtr, this);
  }

  public void reserve(long count) {
    RecognitionEngineJNI.ShapeInfoVector_reserve(this.swigCPtr, this, count);
  }

  /**
   * A null info is sent as pointer 0 through ShapeInfo.getCPtr.
   */
  public void set(int index, ShapeInfo info) {
    RecognitionEngineJNI.ShapeInfoVector_set(this.swigCPtr, this, index, ShapeInfo.getCPtr(info), info);
  }

  public long size() {
    return RecognitionEngineJNI.ShapeInfoVector_size(this.swigCPtr, this);
  }
}
