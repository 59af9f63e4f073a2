/*
 * Lowers the owner's seek bar by one step on each click; the seek bar keeps progress within its
 * range.
 */
package com.samsung.android.colorpicker2;

import android.view.View;

final class DecrementClickListener implements View.OnClickListener {
    final PenSettingView owner;

    DecrementClickListener(PenSettingView view) {
        this.owner = view;
    }

    @Override
    public final void onClick(View v) {
        this.owner.seekBar.incrementProgressBy(-1);
    }
}
