/*
 * Base handle for native model readers: read takes either a FloatVector or a UInt32Vector, chosen
 * by overload, and reports success as a boolean. With no public constructor, instances come from
 * subclasses such as UserModelStringReader.
 */
package com.samsung.android.sdk.recognition.spenrecognitionsignature;

public class UserModelReader {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected UserModelReader(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(UserModelReader obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Subclasses call this after freeing their own address.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RecognitionEngineJNI.delete_UserModelReader(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  public boolean read(FloatVector data) {
    return RecognitionEngineJNI.UserModelReader_read__SWIG_0(swigCPtr, this, FloatVector.getCPtr(data), data);
  }

  public boolean read(UInt32Vector data) {
    return RecognitionEngineJNI.UserModelReader_read__SWIG_1(swigCPtr, this, UInt32Vector.getCPtr(data), data);
  }

}
