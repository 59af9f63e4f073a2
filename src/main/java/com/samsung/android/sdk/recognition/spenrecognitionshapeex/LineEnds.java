/*
 * Selects the ends for extendLine's mask, passed to native code by ordinal position.
 */
package com.samsung.android.sdk.recognition.spenrecognitionshapeex;

@SuppressWarnings("javadoc")
public enum LineEnds
{
  LineStart,
  LineEnd,
  LineBoth
};
