/*
 * Handler that ignores message contents and only sets the wrapper's mIsUpdated flag, so a delayed
 * empty message marks the hover icon for reapplying.
 */
package com.samsung.android.sdk.pen.engine;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint({ "Recycle", "HandlerLeak" })
class SetUpdateHandle extends Handler {
	final SpenHoverPointerIconWrapper wrapper;
	
	SetUpdateHandle(SpenHoverPointerIconWrapper SpenHoverPointerIconWrapper) {
		this.wrapper = SpenHoverPointerIconWrapper;
	}

	@Override
	public void handleMessage(Message msg) {
		wrapper.mIsUpdated = true;
	}
};
