/*
 * Static app-wide state and helpers: the catalogue base URL, a once-set application context,
 * public change flags, the window size, matching the current locale to a supported language code,
 * and reading the button-background setting. The fields are public and non-final, so any class can
 * read or change them.
 */
package com.samsung.sec.sketch.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;

import com.samsung.sec.sketch.R;
import com.samsung.sec.sketch.handwriting.HwrLanguageManager;

public final class AppUtil {
    // The system property sketch.catalogue.server points the app at another catalogue server, e.g. one on this machine.
    public static String baseUrl = System.getProperty("sketch.catalogue.server", "https://us.content.example/ideav/");
    public static String cachedCountryCode = null;
    public static Context appContext;
    public static boolean featureEnabled = false;
    public static boolean modeEnabled = false;
    public static boolean optionEnabled = false;
    // Set by IsBroadcastReceiver on a locale change.
    public static boolean languageChanged = false;
    public static boolean localeChanged = false;
    public static boolean isLanguageMatched = false;
    public static boolean isCategoryChanged = false;
    public static boolean useLocalizedNames = false;

    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Lowercases the whole string, then uppercases only its first character, so "hELLO" gives
     * "Hello". An empty string makes substring(0, 1) throw, and a null throws on toLowerCase.
     */
    public static String capitalize(String str) {
        String str1 = str.toLowerCase();
        return str1.substring(0, 1).toUpperCase() + str1.substring(1, str1.length());
    }

    /**
     * Keeps only the first context passed in; later calls change nothing while appContext is
     * non-null.
     */
    public static void initAppContext(Context context) {
        if (appContext == null) {
            appContext = context;
        }
    }

    /**
     * Casts to Activity, so any other kind of context throws ClassCastException. Returns the
     * default display's size in pixels as reported by getRectSize.
     */
    public static Point getWindowSize(Context mFragmentActivity) {
        Rect rect = new Rect();
        ((Activity) mFragmentActivity).getWindow().getWindowManager().getDefaultDisplay().getRectSize(rect);
        Point p = new Point();
        p.x = rect.width();
        p.y = rect.height();
        return p;
    }

    /**
     * Returns the first array entry that occurs inside the current locale string; for example,
     * locale "en_US" matches an entry "en_US". If the loop returns nothing, it falls back to the
     * language selected in HwrLanguageManager.
     */
    public static String getLanguageCountryCode(Context context) {
        String[] languageList = context.getResources().getStringArray(R.array.language_conuntry_codearray);
        Configuration config = context.getResources().getConfiguration();
        // API 24 and later take the first locale of the locale list; older versions use the single
        // locale field.
        String tmp_lang_code = Build.VERSION.SDK_INT >= 24 ? config.getLocales().get(0).toString() : config.locale.toString();
        for (String lc : languageList) {
            if (tmp_lang_code.contains(lc)) {
                return lc;
            }
            // Austrian and Swiss German fall back to German (Germany)
            if (tmp_lang_code.equals("de_AT") || tmp_lang_code.equals("de_CH")) {
                return "de_DE";
            }
        }
        return HwrLanguageManager.getSelectedTransformLanguage2(context);
    }

    /**
     * Reads the system setting show_button_background. A null context, an absent key (default 0)
     * or an IllegalArgumentException all count as disabled; any non-zero value means enabled.
     */
    public static boolean isButtonBackgroundEnabled(Context context) {
        boolean enabled = false;
        if (context != null) {
            int i = 0;
            try {
                i = Settings.System.getInt(context.getContentResolver(), "show_button_background", 0);
            } catch (IllegalArgumentException e) {
            }
            if (i != 0) {
                enabled = true;
            }
        }
        return enabled;
    }
}
