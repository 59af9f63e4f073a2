/*
 * Receives a pen plugin's advanced-setting string, stores it in the settings view's pen info and
 * redraws the preview. Without a penSettingView the call does nothing; a null pen info skips the
 * write-back but the preview still repaints.
 */
package com.samsung.android.colorpicker2;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface;

final class AdvancedSettingListener implements SpenPenInterface.ChangeListener {
    final PenSettingLayout owner;

    AdvancedSettingListener(PenSettingLayout ps) {
        owner = ps;
    }

    @Override
    public final void onChanged(String penSetting) {
        if (owner.penSettingView != null) {
            SpenSettingPenInfo ssettingPenInfo = owner.penSettingView.getPenSettingInfo();

            if (ssettingPenInfo != null) {
                ssettingPenInfo.advancedSetting = penSetting;
                owner.penSettingView.setPenSettingInfo(ssettingPenInfo);
            }
            owner.penPreview.invalidate();
        }
    }
}
