/*
 * Stand-in for the pen SDK's setting-view interface (com.samsung.android.sdk.pen.SpenSettingViewInterface),
 * missing from the tree: what a pen panel calls on the canvas it drives.
 */
package com.samsung.android.sdk.pen;

public interface SpenSettingViewInterface {

    void setToolTypeAction(int toolType, int action);

    int getToolTypeAction(int toolType);

    int getCanvasWidth();

    int getCanvasHeight();
}
