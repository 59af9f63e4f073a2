/*
 * Click handler that commits the pen view's current color and ends color picking. It syncs that
 * color into the shared layout's setting info, palette and the gradation popup's recent colors. It
 * then restores the saved tool-type actions, hides the picker, reports GONE to the spuit listener
 * and shows the layout again.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

class SpenSettingPenLayoutColorPickerCurrentColorListener
  implements View.OnClickListener
{
  final SpenSettingPenLayout penLayout;
  
  SpenSettingPenLayoutColorPickerCurrentColorListener(SpenSettingPenLayout penLayout)
  {
    this.penLayout = penLayout;
  }
  
  @Override
  public void onClick(View view)
  {
    if (this.penLayout.mSettingViewPenInterface != null)
    {
      SpenSettingPenInfo penSettingInfo = this.penLayout.mSettingViewPenInterface.getPenSettingInfo();
      if (penSettingInfo != null)
      {
        // The view's color overwrites mSettingInfo and is written back unchanged, so the palette
        // below shows it.
        this.penLayout.mSettingInfo.color = penSettingInfo.color;
        this.penLayout.mSettingViewPenInterface.setPenSettingInfo(penSettingInfo);
      }
    }
    // Runs even without a pen view interface, then showing whatever color mSettingInfo already
    // held.
    this.penLayout.mColorPaletteView.setColor(this.penLayout.mSettingInfo.color);
    if (this.penLayout.mColorGradationPopup != null)
    {
      this.penLayout.mColorGradationPopup.saveRecentColors(this.penLayout.mSettingInfo.color);
      this.penLayout.mColorGradationPopup.dismiss();
    }
    this.penLayout.mColorPaletteView.invalidate();
    if (this.penLayout.mSettingViewInterface != null)
    {
      this.penLayout.mSettingViewInterface.setToolTypeAction(2, this.penLayout.mPreCanvasPenAction);
      this.penLayout.mSettingViewInterface.setToolTypeAction(1, this.penLayout.mPreCanvasFingerAction);
      this.penLayout.mSettingViewInterface.setToolTypeAction(3, this.penLayout.mPreCanvasMouseAction);
    }
    this.penLayout.isColorPickerTool = false;
    this.penLayout.mColorPickerSetting.hide();
    if (this.penLayout.mSpuitVisibilityListener != null) {
      this.penLayout.mSpuitVisibilityListener.onVisibilityChanged(8);
    }
    this.penLayout.setVisibility(0);
  }
}
