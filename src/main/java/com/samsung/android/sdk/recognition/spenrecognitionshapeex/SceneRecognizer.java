/*
 * Wraps a native scene recognizer. The public constructor creates a native recognizer that this
 * wrapper owns. recognize passes a Scene, a vector of input strokes and a RecognitionContext to
 * native code, with or without a timeout, and returns the native boolean result.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public class SceneRecognizer {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected SceneRecognizer(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(SceneRecognizer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }
  
  /**
   * Frees the native recognizer only when owned, and zeroes the address so later calls and
   * finalize do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RecognitionEngineJNI.delete_SceneRecognizer(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public SceneRecognizer() {
    this(RecognitionEngineJNI.new_SceneRecognizer(), true);
  }
  
  /**
   * Each null argument becomes address 0 through its getCPtr helper, and the Java objects are
   * passed alongside their addresses. timeout is forwarded unchanged.
   */
  public boolean recognize(Scene scene, SceneStrokeVector input, RecognitionContext context, long timeout) {
    return RecognitionEngineJNI.SceneRecognizer_recognize__SWIG_0(swigCPtr, this, Scene.getCPtr(scene), scene, SceneStrokeVector.getCPtr(input), input, RecognitionContext.getCPtr(context), context, timeout);
  }
  
  /**
   * Same as the four-argument form but without a timeout value.
   */
  public boolean recognize(Scene scene, SceneStrokeVector input, RecognitionContext context) {
    return RecognitionEngineJNI.SceneRecognizer_recognize__SWIG_1(swigCPtr, this, Scene.getCPtr(scene), scene, SceneStrokeVector.getCPtr(input), input, RecognitionContext.getCPtr(context), context);
  }
  
}
