/*
 * Java handle over a native vector of PointFVector elements; each operation forwards to
 * RecognitionEngineJNI with the stored native pointer. Objects made by the public constructors own
 * their native memory and free it in delete, which finalize also calls. Once delete has run, the
 * pointer is 0 and later calls pass 0 to native code.
 */
package com.samsung.android.sdk.recognition.spenrecognitionsignature;

public class VectorPointFVectors {
  /**
   * Address of the native vector; becomes 0 after delete.
   */
  private long swigCPtr;
  /**
   * When false, delete drops the pointer without freeing the native vector.
   */
  protected boolean swigCMemOwn;

  protected VectorPointFVectors(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr    = cPtr;
  }

  protected static long getCPtr(VectorPointFVectors obj)
  {
    // A null wrapper maps to 0 instead of throwing here.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize()
  {
    delete();
  }

  public synchronized void delete()
  {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is cleared before the native free and the pointer is zeroed after, so a second
        // delete, including the one from finalize, does nothing.
        swigCMemOwn = false;
        RecognitionEngineJNI.delete_VectorPointFVectors(swigCPtr);
      }
      swigCPtr = 0;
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
    RecognitionEngineJNI.VectorPointFVectors_add(swigCPtr, this, PointFVector.getCPtr(x), x);
  }

  public PointFVector get(int i)
  {
    // Built with ownership false, so deleting the returned wrapper never frees the native element.
    return new PointFVector(RecognitionEngineJNI.VectorPointFVectors_get(swigCPtr, this, i), false);
  }

  public void set(int i, PointFVector val)
  {
    RecognitionEngineJNI.VectorPointFVectors_set(swigCPtr, this, i, PointFVector.getCPtr(val), val);
  }

}
