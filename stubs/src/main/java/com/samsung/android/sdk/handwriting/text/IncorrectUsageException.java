/*
 * Stand-in for the handwriting SDK's exception (com.samsung.android.sdk.handwriting.text
 * .IncorrectUsageException), missing from the tree: an asynchronous request on a synchronous recognizer, or
 * the other way round. Unchecked: TextRecognizerLibSdl throws it from methods that declare no throws clause.
 */
package com.samsung.android.sdk.handwriting.text;

public class IncorrectUsageException extends RuntimeException {

    public IncorrectUsageException(String message) {
        super(message);
    }
}
