/*
 * Wraps a native vector whose elements are point vectors, reached through the handle swigCPtr. An
 * element is passed in as its handle together with the PointFVector object. Reads return new
 * PointFVector wrappers that do not own their element. The outer object frees its own vector once,
 * through delete() or finalize().
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public class VectorPointFVectors {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  /**
   * Used with cMemoryOwn false for element wrappers returned by other vectors. The public
   * constructors pass true.
   */
  protected VectorPointFVectors(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(VectorPointFVectors obj)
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
      if (swigCMemOwn)
      {
        swigCMemOwn = false;
        RecognitionEngineJNI.delete_VectorPointFVectors(swigCPtr);
      }
      swigCPtr = 0L;
    }
  }
  
  public VectorPointFVectors()
  {
    this(RecognitionEngineJNI.new_VectorPointFVectors__SWIG_0(), true);
  }
  
  public VectorPointFVectors(long n)
  {
    this(RecognitionEngineJNI.new_VectorPointFVectors__SWIG_1(n), true);
  }
  
  public long size()
  {
    return RecognitionEngineJNI.VectorPointFVectors_size(swigCPtr, this);
  }
  
  public long capacity()
  {
    return RecognitionEngineJNI.VectorPointFVectors_capacity(swigCPtr, this);
  }
  
  public void reserve(long n)
  {
    RecognitionEngineJNI.VectorPointFVectors_reserve(swigCPtr, this, n);
  }
  
  public boolean isEmpty()
  {
    return RecognitionEngineJNI.VectorPointFVectors_isEmpty(swigCPtr, this);
  }
  
  public void clear()
  {
    RecognitionEngineJNI.VectorPointFVectors_clear(swigCPtr, this);
  }
  
  public void add(PointFVector x)
  {
    // The element object goes in beside its raw handle. As a JNI argument it stays reachable until
    // the call returns, so it cannot be finalized in the middle of the call.
    RecognitionEngineJNI.VectorPointFVectors_add(swigCPtr, this, PointFVector.getCPtr(x), x);
  }
  
  public PointFVector get(int i)
  {
    // Each call builds a fresh wrapper with ownership false. Deleting or finalizing it only zeroes
    // its handle and leaves the element to the outer vector.
    return new PointFVector(RecognitionEngineJNI.VectorPointFVectors_get(swigCPtr, this, i), false);
  }
  
  public void set(int i, PointFVector val)
  {
    RecognitionEngineJNI.VectorPointFVectors_set(swigCPtr, this, i, PointFVector.getCPtr(val), val);
  }
}
