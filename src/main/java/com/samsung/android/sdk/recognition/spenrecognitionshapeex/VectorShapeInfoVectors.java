/*
 * Wraps a native vector of ShapeInfoVector elements through the handle swigCPtr and static
 * RecognitionEngineJNI calls. Elements are passed in as handle plus object and read back as new,
 * non-owning ShapeInfoVector wrappers. The outer wrapper alone decides, through swigCMemOwn,
 * whether delete() or finalize() frees the native vector, and it does so at most once.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public class VectorShapeInfoVectors {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected VectorShapeInfoVectors(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(VectorShapeInfoVectors obj)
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
        // Ownership is cleared before the native free, so a later call through finalize() cannot
        // release the same vector again.
        swigCMemOwn = false;
        RecognitionEngineJNI.delete_VectorShapeInfoVectors(swigCPtr);
      }
      swigCPtr = 0L;
    }
  }
  
  public VectorShapeInfoVectors()
  {
    this(RecognitionEngineJNI.new_VectorShapeInfoVectors__SWIG_0(), true);
  }
  
  public VectorShapeInfoVectors(long n)
  {
    this(RecognitionEngineJNI.new_VectorShapeInfoVectors__SWIG_1(n), true);
  }
  
  public long size()
  {
    return RecognitionEngineJNI.VectorShapeInfoVectors_size(swigCPtr, this);
  }
  
  public long capacity()
  {
    return RecognitionEngineJNI.VectorShapeInfoVectors_capacity(swigCPtr, this);
  }
  
  public void reserve(long n)
  {
    RecognitionEngineJNI.VectorShapeInfoVectors_reserve(swigCPtr, this, n);
  }
  
  public boolean isEmpty()
  {
    return RecognitionEngineJNI.VectorShapeInfoVectors_isEmpty(swigCPtr, this);
  }
  
  public void clear()
  {
    RecognitionEngineJNI.VectorShapeInfoVectors_clear(swigCPtr, this);
  }
  
  public void add(ShapeInfoVector x)
  {
    // The ShapeInfoVector object is sent together with its handle, which keeps it reachable until
    // the native call returns.
    RecognitionEngineJNI.VectorShapeInfoVectors_add(swigCPtr, this, ShapeInfoVector.getCPtr(x), x);
  }
  
  public ShapeInfoVector get(int i)
  {
    // The result does not own its element, so calling delete() on it leaves the element in place
    // under the outer vector.
    return new ShapeInfoVector(RecognitionEngineJNI.VectorShapeInfoVectors_get(swigCPtr, this, i), false);
  }
  
  public void set(int i, ShapeInfoVector val)
  {
    // Replaces position i using val's handle. A null val is sent as handle 0 by getCPtr.
    RecognitionEngineJNI.VectorShapeInfoVectors_set(swigCPtr, this, i, ShapeInfoVector.getCPtr(val), val);
  }
}
