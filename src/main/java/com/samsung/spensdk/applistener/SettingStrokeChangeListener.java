package com.samsung.spensdk.applistener;

/**
 *This interface is called when the user change the attribute, such as color, width, etc.
 * When the user changes the attribute of the pen and eraser, one of the following methods will be called.
 */
public interface SettingStrokeChangeListener {
	/**
	 * It is called when the pen style is selected.
	 * @param penName selected pen style.
	 */
	public void onStrokeStyleChanged(int penName);
	/**
	 * It is called when the pen color is selected.
	 * @param color selected color.
	 */
	public void onStrokeColorChanged(int color);
	/**
	 *It is called when the pen opacity is changed by user manipulation.
	 * @param alpha opacity value selected by user.
	 */
	public void onStrokeAlphaChanged(int alpha);
	/**
	 *It is called when the pen width is selected.
	 * @param width Width value selected by user.
	 */
	public void onStrokeWidthChanged(int width);
	/**
	 *It is called when the eraser width is changed by user manipulation.
	 * @param width value selected by user.
	 */
	public void onEraserWidthChanged(int width);
	/**
	 * It is called when 'clear all' is selected.
	 * @param clearAll indicates that this action is 'clear all' or not.
	 */
	public void onClearAll(boolean clearAll);
}
