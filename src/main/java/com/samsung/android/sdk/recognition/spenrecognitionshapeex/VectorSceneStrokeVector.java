/*
 * Wraps a native vector of SceneStrokeVector elements behind the handle swigCPtr. All work is done
 * by RecognitionEngineJNI calls that receive the handle and this. Elements are passed as handle
 * plus object and read back as non-owning SceneStrokeVector wrappers. The outer wrapper's
 * swigCMemOwn flag decides whether delete() or finalize() frees the native vector.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public class VectorSceneStrokeVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected VectorSceneStrokeVector(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  /**
   * Yields 0 for null, which is how add and set in other vectors turn a missing wrapper into a
   * zero handle.
   */
  protected static long getCPtr(VectorSceneStrokeVector obj)
  {
    return obj == null ? 0L : obj.swigCPtr;
  }
  
  protected void finalize()
  {
    delete();
  }
  
  public synchronized void delete()
  {
    // A zero handle means the vector is already released, or the wrapper was built around 0, so
    // nothing is freed.
    if (swigCPtr != 0L)
    {
      if (swigCMemOwn)
      {
        swigCMemOwn = false;
        RecognitionEngineJNI.delete_VectorSceneStrokeVector(swigCPtr);
      }
      swigCPtr = 0L;
    }
  }
  
  public VectorSceneStrokeVector()
  {
    this(RecognitionEngineJNI.new_VectorSceneStrokeVector__SWIG_0(), true);
  }
  
  public VectorSceneStrokeVector(long n)
  {
    this(RecognitionEngineJNI.new_VectorSceneStrokeVector__SWIG_1(n), true);
  }
  
  public long size()
  {
    return RecognitionEngineJNI.VectorSceneStrokeVector_size(swigCPtr, this);
  }
  
  public long capacity()
  {
    return RecognitionEngineJNI.VectorSceneStrokeVector_capacity(swigCPtr, this);
  }
  
  public void reserve(long n)
  {
    RecognitionEngineJNI.VectorSceneStrokeVector_reserve(swigCPtr, this, n);
  }
  
  public boolean isEmpty()
  {
    return RecognitionEngineJNI.VectorSceneStrokeVector_isEmpty(swigCPtr, this);
  }
  
  public void clear()
  {
    RecognitionEngineJNI.VectorSceneStrokeVector_clear(swigCPtr, this);
  }
  
  public void add(SceneStrokeVector x)
  {
    // The SceneStrokeVector object is passed as well as its handle, which keeps it reachable while
    // native code uses the handle.
    RecognitionEngineJNI.VectorSceneStrokeVector_add(swigCPtr, this, SceneStrokeVector.getCPtr(x), x);
  }
  
  public SceneStrokeVector get(int i)
  {
    // The wrapper is created with ownership false, so dropping it never frees the stroke vector it
    // points at.
    return new SceneStrokeVector(RecognitionEngineJNI.VectorSceneStrokeVector_get(swigCPtr, this, i), false);
  }
  
  public void set(int i, SceneStrokeVector val)
  {
    RecognitionEngineJNI.VectorSceneStrokeVector_set(swigCPtr, this, i, SceneStrokeVector.getCPtr(val), val);
  }
}
