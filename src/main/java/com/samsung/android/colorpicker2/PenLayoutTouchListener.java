/*
 * Drag handling for the owning layout. Each event goes first to the gesture detector, and events
 * it does not consume are handled here in raw screen coordinates. In the drag state (seek bar
 * hidden, entered by a long press), a move sets the layout margins from the finger position minus
 * the stored drag offset and clamps them to the anchor width and screenRect height. A release then
 * records the new bounds and screen position. Every event is reported as consumed. All events
 * except moves in view mode 12 also ask ancestors not to intercept.
 */
package com.samsung.android.colorpicker2;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

final class PenLayoutTouchListener implements View.OnTouchListener {
    final PenSettingLayout owner;

    PenLayoutTouchListener(PenSettingLayout layout) {
        this.owner = layout;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int moveX;
        int moveY;
        // A null detector is handled like an unconsumed event, so dragging still works without
        // one.
        if (this.owner.gestureDetector == null || !this.owner.gestureDetector.onTouchEvent(event)) {
            moveX = Math.round(event.getRawX());
            moveY = Math.round(event.getRawY());
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (this.owner.isSeekBarHidden) {
                        if (this.owner.penAdvancedListener != null) {
                            ViewStateCallback advancedListener = this.owner.penAdvancedListener;
                        }
                        this.owner.screenRect.set(this.owner.getMoveableRect());
                        // The screen position is the layout's offset inside its parent plus the
                        // top-left corner of the refreshed movable bounds.
                        this.owner.screenPosition[0] = this.owner.getLeft() + this.owner.screenRect.left;
                        this.owner.screenPosition[1] = this.owner.getTop() + this.owner.screenRect.top;
                        break;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (this.owner.viewMode != 12) {
                        if (this.owner.isSeekBarHidden) {
                            // Example: raw x 350 with drag offset 180 gives a left margin of 170;
                            // a negative result is clamped to 0.
                            int currentMoveX = moveX - this.owner.dragOffsetX;
                            moveY -= this.owner.dragOffsetY;
                            if (currentMoveX < 0) {
                                currentMoveX = 0;
                            }
                            if (moveY < 0) {
                                moveY = 0;
                            }
                            // Right edge: with an anchor 1080 wide and a layout 400 wide, the left
                            // margin stops at 678, two pixels short of the edge.
                            if (currentMoveX > (this.owner.anchorLayout.getWidth() - this.owner.getWidth()) - 2) {
                                currentMoveX = (this.owner.anchorLayout.getWidth() - this.owner.getWidth()) - 2;
                            }
                            int holdHeight = this.owner.getHeight();
                            Log.e("NoteSettingPenLayout", "height = " + holdHeight);
                            Log.i("NoteSettingPenLayout", "before mMoveY = " + moveY);
                            // Bottom edge: the top margin may not exceed screenRect's height minus
                            // the layout height, which keeps the whole layout inside.
                            if (moveY > this.owner.screenRect.height() - holdHeight) {
                                moveY = this.owner.screenRect.height() - holdHeight;
                            } else if (moveY > this.owner.screenRect.height() - holdHeight) {
                                PenSettingLayout.layoutSettingPanelOf(this.owner, this.owner.screenRect.height() - moveY);
                                if (moveY > this.owner.screenRect.height() - holdHeight) {
                                    moveY = this.owner.screenRect.height() - holdHeight;
                                }
                            }
                            Log.w("NoteSettingPenLayout", "after mMoveY = " + moveY);
                            int x = currentMoveX < 0 ? 0 : currentMoveX;
                            int y = moveY < 0 ? 0 : moveY;
                            ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) this.owner.getLayoutParams();
                            param.leftMargin = x;
                            param.topMargin = y;
                            this.owner.savedLeftMargin = param.leftMargin;
                            this.owner.savedTopMargin = param.topMargin;
                            this.owner.setLayoutParams(param);
                        }
                        break;
                    }
                    // In view mode 12, moves are consumed without dragging and without the
                    // intercept request below.
                    return true;
            }
            this.owner.requestDisallowInterceptTouchEvent(true);
        } else {
            this.owner.requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }
}
