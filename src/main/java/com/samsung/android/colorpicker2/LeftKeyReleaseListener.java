/*
 * Ends a held decrement from the keyboard. On Enter release, and only while a repeat is pending,
 * it clears the highlight and the flag and reports a finished seek. At progress 0 it disables the
 * decrement button and retints its icon. Returning false lets other handlers still see the key.
 */
package com.samsung.android.colorpicker2;

import android.view.KeyEvent;
import android.view.View;

final class LeftKeyReleaseListener implements View.OnKeyListener {
    final PenSettingView owner;

    LeftKeyReleaseListener(PenSettingView view) {
        this.owner = view;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
                if (event.getAction() == KeyEvent.ACTION_UP && this.owner.hasPendingUpdate) {
                    this.owner.decrementIcon.setSelected(false);
                    this.owner.decrementButton.setSelected(false);
                    // Clearing this flag stops the decrementing ProgressRepeater chain at its next
                    // run.
                    this.owner.hasPendingUpdate = false;
                    this.owner.callback.onSeekStateChanged(true, this.owner.seekBar.getProgress());
                    if (this.owner.seekBar.getProgress() == 0) {
                        this.owner.decrementIcon.setAlpha(1.0f);
                        this.owner.decrementButton.setEnabled(false);
                        PenSettingView.tintImage(this.owner.decrementIcon, 1720223880);
                    }
                }
                return false;
            default:
                return false;
        }
    }
}
