/*
 * Callback that receives the pallet view's onLayout arguments unchanged.
 */
package com.samsung.android.sdk.pen.settingui;

interface SpenPenPalletView$onLayoutListner
{
  void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4);
}
