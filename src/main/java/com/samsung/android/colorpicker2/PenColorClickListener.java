/*
 * Applies the current pen color and closes the favorite popup. Without a pen change in progress,
 * the color stored in the pen setting view is copied into the current pen info and the preview,
 * then written back. During a pen change, the parent is moved to zero margins and the favorite
 * position is recomputed instead. Either way, the current color then goes to the alpha slider, the
 * pen, the size slider and the color picker. The saved tool-type actions are restored, favorite
 * mode ends and the layout is made visible.
 */
package com.samsung.android.colorpicker2;

import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

final class PenColorClickListener implements View.OnClickListener {
    final PenSettingLayout owner;

    PenColorClickListener(PenSettingLayout layout) {
        this.owner = layout;
    }

    @Override
    public final void onClick(View view) {
        if (!this.owner.isPenChanging) {
            if (this.owner.penSettingView != null) {
                SpenSettingPenInfo savedInfo = this.owner.penSettingView.getPenSettingInfo();
                if (savedInfo != null) {
                    this.owner.currentPenInfo.color = savedInfo.color;
                    this.owner.penPreview.setPenColor(savedInfo.color);
                    this.owner.penPreview.invalidate();
                    this.owner.penSettingView.setPenSettingInfo(savedInfo);
                }
            }
        } else {
            // The parent's layout params are cached on the owner and set to the top-left corner
            // before updateFavoritePosition runs.
            this.owner.parentLayoutParams = (ViewGroup.MarginLayoutParams) ((ViewGroup) this.owner.getParent()).getLayoutParams();
            this.owner.parentLayoutParams.leftMargin = 0;
            this.owner.parentLayoutParams.topMargin = 0;
            ((ViewGroup) this.owner.getParent()).setLayoutParams(this.owner.parentLayoutParams);
            this.owner.updateFavoritePosition();
        }
        this.owner.penAlphaSlider.setPenColor(this.owner.currentPenInfo.color);
        PenSettingLayout.applyColorToPen(this.owner, this.owner.currentPenInfo.color);
        this.owner.penSizeSlider.setPenColor(this.owner.currentPenInfo.color);
        this.owner.colorPicker.setColor2(this.owner.currentPenInfo.color);
        this.owner.colorPicker.invalidate();
        if (this.owner.settingView != null) {
            this.owner.settingView.setToolTypeAction(2, this.owner.savedToolAction2);
            this.owner.settingView.setToolTypeAction(1, this.owner.savedToolAction1);
            this.owner.settingView.setToolTypeAction(3, this.owner.savedToolAction3);
        }
        this.owner.isFavoriteMode = false;
        this.owner.favoritePopup.hide();
        if (this.owner.penColorListener != null) {
            InfoCallback colorListener = this.owner.penColorListener;
        }
        this.owner.setVisibility(View.VISIBLE);
    }
}
