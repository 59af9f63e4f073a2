/*
 * Declares every native entry point that the wrapper classes call, one static native method per
 * operation of a native type. Each instance call takes the target's handle as a long, followed by
 * the Java wrapper itself, then the operation's arguments. Object arguments travel the same way,
 * as a handle plus a wrapper. new_ calls return a fresh handle and delete_ calls take one. Element
 * getters such as PointFVector_get and Signature_get return a bare long, which the Java side
 * wraps. The class holds no state of its own.
 */
package com.samsung.android.sdk.recognition.spenrecognitionsignature;

/**
 * Each method is bound to native code by class name, method name and exact parameter types.
 * Renaming the class, moving its package or changing any signature breaks the binding to the
 * native library.
 */
public class RecognitionEngineJNI {
    /**
     * Returns the handle of a new native SignatureEngine; the SignatureEngine calls below take
     * that handle as jarg1.
     */
    public final static native long new_SignatureEngine();
    public final static native void delete_SignatureEngine(long jarg1);
    /**
     * Among the SignatureEngine calls, getModel is the only one that returns a String, and verify
     * is the only one that takes a String, alongside a Signature handle.
     */
    public final static native String SignatureEngine_getModel(long jarg1, SignatureEngine jarg1_);
    public final static native void SignatureEngine_clearModel(long jarg1, SignatureEngine jarg1_);
    public final static native void SignatureEngine_initRegister(long jarg1, SignatureEngine jarg1_);
    /**
     * The Signature argument is passed as its handle (jarg2) plus its wrapper (jarg2_), the same
     * pattern as the receiver.
     */
    public final static native boolean SignatureEngine_signatureRegister(long jarg1, SignatureEngine jarg1_, long jarg2, Signature jarg2_);
    public final static native int SignatureEngine_getRegisteredCount(long jarg1, SignatureEngine jarg1_);
    public final static native boolean SignatureEngine_verify(long jarg1, SignatureEngine jarg1_, String jarg2, long jarg3, Signature jarg3_);
    /**
     * The three Trainer limits are read from native code on every call; nothing here caches them.
     */
    public final static native int Trainer_MIN_SIGNATURES_AMOUNT_get();
    public final static native int Trainer_MAX_SIGNATURES_AMOUNT_get();
    public final static native int Trainer_MIN_NUMBER_OF_POINTS_IN_SIGNATURE_get();
    /**
     * Two Trainer constructors. SWIG_0 takes no argument, and SWIG_1 takes a UserModel handle and
     * wrapper. The __SWIG_n suffix gives each overload its own method name.
     */
    public final static native long new_Trainer__SWIG_0();
    public final static native long new_Trainer__SWIG_1(long jarg1, UserModel jarg1_);
    public final static native void delete_Trainer(long jarg1);
    /**
     * addSignature returns an int, not a boolean like SignatureEngine_signatureRegister, so its
     * result can carry more than success or failure.
     */
    public final static native int Trainer_addSignature(long jarg1, Trainer jarg1_, long jarg2, Signature jarg2_);
    public final static native long Trainer_trainModel(long jarg1, Trainer jarg1_);
    /**
     * Paired getter and setter natives for three Trainer settings. The setters return void, so no
     * result comes back from a setter.
     */
    public final static native boolean Trainer_getValidateNextSignature(long jarg1, Trainer jarg1_);
    public final static native void Trainer_setValidateNextSignature(long jarg1, Trainer jarg1_, boolean jarg2);
    public final static native boolean Trainer_isSimplicityChecking(long jarg1, Trainer jarg1_);
    public final static native void Trainer_setSimplicityChecking(long jarg1, Trainer jarg1_, boolean jarg2);
    public final static native int Trainer_getSimplicityLevel(long jarg1, Trainer jarg1_);
    public final static native void Trainer_setSimplicityLevel(long jarg1, Trainer jarg1_, int jarg2);
    /**
     * Trainer_getSignaturesNumber and UserModel_getSignaturesNumber both return long, wider than
     * the int of SignatureEngine_getRegisteredCount.
     */
    public final static native long Trainer_getSignaturesNumber(long jarg1, Trainer jarg1_);
    public final static native long new_UserModel__SWIG_0();
    public final static native long new_UserModel__SWIG_1(long jarg1, UserModel jarg1_);
    public final static native void delete_UserModel(long jarg1);
    public final static native boolean UserModel_writeModel(long jarg1, UserModel jarg1_, long jarg2, UserModelWriter jarg2_);
    /**
     * readModel takes only a UserModelReader and no UserModel receiver, and it returns a long, so
     * it does not act on an existing model.
     */
    public final static native long UserModel_readModel(long jarg1, UserModelReader jarg1_);
    public final static native long UserModel_getSignaturesNumber(long jarg1, UserModel jarg1_);
    public final static native boolean UserModel_isValid(long jarg1, UserModel jarg1_);
    /**
     * The read and write overloads differ only in the vector type: SWIG_0 moves a FloatVector,
     * SWIG_1 a UInt32Vector, and each returns a boolean.
     */
    public final static native boolean UserModelReader_read__SWIG_0(long jarg1, UserModelReader jarg1_, long jarg2, FloatVector jarg2_);
    public final static native boolean UserModelReader_read__SWIG_1(long jarg1, UserModelReader jarg1_, long jarg2, UInt32Vector jarg2_);
    /**
     * No new_UserModelReader or new_UserModelWriter is declared; the only reader and writer
     * constructors here are the string ones below.
     */
    public final static native void delete_UserModelReader(long jarg1);
    public final static native boolean UserModelWriter_write__SWIG_0(long jarg1, UserModelWriter jarg1_, long jarg2, FloatVector jarg2_);
    public final static native boolean UserModelWriter_write__SWIG_1(long jarg1, UserModelWriter jarg1_, long jarg2, UInt32Vector jarg2_);
    public final static native void delete_UserModelWriter(long jarg1);
    public final static native long new_UserModelStringWriter();
    public final static native String UserModelStringWriter_getString(long jarg1, UserModelStringWriter jarg1_);
    public final static native void delete_UserModelStringWriter(long jarg1);
    /**
     * Takes a string-writer handle and returns another long. It has no wrapper parameter, so no
     * Java object is held reachable during the call.
     */
    public final static native long UserModelStringWriter_SWIGUpcast(long jarg1);
    /**
     * The string reader is built from a Java String, while the string writer's content comes back
     * through UserModelStringWriter_getString.
     */
    public final static native long new_UserModelStringReader(String jarg1);
    public final static native void delete_UserModelStringReader(long jarg1);
    public final static native long UserModelStringReader_SWIGUpcast(long jarg1);
    /**
     * new_Verifier is the only Verifier constructor, and it requires a UserModel handle and
     * wrapper.
     */
    public final static native long new_Verifier(long jarg1, UserModel jarg1_);
    public final static native void delete_Verifier(long jarg1);
    public final static native void Verifier_setAddExtraSignatures(long jarg1, Verifier jarg1_, boolean jarg2);
    public final static native boolean Verifier_isAddExtraSignatures(long jarg1, Verifier jarg1_);
    public final static native void Verifier_setStrictnessLevel(long jarg1, Verifier jarg1_, int jarg2);
    public final static native int Verifier_getStrictnessLevel(long jarg1, Verifier jarg1_);
    public final static native boolean Verifier_isModelChanged(long jarg1, Verifier jarg1_);
    public final static native void Verifier_setAddExtraSignaturesToFullModel(long jarg1, Verifier jarg1_, boolean jarg2);
    public final static native boolean Verifier_isAddExtraSignaturesToFullModel(long jarg1, Verifier jarg1_);
    /**
     * Verifier_getModel returns a long, unlike SignatureEngine_getModel, which returns a String.
     */
    public final static native long Verifier_getModel(long jarg1, Verifier jarg1_);
    /**
     * isAuthentic takes the Signature as handle plus wrapper, just as Trainer_addSignature does.
     */
    public final static native boolean Verifier_isAuthentic(long jarg1, Verifier jarg1_, long jarg2, Signature jarg2_);
    /**
     * FloatVector, PointFVector, UInt32Vector and VectorPointFVectors share one call layout: an
     * empty constructor, a constructor taking a long, then delete, size, capacity, reserve,
     * isEmpty, clear, add, set and get. Sizes, capacity and reserve amounts are long, while set
     * and get indexes are int.
     */
    public final static native long new_FloatVector__SWIG_0();
    public final static native long new_FloatVector__SWIG_1(long jarg1);
    public final static native void delete_FloatVector(long jarg1);
    public final static native long FloatVector_size(long jarg1, FloatVector jarg1_);
    public final static native long FloatVector_capacity(long jarg1, FloatVector jarg1_);
    public final static native void FloatVector_reserve(long jarg1, FloatVector jarg1_, long jarg2);
    public final static native boolean FloatVector_isEmpty(long jarg1, FloatVector jarg1_);
    public final static native void FloatVector_clear(long jarg1, FloatVector jarg1_);
    public final static native void FloatVector_add(long jarg1, FloatVector jarg1_, float jarg2);
    public final static native void FloatVector_set(long jarg1, FloatVector jarg1_, int jarg2, float jarg3);
    /**
     * FloatVector elements cross as plain float values. PointFVector and VectorPointFVectors
     * elements cross as handles plus wrappers, and their get calls return a bare long.
     */
    public final static native float FloatVector_get(long jarg1, FloatVector jarg1_, int jarg2);
    public final static native long new_PointFVector__SWIG_0();
    public final static native long new_PointFVector__SWIG_1(long jarg1);
    public final static native void delete_PointFVector(long jarg1);
    public final static native long PointFVector_size(long jarg1, PointFVector jarg1_);
    public final static native long PointFVector_capacity(long jarg1, PointFVector jarg1_);
    public final static native void PointFVector_reserve(long jarg1, PointFVector jarg1_, long jarg2);
    public final static native boolean PointFVector_isEmpty(long jarg1, PointFVector jarg1_);
    public final static native void PointFVector_clear(long jarg1, PointFVector jarg1_);
    public final static native void PointFVector_add(long jarg1, PointFVector jarg1_, long jarg2, PointF jarg2_);
    public final static native void PointFVector_set(long jarg1, PointFVector jarg1_, int jarg2, long jarg3, PointF jarg3_);
    public final static native long PointFVector_get(long jarg1, PointFVector jarg1_, int jarg2);
    public final static native long new_UInt32Vector__SWIG_0();
    public final static native long new_UInt32Vector__SWIG_1(long jarg1);
    public final static native void delete_UInt32Vector(long jarg1);
    public final static native long UInt32Vector_size(long jarg1, UInt32Vector jarg1_);
    public final static native long UInt32Vector_capacity(long jarg1, UInt32Vector jarg1_);
    public final static native void UInt32Vector_reserve(long jarg1, UInt32Vector jarg1_, long jarg2);
    public final static native boolean UInt32Vector_isEmpty(long jarg1, UInt32Vector jarg1_);
    public final static native void UInt32Vector_clear(long jarg1, UInt32Vector jarg1_);
    /**
     * UInt32Vector elements are passed and returned as long rather than int.
     */
    public final static native void UInt32Vector_add(long jarg1, UInt32Vector jarg1_, long jarg2);
    public final static native void UInt32Vector_set(long jarg1, UInt32Vector jarg1_, int jarg2, long jarg3);
    public final static native long UInt32Vector_get(long jarg1, UInt32Vector jarg1_, int jarg2);
    public final static native long new_VectorPointFVectors__SWIG_0();
    public final static native long new_VectorPointFVectors__SWIG_1(long jarg1);
    public final static native void delete_VectorPointFVectors(long jarg1);
    public final static native long VectorPointFVectors_size(long jarg1, VectorPointFVectors jarg1_);
    public final static native long VectorPointFVectors_capacity(long jarg1, VectorPointFVectors jarg1_);
    public final static native void VectorPointFVectors_reserve(long jarg1, VectorPointFVectors jarg1_, long jarg2);
    public final static native boolean VectorPointFVectors_isEmpty(long jarg1, VectorPointFVectors jarg1_);
    public final static native void VectorPointFVectors_clear(long jarg1, VectorPointFVectors jarg1_);
    public final static native void VectorPointFVectors_add(long jarg1, VectorPointFVectors jarg1_, long jarg2, PointFVector jarg2_);
    public final static native void VectorPointFVectors_set(long jarg1, VectorPointFVectors jarg1_, int jarg2, long jarg3, PointFVector jarg3_);
    public final static native long VectorPointFVectors_get(long jarg1, VectorPointFVectors jarg1_, int jarg2);
    /**
     * PointF_infinitePoint needs no receiver and returns a new handle, which
     * PointF.infinitePoint() wraps with ownership.
     */
    public final static native long new_PointF__SWIG_0();
    public final static native long new_PointF__SWIG_1(float jarg1, float jarg2);
    public final static native void delete_PointF(long jarg1);
    public final static native void PointF_setX(long jarg1, PointF jarg1_, float jarg2);
    public final static native void PointF_setY(long jarg1, PointF jarg1_, float jarg2);
    public final static native float PointF_getX(long jarg1, PointF jarg1_);
    public final static native float PointF_getY(long jarg1, PointF jarg1_);
    public final static native boolean PointF_isValid(long jarg1, PointF jarg1_);
    /**
     * Passes a PointFVector handle plus two long bounds and returns a long.
     */
    public final static native long PointF_getFarthestPointIndex(long jarg1, PointF jarg1_, long jarg2, PointFVector jarg2_, long jarg3, long jarg4);
    public final static native boolean PointF_isPointClose(long jarg1, PointF jarg1_, long jarg2, PointF jarg2_, float jarg3);
    public final static native long PointF_infinitePoint();
    public final static native boolean PointF_compare(long jarg1, PointF jarg1_, long jarg2, PointF jarg2_);
    /**
     * TouchPoint_getPoint and TouchPoint_getHistoricalPoint return long, where the matching
     * setters take a PointF handle and wrapper.
     */
    public final static native long TouchPoint_getPoint(long jarg1, TouchPoint jarg1_);
    /**
     * Timestamps are double, while pressure, tilt, orientation and coordinates are float. This
     * holds for the current sample and for historical samples selected by a long index.
     */
    public final static native double TouchPoint_getTimestamp(long jarg1, TouchPoint jarg1_);
    public final static native float TouchPoint_getPressure(long jarg1, TouchPoint jarg1_);
    public final static native float TouchPoint_getTilt(long jarg1, TouchPoint jarg1_);
    public final static native float TouchPoint_getOrientation(long jarg1, TouchPoint jarg1_);
    public final static native float TouchPoint_getX(long jarg1, TouchPoint jarg1_);
    public final static native float TouchPoint_getY(long jarg1, TouchPoint jarg1_);
    public final static native long TouchPoint_getHistorySize(long jarg1, TouchPoint jarg1_);
    public final static native double TouchPoint_getHistoricalTimestamp(long jarg1, TouchPoint jarg1_, long jarg2);
    public final static native long TouchPoint_getHistoricalPoint(long jarg1, TouchPoint jarg1_, long jarg2);
    public final static native float TouchPoint_getHistoricalPressure(long jarg1, TouchPoint jarg1_, long jarg2);
    public final static native float TouchPoint_getHistoricalTilt(long jarg1, TouchPoint jarg1_, long jarg2);
    public final static native float TouchPoint_getHistoricalOrientation(long jarg1, TouchPoint jarg1_, long jarg2);
    public final static native float TouchPoint_getHistoricalX(long jarg1, TouchPoint jarg1_, long jarg2);
    public final static native float TouchPoint_getHistoricalY(long jarg1, TouchPoint jarg1_, long jarg2);
    public final static native void TouchPoint_setTimestamp(long jarg1, TouchPoint jarg1_, double jarg2);
    public final static native void TouchPoint_setPoint(long jarg1, TouchPoint jarg1_, long jarg2, PointF jarg2_);
    public final static native void TouchPoint_setPressure(long jarg1, TouchPoint jarg1_, float jarg2);
    public final static native void TouchPoint_setTilt(long jarg1, TouchPoint jarg1_, float jarg2);
    public final static native void TouchPoint_setOrientation(long jarg1, TouchPoint jarg1_, float jarg2);
    /**
     * setHistoricalPoint takes the long history index before the PointF handle and wrapper.
     */
    public final static native void TouchPoint_setHistoricalPoint(long jarg1, TouchPoint jarg1_, long jarg2, long jarg3, PointF jarg3_);
    /**
     * Seven TouchPoint constructors. SWIG_0 takes nothing. SWIG_1 to SWIG_3 take a PointF and drop
     * the trailing float, then the double, in turn. SWIG_4 to SWIG_6 take x and y floats and drop
     * the same trailing double and float in turn.
     */
    public final static native long new_TouchPoint__SWIG_0();
    public final static native long new_TouchPoint__SWIG_1(long jarg1, PointF jarg1_, double jarg2, float jarg3);
    public final static native long new_TouchPoint__SWIG_2(long jarg1, PointF jarg1_, double jarg2);
    public final static native long new_TouchPoint__SWIG_3(long jarg1, PointF jarg1_);
    public final static native long new_TouchPoint__SWIG_4(float jarg1, float jarg2, double jarg3, float jarg4);
    public final static native long new_TouchPoint__SWIG_5(float jarg1, float jarg2, double jarg3);
    public final static native long new_TouchPoint__SWIG_6(float jarg1, float jarg2);
    /**
     * addBatch and addHistoricalPoint each have five overloads that take a PointF, then a double
     * and up to three floats. SWIG_0 takes all four trailing values, and each higher suffix drops
     * the last one, down to SWIG_4 with the point alone.
     */
    public final static native void TouchPoint_addBatch__SWIG_0(long jarg1, TouchPoint jarg1_, long jarg2, PointF jarg2_, double jarg3, float jarg4, float jarg5, float jarg6);
    public final static native void TouchPoint_addBatch__SWIG_1(long jarg1, TouchPoint jarg1_, long jarg2, PointF jarg2_, double jarg3, float jarg4, float jarg5);
    public final static native void TouchPoint_addBatch__SWIG_2(long jarg1, TouchPoint jarg1_, long jarg2, PointF jarg2_, double jarg3, float jarg4);
    public final static native void TouchPoint_addBatch__SWIG_3(long jarg1, TouchPoint jarg1_, long jarg2, PointF jarg2_, double jarg3);
    public final static native void TouchPoint_addBatch__SWIG_4(long jarg1, TouchPoint jarg1_, long jarg2, PointF jarg2_);
    public final static native void TouchPoint_addHistoricalPoint__SWIG_0(long jarg1, TouchPoint jarg1_, long jarg2, PointF jarg2_, double jarg3, float jarg4, float jarg5, float jarg6);
    public final static native void TouchPoint_addHistoricalPoint__SWIG_1(long jarg1, TouchPoint jarg1_, long jarg2, PointF jarg2_, double jarg3, float jarg4, float jarg5);
    public final static native void TouchPoint_addHistoricalPoint__SWIG_2(long jarg1, TouchPoint jarg1_, long jarg2, PointF jarg2_, double jarg3, float jarg4);
    public final static native void TouchPoint_addHistoricalPoint__SWIG_3(long jarg1, TouchPoint jarg1_, long jarg2, PointF jarg2_, double jarg3);
    public final static native void TouchPoint_addHistoricalPoint__SWIG_4(long jarg1, TouchPoint jarg1_, long jarg2, PointF jarg2_);
    /**
     * compare takes the other TouchPoint as handle plus wrapper and returns a boolean, like
     * PointF_compare.
     */
    public final static native boolean TouchPoint_compare(long jarg1, TouchPoint jarg1_, long jarg2, TouchPoint jarg2_);
    public final static native void delete_TouchPoint(long jarg1);
    /**
     * Signature holds Stroke elements and Stroke holds TouchPoint elements, both with the same
     * vector call layout. Signature_get returns a bare handle that Signature.get wraps without
     * ownership.
     */
    public final static native long new_Signature__SWIG_0();
    public final static native long new_Signature__SWIG_1(long jarg1);
    public final static native void delete_Signature(long jarg1);
    public final static native long Signature_size(long jarg1, Signature jarg1_);
    public final static native long Signature_capacity(long jarg1, Signature jarg1_);
    public final static native void Signature_reserve(long jarg1, Signature jarg1_, long jarg2);
    public final static native boolean Signature_isEmpty(long jarg1, Signature jarg1_);
    public final static native void Signature_clear(long jarg1, Signature jarg1_);
    public final static native void Signature_add(long jarg1, Signature jarg1_, long jarg2, Stroke jarg2_);
    public final static native void Signature_set(long jarg1, Signature jarg1_, int jarg2, long jarg3, Stroke jarg3_);
    public final static native long Signature_get(long jarg1, Signature jarg1_, int jarg2);
    public final static native long new_Stroke__SWIG_0();
    public final static native long new_Stroke__SWIG_1(long jarg1);
    public final static native void delete_Stroke(long jarg1);
    public final static native long Stroke_size(long jarg1, Stroke jarg1_);
    public final static native long Stroke_capacity(long jarg1, Stroke jarg1_);
    public final static native void Stroke_reserve(long jarg1, Stroke jarg1_, long jarg2);
    public final static native boolean Stroke_isEmpty(long jarg1, Stroke jarg1_);
    public final static native void Stroke_clear(long jarg1, Stroke jarg1_);
    public final static native void Stroke_add(long jarg1, Stroke jarg1_, long jarg2, TouchPoint jarg2_);
    public final static native void Stroke_set(long jarg1, Stroke jarg1_, int jarg2, long jarg3, TouchPoint jarg3_);
    /**
     * Returns a long for the TouchPoint at an int index, as Signature_get does for strokes.
     */
    public final static native long Stroke_get(long jarg1, Stroke jarg1_, int jarg2);
}
