/*
 * Exposes four consecutive integer ids as public static constants.
 */
package com.samsung.android.colorpicker;

public final class PenUiResourceIds {
    public static final int firstResId = 2131492865;
    public static final int secondResId = 2131492866;
    public static final int thirdResId = 2131492867;
    public static final int fourthResId = 2131492868;
}
