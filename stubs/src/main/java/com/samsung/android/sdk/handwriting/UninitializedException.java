/*
 * Stand-in for the handwriting SDK's exception (com.samsung.android.sdk.handwriting.UninitializedException),
 * missing from the tree: thrown when a recognizer is made or used before the SDK is initialized. Unchecked:
 * the SDK throws it from methods that declare no throws clause.
 */
package com.samsung.android.sdk.handwriting;

public class UninitializedException extends RuntimeException {

    public UninitializedException(String message) {
        super(message);
    }
}
