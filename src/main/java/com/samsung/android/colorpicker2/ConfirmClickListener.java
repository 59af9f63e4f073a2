/*
 * Confirms the dialog: the listener, if set, receives selectedColor, then recent colors are saved,
 * the confirmed flag is set, and the dialog is dismissed and released.
 */
package com.samsung.android.colorpicker2;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
    final ColorGradationDialog owner;

    ConfirmClickListener(ColorGradationDialog sgcpd) {
        owner = sgcpd;
    }

    @Override
    public final void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onValueChanged(owner.selectedColor);
        }

        owner.saveRecentColors();
        owner.colorConfirmed = true;
        owner.dismiss();
        owner.release();
    }
}
