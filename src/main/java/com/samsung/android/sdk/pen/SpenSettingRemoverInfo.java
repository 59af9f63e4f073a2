/*
 * Mutable eraser-settings holder; type defaults to CUTTER_TYPE_REMOVE and size to 0.
 */
package com.samsung.android.sdk.pen;

/**
 * eraser information
 */
public class SpenSettingRemoverInfo {
	public static final int CUTTER_TYPE_CUT    = 0;
	public static final int CUTTER_TYPE_REMOVE = 1;
	public int           type = CUTTER_TYPE_REMOVE;
	public float            size = 0;
}
