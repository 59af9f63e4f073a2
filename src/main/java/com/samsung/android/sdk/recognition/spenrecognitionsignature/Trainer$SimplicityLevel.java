/*
 * Native ordinals map to these constants in both directions; keep this order.
 */
package com.samsung.android.sdk.recognition.spenrecognitionsignature;

public enum Trainer$SimplicityLevel {
  SimplicityLevel_Low,
  SimplicityLevel_Medium,
  SimplicityLevel_High
}
