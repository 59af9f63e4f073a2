/*
 * Finishes closing the pen settings layout after the fade-out. If the color picker is open, it
 * restores the tool actions that onColorPickerSpuit saved, commits any picked color and hides the
 * picker. It then hides the advanced settings of the current pen plugin when that plugin reports
 * attribute 4, and hides the layout last.
 */
package com.samsung.android.sdk.pen.settingui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

class SpenSettingPenLayoutCloseFadeOutListener extends AnimatorListenerAdapter {
    final SpenSettingPenLayoutCloseButtonListener closeListener;

    SpenSettingPenLayoutCloseFadeOutListener(SpenSettingPenLayoutCloseButtonListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Reaches the layout through the close-button listener that created this adapter, so both
     * share one layout instance.
     */
    public void onAnimationEnd(Animator animator) {
        // A visibility of 0 (View.VISIBLE) means the picker is showing; otherwise the tool-action
        // and color steps are skipped.
        if (this.closeListener.penLayout.mColorPickerSetting.getColorPickerSettingVisible() == 0) {
            if (this.closeListener.penLayout.mSettingViewInterface != null) {
                // Puts back the pen, finger and mouse actions that onColorPickerSpuit saved before
                // it switched all three to action 5.
                this.closeListener.penLayout.mSettingViewInterface.setToolTypeAction(2, this.closeListener.penLayout.mPreCanvasPenAction);
                this.closeListener.penLayout.mSettingViewInterface.setToolTypeAction(1, this.closeListener.penLayout.mPreCanvasFingerAction);
                this.closeListener.penLayout.mSettingViewInterface.setToolTypeAction(3, this.closeListener.penLayout.mPreCanvasMouseAction);
            }
            // A picked color of 0 counts as no pick, so the current pen color is kept as it is.
            if (this.closeListener.penLayout.mColorPickerSetting.getColorPickerCurrentColor() != 0) {
                this.closeListener.penLayout.mSettingInfo.color = this.closeListener.penLayout.mColorPickerSetting.getColorPickerCurrentColor();
                if (this.closeListener.penLayout.mSettingViewPenInterface != null) {
                    SpenSettingPenInfo info = this.closeListener.penLayout.mSettingViewPenInterface.getPenSettingInfo();
                    if (info != null) {
                        info.color = this.closeListener.penLayout.mColorPickerSetting.getColorPickerCurrentColor();
                        this.closeListener.penLayout.mSettingViewPenInterface.setPenSettingInfo(info);
                    }
                }
                // The picked color goes to mSettingInfo, the interface's info and the palette
                // view, so all three agree.
                this.closeListener.penLayout.mColorPaletteView.setColor(this.closeListener.penLayout.mColorPickerSetting.getColorPickerCurrentColor());
            }
            this.closeListener.penLayout.isColorPickerTool = false;
            this.closeListener.penLayout.mColorPickerSetting.hide();
            // The spuit listener gets 8 (View.GONE), which mirrors the 0 sent when the spuit was
            // opened.
            if (this.closeListener.penLayout.mSpuitVisibilityListener != null) {
                this.closeListener.penLayout.mSpuitVisibilityListener.onVisibilityChanged(8);
            }
        }
        // mPenNameIndex must be a valid index into mPenPluginInfoList or get throws. A null plugin
        // object skips the advanced-setting step.
        if (((SpenPenPluginInfo) this.closeListener.penLayout.mPenPluginInfoList.get(this.closeListener.penLayout.mPenNameIndex)).getPenPluginObject() != null) {
            if (((SpenPenPluginInfo) this.closeListener.penLayout.mPenPluginInfoList.get(this.closeListener.penLayout.mPenNameIndex)).getPenPluginObject().getPenAttribute(4)) {
                ((SpenPenPluginInfo) this.closeListener.penLayout.mPenPluginInfoList.get(this.closeListener.penLayout.mPenNameIndex)).getPenPluginObject().hideAdvancedSetting();
            }
        }
        // The layout is set to GONE only after the picker and advanced settings are handled.
        this.closeListener.penLayout.setVisibility(8);
    }
}
