/*
 * Raises the owning view's seek bar progress by one step on each click of the attached button.
 */
package com.samsung.android.colorpicker2;

import android.view.View;

final class IncrementClickListener implements View.OnClickListener
{
	final PenSettingView owner;

	IncrementClickListener(PenSettingView owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View view)
	{
		this.owner.seekBar.incrementProgressBy(1);
	}
}
