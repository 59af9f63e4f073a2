/*
 * Looks up the font file path for a style of the current font through
 * Typeface.semGetFontPathOfCurrentFontStyle, logging any failure before passing it on.
 */
package com.samsung.android.spen.libse;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import com.samsung.android.spen.libinterface.TypefaceInterface;

public class SeTypeface implements TypefaceInterface{

    @Override
    public String getFontPathOfCurrentFontStyle(Context context, int fontStyle)
        throws Error, Exception
    {
        String mPath = null;
        try{
            mPath = Typeface.semGetFontPathOfCurrentFontStyle(context, fontStyle);
        }catch(Error e){
			// Errors and Exceptions are logged with the same message and rethrown as they are, so
			// callers still see the original failure.
			Log.e("SpenUtilText", "Exception is occurred with reflection of getFontPathFlipFont.");
			throw e;
		}catch(Exception e){
			Log.e("SpenUtilText", "Exception is occurred with reflection of getFontPathFlipFont.");
			throw e;
		}
        // Null comes back only when the platform call itself returns null.
        return mPath;
    }
}
