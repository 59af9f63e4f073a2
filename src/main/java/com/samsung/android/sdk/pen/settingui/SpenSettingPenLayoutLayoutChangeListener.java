/*
 * Keeps the settings layout's position valid after its bounds change. It first shifts the current
 * movable rectangle into the old one and refreshes the current one. After a rotation it re-places
 * the layout, either by rotating its position or by reapplying the last requested position.
 * Otherwise it rechecks the position when asked to or when the visible bounds moved. It then posts
 * a relayout.
 */
package com.samsung.android.sdk.pen.settingui;

import android.os.Handler;
import android.view.View;

class SpenSettingPenLayoutLayoutChangeListener implements View.OnLayoutChangeListener {
    final SpenSettingPenLayout penLayout;

    SpenSettingPenLayoutLayoutChangeListener(SpenSettingPenLayout penLayout) {
        this.penLayout = penLayout;
    }

    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        try {
            this.penLayout.mOldMovableRect.set(this.penLayout.mMovableRect);
            this.penLayout.mMovableRect.set(this.penLayout.getMovableRect());
            int visibility = this.penLayout.getVisibility();
            // While the layout is GONE, a pending rotation only moves from mIsRotated to
            // mIsRotated2, and the method returns without posting a relayout.
            if (visibility == 8) {
                if (this.penLayout.mIsRotated) {
                    this.penLayout.mIsRotated = false;
                    this.penLayout.mIsRotated2 = true;
                }
                return;
            }
            // mIsRotated2 is cleared on the first visible pass that has no new rotation.
            if (!(this.penLayout.mIsRotated || !this.penLayout.mIsRotated2)) {
                this.penLayout.mIsRotated2 = false;
            }
            if (this.penLayout.mIsRotated) {
                // mNeedRotateWhenSetPosition is set by SpenSettingPenLayoutRotateRunnable.
                if (this.penLayout.mNeedRotateWhenSetPosition) {
                    this.penLayout.rotatePosition();
                } else {
                    this.penLayout.setPosition(this.penLayout.mLastSetPosition[0], this.penLayout.mLastSetPosition[1]);
                }
                this.penLayout.mIsRotated = false;
                this.penLayout.mIsRotated2 = true;
                // Resetting the old rectangle to the current one means the next pass does not
                // treat the rotation as a change again.
                this.penLayout.mOldMovableRect.set(this.penLayout.getMovableRect());
            } else {
                if (this.penLayout.mNeedRecalculateRotate) {
                    this.penLayout.checkPosition();
                }
                if ((left != oldLeft || right != oldRight || top != oldTop || bottom != oldBottom) && visibility == 0) {
                    this.penLayout.checkPosition();
                }
            }
            // The requestLayout is posted, so it runs after this layout callback returns instead
            // of inside it.
            new Handler().post(new SpenSettingPenLayoutLayoutChangeRelayoutRunnable(this));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
