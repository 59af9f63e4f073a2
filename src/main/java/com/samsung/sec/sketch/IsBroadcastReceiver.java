/*
 * Reacts only to locale-change broadcasts, marking the app for rebuilding with the new language.
 */
package com.samsung.sec.sketch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.sec.sketch.util.AppUtil;
import com.samsung.sec.sketch.util.Logger;

public class IsBroadcastReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
			
			Logger.debug("IS-IsBroadcastReceiver", "onReceive action "+action);
			// Flags are set only while the activity exists; its next onCreate clears recreating
			// and skips opening a fresh search fragment.
			if (IdeaSketchActivity.isCreated()) {
				IdeaSketchActivity.recreating = true;
				AppUtil.languageChanged = true;
				AppUtil.localeChanged = true;
			}
		}
	}
}
