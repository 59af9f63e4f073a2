/*
 * Finishes closing the layout once its root has faded out. If the favorite popup's picker root is
 * visible, it restores the saved tool-type actions. It then copies the popup color into the pen,
 * ends favorite mode and hides the popup. In every case the whole layout is then set to GONE.
 */
package com.samsung.android.colorpicker2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

final class FadeOutAnimatorListener extends AnimatorListenerAdapter {
    final View clickedView;
    final FadeOutClickListener clickListener;

    FadeOutAnimatorListener(FadeOutClickListener clickListener, View view) {
        this.clickListener = clickListener;
        this.clickedView = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (this.clickListener.owner.favoritePopup.pickerRoot.getVisibility() == View.VISIBLE) {
            if (this.clickListener.owner.settingView != null) {
                // Restores the tool-type actions saved in the owner for types 2, 1 and 3.
                this.clickListener.owner.settingView.setToolTypeAction(2, this.clickListener.owner.savedToolAction2);
                this.clickListener.owner.settingView.setToolTypeAction(1, this.clickListener.owner.savedToolAction1);
                this.clickListener.owner.settingView.setToolTypeAction(3, this.clickListener.owner.savedToolAction3);
            }
            // A popup color of 0, or a pen change in progress, skips the whole copy, so the
            // current pen keeps its color.
            if (!(this.clickListener.owner.favoritePopup.getColor() == 0 || this.clickListener.owner.isPenChanging)) {
                this.clickListener.owner.penPreview.setPenColor(this.clickListener.owner.favoritePopup.getColor());
                this.clickListener.owner.penPreview.invalidate();
                // The color goes to the preview, the current pen info, the pen setting view and
                // the color picker, so they all agree.
                this.clickListener.owner.currentPenInfo.color = this.clickListener.owner.favoritePopup.getColor();
                if (this.clickListener.owner.penSettingView != null) {
                    // The info is read, only its color is changed and it is written back, so its
                    // other pen settings are kept. A null info skips the write.
                    SpenSettingPenInfo info = this.clickListener.owner.penSettingView.getPenSettingInfo();
                    if (info != null) {
                        info.color = this.clickListener.owner.favoritePopup.getColor();
                        this.clickListener.owner.penSettingView.setPenSettingInfo(info);
                    }
                }
                this.clickListener.owner.colorPicker.setColor2(this.clickListener.owner.favoritePopup.getColor());
            }
            this.clickListener.owner.isFavoriteMode = false;
            this.clickListener.owner.favoritePopup.hide();
            if (this.clickListener.owner.penColorListener != null) {
                InfoCallback colorListener = this.clickListener.owner.penColorListener;
            }
        }
        if (this.clickedView.equals(this.clickListener.owner.tabText1) && this.clickListener.owner.penSelectionListener != null) {
            ViewEventCallback selectionListener = this.clickListener.owner.penSelectionListener;
        }
        this.clickListener.owner.setVisibility(View.GONE);
    }
}
