/*
 * Hover listener that reports every hover event as handled, so no later hover handling for that
 * view runs.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;

class SpenSettingPenLayoutConsumedHoverListener implements View.OnHoverListener {
    final SpenSettingPenLayout penLayout;

    SpenSettingPenLayoutConsumedHoverListener(SpenSettingPenLayout penLayout) {
        this.penLayout = penLayout;
    }

    public boolean onHover(View v, MotionEvent event) {
        return true;
    }
}
