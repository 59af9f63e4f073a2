/*
 * Holds the document-to-screen mapping (pan offset, zoom ratio and frame rect) plus a text setting
 * height; reset restores zero pan, zoom 1, an empty frame and height 0.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.PointF;
import android.graphics.RectF;

public class SpenControlBase$CoordinateInfo {
   public PointF pan;
   public float zoomRatio;
   public RectF frameRect;
   public int textSettingHeight;

   public SpenControlBase$CoordinateInfo() {
      this.pan = new PointF();
      this.frameRect = new RectF();
      this.reset();
   }

   public void reset() {
      this.pan.set(0.0F, 0.0F);
      this.zoomRatio = 1.0F;
      this.frameRect.set(0.0F, 0.0F, 0.0F, 0.0F);
      this.textSettingHeight = 0;
   }
}
