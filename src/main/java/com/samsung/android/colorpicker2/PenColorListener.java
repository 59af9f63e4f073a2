/*
 * Handles a tap in the pen color swatch area. Swatch type 8 opens the color dialog, type 9
 * switches to favorite mode and shows the favorite popup, and any other type applies colorId to
 * the current pen with the same alpha rule as the color picker. Nothing happens unless the pen
 * found by name is also the selected pen and has a plugin interface, and the magic pen exits
 * early.
 */
package com.samsung.android.colorpicker2;

import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

final class PenColorListener implements SwatchSelectionListener {
    final PenSettingLayout owner;

    PenColorListener(PenSettingLayout ps) {
        owner = ps;
    }

    @Override
    public final void onSwatchSelected(int colorId, int someType) {
        int penStyleListType = owner.penDataLoader.indexOfClassPath(owner.currentPenInfo.name);

        // If the pen's name resolves to an index other than selectedPenIndex, the event is
        // ignored.
        if (penStyleListType != -1 && owner.selectedPenIndex == penStyleListType) {
            PenPluginEntry currentPenData = owner.penDataList.get(penStyleListType);

            if (currentPenData.getPenInterface() != null) {
                SpenSettingPenInfo penSettingInfo = null;

                if (penStyleListType == owner.penDataLoader.indexOfClassPath("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
                    // The magic pen returns before the shared tail, so the layout flag and the
                    // content description stay as they were.
                    return;
                } else {
                    if (someType == 8) {
                        PenSettingLayout.showPenColorDialog(owner);
                    } else if (someType == 9) {
                        // Favorite mode starts only when the size is ready and the layout is
                        // visible.
                        if (owner.sizeReady && owner.getVisibility() == View.VISIBLE) {
                            owner.isFavoriteMode = true;
                            if (owner.settingView != null) {
                                // The three tool type actions are kept in savedToolAction1 to 3
                                // before each one is set to 5.
                                owner.savedToolAction2 = owner.settingView.getToolTypeAction(2);
                                owner.savedToolAction1 = owner.settingView.getToolTypeAction(1);
                                owner.savedToolAction3 = owner.settingView.getToolTypeAction(3);
                                owner.settingView.setToolTypeAction(2, 5);
                                owner.settingView.setToolTypeAction(1, 5);
                                owner.settingView.setToolTypeAction(3, 5);
                            }
                            if (owner.penColorListener != null) {
                                InfoCallback callback = owner.penColorListener;
                            }
                            // The layout hides itself before the favorite popup shows, and the
                            // popup is seeded with the settings view's current color when one is
                            // available.
                            owner.setVisibility(View.GONE);
                            penSettingInfo = owner.penSettingView.getPenSettingInfo();
                            if (penSettingInfo != null) {
                                owner.favoritePopup.setColor(penSettingInfo.color);
                            }
                            owner.favoritePopup.show();
                        }
                    } else {
                        owner.penAlphaSlider.setPenColor(colorId);
                        PenSettingLayout.applyColorToPen(owner, colorId);
                        if (owner.penSettingView != null) {
                            penSettingInfo = owner.penSettingView.getPenSettingInfo();
                            if (penSettingInfo != null) {
                                // With attribute 1, Pencil2 gets a top byte of 0xA0 and other pens
                                // put owner.alpha over colorId's RGB; without it colorId is used
                                // as it is.
                                if (currentPenData.getPenInterface().getPenAttribute(1)) {
                                    if (owner.currentPenInfo.name.contains("Pencil2")) {
                                        penSettingInfo.color = 0xFFFFFF & colorId | 0xA0000000;
                                    } else {
                                        penSettingInfo.color = ((owner.alpha << 24) & 0xFF000000) | 0xFFFFFF & colorId;
                                    }
                                } else {
                                    penSettingInfo.color = colorId;
                                }
                                owner.currentPenInfo.color = penSettingInfo.color;
                                owner.penPreview.setPenColor(penSettingInfo.color);
                                owner.penPreview.invalidate();
                                owner.penSizeSlider.setPenColor(penSettingInfo.color);
                                currentPenData.getPenInterface().setColor(penSettingInfo.color);
                                owner.favoritePopup.setColor(penSettingInfo.color);
                                if (owner.viewMode != 12) {
                                    owner.penSettingView.setPenSettingInfo(owner.currentPenInfo);
                                }
                            }
                        }
                    }
                }
                // Runs after every branch except the magic pen return, clearing any drag-time
                // layout hold before layout is requested.
                owner.ignoreRequestLayout = false;
                owner.updateContentDescription();
                owner.requestLayout();
            }
        }
    }
}
