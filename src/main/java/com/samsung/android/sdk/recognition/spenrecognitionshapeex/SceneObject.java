/*
 * Base wrapper for a native scene object; the shape, polyline, polygon and connector subclasses
 * pass it an upcast address and chain their delete() into this one.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public class SceneObject {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected SceneObject(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(SceneObject obj) {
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
        RecognitionEngineJNI.delete_SceneObject(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  /**
   * The style wrapper does not own its native memory, so deleting it frees nothing and it is valid
   * only while this object's native instance lives.
   */
  public SceneStrokeStyle getStrokeStyle() {
    return new SceneStrokeStyle(RecognitionEngineJNI.SceneObject_getStrokeStyle(swigCPtr, this), false);
  }
  
  /**
   * A null visitor is passed as address 0.
   */
  public void accept(SceneObjectVisitor v) {
    RecognitionEngineJNI.SceneObject_accept(swigCPtr, this, SceneObjectVisitor.getCPtr(v), v);
  }
}
