/*
 * Contract for reading a string property by key; it may throw.
 */
package com.samsung.android.spen.libinterface;

public interface SystemPropertiesInterface
{
    public String get(String key) throws Exception;
}
