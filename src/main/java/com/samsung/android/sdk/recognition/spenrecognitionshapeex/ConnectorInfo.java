/*
 * Wraps a native connector record that holds begin and end points, an arrow kind for each end, a
 * connector kind and bend points, and forwards every accessor to RecognitionEngineJNI with the
 * stored pointer. Every method shares swigCPtr and swigCMemOwn: the pointer addresses the native
 * object, and the flag decides whether delete() frees it. Enum values go to native code as
 * ordinal() integers and come back by indexing getEnumConstants(), so both enums must keep their
 * constant order. The public constructors create owned native objects. The protected constructor
 * lets other wrappers adopt a pointer or just borrow one.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public class ConnectorInfo {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected ConnectorInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  /**
   * Returns 0 for null, so a null argument reaches the native call as pointer 0.
   */
  protected static long getCPtr(ConnectorInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }
  
  /**
   * Only the first call with a nonzero pointer does anything. It frees the native object only if
   * this wrapper owns it, then zeroes the pointer, so later calls and finalize() do nothing.
   * Because the method is synchronized, two threads cannot both free the object.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RecognitionEngineJNI.delete_ConnectorInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public ConnectorInfo() {
    this(RecognitionEngineJNI.new_ConnectorInfo__SWIG_0(), true);
  }
  
  public ConnectorInfo(ConnectorInfo other) {
    this(RecognitionEngineJNI.new_ConnectorInfo__SWIG_4(getCPtr(other), other), true);
  }
  
  public ConnectorInfo(PointF begin, PointF end) {
    this(RecognitionEngineJNI.new_ConnectorInfo__SWIG_1(PointF.getCPtr(begin), begin, PointF.getCPtr(end), end), true);
  }
  
  public ConnectorInfo(PointF begin, PointF end, ConnectorInfo$ArrowType beginType, ConnectorInfo$ArrowType endType) {
    // Calling ordinal() on a null arrow kind throws NullPointerException before any native call
    // runs.
    this(RecognitionEngineJNI.new_ConnectorInfo__SWIG_2(PointF.getCPtr(begin), begin, PointF.getCPtr(end), end, beginType.ordinal(), endType.ordinal()), true);
  }
  
  public ConnectorInfo(ConnectorInfo$ConnectorType type, PointF begin, PointF end, ConnectorInfo$ArrowType beginType, ConnectorInfo$ArrowType endType, PointFVector bendPts) {
    this(RecognitionEngineJNI.new_ConnectorInfo__SWIG_3(type.ordinal(), PointF.getCPtr(begin), begin, PointF.getCPtr(end), end, beginType.ordinal(), endType.ordinal(), PointFVector.getCPtr(bendPts), bendPts), true);
  }
  
  public PointF getBeginPoint() {
    // The returned PointF is marked as owner, so its own delete() or finalization frees that
    // native point.
    return new PointF(RecognitionEngineJNI.ConnectorInfo_getBeginPoint(swigCPtr, this), true);
  }
  
  public void setBeginPoint(PointF begin) {
    RecognitionEngineJNI.ConnectorInfo_setBeginPoint(swigCPtr, this, PointF.getCPtr(begin), begin);
  }
  
  public PointF getEndPoint() {
    return new PointF(RecognitionEngineJNI.ConnectorInfo_getEndPoint(swigCPtr, this), true);
  }
  
  public void setEndPoint(PointF end) {
    RecognitionEngineJNI.ConnectorInfo_setEndPoint(swigCPtr, this, PointF.getCPtr(end), end);
  }
  
  public PointFVector getBendPoints() {
    return new PointFVector(RecognitionEngineJNI.ConnectorInfo_getBendPoints(swigCPtr, this), true);
  }
  
  public void setBendPoints(PointFVector bendPts) {
    RecognitionEngineJNI.ConnectorInfo_setBendPoints(swigCPtr, this, PointFVector.getCPtr(bendPts), bendPts);
  }
  
  public ConnectorInfo$ConnectorType getConnectorType() {
    // The native integer indexes the constant array directly, so a value outside 0..4 throws
    // ArrayIndexOutOfBoundsException.
    return ConnectorInfo$ConnectorType.class.getEnumConstants()[RecognitionEngineJNI.ConnectorInfo_getConnectorType(swigCPtr, this)];
  }
  
  public ConnectorInfo$ArrowType getBeginPointType() {
    return ConnectorInfo$ArrowType.class.getEnumConstants()[RecognitionEngineJNI.ConnectorInfo_getBeginPointType(swigCPtr, this)];
  }
  
  public void setBeginPointType(ConnectorInfo$ArrowType beginType) {
    RecognitionEngineJNI.ConnectorInfo_setBeginPointType(swigCPtr, this, beginType.ordinal());
  }
  
  public ConnectorInfo$ArrowType getEndPointType() {
    return ConnectorInfo$ArrowType.class.getEnumConstants()[RecognitionEngineJNI.ConnectorInfo_getEndPointType(swigCPtr, this)];
  }
  
  public void setEndPointType(ConnectorInfo$ArrowType endType) {
    RecognitionEngineJNI.ConnectorInfo_setEndPointType(swigCPtr, this, endType.ordinal());
  }
  
  public void removeBendPoint(long index) {
    RecognitionEngineJNI.ConnectorInfo_removeBendPoint(swigCPtr, this, index);
  }
  
}
