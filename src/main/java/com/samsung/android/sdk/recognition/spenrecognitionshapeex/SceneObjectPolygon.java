/*
 * Wraps a native polygon object; it keeps its own address while the base class holds the upcast
 * address of the same object.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public class SceneObjectPolygon extends SceneObject {
  private long swigCPtr;
  
  protected SceneObjectPolygon(long cPtr, boolean cMemoryOwn) {
    super(RecognitionEngineJNI.SceneObjectPolygon_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(SceneObjectPolygon obj) {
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
        RecognitionEngineJNI.delete_SceneObjectPolygon(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
  
  public PointFVector getPoints() {
    // Returns a non-owning wrapper over the polygon's points.
    return new PointFVector(RecognitionEngineJNI.SceneObjectPolygon_getPoints(swigCPtr, this), false);
  }
}
