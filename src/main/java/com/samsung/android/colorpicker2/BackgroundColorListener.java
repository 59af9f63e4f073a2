/*
 * Removes the magic pen from the pen list when the background-color option is switched off, then
 * sets the layout's restore flag; switching the option on does nothing.
 */
package com.samsung.android.colorpicker2;

import com.samsung.android.sdk.pen.SpenSettingViewPenInterface;

final class BackgroundColorListener implements SpenSettingViewPenInterface.SpenBackgroundColorChangeListener {
    final PenSettingLayout owner;

    BackgroundColorListener(PenSettingLayout ps) {
        owner = ps;
    }

    @Override
    public final void onChanged(boolean checked) {
        if (!checked) {
            try {
                int index = PenSettingLayout.findPenIndexOf(owner, "com.samsung.android.sdk.pen.pen.preload.MagicPen");
                owner.removePen(index);
                PenSettingLayout.setRestoreFlag(owner);
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }
        }
    }
}
