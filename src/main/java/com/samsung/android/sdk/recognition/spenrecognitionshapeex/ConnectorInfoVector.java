/*
 * Wraps a native sequence of ConnectorInfo records and forwards each list-style query, growth and
 * indexed-access call to RecognitionEngineJNI with the stored pointer. Ownership follows the same
 * swigCMemOwn flag as the element wrappers. Both public constructors create an owned vector.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public class ConnectorInfoVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected ConnectorInfoVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(ConnectorInfoVector obj) {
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
        RecognitionEngineJNI.delete_ConnectorInfoVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public ConnectorInfoVector(long n) {
    this(RecognitionEngineJNI.new_ConnectorInfoVector__SWIG_1(n), true);
  }
  
  public ConnectorInfoVector() {
    this(RecognitionEngineJNI.new_ConnectorInfoVector__SWIG_0(), true);
  }
  
  public long size() {
    return RecognitionEngineJNI.ConnectorInfoVector_size(swigCPtr, this);
  }
  
  public long capacity() {
    return RecognitionEngineJNI.ConnectorInfoVector_capacity(swigCPtr, this);
  }
  
  public void reserve(long n) {
    RecognitionEngineJNI.ConnectorInfoVector_reserve(swigCPtr, this, n);
  }
  
  public boolean isEmpty() {
    return RecognitionEngineJNI.ConnectorInfoVector_isEmpty(swigCPtr, this);
  }
  
  public void clear() {
    RecognitionEngineJNI.ConnectorInfoVector_clear(swigCPtr, this);
  }
  
  public void add(ConnectorInfo x) {
    // Passing x along with its pointer keeps x reachable for the length of the native call.
    RecognitionEngineJNI.ConnectorInfoVector_add(swigCPtr, this, ConnectorInfo.getCPtr(x), x);
  }
  
  public ConnectorInfo get(int i) {
    // The element wrapper is built with ownership false, so its delete() only forgets the pointer
    // and never frees the element's native memory.
    return new ConnectorInfo(RecognitionEngineJNI.ConnectorInfoVector_get(swigCPtr, this, i), false);
  }
  
  public void set(int i, ConnectorInfo val) {
    RecognitionEngineJNI.ConnectorInfoVector_set(swigCPtr, this, i, ConnectorInfo.getCPtr(val), val);
  }
  
}
