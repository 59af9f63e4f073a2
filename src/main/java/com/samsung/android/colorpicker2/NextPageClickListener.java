/*
 * Moves the palette from page 0 to page 1. It enables and undims the left arrow, disables the
 * right arrow and clears its hover state, then repaints through updateSwatches.
 */
package com.samsung.android.colorpicker2;

import android.graphics.PorterDuff;
import android.view.View;

final class NextPageClickListener implements View.OnClickListener {
    final ColorPaletteLayout palette;

    NextPageClickListener(ColorPaletteLayout palette) {
        this.palette = palette;
    }

    @Override
    public final void onClick(View v) {
        // The two arrow listeners keep page at 0 or 1, so only page 0 gets past this test.
        if (palette.page <= 0) {
            if (palette.page == 0) {
                palette.leftArrowButton.setEnabled(true);
                palette.leftArrowIcon.setColorFilter(-7829368, PorterDuff.Mode.SRC_ATOP);
            }

            if (palette.page == 0) {
                palette.rightArrowButton.setEnabled(false);
                palette.rightArrowButton.setHovered(false);
                palette.rightArrowIcon.setColorFilter(1300793480, PorterDuff.Mode.SRC_ATOP);
            }

            palette.page++;
            palette.updateSwatches();
        }
    }
}
