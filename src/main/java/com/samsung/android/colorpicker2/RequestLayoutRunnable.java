/*
 * Posted task that requests a new layout of the layout owned by the given layout-change listener.
 */
package com.samsung.android.colorpicker2;

final class RequestLayoutRunnable implements Runnable {
    final LayoutChangeListener owner;

    RequestLayoutRunnable(LayoutChangeListener listener) {
        this.owner = listener;
    }

    @Override
    public final void run() {
        this.owner.owner.requestLayout();
    }
}
