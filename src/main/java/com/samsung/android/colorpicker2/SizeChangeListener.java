/*
 * Forwards slider events to the layout: value changes go to applyValueChange with minWidthIndex
 * before numColumns, seek state changes go to updateToggle, and the end of tracking is ignored.
 */
package com.samsung.android.colorpicker2;

final class SizeChangeListener implements PenSettingCallback {
    final PenSettingLayout owner;

    SizeChangeListener(PenSettingLayout ps) {
        owner = ps;
    }

    @Override
    public final void onValueChanged(int numColumns, boolean fromUser, int minWidthIndex) {
        PenSettingLayout.applyValueChange(owner, minWidthIndex, numColumns);
    }

    @Override
    public final void onTrackingStopped() {
    }

    @Override
    public final void onSeekStateChanged(boolean seekStart, int id) {
        PenSettingLayout.updateToggle(owner, seekStart);
    }

}
