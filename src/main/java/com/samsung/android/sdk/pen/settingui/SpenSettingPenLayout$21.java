package com.samsung.android.sdk.pen.settingui;

import android.os.Handler;
import android.view.View;

class SpenSettingPenLayout$21 implements View.OnLayoutChangeListener {
    final /* synthetic */ SpenSettingPenLayout this$0;

    SpenSettingPenLayout$21(SpenSettingPenLayout this$0) {
        this.this$0 = this$0;
    }

    /**
     * Refreshes the movable area, then after rotation restores or reflows the position, or
     * rechecks it when bounds change while visible.
     */
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        try {
            this.this$0.mOldMovableRect.set(this.this$0.mMovableRect);
            this.this$0.mMovableRect.set(this.this$0.getMovableRect());
            int visibility = this.this$0.getVisibility();
            // While hidden, a pending rotation is carried over in mIsRotated2 until the panel is
            // shown.
            if (visibility == 8) {
                if (this.this$0.mIsRotated) {
                    this.this$0.mIsRotated = false;
                    this.this$0.mIsRotated2 = true;
                }
                return;
            }
            if (!(this.this$0.mIsRotated || !this.this$0.mIsRotated2)) {
                this.this$0.mIsRotated2 = false;
            }
            if (this.this$0.mIsRotated) {
                if (this.this$0.mNeedRotateWhenSetPosition) {
                    this.this$0.rotatePosition();
                } else {
                    // Without the rotate flag from the posted task, the last explicit position is
                    // applied again.
                    this.this$0.setPosition(this.this$0.mLastSetPosition[0], this.this$0.mLastSetPosition[1]);
                }
                this.this$0.mIsRotated = false;
                this.this$0.mIsRotated2 = true;
                this.this$0.mOldMovableRect.set(this.this$0.getMovableRect());
            } else {
                if (this.this$0.mNeedRecalculateRotate) {
                    this.this$0.checkPosition();
                }
                if ((left != oldLeft || right != oldRight || top != oldTop || bottom != oldBottom) && visibility == 0) {
                    this.this$0.checkPosition();
                }
            }
            new Handler().post(new SpenSettingPenLayout$21$1(this));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
