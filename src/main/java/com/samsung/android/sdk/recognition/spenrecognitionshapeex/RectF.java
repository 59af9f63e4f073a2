/*
 * Wraps a native rectangle behind a long handle and forwards every query, comparison and bounds
 * operation to RecognitionEngineJNI. Objects built by the public constructors, makeRect,
 * extendBounds and mergeBounds own their native memory, and delete or finalize frees it once.
 * getCPtr lets sibling wrappers pass the handle into native calls, or zero for null.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public class RectF {
  public RectF() {
    this(RecognitionEngineJNI.new_RectF__SWIG_0(), true);
  }

  /**
   * Adopts an existing native pointer. With ownership true, delete frees it; with false, it is
   * only borrowed.
   */
  protected RectF(long id, boolean ownership) {
    this.swigCMemOwn = ownership;
    this.swigCPtr = id;
  }

  public RectF(PointF lt, PointF rb) {
    this(RecognitionEngineJNI.new_RectF__SWIG_1(PointF.getCPtr(lt), lt, PointF.getCPtr(rb), rb), true);
  }

  public RectF(float l, float t, float r, float b) {
    this(RecognitionEngineJNI.new_RectF__SWIG_2(l, t, r, b), true);
  }

  public static RectF makeRect(PointF lt, PointF rb) {
    return new RectF(RecognitionEngineJNI.RectF_makeRect__SWIG_0(PointF.getCPtr(lt), lt, PointF.getCPtr(rb), rb), true);
  }

  public static RectF makeRect(float l, float t, float r, float b) {
    return new RectF(RecognitionEngineJNI.RectF_makeRect__SWIG_1(l, t, r, b), true);
  }

  public boolean areOverlap(RectF rhs) {
    // The Java reference is passed next to each pointer, which keeps that wrapper reachable, and
    // so not finalized, while the native call runs. A null rhs goes down as pointer 0.
    return RecognitionEngineJNI.RectF_areOverlap(this.swigCPtr, this, getCPtr(rhs), rhs);
  }

  public boolean compare(RectF rhs) {
    return RecognitionEngineJNI.RectF_compare(this.swigCPtr, this, getCPtr(rhs), rhs);
  }

  public boolean containsPoint(PointF point) {
    return RecognitionEngineJNI.RectF_containsPoint(this.swigCPtr, this, PointF.getCPtr(point), point);
  }

  /**
   * Ownership is cleared before the native free and the pointer is zeroed after it. A second call,
   * such as finalize after an explicit delete, then does nothing.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        RecognitionEngineJNI.delete_RectF(this.swigCPtr);
      }
      this.swigCPtr = 0;
    }
  }

  public RectF extendBounds(float extent) {
    return new RectF(RecognitionEngineJNI.RectF_extendBounds(this.swigCPtr, this, extent), true);
  }

  @Override
  protected void finalize() {
    delete();
  }

  public float getHeight() {
    return RecognitionEngineJNI.RectF_getHeight(this.swigCPtr, this);
  }

  public PointF getLeftTop() {
    // The returned PointF is built with ownership true, like the RectF results of extendBounds and
    // mergeBounds.
    return new PointF(RecognitionEngineJNI.RectF_getLeftTop(this.swigCPtr, this), true);
  }

  public PointF getRightBottom() {
    return new PointF(RecognitionEngineJNI.RectF_getRightBottom(this.swigCPtr, this), true);
  }

  public float getWidth() {
    return RecognitionEngineJNI.RectF_getWidth(this.swigCPtr, this);
  }

  public boolean isValid() {
    return RecognitionEngineJNI.RectF_isValid(this.swigCPtr, this);
  }

  public RectF mergeBounds(RectF second) {
    return new RectF(RecognitionEngineJNI.RectF_mergeBounds(this.swigCPtr, this, getCPtr(second), second), true);
  }

  protected static long getCPtr(RectF object) {
    return (object == null) ? 0 : object.swigCPtr;
  }

  protected boolean swigCMemOwn;

  private long swigCPtr;

}
