/*
 * Native vector of points behind a long handle. Adding or setting an element passes the PointF's
 * handle to native code. get() wraps the native result in a PointF that does not own it, so
 * deleting or collecting that PointF frees nothing. Release follows the same delete()/finalize()
 * pattern as the other wrappers.
 */
package com.samsung.android.sdk.recognition.spenrecognitionsignature;

public class PointFVector {
    private long swigCPtr;
    protected boolean swigCMemOwn;
    
    protected PointFVector(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }
    
    protected static long getCPtr(PointFVector obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }
    
    public PointFVector() {
        this(RecognitionEngineJNI.new_PointFVector__SWIG_0(), true);
    }
    
    public PointFVector(long n) {
        this(RecognitionEngineJNI.new_PointFVector__SWIG_1(n), true);
    }
    
    public synchronized void delete() {
        if (swigCPtr != 0)
        {
            if (swigCMemOwn)
            {
                swigCMemOwn = false;
                RecognitionEngineJNI.delete_PointFVector(swigCPtr);
            }
            swigCPtr = 0;
        }
    }
    
    public long size() {
        return RecognitionEngineJNI.PointFVector_size(swigCPtr, this);
    }
    
    public long capacity() {
        return RecognitionEngineJNI.PointFVector_capacity(swigCPtr, this);
    }
    
    public void reserve(long n) {
        RecognitionEngineJNI.PointFVector_reserve(swigCPtr, this, n);
    }
    
    public boolean isEmpty() {
        return RecognitionEngineJNI.PointFVector_isEmpty(swigCPtr, this);
    }
    
    public void clear() {
        RecognitionEngineJNI.PointFVector_clear(swigCPtr, this);
    }
    
    public void add(PointF item) {
        // A null item arrives as handle 0 through PointF.getCPtr; the Java PointF is also passed,
        // so it stays reachable during the call.
        RecognitionEngineJNI.PointFVector_add(swigCPtr, this, PointF.getCPtr(item), item);
    }
    
    public void set(int index, PointF val) {
        // index is an int while size() returns a long, so positions past Integer.MAX_VALUE cannot
        // be reached here.
        RecognitionEngineJNI.PointFVector_set(swigCPtr, this, index, PointF.getCPtr(val), val);
    }
    
    public PointF get(int index) {
        // The returned wrapper has cMemoryOwn false. Each call builds a new Java object, so two
        // calls with the same index give distinct PointF instances.
        return new PointF(RecognitionEngineJNI.PointFVector_get(swigCPtr, this, index), false);
    }
    
    protected void finalize() {
        delete();
    }

}
