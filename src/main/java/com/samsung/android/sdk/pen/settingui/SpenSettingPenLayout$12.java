package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;

class SpenSettingPenLayout$12 implements View.OnHoverListener {
    final SpenSettingPenLayout penLayout;

    SpenSettingPenLayout$12(SpenSettingPenLayout penLayout) {
        this.penLayout = penLayout;
    }

    /**
     * Consumes hover events so they never reach views behind this panel.
     */
    public boolean onHover(View v, MotionEvent event) {
        return true;
    }
}
