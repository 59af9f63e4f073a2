/*
 * Callback that receives the chosen color and the swatch index, 0 to 9.
 */
package com.samsung.android.colorpicker2;

interface SwatchSelectionListener {
    void onSwatchSelected(int color, int position);
}
