/*
 * Converts a Scene into stroke collections through two static calls, so no instance is needed for
 * conversion. The mask overload returns a SceneStrokeVector and the plain one a
 * VectorSceneStrokeVector, both wrapping native results with ownership true.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public class SceneConverter {
  public SceneConverter() {
    this(RecognitionEngineJNI.new_SceneConverter(), true);
  }

  protected SceneConverter(long id, boolean ownership) {
    this.swigCMemOwn = ownership;
    this.swigCPtr = id;
  }

  public static SceneStrokeVector convert2Strokes(Scene scene, long mask) {
    // mask is passed to native unchanged, and a null scene goes down as pointer 0.
    return new SceneStrokeVector(RecognitionEngineJNI.SceneConverter_convert2Strokes__SWIG_1(Scene.getCPtr(scene), scene, mask), true);
  }

  public static VectorSceneStrokeVector convert2Strokes(Scene scene) {
    return new VectorSceneStrokeVector(RecognitionEngineJNI.SceneConverter_convert2Strokes__SWIG_0(Scene.getCPtr(scene), scene), true);
  }

  /**
   * Frees only the native converter made by the public constructor; the static methods never use
   * it.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        RecognitionEngineJNI.delete_SceneConverter(this.swigCPtr);
      }
      this.swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  protected static long getCPtr(SceneConverter object) {
    return (object == null) ? 0 : object.swigCPtr;
  }

  protected boolean swigCMemOwn;

  private long swigCPtr;

}
