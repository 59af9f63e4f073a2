/*
 * Shows the palette's hint over a swatch on hover enter and hides it on hover exit, but only while
 * palette.hovering is true and a hint view exists.
 */
package com.samsung.android.colorpicker2;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

final class SwatchHoverListener implements View.OnHoverListener {
    final ColorPaletteLayout palette;

    SwatchHoverListener(ColorPaletteLayout palette) {
        this.palette = palette;
    }

    @Override
    public final boolean onHover(View v, MotionEvent event) {
        if (palette.hovering && palette.hintView != null) {
            if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                RelativeLayout.LayoutParams olp = (RelativeLayout.LayoutParams) v.getLayoutParams();
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) palette.hintView.getLayoutParams();

                lp.setMarginStart(olp.getMarginStart());
                lp.topMargin = olp.topMargin;

                palette.hintView.setVisibility(View.VISIBLE);
                palette.hintView.setLayoutParams(lp);
            } else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
                palette.hintView.setVisibility(View.GONE);
            }
        }

        // Returning false leaves the hover event unconsumed, so the view's own hover handling
        // still runs.
        return false;
    }
}
