/*
 * Adapts the InputMethodManager given to the constructor to the shared interface, mapping each
 * query and the soft-input request one to one onto its sem-prefixed methods.
 */
package com.samsung.android.spen.libse;

import android.os.ResultReceiver;
import android.view.inputmethod.InputMethodManager;

import com.samsung.android.spen.libinterface.InputMethodManagerInterface;

public class SeInputMethodManager implements InputMethodManagerInterface
{
	/**
	 * Stored as given; if it is null, every method throws a NullPointerException.
	 */
	InputMethodManager instance = null;

	public SeInputMethodManager(InputMethodManager obj) {
		instance = obj;
	}

	@Override
	public boolean isAccessoryKeyboardState()
		throws Error, Exception
	{
		return instance.semIsAccessoryKeyboard();
	}

	@Override
	public boolean isInputMethodShown()
		throws Error, Exception
	{
		return instance.semIsInputMethodShown();
	}

	@Override
	public void showSoftInputUnchecked(int mode, ResultReceiver resultReceiver)
		throws Error, Exception
	{
		// Mode and receiver reach semShowSoftInput unchanged, and nothing is returned.
		instance.semShowSoftInput(mode, resultReceiver);
	}
}
