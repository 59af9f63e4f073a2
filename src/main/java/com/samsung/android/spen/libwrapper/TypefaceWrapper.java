/*
 * Chooses a typeface backend once, when the wrapper is created, and sends every font-path query to
 * it. SEM devices get SeTypeface and all others get SdlTypeface. Failures are rethrown as
 * PlatformException. Neither backend is given a context here, so each query has to supply one.
 */
package com.samsung.android.spen.libwrapper;

import android.content.Context;

import com.samsung.android.spen.libinterface.TypefaceInterface;
import com.samsung.android.spen.libsdl.SdlTypeface;
import com.samsung.android.spen.libse.SeTypeface;
import com.samsung.android.spen.libwrapper.utils.PlatformException;
import com.samsung.android.spen.libwrapper.utils.PlatformUtils;

public class TypefaceWrapper {

    private TypefaceInterface instance;

    private TypefaceWrapper(TypefaceInterface instance) throws PlatformException {
        try {
            this.instance = instance;
        } catch (Exception | Error e) {
            throw new PlatformException(e);
        }
    }

    /**
     * A construction failure is wrapped with the tag "SE" or "SDL" to show which backend failed.
     */
    public static TypefaceWrapper create(Context context) throws PlatformException {
        if (PlatformUtils.isSemDevice(context)) {
            try {
                return new TypefaceWrapper(new SeTypeface());
            } catch (Exception | Error e) {
                throw new PlatformException("SE", e);
            }
        } else {
            try {
                return new TypefaceWrapper(new SdlTypeface());
            } catch (Exception | Error e) {
                throw new PlatformException("SDL", e);
            }
        }
    }

    /**
     * The context is passed straight through to the backend on every call. Any throwable the
     * backend raises is wrapped in a PlatformException.
     */
    public String getFontPathOfCurrentFontStyle(Context context, int style) throws PlatformException {
        try {
            return instance.getFontPathOfCurrentFontStyle(context, style);
        } catch (Exception | Error e) {
            throw new PlatformException(e);
        }
    }
}
