/*
 * TextView that always reports itself focused and ignores focus losses, so focus-dependent
 * behaviour such as a marquee keeps running.
 */
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class SpenMarqueeTextView
  extends TextView
{
  public SpenMarqueeTextView(Context context)
  {
    super(context);
  }
  
  public SpenMarqueeTextView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public boolean isFocused()
  {
    return true;
  }
  
  /**
   * Only focus gains reach the superclass; losses are dropped so the view keeps acting focused.
   */
  protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect)
  {
    if (focused) {
      super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }
  }
  
  public void onWindowFocusChanged(boolean focused)
  {
    if (focused) {
      super.onWindowFocusChanged(focused);
    }
  }
}
