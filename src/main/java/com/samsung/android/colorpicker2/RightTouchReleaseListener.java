/*
 * Stops a held increment when the finger lifts, the gesture is cancelled, or the touch leaves the
 * increment button, but only while isSeeking is set. It clears the highlight and flag, reports a
 * finished seek, disables the button at the maximum and plays the click sound. Returning false
 * lets the button still process the event.
 */
package com.samsung.android.colorpicker2;

import android.view.MotionEvent;
import android.view.View;

final class RightTouchReleaseListener implements View.OnTouchListener {
    final PenSettingView owner;

    RightTouchReleaseListener(PenSettingView view) {
        this.owner = view;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent e) {
        // Example: on a button 48 pixels tall, a move to y = -3 counts as leaving and stops the
        // repeat.
        if ((e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL || e.getX() < 0.0f || e.getY() < 0.0f || e.getX() > ((float) this.owner.incrementButton.getWidth()) || e.getY() > ((float) this.owner.incrementButton.getHeight())) && this.owner.isSeeking) {
            this.owner.incrementIcon.setSelected(false);
            this.owner.incrementButton.setSelected(false);
            this.owner.isSeeking = false;
            this.owner.callback.onSeekStateChanged(true, this.owner.seekBar.getProgress());
            if (this.owner.seekBar.getProgress() == this.owner.seekBar.getMax()) {
                this.owner.incrementIcon.setAlpha(1.0f);
                this.owner.incrementButton.setEnabled(false);
                PenSettingView.tintImage(this.owner.incrementIcon, 1720223880);
            }
            this.owner.incrementButton.playSoundEffect(0);
        }
        return false;
    }
}
