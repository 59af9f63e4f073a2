package com.samsung.android.sdk.pen.settingui;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

class SpenSettingPenLayout$15 implements GestureDetector.OnGestureListener {
    final /* synthetic */ SpenSettingPenLayout this$0;

    SpenSettingPenLayout$15(SpenSettingPenLayout this$0) {
        this.this$0 = this$0;
    }

    /**
     * Stores finger-to-margin offsets so later moves keep the grab point.
     */
    public boolean onDown(MotionEvent event) {
        this.this$0.mMovableRect.set(this.this$0.getMovableRect());
        int x = Math.round(event.getRawX());
        int y = Math.round(event.getRawY());
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.this$0.getLayoutParams();
        this.this$0.mXDelta = x - layoutParams.leftMargin;
        this.this$0.mYDelta = y - layoutParams.topMargin;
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

    /**
     * Dragging only starts after a long press; the first long press measures the canvas offset
     * once.
     */
    public void onLongPress(MotionEvent e) {
        if (this.this$0.mNeedCalculateMargin) {
            int[] iArr = new int[2];
            this.this$0.mCanvasLayout.getLocationOnScreen(iArr);
            // Raw screen position minus canvas origin minus in-view offset gives the view's origin
            // relative to the canvas.
            this.this$0.mLeftMargin = Math.round((e.getRawX() - ((float) iArr[0])) - e.getX());
            this.this$0.mTopMargin = Math.round((e.getRawY() - ((float) iArr[1])) - e.getY());
            int[] iArr2 = new int[2];
            this.this$0.getRootView().getLocationOnScreen(iArr2);
            this.this$0.mNeedCalculateMargin = false;
        }
        if (this.this$0.mFirstLongPress) {
            this.this$0.mFirstLongPress = false;
        }
        Rect movable = this.this$0.getMovableRect();
        this.this$0.mMovableRect.set(movable);
        this.this$0.mMoveSettingLayout = true;
        // The indicator is hidden while the panel is being moved.
        this.this$0.mIndicator.setVisibility(8);
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
