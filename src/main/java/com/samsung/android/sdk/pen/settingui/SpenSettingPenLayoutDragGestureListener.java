/*
 * Gesture callbacks that prepare a drag of the settings layout. A press records the offset between
 * the finger and the layout's margins. A long press sets mMoveSettingLayout, which the drag touch
 * listener checks before moving the layout on later move events. Scroll, fling and tap return
 * false, so the touch listener handles those events itself.
 */
package com.samsung.android.sdk.pen.settingui;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

class SpenSettingPenLayoutDragGestureListener implements GestureDetector.OnGestureListener {
    final SpenSettingPenLayout penLayout;

    SpenSettingPenLayoutDragGestureListener(SpenSettingPenLayout penLayout) {
        this.penLayout = penLayout;
    }

    /**
     * Returning true here makes the detector consume the down event, so the drag touch listener
     * does not run its own code for it.
     */
    public boolean onDown(MotionEvent event) {
        this.penLayout.mMovableRect.set(this.penLayout.getMovableRect());
        int x = Math.round(event.getRawX());
        int y = Math.round(event.getRawY());
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.penLayout.getLayoutParams();
        // Offset example: raw x 500 with leftMargin 120 gives mXDelta 380, so a later move to raw
        // x 520 sets the left margin to 140.
        this.penLayout.mXDelta = x - layoutParams.leftMargin;
        this.penLayout.mYDelta = y - layoutParams.topMargin;
        return true;
    }

    public void onShowPress(MotionEvent e) {
    }

    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public void onLongPress(MotionEvent e) {
        // Runs only while mNeedCalculateMargin is set. The margin is the touch's screen position,
        // minus the canvas's screen position, minus the touch position inside the layout. That
        // equals the layout's offset within the canvas.
        if (this.penLayout.mNeedCalculateMargin) {
            int[] iArr = new int[2];
            this.penLayout.mCanvasLayout.getLocationOnScreen(iArr);
            this.penLayout.mLeftMargin = Math.round((e.getRawX() - ((float) iArr[0])) - e.getX());
            this.penLayout.mTopMargin = Math.round((e.getRawY() - ((float) iArr[1])) - e.getY());
            int[] iArr2 = new int[2];
            this.penLayout.getRootView().getLocationOnScreen(iArr2);
            this.penLayout.mNeedCalculateMargin = false;
        }
        if (this.penLayout.mFirstLongPress) {
            this.penLayout.mFirstLongPress = false;
        }
        Rect movable = this.penLayout.getMovableRect();
        this.penLayout.mMovableRect.set(movable);
        // Dragging is enabled only by a long press, so a plain press followed by movement does not
        // move the layout.
        this.penLayout.mMoveSettingLayout = true;
        this.penLayout.mIndicator.setVisibility(8);
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
