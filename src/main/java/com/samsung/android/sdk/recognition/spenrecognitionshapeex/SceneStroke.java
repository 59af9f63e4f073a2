/*
 * Wraps a native stroke made of a point vector and a stroke style. Both fields are read and
 * written through native get and set calls. The getters return non-owning wrappers, or null when
 * native code returns address 0. The public constructors create owned native strokes from nothing,
 * from points, or from points and a style.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public class SceneStroke {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected SceneStroke(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(SceneStroke obj) {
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
        RecognitionEngineJNI.delete_SceneStroke(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public void setPoints(PointFVector value) {
    // A null value is passed as address 0.
    RecognitionEngineJNI.SceneStroke_points_set(swigCPtr, this, PointFVector.getCPtr(value), value);
  }
  
  /**
   * The returned vector is a view into this stroke's storage, not owned, so it is valid only while
   * this stroke's native object lives.
   */
  public PointFVector getPoints() {
    long cPtr = RecognitionEngineJNI.SceneStroke_points_get(swigCPtr, this);
    return (cPtr == 0) ? null : new PointFVector(cPtr, false);
  }
  
  public void setStyle(SceneStrokeStyle value) {
    RecognitionEngineJNI.SceneStroke_style_set(swigCPtr, this, SceneStrokeStyle.getCPtr(value), value);
  }
  
  public SceneStrokeStyle getStyle() {
    // Returns null rather than a wrapper when the native address is 0.
    long cPtr = RecognitionEngineJNI.SceneStroke_style_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SceneStrokeStyle(cPtr, false);
  }
  
  /**
   * Both arguments are passed by native address, so null becomes 0; the new stroke is owned by
   * this wrapper.
   */
  public SceneStroke(PointFVector pPoints, SceneStrokeStyle pStyle) {
    this(RecognitionEngineJNI.new_SceneStroke__SWIG_2(PointFVector.getCPtr(pPoints), pPoints, SceneStrokeStyle.getCPtr(pStyle), pStyle), true);
  }
  
  public SceneStroke(PointFVector pPoints) {
    this(RecognitionEngineJNI.new_SceneStroke__SWIG_1(PointFVector.getCPtr(pPoints), pPoints), true);
  }
  
  public SceneStroke() {
    this(RecognitionEngineJNI.new_SceneStroke__SWIG_0(), true);
  }
  
}
