/*
 * Makes the layout's close button focusable and moves focus to it, or does nothing if the button
 * is null.
 */
package com.samsung.android.sdk.pen.settingui;

class SpenSettingPenLayoutCloseButtonFocusRunnable implements Runnable {
    final SpenSettingPenLayout penLayout;

    SpenSettingPenLayoutCloseButtonFocusRunnable(SpenSettingPenLayout penLayout) {
        this.penLayout = penLayout;
    }

    public void run() {
        if (this.penLayout.mCloseButton != null) {
            // Focusable is set first because requestFocus does not give focus to a view that is
            // not focusable.
            this.penLayout.mCloseButton.setFocusable(true);
            this.penLayout.mCloseButton.requestFocus();
        }
    }
}
