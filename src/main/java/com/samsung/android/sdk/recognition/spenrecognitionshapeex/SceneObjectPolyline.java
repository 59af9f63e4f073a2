/*
 * Wraps a native polyline object; it keeps its own address while the base class holds the upcast
 * address of the same object.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public class SceneObjectPolyline extends SceneObject {
  private long swigCPtr;
  
  protected SceneObjectPolyline(long cPtr, boolean cMemoryOwn) {
    super(RecognitionEngineJNI.SceneObjectPolyline_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(SceneObjectPolyline obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }
  
  /**
   * The shared ownership flag is cleared before the free, so super.delete() only zeroes the base
   * address instead of freeing a second time.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RecognitionEngineJNI.delete_SceneObjectPolyline(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
  
  public PointFVector getPoints() {
    // Returns a non-owning wrapper over the polyline's points.
    return new PointFVector(RecognitionEngineJNI.SceneObjectPolyline_getPoints(swigCPtr, this), false);
  }
}
