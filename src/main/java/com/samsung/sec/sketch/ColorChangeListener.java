/*
 * Copies a colour picked from the canvas into the shared pen settings held by PenSettingLayout,
 * but only while the fragment's pen setting indicator exists.
 */
package com.samsung.sec.sketch;

import android.graphics.Color;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.engine.SpenColorPickerListener;
import com.samsung.sec.sketch.pen.PenSettingLayout;

final class ColorChangeListener implements SpenColorPickerListener {
    ColorChangeListener(CreateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(int param, int i2, int i3) {
        // With no indicator the picked colour is dropped and the pen settings stay as they were.
        if (fragment.penSettingIndicator != null) {
            SpenSettingPenInfo info = PenSettingLayout.getPenInfo();
            // A picked colour of 0 is replaced by a fixed RGB colour, so 0 is never stored as the
            // pen colour.
            if (param == 0) {
                param = Color.rgb(249, 248, 247);
            }
            info.color = param;
            PenSettingLayout.setPenInfo(info);
        }
    }

    private final CreateFragment fragment;
}
