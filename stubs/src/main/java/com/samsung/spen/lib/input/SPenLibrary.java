/*
 * Stand-in for the older pen SDK's input entry (com.samsung.spen.lib.input.SPenLibrary), missing
 * from the tree: SPenEventLibrary asks it what kind of input a touch event is.
 */
package com.samsung.spen.lib.input;

import android.view.MotionEvent;

public class SPenLibrary {

    public static SPenEvent getEvent(MotionEvent event) {
        return new SPenEvent(event.getToolType(0), event.getButtonState());
    }
}
