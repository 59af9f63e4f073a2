/*
 * Gives the single raw resource ID keep_spen, opened by ID.
 */
package com.samsung.android.spen;

public final class R$raw {
   public static final int keep_spen = 2131099648;
}
