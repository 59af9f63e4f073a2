/*
 * Keeps a native array of PointF values behind a Java handle, with every method passing the stored
 * address to RecognitionEngineJNI. PolylineSmoother and PointF.getFarthestPointIndex take this
 * array as input.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public class PointFVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected PointFVector(long cPtr, boolean cMemoryOwn)
  {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(PointFVector obj) {
    return obj == null ? 0L : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (this.swigCPtr != 0L)
    {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        RecognitionEngineJNI.delete_PointFVector(this.swigCPtr);
      }

      this.swigCPtr = 0L;
    }
  }

  public PointFVector() {
    this(RecognitionEngineJNI.new_PointFVector__SWIG_0(), true);
  }

  /**
   * n goes to a separate native constructor overload, and the new wrapper owns the array.
   */
  public PointFVector(long n) {
    this(RecognitionEngineJNI.new_PointFVector__SWIG_1(n), true);
  }

  public long size() {
    return RecognitionEngineJNI.PointFVector_size(this.swigCPtr, this);
  }

  public long capacity() {
    return RecognitionEngineJNI.PointFVector_capacity(this.swigCPtr, this);
  }

  public void reserve(long n) {
    RecognitionEngineJNI.PointFVector_reserve(this.swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return RecognitionEngineJNI.PointFVector_isEmpty(this.swigCPtr, this);
  }

  public void clear() {
    RecognitionEngineJNI.PointFVector_clear(this.swigCPtr, this);
  }

  /**
   * Gives a borrowed view: the PointF wrapper is created non-owning, so it never frees the element
   * the vector holds.
   */
  public PointF get(int i) {
    return new PointF(RecognitionEngineJNI.PointFVector_get(this.swigCPtr, this, i), false);
  }

  public void set(int i, PointF val) {
    RecognitionEngineJNI.PointFVector_set(this.swigCPtr, this, i, PointF.getCPtr(val), val);
  }

  /**
   * Passes the point's address along with the wrapper itself. A null x yields address 0.
   */
  public void add(PointF x) {
    RecognitionEngineJNI.PointFVector_add(this.swigCPtr, this, PointF.getCPtr(x), x);
  }
}
