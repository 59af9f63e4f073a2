/*
 * Runnable posted by the layout-change listener that asks the settings layout to lay out again
 * once the current layout pass has finished.
 */
package com.samsung.android.sdk.pen.settingui;

class SpenSettingPenLayoutLayoutChangeRelayoutRunnable implements Runnable {
    final SpenSettingPenLayoutLayoutChangeListener layoutChangeListener;

    SpenSettingPenLayoutLayoutChangeRelayoutRunnable(SpenSettingPenLayoutLayoutChangeListener layoutChangeListener) {
        this.layoutChangeListener = layoutChangeListener;
    }

    public void run() {
        this.layoutChangeListener.penLayout.requestLayout();
    }
}
