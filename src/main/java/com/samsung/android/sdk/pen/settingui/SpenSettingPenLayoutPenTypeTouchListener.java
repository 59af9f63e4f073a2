package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;

class SpenSettingPenLayoutPenTypeTouchListener
  implements View.OnTouchListener
{
  final SpenSettingPenLayout penLayout;
  
  SpenSettingPenLayoutPenTypeTouchListener(SpenSettingPenLayout penLayout)
  {
    this.penLayout = penLayout;
  }
  
  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    // A click only counts when the finger is lifted (UP)
    // strictly inside the view bounds. Every other event keeps the parent from intercepting the
    // gesture.
    if ((event.getAction() == 1) && (event.getX() > 0.0F) && (event.getX() < view.getWidth()) && (event.getY() > 0.0F) && (event.getY() < view.getHeight()))
    {
      if (!this.penLayout.penTypePerformClick(view)) {
        this.penLayout.requestDisallowInterceptTouchEvent(true);
      }
    }
    else
    {
      this.penLayout.requestDisallowInterceptTouchEvent(true);
    }
    // The event is always consumed, so the view's own click handling never runs.
    return true;
  }
}
