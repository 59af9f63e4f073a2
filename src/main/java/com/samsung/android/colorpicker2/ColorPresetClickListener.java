/*
 * Loads one of six recent colors into the gradation dialog when its swatch is clicked.
 */
package com.samsung.android.colorpicker2;

import android.view.View;

final class ColorPresetClickListener implements View.OnClickListener {
    final ColorGradationDialog owner;

    ColorPresetClickListener(ColorGradationDialog sgcpd) {
        owner = sgcpd;
    }

    @Override
    public final void onClick(View v) {
        // Only six views are compared; a view not among them leaves the selection unchanged.
        for (int index = 0; index < 6; index++) {
            if (v.equals(owner.recentColorViews[index])) {
                owner.updateColor(owner.recentColors[index]);
                owner.selectedColorView.setBackgroundColor(owner.recentColors[index]);
                owner.selectedColor = owner.recentColors[index];
                break;
            }
        }

    }
}
