/*
 * Progress dialog that touches outside its window do not close, and that drops its own show
 * listener on first display; setTitle(int) resolves the string resource and passes it through the
 * CharSequence overload.
 */
package com.samsung.sec.sketch.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class SketchProgressDialog extends ProgressDialog implements
		DialogInterface.OnShowListener {

	public SketchProgressDialog(final Context context) {
		super(context);

		this.setCanceledOnTouchOutside(false);
		this.setOnShowListener(this);
	}

	@Override
	public final void onShow(final DialogInterface dialog) {
		// Clearing the listener here means this callback runs only on the first show.
		this.setOnShowListener(null);
	}
	
	@Override
	public final void setMessage(CharSequence message) {
    	super.setMessage(message);
	}
	
	@Override
	public final void setTitle(int titleId) {
	    setTitle(getContext().getResources().getString(titleId));
	}
    
	@Override
	public final void setTitle(CharSequence title) {
		super.setTitle(title);
	}
}
