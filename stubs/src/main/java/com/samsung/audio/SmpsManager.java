/*
 * Stand-in for the maker's pen sound service (com.samsung.audio.SmpsManager), which the pen SDK's
 * SpenHapticSound drives. The device here has no pen sound: isSupport is false, so the SDK never
 * creates a manager, and one made anyway plays nothing.
 */
package com.samsung.audio;

import android.content.Context;
import android.view.MotionEvent;

public class SmpsManager {

    public static boolean isSupport = false;

    public SmpsManager(Context context) {
    }

    /** No pen has a sound. */
    public int getPenIndex(int pen) {
        return -1;
    }

    public void setActivePen(int index) {
    }

    public void setThickness(float thickness) {
    }

    public void generateSound(MotionEvent event) {
    }

    public void onDestroy() {
    }
}
