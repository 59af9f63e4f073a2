/*
 * Wraps a native two-float point behind a long handle, with the same ownership scheme as the
 * vector wrappers. Owned handles come from the constructors and infinitePoint(); non-owned ones
 * come from PointFVector.get(). Queries such as isPointClose, compare and getFarthestPointIndex
 * pass this point's handle together with the other operand's handle to native code.
 */
package com.samsung.android.sdk.recognition.spenrecognitionsignature;

public class PointF {
    private long swigCPtr;
    protected boolean swigCMemOwn;
    
    protected PointF(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }
    
    protected static long getCPtr(PointF obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }
    
    public PointF() {
        this(RecognitionEngineJNI.new_PointF__SWIG_0(), true);
    }
    
    public PointF(float x, float y) {
        this(RecognitionEngineJNI.new_PointF__SWIG_1(x, y), true);
    }
    
    public synchronized void delete() {
        if (swigCPtr != 0)
        {
            if (swigCMemOwn)
            {
                swigCMemOwn = false;
                // Reached only for owned points; a point obtained from PointFVector.get() skips
                // this call and just has its handle zeroed.
                RecognitionEngineJNI.delete_PointF(swigCPtr);
            }
            swigCPtr = 0;
        }
    }
    
    public void setX(float x) {
        RecognitionEngineJNI.PointF_setX(swigCPtr, this, x);
    }
    
    public void setY(float y) {
        RecognitionEngineJNI.PointF_setY(swigCPtr, this, y);
    }
    
    public float getX() {
        return RecognitionEngineJNI.PointF_getX(swigCPtr, this);
    }
    
    public float getY() {
        return RecognitionEngineJNI.PointF_getY(swigCPtr, this);
    }
    
    public boolean isValid() {
        return RecognitionEngineJNI.PointF_isValid(swigCPtr, this);
    }
    
    /**
     * fromIndex and toIndex go to native code unchecked. The vector's handle comes from
     * PointFVector.getCPtr, so a null vector arrives as 0.
     */
    public long getFarthestPointIndex(PointFVector points, long fromIndex, long toIndex) {
        return RecognitionEngineJNI.PointF_getFarthestPointIndex(swigCPtr, this, PointFVector.getCPtr(points), points, fromIndex, toIndex);
    }
    
    public boolean isPointClose(PointF point, float edge) {
        // A null point reaches native code as handle 0 through getCPtr.
        return RecognitionEngineJNI.PointF_isPointClose(swigCPtr, this, getCPtr(point), point, edge);
    }
    
    public static PointF infinitePoint() {
        // The result owns its native object, so either the caller's delete() or the finalizer
        // frees it.
        return new PointF(RecognitionEngineJNI.PointF_infinitePoint(), true);
    }
    
    public boolean compare(PointF other) {
        return RecognitionEngineJNI.PointF_compare(swigCPtr, this, getCPtr(other), other);
    }
    
    /**
     * Runs delete(); for a non-owned point this only zeroes the handle.
     */
    protected void finalize() {
        delete();
    }

}
