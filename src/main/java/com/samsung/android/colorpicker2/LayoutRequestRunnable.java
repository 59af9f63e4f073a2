/*
 * Wraps owner.requestLayout() in a Runnable so the call can be posted or run later.
 */
package com.samsung.android.colorpicker2;

final class LayoutRequestRunnable implements Runnable {
    final PenSettingLayout owner;

    LayoutRequestRunnable(PenSettingLayout ps) {
        owner = ps;
    }

    @Override
    public final void run() {
        owner.requestLayout();
    }
}
