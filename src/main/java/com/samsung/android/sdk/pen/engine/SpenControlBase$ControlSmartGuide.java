/*
 * Snaps a rectangle that is being moved or resized to nearby edges and centers of a list of other
 * rectangles, and records dashed guide lines where it snapped. The caller first sets the touch
 * manager, then the rect list, rotation angle and pivot. On each update it calls checkAlignment or
 * checkAlignmentWithFlip, and then drawSmartGuide. checkAlignment converts the caller's rect,
 * resets six guide lines to its rotated bounding box and dispatches on the touch zone to the
 * checkAlignBy methods, which shift the rect or rewrite an edge or corner. The converted result is
 * written back into the caller's rect, and drawSmartGuide reads the flags and endpoints left
 * behind until the next check or reset.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

public class SpenControlBase$ControlSmartGuide {
    private static final int SMART_GUIDE_PAINT_COLOR = 0xffbcbcbc;
    private static final int SMART_GUIDE_PAINT_WIDTH = 1;
    /**
     * Snap distance before scaling: the constructor multiplies it by density, so at density 2.0 an
     * edge snaps only when its distance is strictly below 7.0.
     */
    private static final float SMART_GUIDE_THRESHOLD = 3.5F;
    /**
     * Extra length added to both ends of every guide after matching. At density 2.0 it becomes 20.
     */
    private static final float SMART_GUIDE_EXTEND_LINE = 10.0F;
    /**
     * Each flag decides whether drawSmartGuide draws one line. Both checkAlignment and reset clear
     * them. mIsAlignCenterX is set when vertical centers match, so its line is horizontal, and
     * mIsAlignCenterY is the reverse.
     */
    private boolean mIsAlignCenterX = false;
    private boolean mIsAlignCenterY = false;
    private boolean mIsAlignLeft = false;
    private boolean mIsAlignRight = false;
    private boolean mIsAlignTop = false;
    private boolean mIsAlignBottom = false;
    /**
     * Angle in degrees, fed both to Math.toRadians and to Matrix.postRotate, so the two rotation
     * helpers agree.
     */
    private float mRotateAngle;
    private float mThreshold = SMART_GUIDE_THRESHOLD;
    private float mExtendLine = SMART_GUIDE_EXTEND_LINE;
    /**
     * Endpoints of the six guide lines, in the same space as the rect returned by getAbsoluteRect.
     * They are allocated once in the constructor and overwritten in place by each check.
     */
    private PointF mAlignCenterXStart = null;
    private PointF mAlignCenterXEnd = null;
    private PointF mAlignCenterYStart = null;
    private PointF mAlignCenterYEnd = null;
    private PointF mAlignLeftStart = null;
    private PointF mAlignLeftEnd = null;
    private PointF mAlignRightStart = null;
    private PointF mAlignRightEnd = null;
    private PointF mAlignTopStart = null;
    private PointF mAlignTopEnd = null;
    private PointF mAlignBottomStart = null;
    private PointF mAlignBottomEnd = null;
    /**
     * Targets to snap against. Each element is cast to RectF, so any other element type throws
     * ClassCastException during a check. If the list is null or empty, checkAlignment returns
     * before touching any state.
     */
    private ArrayList mObjectRectList = null;
    private Paint mPaint = null;
    /**
     * Zone from the latest checkAlignment call. While resizing, the check methods read it to
     * choose which rect fields to rewrite.
     */
    private int mTouchZoneType;
    /**
     * True for zones 9 and 10, false for the others. When true, the check methods translate the
     * whole rect and getRotatedRect moves the pivot to the rect's center.
     */
    private boolean mIsMove = false;
    /**
     * Rotation center used by both helpers. If it is null, checkAlignment does nothing. In move
     * mode getRotatedRect overwrites this object's fields in place.
     */
    private PointF mControlPivot = null;
    /**
     * Must be set before setControlPivot, checkAlignment or drawSmartGuide, because they
     * dereference it without a null check.
     */
    private SpenControlBase$ControlTouchManager mTouchManager = null;

    public SpenControlBase$ControlSmartGuide(float density) {
        this.mRotateAngle = 0.0F;
        // Threshold, extension and stroke width scale with density here; the dash intervals below
        // do not.
        this.mThreshold *= density;
        this.mExtendLine *= density;
        this.mAlignCenterXStart = new PointF();
        this.mAlignCenterXEnd = new PointF();
        this.mAlignCenterYStart = new PointF();
        this.mAlignCenterYEnd = new PointF();
        this.mAlignLeftStart = new PointF();
        this.mAlignLeftEnd = new PointF();
        this.mAlignRightStart = new PointF();
        this.mAlignRightEnd = new PointF();
        this.mAlignTopStart = new PointF();
        this.mAlignTopEnd = new PointF();
        this.mAlignBottomStart = new PointF();
        this.mAlignBottomEnd = new PointF();
        this.mPaint = new Paint();
        this.mPaint.setAntiAlias(true);
        this.mPaint.setStyle(Paint.Style.STROKE);
        this.mPaint.setStrokeWidth(1.0F * density);
        this.mPaint.setColor(SMART_GUIDE_PAINT_COLOR);
        // Dashes of 5 on and 5 off, starting 1 into the pattern.
        this.mPaint.setPathEffect(new DashPathEffect(new float[]{5.0F, 5.0F}, 1.0F));
    }

    /**
     * Snaps the bottom of the rotated bounding box to the target's bottom, or failing that to its
     * top, and returns whether either matched. The target bottom is tried first and wins when both
     * are near. For example, when moving with a box bottom of 102, a target bottom of 100 and a
     * threshold of 3.5, the rect is offset by -2 in y.
     */
    private boolean checkAlignByBottom(RectF mObject, RectF mTarget) {
        boolean isAlign = true;
        // Recomputed on every call because checks against earlier targets may already have shifted
        // mObject. In move mode this call also recenters the pivot.
        RectF mRot = this.getRotatedRect(mObject);
        if (Math.abs(mRot.bottom - mTarget.bottom) < this.mThreshold) {
            this.mIsAlignBottom = true;
            if (this.mIsMove) {
                mObject.offset(0.0F, mTarget.bottom - mRot.bottom);
            } else {
                PointF pos;
                // Zone 7 writes the target edge straight into bottom. Zones 6 and 8 take the
                // corner they edit, rotate it into the turned frame, set its y, rotate it back by
                // the negated angle and store both coordinates. Any other zone leaves the rect as
                // it is but still sets the flag and the line.
                if (this.mTouchZoneType == 7) {
                    mObject.bottom = mTarget.bottom;
                } else if (this.mTouchZoneType == 6) {
                    pos = getRotatedPoint(mObject.left, mObject.bottom, this.mRotateAngle);
                    pos.y = mTarget.bottom;
                    pos = this.getRotatedPoint(pos.x, pos.y, -this.mRotateAngle);
                    mObject.left = pos.x;
                    mObject.bottom = pos.y;
                } else if (this.mTouchZoneType == 8) {
                    pos = getRotatedPoint(mObject.right, mObject.bottom, this.mRotateAngle);
                    pos.y = mTarget.bottom;
                    pos = this.getRotatedPoint(pos.x, pos.y, -this.mRotateAngle);
                    mObject.right = pos.x;
                    mObject.bottom = pos.y;
                }
            }

            // The guide sits on the target edge. Its ends take the min and max of their current x
            // and the target's sides, so several targets on one line widen a single guide.
            this.mAlignBottomStart.y = this.mAlignBottomEnd.y = mTarget.bottom;
            this.mAlignBottomStart.x = Math.min(this.mAlignBottomStart.x, mTarget.left);
            this.mAlignBottomEnd.x = Math.max(this.mAlignBottomEnd.x, mTarget.right);
        } else if (Math.abs(mRot.bottom - mTarget.top) < this.mThreshold) {
            this.mIsAlignBottom = true;
            if (this.mIsMove) {
                mObject.offset(0.0F, mTarget.top - mRot.bottom);
            } else {
                PointF pos;
                if (this.mTouchZoneType == 7) {
                    mObject.bottom = mTarget.top;
                } else if (this.mTouchZoneType == 6) {
                    pos = getRotatedPoint(mObject.left, mObject.bottom, this.mRotateAngle);
                    pos.y = mTarget.top;
                    pos = this.getRotatedPoint(pos.x, pos.y, -this.mRotateAngle);
                    mObject.left = pos.x;
                    mObject.bottom = pos.y;
                } else if (this.mTouchZoneType == 8) {
                    pos = getRotatedPoint(mObject.right, mObject.bottom, this.mRotateAngle);
                    pos.y = mTarget.top;
                    pos = this.getRotatedPoint(pos.x, pos.y, -this.mRotateAngle);
                    mObject.right = pos.x;
                    mObject.bottom = pos.y;
                }
            }

            this.mAlignBottomStart.y = this.mAlignBottomEnd.y = mTarget.top;
            this.mAlignBottomStart.x = Math.min(this.mAlignBottomStart.x, mTarget.left);
            this.mAlignBottomEnd.x = Math.max(this.mAlignBottomEnd.x, mTarget.right);
        } else {
            isAlign = false;
        }

        return isAlign;
    }

    /**
     * Despite its name, this compares vertical centers and shifts only in y. It has no resize
     * branch, and only move mode calls it. For example, centers of 51 and 50 with a threshold of
     * 3.5 give an offset of -1, and the guide is drawn at the target's centerY.
     */
    private boolean checkAlignByCenterX(RectF mObject, RectF mTarget) {
        boolean isAlign = true;
        RectF mRot = this.getRotatedRect(mObject);
        if (Math.abs(mRot.centerY() - mTarget.centerY()) < this.mThreshold) {
            this.mIsAlignCenterX = true;
            mObject.offset(0.0F, mTarget.centerY() - mRot.centerY());
            this.mAlignCenterXStart.y = this.mAlignCenterXEnd.y = mTarget.centerY();
            this.mAlignCenterXStart.x = Math.min(this.mAlignCenterXStart.x, mTarget.left);
            this.mAlignCenterXEnd.x = Math.max(this.mAlignCenterXEnd.x, mTarget.right);
        } else {
            isAlign = false;
        }

        return isAlign;
    }

    /**
     * Counterpart for horizontal centers: it shifts only in x and builds a vertical guide at the
     * target's centerX that spans the target's top and bottom.
     */
    private boolean checkAlignByCenterY(RectF mObject, RectF mTarget) {
        boolean isAlign = true;
        RectF mRot = this.getRotatedRect(mObject);
        if (Math.abs(mRot.centerX() - mTarget.centerX()) < this.mThreshold) {
            this.mIsAlignCenterY = true;
            mObject.offset(mTarget.centerX() - mRot.centerX(), 0.0F);
            this.mAlignCenterYStart.x = this.mAlignCenterYEnd.x = mTarget.centerX();
            this.mAlignCenterYStart.y = Math.min(this.mAlignCenterYStart.y, mTarget.top);
            this.mAlignCenterYEnd.y = Math.max(this.mAlignCenterYEnd.y, mTarget.bottom);
        } else {
            isAlign = false;
        }

        return isAlign;
    }

    /**
     * Snaps the box's left edge to the target's left edge, or failing that to its right edge, so
     * that the rect can sit beside it. Zone 4 sets left directly. Zones 1 and 6 move their corner
     * along the rotated x axis, as checkAlignByBottom does along y.
     */
    private boolean checkAlignByLeft(RectF mObject, RectF mTarget) {
        boolean isAlign = true;
        RectF mRot = this.getRotatedRect(mObject);
        if (Math.abs(mRot.left - mTarget.left) < this.mThreshold) {
            this.mIsAlignLeft = true;
            if (this.mIsMove) {
                mObject.offset(mTarget.left - mRot.left, 0.0F);
            } else {
                PointF pos;
                if (this.mTouchZoneType == 4) {
                    mObject.left = mTarget.left;
                } else if (this.mTouchZoneType == 1) {
                    pos = getRotatedPoint(mObject.left, mObject.top, this.mRotateAngle);
                    pos.x = mTarget.left;
                    pos = this.getRotatedPoint(pos.x, pos.y, -this.mRotateAngle);
                    mObject.left = pos.x;
                    mObject.top = pos.y;
                } else if (this.mTouchZoneType == 6) {
                    pos = getRotatedPoint(mObject.left, mObject.bottom, this.mRotateAngle);
                    pos.x = mTarget.left;
                    pos = this.getRotatedPoint(pos.x, pos.y, -this.mRotateAngle);
                    mObject.left = pos.x;
                    mObject.bottom = pos.y;
                }
            }

            this.mAlignLeftStart.x = this.mAlignLeftEnd.x = mTarget.left;
            this.mAlignLeftStart.y = Math.min(this.mAlignLeftStart.y, mTarget.top);
            this.mAlignLeftEnd.y = Math.max(this.mAlignLeftEnd.y, mTarget.bottom);
        } else if (Math.abs(mRot.left - mTarget.right) < this.mThreshold) {
            this.mIsAlignLeft = true;
            if (this.mIsMove) {
                mObject.offset(mTarget.right - mRot.left, 0.0F);
            } else {
                PointF pos;
                if (this.mTouchZoneType == 4) {
                    mObject.left = mTarget.right;
                } else if (this.mTouchZoneType == 1) {
                    pos = getRotatedPoint(mObject.left, mObject.top, this.mRotateAngle);
                    pos.x = mTarget.right;
                    pos = this.getRotatedPoint(pos.x, pos.y, -this.mRotateAngle);
                    mObject.left = pos.x;
                    mObject.top = pos.y;
                } else if (this.mTouchZoneType == 6) {
                    pos = getRotatedPoint(mObject.left, mObject.bottom, this.mRotateAngle);
                    pos.x = mTarget.right;
                    pos = this.getRotatedPoint(pos.x, pos.y, -this.mRotateAngle);
                    mObject.left = pos.x;
                    mObject.bottom = pos.y;
                }
            }

            this.mAlignLeftStart.x = this.mAlignLeftEnd.x = mTarget.right;
            this.mAlignLeftStart.y = Math.min(this.mAlignLeftStart.y, mTarget.top);
            this.mAlignLeftEnd.y = Math.max(this.mAlignLeftEnd.y, mTarget.bottom);
        } else {
            isAlign = false;
        }

        return isAlign;
    }

    /**
     * Same pattern for the right edge: the target's right is tried first, then its left. Zone 5
     * sets right directly, while zones 3 and 8 rewrite a right-hand corner through the rotation.
     */
    private boolean checkAlignByRight(RectF mObject, RectF mTarget) {
        boolean isAlign = true;
        RectF mRot = this.getRotatedRect(mObject);
        if (Math.abs(mRot.right - mTarget.right) < this.mThreshold) {
            this.mIsAlignRight = true;
            if (this.mIsMove) {
                mObject.offset(mTarget.right - mRot.right, 0.0F);
            } else {
                PointF pos;
                if (this.mTouchZoneType == 5) {
                    mObject.right = mTarget.right;
                } else if (this.mTouchZoneType == 3) {
                    pos = getRotatedPoint(mObject.right, mObject.top, this.mRotateAngle);
                    pos.x = mTarget.right;
                    pos = this.getRotatedPoint(pos.x, pos.y, -this.mRotateAngle);
                    mObject.right = pos.x;
                    mObject.top = pos.y;
                } else if (this.mTouchZoneType == 8) {
                    pos = getRotatedPoint(mObject.right, mObject.bottom, this.mRotateAngle);
                    pos.x = mTarget.right;
                    pos = this.getRotatedPoint(pos.x, pos.y, -this.mRotateAngle);
                    mObject.right = pos.x;
                    mObject.bottom = pos.y;
                }
            }

            this.mAlignRightStart.x = this.mAlignRightEnd.x = mTarget.right;
            this.mAlignRightStart.y = Math.min(this.mAlignRightStart.y, mTarget.top);
            this.mAlignRightEnd.y = Math.max(this.mAlignRightEnd.y, mTarget.bottom);
        } else if (Math.abs(mRot.right - mTarget.left) < this.mThreshold) {
            this.mIsAlignRight = true;
            if (this.mIsMove) {
                mObject.offset(mTarget.left - mRot.right, 0.0F);
            } else {
                PointF pos;
                if (this.mTouchZoneType == 5) {
                    mObject.right = mTarget.left;
                } else if (this.mTouchZoneType == 3) {
                    pos = getRotatedPoint(mObject.right, mObject.top, this.mRotateAngle);
                    pos.x = mTarget.left;
                    pos = this.getRotatedPoint(pos.x, pos.y, -this.mRotateAngle);
                    mObject.right = pos.x;
                    mObject.top = pos.y;
                } else if (this.mTouchZoneType == 8) {
                    pos = getRotatedPoint(mObject.right, mObject.bottom, this.mRotateAngle);
                    pos.x = mTarget.left;
                    pos = this.getRotatedPoint(pos.x, pos.y, -this.mRotateAngle);
                    mObject.right = pos.x;
                    mObject.bottom = pos.y;
                }
            }

            this.mAlignRightStart.x = this.mAlignRightEnd.x = mTarget.left;
            this.mAlignRightStart.y = Math.min(this.mAlignRightStart.y, mTarget.top);
            this.mAlignRightEnd.y = Math.max(this.mAlignRightEnd.y, mTarget.bottom);
        } else {
            isAlign = false;
        }

        return isAlign;
    }

    /**
     * Same pattern for the top edge: the target's top is tried first, then its bottom. Zone 2 sets
     * top directly, while zones 1 and 3 rewrite a top corner through the rotation.
     */
    private boolean checkAlignByTop(RectF mObject, RectF mTarget) {
        boolean isAlign = true;
        RectF mRot = this.getRotatedRect(mObject);
        if (Math.abs(mRot.top - mTarget.top) < this.mThreshold) {
            this.mIsAlignTop = true;
            if (this.mIsMove) {
                mObject.offset(0.0F, mTarget.top - mRot.top);
            } else {
                PointF pos;
                if (this.mTouchZoneType == 2) {
                    mObject.top = mTarget.top;
                } else if (this.mTouchZoneType == 1) {
                    pos = getRotatedPoint(mObject.left, mObject.top, this.mRotateAngle);
                    pos.y = mTarget.top;
                    pos = this.getRotatedPoint(pos.x, pos.y, -this.mRotateAngle);
                    mObject.left = pos.x;
                    mObject.top = pos.y;
                } else if (this.mTouchZoneType == 3) {
                    pos = getRotatedPoint(mObject.right, mObject.top, this.mRotateAngle);
                    pos.y = mTarget.top;
                    pos = this.getRotatedPoint(pos.x, pos.y, -this.mRotateAngle);
                    mObject.right = pos.x;
                    mObject.top = pos.y;
                }
            }

            this.mAlignTopStart.y = this.mAlignTopEnd.y = mTarget.top;
            this.mAlignTopStart.x = Math.min(this.mAlignTopStart.x, mTarget.left);
            this.mAlignTopEnd.x = Math.max(this.mAlignTopEnd.x, mTarget.right);
        } else if (Math.abs(mRot.top - mTarget.bottom) < this.mThreshold) {
            this.mIsAlignTop = true;
            if (this.mIsMove) {
                mObject.offset(0.0F, mTarget.bottom - mRot.top);
            } else {
                PointF pos;
                if (this.mTouchZoneType == 2) {
                    mObject.top = mTarget.bottom;
                } else if (this.mTouchZoneType == 1) {
                    pos = getRotatedPoint(mObject.left, mObject.top, this.mRotateAngle);
                    pos.y = mTarget.bottom;
                    pos = this.getRotatedPoint(pos.x, pos.y, -this.mRotateAngle);
                    mObject.left = pos.x;
                    mObject.top = pos.y;
                } else if (this.mTouchZoneType == 3) {
                    pos = getRotatedPoint(mObject.right, mObject.top, this.mRotateAngle);
                    pos.y = mTarget.bottom;
                    pos = this.getRotatedPoint(pos.x, pos.y, -this.mRotateAngle);
                    mObject.right = pos.x;
                    mObject.top = pos.y;
                }
            }

            this.mAlignTopStart.y = this.mAlignTopEnd.y = mTarget.bottom;
            this.mAlignTopStart.x = Math.min(this.mAlignTopStart.x, mTarget.left);
            this.mAlignTopEnd.x = Math.max(this.mAlignTopEnd.x, mTarget.right);
        } else {
            isAlign = false;
        }

        return isAlign;
    }

    // Rotates (x, y) by rotateAngle degrees around the control pivot.
    private PointF getRotatedPoint(float x, float y, float rotateAngle) {
        // mControlPivot must be non-null. For example, an angle of 90 maps (pivot.x + 1, pivot.y)
        // to (pivot.x, pivot.y + 1). Rotating by the negated angle undoes this, up to float
        // rounding.
        double radian = Math.toRadians(rotateAngle);
        double cosA = Math.cos(radian);
        double sinA = Math.sin(radian);
        double x_cos_sin = (x - this.mControlPivot.x) * cosA - (y - this.mControlPivot.y) * sinA + this.mControlPivot.x;
        double y_cos_sin = (x - this.mControlPivot.x) * sinA + (y - this.mControlPivot.y) * cosA + this.mControlPivot.y;
        return new PointF((float) x_cos_sin, (float) y_cos_sin);
    }

    // Bounding box of the rect after rotation; while moving, the pivot follows the rect's center.
    private RectF getRotatedRect(RectF mRect) {
        // Matrix.mapRect returns the axis-aligned box around the four rotated corners. For
        // example, a 10 by 20 rect turned 90 degrees about its own center gives a 20 by 10 box
        // with the same center.
        RectF rotatedRect = new RectF();
        // The pivot is written into the shared object, so after a move it keeps the last center,
        // and getRotatedPoint uses that value as well.
        if (this.mIsMove) {
            this.mControlPivot.x = mRect.centerX();
            this.mControlPivot.y = mRect.centerY();
        }

        Matrix mRotate = new Matrix();
        mRotate.postRotate(this.mRotateAngle, this.mControlPivot.x, this.mControlPivot.y);
        mRotate.mapRect(rotatedRect, mRect);
        return rotatedRect;
    }

    /**
     * The caller's rect is both input and output. An early return leaves the earlier flags and
     * endpoints as they were, so the last guides stay drawable. Otherwise all six lines and flags
     * are rewritten before matching.
     */
    public void checkAlignment(RectF mMySelf, int touchZoneType) {
        if (mMySelf != null) {
            if (this.mObjectRectList != null && this.mObjectRectList.size() != 0) {
                if (this.mControlPivot != null) {
                    // The check methods change this converted copy; it is converted back into
                    // mMySelf only at the end.
                    RectF mSelf = this.mTouchManager.getAbsoluteRect(mMySelf);
                    this.mTouchZoneType = touchZoneType;
                    // Each guide starts as the matching edge or center line of the rotated box, so
                    // the later min and max merges make it span both this rect and every target it
                    // matched.
                    RectF mRot = this.getRotatedRect(mSelf);
                    this.mAlignCenterXStart.x = mRot.left;
                    this.mAlignCenterXStart.y = mRot.centerY();
                    this.mAlignCenterXEnd.x = mRot.right;
                    this.mAlignCenterXEnd.y = mRot.centerY();
                    this.mAlignCenterYStart.x = mRot.centerX();
                    this.mAlignCenterYStart.y = mRot.top;
                    this.mAlignCenterYEnd.x = mRot.centerX();
                    this.mAlignCenterYEnd.y = mRot.bottom;
                    this.mAlignLeftStart.x = mRot.left;
                    this.mAlignLeftStart.y = mRot.top;
                    this.mAlignLeftEnd.x = mRot.left;
                    this.mAlignLeftEnd.y = mRot.bottom;
                    this.mAlignRightStart.x = mRot.right;
                    this.mAlignRightStart.y = mRot.top;
                    this.mAlignRightEnd.x = mRot.right;
                    this.mAlignRightEnd.y = mRot.bottom;
                    this.mAlignTopStart.x = mRot.left;
                    this.mAlignTopStart.y = mRot.top;
                    this.mAlignTopEnd.x = mRot.right;
                    this.mAlignTopEnd.y = mRot.top;
                    this.mAlignBottomStart.x = mRot.left;
                    this.mAlignBottomStart.y = mRot.bottom;
                    this.mAlignBottomEnd.x = mRot.right;
                    this.mAlignBottomEnd.y = mRot.bottom;
                    this.mIsAlignCenterX = false;
                    this.mIsAlignCenterY = false;
                    this.mIsAlignLeft = false;
                    this.mIsAlignRight = false;
                    this.mIsAlignTop = false;
                    this.mIsAlignBottom = false;
                    int i;
                    // Move mode. For each target there is at most one snap per axis: vertical
                    // center, else top, else bottom; then horizontal center, else left, else
                    // right. Targets are applied in list order, so a later target can pull the
                    // rect away from an earlier one while both flags stay set.
                    if (touchZoneType == 9 || touchZoneType == 10) {
                        this.mIsMove = true;

                        for (i = 0; i != this.mObjectRectList.size(); ++i) {
                            if (!this.checkAlignByCenterX(mSelf, (RectF) this.mObjectRectList.get(i))) {
                                if (!this.checkAlignByTop(mSelf, (RectF) this.mObjectRectList.get(i))) {
                                    this.checkAlignByBottom(mSelf, (RectF) this.mObjectRectList.get(i));
                                }
                            }
                            if (!this.checkAlignByCenterY(mSelf, (RectF) this.mObjectRectList.get(i))) {
                                if (!this.checkAlignByLeft(mSelf, (RectF) this.mObjectRectList.get(i))) {
                                    this.checkAlignByRight(mSelf, (RectF) this.mObjectRectList.get(i));
                                }
                            }
                        }
                    } else if (touchZoneType == 1) {
                        // Zone 1 edits left and top. The corner is rotated and compared with the
                        // box after int truncation, and only the sides that corner actually
                        // reaches are snapped. At angle 0 both sides match. For a square turned 45
                        // degrees about its center, the corner becomes the topmost point with x at
                        // the center, so only top is checked.
                        this.mIsMove = false;
                        PointF pos;
                        pos = this.getRotatedPoint(mSelf.left, mSelf.top, this.mRotateAngle);
                        // The int casts truncate toward zero, so 10.2 and 10.9 compare equal, and
                        // so do -0.5 and 0.5.
                        if ((int) pos.y == (int) mRot.top && (int) pos.x == (int) mRot.left) {
                            for (i = 0; i != this.mObjectRectList.size(); ++i) {
                                this.checkAlignByTop(mSelf, (RectF) this.mObjectRectList.get(i));
                                this.checkAlignByLeft(mSelf, (RectF) this.mObjectRectList.get(i));
                            }
                        } else if ((int) pos.y == (int) mRot.top) {
                            for (i = 0; i != this.mObjectRectList.size(); ++i) {
                                this.checkAlignByTop(mSelf, (RectF) this.mObjectRectList.get(i));
                            }
                        } else if ((int) pos.x == (int) mRot.left) {
                            for (i = 0; i != this.mObjectRectList.size(); ++i) {
                                this.checkAlignByLeft(mSelf, (RectF) this.mObjectRectList.get(i));
                            }
                        }
                    } else if (touchZoneType == 3) {
                        // Zone 3 edits right and top, using the same corner test against the box's
                        // top and right.
                        this.mIsMove = false;
                        PointF pos;
                        pos = this.getRotatedPoint(mSelf.right, mSelf.top, this.mRotateAngle);
                        if ((int) pos.y == (int) mRot.top && (int) pos.x == (int) mRot.right) {
                            for (i = 0; i != this.mObjectRectList.size(); ++i) {
                                this.checkAlignByTop(mSelf, (RectF) this.mObjectRectList.get(i));
                                this.checkAlignByRight(mSelf, (RectF) this.mObjectRectList.get(i));
                            }
                        } else if ((int) pos.y == (int) mRot.top) {
                            for (i = 0; i != this.mObjectRectList.size(); ++i) {
                                this.checkAlignByTop(mSelf, (RectF) this.mObjectRectList.get(i));
                            }
                        } else if ((int) pos.x == (int) mRot.right) {
                            for (i = 0; i != this.mObjectRectList.size(); ++i) {
                                this.checkAlignByRight(mSelf, (RectF) this.mObjectRectList.get(i));
                            }
                        }
                    } else if (touchZoneType == 6) {
                        // Zone 6 edits left and bottom, using the same corner test against the
                        // box's bottom and left.
                        this.mIsMove = false;
                        PointF pos;
                        pos = this.getRotatedPoint(mSelf.left, mSelf.bottom, this.mRotateAngle);
                        if ((int) pos.y == (int) mRot.bottom && (int) pos.x == (int) mRot.left) {
                            for (i = 0; i != this.mObjectRectList.size(); ++i) {
                                this.checkAlignByBottom(mSelf, (RectF) this.mObjectRectList.get(i));
                                this.checkAlignByLeft(mSelf, (RectF) this.mObjectRectList.get(i));
                            }
                        } else if ((int) pos.y == (int) mRot.bottom) {
                            for (i = 0; i != this.mObjectRectList.size(); ++i) {
                                this.checkAlignByBottom(mSelf, (RectF) this.mObjectRectList.get(i));
                            }
                        } else if ((int) pos.x == (int) mRot.left) {
                            for (i = 0; i != this.mObjectRectList.size(); ++i) {
                                this.checkAlignByLeft(mSelf, (RectF) this.mObjectRectList.get(i));
                            }
                        }
                    } else if (touchZoneType == 8) {
                        // Zone 8 edits right and bottom, using the same corner test against the
                        // box's bottom and right.
                        this.mIsMove = false;
                        PointF pos;
                        pos = this.getRotatedPoint(mSelf.right, mSelf.bottom, this.mRotateAngle);
                        if ((int) pos.y == (int) mRot.bottom && (int) pos.x == (int) mRot.right) {
                            for (i = 0; i != this.mObjectRectList.size(); ++i) {
                                this.checkAlignByBottom(mSelf, (RectF) this.mObjectRectList.get(i));
                                this.checkAlignByRight(mSelf, (RectF) this.mObjectRectList.get(i));
                            }
                        } else if ((int) pos.y == (int) mRot.bottom) {
                            for (i = 0; i != this.mObjectRectList.size(); ++i) {
                                this.checkAlignByBottom(mSelf, (RectF) this.mObjectRectList.get(i));
                            }
                        } else if ((int) pos.x == (int) mRot.right) {
                            for (i = 0; i != this.mObjectRectList.size(); ++i) {
                                this.checkAlignByRight(mSelf, (RectF) this.mObjectRectList.get(i));
                            }
                        }
                    } else if (touchZoneType == 2) {
                        // Zones 2, 7, 4 and 5 each edit one edge. The midpoint of that edge is
                        // rotated, and snapping runs only if the midpoint lies on the matching
                        // side of the box, which holds at angle 0.
                        this.mIsMove = false;
                        PointF pos = this.getRotatedPoint(mSelf.centerX(), mSelf.top, this.mRotateAngle);
                        if ((int) pos.y == (int) mRot.top) {
                            for (i = 0; i != this.mObjectRectList.size(); ++i) {
                                this.checkAlignByTop(mSelf, (RectF) this.mObjectRectList.get(i));
                            }
                        }
                    } else if (touchZoneType == 7) {
                        this.mIsMove = false;
                        PointF pos = this.getRotatedPoint(mSelf.centerX(), mSelf.bottom, this.mRotateAngle);
                        if ((int) pos.y == (int) mRot.bottom) {
                            for (i = 0; i != this.mObjectRectList.size(); ++i) {
                                this.checkAlignByBottom(mSelf, (RectF) this.mObjectRectList.get(i));
                            }
                        }
                    } else if (touchZoneType == 4) {
                        this.mIsMove = false;
                        PointF pos = this.getRotatedPoint(mSelf.left, mSelf.centerY(), this.mRotateAngle);
                        if ((int) pos.x == (int) mRot.left) {
                            for (i = 0; i != this.mObjectRectList.size(); ++i) {
                                this.checkAlignByLeft(mSelf, (RectF) this.mObjectRectList.get(i));
                            }
                        }
                    } else if (touchZoneType == 5) {
                        this.mIsMove = false;
                        PointF pos = this.getRotatedPoint(mSelf.right, mSelf.centerY(), this.mRotateAngle);
                        if ((int) pos.x == (int) mRot.right) {
                            for (i = 0; i != this.mObjectRectList.size(); ++i) {
                                this.checkAlignByRight(mSelf, (RectF) this.mObjectRectList.get(i));
                            }
                        }
                    }

                    // Runs even when nothing snapped, so mMySelf is always passed through both
                    // conversions on this path.
                    mMySelf.set(this.mTouchManager.getRelativeRect(mSelf));
                    // Each guide is stretched after all targets have been merged, by mExtendLine
                    // at both ends along its own direction, including lines whose flag is off.
                    this.mAlignCenterXStart.x -= this.mExtendLine;
                    this.mAlignCenterXEnd.x += this.mExtendLine;
                    this.mAlignTopStart.x -= this.mExtendLine;
                    this.mAlignTopEnd.x += this.mExtendLine;
                    this.mAlignBottomStart.x -= this.mExtendLine;
                    this.mAlignBottomEnd.x += this.mExtendLine;
                    this.mAlignCenterYStart.y -= this.mExtendLine;
                    this.mAlignCenterYEnd.y += this.mExtendLine;
                    this.mAlignLeftStart.y -= this.mExtendLine;
                    this.mAlignLeftEnd.y += this.mExtendLine;
                    this.mAlignRightStart.y -= this.mExtendLine;
                    this.mAlignRightEnd.y += this.mExtendLine;
                }
            }
        }
    }

    /**
     * Handles a rect whose edges are inverted by flipping. It maps the zone to its counterpart on
     * the sorted rect, runs checkAlignment, then swaps the edges back.
     */
    public void checkAlignmentWithFlip(RectF mMySelf, int touchZoneType, boolean isHorFlip, boolean isVerFlip) {
        int currentTouchZoneType = touchZoneType;
        // Mirror the touch zone so it matches the unflipped, sorted rect.
        if (isHorFlip) {
            // A horizontal flip swaps zones 6 and 8, 1 and 3, and 4 and 5; zones 2, 7, 9 and 10
            // pass through unchanged.
            if (touchZoneType == 6) {
                currentTouchZoneType = 8;
            } else if (touchZoneType == 8) {
                currentTouchZoneType = 6;
            } else if (touchZoneType == 1) {
                currentTouchZoneType = 3;
            } else if (touchZoneType == 3) {
                currentTouchZoneType = 1;
            } else if (touchZoneType == 4) {
                currentTouchZoneType = 5;
            } else if (touchZoneType == 5) {
                currentTouchZoneType = 4;
            }
        }

        // Applied to the zone already swapped above, so with both flips zone 6 becomes 8 and then
        // 3.
        if (isVerFlip) {
            if (currentTouchZoneType == 6) {
                currentTouchZoneType = 1;
            } else if (currentTouchZoneType == 1) {
                currentTouchZoneType = 6;
            } else if (currentTouchZoneType == 8) {
                currentTouchZoneType = 3;
            } else if (currentTouchZoneType == 3) {
                currentTouchZoneType = 8;
            } else if (currentTouchZoneType == 7) {
                currentTouchZoneType = 2;
            } else if (currentTouchZoneType == 2) {
                currentTouchZoneType = 7;
            }
        }

        // After sorting, left does not exceed right and top does not exceed bottom, which matches
        // the mirrored zone chosen above.
        mMySelf.sort();
        this.checkAlignment(mMySelf, currentTouchZoneType);
        // The swaps depend only on the flags, not on whether the incoming rect was inverted. With
        // a flag set and an already sorted input, the output comes back inverted.
        if (isHorFlip) {
            float temp = mMySelf.left;
            mMySelf.left = mMySelf.right;
            mMySelf.right = temp;
        }

        if (isVerFlip) {
            float temp = mMySelf.top;
            mMySelf.top = mMySelf.bottom;
            mMySelf.bottom = temp;
        }
    }

    /**
     * Draws each line whose flag is set, converting its endpoints with getRelativeCoordinate.
     * Flags persist until the next check or reset, so repeated draws show the same guides.
     */
    public void drawSmartGuide(Canvas canvas) {
        if (this.mIsAlignCenterX) {
            PointF relStart = this.mTouchManager.getRelativeCoordinate(this.mAlignCenterXStart);
            PointF relEnd = this.mTouchManager.getRelativeCoordinate(this.mAlignCenterXEnd);
            canvas.drawLine(relStart.x, relStart.y, relEnd.x, relEnd.y, this.mPaint);
        }

        if (this.mIsAlignTop) {
            PointF relStart = this.mTouchManager.getRelativeCoordinate(this.mAlignTopStart);
            PointF relEnd = this.mTouchManager.getRelativeCoordinate(this.mAlignTopEnd);
            canvas.drawLine(relStart.x, relStart.y, relEnd.x, relEnd.y, this.mPaint);
        }

        if (this.mIsAlignBottom) {
            PointF relStart = this.mTouchManager.getRelativeCoordinate(this.mAlignBottomStart);
            PointF relEnd = this.mTouchManager.getRelativeCoordinate(this.mAlignBottomEnd);
            canvas.drawLine(relStart.x, relStart.y, relEnd.x, relEnd.y, this.mPaint);
        }

        if (this.mIsAlignCenterY) {
            PointF relStart = this.mTouchManager.getRelativeCoordinate(this.mAlignCenterYStart);
            PointF relEnd = this.mTouchManager.getRelativeCoordinate(this.mAlignCenterYEnd);
            canvas.drawLine(relStart.x, relStart.y, relEnd.x, relEnd.y, this.mPaint);
        }

        if (this.mIsAlignLeft) {
            PointF relStart = this.mTouchManager.getRelativeCoordinate(this.mAlignLeftStart);
            PointF relEnd = this.mTouchManager.getRelativeCoordinate(this.mAlignLeftEnd);
            canvas.drawLine(relStart.x, relStart.y, relEnd.x, relEnd.y, this.mPaint);
        }

        if (this.mIsAlignRight) {
            PointF relStart = this.mTouchManager.getRelativeCoordinate(this.mAlignRightStart);
            PointF relEnd = this.mTouchManager.getRelativeCoordinate(this.mAlignRightEnd);
            canvas.drawLine(relStart.x, relStart.y, relEnd.x, relEnd.y, this.mPaint);
        }

    }

    /**
     * Hides every guide by clearing the flags. The endpoints keep their values until the next
     * check overwrites them.
     */
    public void reset() {
        this.mIsAlignCenterX = false;
        this.mIsAlignCenterY = false;
        this.mIsAlignLeft = false;
        this.mIsAlignRight = false;
        this.mIsAlignTop = false;
        this.mIsAlignBottom = false;
    }

    /**
     * Stores the pivot in the same converted space as the checked rects. In move mode
     * getRotatedRect later overwrites its fields.
     */
    public void setControlPivot(PointF pivot) {
        this.mControlPivot = this.mTouchManager.getAbsoluteCoordinate(pivot);
    }

    public void setControlTouchManager(SpenControlBase$ControlTouchManager touchManager) {
        this.mTouchManager = touchManager;
    }

    /**
     * Shallow copy: later adds or removes on the caller's list don't reach this one, but the RectF
     * objects are shared, and this code only reads them. A null argument throws
     * NullPointerException.
     */
    public void setRectList(ArrayList list) {
        this.mObjectRectList = new ArrayList(list);
    }

    /**
     * Degrees. Both rotation helpers read it on the next check, and a caller-side angle change has
     * no effect until it is passed in here.
     */
    public void setRotateAngle(float angle) {
        this.mRotateAngle = angle;
    }
}
