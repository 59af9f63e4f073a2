/*
 * Re-enables the owner's automatic repositioning; moveTo posts it one second after each move.
 */
package com.samsung.android.colorpicker2;

final class AutoPositionRunnable implements Runnable {

    final ColorPickerLayout owner;

    AutoPositionRunnable(ColorPickerLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.autoPositionEnabled = true;
    }
}
