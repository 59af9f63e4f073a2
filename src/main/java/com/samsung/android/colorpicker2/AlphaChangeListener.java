/*
 * Reacts to the opacity slider by turning its position into an 8-bit alpha. That alpha is folded
 * into the current pen color, and the color is pushed to the preview, the size slider, the
 * settings view and the pen plugin. lastAlpha makes a repeated notification for the same position
 * a no-op.
 */
package com.samsung.android.colorpicker2;

import android.view.View;

final class AlphaChangeListener implements PenSettingCallback {
    final PenSettingLayout owner;
    /**
     * Last handled slider position; it starts at -1 so the first notification is always processed.
     */
    int lastAlpha = -1;

    AlphaChangeListener(PenSettingLayout ps) {
        owner = ps;
    }

    @Override
    public final void onValueChanged(int numColumns, boolean fromUser, int minWidthIndex) {
        int penStyleListType = owner.penDataLoader.indexOfClassPath(owner.currentPenInfo.name);
        if (penStyleListType != -1 && owner.penDataList.get(penStyleListType).getPenInterface() != null && lastAlpha != numColumns) {
            // Layout requests are held back while the user drags, except for the magic pen;
            // onTrackingStopped clears the flag again.
            owner.ignoreRequestLayout = fromUser;
            if (owner.currentPenInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
                owner.ignoreRequestLayout = false;
            }
            if (owner.magicPenPanel.getVisibility() == View.VISIBLE) {
                owner.magicPenPanel.setAlpha((float) numColumns / 100f);
            }
            lastAlpha = numColumns;
            if (owner.penSettingView != null) {
                if (owner.penDataList.get(penStyleListType).getPenInterface().getPenAttribute(1)) {
                    // Position to alpha: 50 gives round(50*255/99) = round(128.8) = 129, 99 gives
                    // 255, and 0 gives 0, which the next line raises to 1.
                    owner.alpha = Math.round((float) numColumns * 255F / 99f);
                    owner.alpha = Math.max(owner.alpha, 1);
                    // Pencil2 always uses alpha 160 whatever the slider says; 0xA0 below is the
                    // same value placed in the top byte.
                    if (owner.currentPenInfo.name.contains("Pencil2")) {
                        owner.alpha = 160;
                    }
                    owner.penPreview.setPenAlpha(owner.alpha);
                    owner.penPreview.invalidate();
                    if (owner.currentPenInfo.name.contains("Pencil2")) {
                        owner.currentPenInfo.color = 0xFFFFFF & owner.currentPenInfo.color | 0xA0000000;
                    } else {
                        // The alpha replaces the top byte and the RGB bits are kept: alpha 129
                        // (0x81) with 0xFF3366CC yields 0x813366CC.
                        owner.currentPenInfo.color = ((owner.alpha << 24) & 0xFF000000) | (0xFFFFFF & owner.currentPenInfo.color);
                    }
                    owner.penSizeSlider.setPenColor(owner.currentPenInfo.color);
                }
                if (owner.viewMode != 12) {
                    owner.penSettingView.setPenSettingInfo(owner.currentPenInfo);
                }
                owner.penDataList.get(penStyleListType).getPenInterface().setColor(owner.currentPenInfo.color);
            }
            // In magic pen mode the size slider's color is reset to 0 after the update.
            if (owner.magicPenMode && owner.penSizeSlider != null) {
                owner.penSizeSlider.setPenColor(0);
            }
        }
    }

    @Override
    public final void onSeekStateChanged(boolean fromUser, int id) {
    }

    @Override
    public final void onTrackingStopped() {
        owner.ignoreRequestLayout = false;
    }
}
