/*
 * Stand-in for the older pen SDK's input kind (com.samsung.spen.lib.input.SPenEvent), missing from
 * the tree: read from the platform's tool type and button state of a touch event (the pen's side
 * button is the secondary button).
 */
package com.samsung.spen.lib.input;

import android.view.MotionEvent;

public class SPenEvent {

    private final int toolType;
    private final int buttonState;

    SPenEvent(int toolType, int buttonState) {
        this.toolType = toolType;
        this.buttonState = buttonState;
    }

    public boolean isFinger() {
        return toolType == MotionEvent.TOOL_TYPE_FINGER;
    }

    public boolean isPen() {
        return toolType == MotionEvent.TOOL_TYPE_STYLUS;
    }

    public boolean isEraserPen() {
        return toolType == MotionEvent.TOOL_TYPE_ERASER;
    }

    public boolean isSideButtonPressed() {
        return (buttonState & MotionEvent.BUTTON_SECONDARY) != 0;
    }
}
