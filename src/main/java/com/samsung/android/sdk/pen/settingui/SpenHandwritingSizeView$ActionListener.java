/*
 * Callback through which the size view reports a newly chosen pen size.
 */
package com.samsung.android.sdk.pen.settingui;

public interface SpenHandwritingSizeView$ActionListener
{
  void onSizeChanged(int paramInt);
}
