/*
 * Answers floating-feature lookups by forwarding each call to the SemFloatingFeature singleton;
 * the integer form passes the caller's default, while the string form takes none.
 */
package com.samsung.android.spen.libse;

import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.spen.libinterface.FloatingFeatureInterface;

public class SeFloatingFeature implements FloatingFeatureInterface
{

    @Override
    public int getInt(String key, int defaultValue)
        throws Exception, Error
    {
        return SemFloatingFeature.getInstance().getInt(key, defaultValue);
    }

    @Override
    public String getString(String key)
        throws Exception, Error
    {
        return SemFloatingFeature.getInstance().getString(key);
    }
}
