/*
 * Drives the value channel of the dialog's HSV color from a seek bar and shows the resulting color
 * in the selected-color swatch.
 */
package com.samsung.android.colorpicker2;

import android.graphics.Color;
import android.widget.SeekBar;

final class HsvSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ColorGradationDialog owner;

    HsvSeekBarListener(ColorGradationDialog sgcpd) {
        owner = sgcpd;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int newAlpha, boolean minAttr) {
        // The progress is divided by 255, so 255 gives 1.0 and 128 about 0.5, while hue and
        // saturation stay as they are.
        owner.hsvValues[2] = (float) newAlpha / 255.f;
        owner.selectedColor = Color.HSVToColor(owner.hsvValues);
        owner.selectedColorView.setBackgroundColor(owner.selectedColor);
        owner.selectedColorView.invalidate();
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
