/*
 * Holds a native array of PathSegment values behind a Java handle, with every operation forwarded
 * to RecognitionEngineJNI using the stored address. Elements handed out by get stay owned by the
 * array. Values given to set or add are passed by address.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public class PathSegmentVector
{
  private long swigCPtr;
  protected boolean swigCMemOwn;

  /**
   * A swigCMemOwn of false marks a borrowed array: delete then only zeroes the address without
   * freeing native memory.
   */
  protected PathSegmentVector(long cPtr, boolean cMemoryOwn)
  {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(PathSegmentVector obj) {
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
        RecognitionEngineJNI.delete_PathSegmentVector(this.swigCPtr);
      }

      this.swigCPtr = 0L;
    }
  }

  public PathSegmentVector() {
    this(RecognitionEngineJNI.new_PathSegmentVector__SWIG_0(), true);
  }

  public PathSegmentVector(long n) {
    this(RecognitionEngineJNI.new_PathSegmentVector__SWIG_1(n), true);
  }

  public long size() {
    return RecognitionEngineJNI.PathSegmentVector_size(this.swigCPtr, this);
  }

  public long capacity() {
    return RecognitionEngineJNI.PathSegmentVector_capacity(this.swigCPtr, this);
  }

  public void reserve(long n) {
    RecognitionEngineJNI.PathSegmentVector_reserve(this.swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return RecognitionEngineJNI.PathSegmentVector_isEmpty(this.swigCPtr, this);
  }

  public void clear() {
    RecognitionEngineJNI.PathSegmentVector_clear(this.swigCPtr, this);
  }

  /**
   * The index is an int although size() reports a long. The returned wrapper does not own the
   * element.
   */
  public PathSegment get(int i) {
    return new PathSegment(RecognitionEngineJNI.PathSegmentVector_get(this.swigCPtr, this, i), false);
  }

  /**
   * val is passed as both address and object, keeping the Java wrapper reachable while native code
   * reads it.
   */
  public void set(int i, PathSegment val) {
    RecognitionEngineJNI.PathSegmentVector_set(this.swigCPtr, this, i, PathSegment.getCPtr(val), val);
  }

  public void add(PathSegment x) {
    RecognitionEngineJNI.PathSegmentVector_add(this.swigCPtr, this, PathSegment.getCPtr(x), x);
  }
}
