/*
 * Stand-in for the device platform's exception (com.samsung.android.handwriting.text
 * .SemIncorrectUsageException): an asynchronous request on a synchronous SemTextRecognizer, or the other way
 * round.
 */
package com.samsung.android.handwriting.text;

public class SemIncorrectUsageException extends RuntimeException {

    public SemIncorrectUsageException(String message) {
        super(message);
    }
}
