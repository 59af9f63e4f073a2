/*
 * Chooses a system-property reader once, when the wrapper is created, and sends every lookup to
 * it. The choice depends on PlatformUtils.isSemDevice(context). Any exception or error, raised
 * either while building the reader or while reading a key, comes back as a PlatformException.
 */
package com.samsung.android.spen.libwrapper;

import android.content.Context;

import com.samsung.android.spen.libinterface.SystemPropertiesInterface;
import com.samsung.android.spen.libsdl.SdlSystemProperties;
import com.samsung.android.spen.libse.SeSystemProperties;
import com.samsung.android.spen.libwrapper.utils.PlatformException;
import com.samsung.android.spen.libwrapper.utils.PlatformUtils;

public class SystemPropertiesWrapper {

    private SystemPropertiesInterface instance;

    /**
     * Private, so instances only come from create, which picks the implementation.
     */
    private SystemPropertiesWrapper(SystemPropertiesInterface instance) throws PlatformException {
        try {
            this.instance = instance;
        } catch (Exception | Error e) {
            throw new PlatformException(e);
        }
    }

    /**
     * Uses SeSystemProperties on SEM devices and the context-built SdlSystemProperties otherwise.
     * A failure in either constructor is wrapped with the tag "SE" or "SDL", so callers can tell
     * which backend failed.
     */
    public static SystemPropertiesWrapper create(Context context) throws PlatformException {
        if (PlatformUtils.isSemDevice(context)) {
            try {
                return new SystemPropertiesWrapper(new SeSystemProperties());
            } catch (Exception | Error e) {
                throw new PlatformException("SE", e);
            }
        } else {
            try {
                return new SystemPropertiesWrapper(new SdlSystemProperties(context));
            } catch (Exception | Error e) {
                throw new PlatformException("SDL", e);
            }
        }
    }

    /**
     * Delegates to the chosen reader and wraps any throwable it raises.
     */
    public String get(String propertyKey) throws PlatformException {
        try {
            return instance.get(propertyKey);
        } catch (Exception | Error e) {
            throw new PlatformException(e);
        }
    }
}
