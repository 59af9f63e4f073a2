/*
 * Reads a system property by reflection. get loads android.os.SystemProperties, initialising it.
 * It uses the stored context's class loader when a context was given and the bootstrap loader when
 * it is null. It then looks up the static get(String) method and calls it with the key. Every
 * reflection failure goes straight to the caller.
 */
package com.samsung.android.spen.libsdl;

import android.content.Context;

import com.samsung.android.spen.libinterface.SystemPropertiesInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SdlSystemProperties implements SystemPropertiesInterface
{

    private Context mContext = null;
    public SdlSystemProperties(Context context) {
        mContext = context;
    }

    @Override
    public String get(String key)
            throws ClassNotFoundException,
            IllegalArgumentException,
            IllegalAccessException,
            InvocationTargetException,
            NoSuchMethodException
    {
        Class cls;
        if (mContext != null) {
            cls = Class.forName("android.os.SystemProperties", true, mContext.getClassLoader());
        } else {
            cls = Class.forName("android.os.SystemProperties", true, null);
        }

        Class[] paramTypes = new Class[1];
        Object[] paramObjects = new Object[1];

        paramTypes[0] = String.class;
        paramObjects[0] = new String(key);
        Method mthd = cls.getMethod("get", paramTypes);

        // The target method is static, so the receiver is null; its Object result is cast back to
        // String.
        return (String)mthd.invoke(null, paramObjects);
    }
}
