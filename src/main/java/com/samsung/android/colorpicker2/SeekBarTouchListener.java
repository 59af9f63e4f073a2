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
            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN is passed on so that the seek bar starts its own press tracking;
                // the later events of this gesture still reach this listener first.
                this.seekBar.setSelected(true);
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // UP (1) and CANCEL (3) both end the press; returning false lets the seek bar
                // handle them too.
                this.seekBar.setSelected(false);
                return false;
            default:
                return false;
        }
    }
}
