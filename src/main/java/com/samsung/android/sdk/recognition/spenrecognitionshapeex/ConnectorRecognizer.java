/*
 * Holds a native connector recognizer and runs recognition over a set of point sequences,
 * returning the results as an owned vector.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public class ConnectorRecognizer {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected ConnectorRecognizer(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ConnectorRecognizer obj) {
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
        RecognitionEngineJNI.delete_ConnectorRecognizer(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ConnectorRecognizer() {
    this(RecognitionEngineJNI.new_ConnectorRecognizer(), true);
  }

  /**
   * pts and confidenceLevel go to native code unchanged. The returned vector is marked as owner,
   * so the caller must call delete() on it or leave it to finalization to free its native memory.
   */
  public ConnectorRecognitionResultVector recognize(VectorPointFVectors pts, float confidenceLevel) {
    return new ConnectorRecognitionResultVector(RecognitionEngineJNI.ConnectorRecognizer_recognize(swigCPtr, this, VectorPointFVectors.getCPtr(pts), pts, confidenceLevel), true);
  }

}
