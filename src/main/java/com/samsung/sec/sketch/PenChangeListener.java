/*
 * Reacts to a pen settings change. It saves a size and colour preset for the pen when only those
 * values moved, then records the new name, colour and size on the fragment. If the pen name
 * matches an entry in pendingList, it updates the pen icon and loads that pen's stored preset back
 * into the event's info. Last, it paints the colour swatch from the shared pen info.
 */
package com.samsung.sec.sketch;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.engine.SpenPenChangeListener;
import com.samsung.android.sdk.pen.pen.SpenPenInfo;
import com.samsung.sec.sketch.pen.PenSettingLayout;

final class PenChangeListener implements SpenPenChangeListener {
    PenChangeListener(CreateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(SpenSettingPenInfo spenPenInfo) {
        String s;
        String[] array;
        // Names are compared with ==, so by reference; a preset is written only for that same pen
        // when its size or colour differs from the last recorded values.
        if (fragment.penSettingInfo.name == spenPenInfo.name && (fragment.penSettingInfo.size != spenPenInfo.size || fragment.penSettingInfo.color != spenPenInfo.color)) {
            CreateFragment.savePenPreset(fragment, fragment.penSettingInfo.name, "" + spenPenInfo.size, "" + spenPenInfo.color);
        }
        fragment.penSettingInfo.name = spenPenInfo.name;
        fragment.penSettingInfo.color = spenPenInfo.color;
        fragment.penSettingInfo.size = spenPenInfo.size;
        // Linear search of pendingList by class name; the first match is handled and ends the
        // loop.
        for (int i = 0; i < fragment.pendingList.size(); i++) {
            if (((SpenPenInfo) fragment.pendingList.get(i)).className.equals(spenPenInfo.name)) {
                CreateFragment.updatePenIcon(fragment, spenPenInfo.name);
                String res = CreateFragment.loadPenPreset(fragment, spenPenInfo.name);
                // The preset is read as a size and an optional colour, separated by colons.
                // Example: "12.0:-16777216" gives size 12.0 and colour -16777216, while "12.0"
                // sets only the size.
                array = res.split("\\:");
                spenPenInfo.size = Float.parseFloat(array[0]);
                if (array != null && array.length > 1) {
                    s = array[1];
                } else {
                    s = null;
                }
                if (s != null && !s.isEmpty()) {
                    spenPenInfo.color = Integer.parseInt(array[1]);
                }
                break;
            }
        }
        // The swatch colour comes from PenSettingLayout's shared info, not from the event.
        fragment.penColorIcon.setBackgroundColor(PenSettingLayout.getPenInfo().color);
    }

    private final CreateFragment fragment;
}
