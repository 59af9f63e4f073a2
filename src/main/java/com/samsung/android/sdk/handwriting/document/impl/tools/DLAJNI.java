/*
 * Declares the native entry points behind DLAClassifier and Group, including getters for enum
 * constant values. Instance operations take the raw native address together with the Java wrapper.
 * The init variants and the result and child getters return addresses, where 0 means none and the
 * wrappers turn it into null. delete_DLAClassifier is called only from DLAClassifier.dispose.
 */
package com.samsung.android.sdk.handwriting.document.impl.tools;

public class DLAJNI {
  public final static native int DLAClassifier_EC_SUCCESS_get();
  public final static native int DLAClassifier_EC_FAIL_get();
  public final static native int DLAClassifier_addStroke(long jarg1, DLAClassifier jarg1_, Stroke jarg2);
  public final static native int DLAClassifier_removeStroke(long jarg1, DLAClassifier jarg1_, int jarg2);
  public final static native void DLAClassifier_reset(long jarg1, DLAClassifier jarg1_, boolean jarg2);
  public final static native int DLAClassifier_analyze(long jarg1, DLAClassifier jarg1_, boolean jarg2);
  public final static native long DLAClassifier_init__SWIG_0(String jarg1);
  public final static native long DLAClassifier_init__SWIG_1(byte[] jarg1);
  public final static native long DLAClassifier_getResult(long jarg1, DLAClassifier jarg1_);
  public final static native void delete_DLAClassifier(long jarg1);
  /**
   * Supplies only GT_TEXT's value; GT_NOT_TEXT has no getter and is numbered one past it.
   */
  public final static native int Group_GT_TEXT_get();
  public final static native int Group_getLabel(long jarg1, Group jarg1_);
  public final static native int Group_getChildCount(long jarg1, Group jarg1_);
  public final static native int Group_getStrokeCount(long jarg1, Group jarg1_);
  public final static native int Group_getStroke(long jarg1, Group jarg1_, int jarg2);
  public final static native long Group_getChild(long jarg1, Group jarg1_, int jarg2);
}
