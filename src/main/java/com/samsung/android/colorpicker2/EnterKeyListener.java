/*
 * Lets the Enter key act like a tap on a pen view of the setting layout.
 */
package com.samsung.android.colorpicker2;

import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

final class EnterKeyListener implements View.OnKeyListener {
    final PenSettingLayout owner;

    EnterKeyListener(PenSettingLayout ps) {
        owner = ps;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
                // Only a key-down on a focused view counts, so the matching key-up does not
                // trigger a second time; every other key returns false and keeps its default
                // handling.
                if (v.isFocused() && event.getAction() == KeyEvent.ACTION_DOWN) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) owner.separatorView.getLayoutParams();
                    // The separator is given the selected-pen height before the action is handled.
                    lp.height = PenSettingLayout.selectedPenHeight;
                    owner.separatorView.setLayoutParams(lp);
                    PenSettingLayout.handleViewAction(owner, v);
                    handled = true;
                }
                break;
        }

        return handled;
    }
}
