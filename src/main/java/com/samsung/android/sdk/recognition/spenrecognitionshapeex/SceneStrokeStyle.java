/*
 * Wraps a native stroke style whose color, width and pen type are each read and written through
 * native calls. Wrappers built by the public constructors own their native object and free it in
 * delete(). Wrappers made by other classes' getters use the protected constructor with ownership
 * off. Deleting those frees nothing.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public class SceneStrokeStyle {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected SceneStrokeStyle(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(SceneStrokeStyle obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }
  
  /**
   * Frees only when owned, then zeroes the address so repeated calls and finalize do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RecognitionEngineJNI.delete_SceneStrokeStyle(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public SceneStrokeStyle() {
    this(RecognitionEngineJNI.new_SceneStrokeStyle__SWIG_0(), true);
  }
  
  /**
   * Builds a new owned native style from other's native address; a null other is passed as address
   * 0.
   */
  public SceneStrokeStyle(SceneStrokeStyle other) {
    this(RecognitionEngineJNI.new_SceneStrokeStyle__SWIG_1(SceneStrokeStyle.getCPtr(other), other), true);
  }
  
  /**
   * Color as a plain int, passed through unchanged from native code.
   */
  public int getColor() {
    return RecognitionEngineJNI.SceneStrokeStyle_getColor(swigCPtr, this);
  }
  
  public void setColor(int color) {
    RecognitionEngineJNI.SceneStrokeStyle_setColor(swigCPtr, this, color);
  }
  
  public float getWidth() {
    return RecognitionEngineJNI.SceneStrokeStyle_getWidth(swigCPtr, this);
  }
  
  public void setWidth(float width) {
    RecognitionEngineJNI.SceneStrokeStyle_setWidth(swigCPtr, this, width);
  }
  
  public int getPen() {
    return RecognitionEngineJNI.SceneStrokeStyle_getPen(swigCPtr, this);
  }
  
  /**
   * penType is forwarded unchanged; no range check is made in Java.
   */
  public void setPen(int penType) {
    RecognitionEngineJNI.SceneStrokeStyle_setPen(swigCPtr, this, penType);
  }
  
}
