package com.samsung.android.sdk.pen.settingui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

class SpenSettingPenLayout$10$1 extends AnimatorListenerAdapter {
    final /* synthetic */ SpenSettingPenLayout$10 this$1;

    SpenSettingPenLayout$10$1(SpenSettingPenLayout$10 this$1) {
        this.this$1 = this$1;
    }

    /**
     * Runs after the 150 ms fade-out; when the colour picker is still visible, it restores the
     * saved tool actions and commits the picked colour first.
     */
    public void onAnimationEnd(Animator animator) {
        if (this.this$1.this$0.mColorPickerSetting.getColorPickerSettingVisible() == 0) {
            if (this.this$1.this$0.mSettingViewInterface != null) {
                // Puts back the actions saved for tool types 2, 1 and 3 before they were all
                // switched to action 5.
                this.this$1.this$0.mSettingViewInterface.setToolTypeAction(2, this.this$1.this$0.mPreCanvasPenAction);
                this.this$1.this$0.mSettingViewInterface.setToolTypeAction(1, this.this$1.this$0.mPreCanvasFingerAction);
                this.this$1.this$0.mSettingViewInterface.setToolTypeAction(3, this.this$1.this$0.mPreCanvasMouseAction);
            }
            // A picked colour of 0 is treated as no pick, so the current colour is kept.
            if (this.this$1.this$0.mColorPickerSetting.getColorPickerCurrentColor() != 0) {
                this.this$1.this$0.mSettingInfo.color = this.this$1.this$0.mColorPickerSetting.getColorPickerCurrentColor();
                if (this.this$1.this$0.mSettingViewPenInterface != null) {
                    SpenSettingPenInfo info = this.this$1.this$0.mSettingViewPenInterface.getPenSettingInfo();
                    if (info != null) {
                        info.color = this.this$1.this$0.mColorPickerSetting.getColorPickerCurrentColor();
                        this.this$1.this$0.mSettingViewPenInterface.setPenSettingInfo(info);
                    }
                }
                this.this$1.this$0.mColorPaletteView.setColor(this.this$1.this$0.mColorPickerSetting.getColorPickerCurrentColor());
            }
            // Flag and spuit listener are reset even when no colour was picked, so the picker
            // never stays half active.
            this.this$1.this$0.isColorPickerTool = false;
            this.this$1.this$0.mColorPickerSetting.hide();
            if (this.this$1.this$0.mSpuitVisibilityListener != null) {
                this.this$1.this$0.mSpuitVisibilityListener.onVisibilityChanged(8);
            }
        }
        // Only pens whose attribute 4 is set have an advanced setting panel to hide.
        if (((SpenPenPluginInfo) this.this$1.this$0.mPenPluginInfoList.get(this.this$1.this$0.mPenNameIndex)).getPenPluginObject() != null) {
            if (((SpenPenPluginInfo) this.this$1.this$0.mPenPluginInfoList.get(this.this$1.this$0.mPenNameIndex)).getPenPluginObject().getPenAttribute(4)) {
                ((SpenPenPluginInfo) this.this$1.this$0.mPenPluginInfoList.get(this.this$1.this$0.mPenNameIndex)).getPenPluginObject().hideAdvancedSetting();
            }
        }
        // The layout is hidden last, after the picker and plugin state are settled.
        this.this$1.this$0.setVisibility(8);
    }
}
