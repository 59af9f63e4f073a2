package com.samsung.android.colorpicker2;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the size and colour of each pen, under the pen's class path as "size;color", and the
 * class path of the current pen in SharedPreferences. A reset of the current pen made while the
 * layout applies its preference is written when finishLoad is called.
 */
final class PenPreferenceStore {
    private static final String CURRENT_PEN = "CURRENT_PEN";

    private final SharedPreferences preferences;
    private final List<PenPluginEntry> entries;
    private SharedPreferences.Editor pendingEdits;

    PenPreferenceStore(Context context, List<PenPluginEntry> entries) {
        this.preferences = context.getSharedPreferences(context.getPackageName() + "PEN_SETTINGS", Context.MODE_PRIVATE);
        this.entries = entries;
    }

    /**
     * Returns one info for each listed pen that has saved values; the other fields keep their
     * defaults.
     */
    final List<SpenSettingPenInfo> loadPenInfos() {
        ArrayList<SpenSettingPenInfo> infos = new ArrayList<>();
        for (PenPluginEntry entry : entries) {
            String value = preferences.getString(entry.getClassPath(), null);
            if (value != null) {
                String[] values = value.split(";");
                SpenSettingPenInfo info = new SpenSettingPenInfo();
                info.name = entry.getClassPath();
                info.size = Float.parseFloat(values[0]);
                info.color = Integer.parseInt(values[1]);
                infos.add(info);
            }
        }
        return infos;
    }

    final void savePenInfos(List<SpenSettingPenInfo> infos) {
        SharedPreferences.Editor editor = preferences.edit();
        for (SpenSettingPenInfo info : infos) {
            editor.putString(info.name, info.size + ";" + info.color);
        }
        editor.apply();
    }

    /**
     * Returns "" when no current pen is saved.
     */
    final String getCurrentPen() {
        return preferences.getString(CURRENT_PEN, "");
    }

    final void saveCurrentPen(String name) {
        preferences.edit().putString(CURRENT_PEN, name).apply();
    }

    final void resetCurrentPen() {
        pendingEdits = preferences.edit().remove(CURRENT_PEN);
    }

    final void finishLoad() {
        if (pendingEdits != null) {
            pendingEdits.apply();
            pendingEdits = null;
        }
    }
}
