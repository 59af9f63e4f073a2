/*
 * Wraps a native recognition result that pairs one ConnectorInfo with a SizeTVector of gesture
 * indexes. It can be built by default, by copy, or from those two parts. Its accessors return
 * non-owning views.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public class ConnectorRecognitionResult {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected ConnectorRecognitionResult(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ConnectorRecognitionResult obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RecognitionEngineJNI.delete_ConnectorRecognitionResult(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ConnectorRecognitionResult() {
    this(RecognitionEngineJNI.new_ConnectorRecognitionResult__SWIG_0(), true);
  }

  public ConnectorRecognitionResult(ConnectorRecognitionResult other) {
    this(RecognitionEngineJNI.new_ConnectorRecognitionResult__SWIG_2(getCPtr(other), other), true);
  }

  public ConnectorRecognitionResult(ConnectorInfo info, SizeTVector indexesOfGestures) {
    // Both arguments are passed as pointers together with their wrappers, which keeps those
    // wrappers reachable during construction.
    this(RecognitionEngineJNI.new_ConnectorRecognitionResult__SWIG_1(ConnectorInfo.getCPtr(info), info, SizeTVector.getCPtr(indexesOfGestures), indexesOfGestures), true);
  }

  public ConnectorInfo getConnectorInfo() {
    // Unlike ConnectorInfo's point getters, this returns a non-owning wrapper, so its delete() or
    // finalization never frees the native record it refers to.
    return new ConnectorInfo(RecognitionEngineJNI.ConnectorRecognitionResult_getConnectorInfo__SWIG_0(swigCPtr, this), false);
  }

  public SizeTVector getIndexesOfGestures() {
    // Uses the same non-owning wrapping as getConnectorInfo().
    return new SizeTVector(RecognitionEngineJNI.ConnectorRecognitionResult_getIndexesOfGestures__SWIG_0(swigCPtr, this), false);
  }

}
