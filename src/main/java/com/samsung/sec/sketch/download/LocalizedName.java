/*
 * Holds one name in several locales, keyed by language-country codes such as "en_GB". getLocalized
 * falls back to the en_GB text when the requested locale is missing or empty, while getExact
 * returns the exact entry or null.
 */
package com.samsung.sec.sketch.download;

import java.util.HashMap;

public final class LocalizedName
{
    private HashMap<String, String> texts;

    public LocalizedName()
    {
        texts = new HashMap<>();
    }

    public final String getLocalized(String countryCode)
    {
        String ret = texts.get(countryCode);
        if (ret == null || ret.length()==0)
        {
            ret = texts.get("en_GB");
        }
        return ret;
    }

    public final void putLocalized(String countryCode, String name)
    {
        texts.put(countryCode, name);
    }

    public final String getExact(String countryCode)
    {
        return texts.get(countryCode);
    }
}
