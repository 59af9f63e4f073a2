/*
 * Wraps a native growable array of LineF elements behind a Java handle. Every method forwards the
 * stored native address to RecognitionEngineJNI. The owning flag decides whether delete, called
 * directly or from finalize, frees that array. delete then zeroes the address so a second call
 * does nothing.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public class LinesFVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  /**
   * Takes an existing native address. A cMemoryOwn of true makes this wrapper responsible for
   * freeing it, as the two public constructors do.
   */
  protected LinesFVector(long cPtr, boolean cMemoryOwn) {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }
  
  protected static long getCPtr(LinesFVector obj) {
    return obj == null ? 0 : obj.swigCPtr;
  }
  
  @Override
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if(this.swigCPtr != 0) {
      if(this.swigCMemOwn) {
        this.swigCMemOwn = false;
        RecognitionEngineJNI.delete_LinesFVector(this.swigCPtr);
      }
      
      this.swigCPtr = 0;
    }
  }
  
  public LinesFVector() {
    this(RecognitionEngineJNI.new_LinesFVector__SWIG_0(), true);
  }
  
  public LinesFVector(long n) {
    this(RecognitionEngineJNI.new_LinesFVector__SWIG_1(n), true);
  }
  
  public long size() {
    return RecognitionEngineJNI.LinesFVector_size(this.swigCPtr, this);
  }
  
  public long capacity() {
    return RecognitionEngineJNI.LinesFVector_capacity(this.swigCPtr, this);
  }
  
  public void reserve(long n) {
    RecognitionEngineJNI.LinesFVector_reserve(this.swigCPtr, this, n);
  }
  
  public boolean isEmpty() {
    return RecognitionEngineJNI.LinesFVector_isEmpty(this.swigCPtr, this);
  }
  
  public void clear() {
    RecognitionEngineJNI.LinesFVector_clear(this.swigCPtr, this);
  }
  
  public LineF get(int i) {
    // The element wrapper is built with ownership false, so deleting or finalizing it leaves the
    // element to this vector.
    return new LineF(RecognitionEngineJNI.LinesFVector_get(this.swigCPtr, this, i), false);
  }
  
  public void set(int i, LineF val) {
    RecognitionEngineJNI.LinesFVector_set(this.swigCPtr, this, i, LineF.getCPtr(val), val);
  }
  
  public void add(LineF x) {
    RecognitionEngineJNI.LinesFVector_add(this.swigCPtr, this, LineF.getCPtr(x), x);
  }
}
