/*
 * Stand-in for the maker's platform multi-window service (com.samsung.android.multiwindow
 * .MultiWindowFacade, system service "multiwindow_facade"). The device here runs no multi-window
 * service: getSystemService gives no facade, so SMultiWindowManager takes its fallbacks. This
 * class gives the members SMultiWindowManager calls, for a device with no scaled windows and no
 * task to minimize.
 */
package com.samsung.android.multiwindow;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class MultiWindowFacade {

    public List<Object> getRunningScaleWindows() {
        return new ArrayList<>();
    }

    public List<Object> getRunningTasks(int maxNum, int filter) {
        return new ArrayList<>();
    }

    public boolean minimizeTask(int taskId, Point pivot, boolean hideKeyboard) {
        return false;
    }
}
