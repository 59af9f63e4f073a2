/*
 * Consumes every hover event on the views it is attached to by returning true, so their default
 * hover handling does not run.
 */
package com.samsung.android.colorpicker2;

import android.view.MotionEvent;
import android.view.View;

final class HoverListener implements View.OnHoverListener {
    final PenSettingLayout owner;

    HoverListener(PenSettingLayout ps) {
        owner = ps;
    }

    @Override
    public final boolean onHover(View v, MotionEvent event) {
        return true;
    }
}
