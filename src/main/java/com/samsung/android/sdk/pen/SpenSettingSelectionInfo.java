/*
 * Mutable selection-settings holder whose type defaults to TYPE_LASSO.
 */
package com.samsung.android.sdk.pen;

/**
 * selection information
 */
public class SpenSettingSelectionInfo {
	public static final int TYPE_LASSO = 0;
	public static final int TYPE_RECT = 1;
	public int type = TYPE_LASSO;
}
