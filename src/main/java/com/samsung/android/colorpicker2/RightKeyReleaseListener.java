/*
 * Ends a held increment from the keyboard. On Enter release, and only while isSeeking is set, it
 * clears the highlight and the flag and reports a finished seek. At the seek bar maximum it
 * disables the increment button and retints its icon. Returning false lets other handlers still
 * see the key.
 */
package com.samsung.android.colorpicker2;

import android.view.KeyEvent;
import android.view.View;

final class RightKeyReleaseListener implements View.OnKeyListener {
    final PenSettingView owner;

    RightKeyReleaseListener(PenSettingView view) {
        this.owner = view;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
                if (event.getAction() == KeyEvent.ACTION_UP && this.owner.isSeeking) {
                    this.owner.incrementIcon.setSelected(false);
                    this.owner.incrementButton.setSelected(false);
                    // Clearing this flag stops the incrementing ProgressRepeater chain at its next
                    // run.
                    this.owner.isSeeking = false;
                    this.owner.callback.onSeekStateChanged(true, this.owner.seekBar.getProgress());
                    if (this.owner.seekBar.getProgress() == this.owner.seekBar.getMax()) {
                        this.owner.incrementIcon.setAlpha(1.0f);
                        this.owner.incrementButton.setEnabled(false);
                        PenSettingView.tintImage(this.owner.incrementIcon, 1720223880);
                    }
                }
                return false;
            default:
                return false;
        }
    }
}
