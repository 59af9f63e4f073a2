/*
 * Mutable pen-settings holder; new instances default to the ink pen name, size 10, black and
 * curvable.
 */
package com.samsung.android.sdk.pen;

import android.graphics.Color;

/**
 * pen information
 */
public class SpenSettingPenInfo {
	public String name = "com.samsung.android.sdk.pen.pen.preload.InkPen";
	public float size = 10;
	public int color = Color.BLACK;
	public boolean isCurvable = true;
	public String advancedSetting = "";
}
