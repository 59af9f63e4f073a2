/*
 * Wraps a native connector object; it keeps its own address while the base class holds the upcast
 * address of the same object.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public class SceneObjectConnector extends SceneObject {
  private long swigCPtr;
  
  protected SceneObjectConnector(long cPtr, boolean cMemoryOwn) {
    super(RecognitionEngineJNI.SceneObjectConnector_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(SceneObjectConnector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }
  
  /**
   * After the connector-specific free the shared ownership flag is false, so super.delete() only
   * zeroes the base address and does not free again.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RecognitionEngineJNI.delete_SceneObjectConnector(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
  
  public ConnectorInfo getConnectorInfo() {
    // Returns a non-owning wrapper tied to this connector's native object.
    return new ConnectorInfo(RecognitionEngineJNI.SceneObjectConnector_getConnectorInfo(swigCPtr, this), false);
  }
}
