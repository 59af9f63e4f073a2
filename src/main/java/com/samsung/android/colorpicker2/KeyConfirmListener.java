/*
 * Handles Enter and D-pad center on a palette swatch the same way SwatchClickListener handles a
 * click, except that the hint view is not moved.
 */
package com.samsung.android.colorpicker2;

import android.view.KeyEvent;
import android.view.View;

final class KeyConfirmListener implements View.OnKeyListener {
    final ColorPaletteLayout palette;

    KeyConfirmListener(ColorPaletteLayout palette) {
        this.palette = palette;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down of the two confirm keys is consumed; every other key and action returns
        // false, so normal handling such as focus movement goes on.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    for (int i = 0; i < palette.swatches.length; i++) {
                        if (v.equals(palette.swatches[i])) {
                            // Cell 9 never moves the indicator, and cells 8 and 9 leave color and
                            // label alone. For those two cells the listener therefore receives the
                            // previously held color, with index 8 or 9.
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
                    return true;
            }
        }

        return false;
    }
}
