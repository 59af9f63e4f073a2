/*
 * Handles a tap on a palette color item. It parses the view's tag as an integer color, reports it
 * to the option view's listener, then marks that button selected. It does nothing when no listener
 * is set.
 */
package com.samsung.android.colorpicker2;

import android.view.View;

/**
 * a click listener for color palette's color items
 *
 */
final class PaletteClickListener implements View.OnClickListener {
    final PenBeautifyOptionView palette;

    PaletteClickListener(PenBeautifyOptionView penBeautifyOptionView) {
        this.palette = penBeautifyOptionView;
    }

    @Override
    public final void onClick(View v) {
        if (palette.optionListener != null) {
            // The tag must be a decimal string; any other tag throws NumberFormatException.
            int selectedColor = Integer.parseInt((String)v.getTag());
            palette.optionListener.onColorSelected(selectedColor);
            this.palette.selectButton(selectedColor);
        }
    }
}
