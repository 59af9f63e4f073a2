/*
 * Stand-in for the pen SDK's error helper (com.samsung.android.sdk.pen.util.SpenError), missing from
 * the tree. ThrowUncheckedException turns an error code into the unchecked exception the SDK's callers
 * expect: 2 out of memory, 7 a null argument, 13 not supported, any other code (4 screen size 0,
 * 6 page size 0, 8 no engine) a bad state. getError gives the native engines' last error code; the
 * stand-in engines do not fail, so it is 0.
 */
package com.samsung.android.sdk.pen.util;

public class SpenError {

    public static int getError() {
        return 0;
    }

    public static void ThrowUncheckedException(int error) {
        ThrowUncheckedException(error, "");
    }

    public static void ThrowUncheckedException(int error, String message) {
        String text = "E" + error + message;
        switch (error) {
        case 2:
            throw new OutOfMemoryError(text);
        case 7:
            throw new IllegalArgumentException(text);
        case 13:
            throw new UnsupportedOperationException(text);
        default:
            throw new IllegalStateException(text);
        }
    }
}
