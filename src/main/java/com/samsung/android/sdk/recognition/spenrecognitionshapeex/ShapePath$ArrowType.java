/*
 * Arrow styles for path ends, exchanged with native code by ordinal.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public enum ShapePath$ArrowType {
	ArrowType_None, ArrowType_Angle, ArrowType_TypesCount;
}
