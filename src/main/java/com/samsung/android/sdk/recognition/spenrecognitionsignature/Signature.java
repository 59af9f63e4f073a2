/*
 * Native sequence of Stroke objects behind a long handle, built the same way as PointFVector.
 * Owned handles come from the constructors, non-owned Stroke wrappers come from get(), and release
 * happens once through delete() or the finalizer. Each mutator and accessor passes both the handle
 * and this to RecognitionEngineJNI.
 */
package com.samsung.android.sdk.recognition.spenrecognitionsignature;

public class Signature {
    private long swigCPtr;
    protected boolean swigCMemOwn;
    
    protected Signature(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }
    
    protected static long getCPtr(Signature obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }
    
    public Signature() {
        this(RecognitionEngineJNI.new_Signature__SWIG_0(), true);
    }
    
    public Signature(long n) {
        this(RecognitionEngineJNI.new_Signature__SWIG_1(n), true);
    }
    
    public synchronized void delete() {
        if (swigCPtr != 0)
        {
            if (swigCMemOwn)
            {
                swigCMemOwn = false;
                // Reached only when this wrapper owns the handle; the flag is already cleared, so
                // a later delete() cannot free it again.
                RecognitionEngineJNI.delete_Signature(swigCPtr);
            }
            swigCPtr = 0;
        }
    }
    
    public long size() {
        return RecognitionEngineJNI.Signature_size(swigCPtr, this);
    }
    
    public long capacity() {
        return RecognitionEngineJNI.Signature_capacity(swigCPtr, this);
    }
    
    public void reserve(long n) {
        RecognitionEngineJNI.Signature_reserve(swigCPtr, this, n);
    }
    
    public boolean isEmpty() {
        return RecognitionEngineJNI.Signature_isEmpty(swigCPtr, this);
    }
    
    public void clear() {
        RecognitionEngineJNI.Signature_clear(swigCPtr, this);
    }
    
    public void add(Stroke item) {
        // A null stroke reaches native code as handle 0 through Stroke.getCPtr.
        RecognitionEngineJNI.Signature_add(swigCPtr, this, Stroke.getCPtr(item), item);
    }
    
    public void set(int index, Stroke val) {
        // index is an int while size() is a long, so positions past Integer.MAX_VALUE cannot be
        // reached through set or get.
        RecognitionEngineJNI.Signature_set(swigCPtr, this, index, Stroke.getCPtr(val), val);
    }
    
    public Stroke get(int index) {
        // Returns a non-owning wrapper: deleting or collecting it frees nothing, and a new Java
        // object is built on each call.
        return new Stroke(RecognitionEngineJNI.Signature_get(swigCPtr, this, index), false);
    }
    
    protected void finalize() {
        delete();
    }

}
