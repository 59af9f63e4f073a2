/*
 * Holds a native vector of strings behind the handle swigCPtr. Every member forwards the handle
 * and this to RecognitionEngineJNI, so strings are read and written only through those calls.
 * Ownership and release work through swigCMemOwn, delete() and finalize().
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public class StringVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected StringVector(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(StringVector obj)
  {
    return obj == null ? 0L : obj.swigCPtr;
  }
  
  protected void finalize()
  {
    delete();
  }
  
  /**
   * Synchronized so that two threads, or a thread and the finalizer, cannot both see a nonzero
   * handle and free the vector twice.
   */
  public synchronized void delete()
  {
    if (swigCPtr != 0L)
    {
      if (swigCMemOwn)
      {
        swigCMemOwn = false;
        RecognitionEngineJNI.delete_StringVector(swigCPtr);
      }
      swigCPtr = 0L;
    }
  }
  
  public StringVector()
  {
    this(RecognitionEngineJNI.new_StringVector__SWIG_0(), true);
  }
  
  public StringVector(long n)
  {
    this(RecognitionEngineJNI.new_StringVector__SWIG_1(n), true);
  }
  
  public long size()
  {
    return RecognitionEngineJNI.StringVector_size(swigCPtr, this);
  }
  
  public long capacity()
  {
    return RecognitionEngineJNI.StringVector_capacity(swigCPtr, this);
  }
  
  public void reserve(long n)
  {
    RecognitionEngineJNI.StringVector_reserve(swigCPtr, this, n);
  }
  
  public boolean isEmpty()
  {
    return RecognitionEngineJNI.StringVector_isEmpty(swigCPtr, this);
  }
  
  public void clear()
  {
    RecognitionEngineJNI.StringVector_clear(swigCPtr, this);
  }
  
  public void add(String x)
  {
    RecognitionEngineJNI.StringVector_add(swigCPtr, this, x);
  }
  
  /**
   * Indexes are ints while size() reports a long, so positions past Integer.MAX_VALUE cannot be
   * reached through get or set.
   */
  public String get(int i)
  {
    return RecognitionEngineJNI.StringVector_get(swigCPtr, this, i);
  }
  
  public void set(int i, String val)
  {
    RecognitionEngineJNI.StringVector_set(swigCPtr, this, i, val);
  }
}
