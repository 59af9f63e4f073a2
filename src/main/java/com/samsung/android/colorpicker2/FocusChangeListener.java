/*
 * Moves the palette's hint view over a swatch when the swatch gains focus, copying its start and
 * top margins, and hides the hint when focus leaves. Nothing happens if the palette has no hint
 * view.
 */
package com.samsung.android.colorpicker2;

import android.view.View;
import android.widget.RelativeLayout;

final class FocusChangeListener implements View.OnFocusChangeListener {
    final ColorPaletteLayout palette;

    FocusChangeListener(ColorPaletteLayout palette) {
        this.palette = palette;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (palette.hintView != null) {
            if (hasFocus) {
                RelativeLayout.LayoutParams olp = (RelativeLayout.LayoutParams) v.getLayoutParams();
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) palette.hintView.getLayoutParams();

                lp.setMarginStart(olp.getMarginStart());
                lp.topMargin = olp.topMargin;

                palette.hintView.setVisibility(View.VISIBLE);
                palette.hintView.setLayoutParams(lp);
            } else {
                palette.hintView.setVisibility(View.GONE);
            }
        }
    }
}
