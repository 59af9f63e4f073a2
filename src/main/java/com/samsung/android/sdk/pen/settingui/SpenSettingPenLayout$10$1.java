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
        if (this.this$1.penLayout.mColorPickerSetting.getColorPickerSettingVisible() == 0) {
            if (this.this$1.penLayout.mSettingViewInterface != null) {
                // Puts back the actions saved for tool types 2, 1 and 3 before they were all
                // switched to action 5.
                this.this$1.penLayout.mSettingViewInterface.setToolTypeAction(2, this.this$1.penLayout.mPreCanvasPenAction);
                this.this$1.penLayout.mSettingViewInterface.setToolTypeAction(1, this.this$1.penLayout.mPreCanvasFingerAction);
                this.this$1.penLayout.mSettingViewInterface.setToolTypeAction(3, this.this$1.penLayout.mPreCanvasMouseAction);
            }
            // A picked colour of 0 is treated as no pick, so the current colour is kept.
            if (this.this$1.penLayout.mColorPickerSetting.getColorPickerCurrentColor() != 0) {
                this.this$1.penLayout.mSettingInfo.color = this.this$1.penLayout.mColorPickerSetting.getColorPickerCurrentColor();
                if (this.this$1.penLayout.mSettingViewPenInterface != null) {
                    SpenSettingPenInfo info = this.this$1.penLayout.mSettingViewPenInterface.getPenSettingInfo();
                    if (info != null) {
                        info.color = this.this$1.penLayout.mColorPickerSetting.getColorPickerCurrentColor();
                        this.this$1.penLayout.mSettingViewPenInterface.setPenSettingInfo(info);
                    }
                }
                this.this$1.penLayout.mColorPaletteView.setColor(this.this$1.penLayout.mColorPickerSetting.getColorPickerCurrentColor());
            }
            // Flag and spuit listener are reset even when no colour was picked, so the picker
            // never stays half active.
            this.this$1.penLayout.isColorPickerTool = false;
            this.this$1.penLayout.mColorPickerSetting.hide();
            if (this.this$1.penLayout.mSpuitVisibilityListener != null) {
                this.this$1.penLayout.mSpuitVisibilityListener.onVisibilityChanged(8);
            }
        }
        // Only pens whose attribute 4 is set have an advanced setting panel to hide.
        if (((SpenPenPluginInfo) this.this$1.penLayout.mPenPluginInfoList.get(this.this$1.penLayout.mPenNameIndex)).getPenPluginObject() != null) {
            if (((SpenPenPluginInfo) this.this$1.penLayout.mPenPluginInfoList.get(this.this$1.penLayout.mPenNameIndex)).getPenPluginObject().getPenAttribute(4)) {
                ((SpenPenPluginInfo) this.this$1.penLayout.mPenPluginInfoList.get(this.this$1.penLayout.mPenNameIndex)).getPenPluginObject().hideAdvancedSetting();
            }
        }
        // The layout is hidden last, after the picker and plugin state are settled.
        this.this$1.penLayout.setVisibility(8);
    }
}
