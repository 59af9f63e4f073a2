/*
 * Reader built from a String; UserModel.readModel accepts it through its UserModelReader base.
 */
package com.samsung.android.sdk.recognition.spenrecognitionsignature;

public class UserModelStringReader extends UserModelReader {
  /**
   * Address of the derived type, kept apart from the upcast address that the base stores.
   */
  private long swigCPtr;

  protected UserModelStringReader(long cPtr, boolean cMemoryOwn) {
    super(RecognitionEngineJNI.UserModelStringReader_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(UserModelStringReader obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public UserModelStringReader(String data) {
    this(RecognitionEngineJNI.new_UserModelStringReader(data), true);
  }

  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RecognitionEngineJNI.delete_UserModelStringReader(swigCPtr);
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
