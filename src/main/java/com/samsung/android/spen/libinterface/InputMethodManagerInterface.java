/*
 * Contract for querying input method visibility and accessory keyboard state, and for showing soft
 * input with flags.
 */
package com.samsung.android.spen.libinterface;

import android.os.ResultReceiver;

public interface InputMethodManagerInterface
{
    public boolean isInputMethodShown();
    public boolean isAccessoryKeyboardState();
    public void showSoftInputUnchecked(int flag, ResultReceiver resultReceiver);
}
