/*
 * Base handle for native model writers: write accepts a FloatVector or a UInt32Vector and reports
 * success as a boolean. With no public constructor, instances come from subclasses such as
 * UserModelStringWriter.
 */
package com.samsung.android.sdk.recognition.spenrecognitionsignature;

public class UserModelWriter {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected UserModelWriter(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(UserModelWriter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Subclass delete calls this last; with ownership already cleared, it only zeroes the address.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RecognitionEngineJNI.delete_UserModelWriter(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  public boolean write(FloatVector data) {
    return RecognitionEngineJNI.UserModelWriter_write__SWIG_0(swigCPtr, this, FloatVector.getCPtr(data), data);
  }

  public boolean write(UInt32Vector data) {
    return RecognitionEngineJNI.UserModelWriter_write__SWIG_1(swigCPtr, this, UInt32Vector.getCPtr(data), data);
  }

}
