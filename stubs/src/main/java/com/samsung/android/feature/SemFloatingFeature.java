/*
 * Stand-in for the maker's platform class com.samsung.android.feature.SemFloatingFeature (the
 * device's feature table), called by libse.SeFloatingFeature. The device here has an empty feature
 * table: an int lookup gives the caller's default, a string lookup the empty string.
 */
package com.samsung.android.feature;

public class SemFloatingFeature {

    private static final SemFloatingFeature INSTANCE = new SemFloatingFeature();

    public static SemFloatingFeature getInstance() {
        return INSTANCE;
    }

    public int getInt(String tag, int defaultValue) {
        return defaultValue;
    }

    public String getString(String tag) {
        return "";
    }
}
