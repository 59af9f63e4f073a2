/*
 * Java handle over a native signature verifier built from a UserModel; every method forwards to
 * RecognitionEngineJNI with the stored native pointer. Strictness crosses the boundary as an enum
 * ordinal. getModel returns a new wrapper that owns its native model. delete frees the native
 * verifier once when owned and then zeroes the pointer; finalize calls it too.
 */
package com.samsung.android.sdk.recognition.spenrecognitionsignature;

public class Verifier {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected Verifier(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr    = cPtr;
  }

  protected static long getCPtr(Verifier obj)
  {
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
        swigCMemOwn = false;
        RecognitionEngineJNI.delete_Verifier(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public Verifier(UserModel User)
  {
    this(RecognitionEngineJNI.new_Verifier(UserModel.getCPtr(User), User), true);
  }

  public boolean isAuthentic(Signature s)
  {
    return RecognitionEngineJNI.Verifier_isAuthentic(swigCPtr, this, Signature.getCPtr(s), s);
  }

  public void setStrictnessLevel(StrictnessLevel sl)
  {
    // Sends the ordinal, so the constant order in StrictnessLevel decides the value native code
    // receives; a null sl throws NullPointerException here.
    RecognitionEngineJNI.Verifier_setStrictnessLevel(swigCPtr, this, sl.ordinal());
  }

  public StrictnessLevel getStrictnessLevel()
  {
    // Maps the returned int back by ordinal; for example 1 gives StrictnessLevel_Medium, and a
    // value outside 0 to 2 throws ArrayIndexOutOfBoundsException.
    return StrictnessLevel.values()[RecognitionEngineJNI.Verifier_getStrictnessLevel(swigCPtr, this)];
  }

  public void setAddExtraSignatures(boolean addExtraSignatures)
  {
    RecognitionEngineJNI.Verifier_setAddExtraSignatures(swigCPtr, this, addExtraSignatures);
  }

  public boolean isAddExtraSignatures()
  {
    return RecognitionEngineJNI.Verifier_isAddExtraSignatures(swigCPtr, this);
  }

  public void setAddExtraSignaturesToFullModel(boolean enable)
  {
    RecognitionEngineJNI.Verifier_setAddExtraSignaturesToFullModel(swigCPtr, this, enable);
  }

  public boolean isAddExtraSignaturesToFullModel()
  {
    return RecognitionEngineJNI.Verifier_isAddExtraSignaturesToFullModel(swigCPtr, this);
  }

  public UserModel getModel()
  {
    // Each call makes a new wrapper with ownership true, so deleting or finalizing it frees the
    // native model it points to.
    return new UserModel(RecognitionEngineJNI.Verifier_getModel(swigCPtr, this), true);
  }

  public boolean isModelChanged()
  {
    return RecognitionEngineJNI.Verifier_isModelChanged(swigCPtr, this);
  }

  /**
   * Ordinals 0, 1 and 2 are the values exchanged with native code, so reordering changes
   * behaviour.
   */
  public enum StrictnessLevel {
    StrictnessLevel_High,
    StrictnessLevel_Medium,
    StrictnessLevel_Low;
  }

}
