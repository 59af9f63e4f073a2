/*
 * LinearLayout that forwards each layout pass to an optional listener.
 */
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.widget.LinearLayout;

class SpenPenPalletView extends LinearLayout {
	private SpenPenPalletView$onLayoutListner mPalletViewOnLayoutListner = null;

	public SpenPenPalletView(Context context) {
		super(context);
	}

	/**
	 * The listener runs after super.onLayout, so child positions are already set when it is
	 * called.
	 */
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		if (this.mPalletViewOnLayoutListner != null) {
			this.mPalletViewOnLayoutListner.onLayout(changed, l, t, r, b);
		}
	}

	/**
	 * Passing null removes the listener.
	 */
	public void setOnLayoutListener(SpenPenPalletView$onLayoutListner l) {
		this.mPalletViewOnLayoutListner = l;
	}
}
