package com.samsung.android.sdk.pen.settingui;

import android.view.View;
import android.view.animation.Animation;

class SpenSettingPenLayout$17 implements Animation.AnimationListener {
    final /* synthetic */ SpenSettingPenLayout this$0;

    SpenSettingPenLayout$17(SpenSettingPenLayout this$0) {
        this.this$0 = this$0;
    }

    public void onAnimationStart(Animation animation) {
    }

    /**
     * Selection is swapped only after the animation, and only for two valid indexes that differ.
     */
    public void onAnimationEnd(Animation animation) {
        if (this.this$0.mAnimIndex >= 0 && this.this$0.mPrevAnimIndex >= 0 && this.this$0.mAnimIndex != this.this$0.mPrevAnimIndex) {
            ((View) this.this$0.mPenTypeView.get(this.this$0.mAnimIndex)).setSelected(true);
            ((View) this.this$0.mPenTypeView.get(this.this$0.mPrevAnimIndex)).setSelected(false);
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
