/*
 * Stops a held decrement when the finger lifts, the gesture is cancelled, or the touch leaves the
 * decrement button, but only while a repeat is pending. It clears the highlight and flag, reports
 * a finished seek, disables the button at progress 0 and plays the click sound. Returning false
 * lets the button still process the event.
 */
package com.samsung.android.colorpicker2;

import android.view.MotionEvent;
import android.view.View;

final class LeftTouchReleaseListener implements View.OnTouchListener {
    final PenSettingView owner;

    LeftTouchReleaseListener(PenSettingView view) {
        this.owner = view;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent e) {
        // Example: on a button 48 pixels wide, a move to x = 50 counts as leaving and stops the
        // repeat.
        if ((e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL || e.getX() < 0.0f || e.getY() < 0.0f || e.getX() > ((float) this.owner.decrementButton.getWidth()) || e.getY() > ((float) this.owner.decrementButton.getHeight())) && this.owner.hasPendingUpdate) {
            this.owner.decrementIcon.setSelected(false);
            this.owner.decrementButton.setSelected(false);
            this.owner.hasPendingUpdate = false;
            this.owner.callback.onSeekStateChanged(true, this.owner.seekBar.getProgress());
            if (this.owner.seekBar.getProgress() == 0) {
                this.owner.decrementIcon.setAlpha(1.0f);
                this.owner.decrementButton.setEnabled(false);
                PenSettingView.tintImage(this.owner.decrementIcon, 1720223880);
            }
            this.owner.decrementButton.playSoundEffect(0);
        }
        return false;
    }
}
