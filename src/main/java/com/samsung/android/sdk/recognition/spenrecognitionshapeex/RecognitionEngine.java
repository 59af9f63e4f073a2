/*
 * Holds no state and no native handle; construction does nothing.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public class RecognitionEngine {
	public RecognitionEngine() {
	}
}
