/*
 * Stand-in for the SPR library's debug switch (com.samsung.android.spr.drawable.document.debug
 * .SprDebugLog), missing from the tree; off.
 */
package com.samsung.android.spr.drawable.document.debug;

public class SprDebugLog {

    public static boolean enabled = false;
}
