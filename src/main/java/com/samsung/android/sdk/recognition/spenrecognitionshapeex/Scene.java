/*
 * Holds a native scene that collects shape, connector, polygon and polyline objects and lets
 * callers walk its children by index. Each add method forwards its description, and optionally a
 * SceneStrokeStyle, to RecognitionEngineJNI and wraps the returned pointer as a SceneObject. A
 * zero pointer becomes null. Every SceneObject handed out is built with ownership false, while the
 * scene itself, when made by the public constructor, owns its native memory until delete or
 * finalize.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public class Scene {
  public Scene() {
    this(RecognitionEngineJNI.new_Scene(), true);
  }

  protected Scene(long id, boolean ownership) {
    this.swigCMemOwn = ownership;
    this.swigCPtr = id;
  }

  public SceneObject addConnectorObject(ConnectorInfo info, SceneStrokeStyle style) {
    // A zero result yields null. Otherwise the SceneObject is built with ownership false, unlike
    // this scene, which owns what its public constructor allocates.
    long result = RecognitionEngineJNI.Scene_addConnectorObject__SWIG_0(this.swigCPtr, this, ConnectorInfo.getCPtr(info), info, SceneStrokeStyle.getCPtr(style), style);
    return (result == 0) ? null : new SceneObject(result, false);
  }

  /**
   * This overload takes no style. The other add methods follow the same pairing and the same
   * zero-to-null mapping.
   */
  public SceneObject addConnectorObject(ConnectorInfo info) {
    long result = RecognitionEngineJNI.Scene_addConnectorObject__SWIG_1(this.swigCPtr, this, ConnectorInfo.getCPtr(info), info);
    return (result == 0) ? null : new SceneObject(result, false);
  }

  public SceneObject addPolygonObject(PointFVector points, SceneStrokeStyle style) {
    long result = RecognitionEngineJNI.Scene_addPolygonObject__SWIG_0(this.swigCPtr, this, PointFVector.getCPtr(points), points, SceneStrokeStyle.getCPtr(style), style);
    return (result == 0) ? null : new SceneObject(result, false);
  }

  public SceneObject addPolygonObject(PointFVector points) {
    long result = RecognitionEngineJNI.Scene_addPolygonObject__SWIG_1(this.swigCPtr, this, PointFVector.getCPtr(points), points);
    return (result == 0) ? null : new SceneObject(result, false);
  }

  public SceneObject addPolylineObject(PointFVector points, SceneStrokeStyle style) {
    long result = RecognitionEngineJNI.Scene_addPolylineObject__SWIG_0(this.swigCPtr, this, PointFVector.getCPtr(points), points, SceneStrokeStyle.getCPtr(style), style);
    return (result == 0) ? null : new SceneObject(result, false);
  }

  public SceneObject addPolylineObject(PointFVector points) {
    long result = RecognitionEngineJNI.Scene_addPolylineObject__SWIG_1(this.swigCPtr, this, PointFVector.getCPtr(points), points);
    return (result == 0) ? null : new SceneObject(result, false);
  }

  public SceneObject addShapeObject(ShapeInfo info, SceneStrokeStyle style) {
    long result = RecognitionEngineJNI.Scene_addShapeObject__SWIG_0(this.swigCPtr, this, ShapeInfo.getCPtr(info), info, SceneStrokeStyle.getCPtr(style), style);
    return (result == 0) ? null : new SceneObject(result, false);
  }

  public SceneObject addShapeObject(ShapeInfo info) {
    long result = RecognitionEngineJNI.Scene_addShapeObject__SWIG_1(this.swigCPtr, this, ShapeInfo.getCPtr(info), info);
    return (result == 0) ? null : new SceneObject(result, false);
  }

  /**
   * Ownership is dropped before freeing and the pointer is zeroed afterwards, so finalize after an
   * explicit delete does nothing.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        RecognitionEngineJNI.delete_Scene(this.swigCPtr);
      }
      this.swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * A zero pointer from native returns null; any other pointer gives a SceneObject with ownership
   * false. For iteration, i runs from 0 up to getChildCount() - 1, so a count of 3 means indexes
   * 0, 1 and 2.
   */
  public SceneObject getChildAtIndex(long i) {
    long result = RecognitionEngineJNI.Scene_getChildAtIndex(this.swigCPtr, this, i);
    return (result == 0) ? null : new SceneObject(result, false);
  }

  public long getChildCount() {
    return RecognitionEngineJNI.Scene_getChildCount(this.swigCPtr, this);
  }

  protected static long getCPtr(Scene object) {
    return (object == null) ? 0 : object.swigCPtr;
  }

  protected boolean swigCMemOwn;

  private long swigCPtr;

}
