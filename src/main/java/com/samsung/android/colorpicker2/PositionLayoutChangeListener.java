/*
 * Re-places the owner's picker panel whenever the parent lays out again. Nothing happens while the
 * panel is released or hidden, or when the new height is zero. If saveParentBounds took a
 * snapshot, the panel's offsets inside the old parent are turned into fractions of the free space
 * and applied to the new size, unless auto-positioning is paused; the snapshot is used up either
 * way. With no snapshot, the panel is pulled back inside the parent only on the sides where the
 * drag handle lies outside it. A NullPointerException raised inside is printed and swallowed.
 */
package com.samsung.android.colorpicker2;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

final class PositionLayoutChangeListener implements View.OnLayoutChangeListener {

    final ColorPickerLayout owner;

    PositionLayoutChangeListener(ColorPickerLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right,
            int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        try {
            // The panel is not moved after release or while it is hidden.
            if (owner.pickerRoot == null
                    || owner.pickerRoot.getVisibility() == View.GONE) {
                return;
            }
            // A layout pass with zero height is ignored and leaves the snapshot in place.
            if (top == bottom) {
                return;
            }
            if (owner.hasSavedBounds) {
                // While moveTo's one-second pause is running the panel is left where it is, but
                // the snapshot is still cleared below.
                if (owner.autoPositionEnabled) {
                    if (owner.dragHandle != null && owner.hasSavedBounds) {
                        RelativeLayout.LayoutParams layoutParams;
                        float xRatio, yRatio;
                        Rect parentBounds = owner.getParentBounds();
                        layoutParams = (RelativeLayout.LayoutParams) owner.pickerLayout
                                .getLayoutParams();
                        final String tag = ColorPickerLayout.LOG_TAG;
                        Log.v(tag, "==== colorPicker ====");
                        Log.i(tag, "old  = " + owner.savedParentBounds.left + ", "
                                + owner.savedParentBounds.top + ", "
                                + owner.savedParentBounds.right + ", "
                                + owner.savedParentBounds.bottom);
                        Log.e(tag, "new  = " + parentBounds.left + ", "
                                + parentBounds.top + ", " + parentBounds.right
                                + ", " + parentBounds.bottom);
                        Rect layout = new Rect();
                        // Rebuilds the panel's screen rectangle against the old parent, from the
                        // saved parent origin plus the current margins.
                        layout.left = owner.savedParentBounds.left
                                + layoutParams.leftMargin;
                        layout.top = owner.savedParentBounds.top
                                + layoutParams.topMargin;
                        layout.right = layout.left + owner.pickerWidth;
                        layout.bottom = layout.top + owner.pickerHeight;

                        Log.d(tag, "view = " + layout.left + ", " + layout.top
                                + ", " + layout.right + ", " + layout.bottom);

                        // Free space on each side of the panel inside the old parent.
                        float spaceLeft = layout.left - owner.savedParentBounds.left;
                        float spaceRight = owner.savedParentBounds.right - layout.right;
                        float spaceTop = layout.top - owner.savedParentBounds.top;
                        float spaceBottom = owner.savedParentBounds.bottom - layout.bottom;

                        // Fraction of the horizontal free space that lies left of the panel.
                        // Example: a 1000-wide old parent and a 300-wide panel at margin 350 give
                        // 350/700 = 0.5. A new 1600-wide parent then gives round(0.5 × 1300) =
                        // 650, so the panel stays centred. If the panel filled the width, both
                        // spaces are 0, the ratio is NaN, it passes both clamps, and Math.round
                        // makes the margin 0.
                        xRatio = spaceLeft / (spaceLeft + spaceRight);
                        yRatio = spaceTop / (spaceTop + spaceBottom);

                        Log.w(tag, "left :" + spaceLeft + ", right :" + spaceRight);
                        Log.w(tag, "top :" + spaceTop + ", bottom :" + spaceBottom);

                        // keep the picker at the same relative position inside the resized parent

                        Log.v(tag, "hRatio = " + xRatio + ", vRatio = " + yRatio);
                        // Ratios above 0.99 snap to 1 so a panel at the right or bottom edge stays
                        // flush there; negative ratios snap to 0.
                        if (xRatio > 0.99) {
                            xRatio = 1.0f;
                        } else if (xRatio < 0) {
                            xRatio = 0;
                        }
                        if (yRatio > 0.99) {
                            yRatio = 1.0f;
                        } else if (yRatio < 0) {
                            yRatio = 0;
                        }
                        // The new margin is the ratio times the new parent's free space;
                        // layout.width() equals pickerWidth.
                        layoutParams.leftMargin = Math.round(xRatio
                                * (parentBounds.width() - layout.width()));
                        layoutParams.topMargin = Math.round(yRatio
                                * (parentBounds.height() - layout.height()));

                        Log.e(tag, "lMargin = " + layoutParams.leftMargin
                                + ", tMargin = " + layoutParams.topMargin);
                        // Saved so that a later show uses the adjusted position.
                        owner.savedMarginLeft = layoutParams.leftMargin;
                        owner.savedMarginTop = layoutParams.topMargin;
                        owner.pickerLayout.setLayoutParams(layoutParams);
                    }
                }
                // The snapshot is used by only one layout change.
                owner.hasSavedBounds = false;
            } else {
                RelativeLayout.LayoutParams layoutParams;
                int dragLocation[] = new int[2];
                int width = owner.pickerWidth;
                int height = owner.pickerHeight;

                // The drag handle's screen position is the reference point for deciding whether
                // the panel is out of bounds.
                owner.dragHandle.getLocationOnScreen(dragLocation);

                Rect parentBounds = owner.getParentBounds();

                layoutParams = (RelativeLayout.LayoutParams) owner.pickerLayout
                        .getLayoutParams();

                int prevLeft = layoutParams.leftMargin;
                int prevTop = layoutParams.topMargin;

                // Each edge is checked on its own; a handle left of or above the parent resets
                // that margin to 0.
                if (dragLocation[0] < parentBounds.left) {
                    layoutParams.leftMargin = 0;
                }
                if (dragLocation[1] < parentBounds.top) {
                    layoutParams.topMargin = 0;
                }
                // When fewer than pickerWidth pixels remain right of the handle, the panel is
                // pushed flush right, but never below 0. Example: a 1000-wide parent at x 0, the
                // handle at 800 and a 300-wide picker give margin 700.
                if (parentBounds.right - dragLocation[0] < width) {
                    layoutParams.leftMargin = parentBounds.width() - width;
                    if (layoutParams.leftMargin < 0) {
                        layoutParams.leftMargin = 0;
                    }
                }
                if (parentBounds.bottom - dragLocation[1] < height) {
                    layoutParams.topMargin = parentBounds.height() - height;
                    if (layoutParams.topMargin < 0) {
                        layoutParams.topMargin = 0;
                    }
                }
                // The params are reassigned only when a margin changed, so an unchanged layout
                // requests no new pass. Unlike the snapshot branch, this branch does not update
                // the saved margins.
                if (prevLeft != layoutParams.leftMargin
                        || prevTop != layoutParams.topMargin) {
                    owner.pickerLayout.setLayoutParams(layoutParams);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

}
