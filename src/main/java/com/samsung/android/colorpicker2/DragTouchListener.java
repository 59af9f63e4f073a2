/*
 * Moves the owner's picker panel with the finger while the drag handle is touched, keeping the
 * panel inside the parent. ACTION_DOWN stores the finger's offset from the panel's current margins
 * in the owner. Each ACTION_MOVE turns the finger position minus that offset into clamped margins
 * and saves them for show.
 */
package com.samsung.android.colorpicker2;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

final class DragTouchListener implements View.OnTouchListener {

    final ColorPickerLayout owner;

    DragTouchListener(ColorPickerLayout owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Stops the parent and its ancestors from taking the gesture over while the handle is
        // being dragged.
        owner.parentLayout.requestDisallowInterceptTouchEvent(true);

        // Raw screen coordinates are used, so the values stay steady while the handle itself moves
        // under the finger.
        int touchX = (int) event.getRawX();
        int touchY = (int) event.getRawY();

        RelativeLayout.LayoutParams layoutParams;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                layoutParams = (RelativeLayout.LayoutParams) owner.pickerLayout
                        .getLayoutParams();
                // Gap between the finger and the panel's margin origin. For example, a finger at x
                // 500 with leftMargin 200 gives 300, and later moves keep that gap.
                owner.dragOffsetX = touchX - layoutParams.leftMargin;
                owner.dragOffsetY = touchY - layoutParams.topMargin;
                break;
            case MotionEvent.ACTION_MOVE:

                layoutParams = (RelativeLayout.LayoutParams) owner.pickerLayout
                        .getLayoutParams();
                layoutParams.leftMargin = touchX - owner.dragOffsetX;
                layoutParams.topMargin = touchY - owner.dragOffsetY;

                // The clamp matches moveTo: lower bounds first, then the parent size minus the
                // picker size.
                if (layoutParams.leftMargin < 0) {
                    layoutParams.leftMargin = 0;
                }
                if (layoutParams.topMargin < 0) {
                    layoutParams.topMargin = 0;
                }
                int width = owner.pickerWidth;
                int height = owner.pickerHeight;
                if (layoutParams.leftMargin > owner.parentLayout.getWidth()
                        - width) {
                    layoutParams.leftMargin = owner.parentLayout.getWidth()
                            - width;
                }
                if (layoutParams.topMargin > owner.parentLayout.getHeight()
                        - height) {
                    layoutParams.topMargin = owner.parentLayout.getHeight()
                            - height;
                }

                // Saved so that show brings the panel back where it was dragged. Unlike moveTo,
                // dragging does not pause auto-positioning.
                owner.savedMarginLeft = layoutParams.leftMargin;
                owner.savedMarginTop = layoutParams.topMargin;
                owner.pickerLayout.setLayoutParams(layoutParams);

                break;
            default:
                break;
        }

        ((ViewGroup) owner.pickerRoot).requestDisallowInterceptTouchEvent(true);

        // Returning true for every action keeps the following MOVE events coming to this listener.
        return true;
    }

}
