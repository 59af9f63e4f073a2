/*
 * Declares the callback that is run once clip-art data has loaded.
 */
package com.samsung.sec.sketch.clipart;

public interface ClipartLoadListener {
	void onLoaded();
}
