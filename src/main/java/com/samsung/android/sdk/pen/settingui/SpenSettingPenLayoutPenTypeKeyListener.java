/*
 * Key handler that turns Enter presses on a pen-type view into the layout's pen-type click.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.KeyEvent;
import android.view.View;

class SpenSettingPenLayoutPenTypeKeyListener
  implements View.OnKeyListener
{
  final SpenSettingPenLayout penLayout;
  
  SpenSettingPenLayoutPenTypeKeyListener(SpenSettingPenLayout penLayout)
  {
    this.penLayout = penLayout;
  }
  
  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event)
  {
    boolean bool = false;
    switch (keyCode)
    {
    case 66:
      // Only the key-down (action 0) of a focused view clicks and consumes the event; key-up and
      // other keys return false.
      if ((view.isFocused()) && (event.getAction() == 0))
      {
        this.penLayout.penTypePerformClick(view);
        bool = true;
      }
      break;
    default:
      break;
    }
    return bool;
  }
}
