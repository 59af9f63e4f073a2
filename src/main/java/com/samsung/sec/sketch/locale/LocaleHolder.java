/*
 * Global mutable locale code read by ClipArtLoader.matchesName.
 */
package com.samsung.sec.sketch.locale;

public final class LocaleHolder {

    public static String locale = "";
}
