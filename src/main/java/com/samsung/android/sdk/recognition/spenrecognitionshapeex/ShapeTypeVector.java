/*
 * Wraps a native vector of ShapeType values that RecognitionEngineJNI reaches through the long
 * handle swigCPtr. Each member passes the handle and this to a static call. Enum values go in as
 * ordinals and come back as indices into ShapeType's constants. swigCMemOwn decides whether
 * delete(), called directly or from finalize(), frees the native vector.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public class ShapeTypeVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected ShapeTypeVector(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(ShapeTypeVector obj)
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
      // The handle is zeroed afterwards, so a second delete() or a later finalize() does nothing
      // and the vector is freed at most once.
      if (swigCMemOwn)
      {
        swigCMemOwn = false;
        RecognitionEngineJNI.delete_ShapeTypeVector(swigCPtr);
      }
      swigCPtr = 0L;
    }
  }
  
  public ShapeTypeVector()
  {
    this(RecognitionEngineJNI.new_ShapeTypeVector__SWIG_0(), true);
  }
  
  public ShapeTypeVector(long n)
  {
    this(RecognitionEngineJNI.new_ShapeTypeVector__SWIG_1(n), true);
  }
  
  public long size()
  {
    return RecognitionEngineJNI.ShapeTypeVector_size(swigCPtr, this);
  }
  
  public long capacity()
  {
    return RecognitionEngineJNI.ShapeTypeVector_capacity(swigCPtr, this);
  }
  
  public void reserve(long n)
  {
    RecognitionEngineJNI.ShapeTypeVector_reserve(swigCPtr, this, n);
  }
  
  public boolean isEmpty()
  {
    return RecognitionEngineJNI.ShapeTypeVector_isEmpty(swigCPtr, this);
  }
  
  public void clear()
  {
    RecognitionEngineJNI.ShapeTypeVector_clear(swigCPtr, this);
  }
  
  public void add(ShapeType x)
  {
    RecognitionEngineJNI.ShapeTypeVector_add(swigCPtr, this, x.ordinal());
  }
  
  public ShapeType get(int i)
  {
    // The returned int indexes the enum constants, so ShapeType's declaration order must match the
    // native numbering. For example, 2 gives the third constant, and an out-of-range value throws
    // ArrayIndexOutOfBoundsException.
    return  ShapeType.class.getEnumConstants()[ RecognitionEngineJNI.ShapeTypeVector_get(swigCPtr, this, i)];
  }
  
  public void set(int i, ShapeType val)
  {
    RecognitionEngineJNI.ShapeTypeVector_set(swigCPtr, this, i, val.ordinal());
  }
}
