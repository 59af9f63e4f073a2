/*
 * Wraps a native shape object; it keeps its own address while the base class holds the upcast
 * address of the same object.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public class SceneObjectShape extends SceneObject {
  private long swigCPtr;
  
  protected SceneObjectShape(long cPtr, boolean cMemoryOwn) {
    super(RecognitionEngineJNI.SceneObjectShape_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(SceneObjectShape obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }
  
  /**
   * The shared ownership flag is cleared before the free, so super.delete() only zeroes the base
   * address and does not free twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RecognitionEngineJNI.delete_SceneObjectShape(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
  
  public ShapeInfo getShapeInfo() {
    // Returns a non-owning wrapper tied to this shape's native object.
    return new ShapeInfo(RecognitionEngineJNI.SceneObjectShape_getShapeInfo(swigCPtr, this), false);
  }
}
