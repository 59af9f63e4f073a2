/*
 * Wraps a native visitor that this Java object is connected to as a director, right after the
 * public constructor creates it. Each visit overload sends one scene-object subtype, using that
 * subtype's own native address. swigReleaseOwnership and swigTakeOwnership each set the Java flag
 * and report the same choice to native code. This keeps both sides in agreement on who frees the
 * native visitor.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public class SceneObjectVisitor {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  protected SceneObjectVisitor(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(SceneObjectVisitor obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RecognitionEngineJNI.delete_SceneObjectVisitor(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  /**
   * Each overload uses the subtype's own getCPtr, so a null argument is passed as address 0.
   */
  public void visit(SceneObjectShape o) {
    RecognitionEngineJNI.SceneObjectVisitor_visit__SWIG_0(swigCPtr, this, SceneObjectShape.getCPtr(o), o);
  }
  
  public void visit(SceneObjectPolyline o) {
    RecognitionEngineJNI.SceneObjectVisitor_visit__SWIG_1(swigCPtr, this, SceneObjectPolyline.getCPtr(o), o);
  }
  
  public void visit(SceneObjectPolygon o) {
    RecognitionEngineJNI.SceneObjectVisitor_visit__SWIG_2(swigCPtr, this, SceneObjectPolygon.getCPtr(o), o);
  }
  
  public void visit(SceneObjectConnector o) {
    RecognitionEngineJNI.SceneObjectVisitor_visit__SWIG_3(swigCPtr, this, SceneObjectConnector.getCPtr(o), o);
  }
  
  public SceneObjectVisitor() {
    this(RecognitionEngineJNI.new_SceneObjectVisitor(), true);
    // The connect call must come after this(...), because it reads swigCPtr and swigCMemOwn, which
    // are set there.
    RecognitionEngineJNI.SceneObjectVisitor_director_connect(this, swigCPtr, swigCMemOwn, true);
  }
  
  /**
   * Once ownership is released, delete() and finalize only zero the address and never free the
   * native visitor.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    RecognitionEngineJNI.SceneObjectVisitor_change_ownership(this, swigCPtr, false);
  }
  
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    RecognitionEngineJNI.SceneObjectVisitor_change_ownership(this, swigCPtr, true);
  }
  
  /**
   * The flag is cleared first, so delete() drops the address without calling the native delete.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }
  
}
