/*
 * Wraps a native vector of ShapePath.Type values, addressed by the handle swigCPtr through
 * RecognitionEngineJNI. Values are stored as ordinals and turned back into constants by index.
 * Owning instances free the vector on delete() or finalization.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public class TypeVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected TypeVector(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(TypeVector obj)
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
        RecognitionEngineJNI.delete_TypeVector(swigCPtr);
      }
      swigCPtr = 0L;
    }
  }
  
  public TypeVector()
  {
    this(RecognitionEngineJNI.new_TypeVector__SWIG_0(), true);
  }
  
  public TypeVector(long n)
  {
    this(RecognitionEngineJNI.new_TypeVector__SWIG_1(n), true);
  }
  
  public long size()
  {
    return RecognitionEngineJNI.TypeVector_size(swigCPtr, this);
  }
  
  public long capacity()
  {
    return RecognitionEngineJNI.TypeVector_capacity(swigCPtr, this);
  }
  
  public void reserve(long n)
  {
    RecognitionEngineJNI.TypeVector_reserve(swigCPtr, this, n);
  }
  
  public boolean isEmpty()
  {
    return RecognitionEngineJNI.TypeVector_isEmpty(swigCPtr, this);
  }
  
  public void clear()
  {
    RecognitionEngineJNI.TypeVector_clear(swigCPtr, this);
  }
  
  public void add(ShapePath.Type x)
  {
    // x.ordinal() throws NullPointerException for a null x before the native call. The stored
    // number is the constant's position in ShapePath.Type.
    RecognitionEngineJNI.TypeVector_add(swigCPtr, this, x.ordinal());
  }
  
  public ShapePath.Type get(int i)
  {
    // Maps the native int back by position, so 0 gives the first declared ShapePath.Type.
    // Reordering the enum changes what stored values mean, and a value outside the range throws
    // ArrayIndexOutOfBoundsException.
    return  ShapePath.Type.class.getEnumConstants()[ RecognitionEngineJNI.TypeVector_get(swigCPtr, this, i)];
  }
  
  public void set(int i, ShapePath.Type val)
  {
    RecognitionEngineJNI.TypeVector_set(swigCPtr, this, i, val.ordinal());
  }
}
