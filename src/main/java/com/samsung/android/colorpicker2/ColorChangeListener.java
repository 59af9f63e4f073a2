/*
 * Applies a color chosen in the color picker to the current pen, keeping the pen's alpha when the
 * pen supports it. The result is spread to the sliders, favorite popup, preview, picker and
 * settings view. The magic pen is left untouched.
 */
package com.samsung.android.colorpicker2;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

final class ColorChangeListener implements ValueChangeListener {
    final PenSettingLayout owner;

    ColorChangeListener(PenSettingLayout ps) {
        owner = ps;
    }

    @Override
    public final void onValueChanged(int colorId) {
        if (owner.penSettingView != null) {
            int penStyleListType = owner.penDataLoader.indexOfClassPath(owner.currentPenInfo.name);
            if (penStyleListType != -1 && owner.penDataList.get(penStyleListType).getPenInterface() != null) {
                if (penStyleListType == owner.penDataLoader.indexOfClassPath("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
                    return;
                }
                SpenSettingPenInfo penSettingInfo = owner.penSettingView.getPenSettingInfo();
                if (penSettingInfo != null) {
                    owner.penAlphaSlider.setPenColor(colorId);
                    // When the plugin reports attribute 1, only the RGB of colorId is used:
                    // Pencil2 gets a fixed top byte of 0xA0, and other pens keep owner.alpha, so
                    // alpha 200 (0xC8) with 0x112233 gives 0xC8112233. Otherwise colorId is used
                    // as it is, alpha included.
                    if (owner.penDataList.get(penStyleListType).getPenInterface().getPenAttribute(1)) {
                        if (owner.currentPenInfo.name.contains("Pencil2")) {
                            penSettingInfo.color = 0xFFFFFF & colorId | 0xA0000000;
                        } else {
                            penSettingInfo.color = ((owner.alpha << 24) & 0xFF000000) | 0xFFFFFF & colorId;
                        }
                    } else {
                        penSettingInfo.color = colorId;
                    }
                    owner.currentPenInfo.color = penSettingInfo.color;
                    owner.penDataList.get(owner.selectedPenIndex).getPenInterface().setColor(penSettingInfo.color);
                    owner.favoritePopup.setColor(penSettingInfo.color);
                    PenSettingLayout.applyColorToPen(owner, penSettingInfo.color);
                    owner.penSizeSlider.setPenColor(penSettingInfo.color);
                    owner.penPreview.setPenColor(penSettingInfo.color);
                    owner.penPreview.invalidate();
                    owner.colorPicker.setColor2(penSettingInfo.color);
                    // In viewMode 12 the settings view is not updated, although the local views
                    // above still are.
                    if (owner.viewMode != 12) {
                        owner.penSettingView.setPenSettingInfo(owner.currentPenInfo);
                    }
                    owner.updateContentDescription();
                }
            }
        }
    }
}
