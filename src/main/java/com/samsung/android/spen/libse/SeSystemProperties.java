/*
 * Reads a system property by key through the static SemSystemProperties.get, letting any failure
 * reach the caller.
 */
package com.samsung.android.spen.libse;

import android.os.SemSystemProperties;

import com.samsung.android.spen.libinterface.SystemPropertiesInterface;

public class SeSystemProperties implements SystemPropertiesInterface
{

	@Override
	public String get(String key)
            throws IllegalArgumentException,
			Exception, Error
	{
		return SemSystemProperties.get(key);
	}
}
