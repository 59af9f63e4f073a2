/*
 * Applies colors chosen in the gradation popup to the current pen, and opens the color picker
 * (spuit) on request. A color change skips unknown pens, pens without a plugin object and the
 * MagicPen. It then builds the final color and sends it to the plugin, the size preview, the
 * picker, the palette and, outside view mode 12, the pen interface. Opening the spuit saves and
 * overrides the canvas tool actions, which the close fade-out listener later restores.
 */
package com.samsung.android.sdk.pen.settingui;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

class SpenSettingPenLayoutGradientColorChangedListener implements SpenColorGradationPopup$ColorPickerGradientChangedListener {
    final SpenSettingPenLayout penLayout;

    SpenSettingPenLayoutGradientColorChangedListener(SpenSettingPenLayout penLayout) {
        this.penLayout = penLayout;
    }

    public void onColorChanged(int UIcolor) {
        if (this.penLayout.mSettingViewPenInterface != null) {
            int penNamePosition = this.penLayout.mPenPluginManager.getPenPluginIndexByPenName(this.penLayout.mSettingInfo.name);
            if (penNamePosition != -1 && ((SpenPenPluginInfo) this.penLayout.mPenPluginInfoList.get(penNamePosition)).getPenPluginObject() != null) {
                if (penNamePosition != this.penLayout.mPenPluginManager.getPenPluginIndexByPenName("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
                    SpenSettingPenInfo info = this.penLayout.mSettingViewPenInterface.getPenSettingInfo();
                    if (info != null) {
                        // When the pen reports attribute 1, only the chosen color's RGB bits are
                        // kept and the alpha byte is replaced.
                        if (((SpenPenPluginInfo) this.penLayout.mPenPluginInfoList.get(penNamePosition)).getPenPluginObject().getPenAttribute(1)) {
                            if (this.penLayout.mSettingInfo.name.contains("Marker")) {
                                // Names containing "Marker" get a fixed alpha byte: chosen
                                // 0xFF336699 becomes 0x4C336699.
                                info.color = (UIcolor & 0xffffff) | 0x4c000000;
                            } else if (this.penLayout.mSettingInfo.name.contains("Pencil2")) {
                                info.color = (UIcolor & 0xffffff) | -1610612736;
                            } else {
                                // Other pens use mPenAlpha as alpha. The shift and mask keep only
                                // its low 8 bits, so mPenAlpha 128 with 0xFF336699 gives
                                // 0x80336699.
                                info.color = (0xff000000 & (this.penLayout.mPenAlpha << 24)) | (UIcolor & 0xffffff);
                            }
                        } else {
                            info.color = UIcolor;
                        }
                        // mSettingInfo is what gets sent to the pen interface below, not the
                        // fetched info, so its color must be updated here.
                        this.penLayout.mSettingInfo.color = info.color;
                        ((SpenPenPluginInfo) this.penLayout.mPenPluginInfoList.get(this.penLayout.mPenNameIndex)).getPenPluginObject().setColor(info.color);
                        this.penLayout.mSizeView.setPenInfo(info);
                        this.penLayout.mColorPickerSetting.setColorPickerColor(info.color);
                        this.penLayout.mColorPaletteView.setColor(info.color);
                        if (this.penLayout.mViewMode != 12) {
                            this.penLayout.mSettingViewPenInterface.setPenSettingInfo(this.penLayout.mSettingInfo);
                        }
                    }
                }
            }
        }
    }

    public void onColorPickerSpuit() {
        if (this.penLayout.mSettingViewInterface != null) {
            // The current actions are saved before they are overwritten, because the fade-out
            // listener restores them from these fields.
            this.penLayout.mPreCanvasPenAction = this.penLayout.mSettingViewInterface.getToolTypeAction(2);
            this.penLayout.mPreCanvasFingerAction = this.penLayout.mSettingViewInterface.getToolTypeAction(1);
            this.penLayout.mPreCanvasMouseAction = this.penLayout.mSettingViewInterface.getToolTypeAction(3);
            this.penLayout.mSettingViewInterface.setToolTypeAction(2, 5);
            this.penLayout.mSettingViewInterface.setToolTypeAction(1, 5);
            this.penLayout.mSettingViewInterface.setToolTypeAction(3, 5);
        }
        if (this.penLayout.mSpuitVisibilityListener != null) {
            this.penLayout.mSpuitVisibilityListener.onVisibilityChanged(0);
        }
        // The layout is set to GONE and the popup dismissed, so only the picker stays on screen.
        this.penLayout.setVisibility(8);
        this.penLayout.mColorPickerSetting.show();
        this.penLayout.mColorGradationPopup.dismiss();
    }
}
