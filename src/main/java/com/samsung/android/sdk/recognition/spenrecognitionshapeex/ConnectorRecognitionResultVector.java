/*
 * Wraps a native sequence of ConnectorRecognitionResult entries, the type that
 * ConnectorRecognizer.recognize returns. Every operation forwards the stored pointer to
 * RecognitionEngineJNI. Vectors built by the public constructors, and those returned by recognize,
 * own their native memory and free it on delete() or finalization.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public class ConnectorRecognitionResultVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected ConnectorRecognitionResultVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ConnectorRecognitionResultVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Only an owning wrapper frees the native vector; a borrowed one just drops its pointer. Either
   * way the pointer becomes 0, so repeated calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RecognitionEngineJNI.delete_ConnectorRecognitionResultVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ConnectorRecognitionResultVector(long n) {
    this(RecognitionEngineJNI.new_ConnectorRecognitionResultVector__SWIG_1(n), true);
  }

  public ConnectorRecognitionResultVector() {
    this(RecognitionEngineJNI.new_ConnectorRecognitionResultVector__SWIG_0(), true);
  }

  public long size() {
    return RecognitionEngineJNI.ConnectorRecognitionResultVector_size(swigCPtr, this);
  }

  public long capacity() {
    return RecognitionEngineJNI.ConnectorRecognitionResultVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    RecognitionEngineJNI.ConnectorRecognitionResultVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return RecognitionEngineJNI.ConnectorRecognitionResultVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    RecognitionEngineJNI.ConnectorRecognitionResultVector_clear(swigCPtr, this);
  }

  public void add(ConnectorRecognitionResult x) {
    RecognitionEngineJNI.ConnectorRecognitionResultVector_add(swigCPtr, this, ConnectorRecognitionResult.getCPtr(x), x);
  }

  public ConnectorRecognitionResult get(int i) {
    // Results read this way are non-owning wrappers, so deleting one never frees the entry held in
    // the vector.
    return new ConnectorRecognitionResult(RecognitionEngineJNI.ConnectorRecognitionResultVector_get(swigCPtr, this, i), false);
  }

  public void set(int i, ConnectorRecognitionResult val) {
    RecognitionEngineJNI.ConnectorRecognitionResultVector_set(swigCPtr, this, i, ConnectorRecognitionResult.getCPtr(val), val);
  }

}
