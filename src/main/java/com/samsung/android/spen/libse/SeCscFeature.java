/*
 * Answers boolean CSC feature lookups by handing each key and default to the SemCscFeature
 * singleton, letting failures propagate.
 */
package com.samsung.android.spen.libse;

import com.samsung.android.feature.SemCscFeature;
import com.samsung.android.spen.libinterface.CscFeatureInterface;

public class SeCscFeature implements CscFeatureInterface
{

	@Override
    public boolean getBoolean(String key, boolean defValue)
    	throws Error, Exception
    {
        return SemCscFeature.getInstance().getBoolean(key, defValue);
    }
}
