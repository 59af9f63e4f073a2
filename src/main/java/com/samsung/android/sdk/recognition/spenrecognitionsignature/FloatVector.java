/*
 * Wraps a native float vector behind a long handle. The constructors allocate the native object
 * and take ownership of it. Every accessor forwards the handle and this to a static native call in
 * RecognitionEngineJNI, and delete() or finalize() releases the object once. Calls made after
 * delete() pass a zero handle.
 */
package com.samsung.android.sdk.recognition.spenrecognitionsignature;

public class FloatVector {
    /**
     * Native handle; it becomes 0 once delete() has run.
     */
    private long swigCPtr;
    /**
     * True only while this wrapper must free the native object. delete() clears it before freeing,
     * so the free happens at most once.
     */
    protected boolean swigCMemOwn;
    
    protected FloatVector(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }
    
    /**
     * Yields 0 for null, so a caller can pass an absent vector straight to a native call.
     */
    protected static long getCPtr(FloatVector obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }
    
    public FloatVector() {
        this(RecognitionEngineJNI.new_FloatVector__SWIG_0(), true);
    }
    
    public FloatVector(long n) {
        this(RecognitionEngineJNI.new_FloatVector__SWIG_1(n), true);
    }
    
    /**
     * Synchronized so that a manual delete() and the finalizer cannot both free the handle;
     * whichever runs second sees 0 and does nothing.
     */
    public synchronized void delete() {
        if (swigCPtr != 0)
        {
            if (swigCMemOwn)
            {
                swigCMemOwn = false;
                RecognitionEngineJNI.delete_FloatVector(swigCPtr);
            }
            swigCPtr = 0;
        }
    }
    
    public long size() {
        // Passing this next to the handle keeps the wrapper reachable for the length of the native
        // call, so its finalizer cannot release the handle mid-call.
        return RecognitionEngineJNI.FloatVector_size(swigCPtr, this);
    }
    
    public long capacity() {
        return RecognitionEngineJNI.FloatVector_capacity(swigCPtr, this);
    }
    
    public void reserve(long n) {
        RecognitionEngineJNI.FloatVector_reserve(swigCPtr, this, n);
    }
    
    public boolean isEmpty() {
        return RecognitionEngineJNI.FloatVector_isEmpty(swigCPtr, this);
    }
    
    public void clear() {
        RecognitionEngineJNI.FloatVector_clear(swigCPtr, this);
    }
    
    public void add(float item) {
        RecognitionEngineJNI.FloatVector_add(swigCPtr, this, item);
    }
    
    public void set(int index, float val) {
        RecognitionEngineJNI.FloatVector_set(swigCPtr, this, index, val);
    }
    
    public float get(int index) {
        return RecognitionEngineJNI.FloatVector_get(swigCPtr, this, index);
    }
    
    protected void finalize() {
        delete();
    }

}
