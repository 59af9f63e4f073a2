/*
 * Holds a text label and a drawable: getIcon returns the label string, getLabel returns the
 * drawable, and clear drops both.
 */
package com.samsung.android.colorpicker2;

import android.graphics.drawable.Drawable;

final class ButtonIconHolder {

    private String label;
    private Drawable icon;

    final String getIcon() {
        return label;
    }

    final Drawable getLabel() {
        return icon;
    }

    final void clear() {
        label = null;
        icon = null;
    }
}
