/*
 * Hit-tests touches against handle zones around one selected object and reports the chosen zone to
 * a listener. setObject starts an empty zone list, setCoordinateInfo supplies pan, zoom and frame,
 * and add then places each zone in screen coordinates around the object's rect. Hover and
 * touch-down rotate the touch point back by the object's rotation, collect candidate zones and
 * pick the highest-priority one. Touch-down keeps that zone as the active zone for the following
 * move and up events. After an up event, every zone rect is rebuilt from the object's current rect
 * and the control's points.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SpenControlBase$ControlTouchManager {
   private static final String TAG = "ControlTouchManager";
   /**
    * Zone type codes: 1 to 8 are the handles in reading order around the box (corners and edge
    * middles), 9 a border band, 10 the box itself, and 11 to 14 control points, connectors and
    * line move.
    */
   public static final int TOUCH_ZONE_ROTATE = 0;
   public static final int TOUCH_ZONE_TOP_LEFT = 1;
   public static final int TOUCH_ZONE_TOP = 2;
   public static final int TOUCH_ZONE_TOP_RIGHT = 3;
   public static final int TOUCH_ZONE_LEFT = 4;
   public static final int TOUCH_ZONE_RIGHT = 5;
   public static final int TOUCH_ZONE_BOTTOM_LEFT = 6;
   public static final int TOUCH_ZONE_BOTTOM = 7;
   public static final int TOUCH_ZONE_BOTTOM_RIGHT = 8;
   public static final int TOUCH_ZONE_MOVE = 9;
   public static final int TOUCH_ZONE_CENTER = 10;
   public static final int TOUCH_ZONE_CONTROL = 11;
   public static final int TOUCH_ZONE_LINE_CONTROL = 12;
   public static final int TOUCH_ZONE_LINE_CONNECTOR = 13;
   public static final int TOUCH_ZONE_LINE_MOVE = 14;
   public static final int TOUCH_ZONE_EXTRA = 254;
   public static final int TOUCH_ZONE_MAX = 255;
   /**
    * Marks no zone: hover and touch-down report a fresh zone of this type when nothing is hit, and
    * getActiveTouchZoneType returns it when no zone is active.
    */
   public static final int TOUCH_ZONE_NONE = -1;
   public static final int ERROR = -1;
   private static final int OBJECT_LINE_FIND_THRESHOLD = 70;
   private static final int PRIORITY_TOUCH_ZONE_MOVE = 1;
   private static final int PRIORITY_TOUCH_ZONE_RESIZE = 2;
   private static final int PRIORITY_TOUCH_ZONE_ROTATE = 3;
   private static final int PRIORITY_TOUCH_ZONE_CONTROL = 4;
   /**
    * Weak, so the manager does not keep the control alive; updateTouchZoneList skips all zone
    * updates once it is cleared.
    */
   private final WeakReference mControl;
   private SpenObjectBase mObjectBase = null;
   private SpenPageDoc mPageDoc = null;
   /**
    * Recreated by setObject, so it is null until setObject runs, and add, hover and touch-down
    * need it.
    */
   private ArrayList mTouchZoneList = null;
   /**
    * Scratch list that is cleared and refilled on every hover and touch-down.
    */
   private ArrayList mCandidateTouchZoneList = null;
   /**
    * Set only when touch-down hits a zone, passed to move and up, and cleared at the end of
    * touchUp.
    */
   private SpenControlBase$ControlTouchManager$TouchZone mActiveTouchZone = null;
   private SpenControlBase$ControlTouchManager$Listener mListener = null;
   private PointF mPan = null;
   /**
    * Must be set through setCoordinateInfo before any coordinate conversion, since every
    * conversion multiplies or divides by it.
    */
   private float mZoomRatio = 0.0F;
   private RectF mFrameRect = null;
   private RectF mBorderRect = null;
   /**
    * Minimum object size in document units, enforced on the zone layout by Increase2MinimumRect.
    */
   private RectF mMinimumResizeRect = null;

   public SpenControlBase$ControlTouchManager(SpenControlBase control, SpenPageDoc pageDoc) {
      this.mControl = new WeakReference(control);
      this.mPan = new PointF();
      this.mFrameRect = new RectF();
      this.mBorderRect = new RectF();
      this.mMinimumResizeRect = new RectF();
      this.mPageDoc = pageDoc;
   }

   /**
    * Returns the screen rect of handle type touchZone around controlRect, or null when controlRect
    * is null; unlisted types give an all-zero rect. The corner extent along each axis is 1.5 zone
    * sizes, or a quarter of the side for sides from 3 to 6 zone sizes; below 3 the edge-middle
    * handles on that axis become empty. Example with size 10: width 50 gives a corner width of 12
    * (integer division), while width 20 keeps 15 and empties zones 2 and 7.
    */
   public static RectF getRect(int touchZone, RectF controlRect, float touchZoneSize) {
      RectF rect = null;
      if(controlRect != null) {
         rect = new RectF();
         // Width and height are truncated to int and made non-negative, so inverted rects still
         // size the zones.
         int width = (int)Math.abs(controlRect.width());
         int height = (int)Math.abs(controlRect.height());
         float touchZoneCornerWidthSize = 1.5F * touchZoneSize;
         boolean isWidthZone = false;
         if((float)width < 3.0F * touchZoneSize) {
            touchZoneCornerWidthSize = touchZoneSize * 1.5F;
            isWidthZone = true;
         } else if((float)width <= 6.0F * touchZoneSize) {
            touchZoneCornerWidthSize = (float)(width / 4);
         }

         float touchZoneCornerHeightSize = touchZoneSize * 1.5F;
         boolean isHeightZone = false;
         if((float)height < 3.0F * touchZoneSize) {
            touchZoneCornerHeightSize = touchZoneSize * 1.5F;
            isHeightZone = true;
         } else if((float)height <= 6.0F * touchZoneSize) {
            touchZoneCornerHeightSize = (float)(height / 4);
         }

         switch(touchZone) {
         case 0:
            // Rotate handle: a box 3 zone sizes wide, centered above the top edge; with size 10 it
            // spans from top − 80 to top − 35.
            rect.set(controlRect.left + (controlRect.right - controlRect.left) / 2.0F - touchZoneSize * 1.5F, controlRect.top - (4.0F * touchZoneSize) * 1.5F - 30.0F + touchZoneSize, controlRect.left + (controlRect.right - controlRect.left) / 2.0F + touchZoneSize * 1.5F, controlRect.top - touchZoneSize * 1.5F - 30.0F + touchZoneSize);
            break;
         case 1:
            // Corners reach 2 zone sizes outside the box and the corner extent inside it.
            rect.set(controlRect.left - touchZoneSize - touchZoneSize, controlRect.top - touchZoneSize - touchZoneSize, controlRect.left + touchZoneCornerWidthSize, controlRect.top + touchZoneCornerHeightSize);
            break;
         default:
            break;
         case 2:
            rect.set(controlRect.centerX() - touchZoneCornerWidthSize, controlRect.top - touchZoneSize - touchZoneSize, controlRect.centerX() + touchZoneCornerWidthSize, controlRect.top + touchZoneCornerHeightSize);
            if(isWidthZone) {
               rect.set(0.0F, 0.0F, 0.0F, 0.0F);
            }
            break;
         case 3:
            rect.set(controlRect.right - touchZoneCornerWidthSize, controlRect.top - touchZoneSize - touchZoneSize, controlRect.right + touchZoneSize + touchZoneSize, controlRect.top + touchZoneCornerHeightSize);
            break;
         case 4:
            rect.set(controlRect.left - touchZoneSize - touchZoneSize, controlRect.centerY() - touchZoneCornerHeightSize, controlRect.left + touchZoneCornerWidthSize, controlRect.centerY() + touchZoneCornerHeightSize);
            if(isHeightZone) {
               rect.set(0.0F, 0.0F, 0.0F, 0.0F);
            }
            break;
         case 5:
            rect.set(controlRect.right - touchZoneCornerWidthSize, controlRect.centerY() - touchZoneCornerHeightSize, controlRect.right + touchZoneSize + touchZoneSize, controlRect.centerY() + touchZoneCornerHeightSize);
            if(isHeightZone) {
               rect.set(0.0F, 0.0F, 0.0F, 0.0F);
            }
            break;
         case 6:
            rect.set(controlRect.left - touchZoneSize - touchZoneSize, controlRect.bottom - touchZoneCornerHeightSize, controlRect.left + touchZoneCornerWidthSize, controlRect.bottom + touchZoneSize + touchZoneSize);
            break;
         case 7:
            rect.set(controlRect.centerX() - touchZoneCornerWidthSize, controlRect.bottom - touchZoneCornerHeightSize, controlRect.centerX() + touchZoneCornerWidthSize, controlRect.bottom + touchZoneSize + touchZoneSize);
            if(isWidthZone) {
               rect.set(0.0F, 0.0F, 0.0F, 0.0F);
            }
            break;
         case 8:
            rect.set(controlRect.right - touchZoneCornerWidthSize, controlRect.bottom - touchZoneCornerHeightSize, controlRect.right + touchZoneSize + touchZoneSize, controlRect.bottom + touchZoneSize + touchZoneSize);
            break;
         case 9:
            // Border band: the box grown by 2 zone sizes on every side.
            rect.set(controlRect.left - touchZoneSize - touchZoneSize, controlRect.top - touchZoneSize - touchZoneSize, controlRect.right + touchZoneSize + touchZoneSize, controlRect.bottom + touchZoneSize + touchZoneSize);
            break;
         case 10:
            rect.set(controlRect.left, controlRect.top, controlRect.right, controlRect.bottom);
         }
      }

      return rect;
   }

   /**
    * The corner cases set result and fall through to the shared return; every other value returns
    * false.
    */
   public static boolean isCornerZone(int zone) {
      boolean result = false;
      switch(zone) {
      case 1:
      case 3:
      case 6:
      case 8:
         result = true;
      case 2:
      case 4:
      case 5:
      case 7:
      default:
         return result;
      }
   }

   /**
    * True only for the border band (9) and the box interior (10).
    */
   public static boolean isMoveZone(int zone) {
      boolean result = false;
      switch(zone) {
      case 9:
      case 10:
         result = true;
      default:
         return result;
      }
   }

   /**
    * True for the eight handles 1 to 8, corners and edge middles alike.
    */
   public static boolean isResizeZone(int zone) {
      boolean result = false;
      switch(zone) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
         result = true;
      default:
         return result;
      }
   }

   public static boolean isRotateZone(int zone) {
      return zone == 0;
   }

   /**
    * Finds the zone under a hover point and reports it through onHoverEvent, or a type −1 zone
    * when none matches. Type 14 zones ignore their rect: they match when the document's top object
    * within 70 units of the absolute point, filtered by type 128, is this object. Among matches,
    * the first one with the highest priority wins, because ties do not replace it; with all
    * priorities at 0, the first match is used.
    */
   private void hover(PointF touchPoint) {
      this.mCandidateTouchZoneList.clear();
      RectF objectRect = this.getRelativeRect(this.mObjectBase.getRect());
      // The point is rotated by minus the object's rotation around the object's screen center, so
      // it can be tested against the unrotated zone rects.
      PointF filteredPoint = this.getRotatedPoint((int)touchPoint.x, (int)touchPoint.y, objectRect.centerX(), objectRect.centerY(), (double)(-1.0F * this.mObjectBase.getRotation()));
      // Truncated to whole pixels before the contains test.
      Point p = new Point((int)filteredPoint.x, (int)filteredPoint.y);
      int count = this.mTouchZoneList.size();
      int tempPriority = 0;
      int touchPriority = 0;

      for(int i = 0; i < count; ++i) {
         SpenControlBase$ControlTouchManager$TouchZone touchZone = (SpenControlBase$ControlTouchManager$TouchZone)this.mTouchZoneList.get(i);
         if(touchZone.getType() == 14) {
            PointF pointF = this.getAbsoluteCoordinate(touchPoint);
            if(pointF != null) {
               SpenObjectBase objectBase = this.mPageDoc.findTopObjectAtPosition(128, pointF.x, pointF.y, 70.0F);
               if(objectBase != null && objectBase.equals(this.mObjectBase)) {
                  this.mCandidateTouchZoneList.add(touchZone);
                  if(tempPriority < touchZone.mPriority) {
                     tempPriority = touchZone.mPriority;
                     touchPriority = this.mCandidateTouchZoneList.size() - 1;
                  }
               }
            }
         } else if(true == touchZone.mRect.contains((float)p.x, (float)p.y)) {
            this.mCandidateTouchZoneList.add(touchZone);
            if(tempPriority < touchZone.mPriority) {
               tempPriority = touchZone.mPriority;
               touchPriority = this.mCandidateTouchZoneList.size() - 1;
            }
         }
      }

      if(this.mCandidateTouchZoneList.size() == 0) {
         if(this.mListener != null) {
            this.mListener.onHoverEvent(new SpenControlBase$ControlTouchManager$TouchZone(-1, 0.0F), touchPoint);
         }
      } else if(this.mListener != null) {
         this.mListener.onHoverEvent((SpenControlBase$ControlTouchManager$TouchZone)this.mCandidateTouchZoneList.get(touchPriority), touchPoint);
      }

   }

   /**
    * Runs the same zone search as hover, but the winning zone becomes mActiveTouchZone before
    * onTouchDownEvent is called. When nothing matches, the listener gets a type −1 zone and the
    * active zone is left unchanged.
    */
   private void touchDown(PointF touchPoint) {
      this.mCandidateTouchZoneList.clear();
      RectF objectRect = this.getRelativeRect(this.mObjectBase.getRect());
      PointF filteredPoint = this.getRotatedPoint((int)touchPoint.x, (int)touchPoint.y, objectRect.centerX(), objectRect.centerY(), (double)(-1.0F * this.mObjectBase.getRotation()));
      Point p = new Point((int)filteredPoint.x, (int)filteredPoint.y);
      int count = this.mTouchZoneList.size();
      int tempPriority = 0;
      int touchPriority = 0;

      for(int i = 0; i < count; ++i) {
         SpenControlBase$ControlTouchManager$TouchZone touchZone = (SpenControlBase$ControlTouchManager$TouchZone)this.mTouchZoneList.get(i);
         if(touchZone.getType() == 14) {
            PointF pointF = this.getAbsoluteCoordinate(touchPoint);
            if(pointF != null) {
               SpenObjectBase objectBase = this.mPageDoc.findTopObjectAtPosition(128, pointF.x, pointF.y, 70.0F);
               if(objectBase != null && objectBase.equals(this.mObjectBase)) {
                  this.mCandidateTouchZoneList.add(touchZone);
                  if(tempPriority < touchZone.mPriority) {
                     tempPriority = touchZone.mPriority;
                     touchPriority = this.mCandidateTouchZoneList.size() - 1;
                  }
               }
            }
         } else if(true == touchZone.mRect.contains((float)p.x, (float)p.y)) {
            this.mCandidateTouchZoneList.add(touchZone);
            if(tempPriority < touchZone.mPriority) {
               tempPriority = touchZone.mPriority;
               touchPriority = this.mCandidateTouchZoneList.size() - 1;
            }
         }
      }

      Log.d("ControlTouchManager", "touchDown mCandidateTouchZoneList.size() = " + this.mCandidateTouchZoneList.size());
      if(this.mCandidateTouchZoneList.size() == 0) {
         if(this.mListener != null) {
            this.mListener.onTouchDownEvent(new SpenControlBase$ControlTouchManager$TouchZone(-1, 0.0F), touchPoint);
         }
      } else {
         this.mActiveTouchZone = (SpenControlBase$ControlTouchManager$TouchZone)this.mCandidateTouchZoneList.get(touchPriority);
         Log.d("ControlTouchManager", "touchDown mActiveTouchZone.mType = " + this.mActiveTouchZone.mType);
         if(this.mListener != null) {
            this.mListener.onTouchDownEvent(this.mActiveTouchZone, touchPoint);
         }
      }

   }

   /**
    * Forwards the zone chosen at touch-down, which is null when no down selected a zone.
    */
   private void touchMove(PointF touchPoint) {
      if(this.mListener != null) {
         this.mListener.onTouchMoveEvent(this.mActiveTouchZone, touchPoint);
      }

   }

   /**
    * The listener sees the active zone first, then the zone rects are rebuilt, and only then is
    * the active zone cleared.
    */
   private void touchUp(PointF touchPoint) {
      if(this.mListener != null) {
         Log.d("ControlTouchManager", "touchUp onTouchUpEvent");
         this.mListener.onTouchUpEvent(this.mActiveTouchZone, touchPoint);
      }

      // Lays the zones out again from the object's current rect, so later hits match where the
      // object is now.
      this.updateTouchZoneList();
      this.mActiveTouchZone = null;
   }

   /**
    * Gives the zone an id from its hashCode, lays out its rect from the object's current screen
    * rect and appends it; returns that id, or −1 for null. Types 10 and 14 take the object rect,
    * type 9 the rect grown by one zone size, types 11 to 13 a square around the zone's point, and
    * all other types use getRect. Needs setObject and setCoordinateInfo to have run first.
    */
   public int add(SpenControlBase$ControlTouchManager$TouchZone target) {
      if(target == null) {
         return -1;
      } else {
         target.mId = target.hashCode();
         RectF objectRect = this.getRelativeRect(this.mObjectBase.getRect());
         if(target.mType == 10) {
            target.mRect = objectRect;
         } else if(target.mType == 9) {
            target.mRect = new RectF(objectRect.left - target.mZoneSize, objectRect.top - target.mZoneSize, objectRect.right + target.mZoneSize, objectRect.bottom + target.mZoneSize);
         } else if(target.mType == 14) {
            target.mRect = objectRect;
         } else if(target.mType != 11 && target.mType != 12 && target.mType != 13) {
            target.mRect = getRect(target.mType, objectRect, target.mZoneSize);
         } else {
            target.mRect = this.getControlRect(target.mZoneSize, target.mPoint);
         }

         this.mTouchZoneList.add(target);
         return target.mId;
      }
   }

   /**
    * Grows a screen rect in place so that its document-space size is at least the minimum resize
    * rect, extending only right and bottom while left and top stay fixed. Example with zoom 2 and
    * a 40 × 40 minimum: a screen rect 60 wide (30 in the document) is widened to 80 pixels.
    */
   private void Increase2MinimumRect(RectF absoluteObjectRect) {
      RectF rectInfo = this.getAbsoluteRect(absoluteObjectRect);
      if(rectInfo != null && (rectInfo.width() < this.mMinimumResizeRect.width() || rectInfo.height() < this.mMinimumResizeRect.height())) {
         if(rectInfo.width() < this.mMinimumResizeRect.width()) {
            rectInfo.right = rectInfo.left + this.mMinimumResizeRect.width();
         }

         if(rectInfo.height() < this.mMinimumResizeRect.height()) {
            rectInfo.bottom = rectInfo.top + this.mMinimumResizeRect.height();
         }

         absoluteObjectRect.set(this.getRelativeRect(rectInfo));
      }
   }

   /**
    * Screen to document: subtract the frame origin, divide by zoom, add pan. Example with frame
    * left 10, zoom 2 and pan x 100: screen x 30 becomes 110. Returns null when the point, pan or
    * frame is null.
    */
   public PointF getAbsoluteCoordinate(PointF coordinate) {
      PointF absoluteCoordinate = null;
      if(coordinate != null && null != this.mPan && null != this.mFrameRect) {
         absoluteCoordinate = new PointF();
         absoluteCoordinate.x = (coordinate.x - this.mFrameRect.left) / this.mZoomRatio + this.mPan.x;
         absoluteCoordinate.y = (coordinate.y - this.mFrameRect.top) / this.mZoomRatio + this.mPan.y;
      }

      return absoluteCoordinate;
   }

   /**
    * Applies the getAbsoluteCoordinate mapping to each edge separately.
    */
   public RectF getAbsoluteRect(RectF radiusRect) {
      RectF absoluteRect = null;
      if(radiusRect != null && null != this.mPan && null != this.mFrameRect) {
         absoluteRect = new RectF();
         absoluteRect.left = this.mPan.x + (radiusRect.left - this.mFrameRect.left) / this.mZoomRatio;
         absoluteRect.right = this.mPan.x + (radiusRect.right - this.mFrameRect.left) / this.mZoomRatio;
         absoluteRect.top = this.mPan.y + (radiusRect.top - this.mFrameRect.top) / this.mZoomRatio;
         absoluteRect.bottom = this.mPan.y + (radiusRect.bottom - this.mFrameRect.top) / this.mZoomRatio;
      }

      return absoluteRect;
   }

   /**
    * Returns −1 when no zone is active.
    */
   public int getActiveTouchZoneType() {
      return null != this.mActiveTouchZone?this.mActiveTouchZone.mType:-1;
   }

   /**
    * Builds a square with half-side 2 × size / zoom around a document point and maps it to the
    * screen, giving a square 4 × size pixels wide at any zoom; with size 10 and zoom 2, the
    * half-side is 10 in the document and 20 on screen.
    */
   public RectF getControlRect(float touchZoneSize, PointF touchPoint) {
      RectF controlRect = new RectF();
      controlRect.set(touchPoint.x - touchZoneSize * 2.0F / this.mZoomRatio, touchPoint.y - touchZoneSize * 2.0F / this.mZoomRatio, touchPoint.x + touchZoneSize * 2.0F / this.mZoomRatio, touchPoint.y + touchZoneSize * 2.0F / this.mZoomRatio);
      return this.getRelativeRect(controlRect);
   }

   /**
    * Inverse of getAbsoluteCoordinate: subtract pan, multiply by zoom, add the frame origin, so
    * the 110 from that example maps back to 30.
    */
   public PointF getRelativeCoordinate(PointF absoluteCoordinate) {
      PointF radiusCoordinate = null;
      if(absoluteCoordinate != null && null != this.mPan && null != this.mFrameRect) {
         radiusCoordinate = new PointF();
         radiusCoordinate.x = (absoluteCoordinate.x - this.mPan.x) * this.mZoomRatio + this.mFrameRect.left;
         radiusCoordinate.y = (absoluteCoordinate.y - this.mPan.y) * this.mZoomRatio + this.mFrameRect.top;
      }

      return radiusCoordinate;
   }

   /**
    * Applies the getRelativeCoordinate mapping to each edge separately.
    */
   public RectF getRelativeRect(RectF absoluteRect) {
      RectF radiusRect = null;
      if(absoluteRect != null && null != this.mPan && null != this.mFrameRect) {
         radiusRect = new RectF();
         radiusRect.left = this.mFrameRect.left + (absoluteRect.left - this.mPan.x) * this.mZoomRatio;
         radiusRect.right = this.mFrameRect.left + (absoluteRect.right - this.mPan.x) * this.mZoomRatio;
         radiusRect.top = this.mFrameRect.top + (absoluteRect.top - this.mPan.y) * this.mZoomRatio;
         radiusRect.bottom = this.mFrameRect.top + (absoluteRect.bottom - this.mPan.y) * this.mZoomRatio;
      }

      return radiusRect;
   }

   /**
    * Rotates (x, y) by angle degrees about the center. Example: center (100, 100), angle −90 and
    * point (100, 50) give (50, 100).
    */
   public PointF getRotatedPoint(float x, float y, float centerX, float centerY, double angle) {
      double rad = Math.toRadians(angle);
      double cosA = Math.cos(rad);
      double sinA = Math.sin(rad);
      double calcX = (double)x - (double)centerX;
      double calcY = (double)y - (double)centerY;
      return new PointF((float)(calcX * cosA - calcY * sinA + (double)centerX), (float)(calcX * sinA + calcY * cosA + (double)centerY));
   }

   /**
    * Returns a new copy of the first zone rect with this id, so callers cannot change the stored
    * rect; returns null when no zone has the id.
    */
   public RectF getTouchZoneRect(int touchZoneId) {
      int count = this.mTouchZoneList.size();

      for(int i = 0; i < count; ++i) {
         if(((SpenControlBase$ControlTouchManager$TouchZone)this.mTouchZoneList.get(i)).getId() == touchZoneId) {
            return new RectF(((SpenControlBase$ControlTouchManager$TouchZone)this.mTouchZoneList.get(i)).getRect());
         }
      }

      return null;
   }

   /**
    * Returns false and does nothing when no object is set; otherwise it always runs hover and
    * returns true.
    */
   public boolean onHoverEvent(MotionEvent event) {
      if(null == this.mObjectBase) {
         return false;
      } else {
         this.hover(new PointF(event.getX(), event.getY()));
         return true;
      }
   }

   public boolean onTouchEvent(MotionEvent event) {
      if(null == this.mObjectBase) {
         return false;
      } else {
         PointF p = new PointF(event.getX(), event.getY());
         // Masking with 255 drops the pointer-index bits. Action 0 is down, 1 is up and 2 is move;
         // other actions, such as cancel, return false without effect.
         switch(event.getAction() & 255) {
         case 0:
            this.touchDown(p);
            return true;
         case 1:
            this.touchUp(p);
            return true;
         case 2:
            this.touchMove(p);
            return true;
         default:
            return false;
         }
      }
   }

   /**
    * Stores the caller's objects by reference, not as copies, so the caller's later edits to pan
    * or frame are seen here.
    */
   public void setCoordinateInfo(PointF pan, float zoomRatio, RectF frameRect) {
      this.mPan = pan;
      this.mZoomRatio = zoomRatio;
      this.mFrameRect = frameRect;
   }

   public void setListener(SpenControlBase$ControlTouchManager$Listener listener) {
      this.mListener = listener;
   }

   /**
    * Copies the values, so the caller may reuse its rect.
    */
   public void setMinimumResizeRect(RectF absoluteMinumumRect) {
      this.mMinimumResizeRect.set(absoluteMinumumRect);
   }

   /**
    * Replaces the object and starts fresh zone lists, so zones from the previous object are
    * dropped and must be added again; the object must be non-null.
    */
   public void setObject(SpenObjectBase object) {
      this.mObjectBase = object;
      this.mBorderRect.set(object.getRect());
      this.mTouchZoneList = new ArrayList();
      this.mCandidateTouchZoneList = new ArrayList();
   }

   /**
    * Recomputes the rect of every touch zone from the current object rect,
    * enlarged to the minimum resize rect, and from the control points.
    */
   public void updateTouchZoneList() {
      // The object's screen rect is widened in place to the minimum size before the handles are
      // laid out on it.
      RectF objectRect = this.getRelativeRect(this.mObjectBase.getRect());
      Increase2MinimumRect(objectRect);
      // When the control is gone, every zone keeps its old rect.
      SpenControlBase control = (SpenControlBase)this.mControl.get();

      if(control != null) {
         int count = this.mTouchZoneList.size();

         for(int i = 0; i < count; ++i) {
            SpenControlBase$ControlTouchManager$TouchZone touchZone = (SpenControlBase$ControlTouchManager$TouchZone)this.mTouchZoneList.get(i);
            // Types 11 and 12 follow control points and type 13 follows connector positions, each
            // looked up by the zone's index with 0 as the second argument.
            if(touchZone.mType == 11) {
               touchZone.mRect.set(this.getControlRect(touchZone.mZoneSize, control.getControlPoint(touchZone.mControlPointIndex, 0.0F)));
            } else if(touchZone.mType == 12) {
               touchZone.mRect.set(this.getControlRect(touchZone.mZoneSize, control.getControlPoint(touchZone.mControlPointIndex, 0.0F)));
            } else if(touchZone.mType == 13) {
               touchZone.mRect.set(this.getControlRect(touchZone.mZoneSize, control.getConnectorPosition(touchZone.mControlPointIndex, 0.0F)));
            } else if(objectRect != null) {
               touchZone.mRect.set(getRect(touchZone.mType, objectRect, touchZone.mZoneSize));
            }
         }

      }
   }
}
