/*
 * Handles the advanced brush preset selector and the Beautify/ChineseBrush toggle of the pen
 * setting layout. A preset choice is recorded and applied, while the toggle swaps the selected pen
 * between the two brush plugins and rebuilds the pen UI.
 */
package com.samsung.android.colorpicker2;

final class BrushSwitchListener implements OnColorSelectedListener {
    final PenSettingLayout owner;

    BrushSwitchListener(PenSettingLayout ps) {
        owner = ps;
    }

    @Override
    public final void onColorSelected(int colorId) {
        // In viewMode 12 the choice is only held as pending; otherwise it becomes the selected
        // preset, and applyAdvancedPreset runs in both cases.
        if (owner.viewMode == 12) {
            owner.pendingAdvancedIndex = colorId;
        } else {
            owner.selectedAdvancedIndex = colorId;
        }
        PenSettingLayout.applyAdvancedPreset(owner, colorId);
    }

    @Override
    public final void onToggled(boolean checked) {
        PenSettingLayout.showPenSelector(owner);

        if (PenSettingLayout.isChineseBrushPen(owner.currentPenInfo.name) || PenSettingLayout.isBeautifyPenName(owner.currentPenInfo.name)) {
            // The outgoing pen receives the current color before the index changes, so both
            // brushes share it.
            owner.penDataList.get(owner.selectedPenIndex).getPenInterface().setColor(owner.currentPenInfo.color);

            if (checked) {
                owner.selectedPenIndex = owner.penDataLoader.indexOfClassPath("com.samsung.android.sdk.pen.pen.preload.Beautify");
            } else {
                owner.selectedPenIndex = owner.penDataLoader.indexOfClassPath("com.samsung.android.sdk.pen.pen.preload.ChineseBrush");
                // Switching to ChineseBrush also drops any pending preset.
                owner.pendingAdvancedIndex = -1;
            }

            // The name must follow the new index before updatePenUi, which is called with the
            // name.
            owner.currentPenInfo.name = owner.penDataList.get(owner.selectedPenIndex).getClassPath();
            owner.ignoreRequestLayout = false;
            PenSettingLayout.updateToggle(owner, true);
            PenSettingLayout.applyBeautifyState(owner, checked);
            owner.updatePenUi(owner.currentPenInfo.name);
            owner.requestLayout();
        }

    }
}
