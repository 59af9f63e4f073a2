/*
 * Wraps a native pair of floats. The getters and setters read and write the native fields on every
 * call and keep no Java-side copy, so every wrapper holding the same pointer sees the same values.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public class FloatPair {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected FloatPair(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(FloatPair obj) {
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
        RecognitionEngineJNI.delete_FloatPair(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public FloatPair() {
    this(RecognitionEngineJNI.new_FloatPair__SWIG_0(), true);
  }
  
  /**
   * Builds a new owned pair from p. Passing p along with its pointer keeps p reachable until the
   * native call returns.
   */
  public FloatPair(FloatPair p) {
    this(RecognitionEngineJNI.new_FloatPair__SWIG_2(getCPtr(p), p), true);
  }
  
  public FloatPair(float a, float b) {
    this(RecognitionEngineJNI.new_FloatPair__SWIG_1(a, b), true);
  }
  
  public float getFirst() {
    return RecognitionEngineJNI.FloatPair_first_get(swigCPtr, this);
  }
  
  public void setFirst(float value) {
    RecognitionEngineJNI.FloatPair_first_set(swigCPtr, this, value);
  }
  
  public float getSecond() {
    return RecognitionEngineJNI.FloatPair_second_get(swigCPtr, this);
  }
  
  public void setSecond(float value) {
    RecognitionEngineJNI.FloatPair_second_set(swigCPtr, this, value);
  }
  
}
