/*
 * Rebuilds the dialog's content when a layout pass reveals a new orientation, and skips this while
 * orientationChanging is set or the context is gone. Focus on the hex label or a recent-color view
 * is recorded before the views are removed. The layout is then rebuilt, set as content, given
 * fresh listeners and refreshed with selectedColor, and focus is restored. orientationMode is
 * updated first, so later layout changes in the same orientation do nothing.
 */
package com.samsung.android.colorpicker2;

import android.view.View;

final class OrientationChangeListener implements View.OnLayoutChangeListener {
    final ColorGradationDialog dialog;

    OrientationChangeListener(ColorGradationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (this.dialog.context != null && !this.dialog.orientationChanging) {
            int orientation = this.dialog.context.getResources().getConfiguration().orientation;
            if (orientation != this.dialog.orientationMode) {
                this.dialog.orientationMode = orientation;
                if (this.dialog.rootLayout != null) {
                    boolean isRgbLabelFocused = this.dialog.hexLabelView.isFocused();
                    int focusedColorViewIndex = this.dialog.findFocusedIndex();
                    this.dialog.rootLayout.removeAllViews();
                    this.dialog.buildLayout();
                    this.dialog.setContentView(this.dialog.rootLayout);
                    this.dialog.attachListeners();
                    this.dialog.updateColor(this.dialog.selectedColor);
                    if (isRgbLabelFocused) {
                        this.dialog.hexLabelView.requestFocus();
                    }
                    if (!isRgbLabelFocused && focusedColorViewIndex != -1) {
                        this.dialog.recentColorViews[focusedColorViewIndex].requestFocus();
                    }
                }
            }
        }
    }
}
