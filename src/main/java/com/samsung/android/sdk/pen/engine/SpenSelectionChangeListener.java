package com.samsung.android.sdk.pen.engine;

import com.samsung.android.sdk.pen.SpenSettingSelectionInfo;

/**
 * The interface definition for callback invoked when selection operation is happened.
 * The callback can be got by surfaceView get the selection status information.
 * This information contains center point, width, height, zoom ratio of seletion.
 */
public interface SpenSelectionChangeListener {
	
	/**
	 * The application sets the method to be invoked on selection status change.
	 * And method reports the information of selection status information
	 * onChanged() callback can be got by setSelectionChangeListener on SpenSelectionChangeListener;
	 * The parameter selectionInfo as center point, width, height, zoom ratio
	 * of selection as input. The calling application gets the selection information.
	 * @param selectionInfo The parameter as input contains the information of selection.
	 */
	public void onChanged(SpenSettingSelectionInfo selectionInfo);
}
