/*
 * One self-rescheduling step of the press-and-hold repeat. While isSeeking is set, it raises the
 * seek bar by one every 20 ms. Otherwise, while hasPendingUpdate is set, it lowers the seek bar by
 * one every 20 ms. With neither flag set it posts nothing, which ends the chain.
 */
package com.samsung.android.colorpicker2;

final class ProgressRepeater implements Runnable {
    final PenSettingView owner;

    ProgressRepeater(PenSettingView view) {
        this.owner = view;
    }

    @Override
    public final void run() {
        try {
            if (this.owner.seekBar != null) {
                if (this.owner.isSeeking) {
                    this.owner.seekBar.incrementProgressBy(1);
                    this.owner.seekBar.postDelayed(new ProgressRepeater(this.owner), 20);
                } else if (this.owner.hasPendingUpdate) {
                    this.owner.seekBar.incrementProgressBy(-1);
                    this.owner.seekBar.postDelayed(new ProgressRepeater(this.owner), 20);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
