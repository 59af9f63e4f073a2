/*
 * On click, applies the advanced preset at pendingAdvancedIndex, or at selectedAdvancedIndex when
 * the pending index is -1. It then applies the selected preset once more, so the selected preset
 * is the one applied last.
 */
package com.samsung.android.colorpicker2;

import android.view.View;

final class RestoreClickListener implements View.OnClickListener {
    final PenSettingLayout owner;

    RestoreClickListener(PenSettingLayout layout) {
        this.owner = layout;
    }

    @Override
    public final void onClick(View view) {
        if (this.owner.pendingAdvancedIndex != -1) {
            PenSettingLayout.applyAdvancedPreset(this.owner, this.owner.pendingAdvancedIndex);
        } else {
            PenSettingLayout.applyAdvancedPreset(this.owner, this.owner.selectedAdvancedIndex);
        }
        PenSettingLayout.applyAdvancedPreset(this.owner, this.owner.selectedAdvancedIndex);
    }
}
