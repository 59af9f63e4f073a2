/*
 * Touch listener that reports every touch event as handled, so touches on the picker panel do not
 * fall through to views behind it.
 */
package com.samsung.android.colorpicker2;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {

    final ColorPickerLayout owner;

    ConsumeTouchListener(ColorPickerLayout owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // consume touch event
        return true;
    }

}
