/*
 * Passes each context menu selection id on to the owning control's onMenuSelected, which ties the
 * popup menu back to its control.
 */
package com.samsung.android.sdk.pen.engine;

class SpenControlBaseContextMenuListener implements SpenContextMenu$ContextMenuListener {
    final SpenControlBase mControlBase;

    SpenControlBaseContextMenuListener(SpenControlBase controlBase) {
        mControlBase = controlBase;
    }

    @Override
    public void onSelected(int selected_id) {
        mControlBase.onMenuSelected(selected_id);
    }
}
