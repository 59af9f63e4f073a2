/*
 * Adapts the touch manager's listener callbacks to the owning control, forwarding each hover,
 * down, move and up event, with its zone and point, to the matching handle method.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.PointF;

class SpenControlBase$TouchManagerListener implements SpenControlBase$ControlTouchManager$Listener {
   /**
    * A strong reference, unlike the manager's weak reference to the same kind of control.
    */
   final SpenControlBase control;

   SpenControlBase$TouchManagerListener(SpenControlBase control) {
      this.control = control;
   }

   @Override
   public void onHoverEvent(SpenControlBase$ControlTouchManager$TouchZone touchZone, PointF touchPoint) {
      this.control.handleHoverEvent(touchZone, touchPoint);
   }

   @Override
   public void onTouchDownEvent(SpenControlBase$ControlTouchManager$TouchZone touchZone, PointF touchPoint) {
      // Touch-down is always forwarded with false as its third argument.
      this.control.handleTouchDownEvent(touchZone, touchPoint, false);
   }

   @Override
   public void onTouchMoveEvent(SpenControlBase$ControlTouchManager$TouchZone touchZone, PointF touchPoint) {
      this.control.handleTouchMoveEvent(touchZone, touchPoint);
   }

   @Override
   public void onTouchUpEvent(SpenControlBase$ControlTouchManager$TouchZone touchZone, PointF touchPoint) {
      this.control.handleTouchUpEvent(touchZone, touchPoint);
   }
}
