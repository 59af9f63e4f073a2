/*
 * Wraps a native vector of sizes, held in Java as longs and reached only through static
 * RecognitionEngineJNI calls with the handle swigCPtr. Objects made by the public constructors own
 * their native vector. delete() or finalize() frees it once and then zeroes the handle.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public class SizeTVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected SizeTVector(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  /**
   * Returns 0 for null, so an absent vector reaches native code as a zero handle.
   */
  protected static long getCPtr(SizeTVector obj)
  {
    return obj == null ? 0L : obj.swigCPtr;
  }
  
  protected void finalize()
  {
    delete();
  }
  
  public synchronized void delete()
  {
    if (swigCPtr != 0L)
    {
      // A wrapper built with cMemoryOwn false never frees anything here. It only drops its handle,
      // and the clear-then-free order keeps an owning wrapper from freeing twice.
      if (swigCMemOwn)
      {
        swigCMemOwn = false;
        RecognitionEngineJNI.delete_SizeTVector(swigCPtr);
      }
      swigCPtr = 0L;
    }
  }
  
  public SizeTVector()
  {
    this(RecognitionEngineJNI.new_SizeTVector__SWIG_0(), true);
  }
  
  public SizeTVector(long n)
  {
    this(RecognitionEngineJNI.new_SizeTVector__SWIG_1(n), true);
  }
  
  public long size()
  {
    return RecognitionEngineJNI.SizeTVector_size(swigCPtr, this);
  }
  
  public long capacity()
  {
    return RecognitionEngineJNI.SizeTVector_capacity(swigCPtr, this);
  }
  
  public void reserve(long n)
  {
    RecognitionEngineJNI.SizeTVector_reserve(swigCPtr, this, n);
  }
  
  public boolean isEmpty()
  {
    return RecognitionEngineJNI.SizeTVector_isEmpty(swigCPtr, this);
  }
  
  public void clear()
  {
    RecognitionEngineJNI.SizeTVector_clear(swigCPtr, this);
  }
  
  public void add(long x)
  {
    RecognitionEngineJNI.SizeTVector_add(swigCPtr, this, x);
  }
  
  public long get(int i)
  {
    return RecognitionEngineJNI.SizeTVector_get(swigCPtr, this, i);
  }
  
  public void set(int i, long val)
  {
    RecognitionEngineJNI.SizeTVector_set(swigCPtr, this, i, val);
  }
}
