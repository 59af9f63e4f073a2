/*
 * Declares an empty public class, RecognitionEngine, with no declared members.
 */
package com.samsung.android.sdk.recognition.spenrecognitionsignature;

public class RecognitionEngine {
}
