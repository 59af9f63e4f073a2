/*
 * Single-method callback handed an int visibility value, such as View.GONE.
 */
package com.samsung.android.sdk.pen.settingui;

public abstract interface SpenSettingPenLayout$SpenPenSpuitViewListener
{
  void onVisibilityChanged(int visibility);
}
