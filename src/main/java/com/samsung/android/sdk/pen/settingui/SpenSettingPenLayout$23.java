package com.samsung.android.sdk.pen.settingui;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

class SpenSettingPenLayout$23 implements SpenColorGradationPopup$ColorPickerGradientChangedListener {
    final /* synthetic */ SpenSettingPenLayout this$0;

    SpenSettingPenLayout$23(SpenSettingPenLayout this$0) {
        this.this$0 = this$0;
    }

    /**
     * MagicPen never takes colours. For pens with attribute 1, the RGB part is kept and the alpha
     * is forced.
     */
    public void onColorChanged(int UIcolor) {
        if (this.this$0.mSettingViewPenInterface != null) {
            int penNamePosition = this.this$0.mPenPluginManager.getPenPluginIndexByPenName(this.this$0.mSettingInfo.name);
            if (penNamePosition != -1 && ((SpenPenPluginInfo) this.this$0.mPenPluginInfoList.get(penNamePosition)).getPenPluginObject() != null) {
                if (penNamePosition != this.this$0.mPenPluginManager.getPenPluginIndexByPenName("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
                    SpenSettingPenInfo info = this.this$0.mSettingViewPenInterface.getPenSettingInfo();
                    if (info != null) {
                        if (((SpenPenPluginInfo) this.this$0.mPenPluginInfoList.get(penNamePosition)).getPenPluginObject().getPenAttribute(1)) {
                            if (this.this$0.mSettingInfo.name.contains("Marker")) {
                                // Marker alpha is fixed at 0x4C, so the RGB part of 0xFF112233
                                // becomes 0x4C112233.
                                info.color = (UIcolor & 0xffffff) | 0x4c000000;
                            } else if (this.this$0.mSettingInfo.name.contains("Pencil2")) {
                                // Pencil2 uses a fixed alpha of 0xA0 (the int -1610612736 is
                                // 0xA0000000).
                                info.color = (UIcolor & 0xffffff) | -1610612736;
                            } else {
                                // Other pens keep their own alpha: mPenAlpha 0x80 shifted left by
                                // 24 gives 0x80000000.
                                info.color = (0xff000000 & (this.this$0.mPenAlpha << 24)) | (UIcolor & 0xffffff);
                            }
                        } else {
                            info.color = UIcolor;
                        }
                        this.this$0.mSettingInfo.color = info.color;
                        ((SpenPenPluginInfo) this.this$0.mPenPluginInfoList.get(this.this$0.mPenNameIndex)).getPenPluginObject().setColor(info.color);
                        this.this$0.mSizeView.setPenInfo(info);
                        this.this$0.mColorPickerSetting.setColorPickerColor(info.color);
                        this.this$0.mColorPaletteView.setColor(info.color);
                        // In view mode 12 the new colour is not pushed back to the pen interface.
                        if (this.this$0.mViewMode != 12) {
                            this.this$0.mSettingViewPenInterface.setPenSettingInfo(this.this$0.mSettingInfo);
                        }
                    }
                }
            }
        }
    }

    /**
     * Saves the current tool actions, then sets all three tool types to action 5 for picking a
     * colour; the fade-out listener restores them.
     */
    public void onColorPickerSpuit() {
        if (this.this$0.mSettingViewInterface != null) {
            this.this$0.mPreCanvasPenAction = this.this$0.mSettingViewInterface.getToolTypeAction(2);
            this.this$0.mPreCanvasFingerAction = this.this$0.mSettingViewInterface.getToolTypeAction(1);
            this.this$0.mPreCanvasMouseAction = this.this$0.mSettingViewInterface.getToolTypeAction(3);
            this.this$0.mSettingViewInterface.setToolTypeAction(2, 5);
            this.this$0.mSettingViewInterface.setToolTypeAction(1, 5);
            this.this$0.mSettingViewInterface.setToolTypeAction(3, 5);
        }
        if (this.this$0.mSpuitVisibilityListener != null) {
            this.this$0.mSpuitVisibilityListener.onVisibilityChanged(0);
        }
        this.this$0.setVisibility(8);
        this.this$0.mColorPickerSetting.show();
        this.this$0.mColorGradationPopup.dismiss();
    }
}
