/*
 * Touch listener for the horizontal pen-type scroller. When that view can scroll, it stops the
 * scroller's parent from intercepting the gesture. It always returns false, so the scroller still
 * handles the touch itself.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;

class SpenSettingPenLayoutHorizontalScrollTouchListener implements View.OnTouchListener {
    final SpenSettingPenLayout penLayout;

    SpenSettingPenLayoutHorizontalScrollTouchListener(SpenSettingPenLayout penLayout) {
        this.penLayout = penLayout;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (!(this.penLayout.mHhorizontalView == null || !this.penLayout.isScrollable(this.penLayout.mHhorizontalView))) {
            this.penLayout.mHhorizontalView.getParent().requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }
}
