/*
 * Control for a selected stroke object: it turns smart guides off on creation, applies resized
 * rects to the stroke, and draws the stroke highlight over or under the base drawing.
 */
package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.util.SpenError;

public class SpenControlStroke extends SpenControlBase {
   public SpenControlStroke(Context context, SpenPageDoc pageDoc) {
      super(context, pageDoc);
      this.setSmartGuideEnabled(false);
   }

   @Override
   protected void UpdateObjectRect(RectF relativeStartRect, boolean bEnableRotate) {
      if(relativeStartRect == null) {
         // A null rect raises SpenError's unchecked exception for code 7.
         SpenError.ThrowUncheckedException(7);
      } else {
         SpenObjectStroke stroke = this.getObject();
         RectF absoluteRect = stroke.getRect();
         // Passes true only when rotation is enabled, the touch state is −1, and the new rect
         // fully contains the stroke's current rect.
         if(bEnableRotate && this.getTouchState() == -1 && relativeStartRect.contains(absoluteRect)) {
            stroke.setRect(relativeStartRect, true);
         } else {
            stroke.setRect(relativeStartRect, false);
         }

      }
   }

   public SpenObjectStroke getObject() {
      return (SpenObjectStroke)this.getObjectBase();
   }

   @Override
   public void onDraw(Canvas canvas) {
      // With dimming on, the base drawing comes first so that the highlight lands on top;
      // otherwise the highlight is drawn first.
      if(this.isDimEnabled()) {
         super.onDraw(canvas);
         this.drawHighlightStroke(canvas, (SpenObjectStroke)this.getObjectBase());
      } else {
         this.drawHighlightStroke(canvas, (SpenObjectStroke)this.getObjectBase());
         super.onDraw(canvas);
      }

   }

   public void setObject(SpenObjectStroke stroke) {
      // A null stroke is ignored, so the current object stays set.
      if(stroke != null) {
         this.setObjectBase(stroke);
      }

   }
}
