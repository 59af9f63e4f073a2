/*
 * Exposes four float fields of a native alignment settings struct: polygon, polyline and shape
 * angles plus a snap delta. Each getter and setter forwards to RecognitionEngineJNI on every call,
 * and no value is kept in Java.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public class SceneAlignSettings {
  public SceneAlignSettings() {
    this(RecognitionEngineJNI.new_SceneAlignSettings(), true);
  }

  /**
   * SceneBeautifierSettings.getAlignSettings calls this with ownership false, so such instances
   * only borrow the native struct, and delete on them frees nothing.
   */
  protected SceneAlignSettings(long id, boolean ownership) {
    this.swigCMemOwn = ownership;
    this.swigCPtr = id;
  }

  /**
   * Only an owning instance frees native memory. Every instance zeroes its pointer, after which
   * the accessors pass 0 to native.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        RecognitionEngineJNI.delete_SceneAlignSettings(this.swigCPtr);
      }
      this.swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  public float getPolygonAngle() {
    return RecognitionEngineJNI.SceneAlignSettings_polygonAngle_get(this.swigCPtr, this);
  }

  public float getPolylineAngle() {
    return RecognitionEngineJNI.SceneAlignSettings_polylineAngle_get(this.swigCPtr, this);
  }

  public float getShapeAngle() {
    return RecognitionEngineJNI.SceneAlignSettings_shapeAngle_get(this.swigCPtr, this);
  }

  public float getSnapDelta() {
    return RecognitionEngineJNI.SceneAlignSettings_snapDelta_get(this.swigCPtr, this);
  }

  public void setPolygonAngle(float value) {
    RecognitionEngineJNI.SceneAlignSettings_polygonAngle_set(this.swigCPtr, this, value);
  }

  public void setPolylineAngle(float value) {
    RecognitionEngineJNI.SceneAlignSettings_polylineAngle_set(this.swigCPtr, this, value);
  }

  public void setShapeAngle(float value) {
    RecognitionEngineJNI.SceneAlignSettings_shapeAngle_set(this.swigCPtr, this, value);
  }

  public void setSnapDelta(float value) {
    RecognitionEngineJNI.SceneAlignSettings_snapDelta_set(this.swigCPtr, this, value);
  }

  protected static long getCPtr(SceneAlignSettings object) {
    return (object == null) ? 0 : object.swigCPtr;
  }

  protected boolean swigCMemOwn;

  private long swigCPtr;

}
