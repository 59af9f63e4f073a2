/*
 * Stores a native array of RecognitionResult values behind a Java handle, forwarding each
 * operation through RecognitionEngineJNI with the stored address. The owning flag set by the
 * public constructors lets delete or finalize free the array once. After that the address is zero.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public class RecognitionResultVector
{
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected RecognitionResultVector(long cPtr, boolean cMemoryOwn)
  {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(RecognitionResultVector obj) {
    return obj == null ? 0L : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * After delete, swigCPtr is 0, and later calls such as size() pass 0 to native code.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0L)
    {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        RecognitionEngineJNI.delete_RecognitionResultVector(this.swigCPtr);
      }

      this.swigCPtr = 0L;
    }
  }

  public RecognitionResultVector() {
    this(RecognitionEngineJNI.new_RecognitionResultVector__SWIG_0(), true);
  }

  public RecognitionResultVector(long n) {
    this(RecognitionEngineJNI.new_RecognitionResultVector__SWIG_1(n), true);
  }

  public long size() {
    return RecognitionEngineJNI.RecognitionResultVector_size(this.swigCPtr, this);
  }

  public long capacity() {
    return RecognitionEngineJNI.RecognitionResultVector_capacity(this.swigCPtr, this);
  }

  public void reserve(long n) {
    RecognitionEngineJNI.RecognitionResultVector_reserve(this.swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return RecognitionEngineJNI.RecognitionResultVector_isEmpty(this.swigCPtr, this);
  }

  public void clear() {
    RecognitionEngineJNI.RecognitionResultVector_clear(this.swigCPtr, this);
  }

  /**
   * The result wrapper borrows the element, so calling delete on it only zeroes its own address.
   */
  public RecognitionResult get(int i) {
    return new RecognitionResult(RecognitionEngineJNI.RecognitionResultVector_get(this.swigCPtr, this, i), false);
  }

  public void set(int i, RecognitionResult val) {
    RecognitionEngineJNI.RecognitionResultVector_set(this.swigCPtr, this, i, RecognitionResult.getCPtr(val), val);
  }

  /**
   * A null x is sent as address 0 through RecognitionResult.getCPtr.
   */
  public void add(RecognitionResult x) {
    RecognitionEngineJNI.RecognitionResultVector_add(this.swigCPtr, this, RecognitionResult.getCPtr(x), x);
  }
}
