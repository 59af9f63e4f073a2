/*
 * Java handle over a native vector whose elements are read and written as long and indexed by int.
 * UserModelReader.read and UserModelWriter.write take it as their argument, and each method here
 * forwards the native address to RecognitionEngineJNI.
 */
package com.samsung.android.sdk.recognition.spenrecognitionsignature;

public class UInt32Vector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected UInt32Vector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(UInt32Vector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public UInt32Vector() {
    this(RecognitionEngineJNI.new_UInt32Vector__SWIG_0(), true);
  }

  /**
   * Passes i to the second native constructor; Java adds no check on its value.
   */
  public UInt32Vector(long i) {
    this(RecognitionEngineJNI.new_UInt32Vector__SWIG_1(i), true);
  }

  public void add(long value) {
    RecognitionEngineJNI.UInt32Vector_add(swigCPtr, this, value);
  }

  public long capacity() {
    return RecognitionEngineJNI.UInt32Vector_capacity(swigCPtr, this);
  }

  public void clear() {
    RecognitionEngineJNI.UInt32Vector_clear(swigCPtr, this);
  }

  /**
   * Frees the vector only when it is owned, and clears the flag first; later calls find a zero
   * address and return.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RecognitionEngineJNI.delete_UInt32Vector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Any index check is native; Java forwards elem unchanged.
   */
  public long get(int elem) {
    return RecognitionEngineJNI.UInt32Vector_get(swigCPtr, this, elem);
  }

  public boolean isEmpty() {
    return RecognitionEngineJNI.UInt32Vector_isEmpty(swigCPtr, this);
  }

  public void reserve(long n) {
    RecognitionEngineJNI.UInt32Vector_reserve(swigCPtr, this, n);
  }

  public void set(int elem, long value) {
    RecognitionEngineJNI.UInt32Vector_set(swigCPtr, this, elem, value);
  }

  public long size() {
    return RecognitionEngineJNI.UInt32Vector_size(swigCPtr, this);
  }

}
