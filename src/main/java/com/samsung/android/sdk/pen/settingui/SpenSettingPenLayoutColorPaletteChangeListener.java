/*
 * Applies a color picked in the handwriting palette to the currently selected pen plugin. It reads
 * and writes the shared SpenSettingPenLayout state directly and rewrites the alpha byte for
 * plugins with attribute 1. The result then goes to the layout's setting info, the plugin object,
 * the size preview and the color picker, and, outside view mode 12, to the pen view interface.
 */
package com.samsung.android.sdk.pen.settingui;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

class SpenSettingPenLayoutColorPaletteChangeListener
  implements SpenHandwritingColorView$OnColorChangedListener
{
  final SpenSettingPenLayout penLayout;
  
  SpenSettingPenLayoutColorPaletteChangeListener(SpenSettingPenLayout penLayout)
  {
    this.penLayout = penLayout;
  }
  
  @Override
  public void colorChanged(int color, int colorIndex, String colorName)
  {
    int index = this.penLayout.mPenPluginManager.getPenPluginIndexByPenName(this.penLayout.mSettingInfo.name);
    // Does nothing unless the pen named in mSettingInfo is found, is the selected mPenNameIndex,
    // has a loaded plugin object and is not the MagicPen plugin; in that case no layout request
    // happens either.
    if ((index != -1) && (this.penLayout.mPenNameIndex == index) && (((SpenPenPluginInfo)this.penLayout.mPenPluginInfoList.get(this.penLayout.mPenNameIndex)).getPenPluginObject() != null) && (index != this.penLayout.mPenPluginManager.getPenPluginIndexByPenName("com.samsung.android.sdk.pen.pen.preload.MagicPen")))
    {
      // Palette index 9 opens the dialog instead of applying the color, yet layout is still
      // re-enabled below.
      if (colorIndex == 9)
      {
        this.penLayout.showDialog();
      }
      else if (this.penLayout.mSettingViewPenInterface != null)
      {
        SpenSettingPenInfo penSettingInfo = this.penLayout.mSettingViewPenInterface.getPenSettingInfo();
        if (penSettingInfo != null)
        {
          // Pens with attribute 1 keep their own alpha and only take the picked RGB
          if (((SpenPenPluginInfo)this.penLayout.mPenPluginInfoList.get(this.penLayout.mPenNameIndex)).getPenPluginObject().getPenAttribute(1))
          {
            if (this.penLayout.mSettingInfo.name.contains("Marker")) {
              // Alpha is forced to 0x4C, so a pick of 0xFF123456 becomes 0x4C123456.
              penSettingInfo.color = ((color & 0xFFFFFF) | 0x4C000000);
            } else if (this.penLayout.mSettingInfo.name.contains("Pencil2")) {
              penSettingInfo.color = ((color & 0xFFFFFF) | 0xA0000000);
            } else {
              // Shift binds before &, and & before |, so the low byte of mPenAlpha becomes the
              // alpha: mPenAlpha 128 with 0xFF00FF00 gives 0x8000FF00.
              penSettingInfo.color = ((0xFF000000 & this.penLayout.mPenAlpha << 24) | color & 0xFFFFFF);
            }
          }
          else
          {
            penSettingInfo.color = color;
          }
          // mSettingInfo must carry the new color before it is pushed to the pen view below.
          this.penLayout.mSettingInfo.color = penSettingInfo.color;
          ((SpenPenPluginInfo)this.penLayout.mPenPluginInfoList.get(this.penLayout.mPenNameIndex)).getPenPluginObject().setColor(penSettingInfo.color);
          this.penLayout.mSizeView.setPenInfo(penSettingInfo);
          this.penLayout.mColorPickerSetting.setColorPickerColor(penSettingInfo.color);
          if (this.penLayout.mViewMode != 12) {
            this.penLayout.mSettingViewPenInterface.setPenSettingInfo(this.penLayout.mSettingInfo);
          }
        }
      }
      this.penLayout.requestLayoutDisable = false;
      this.penLayout.requestLayout();
    }
  }
}
