/*
 * Stand-in for the pen SDK's eraser setting holder (com.samsung.android.sdk.pen.SpenSettingEraserInfo),
 * missing from the tree; its siblings SpenSettingPenInfo and SpenSettingRemoverInfo are in the tree.
 */
package com.samsung.android.sdk.pen;

public class SpenSettingEraserInfo {
    public int type;
    public float size = 20;
}
