package com.samsung.android.sdk.pen.engine;

/**
 * Callback interface; implementers receive the picked color with the x, y coordinates.
 */
public interface SpenColorPickerListener {
    // Called when the color, to be used, is changed.
    void onChanged(int pickedColor, int x, int y);
}
