/*
 * Contract for reading named integer and string features; getInt takes a default.
 */
package com.samsung.android.spen.libinterface;

public interface FloatingFeatureInterface
{
    public int getInt(String name, int def) throws Exception;
    public String getString(String name) throws Exception;
}
