/*
 * Maps D-pad left and right to single-step seek bar changes, mirroring the direction when the seek
 * bar is laid out right-to-left. A step is taken only on key down while the seek bar has focus,
 * and is skipped at the matching end of the range. Left and right keys return true for both down
 * and up, so the seek bar's default key handling does not see them. The exception is a step
 * skipped at an end, which returns false. All other keys return false.
 */
package com.samsung.android.colorpicker2;

import android.os.Build;
import android.view.KeyEvent;
import android.view.View;

final class SeekBarKeyListener implements View.OnKeyListener {
    final PenSettingView owner;

    SeekBarKeyListener(PenSettingView view) {
        this.owner = view;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean result = false;
        boolean layoutDirectionRTL = false;
        // Below API 23 the direction is not checked, and the seek bar is treated as left-to-right.
        if (Build.VERSION.SDK_INT >= 23 && this.owner.seekBar.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            layoutDirectionRTL = true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (this.owner.seekBar.isFocused() && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (layoutDirectionRTL) {
                        if (this.owner.seekBar.getProgress() == this.owner.seekBar.getMax()) {
                            // Example: in right-to-left layout with progress at its maximum, a
                            // left press returns false and the key passes on.
                            break;
                        }
                        this.owner.seekBar.incrementProgressBy(1);
                    } else {
                        if (this.owner.seekBar.getProgress() == 0) {
                            break;
                        }
                        this.owner.seekBar.incrementProgressBy(-1);
                    }
                }
                // Reached also for key up or an unfocused seek bar, so those events are consumed
                // without changing progress.
                result = true;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (this.owner.seekBar.isFocused() && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (layoutDirectionRTL) {
                        if (this.owner.seekBar.getProgress() == 0) {
                            break;
                        }
                        this.owner.seekBar.incrementProgressBy(-1);
                    } else {
                        if (this.owner.seekBar.getProgress() == this.owner.seekBar.getMax()) {
                            break;
                        }
                        this.owner.seekBar.incrementProgressBy(1);
                    }
                }
                result = true;
                break;
        }
        return result;
    }
}
