package com.samsung.sec.sketch.download;

import java.util.HashMap;

/*
 * Class for managing localized strings
 * in dependence of language info
 */
final class LocalizedStringMap {
    /*
     * Map containing the string for
     * a given locale info
     */
    private final HashMap<String, String> values = new HashMap<>();

    public final String get(String localeInfo) {
        String localizedString = values.get(localeInfo);

        // Missing and empty both give null, so callers need only one check.
        if ((localizedString == null) || (localizedString.length() == 0)) {
                return null;
        } else {
            return localizedString;
        }
    }

    // locale : name entry
    public final void put(String name, String locale) {
        values.put(locale, name);
    }
}
