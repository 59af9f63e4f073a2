/*
 * Exposes one native path segment as a kind code plus three coordinate pairs, read and written
 * through RecognitionEngineJNI with no Java-side fields. The TYPE_ constants are fetched from
 * native code when the class initializes, so the native library must already be loaded before
 * anything touches PathSegment. Release follows the owning flag: delete frees only owned segments
 * and leaves the address zero.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public class PathSegment
{
  private long swigCPtr;
  protected boolean swigCMemOwn;
  /**
   * These values come from the native side at class load, so compare getType() against these
   * fields rather than against literal numbers.
   */
  public final static int TYPE_MOVETO = RecognitionEngineJNI.PathSegment_TYPE_MOVETO_get();
  public final static int TYPE_LINETO = RecognitionEngineJNI.PathSegment_TYPE_LINETO_get();
  public final static int TYPE_QUADTO = RecognitionEngineJNI.PathSegment_TYPE_QUADTO_get();
  public final static int TYPE_CUBICTO = RecognitionEngineJNI.PathSegment_TYPE_CUBICTO_get();
  public final static int TYPE_ARCTO = RecognitionEngineJNI.PathSegment_TYPE_ARCTO_get();
  public final static int TYPE_CLOSE = RecognitionEngineJNI.PathSegment_TYPE_CLOSE_get();

  protected PathSegment(long cPtr, boolean cMemoryOwn)
  {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(PathSegment obj) {
    return obj == null ? 0L : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Ownership is cleared before the native delete and the address zeroed after it. Repeated calls,
   * including a later finalize, therefore free at most once.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0L)
    {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        RecognitionEngineJNI.delete_PathSegment(this.swigCPtr);
      }

      this.swigCPtr = 0L;
    }
  }

  public int getType() {
    return RecognitionEngineJNI.PathSegment_type_get(this.swigCPtr, this);
  }

  public void setType(int value) {
    RecognitionEngineJNI.PathSegment_type_set(this.swigCPtr, this, value);
  }

  public void setX(float value) {
    RecognitionEngineJNI.PathSegment_x_set(this.swigCPtr, this, value);
  }

  public float getX() {
    return RecognitionEngineJNI.PathSegment_x_get(this.swigCPtr, this);
  }

  public void setY(float value) {
    RecognitionEngineJNI.PathSegment_y_set(this.swigCPtr, this, value);
  }

  public float getY() {
    return RecognitionEngineJNI.PathSegment_y_get(this.swigCPtr, this);
  }

  public void setX1(float value) {
    RecognitionEngineJNI.PathSegment_x1_set(this.swigCPtr, this, value);
  }

  public float getX1() {
    return RecognitionEngineJNI.PathSegment_x1_get(this.swigCPtr, this);
  }

  public void setY1(float value) {
    RecognitionEngineJNI.PathSegment_y1_set(this.swigCPtr, this, value);
  }

  public float getY1() {
    return RecognitionEngineJNI.PathSegment_y1_get(this.swigCPtr, this);
  }

  public void setX2(float value) {
    RecognitionEngineJNI.PathSegment_x2_set(this.swigCPtr, this, value);
  }

  public float getX2() {
    return RecognitionEngineJNI.PathSegment_x2_get(this.swigCPtr, this);
  }

  public void setY2(float value) {
    RecognitionEngineJNI.PathSegment_y2_set(this.swigCPtr, this, value);
  }

  public float getY2() {
    return RecognitionEngineJNI.PathSegment_y2_get(this.swigCPtr, this);
  }

  /**
   * Passes the other segment's address, or 0 when point is null, together with the object itself
   * so it stays reachable during the native call.
   */
  public boolean compare(PathSegment point) {
    return RecognitionEngineJNI.PathSegment_compare(this.swigCPtr, this, getCPtr(point), point); } 
  public PathSegment() { this(RecognitionEngineJNI.new_PathSegment__SWIG_0(), true); }

  
  /**
   * Builds a separate native segment from other, owned by the new wrapper.
   */
  public PathSegment(PathSegment other) {
    this(RecognitionEngineJNI.new_PathSegment__SWIG_1(getCPtr(other), other), true);
  }
}
