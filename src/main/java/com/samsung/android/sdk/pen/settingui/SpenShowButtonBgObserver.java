/*
 * Keeps button backgrounds in step with the show_button_background system setting. When that
 * setting is on at construction on API 21 or later, the observer registers itself. Each added view
 * is then recorded with its image path and on/off colors in four parallel lists sharing one index,
 * and onChange replays them through setButtonBackground. When it is off, nothing is registered or
 * recorded, so later changes are not observed. close unbinds the recorded views and unregisters.
 */
package com.samsung.android.sdk.pen.settingui;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;

import com.samsung.android.sdk.pen.util.SPenUtilImage;

import java.util.ArrayList;

class SpenShowButtonBgObserver
  extends ContentObserver
{
  private static final int mSdkVersion = Build.VERSION.SDK_INT;
  private boolean SHOW_BTN_BG = false;
  private ContentResolver mContentResolver;
  private final SPenUtilImage mImageUtil;
  private ArrayList<String> mImagePathList;
  private ArrayList<Integer> mOffColorList;
  private ArrayList<Integer> mOnColorList;
  private ArrayList<View> mViewList;
  
  public SpenShowButtonBgObserver(Context context, SPenUtilImage imageUtil)
  {
    super(new Handler());
    this.mImageUtil = imageUtil;
    if (mSdkVersion >= 21)
    {
      try
      {
        // Any nonzero value enables tracking; a NoClassDefFoundError leaves it off.
        this.SHOW_BTN_BG = Settings.System.getInt(context.getContentResolver(), "show_button_background", 0) != 0;
      }
      catch (NoClassDefFoundError e)
      {
        e.printStackTrace();
      }
    }
    if (this.SHOW_BTN_BG)
    {
      this.mViewList = new ArrayList<>();
      this.mImagePathList = new ArrayList<>();
      this.mOnColorList = new ArrayList<>();
      this.mOffColorList = new ArrayList<>();
      this.mContentResolver = context.getContentResolver();
      this.mContentResolver.registerContentObserver(Settings.System.getUriFor("show_button_background"), false, this);
    }
  }
  
  public void addButtonBackground(View view, String imagePath, int onColor, int offColor)
  {
    // The background is applied right away either way, but only tracked views are refreshed on
    // change.
    if (this.SHOW_BTN_BG)
    {
      this.mViewList.add(view);
      this.mImagePathList.add(imagePath);
      this.mOnColorList.add(Integer.valueOf(onColor));
      this.mOffColorList.add(Integer.valueOf(offColor));
    }
    setButtonBackground(view, imagePath, onColor, offColor);
  }
  
  public void close()
  {
    if (this.SHOW_BTN_BG)
    {
      // Views are unbound before the lists are dropped; onChange checks mViewList for null, so a
      // late notification after close does nothing.
      for (int i = 0; i < this.mViewList.size(); i++) {
        this.mImageUtil.unbindDrawables((View)this.mViewList.get(i));
      }
      this.mViewList.clear();
      this.mImagePathList.clear();
      this.mOnColorList.clear();
      this.mOffColorList.clear();
      this.mViewList = null;
      this.mImagePathList = null;
      this.mOnColorList = null;
      this.mOffColorList = null;
      this.mContentResolver.unregisterContentObserver(this);
      this.mContentResolver = null;
    }
  }
  
  @Override
  public void onChange(boolean selfChange)
  {
    super.onChange(selfChange);
    if (this.mViewList != null) {
      for (int i = 0; i < this.mViewList.size(); i++) {
        setButtonBackground((View)this.mViewList.get(i), (String)this.mImagePathList.get(i), ((Integer)this.mOnColorList.get(i)).intValue(), ((Integer)this.mOffColorList.get(i)).intValue());
      }
    }
  }
  
  public void setButtonBackground(View view, String imagePath, int onColor, int offColor)
  {
    if (Build.VERSION.SDK_INT >= 21)
    {
      // SHOW_BTN_BG is checked first, so mContentResolver, which stays null when tracking is off,
      // is only read once it was set; the live setting then chooses between the image-backed and
      // plain ripple.
      if ((this.SHOW_BTN_BG) && (Settings.System.getInt(this.mContentResolver, "show_button_background", 0) > 0)) {
        view.setBackground(new RippleDrawable(this.mImageUtil.getColorStateList(onColor), this.mImageUtil.setDrawableImg(imagePath), null));
      } else {
        // A ripple tinted from offColor with no content or mask drawable; below API 21 no
        // background is set.
        view.setBackground(new RippleDrawable(this.mImageUtil.getColorStateList(offColor), null, null));
      }
    }
  }
}
