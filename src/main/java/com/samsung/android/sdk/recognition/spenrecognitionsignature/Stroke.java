/*
 * Java handle over a native, growable sequence of touch points; each accessor passes the native
 * address to RecognitionEngineJNI, and the index and size arithmetic is left to the native side.
 */
package com.samsung.android.sdk.recognition.spenrecognitionsignature;

public class Stroke {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected Stroke(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Stroke obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public Stroke() {
    this(RecognitionEngineJNI.new_Stroke__SWIG_0(), true);
  }

  public Stroke(long size) {
    this(RecognitionEngineJNI.new_Stroke__SWIG_1(size), true);
  }

  /**
   * Passes the point by its native address, or zero when tp is null.
   */
  public void add(TouchPoint tp) {
    RecognitionEngineJNI.Stroke_add(swigCPtr, this, TouchPoint.getCPtr(tp), tp);
  }

  public long capacity() {
    return RecognitionEngineJNI.Stroke_capacity(swigCPtr, this);
  }

  public void clear() {
    RecognitionEngineJNI.Stroke_clear(swigCPtr, this);
  }

  /**
   * Frees the native stroke only when this wrapper owns it, and clears the flag before freeing;
   * the address is zeroed either way, so repeated calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RecognitionEngineJNI.delete_Stroke(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * The returned TouchPoint is built with cMemoryOwn false, so its delete only clears its own
   * address and never frees the point.
   */
  public TouchPoint get(int i) {
    return new TouchPoint(RecognitionEngineJNI.Stroke_get(swigCPtr, this, i), false);
  }

  public boolean isEmpty() {
    return RecognitionEngineJNI.Stroke_isEmpty(swigCPtr, this);
  }

  public void reserve(long size) {
    RecognitionEngineJNI.Stroke_reserve(swigCPtr, this, size);
  }

  public void set(int i, TouchPoint touchPoint) {
    RecognitionEngineJNI.Stroke_set(swigCPtr, this, i, TouchPoint.getCPtr(touchPoint), touchPoint);
  }

  public long size() {
    return RecognitionEngineJNI.Stroke_size(swigCPtr, this);
  }

}
