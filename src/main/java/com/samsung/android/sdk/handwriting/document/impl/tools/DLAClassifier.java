/*
 * Wraps a native classifier held by a raw address: a static init loads it from a file path or a
 * byte array, strokes are added or removed, analyze runs over them, and getResult exposes the
 * outcome as a Group tree. Each instance method passes the stored address to a DLAJNI native, so
 * calls made after dispose pass 0. This wrapper owns the native object and frees it once, through
 * dispose or finalize.
 */
package com.samsung.android.sdk.handwriting.document.impl.tools;

public class DLAClassifier {
  private long swigCPtr;
  /**
   * True only while this wrapper must free the native object; both init variants set it.
   */
  protected boolean swigCMemOwn;

  protected DLAClassifier(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DLAClassifier obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees at most once: the owner flag is cleared before the native delete and the address is
   * zeroed afterward, so repeat calls, including the one from finalize, do nothing.
   */
  public synchronized void dispose() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DLAJNI.delete_DLAClassifier(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    dispose();
  }

  public enum ErrorCode {
    EC_SUCCESS(DLAJNI.DLAClassifier_EC_SUCCESS_get()),
    EC_FAIL(DLAJNI.DLAClassifier_EC_FAIL_get());

    public final int swigValue() {
      return swigValue;
    }

    /**
     * Takes a fast path when the value equals a constant's position and that constant carries it;
     * otherwise it scans all constants, and an unmatched value throws IllegalArgumentException.
     */
    public static ErrorCode swigToEnum(int swigValue) {
      ErrorCode[] swigValues = ErrorCode.class.getEnumConstants();
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue) {
        return swigValues[swigValue];
      }
      for (ErrorCode swigEnum : swigValues) {
        if (swigEnum.swigValue == swigValue) {
          return swigEnum;
        }
      }
      throw new IllegalArgumentException("No enum " + ErrorCode.class + " with value " + swigValue);
    }

    private ErrorCode() {
      swigValue = SwigNext.next++;
    }

    private ErrorCode(int swigValue) {
      this.swigValue = swigValue;
      SwigNext.next = swigValue+1;
    }

    private ErrorCode(ErrorCode swigEnum) {
      swigValue = swigEnum.swigValue;
      SwigNext.next = swigValue+1;
    }

    private final int swigValue;

    /**
     * Holds the running counter in a nested class because enum constructors may not read the
     * enum's own static fields.
     */
    private static class SwigNext {
      private static int next = 0;
    }
  }

  public int addStroke(Stroke stroke) {
    return DLAJNI.DLAClassifier_addStroke(swigCPtr, this, stroke);
  }

  public int removeStroke(int strokeID) {
    return DLAJNI.DLAClassifier_removeStroke(swigCPtr, this, strokeID);
  }

  public void reset(boolean deleteStroke) {
    DLAJNI.DLAClassifier_reset(swigCPtr, this, deleteStroke);
  }

  public int analyze(boolean sortByXCoord) {
    return DLAJNI.DLAClassifier_analyze(swigCPtr, this, sortByXCoord);
  }

  public static DLAClassifier init(String filePath) {
    long cPtr = DLAJNI.DLAClassifier_init__SWIG_0(filePath);
    // A 0 address from the native loader yields null rather than a wrapper.
    return (cPtr == 0) ? null : new DLAClassifier(cPtr, true);
  }

  public static DLAClassifier init(byte[] resource) {
    long cPtr = DLAJNI.DLAClassifier_init__SWIG_1(resource);
    return (cPtr == 0) ? null : new DLAClassifier(cPtr, true);
  }

  public Group getResult() {
    long cPtr = DLAJNI.DLAClassifier_getResult(swigCPtr, this);
    // The returned Group does not own its native node, so releasing it never frees native memory.
    return (cPtr == 0) ? null : new Group(cPtr, false);
  }
}
