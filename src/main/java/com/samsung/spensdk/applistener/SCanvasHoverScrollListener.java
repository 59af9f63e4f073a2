/*
 * Callback interface for pen-hover scrolling: a listener receives each changed scroll amount, then
 * a notice when hover scrolling ends.
 */
package com.samsung.spensdk.applistener;

public interface SCanvasHoverScrollListener {
	/**
	 * This function is called an event when scroll from pen hover is
	 * changed.
	 * 
	 * @param value
	 *            the factor changes the amount of scroll.
	 */
	void onHoverScrollChanged(int value);

	/**
	 * This function is called an event when scroll from pen hover is
	 * finished.
	 */
	void onHoverScrollFinished();
}
