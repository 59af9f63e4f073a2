package com.samsung.android.colorpicker2;

import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

/**
 * Marks the seek bar selected while a finger is down on it and clears the mark on release or
 * cancel.
 */
final class SeekBarTouchListener implements View.OnTouchListener {
    final SeekBar seekBar;
    final PenSettingView owner;

    SeekBarTouchListener(PenSettingView view, SeekBar seekBar) {
        this.owner = view;
        this.seekBar = seekBar;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case 0:
                // ACTION_DOWN is passed on so that the seek bar starts its own press tracking;
                // the later events of this gesture still reach this listener first.
                this.seekBar.setSelected(true);
                return false;
            case 1:
            case 3:
                // UP (1) and CANCEL (3) both end the press; returning false lets the seek bar
                // handle them too.
                this.seekBar.setSelected(false);
                return false;
            default:
                return false;
        }
    }
}
