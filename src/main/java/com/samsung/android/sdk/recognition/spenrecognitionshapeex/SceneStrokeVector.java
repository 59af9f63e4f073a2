/*
 * Wraps a native vector of strokes, the input list that SceneRecognizer.recognize takes. It offers
 * size, capacity, reserve, clear, add, get and set. Each operation forwards to
 * RecognitionEngineJNI with the vector's native address. Both public constructors create a vector
 * owned by this wrapper.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public class SceneStrokeVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected SceneStrokeVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(SceneStrokeVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RecognitionEngineJNI.delete_SceneStrokeVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public SceneStrokeVector() {
    this(RecognitionEngineJNI.new_SceneStrokeVector__SWIG_0(), true);
  }
  
  /**
   * Creates an owned vector, forwarding the reserve argument to native code.
   */
  public SceneStrokeVector(long reserve) {
    this(RecognitionEngineJNI.new_SceneStrokeVector__SWIG_1(reserve), true);
  }
  
  public boolean isEmpty() {
    return RecognitionEngineJNI.SceneStrokeVector_isEmpty(swigCPtr, this);
  }
  
  /**
   * Size is returned as a long, while get and set take int indexes.
   */
  public long size() {
    return RecognitionEngineJNI.SceneStrokeVector_size(swigCPtr, this);
  }
  
  public long capacity() {
    return RecognitionEngineJNI.SceneStrokeVector_capacity(swigCPtr, this);
  }
  
  public void reserve(long n) {
    RecognitionEngineJNI.SceneStrokeVector_reserve(swigCPtr, this, n);
  }
  
  public void clear() {
    RecognitionEngineJNI.SceneStrokeVector_clear(swigCPtr, this);
  }
  
  /**
   * x is passed by native address, so a null stroke is passed as 0.
   */
  public void add(SceneStroke x) {
    RecognitionEngineJNI.SceneStrokeVector_add(swigCPtr, this, SceneStroke.getCPtr(x), x);
  }
  
  public SceneStroke get(int i) {
    // The returned stroke does not own its memory and is valid only while this vector keeps that
    // element. No index check is made in Java.
    return new SceneStroke(RecognitionEngineJNI.SceneStrokeVector_get(swigCPtr, this, i), false);
  }
  
  public void set(int i, SceneStroke val) {
    // val is passed by native address, so null becomes 0. No index check is made in Java.
    RecognitionEngineJNI.SceneStrokeVector_set(swigCPtr, this, i, SceneStroke.getCPtr(val), val);
  }
  
}
