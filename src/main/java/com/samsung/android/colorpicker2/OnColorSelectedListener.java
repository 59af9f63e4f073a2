/*
 * Callback for a chosen color value and for an open or closed toggle state.
 */
package com.samsung.android.colorpicker2;

public interface OnColorSelectedListener {
    void onColorSelected(int color);

    void onToggled(boolean open);
}
