/*
 * Java handle over a native signature model that can be built empty or from another model, read
 * through a UserModelReader, written through a UserModelWriter, and checked with isValid.
 */
package com.samsung.android.sdk.recognition.spenrecognitionsignature;

public class UserModel {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected UserModel(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(UserModel obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public UserModel() {
    this(RecognitionEngineJNI.new_UserModel__SWIG_0(), true);
  }

  /**
   * Hands the native address of _copy to a constructor that takes a model; this wrapper owns the
   * result.
   */
  public UserModel(UserModel _copy) {
    this(RecognitionEngineJNI.new_UserModel__SWIG_1(UserModel.getCPtr(_copy), _copy), true);
  }

  public static UserModel readModel(UserModelReader reader) {
    // The reader goes in by native address and the returned model is owned, so delete it when
    // done.
    return new UserModel(RecognitionEngineJNI.UserModel_readModel(UserModelReader.getCPtr(reader), reader), true);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RecognitionEngineJNI.delete_UserModel(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  public long getSignaturesNumber() {
    return RecognitionEngineJNI.UserModel_getSignaturesNumber(swigCPtr, this);
  }

  public boolean isValid() {
    return RecognitionEngineJNI.UserModel_isValid(swigCPtr, this);
  }

  public boolean writeModel(UserModelWriter writer) {
    // The boolean comes straight from the native write.
    return RecognitionEngineJNI.UserModel_writeModel(swigCPtr, this, UserModelWriter.getCPtr(writer), writer);
  }

}
