/*
 * Writer whose result getString returns as a String; UserModel.writeModel accepts it through its
 * UserModelWriter base.
 */
package com.samsung.android.sdk.recognition.spenrecognitionsignature;

public class UserModelStringWriter extends UserModelWriter {
  private long swigCPtr;

  protected UserModelStringWriter(long cPtr, boolean cMemoryOwn) {
    super(RecognitionEngineJNI.UserModelStringWriter_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(UserModelStringWriter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public UserModelStringWriter() {
    this(RecognitionEngineJNI.new_UserModelStringWriter(), true);
  }

  public String getString() {
    return RecognitionEngineJNI.UserModelStringWriter_getString(swigCPtr, this);
  }

  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RecognitionEngineJNI.delete_UserModelStringWriter(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  @Override
  protected void finalize() {
    delete();
  }

}
