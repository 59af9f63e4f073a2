/*
 * Wraps a native shape-recognition result that is reached through the pointer swigCPtr, and hands
 * every operation to a RecognitionEngineJNI call that receives that pointer. Constructors build
 * the native object from a shape type plus points, a rectangle or another ShapeInfo. The owning
 * wrapper frees it in delete(), which is called directly or from finalize(). Shape types cross the
 * boundary as enum ordinals and come back as indexes into ShapeType's constants. Returned wrappers
 * either own their native object (clone, getBounds, getRecognizedPoints, generatePoints) or only
 * borrow it (getRecognizedPointsByRef).
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public class ShapeInfo {
  /**
   * Address of the native object; it becomes 0 after delete(), and from then on every later call
   * passes 0 to native code.
   */
  private long swigCPtr;
  /**
   * True when this wrapper must free the native object; delete() clears it before freeing, so the
   * free runs at most once.
   */
  protected boolean swigCMemOwn;

  /**
   * Adopts an existing pointer; pass true only if no other wrapper will free the same pointer, or
   * it is freed twice.
   */
  protected ShapeInfo(long swigCPtr, boolean swigCMemOwn) {
    this.swigCMemOwn = swigCMemOwn;
    this.swigCPtr = swigCPtr;
  }

  public ShapeInfo() {
    this(RecognitionEngineJNI.new_ShapeInfo__SWIG_0(), true);
  }

  /**
   * The enum crosses as its ordinal, so a null shapeType throws NullPointerException in Java
   * before any native call; each Java argument is passed next to its pointer so it stays reachable
   * while native code runs.
   */
  public ShapeInfo(ShapeType shapeType, PointFVector pointFVector, float value, float extraValue) {
    this(RecognitionEngineJNI.new_ShapeInfo__SWIG_3(shapeType.ordinal(), PointFVector.getCPtr(pointFVector), pointFVector,value, extraValue), true);
  }

  public ShapeInfo(ShapeType shapeType, PointFVector pointFVector, float value) {
    this(RecognitionEngineJNI.new_ShapeInfo__SWIG_1(shapeType.ordinal(), PointFVector.getCPtr(pointFVector), pointFVector,value), true);
  }

  public ShapeInfo(ShapeType shapeType, PointFVector pointFVector) {
    this(RecognitionEngineJNI.new_ShapeInfo__SWIG_2(shapeType.ordinal(), PointFVector.getCPtr(pointFVector), pointFVector), true);
  }

  public ShapeInfo(ShapeType shapeType, RectF rect, float value) {
    this(RecognitionEngineJNI.new_ShapeInfo__SWIG_4(shapeType.ordinal(), RectF.getCPtr(rect), rect,value), true);
  }

  public ShapeInfo(ShapeType shapeType, RectF rect) {
    this(RecognitionEngineJNI.new_ShapeInfo__SWIG_5(shapeType.ordinal(), RectF.getCPtr(rect), rect), true);
  }

  /**
   * A null info reaches native code as pointer 0 through getCPtr.
   */
  public ShapeInfo(ShapeInfo info) {
    this(RecognitionEngineJNI.new_ShapeInfo__SWIG_6(getCPtr(info), info), true);
  }

  /**
   * Sibling wrappers in this package use this to unpack ShapeInfo arguments; null maps to 0.
   */
  protected static long getCPtr(ShapeInfo info) {
    return (info == null) ? 0 : info.swigCPtr;
  }

  public static float getDefaultRelevance() {
    return RecognitionEngineJNI.ShapeInfo_DefaultRelevance_get();
  }

  public static String nameByType(ShapeType shapeType) {
    return RecognitionEngineJNI.ShapeInfo_nameByType(shapeType.ordinal());
  }

  public boolean adjustToAxis(float value) {
    return RecognitionEngineJNI.ShapeInfo_adjustToAxis__SWIG_0(this.swigCPtr, this, value);
  }

  public boolean adjustToAxis() {
    return RecognitionEngineJNI.ShapeInfo_adjustToAxis__SWIG_1(this.swigCPtr, this);
  }

  public float angle() {
    return RecognitionEngineJNI.ShapeInfo_angle(this.swigCPtr, this);
  }

  /**
   * Does not call Object.clone, so no CloneNotSupportedException arises; the result owns whatever
   * pointer the native clone returns and frees it on its own delete().
   */
  public ShapeInfo clone() {
    return new ShapeInfo(RecognitionEngineJNI.ShapeInfo_clone(this.swigCPtr, this), true);
  }

  public boolean compare(ShapeInfo info) {
    return RecognitionEngineJNI.ShapeInfo_compare(this.swigCPtr, this, getCPtr(info), info);
  }

  /**
   * Synchronized so that an explicit call and finalize() cannot both reach the native free;
   * non-owning wrappers only zero the pointer.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0L && this.swigCMemOwn) {
      this.swigCMemOwn = false;
      RecognitionEngineJNI.delete_ShapeInfo(this.swigCPtr);
    }
    this.swigCPtr = 0L;
  }

  /**
   * Frees native memory for wrappers that were never deleted; after an explicit delete() the
   * pointer is already 0, so this does nothing.
   */
  protected void finalize() {
    delete();
  }

  /**
   * The caller's wrapper owns the returned vector, so it is freed independently of this ShapeInfo.
   */
  public VectorPointFVectors generatePoints(long count) {
    return new VectorPointFVectors(RecognitionEngineJNI.ShapeInfo_generatePoints(this.swigCPtr, this, count), true);
  }

  public RectF getBounds() {
    return new RectF(RecognitionEngineJNI.ShapeInfo_getBounds(this.swigCPtr, this), true);
  }

  public PointFVector getRecognizedPoints() {
    return new PointFVector(RecognitionEngineJNI.ShapeInfo_getRecognizedPoints(this.swigCPtr, this), true);
  }

  /**
   * Ownership is false, so delete() on the result frees nothing; the points stay with this
   * ShapeInfo.
   */
  public PointFVector getRecognizedPointsByRef() {
    return new PointFVector(RecognitionEngineJNI.ShapeInfo_getRecognizedPointsByRef(this.swigCPtr, this), false);
  }

  public float getRelevance() {
    return RecognitionEngineJNI.ShapeInfo_getRelevance(this.swigCPtr, this);
  }

  /**
   * The native int indexes ShapeType's declared constants; for example, 2 yields the third
   * constant, and a value at or past the constant count throws ArrayIndexOutOfBoundsException.
   */
  public ShapeType getShapeType() {
    return ShapeType.class.getEnumConstants()[RecognitionEngineJNI.ShapeInfo_getShapeType(this.swigCPtr, this)];
  }

  public String getTrace() {
    return RecognitionEngineJNI.ShapeInfo_getTrace(this.swigCPtr, this);
  }

  public boolean isClosedShape() {
    return RecognitionEngineJNI.ShapeInfo_isClosedShape(this.swigCPtr, this);
  }

  public boolean isComplexShape() {
    return RecognitionEngineJNI.ShapeInfo_isComplexShape(this.swigCPtr, this);
  }

  public boolean isValid() {
    return RecognitionEngineJNI.ShapeInfo_isValid(this.swigCPtr, this);
  }

  public void setAngle(float angle, PointF point) {
    RecognitionEngineJNI.ShapeInfo_setAngle(this.swigCPtr, this, angle, PointF.getCPtr(point), point);
  }

  public void setRecognizedPoints(PointFVector pointFVector) {
    RecognitionEngineJNI.ShapeInfo_setRecognizedPoints(this.swigCPtr, this, PointFVector.getCPtr(pointFVector), pointFVector);
  }

  public void setRelevance(float relevance) {
    RecognitionEngineJNI.ShapeInfo_setRelevance(this.swigCPtr, this, relevance);
  }

  public void setTrace(String trace) {
    RecognitionEngineJNI.ShapeInfo_setTrace(this.swigCPtr, this, trace);
  }

  public String shapeTypeToString() {
    return RecognitionEngineJNI.ShapeInfo_shapeTypeToString(this.swigCPtr, this);
  }
}
