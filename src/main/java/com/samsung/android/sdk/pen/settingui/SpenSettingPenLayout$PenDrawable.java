/*
 * Pairs a drawable with a name for a pen entry; close drops both references, after which both
 * getters return null.
 */
package com.samsung.android.sdk.pen.settingui;

import android.graphics.drawable.Drawable;

public class SpenSettingPenLayout$PenDrawable
{
  private Drawable mDrawable;
  private String mName;
  
  protected SpenSettingPenLayout$PenDrawable(Drawable drawable, String name)
  {
    this.mDrawable = drawable;
    this.mName = name;
  }
  
  protected void close()
  {
    this.mDrawable = null;
    this.mName = null;
  }
  
  protected Drawable getImageDrawable()
  {
    return this.mDrawable;
  }
  
  protected String getName()
  {
    return this.mName;
  }
}
