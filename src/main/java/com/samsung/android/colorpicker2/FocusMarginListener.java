/*
 * Places the dialog's recent-color highlight around the focused swatch, offset by thumbPadding,
 * and hides it when focus is lost. Right-to-left layouts anchor the highlight with the right
 * margin instead of the left one.
 */
package com.samsung.android.colorpicker2;

import android.view.View;
import android.widget.RelativeLayout;

final class FocusMarginListener implements View.OnFocusChangeListener {
    final ColorGradationDialog owner;

    FocusMarginListener(ColorGradationDialog sgcpd) {
        owner = sgcpd;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (owner.recentColorHighlight != null) {
            if (hasFocus) {
                RelativeLayout.LayoutParams focusParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) owner.recentColorHighlight.getLayoutParams();
                lineParams.topMargin = focusParams.topMargin - ColorGradationDialog.thumbPadding;
                // An RTL view on API 17 or later sets dismissReason to 1, and from then on non-RTL
                // views also use the right margin, taking its value from their left margin.
                if (owner.sdkVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 && v.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    owner.dismissReason = 1;
                    lineParams.rightMargin = focusParams.rightMargin - ColorGradationDialog.thumbPadding;
                    lineParams.leftMargin = 0;
                } else if (owner.dismissReason == 1) {
                    lineParams.rightMargin = focusParams.leftMargin - ColorGradationDialog.thumbPadding;
                    lineParams.leftMargin = 0;
                } else {
                    // A swatch with leftMargin 40 and thumbPadding 4 puts the highlight's
                    // leftMargin at 36.
                    lineParams.leftMargin = focusParams.leftMargin - ColorGradationDialog.thumbPadding;
                    lineParams.rightMargin = 0;
                }

                owner.recentColorHighlight.setLayoutParams(lineParams);
                owner.recentColorHighlight.setVisibility(View.VISIBLE);
            } else {
                owner.recentColorHighlight.setVisibility(View.GONE);
            }
        }

    }
}
