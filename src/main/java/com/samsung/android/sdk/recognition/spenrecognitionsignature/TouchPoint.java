/*
 * Java handle over a native touch sample, holding a position, timestamp, pressure, tilt and
 * orientation, plus an indexed history of earlier samples that the getHistorical* calls read.
 * Constructors and overloads differ only in which values they pass, and each overload calls its
 * own native entry, so the values a shorter overload omits are left to the native side. PointF
 * arguments travel by native address. Instances built through the public constructors own their
 * native memory, while those wrapped with cMemoryOwn false, as Stroke.get does, never free it.
 */
package com.samsung.android.sdk.recognition.spenrecognitionsignature;

public class TouchPoint {
  /**
   * Native address of the point; zero after delete.
   */
  private long swigCPtr;
  /**
   * True when delete must free the native point; false for non-owning views such as the ones
   * Stroke.get returns.
   */
  protected boolean swigCMemOwn;

  /**
   * Wraps an existing native point, and cMemoryOwn decides whether delete frees it.
   */
  protected TouchPoint(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(TouchPoint obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public TouchPoint() {
    this(RecognitionEngineJNI.new_TouchPoint__SWIG_0(), true);
  }

  /**
   * Each overload is paired with its own native constructor, and the numeric suffixes do not
   * follow argument count, so keep each pairing exactly as it is.
   */
  public TouchPoint(PointF point, double timestamp) {
    this(RecognitionEngineJNI.new_TouchPoint__SWIG_2(PointF.getCPtr(point), point, timestamp), true);
  }

  public TouchPoint(PointF point, double timestamp, float pressure) {
    this(RecognitionEngineJNI.new_TouchPoint__SWIG_1(PointF.getCPtr(point), point, timestamp, pressure), true);
  }

  public TouchPoint(float x, float y, double timestamp, float pressure) {
    this(RecognitionEngineJNI.new_TouchPoint__SWIG_4(x, y, timestamp, pressure), true);
  }

  public TouchPoint(float x, float y, double timestamp) {
    this(RecognitionEngineJNI.new_TouchPoint__SWIG_5(x, y, timestamp), true);
  }

  public TouchPoint(float x, float y) {
    this(RecognitionEngineJNI.new_TouchPoint__SWIG_6(x, y), true);
  }

  public TouchPoint(PointF point) {
    this(RecognitionEngineJNI.new_TouchPoint__SWIG_3(PointF.getCPtr(point), point), true);
  }

  /**
   * The five addBatch overloads drop trailing parameters one at a time: orientation first, then
   * tilt, pressure and timestamp. Here tilt comes before orientation.
   */
  public void addBatch(PointF point, double timestamp, float pressure, float tilt, float orientation) {
    RecognitionEngineJNI.TouchPoint_addBatch__SWIG_0(swigCPtr, this, PointF.getCPtr(point), point, timestamp, pressure, tilt, orientation);
  }

  public void addBatch(PointF point, double timestamp, float pressure, float tilt) {
    RecognitionEngineJNI.TouchPoint_addBatch__SWIG_1(swigCPtr, this, PointF.getCPtr(point), point, timestamp, pressure, tilt);
  }

  public void addBatch(PointF point, double timestamp, float pressure) {
    RecognitionEngineJNI.TouchPoint_addBatch__SWIG_2(swigCPtr, this, PointF.getCPtr(point), point, timestamp, pressure);
  }

  public void addBatch(PointF point, double timestamp) {
    RecognitionEngineJNI.TouchPoint_addBatch__SWIG_3(swigCPtr, this, PointF.getCPtr(point), point, timestamp);
  }

  public void addBatch(PointF point) {
    RecognitionEngineJNI.TouchPoint_addBatch__SWIG_4(swigCPtr, this, PointF.getCPtr(point), point);
  }

  /**
   * Here orientation comes before tilt, the reverse of addBatch, so moving a call between the two
   * methods without reordering its arguments swaps those two values.
   */
  public void addHistoricalPoint(PointF pos, double millis, float pressure, float orientation, float tilt) {
    RecognitionEngineJNI.TouchPoint_addHistoricalPoint__SWIG_0(swigCPtr, this, PointF.getCPtr(pos), pos, millis, pressure, orientation, tilt);
  }

  public void addHistoricalPoint(PointF pos, double millis, float pressure, float orientation) {
    RecognitionEngineJNI.TouchPoint_addHistoricalPoint__SWIG_1(swigCPtr, this, PointF.getCPtr(pos), pos, millis, pressure, orientation);
  }

  public void addHistoricalPoint(PointF pos, double millis, float pressure) {
    RecognitionEngineJNI.TouchPoint_addHistoricalPoint__SWIG_2(swigCPtr, this, PointF.getCPtr(pos), pos, millis, pressure);
  }

  public void addHistoricalPoint(PointF pos, double millis) {
    RecognitionEngineJNI.TouchPoint_addHistoricalPoint__SWIG_3(swigCPtr, this, PointF.getCPtr(pos), pos, millis);
  }

  public void addHistoricalPoint(PointF pos) {
    RecognitionEngineJNI.TouchPoint_addHistoricalPoint__SWIG_4(swigCPtr, this, PointF.getCPtr(pos), pos);
  }

  /**
   * The comparison rule is native; the argument goes by native address, or as zero when it is
   * null.
   */
  public boolean compare(TouchPoint point) {
    return RecognitionEngineJNI.TouchPoint_compare(swigCPtr, this, TouchPoint.getCPtr(point), point);
  }

  /**
   * Frees the point only when it is owned, and clears the flag first; views from Stroke.get only
   * have their address zeroed.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RecognitionEngineJNI.delete_TouchPoint(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Each getHistorical* call reads entry i of the history whose length getHistorySize reports.
   * Java does no index check.
   */
  public float getHistoricalOrientation(long i) {
    return RecognitionEngineJNI.TouchPoint_getHistoricalOrientation(swigCPtr, this, i);
  }

  /**
   * Returns a non-owning PointF whose delete never frees the native point.
   */
  public PointF getHistoricalPoint(long i) {
    return new PointF(RecognitionEngineJNI.TouchPoint_getHistoricalPoint(swigCPtr, this, i), false);
  }

  public float getHistoricalPressure(long i) {
    return RecognitionEngineJNI.TouchPoint_getHistoricalPressure(swigCPtr, this, i);
  }

  public float getHistoricalTilt(long i) {
    return RecognitionEngineJNI.TouchPoint_getHistoricalTilt(swigCPtr, this, i);
  }

  public double getHistoricalTimestamp(long i) {
    return RecognitionEngineJNI.TouchPoint_getHistoricalTimestamp(swigCPtr, this, i);
  }

  public float getHistoricalX(long i) {
    return RecognitionEngineJNI.TouchPoint_getHistoricalX(swigCPtr, this, i);
  }

  public float getHistoricalY(long i) {
    return RecognitionEngineJNI.TouchPoint_getHistoricalY(swigCPtr, this, i);
  }

  public long getHistorySize() {
    return RecognitionEngineJNI.TouchPoint_getHistorySize(swigCPtr, this);
  }

  public float getOrientation() {
    return RecognitionEngineJNI.TouchPoint_getOrientation(swigCPtr, this);
  }

  /**
   * The PointF is non-owning, just as in getHistoricalPoint.
   */
  public PointF getPoint() {
    return new PointF(RecognitionEngineJNI.TouchPoint_getPoint(swigCPtr, this), false);
  }

  public float getPressure() {
    return RecognitionEngineJNI.TouchPoint_getPressure(swigCPtr, this);
  }

  public float getTilt() {
    return RecognitionEngineJNI.TouchPoint_getTilt(swigCPtr, this);
  }

  public double getTimestamp() {
    return RecognitionEngineJNI.TouchPoint_getTimestamp(swigCPtr, this);
  }

  public float getX() {
    return RecognitionEngineJNI.TouchPoint_getX(swigCPtr, this);
  }

  public float getY() {
    return RecognitionEngineJNI.TouchPoint_getY(swigCPtr, this);
  }

  /**
   * Replaces the position of history entry i, passing the new PointF by native address.
   */
  public void setHistoricalPoint(long i, PointF point) {
    RecognitionEngineJNI.TouchPoint_setHistoricalPoint(swigCPtr, this, i, PointF.getCPtr(point), point);
  }

  public void setOrientation(float orientation) {
    RecognitionEngineJNI.TouchPoint_setOrientation(swigCPtr, this, orientation);
  }

  public void setPoint(PointF point) {
    RecognitionEngineJNI.TouchPoint_setPoint(swigCPtr, this, PointF.getCPtr(point), point);
  }

  public void setPressure(float pressure) {
    RecognitionEngineJNI.TouchPoint_setPressure(swigCPtr, this, pressure);
  }

  public void setTilt(float tilt) {
    RecognitionEngineJNI.TouchPoint_setTilt(swigCPtr, this, tilt);
  }

  public void setTimestamp(double timestamp) {
    RecognitionEngineJNI.TouchPoint_setTimestamp(swigCPtr, this, timestamp);
  }

}
