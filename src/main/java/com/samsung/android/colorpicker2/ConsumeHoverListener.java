/*
 * Hover listener that reports every hover event as handled, so hovering over the picker panel
 * never reaches views beneath it.
 */
package com.samsung.android.colorpicker2;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeHoverListener implements View.OnHoverListener {

    final ColorPickerLayout owner;

    ConsumeHoverListener(ColorPickerLayout owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onHover(View v, MotionEvent event) {
        // consume hover event
        return true;
    }

}
