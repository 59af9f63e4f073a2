/*
 * Connector path kinds, which ConnectorInfo exchanges with native code by ordinal position.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

public enum ConnectorInfo$ConnectorType {
  ConnectorType_None,
  ConnectorType_Straight,
  ConnectorType_RightAngled,
  ConnectorType_Curved,
  ConnectorType_TypesCount;
}
