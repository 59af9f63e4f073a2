package com.samsung.android.sdk.pen.settingui;

import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

class SpenSettingPenLayout$13 implements View.OnTouchListener {
    final /* synthetic */ SpenSettingPenLayout this$0;

    SpenSettingPenLayout$13(SpenSettingPenLayout this$0) {
        this.this$0 = this$0;
    }

    /**
     * The gesture detector sees each event first; dragging by hand only happens when it does not
     * consume the event.
     */
    public boolean onTouch(View v, MotionEvent event) {
        int[] iArr;
        if (this.this$0.mGestureDetector == null || !this.this$0.mGestureDetector.onTouchEvent(event)) {
            int x = Math.round(event.getRawX());
            int y = Math.round(event.getRawY());
            ViewGroup.MarginLayoutParams L;
            switch (event.getAction()) {
                // ACTION_UP: after a drag, the movable rect and the absolute position are stored
                // for later repositioning.
                case 1:
                    if (this.this$0.mMoveSettingLayout) {
                        if (this.this$0.mActionListener != null) {
                            this.this$0.mActionListener.onMoved();
                        }
                        this.this$0.mOldMovableRect.set(this.this$0.getMovableRect());
                        iArr = this.this$0.mOldLocation;
                        iArr[0] = this.this$0.getLeft() + this.this$0.mOldMovableRect.left;
                        iArr = this.this$0.mOldLocation;
                        iArr[1] = this.this$0.getTop() + this.this$0.mOldMovableRect.top;
                    }
                    Rect movable = this.this$0.getMovableRect();
                    Rect mData = new Rect();
                    iArr = new int[2];
                    this.this$0.getLocationOnScreen(iArr);
                    mData.left = iArr[0];
                    mData.top = iArr[1];
                    mData.right = this.this$0.getWidth() + mData.left;
                    mData.bottom = this.this$0.getHeight() + mData.top;
                    // Relative position within the free space, 0 at the left and 1 at the right.
                    // Example: 100 px free on the left and 300 px on the right gives 100 / 400 =
                    // 0.25. Zero free space on both sides divides by zero.
                    SpenSettingPenLayout.mRatioWidth = ((float) (mData.left - movable.left)) / ((float) ((mData.left - movable.left) + (movable.right - mData.right)));
                    SpenSettingPenLayout.mRatioHeight = ((float) (mData.top - movable.top)) / ((float) ((mData.top - movable.top) + (movable.bottom - mData.bottom)));
                    break;
                // ACTION_MOVE: in view mode 12 the panel is fixed, so the move is consumed with no
                // change.
                case 2:
                    if (this.this$0.mViewMode != 12) {
                        if (this.this$0.mMoveSettingLayout) {
                            // The deltas come from onDown, so the panel keeps the same offset
                            // under the finger.
                            int moveX = x - this.this$0.mXDelta;
                            int moveY = y - this.this$0.mYDelta;
                            if (moveX < 0) {
                                moveX = 0;
                            }
                            if (moveY < 0) {
                                moveY = 0;
                            }
                            // The 2 px margin keeps the right edge just inside the canvas.
                            int limitWidth = (this.this$0.mCanvasLayout.getWidth() - this.this$0.getWidth()) - 2;
                            if (moveX > limitWidth) {
                                moveX = limitWidth;
                            }
                            int settingHeight = this.this$0.getHeight();
                            Log.e("SpenSettingHandwritingLayout", "height = " + settingHeight);
                            Log.i("SpenSettingHandwritingLayout", "before mMoveY = " + moveY);
                            // The else branch repeats a condition the first branch already
                            // handles, so it can never run.
                            if (moveY > this.this$0.mMovableRect.height() - settingHeight) {
                                moveY = this.this$0.mMovableRect.height() - settingHeight;
                            } else if (moveY > this.this$0.mMovableRect.height() - settingHeight && moveY > this.this$0.mMovableRect.height() - settingHeight) {
                                moveY = this.this$0.mMovableRect.height() - settingHeight;
                            }
                            Log.w("SpenSettingHandwritingLayout", "after mMoveY = " + moveY);
                            // Clamped to 0 again because the limits above go negative when the
                            // panel is larger than the area.
                            if (moveX < 0) {
                                moveX = 0;
                            }
                            if (moveY < 0) {
                                moveY = 0;
                            }
                            L = (ViewGroup.MarginLayoutParams) this.this$0.getLayoutParams();
                            L.leftMargin = moveX;
                            L.topMargin = moveY;
                            // Stored so later layout passes can restore the dragged position.
                            this.this$0.mCurrentLeftMargin = L.leftMargin;
                            this.this$0.mCurrentTopMargin = L.topMargin;
                            this.this$0.setLayoutParams(L);
                        }
                        break;
                    }
                    return true;
                default:
                    break;
            }
            this.this$0.requestDisallowInterceptTouchEvent(true);
        } else {
            this.this$0.requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }
}
