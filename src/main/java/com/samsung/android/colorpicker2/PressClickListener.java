/*
 * Close button click handler: it clears the button's pressed state and calls performClick on it,
 * and inClick makes the re-entrant call from that performClick return at once.
 */
package com.samsung.android.colorpicker2;

import android.view.View;

final class PressClickListener implements View.OnClickListener {

    final ColorPickerLayout owner;

    private boolean inClick;

    PressClickListener(ColorPickerLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (inClick) {
            return;
        }
        owner.closeButtonView.setPressed(false);
        inClick = true;
        try {
            owner.closeButtonView.performClick();
        } finally {
            inClick = false;
        }
    }

}
