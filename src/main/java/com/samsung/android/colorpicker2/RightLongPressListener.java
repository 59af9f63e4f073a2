/*
 * A long press sets isSeeking, highlights the increment button and icon, and starts a
 * ProgressRepeater chain. The chain raises the seek bar until a release listener clears the flag.
 */
package com.samsung.android.colorpicker2;

import android.view.View;

final class RightLongPressListener implements View.OnLongClickListener {
    final PenSettingView owner;

    RightLongPressListener(PenSettingView view) {
        this.owner = view;
    }

    @Override
    public final boolean onLongClick(View v) {
        this.owner.isSeeking = true;
        this.owner.incrementIcon.setSelected(true);
        this.owner.incrementButton.setSelected(true);
        this.owner.seekBar.post(new ProgressRepeater(this.owner));
        return false;
    }
}
