/*
 * Wraps a native shape path reached through swigCPtr. A path is built from a ShapePath$Type, a
 * PathSegmentVector and either a value or two ShapePath$ArrowType values, or it is copied from
 * another path. Enums go to native code as ordinals and come back as indexes into their declared
 * constants, so the enum order is the shared numbering. Accessors return the bounds and segments
 * as owning wrappers. delete() and finalize() free the native path only while this wrapper owns
 * it.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public class ShapePath {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected ShapePath(long swigCPtr, boolean swigCMemOwn) {
    this.swigCMemOwn = swigCMemOwn;
    this.swigCPtr = swigCPtr;
  }

  public ShapePath() {
    this(RecognitionEngineJNI.new_ShapePath__SWIG_0(), true);
  }

  /**
   * A null type throws NullPointerException when ordinal() is called, before native code runs.
   */
  public ShapePath(ShapePath$Type type, PathSegmentVector segments, float value) {
    this(RecognitionEngineJNI.new_ShapePath__SWIG_1(type.ordinal(), PathSegmentVector.getCPtr(segments), segments,value), true);
  }

  public ShapePath(ShapePath$Type type, PathSegmentVector segments, ShapePath$ArrowType arrowType1, ShapePath$ArrowType arrowType2) {
    this(RecognitionEngineJNI.new_ShapePath__SWIG_2(type.ordinal(), PathSegmentVector.getCPtr(segments), segments,arrowType1.ordinal(), arrowType2.ordinal()), true);
  }

  /**
   * A null path reaches native code as pointer 0.
   */
  public ShapePath(ShapePath path) {
    this(RecognitionEngineJNI.new_ShapePath__SWIG_3(getCPtr(path), path), true);
  }

  protected static long getCPtr(ShapePath path) {
    return (path == null) ? 0 : path.swigCPtr;
  }

  public boolean compare(ShapePath path) {
    return RecognitionEngineJNI.ShapePath_compare(this.swigCPtr, this, getCPtr(path), path);
  }

  /**
   * Clears ownership before freeing and always zeroes the pointer, so repeated calls free at most
   * once.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0L && this.swigCMemOwn) {
      this.swigCMemOwn = false;
      RecognitionEngineJNI.delete_ShapePath(this.swigCPtr);
    }
    this.swigCPtr = 0L;
  }

  protected void finalize() {
    delete();
  }

  public float getAngleOfShape() {
    return RecognitionEngineJNI.ShapePath_getAngleOfShape(this.swigCPtr, this);
  }

  /**
   * Index lookup: a native 1 yields ArrowType_Angle, and any value of 3 or more throws
   * ArrayIndexOutOfBoundsException because only three constants exist.
   */
  public ShapePath$ArrowType getBeginPointType() {
    return ShapePath$ArrowType.class.getEnumConstants()[RecognitionEngineJNI.ShapePath_getBeginPointType(this.swigCPtr, this)];
  }

  public RectF getBounds() {
    return new RectF(RecognitionEngineJNI.ShapePath_getBounds(this.swigCPtr, this), true);
  }

  public ShapePath$ArrowType getEndPointType() {
    return ShapePath$ArrowType.class.getEnumConstants()[RecognitionEngineJNI.ShapePath_getEndPointType(this.swigCPtr, this)];
  }

  /**
   * Owning wrapper: the segments it returns are freed by its own delete(), not by this path.
   */
  public PathSegmentVector getPathSegments() {
    return new PathSegmentVector(RecognitionEngineJNI.ShapePath_getPathSegments(this.swigCPtr, this), true);
  }

  /**
   * A native 6 yields Type_Rectangle, the seventh declared constant.
   */
  public ShapePath$Type getType() {
    return ShapePath$Type.class.getEnumConstants()[RecognitionEngineJNI.ShapePath_getType(this.swigCPtr, this)];
  }

  public String getTypeString() {
    return RecognitionEngineJNI.ShapePath_getTypeString(this.swigCPtr, this);
  }

  /**
   * Only native contents are exchanged; both wrappers keep their own pointer and ownership flag.
   */
  public void swap(ShapePath path) {
    RecognitionEngineJNI.ShapePath_swap(this.swigCPtr, this, getCPtr(path), path);
  }
}
