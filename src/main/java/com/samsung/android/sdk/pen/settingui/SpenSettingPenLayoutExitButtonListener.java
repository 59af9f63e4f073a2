/*
 * Exit-button handler for the color picker. While the picker is visible, it restores the saved
 * tool-type actions and applies the picker's current color to the layout's setting info, gradation
 * popup, pen view and palette. It then hides the picker and reports GONE to the spuit listener.
 * Unlike the current-color button, it leaves the layout's own visibility unchanged.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

class SpenSettingPenLayoutExitButtonListener
  implements View.OnClickListener
{
  final SpenSettingPenLayout penLayout;
  
  SpenSettingPenLayoutExitButtonListener(SpenSettingPenLayout penLayout)
  {
    this.penLayout = penLayout;
  }
  
  @Override
  public void onClick(View view)
  {
    // Visibility 0 is View.VISIBLE, so clicks while the picker is hidden do nothing.
    if (this.penLayout.mColorPickerSetting.getColorPickerSettingVisible() == 0)
    {
      if (this.penLayout.mSettingViewInterface != null)
      {
        this.penLayout.mSettingViewInterface.setToolTypeAction(2, this.penLayout.mPreCanvasPenAction);
        this.penLayout.mSettingViewInterface.setToolTypeAction(1, this.penLayout.mPreCanvasFingerAction);
        this.penLayout.mSettingViewInterface.setToolTypeAction(3, this.penLayout.mPreCanvasMouseAction);
      }
      // A current color of 0 counts as nothing picked, and every color update is skipped; a pick
      // of 0x00000000 is treated the same way.
      if (this.penLayout.mColorPickerSetting.getColorPickerCurrentColor() != 0)
      {
        this.penLayout.mSettingInfo.color = this.penLayout.mColorPickerSetting.getColorPickerCurrentColor();
        if (this.penLayout.mColorGradationPopup != null)
        {
          this.penLayout.mColorGradationPopup.saveRecentColors(this.penLayout.mSettingInfo.color);
          this.penLayout.mColorGradationPopup.dismiss();
        }
        if (this.penLayout.mSettingViewPenInterface != null)
        {
          SpenSettingPenInfo penSettingInfo = this.penLayout.mSettingViewPenInterface.getPenSettingInfo();
          if (penSettingInfo != null)
          {
            // The pen view gets the picker color directly rather than a copy of mSettingInfo.
            penSettingInfo.color = this.penLayout.mColorPickerSetting.getColorPickerCurrentColor();
            this.penLayout.mSettingViewPenInterface.setPenSettingInfo(penSettingInfo);
          }
        }
        this.penLayout.mColorPaletteView.setColor(this.penLayout.mColorPickerSetting.getColorPickerCurrentColor());
      }
      this.penLayout.isColorPickerTool = false;
      this.penLayout.mColorPickerSetting.hide();
      if (this.penLayout.mSpuitVisibilityListener != null) {
        this.penLayout.mSpuitVisibilityListener.onVisibilityChanged(8);
      }
    }
  }
}
