package com.samsung.android.colorpicker2;

/**
 * Declares no methods, so it serves only as a listener type.
 */
public interface ViewStateCallback {
}
