package com.samsung.android.sdk.pen;

/**
 * setting pen information for background parts.
 */
public interface SpenSettingViewPenInterface {
	/**
	 * setup a pen information
	 * @param info
	 *            pen information, which Shall be reflected to background
	 *            parts.
	 */
	public void setPenSettingInfo(SpenSettingPenInfo info);

	/**
	 * the current pen information in backgound parts.
	 * @return pen information.
	 */
	public SpenSettingPenInfo getPenSettingInfo();

	/**
	 * setup listener.
	 * @param handle
	 *            handle, which will be called back.
	 * @param listener
	 *            listener, which shall receive an event.
	 */
	public void setBackgroundColorChangeListener(Object handle,
			SpenBackgroundColorChangeListener listener);

	/**
	 * listener when background color has been changed.
	 */
	public interface SpenBackgroundColorChangeListener {
		/**
		 * callback method when background color has been changed.
		 * @param isChanged
		 *            true, if background has been changed, otherwise false.
		 */
		public void onChanged(boolean isChanged);
	}
}
