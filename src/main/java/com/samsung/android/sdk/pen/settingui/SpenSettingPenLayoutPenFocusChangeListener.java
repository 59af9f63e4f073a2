/*
 * Moves one shared focus cursor over whichever pen-type view gains focus, and hides the cursor
 * when a view loses focus.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;
import android.widget.RelativeLayout;

class SpenSettingPenLayoutPenFocusChangeListener implements View.OnFocusChangeListener {
    final SpenSettingPenLayout penLayout;

    SpenSettingPenLayoutPenFocusChangeListener(SpenSettingPenLayout penLayout) {
        this.penLayout = penLayout;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.penLayout.mPenFocusedCursor.getLayoutParams();
            // The left margin is shifted by PEN_TYPE_LAYOUT_PADDING. setY then places the cursor
            // at the view's drawn y, which includes any translation, not only its layout top.
            params.leftMargin = view.getLeft() - SpenSettingPenLayout.PEN_TYPE_LAYOUT_PADDING;
            params.topMargin = view.getTop();
            this.penLayout.mPenFocusedCursor.setY(view.getY());
            this.penLayout.mPenFocusedCursor.setLayoutParams(params);
            this.penLayout.mPenFocusedCursor.setVisibility(0);
            return;
        }
        this.penLayout.mPenFocusedCursor.setVisibility(8);
    }
}
