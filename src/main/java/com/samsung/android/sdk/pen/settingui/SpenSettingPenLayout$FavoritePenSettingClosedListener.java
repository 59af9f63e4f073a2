/*
 * Single-method callback with no arguments or result, signalling a close.
 */
package com.samsung.android.sdk.pen.settingui;

public interface SpenSettingPenLayout$FavoritePenSettingClosedListener
{
  void onClosed();
}
