/*
 * Stand-in for the pen SDK's error helper (com.samsung.android.sdk.pen.util.SpenError), missing from
 * the tree. The engine records the code of its last failure; ThrowUncheckedException turns a code
 * into the unchecked exception the SDK's callers expect: 2 out of memory, 7 a null argument,
 * 13 not supported, any other code (4 screen size 0, 6 page size 0, 8 no engine) a bad state.
 */
package com.samsung.android.sdk.pen.util;

public class SpenError {

    private static int lastError;

    public static int getError() {
        return lastError;
    }

    public static void setError(int error) {
        lastError = error;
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
