/*
 * Reacts to background opacity changes. When the background becomes non-opaque, it removes the
 * MagicPen entry from the owning layout's pen list and records that the background is transparent.
 */
package com.samsung.android.sdk.pen.settingui;

import com.samsung.android.sdk.pen.SpenSettingViewPenInterface$SpenBackgroundColorChangeListener;

class SpenSettingPenLayoutBackgroundColorChangeListener implements SpenSettingViewPenInterface$SpenBackgroundColorChangeListener {
    final SpenSettingPenLayout penLayout;

    SpenSettingPenLayoutBackgroundColorChangeListener(SpenSettingPenLayout penLayout) {
        this.penLayout = penLayout;
    }

    public void onChanged(boolean isOpaque) {
        try {
            // An opaque background is ignored, so nothing here re-adds the pen or clears
            // mBgTransparent.
            if (!isOpaque) {
                this.penLayout.removePen(this.penLayout.getPenNameIndex("com.samsung.android.sdk.pen.pen.preload.MagicPen"));
                this.penLayout.mBgTransparent = true;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
