/*
 * Describes one touch target of a selection control: its kind, size, a priority derived from the
 * kind, and for some kinds a point and control point index. makeTouchZone maps the id to a
 * priority: 11 and 12 get 4, 0 gets 3, 1 to 8 and 13 get 2, and 9, 10 and 14 get 1, while other
 * ids keep priority 0.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.PointF;
import android.graphics.RectF;

public class SpenControlBase$ControlTouchManager$TouchZone {
    int mId;
    RectF mRect;
    int mType;
    PointF mPoint;
    float mZoneSize;
    int mControlPointIndex;
    int mPriority;

    public SpenControlBase$ControlTouchManager$TouchZone(int id, float zoneSize) {
        // The index is set to 0 here, and makeTouchZone sets it to 0 again, since this constructor
        // passes 0.
        mControlPointIndex = 0;
        makeTouchZone(id, zoneSize, null, 0);
    }

    public SpenControlBase$ControlTouchManager$TouchZone(int id, float zoneSize, PointF point,
            int control_point_index) {
        makeTouchZone(id, zoneSize, point, control_point_index);
    }

    private void makeTouchZone(int id, float zoneSize, PointF point, int control_point_index) {
        mType = id;
        mZoneSize = zoneSize;
        // Only ids 0, 11, 12 and 13 store the point and index. Other ids leave mPoint null and
        // keep the index they already had.
        switch (id) {
        case 0:
            mPriority = 3;
            mPoint = point;
            mControlPointIndex = control_point_index;
            break;
        // Case 13 stores the point, then falls into the shared cases to take priority 2.
        case 13:
            mPoint = point;
            mControlPointIndex = control_point_index;
            // falls through: same priority as the handle zones
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
            mPriority = 2;
            return;
        case 9:
        case 10:
        case 14:
            mPriority = 1;
            return;
        case 11:
        case 12:
            mPriority = 4;
            mPoint = point;
            mControlPointIndex = control_point_index;
            break;
        case 6:
        case 7:
            mPriority = 2;
            break;
        case 8:
            mPriority = 2;
            break;
        }
    }

    public int getControlPointIndex() {
        return mControlPointIndex;
    }

    public RectF getRect() {
        // This returns a copy, so changing it leaves the zone's rectangle as it was.
        return new RectF(mRect);
    }

    public int getType() {
        return mType;
    }

    public int getId() {
        return mId;
    }
}
