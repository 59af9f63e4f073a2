/*
 * Moves the layout's separator view over whichever view gains focus, so it serves as a focus
 * highlight, and hides it when focus leaves.
 */
package com.samsung.android.colorpicker2;

import android.view.View;
import android.widget.RelativeLayout;

final class FocusLayoutListener implements View.OnFocusChangeListener {
    final PenSettingLayout owner;

    FocusLayoutListener(PenSettingLayout ps) {
        owner = ps;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            RelativeLayout.LayoutParams focusParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
            RelativeLayout.LayoutParams separatorParams = (RelativeLayout.LayoutParams) owner.separatorView.getLayoutParams();
            // The position comes from the view's current left and top, but the size is copied from
            // its layout params rather than its measured size.
            separatorParams.leftMargin = v.getLeft();
            separatorParams.topMargin = v.getTop();
            separatorParams.width = focusParams.width;
            separatorParams.height = focusParams.height;
            owner.separatorView.setLayoutParams(separatorParams);
            owner.separatorView.setVisibility(View.VISIBLE);
        } else {
            owner.separatorView.setVisibility(View.GONE);
        }
    }
}
