/*
 * Wraps a native vector of shape paths behind swigCPtr and forwards add, set, get, size and
 * capacity calls to RecognitionEngineJNI. The wrapper frees the native vector in delete() or
 * finalize() only when it owns it. Paths read with get() are wrappers that do not own their
 * element.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public class ShapePathVector {
  private long swigCPtr;

  protected boolean swigCMemOwn;

  protected ShapePathVector(long swigCPtr, boolean swigCMemOwn) {
    this.swigCMemOwn = swigCMemOwn;
    this.swigCPtr = swigCPtr;
  }

  public ShapePathVector() {
    this(RecognitionEngineJNI.new_ShapePathVector__SWIG_0(), true);
  }

  /**
   * The count is passed to the native constructor as a long.
   */
  public ShapePathVector(long count) {
    this(RecognitionEngineJNI.new_ShapePathVector__SWIG_1(count), true);
  }

  protected static long getCPtr(ShapePathVector vector) {
    return (vector == null) ? 0L : vector.swigCPtr;
  }

  public void add(ShapePath path) {
    RecognitionEngineJNI.ShapePathVector_add(this.swigCPtr, this, ShapePath.getCPtr(path), path);
  }

  public long capacity() {
    return RecognitionEngineJNI.ShapePathVector_capacity(this.swigCPtr, this);
  }

  public void clear() {
    RecognitionEngineJNI.ShapePathVector_clear(this.swigCPtr, this);
  }

  /**
   * Ownership is cleared before freeing, so a later finalize() call does not free again.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0L && this.swigCMemOwn) {
      this.swigCMemOwn = false;
      RecognitionEngineJNI.delete_ShapePathVector(this.swigCPtr);
    }
    this.swigCPtr = 0L;
  }

  protected void finalize() {
    delete();
  }

  /**
   * The index is an int while size() returns a long. The path is wrapped with ownership false, so
   * deleting it frees nothing and it stays with the vector.
   */
  public ShapePath get(int index) {
    return new ShapePath(RecognitionEngineJNI.ShapePathVector_get(this.swigCPtr, this, index), false);
  }

  public boolean isEmpty() {
    return RecognitionEngineJNI.ShapePathVector_isEmpty(this.swigCPtr, this);
  }

  public void reserve(long count) {
    RecognitionEngineJNI.ShapePathVector_reserve(this.swigCPtr, this, count);
  }

  /**
   * A null path is sent as pointer 0 through ShapePath.getCPtr.
   */
  public void set(int index, ShapePath path) {
    RecognitionEngineJNI.ShapePathVector_set(this.swigCPtr, this, index, ShapePath.getCPtr(path), path);
  }

  public long size() {
    return RecognitionEngineJNI.ShapePathVector_size(this.swigCPtr, this);
  }
}
