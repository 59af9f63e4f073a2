/*
 * Represents a native 2D float point whose coordinates are read and written through
 * RecognitionEngineJNI. Comparison, closeness and farthest-point queries run natively. A null
 * argument is sent as address 0 by getCPtr.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public class PointF
{
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected PointF(long cPtr, boolean cMemoryOwn)
  {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(PointF obj) {
    return obj == null ? 0L : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that a finalizer and an explicit delete cannot both see the owning flag set.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0L)
    {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        RecognitionEngineJNI.delete_PointF(this.swigCPtr);
      }

      this.swigCPtr = 0L;
    }
  }

  public float getX() {
    return RecognitionEngineJNI.PointF_getX(this.swigCPtr, this);
  }

  public float getY() {
    return RecognitionEngineJNI.PointF_getY(this.swigCPtr, this);
  }

  public void setX(float value) {
    RecognitionEngineJNI.PointF_setX(this.swigCPtr, this, value);
  }

  public void setY(float value) {
    RecognitionEngineJNI.PointF_setY(this.swigCPtr, this, value);
  }

  public boolean isValid() {
    return RecognitionEngineJNI.PointF_isValid(this.swigCPtr, this);
  }

  public boolean isPointClose(PointF point, float epsilon) {
    return RecognitionEngineJNI.PointF_isPointClose(this.swigCPtr, this, getCPtr(point), point, epsilon);
  }

  public boolean compare(PointF point) {
    return RecognitionEngineJNI.PointF_compare(this.swigCPtr, this, getCPtr(point), point);
  }

  public PointF() {
    this(RecognitionEngineJNI.new_PointF__SWIG_0(), true);
  }

  public PointF(float x, float y) {
    this(RecognitionEngineJNI.new_PointF__SWIG_1(x, y), true);
  }

  /**
   * The returned wrapper owns the native point it receives, so delete or finalize frees it.
   */
  public static PointF infinitePoint() {
    return new PointF(RecognitionEngineJNI.PointF_infinitePoint(), true);
  }

  /**
   * Sends this point, the vector's address and both index bounds to native code, and returns the
   * index it chooses within points.
   */
  public long getFarthestPointIndex(PointFVector points, long startIndex, long endIndex) {
    return RecognitionEngineJNI.PointF_getFarthestPointIndex(this.swigCPtr, this, PointFVector.getCPtr(points), points, startIndex, endIndex);
  }
}
