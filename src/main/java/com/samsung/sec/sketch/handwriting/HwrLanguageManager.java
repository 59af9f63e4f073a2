/*
 * Tracks which handwriting languages can be offered and which one is selected, all through static
 * state. buildInputLanguages2 reads the system language list and the device language from system
 * settings, asks the recognizer which languages it supports, and keeps in localeCodes only the
 * system entries the recognizer supports. It then stores that system list and the selected
 * language in the same preferences file. getDefaultLanguage2 depends on deviceLanguage, which only
 * a build sets. getSelectedDisplayName rebuilds first and then formats the selection for display.
 */
package com.samsung.sec.sketch.handwriting;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import com.samsung.android.sdk.handwriting.text.TextRecognizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class HwrLanguageManager {
    /**
     * Holds what the recognizer reports as supported. It is cleared at the start of each build and
     * then replaced, and getDefaultLanguage2 loads it lazily when it is null or empty.
     */
    private static List supportedLanguages;
    private static final String[] blankNames = { "" };
    /**
     * The handwriting_language system setting, captured by buildInputLanguages2. It is null before
     * the first build or when the setting is absent.
     */
    private static String deviceLanguage;
    private static String logTag = "HwrLanguageManager";
    /**
     * System-list entries that the recognizer supports, in system-list order, duplicates included.
     */
    private static ArrayList localeCodes = new ArrayList();

    /**
     * Splits at the first underscore and upper-cases both parts, showing GB as UK. The country is
     * added in parentheses only when it differs from the language, so "en_GB" gives "EN(UK)" and
     * "fr_FR" gives just "FR". A code without an underscore is upper-cased whole.
     */
    public static String generateDisplayName2(String code) {
        String language = "";
        String displayedLanguage;
        if(code.contains("_")) {
            // 95 is the char code of '_', matching the contains check above.
            displayedLanguage = code.substring(0, code.indexOf(95)).toUpperCase();
            String country = code.substring(code.indexOf(95) + 1, code.length()).toUpperCase();
            if(country.equalsIgnoreCase("GB")) {
                country = "UK";
            }

            // language keeps only the upper-cased language part. It keeps its initial value when
            // the code has no underscore.
            language = displayedLanguage;
            if(!displayedLanguage.equals(country)) {
                displayedLanguage = displayedLanguage + "(" + country + ")";
            }
        } else {
            displayedLanguage = code.toUpperCase();
        }

        // Languages listed in blankNames are shown by their localized display name
        String[] names = blankNames;
        for (String name : names) {
            if(language.equalsIgnoreCase(name)) {
                // The name comes from Locale in its own language, built from the whole code
                // string.
                displayedLanguage = (new Locale(code)).getDisplayLanguage(new Locale(code));
            }
        }

        Log.d(logTag, "generateDisplayName(): " + displayedLanguage);
        return displayedLanguage;
    }

    /**
     * Returns the shared list itself, so later builds change what callers hold. It is empty until
     * a build finds a non-empty system list.
     */
    public static ArrayList getInputLanguages() {
        return localeCodes;
    }



    /**
     * apply() writes asynchronously. getSelectedTransformLanguage2 reads the same file and key
     * back.
     */
    public static void setSelectedTransformLanguage2(Context context, String code) {
        Log.d(logTag, "setSelectedTransformLanguage():" + code);
        SharedPreferences.Editor editor = context.getSharedPreferences("recognition_lnaguage", 0).edit();
        editor.putString("key_transform_language", code);
        editor.apply();
    }

    /**
     * Returns true only when the system language list setting is non-null and non-empty. Only in
     * that case is the list filtered and the selection checked.
     */
    public static boolean buildInputLanguages2(Context context) {

        // Clearing first keeps a rebuild from appending to earlier results.
        localeCodes.clear();
        if(supportedLanguages != null) {
            supportedLanguages.clear();
        }

        deviceLanguage = Settings.System.getString(context.getContentResolver(), "handwriting_language");
        // A short-lived TextRecognizer on the shared Recognizer, used only to query supported
        // languages and closed right away.
        TextRecognizer textRecognizer = new TextRecognizer(RecognizerHolder.getRecognizer(), false);
        supportedLanguages = textRecognizer.getSupportedLanguages();
        textRecognizer.close();
        ArrayList checkList = new ArrayList();
        String systemInputLanguageList = Settings.System.getString(context.getContentResolver(), "handwriting_language_list");
        // The raw system list is copied to preferences on every call, even when it is null.
        SharedPreferences.Editor editor = context.getSharedPreferences("recognition_lnaguage", 0).edit();
        editor.putString("key_system_language", systemInputLanguageList);
        editor.apply();
        Log.d(logTag, "buildInputLanguages() SystemInputLanguageList:" + systemInputLanguageList);
        boolean isNeedAlert;
        if(systemInputLanguageList != null && !systemInputLanguageList.isEmpty()) {
            isNeedAlert = true;
            // "en_US;ko_KR;xx_YY" splits into three codes. If the recognizer supports only the
            // first two, localeCodes becomes [en_US, ko_KR].
            Collections.addAll(checkList, systemInputLanguageList.split(";"));
            Log.d(logTag, "buildInputLanguages() checkList :" + checkList);
            Log.d(logTag, "buildInputLanguages() supported languages in TextRecognizer :" + supportedLanguages);
            Iterator iterator = checkList.iterator();

            while(iterator.hasNext()) {
                String code = (String)iterator.next();
                if(supportedLanguages.contains(code)) {
                    localeCodes.add(code);
                }
            }

            Log.d(logTag, "buildInputLanguages() mLocaleCodeList :" + localeCodes);
            // The getter evaluates getDefaultLanguage2 as its default argument, which sees the
            // deviceLanguage just read.
            String selectedTransformLanguage = getSelectedTransformLanguage2(context);
            // A stored selection no longer offered is replaced. With [ko_KR, en_US] and a stored
            // fr_FR, the selection becomes ko_KR, and an empty list falls back to the default
            // language.
            if(!localeCodes.contains(selectedTransformLanguage)) {
                if(localeCodes.size() > 0) {
                    setSelectedTransformLanguage2(context, (String)localeCodes.get(0));
                } else {
                    setSelectedTransformLanguage2(context, getDefaultLanguage2());
                }

                Log.w(logTag, "buildInputLanguages() selected language reset");
            }
        } else {
            // With no system list, localeCodes stays empty and the stored selection is left
            // untouched.
            isNeedAlert = false;
        }

        return isNeedAlert;
    }

    /**
     * Picks the device language when supported, else en_US, else en_GB. If neither is supported it
     * still returns en_US.
     */
    public static String getDefaultLanguage2() {
        if(supportedLanguages == null || supportedLanguages.isEmpty()) {
            TextRecognizer recognizer = new TextRecognizer(RecognizerHolder.getRecognizer(), false);
            supportedLanguages = recognizer.getSupportedLanguages();
            recognizer.close();
        }

        String defaultLanguage;
        // deviceLanguage is null until buildInputLanguages2 runs, so earlier calls skip straight
        // to the English checks.
        if(deviceLanguage != null && supportedLanguages.contains(deviceLanguage)) {
            defaultLanguage = deviceLanguage;
            Log.d(logTag, "getDefaultLanguage() " + deviceLanguage);
        } else if(supportedLanguages.contains("en_US")) {
            defaultLanguage = "en_US";
            Log.d(logTag, "getDefaultLanguage() en_US");
        } else if(supportedLanguages.contains("en_GB")) {
            defaultLanguage = "en_GB";
            Log.d(logTag, "getDefaultLanguage() en_GB");
        } else {
            defaultLanguage = "en_US";
        }

        return defaultLanguage;
    }

    public static String getSelectedTransformLanguage2(Context context) {
        SharedPreferences pref = context.getSharedPreferences("recognition_lnaguage", 0);
        // Java evaluates the default argument every time, so getDefaultLanguage2 runs even when a
        // value is already stored.
        String language = pref.getString("key_transform_language", getDefaultLanguage2());
        Log.d(logTag, "getSelectedTransformLanguage():" + language);
        return language;
    }

     /**
      * Rebuilding first lets a selection the system list no longer offers be reset before it is
      * formatted.
      */
     public static String getSelectedDisplayName(Context context) {
        buildInputLanguages2(context);
        return generateDisplayName2(getSelectedTransformLanguage2(context));
    }
}
