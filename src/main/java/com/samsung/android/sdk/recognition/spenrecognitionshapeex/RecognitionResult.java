/*
 * Wraps a native recognition result that holds shape infos and gesture indexes. Both are handed
 * out as vectors that stay owned by the result.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public class RecognitionResult
{
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected RecognitionResult(long cPtr, boolean cMemoryOwn)
  {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(RecognitionResult obj) {
    return obj == null ? 0L : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (this.swigCPtr != 0L)
    {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        RecognitionEngineJNI.delete_RecognitionResult(this.swigCPtr);
      }

      this.swigCPtr = 0L;
    }
  }

  /**
   * Built with ownership false: the native vector belongs to this result, and deleting the
   * returned wrapper frees nothing.
   */
  public ShapeInfoVector getShapeInfos() {
    return new ShapeInfoVector(RecognitionEngineJNI.RecognitionResult_getShapeInfos__SWIG_0(this.swigCPtr, this), false);
  }

  public SizeTVector getIndexesOfGestures() {
    return new SizeTVector(RecognitionEngineJNI.RecognitionResult_getIndexesOfGestures(this.swigCPtr, this), false);
  }

  public RecognitionResult(RecognitionResult other) {
    this(RecognitionEngineJNI.new_RecognitionResult__SWIG_2(getCPtr(other), other), true);
  }

  /**
   * Both vectors are passed by address along with their wrappers. The new native result is owned
   * by this wrapper.
   */
  public RecognitionResult(ShapeInfoVector shapeInfos, SizeTVector indexesOfGestures) {
    this(RecognitionEngineJNI.new_RecognitionResult__SWIG_1(ShapeInfoVector.getCPtr(shapeInfos), shapeInfos, SizeTVector.getCPtr(indexesOfGestures), indexesOfGestures), true);
  }

  public RecognitionResult() {
    this(RecognitionEngineJNI.new_RecognitionResult__SWIG_0(), true);
  }
}
