/*
 * Moves the palette from page 1 back to page 0. It enables and undims the right arrow, disables
 * the left arrow and clears its hover state, then repaints through updateSwatches.
 */
package com.samsung.android.colorpicker2;

import android.graphics.PorterDuff;
import android.view.View;

final class PreviousPageClickListener implements View.OnClickListener {
    final ColorPaletteLayout palette;

    PreviousPageClickListener(ColorPaletteLayout palette) {
        this.palette = palette;
    }

    @Override
    public final void onClick(View v) {
        // The two arrow listeners keep page at 0 or 1, so only page 1 gets past this test.
        if (palette.page > 0) {
            if (palette.page == 1) {
                palette.rightArrowButton.setEnabled(true);
                palette.rightArrowIcon.setColorFilter(-7829368, PorterDuff.Mode.SRC_ATOP);
            }

            if (palette.page == 1) {
                palette.leftArrowButton.setEnabled(false);
                palette.leftArrowButton.setHovered(false);
                palette.leftArrowIcon.setColorFilter(1300793480, PorterDuff.Mode.SRC_ATOP);
            }

            palette.page--;
            palette.updateSwatches();
        }
    }
}
