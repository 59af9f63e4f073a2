/*
 * Wraps a native signature engine held by address: each method forwards that address, and the
 * wrapper itself, to a matching RecognitionEngineJNI call, which keeps the wrapper reachable for
 * the whole call. The public constructor creates the native engine and owns it, so delete, or
 * finalize if delete was never called, frees it once.
 */
package com.samsung.android.sdk.recognition.spenrecognitionsignature;

public class SignatureEngine {
  /**
   * Address of the native engine; zero once delete has run.
   */
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected SignatureEngine(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SignatureEngine obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public SignatureEngine() {
    this(RecognitionEngineJNI.new_SignatureEngine(), true);
  }

  public void clearModel() {
    RecognitionEngineJNI.SignatureEngine_clearModel(swigCPtr, this);
  }

  /**
   * Later calls find a zero address and do nothing, so an explicit delete followed by finalize
   * frees the engine only once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RecognitionEngineJNI.delete_SignatureEngine(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  public String getModel() {
    return RecognitionEngineJNI.SignatureEngine_getModel(swigCPtr, this);
  }

  public int getRegisteredCount() {
    return RecognitionEngineJNI.SignatureEngine_getRegisteredCount(swigCPtr, this);
  }

  public void initRegister() {
    RecognitionEngineJNI.SignatureEngine_initRegister(swigCPtr, this);
  }

  public boolean signatureRegister(Signature signature) {
    return RecognitionEngineJNI.SignatureEngine_signatureRegister(swigCPtr, this, Signature.getCPtr(signature), signature);
  }

  public boolean verify(String model, Signature signature) {
    return RecognitionEngineJNI.SignatureEngine_verify(swigCPtr, this, model, Signature.getCPtr(signature), signature);
  }

}
