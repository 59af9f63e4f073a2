/*
 * Posted task that calls PenSettingLayout.setMoveableFlag on the owning layout when it runs.
 */
package com.samsung.android.colorpicker2;

final class MoveRunnable implements Runnable {
    final PenSettingLayout owner;

    MoveRunnable(PenSettingLayout layout) {
        this.owner = layout;
    }

    @Override
    public final void run() {
        PenSettingLayout.setMoveableFlag(this.owner);
    }
}
