/*
 * Receives value changes, seek-state updates and the end of tracking from the pen setting seek
 * bar.
 */
package com.samsung.android.colorpicker2;

public interface PenSettingCallback {
    void onSeekStateChanged(boolean finished, int progress);

    void onTrackingStopped();

    void onValueChanged(int progress, boolean fromUser, int penType);
}
