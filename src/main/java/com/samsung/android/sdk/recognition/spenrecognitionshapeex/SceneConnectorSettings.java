/*
 * Wraps a native connector settings struct with a single float field, arrow size, which is read
 * and written through RecognitionEngineJNI on every call.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public class SceneConnectorSettings {
  public SceneConnectorSettings() {
    this(RecognitionEngineJNI.new_SceneConnectorSettings(), true);
  }

  /**
   * SceneBeautifierSettings.getConnectorSettings calls this with ownership false, so that view
   * never frees its pointer.
   */
  protected SceneConnectorSettings(long id, boolean ownership) {
    this.swigCMemOwn = ownership;
    this.swigCPtr = id;
  }

  /**
   * Ownership is dropped before the native free and the pointer is zeroed afterwards, so repeated
   * calls are harmless.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        RecognitionEngineJNI.delete_SceneConnectorSettings(this.swigCPtr);
      }
      this.swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  public float getArrowSize() {
    return RecognitionEngineJNI.SceneConnectorSettings_arrowSize_get(this.swigCPtr, this);
  }

  public void setArrowSize(float value) {
    RecognitionEngineJNI.SceneConnectorSettings_arrowSize_set(this.swigCPtr, this, value);
  }

  protected static long getCPtr(SceneConnectorSettings object) {
    return (object == null) ? 0 : object.swigCPtr;
  }

  protected boolean swigCMemOwn;

  private long swigCPtr;

}
