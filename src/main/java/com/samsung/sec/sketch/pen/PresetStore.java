/*
 * A process-wide singleton over the IdeaSketch.Preset preferences file. savePreset stores
 * "fill:border" under the given type key, and saveCurrentPen stores the pen's name, color and size
 * joined by ";" under current_spen. The getters return "nothing" or an empty string when a key is
 * absent.
 */
package com.samsung.sec.sketch.pen;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

public final class PresetStore {
    private static PresetStore instance;

    final SharedPreferences preferences;

    private PresetStore(Context context) {
        preferences = context.getSharedPreferences("IdeaSketch.Preset", 0);
    }

    /**
     * synchronized so concurrent first calls create one instance. Context arguments after the
     * first are ignored.
     */
    public synchronized static PresetStore getInstance(Context context) {
        if (instance == null) {
            instance = new PresetStore(context);
        }
        return instance;
    }

    public final void savePreset(String type, String fillColorHexStr, String borderColorHexStr) {
        String color_delimiter = ":";
        String colors = fillColorHexStr + color_delimiter + borderColorHexStr;
        // savePreset("circle", "#FF0000", "#000000") stores "#FF0000:#000000", overwriting any
        // earlier value for that type.
        preferences.edit().putString(type, colors).apply();

    }

    private final static String CURRENT_SPEN = "current_spen";

    public final String getCurrentPen() {
        return preferences.getString(CURRENT_SPEN, "nothing");
    }

    public final String getPresetValue(String type)
    {
        return preferences.getString(type, "");
    }

    public final void saveCurrentPen(SpenSettingPenInfo spenInfo) {
        String str_delimiter = ";";
        // Color and size are appended by string conversion, and apply() writes asynchronously.
        preferences.edit().putString(CURRENT_SPEN, spenInfo.name + str_delimiter + spenInfo.color + str_delimiter + spenInfo.size).apply();
    }



}
