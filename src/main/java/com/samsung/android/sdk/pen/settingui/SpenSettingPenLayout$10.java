package com.samsung.android.sdk.pen.settingui;

import android.view.View;

class SpenSettingPenLayout$10 implements View.OnClickListener {
    final /* synthetic */ SpenSettingPenLayout this$0;

    SpenSettingPenLayout$10(SpenSettingPenLayout this$0) {
        this.this$0 = this$0;
    }

    /**
     * Fades the whole layout to transparent; the listener finishes closing when the fade ends.
     */
    public void onClick(View view) {
        try {
            this.this$0.mTotalLayout.animate().alpha(0.0f).setDuration(150).setListener(new SpenSettingPenLayout$10$1(this));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
