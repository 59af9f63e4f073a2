/*
 * Stand-in for the maker's platform class com.samsung.android.feature.SemCscFeature (the device's
 * country/carrier customization flags), called by libse.SeCscFeature. The device here carries no
 * customization flags, so every lookup gives the caller's default.
 */
package com.samsung.android.feature;

public class SemCscFeature {

    private static final SemCscFeature INSTANCE = new SemCscFeature();

    public static SemCscFeature getInstance() {
        return INSTANCE;
    }

    public boolean getBoolean(String tag, boolean defaultValue) {
        return defaultValue;
    }
}
