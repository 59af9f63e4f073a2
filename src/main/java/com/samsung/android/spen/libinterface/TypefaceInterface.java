/*
 * Contract for finding the font path of the current style, given a default type.
 */
package com.samsung.android.spen.libinterface;

import android.content.Context;

public interface TypefaceInterface
{
    public String getFontPathOfCurrentFontStyle(Context context, int defaultFontType);
}
