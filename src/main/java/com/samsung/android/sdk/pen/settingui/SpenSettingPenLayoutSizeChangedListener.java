/*
 * Handles size changes from the handwriting size view. It stores the size in the layout's setting
 * info, reapplies that through setInfo and forwards the size to the pen view's current info.
 */
package com.samsung.android.sdk.pen.settingui;

import android.util.Log;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

class SpenSettingPenLayoutSizeChangedListener
  implements SpenHandwritingSizeView$ActionListener
{
  final SpenSettingPenLayout penLayout;
  
  SpenSettingPenLayoutSizeChangedListener(SpenSettingPenLayout penLayout)
  {
    this.penLayout = penLayout;
  }
  
  @Override
  public void onSizeChanged(int size)
  {
    Log.d("SpenSettingHandwritingLayout", "mSizeChangedListener - onSizeChanged=" + size);
    this.penLayout.mSettingInfo.size = size;
    this.penLayout.setInfo(this.penLayout.mSettingInfo);
    if (this.penLayout.mSettingViewPenInterface != null)
    {
      SpenSettingPenInfo localSpenSettingPenInfo = this.penLayout.mSettingViewPenInterface.getPenSettingInfo();
      // Without a pen view interface or info, only the layout's own copy changes.
      if (localSpenSettingPenInfo != null)
      {
        localSpenSettingPenInfo.size = size;
        this.penLayout.mSettingViewPenInterface.setPenSettingInfo(localSpenSettingPenInfo);
      }
    }
  }
}
