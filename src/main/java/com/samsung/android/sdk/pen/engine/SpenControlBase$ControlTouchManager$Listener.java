/*
 * Receives hover and touch down, move and up events, each with the touch zone that was hit and the
 * point where it happened.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.PointF;

public interface SpenControlBase$ControlTouchManager$Listener {
    void onHoverEvent(SpenControlBase$ControlTouchManager$TouchZone zone, PointF point);
    void onTouchDownEvent(SpenControlBase$ControlTouchManager$TouchZone zone, PointF point);
    void onTouchMoveEvent(SpenControlBase$ControlTouchManager$TouchZone zone, PointF point);
    void onTouchUpEvent(SpenControlBase$ControlTouchManager$TouchZone zone, PointF point);
}
