/*
 * Generated resource ids for strings; hwrsdk is one such id.
 */
package com.samsung.android.sdk.handwriting;

public final class R$string {
    public static final int hwrsdk = 0x7f07015a;
}
