/*
 * Wraps a native settings object that holds three float distance limits, named for line, middle
 * and vertex points. Each getter and setter calls RecognitionEngineJNI with the stored native
 * address and this wrapper. The public constructor creates a new native object that this wrapper
 * owns. The protected constructor wraps an existing address and takes its ownership flag from the
 * caller.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public class SceneLinkerSettings {
  /**
   * Native address of the settings object; it becomes 0 after delete().
   */
  private long swigCPtr;
  /**
   * When true, delete() frees the native object; when false, delete() only forgets the address.
   */
  protected boolean swigCMemOwn;
  
  protected SceneLinkerSettings(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(SceneLinkerSettings obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }
  
  /**
   * Clearing the flag before the native free, and zeroing the address after it, make a second call
   * do nothing, including the call from finalize. After this, every getter and setter passes
   * address 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RecognitionEngineJNI.delete_SceneLinkerSettings(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public SceneLinkerSettings() {
    this(RecognitionEngineJNI.new_SceneLinkerSettings(), true);
  }
  
  public void setMaxConnectionDistance_LinePoint(float value) {
    RecognitionEngineJNI.SceneLinkerSettings_maxConnectionDistance_LinePoint_set(swigCPtr, this, value);
  }
  
  public float getMaxConnectionDistance_LinePoint() {
    return RecognitionEngineJNI.SceneLinkerSettings_maxConnectionDistance_LinePoint_get(swigCPtr, this);
  }
  
  public void setMaxConnectionDistance_MiddlePoint(float value) {
    RecognitionEngineJNI.SceneLinkerSettings_maxConnectionDistance_MiddlePoint_set(swigCPtr, this, value);
  }
  
  public float getMaxConnectionDistance_MiddlePoint() {
    return RecognitionEngineJNI.SceneLinkerSettings_maxConnectionDistance_MiddlePoint_get(swigCPtr, this);
  }
  
  public void setMaxConnectionDistance_VertexPoint(float value) {
    RecognitionEngineJNI.SceneLinkerSettings_maxConnectionDistance_VertexPoint_set(swigCPtr, this, value);
  }
  
  public float getMaxConnectionDistance_VertexPoint() {
    return RecognitionEngineJNI.SceneLinkerSettings_maxConnectionDistance_VertexPoint_get(swigCPtr, this);
  }
}
