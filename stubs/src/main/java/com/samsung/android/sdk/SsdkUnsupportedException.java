/*
 * Stand-in for the maker's SDK exception (com.samsung.android.sdk.SsdkUnsupportedException), thrown by
 * Spen and Recognizer when the device or vendor is not supported. Unchecked: Recognizer throws it from
 * methods that declare no throws clause, and its callers catch it.
 */
package com.samsung.android.sdk;

public class SsdkUnsupportedException extends RuntimeException {

    public static final int VENDOR_NOT_SUPPORTED = 0;
    public static final int DEVICE_NOT_SUPPORTED = 1;

    public SsdkUnsupportedException(String message, int type) {
        super(message + " (" + type + ")");
    }
}
