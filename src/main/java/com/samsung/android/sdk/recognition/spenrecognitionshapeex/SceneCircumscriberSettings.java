/*
 * Stores six float thresholds of a native circumscriber settings struct: axes angle, centroid
 * distance, the ellipse-versus-shape length difference, a min and a max radius ratio, and relative
 * centre distance. Each getter and setter forwards straight to RecognitionEngineJNI. No value is
 * cached in Java, so a change is seen at once by any other wrapper around the same native struct.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public class SceneCircumscriberSettings {
  public SceneCircumscriberSettings() {
    this(RecognitionEngineJNI.new_SceneCircumscriberSettings(), true);
  }

  /**
   * SceneBeautifierSettings.getCircumscriberSettings uses this constructor with ownership false,
   * producing a view whose delete never frees the native struct.
   */
  protected SceneCircumscriberSettings(long id, boolean ownership) {
    this.swigCMemOwn = ownership;
    this.swigCPtr = id;
  }

  /**
   * Ownership is cleared before freeing, so a repeat call, for example from finalize, cannot free
   * twice. The pointer is zeroed either way.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        RecognitionEngineJNI.delete_SceneCircumscriberSettings(this.swigCPtr);
      }
      this.swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  public float getMaxAxesAngle() {
    return RecognitionEngineJNI.SceneCircumscriberSettings_maxAxesAngle_get(this.swigCPtr, this);
  }

  public float getMaxCentroidsDistance() {
    return RecognitionEngineJNI.SceneCircumscriberSettings_maxCentroidsDistance_get(this.swigCPtr, this);
  }

  public float getMaxLengthsDiffEllipseAndShape() {
    return RecognitionEngineJNI.SceneCircumscriberSettings_maxLengthsDiffEllipseAndShape_get(this.swigCPtr, this);
  }

  public float getMaxRadiusRatio() {
    return RecognitionEngineJNI.SceneCircumscriberSettings_maxRadiusRatio_get(this.swigCPtr, this);
  }

  public float getMaxRelativeCenterDistance() {
    return RecognitionEngineJNI.SceneCircumscriberSettings_maxRelativeCenterDistance_get(this.swigCPtr, this);
  }

  public float getMinRadiusRatio() {
    return RecognitionEngineJNI.SceneCircumscriberSettings_minRadiusRatio_get(this.swigCPtr, this);
  }

  public void setMaxAxesAngle(float value) {
    RecognitionEngineJNI.SceneCircumscriberSettings_maxAxesAngle_set(this.swigCPtr, this, value);
  }

  public void setMaxCentroidsDistance(float value) {
    RecognitionEngineJNI.SceneCircumscriberSettings_maxCentroidsDistance_set(this.swigCPtr, this, value);
  }

  public void setMaxLengthsDiffEllipseAndShape(float value) {
    RecognitionEngineJNI.SceneCircumscriberSettings_maxLengthsDiffEllipseAndShape_set(this.swigCPtr, this, value);
  }

  public void setMaxRadiusRatio(float value) {
    RecognitionEngineJNI.SceneCircumscriberSettings_maxRadiusRatio_set(this.swigCPtr, this, value);
  }

  public void setMaxRelativeCenterDistance(float value) {
    RecognitionEngineJNI.SceneCircumscriberSettings_maxRelativeCenterDistance_set(this.swigCPtr, this, value);
  }

  /**
   * The value is written as given. This wrapper does no range check against the value set through
   * setMaxRadiusRatio.
   */
  public void setMinRadiusRatio(float value) {
    RecognitionEngineJNI.SceneCircumscriberSettings_minRadiusRatio_set(this.swigCPtr, this, value);
  }

  protected static long getCPtr(SceneCircumscriberSettings object) {
    return (object == null) ? 0 : object.swigCPtr;
  }

  protected boolean swigCMemOwn;

  private long swigCPtr;

}
