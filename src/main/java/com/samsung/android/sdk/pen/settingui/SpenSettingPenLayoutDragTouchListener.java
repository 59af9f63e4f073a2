/*
 * Moves the settings layout from touch events once a long press has enabled dragging. Events the
 * gesture detector consumes skip the drag code. A move event rewrites the left and top margins,
 * clamped to the canvas width and the movable rectangle's height. An up event after a drag
 * notifies the action listener and saves the position, and every up event stores the layout's
 * place in the movable area as ratios. Every path returns true.
 */
package com.samsung.android.sdk.pen.settingui;

import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

class SpenSettingPenLayoutDragTouchListener implements View.OnTouchListener {
    final SpenSettingPenLayout penLayout;

    SpenSettingPenLayoutDragTouchListener(SpenSettingPenLayout penLayout) {
        this.penLayout = penLayout;
    }

    public boolean onTouch(View v, MotionEvent event) {
        int[] iArr;
        // When the detector consumes the event (a down event, for example), only parent
        // interception is blocked.
        if (this.penLayout.mGestureDetector == null || !this.penLayout.mGestureDetector.onTouchEvent(event)) {
            int x = Math.round(event.getRawX());
            int y = Math.round(event.getRawY());
            ViewGroup.MarginLayoutParams L;
            switch (event.getAction()) {
                // Action 1 is MotionEvent.ACTION_UP.
                case 1:
                    if (this.penLayout.mMoveSettingLayout) {
                        if (this.penLayout.mActionListener != null) {
                            this.penLayout.mActionListener.onMoved();
                        }
                        // mOldLocation becomes the layout's left and top plus the movable
                        // rectangle's origin, taken once the drag ends.
                        this.penLayout.mOldMovableRect.set(this.penLayout.getMovableRect());
                        iArr = this.penLayout.mOldLocation;
                        iArr[0] = this.penLayout.getLeft() + this.penLayout.mOldMovableRect.left;
                        iArr = this.penLayout.mOldLocation;
                        iArr[1] = this.penLayout.getTop() + this.penLayout.mOldMovableRect.top;
                    }
                    Rect movable = this.penLayout.getMovableRect();
                    Rect mData = new Rect();
                    iArr = new int[2];
                    this.penLayout.getLocationOnScreen(iArr);
                    mData.left = iArr[0];
                    mData.top = iArr[1];
                    mData.right = this.penLayout.getWidth() + mData.left;
                    mData.bottom = this.penLayout.getHeight() + mData.top;
                    // The ratio is the free space on the left over all horizontal free space: a
                    // movable area 0..1000 and a layout at 200..500 give 200 / (200 + 500) ≈
                    // 0.286. Height works the same way. Both ratios are static, so every instance
                    // shares them.
                    SpenSettingPenLayout.mRatioWidth = ((float) (mData.left - movable.left)) / ((float) ((mData.left - movable.left) + (movable.right - mData.right)));
                    SpenSettingPenLayout.mRatioHeight = ((float) (mData.top - movable.top)) / ((float) ((mData.top - movable.top) + (movable.bottom - mData.bottom)));
                    break;
                // Action 2 is MotionEvent.ACTION_MOVE. In view mode 12 it returns at once, without
                // moving the layout or blocking interception.
                case 2:
                    if (this.penLayout.mViewMode != 12) {
                        if (this.penLayout.mMoveSettingLayout) {
                            // The new margin is the finger's raw position minus the offset saved
                            // in onDown.
                            int moveX = x - this.penLayout.mXDelta;
                            int moveY = y - this.penLayout.mYDelta;
                            if (moveX < 0) {
                                moveX = 0;
                            }
                            if (moveY < 0) {
                                moveY = 0;
                            }
                            // The right limit leaves 2 pixels before the canvas edge: a canvas
                            // 1080 wide and a layout 400 wide allow a left margin of at most 678.
                            int limitWidth = (this.penLayout.mCanvasLayout.getWidth() - this.penLayout.getWidth()) - 2;
                            if (moveX > limitWidth) {
                                moveX = limitWidth;
                            }
                            int settingHeight = this.penLayout.getHeight();
                            Log.e("SpenSettingHandwritingLayout", "height = " + settingHeight);
                            Log.i("SpenSettingHandwritingLayout", "before mMoveY = " + moveY);
                            // The bottom limit uses the movable rectangle's height, not the canvas
                            // height.
                            if (moveY > this.penLayout.mMovableRect.height() - settingHeight) {
                                moveY = this.penLayout.mMovableRect.height() - settingHeight;
                            } else if (moveY > this.penLayout.mMovableRect.height() - settingHeight && moveY > this.penLayout.mMovableRect.height() - settingHeight) {
                                moveY = this.penLayout.mMovableRect.height() - settingHeight;
                            }
                            Log.w("SpenSettingHandwritingLayout", "after mMoveY = " + moveY);
                            // Clamping to 0 is repeated because a layout larger than the space
                            // makes a limit negative, and the final margin must not be negative.
                            if (moveX < 0) {
                                moveX = 0;
                            }
                            if (moveY < 0) {
                                moveY = 0;
                            }
                            L = (ViewGroup.MarginLayoutParams) this.penLayout.getLayoutParams();
                            L.leftMargin = moveX;
                            L.topMargin = moveY;
                            this.penLayout.mCurrentLeftMargin = L.leftMargin;
                            this.penLayout.mCurrentTopMargin = L.topMargin;
                            this.penLayout.setLayoutParams(L);
                        }
                        break;
                    }
                    return true;
                default:
                    break;
            }
            this.penLayout.requestDisallowInterceptTouchEvent(true);
        } else {
            this.penLayout.requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }
}
