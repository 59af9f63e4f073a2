package com.samsung.android.sdk.pen.settingui;

import android.view.View;
import android.widget.RelativeLayout;

class SpenSettingPenLayout$3 implements View.OnFocusChangeListener {
    final /* synthetic */ SpenSettingPenLayout this$0;

    SpenSettingPenLayout$3(SpenSettingPenLayout this$0) {
        this.this$0 = this$0;
    }

    /**
     * Moves the focus cursor onto the focused pen type, offset by the layout padding, and hides it
     * when focus leaves.
     */
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.this$0.mPenFocusedCursor.getLayoutParams();
            params.leftMargin = view.getLeft() - SpenSettingPenLayout.PEN_TYPE_LAYOUT_PADDING;
            params.topMargin = view.getTop();
            this.this$0.mPenFocusedCursor.setY(view.getY());
            this.this$0.mPenFocusedCursor.setLayoutParams(params);
            this.this$0.mPenFocusedCursor.setVisibility(0);
            return;
        }
        this.this$0.mPenFocusedCursor.setVisibility(8);
    }
}
