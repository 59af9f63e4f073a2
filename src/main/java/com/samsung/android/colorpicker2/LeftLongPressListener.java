/*
 * A long press sets the pending flag, highlights the decrement button and icon, and starts a
 * ProgressRepeater chain. The chain lowers the seek bar until a release listener clears the flag.
 */
package com.samsung.android.colorpicker2;

import android.view.View;

final class LeftLongPressListener implements View.OnLongClickListener {
    final PenSettingView owner;

    LeftLongPressListener(PenSettingView view) {
        this.owner = view;
    }

    @Override
    public final boolean onLongClick(View v) {
        this.owner.hasPendingUpdate = true;
        this.owner.decrementIcon.setSelected(true);
        this.owner.decrementButton.setSelected(true);
        this.owner.seekBar.post(new ProgressRepeater(this.owner));
        return false;
    }
}
