/*
 * Final class with no members at all.
 */
package com.samsung.android.colorpicker;

public final class PenUiReserved {
}
