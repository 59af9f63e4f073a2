/*
 * Contract for reading a named boolean feature flag, with def as fallback.
 */
package com.samsung.android.spen.libinterface;

public interface CscFeatureInterface
{
    public boolean getBoolean(String name, boolean def) throws Exception;
}
