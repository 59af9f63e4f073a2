/*
 * Collects signatures and builds a UserModel from them through a native trainer. addSignature
 * reports each outcome as a Trainer$EResult, trainModel returns a new owned model, and the
 * simplicity and validation settings can be changed between additions. The three limits are read
 * once from the native library when the class initializes.
 */
package com.samsung.android.sdk.recognition.spenrecognitionsignature;

public class Trainer {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected Trainer(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Trainer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public Trainer() {
    this(RecognitionEngineJNI.new_Trainer__SWIG_0(), true);
  }

  /**
   * Starts training from an existing model, which is passed by native address.
   */
  public Trainer(UserModel initialModel) {
    this(RecognitionEngineJNI.new_Trainer__SWIG_1(UserModel.getCPtr(initialModel), initialModel), true);
  }

  public Trainer$EResult addSignature(Signature signature) {
    // The native int indexes the enum constants, so 0 gives RES_OK and 4 gives
    // ERR_MAX_SIGNATURES_AMOUNT_EXCEEDED; a value outside 0 to 6 throws
    // ArrayIndexOutOfBoundsException.
    return Trainer$EResult.class.getEnumConstants()[RecognitionEngineJNI.Trainer_addSignature(swigCPtr, this, Signature.getCPtr(signature), signature)];
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RecognitionEngineJNI.delete_Trainer(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  public long getSignaturesNumber() {
    return RecognitionEngineJNI.Trainer_getSignaturesNumber(swigCPtr, this);
  }

  public Trainer$SimplicityLevel getSimplicityLevel() {
    // Uses the same ordinal mapping as addSignature, here over the three SimplicityLevel
    // constants.
    return Trainer$SimplicityLevel.class.getEnumConstants()[RecognitionEngineJNI.Trainer_getSimplicityLevel(swigCPtr, this)];
  }

  public boolean getValidateNextSignature() {
    return RecognitionEngineJNI.Trainer_getValidateNextSignature(swigCPtr, this);
  }

  public boolean isSimplicityChecking() {
    return RecognitionEngineJNI.Trainer_isSimplicityChecking(swigCPtr, this);
  }

  public void setSimplicityChecking(boolean simplicityChecking) {
    RecognitionEngineJNI.Trainer_setSimplicityChecking(swigCPtr, this, simplicityChecking);
  }

  public void setSimplicityLevel(Trainer$SimplicityLevel simplicityLevel) {
    // Sends the ordinal, so a null level throws NullPointerException before any native call.
    RecognitionEngineJNI.Trainer_setSimplicityLevel(swigCPtr, this, simplicityLevel.ordinal());
  }

  public void setValidateNextSignature(boolean validateNextSignature) {
    RecognitionEngineJNI.Trainer_setValidateNextSignature(swigCPtr, this, validateNextSignature);
  }

  public UserModel trainModel() {
    // The model is wrapped with ownership, so the caller must delete it or leave it to finalize.
    return new UserModel(RecognitionEngineJNI.Trainer_trainModel(swigCPtr, this), true);
  }

  public final static int MIN_SIGNATURES_AMOUNT = RecognitionEngineJNI.Trainer_MIN_SIGNATURES_AMOUNT_get();
  public final static int MAX_SIGNATURES_AMOUNT = RecognitionEngineJNI.Trainer_MAX_SIGNATURES_AMOUNT_get();
  public final static int MIN_NUMBER_OF_POINTS_IN_SIGNATURE = RecognitionEngineJNI.Trainer_MIN_NUMBER_OF_POINTS_IN_SIGNATURE_get();

}
