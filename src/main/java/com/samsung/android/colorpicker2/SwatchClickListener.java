/*
 * Handles a click on a palette swatch: it moves the hint view over the swatch, then updates the
 * selection and notifies the palette's listener.
 */
package com.samsung.android.colorpicker2;

import android.view.View;
import android.widget.RelativeLayout;

final class SwatchClickListener implements View.OnClickListener {
    final ColorPaletteLayout palette;

    SwatchClickListener(ColorPaletteLayout palette) {
        this.palette = palette;
    }

    @Override
    public final void onClick(View v) {
        RelativeLayout.LayoutParams olp = (RelativeLayout.LayoutParams) v.getLayoutParams();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) palette.hintView.getLayoutParams();

        lp.setMarginStart(olp.getMarginStart());
        lp.topMargin = olp.topMargin;

        palette.hintView.setVisibility(View.VISIBLE);
        palette.hintView.setLayoutParams(lp);

        // Cell 9 leaves the indicator where it is, and only cells 0 to 7 change color, label and
        // previousPage. For cells 8 and 9 the listener receives the previously held color.
        // updateDescriptions then marks the new selection for accessibility.
        for (int i = 0; i < palette.swatches.length; i++) {
            if (v.equals(palette.swatches[i])) {
                if (i != 9) {
                    palette.selectSwatch(palette.page, i);
                }

                if (i < 8) {
                    palette.previousPage = palette.page;
                    palette.color = palette.colors[palette.page][i];
                    if (palette.labels != null) {
                        palette.label = palette.labels[palette.page][i];
                    }
                }

                // fires swatch selection event
                if (palette.swatchSelectionListener != null) {
                    palette.swatchSelectionListener.onSwatchSelected(palette.color, i);
                }
                break;
            }
        }

        palette.updateDescriptions();
    }
}
