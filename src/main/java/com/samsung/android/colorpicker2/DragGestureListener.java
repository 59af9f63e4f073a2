/*
 * Gesture callbacks that prepare the owning layout for dragging. A press records the movable
 * bounds and the offset between the finger's raw screen position and the layout's current margins;
 * PenLayoutTouchListener later subtracts this offset so the grab point stays under the finger. A
 * long press runs the one-time anchor offset setup if it is still pending and refreshes the
 * bounds. It then enters the drag state by hiding the seek bar and the title icon. Tap, scroll and
 * fling return false, so they are not consumed here.
 */
package com.samsung.android.colorpicker2;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

final class DragGestureListener implements GestureDetector.OnGestureListener {
    final PenSettingLayout owner;

    DragGestureListener(PenSettingLayout layout) {
        this.owner = layout;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        this.owner.moveableRect.set(this.owner.getMoveableRect());
        int mDragX = Math.round(e.getRawX());
        int mDragY = Math.round(e.getRawY());
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.owner.getLayoutParams();
        // Example: a touch at raw x 300 with leftMargin 120 stores 180, so a later move to raw x
        // 350 gives a margin of 170.
        this.owner.dragOffsetX = mDragX - params.leftMargin;
        this.owner.dragOffsetY = mDragY - params.topMargin;
        return true;
    }

    @Override
    public final void onShowPress(MotionEvent e) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        if (this.owner.firstLayoutPending) {
            int[] location = new int[2];
            this.owner.anchorLayout.getLocationOnScreen(location);
            this.owner.offsetX = Math.round((e.getRawX() - ((float) location[0])) - e.getX());
            this.owner.offsetY = Math.round((e.getRawY() - ((float) location[1])) - e.getY());
            this.owner.getRootView().getLocationOnScreen(new int[2]);
            PenSettingLayout.clearFirstLayoutPending(this.owner);
        }
        if (this.owner.handlePending) {
            PenSettingLayout.clearHandlePending(this.owner);
        }
        Rect rect = this.owner.getMoveableRect();
        this.owner.moveableRect.set(rect);
        PenSettingLayout.setSeekBarHidden(this.owner);
        this.owner.titleIcon.setVisibility(View.GONE);
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
