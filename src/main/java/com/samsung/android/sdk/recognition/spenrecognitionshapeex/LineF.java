/*
 * Wraps a native line segment built from a start point and an end point, and offers geometric
 * queries on it: lengths, distances, projections, intersections, parallel and perpendicular lines,
 * reflections and extension. Each method forwards the stored pointer, along with the pointers of
 * any other lines or points involved, to RecognitionEngineJNI. New lines, points, pairs and boxes
 * come back as owning wrappers, except from getStartPoint() and getEndPoint(), which return
 * borrowed ones. revert() returns nothing, while getRevertLine() returns a new owned LineF.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public class LineF {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected LineF(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(LineF obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }
  
  /**
   * Frees the native line only when this wrapper owns it. Every LineF returned by the methods
   * below is an owner, so each one must be deleted or left to finalization.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RecognitionEngineJNI.delete_LineF(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public LineF() {
    this(RecognitionEngineJNI.new_LineF__SWIG_0(), true);
  }
  
  public LineF(PointF start, PointF end) {
    this(RecognitionEngineJNI.new_LineF__SWIG_1(PointF.getCPtr(start), start, PointF.getCPtr(end), end), true);
  }
  
  public boolean compare(LineF rhs) {
    return RecognitionEngineJNI.LineF_compare(swigCPtr, this, getCPtr(rhs), rhs);
  }
  
  public boolean isValid() {
    return RecognitionEngineJNI.LineF_isValid(swigCPtr, this);
  }
  
  public float getA() {
    return RecognitionEngineJNI.LineF_getA(swigCPtr, this);
  }
  
  public float getB() {
    return RecognitionEngineJNI.LineF_getB(swigCPtr, this);
  }
  
  public float getC() {
    return RecognitionEngineJNI.LineF_getC(swigCPtr, this);
  }
  
  public float getModuleAB() {
    return RecognitionEngineJNI.LineF_getModuleAB(swigCPtr, this);
  }
  
  public float getLength() {
    return RecognitionEngineJNI.LineF_getLength(swigCPtr, this);
  }
  
  public float getSquareLength() {
    return RecognitionEngineJNI.LineF_getSquareLength(swigCPtr, this);
  }
  
  public boolean hasIntersection(LineF other) {
    return RecognitionEngineJNI.LineF_hasIntersection(swigCPtr, this, getCPtr(other), other);
  }
  
  public PointF getCrossPoint(LineF other) {
    return new PointF(RecognitionEngineJNI.LineF_getCrossPoint(swigCPtr, this, getCPtr(other), other), true);
  }
  
  public PointF getMiddlePoint() {
    return new PointF(RecognitionEngineJNI.LineF_getMiddlePoint(swigCPtr, this), true);
  }
  
  public RectF getBoundingBox() {
    // Returns an owning RectF, freed by its own delete() or finalization.
    return new RectF(RecognitionEngineJNI.LineF_getBoundingBox(swigCPtr, this), true);
  }
  
  public PointF getStartPoint() {
    // Unlike getMiddlePoint(), this wrapper is non-owning: its delete() only zeroes its own
    // pointer and frees nothing.
    return new PointF(RecognitionEngineJNI.LineF_getStartPoint(swigCPtr, this), false);
  }
  
  public PointF getEndPoint() {
    return new PointF(RecognitionEngineJNI.LineF_getEndPoint(swigCPtr, this), false);
  }
  
  public boolean isPointOnEnd(PointF pt, float precision) {
    return RecognitionEngineJNI.LineF_isPointOnEnd(swigCPtr, this, PointF.getCPtr(pt), pt, precision);
  }
  
  public FloatPair getDistanceFromSegment(LineF other) {
    // Returns an owning FloatPair; read its two values with getFirst() and getSecond().
    return new FloatPair(RecognitionEngineJNI.LineF_getDistanceFromSegment(swigCPtr, this, getCPtr(other), other), true);
  }
  
  public int getHalfPlaneIndex(PointF pt) {
    return RecognitionEngineJNI.LineF_getHalfPlaneIndex(swigCPtr, this, PointF.getCPtr(pt), pt);
  }
  
  public boolean isPointLocalToLine(PointF pt, float precision) {
    return RecognitionEngineJNI.LineF_isPointLocalToLine(swigCPtr, this, PointF.getCPtr(pt), pt, precision);
  }
  
  public PointF getPointProjection(PointF pt) {
    return new PointF(RecognitionEngineJNI.LineF_getPointProjection(swigCPtr, this, PointF.getCPtr(pt), pt), true);
  }
  
  public boolean isPointLocalToSegment(PointF pt, float precision) {
    return RecognitionEngineJNI.LineF_isPointLocalToSegment(swigCPtr, this, PointF.getCPtr(pt), pt, precision);
  }
  
  public float getDistanceToSegment(PointF pt) {
    return RecognitionEngineJNI.LineF_getDistanceToSegment(swigCPtr, this, PointF.getCPtr(pt), pt);
  }
  
  public float getSquareDistanceToSegment(PointF pt) {
    return RecognitionEngineJNI.LineF_getSquareDistanceToSegment(swigCPtr, this, PointF.getCPtr(pt), pt);
  }
  
  public float squareDistanceToLine(PointF pt) {
    return RecognitionEngineJNI.LineF_squareDistanceToLine(swigCPtr, this, PointF.getCPtr(pt), pt);
  }
  
  public float getSignedDistanceToPoint(PointF pt) {
    return RecognitionEngineJNI.LineF_getSignedDistanceToPoint(swigCPtr, this, PointF.getCPtr(pt), pt);
  }
  
  /**
   * firstIndex and lastIndex are passed to native code unchanged, with no Java-side check against
   * pts.size().
   */
  public long getFarthestPointIndex(PointFVector pts, long firstIndex, long lastIndex) {
    return RecognitionEngineJNI.LineF_getFarthestPointIndex(swigCPtr, this, PointFVector.getCPtr(pts), pts, firstIndex, lastIndex);
  }
  
  public LineF extendLine(float length, LineEnds endsMask) {
    // endsMask is sent as its ordinal, so LineEnds must keep its constant order; a null mask
    // throws NullPointerException.
    return new LineF(RecognitionEngineJNI.LineF_extendLine__SWIG_0(swigCPtr, this, length, endsMask.ordinal()), true);
  }
  
  public LineF extendLine(float length) {
    // Calls a separate native entry point that takes no end mask.
    return new LineF(RecognitionEngineJNI.LineF_extendLine__SWIG_1(swigCPtr, this, length), true);
  }
  
  public LineF getParallelLine(PointF p) {
    return new LineF(RecognitionEngineJNI.LineF_getParallelLine(swigCPtr, this, PointF.getCPtr(p), p), true);
  }
  
  public LineF directLineFromPoint(PointF p) {
    return new LineF(RecognitionEngineJNI.LineF_directLineFromPoint(swigCPtr, this, PointF.getCPtr(p), p), true);
  }
  
  public LineF getPerpendicularLine(PointF p) {
    return new LineF(RecognitionEngineJNI.LineF_getPerpendicularLine(swigCPtr, this, PointF.getCPtr(p), p), true);
  }
  
  public PointF getPointRelfection(PointF pt) {
    // Returns an owning PointF; the list variant getPointsRelfection returns an owning
    // PointFVector.
    return new PointF(RecognitionEngineJNI.LineF_getPointRelfection(swigCPtr, this, PointF.getCPtr(pt), pt), true);
  }
  
  public PointFVector getPointsRelfection(PointFVector pts) {
    return new PointFVector(RecognitionEngineJNI.LineF_getPointsRelfection(swigCPtr, this, PointFVector.getCPtr(pts), pts), true);
  }
  
  /**
   * Static: both lines are passed as pointers, and a null line reaches native code as pointer 0
   * through getCPtr.
   */
  public static LineF getOverlappedLineSegment(LineF line1, LineF line2) {
    return new LineF(RecognitionEngineJNI.LineF_getOverlappedLineSegment(getCPtr(line1), line1, getCPtr(line2), line2), true);
  }
  
  public static float cos(LineF line1, LineF line2) {
    return RecognitionEngineJNI.LineF_cos(getCPtr(line1), line1, getCPtr(line2), line2);
  }
  
  public boolean isLineContinueLine(LineF other, float angleCosEps) {
    return RecognitionEngineJNI.LineF_isLineContinueLine(swigCPtr, this, getCPtr(other), other, angleCosEps);
  }
  
  public void revert() {
    // Acts on this line's own native object and returns nothing; getRevertLine() instead returns a
    // new owned LineF.
    RecognitionEngineJNI.LineF_revert(swigCPtr, this);
  }
  
  public LineF getRevertLine() {
    return new LineF(RecognitionEngineJNI.LineF_getRevertLine(swigCPtr, this), true);
  }
  
}
