/*
 * Arrow kinds for connector ends; constant order is the native integer code.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public enum ConnectorInfo$ArrowType {
  ArrowType_None,
  ArrowType_Angle,
  ArrowType_Triangle,
  ArrowType_TypesCount;
}
