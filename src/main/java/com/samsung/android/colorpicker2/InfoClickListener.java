/*
 * Click handler for the pen setting layout; it reads the layout's settings listener and current
 * pen info when a listener is set, and does nothing otherwise.
 */
package com.samsung.android.colorpicker2;

import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

final class InfoClickListener implements View.OnClickListener {
    final PenSettingLayout owner;

    InfoClickListener(PenSettingLayout ps) {
        owner = ps;
    }

    @Override
    public final void onClick(View v) {
        if (owner.penSettingsListener != null) {
            PenSettingCallback2 callback = owner.penSettingsListener;
            SpenSettingPenInfo info = owner.currentPenInfo;
        }

    }
}
