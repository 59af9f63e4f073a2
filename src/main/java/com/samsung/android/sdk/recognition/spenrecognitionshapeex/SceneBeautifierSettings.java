/*
 * Groups the align, circumscriber, connector and linker settings of a native beautifier
 * configuration. Each getter wraps the pointer that native returns with ownership false, so the
 * returned object never frees it on delete. Each setter passes the given wrapper's pointer to
 * native. Instances made by the public constructor own their native memory until delete or
 * finalize.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public class SceneBeautifierSettings {
  public SceneBeautifierSettings() {
    this(RecognitionEngineJNI.new_SceneBeautifierSettings(), true);
  }

  protected SceneBeautifierSettings(long id, boolean ownership) {
    this.swigCMemOwn = ownership;
    this.swigCPtr = id;
  }

  public synchronized void delete() {
    if (this.swigCPtr != 0) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        RecognitionEngineJNI.delete_SceneBeautifierSettings(this.swigCPtr);
      }
      this.swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  public SceneAlignSettings getAlignSettings() {
    // A zero pointer maps to null. Otherwise the SceneAlignSettings is built with ownership false,
    // so deleting it leaves the native struct alone. The other three getters follow the same
    // pattern.
    long result = RecognitionEngineJNI.SceneBeautifierSettings_alignSettings_get(this.swigCPtr, this);
    return (result == 0) ? null : new SceneAlignSettings(result, false);
  }

  public SceneCircumscriberSettings getCircumscriberSettings() {
    long result = RecognitionEngineJNI.SceneBeautifierSettings_circumscriberSettings_get(this.swigCPtr, this);
    return (result == 0) ? null : new SceneCircumscriberSettings(result, false);
  }

  public SceneConnectorSettings getConnectorSettings() {
    long result = RecognitionEngineJNI.SceneBeautifierSettings_connectorSettings_get(this.swigCPtr, this);
    return (result == 0) ? null : new SceneConnectorSettings(result, false);
  }

  public SceneLinkerSettings getLinkerSettings() {
    long result = RecognitionEngineJNI.SceneBeautifierSettings_linkerSettings_get(this.swigCPtr, this);
    return (result == 0) ? null : new SceneLinkerSettings(result, false);
  }

  public void setAlignSettings(SceneAlignSettings value) {
    // A null value goes down as pointer 0. The Java value is passed as well so that it stays
    // reachable during the call. The other three setters do the same.
    RecognitionEngineJNI.SceneBeautifierSettings_alignSettings_set(this.swigCPtr, this, SceneAlignSettings.getCPtr(value), value);
  }

  public void setCircumscriberSettings(SceneCircumscriberSettings value) {
    RecognitionEngineJNI.SceneBeautifierSettings_circumscriberSettings_set(this.swigCPtr, this, SceneCircumscriberSettings.getCPtr(value), value);
  }

  public void setConnectorSettings(SceneConnectorSettings value) {
    RecognitionEngineJNI.SceneBeautifierSettings_connectorSettings_set(this.swigCPtr, this, SceneConnectorSettings.getCPtr(value), value);
  }

  public void setLinkerSettings(SceneLinkerSettings value) {
    RecognitionEngineJNI.SceneBeautifierSettings_linkerSettings_set(this.swigCPtr, this, SceneLinkerSettings.getCPtr(value), value);
  }

  /**
   * Returns 0 for null, so every caller can pass a missing settings object without a Java-side
   * check.
   */
  protected static long getCPtr(SceneBeautifierSettings object) {
    return (object == null) ? 0 : object.swigCPtr;
  }

  protected boolean swigCMemOwn;

  private long swigCPtr;

}
