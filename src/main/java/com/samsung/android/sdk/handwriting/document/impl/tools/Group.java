/*
 * Views one node of an analysis result tree through a native address. It exposes a label, strokes
 * read by index and child groups reached by index, with each child wrapped as a new non-owning
 * Group. Every Group built in this code has the owner flag false, so delete only zeroes the
 * address.
 */
package com.samsung.android.sdk.handwriting.document.impl.tools;

public class Group {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected Group(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Group obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * With the owner flag false, as for every Group created here, this just zeroes the address; an
   * owning instance would throw instead and keep its address.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        throw new UnsupportedOperationException("C++ destructor does not have public access");
      }
      swigCPtr = 0;
    }
  }

  public enum GroupType {
    GT_TEXT(DLAJNI.Group_GT_TEXT_get()),
    /**
     * Uses the no-argument constructor, so its value is one past GT_TEXT's: if GT_TEXT were 3,
     * GT_NOT_TEXT would be 4.
     */
    GT_NOT_TEXT;

    public final int swigValue() {
      return swigValue;
    }

    public static GroupType swigToEnum(int swigValue) {
      GroupType[] swigValues = GroupType.class.getEnumConstants();
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue) {
        return swigValues[swigValue];
      }
      for (GroupType swigEnum : swigValues) {
        if (swigEnum.swigValue == swigValue) {
          return swigEnum;
        }
      }
      throw new IllegalArgumentException("No enum " + GroupType.class + " with value " + swigValue);
    }

    private GroupType() {
      swigValue = SwigNext.next++;
    }

    private GroupType(int swigValue) {
      this.swigValue = swigValue;
      SwigNext.next = swigValue+1;
    }

    private GroupType(GroupType swigEnum) {
      swigValue = swigEnum.swigValue;
      SwigNext.next = swigValue+1;
    }

    private final int swigValue;

    private static class SwigNext {
      private static int next = 0;
    }
  }

  public GroupType getLabel() {
    // Throws IllegalArgumentException when the native label matches neither constant.
    return GroupType.swigToEnum(DLAJNI.Group_getLabel(swigCPtr, this));
  }

  public int getChildCount() {
    return DLAJNI.Group_getChildCount(swigCPtr, this);
  }

  public int getStrokeCount() {
    return DLAJNI.Group_getStrokeCount(swigCPtr, this);
  }

  public int getStroke(int index) {
    return DLAJNI.Group_getStroke(swigCPtr, this, index);
  }

  public Group getChild(int index) {
    long cPtr = DLAJNI.Group_getChild(swigCPtr, this, index);
    // A 0 address, meaning no child, yields null.
    return (cPtr == 0) ? null : new Group(cPtr, false);
  }
}
