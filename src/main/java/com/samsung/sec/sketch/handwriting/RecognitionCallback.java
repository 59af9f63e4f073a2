/*
 * Declares no methods, so implementing it adds no contract.
 */
package com.samsung.sec.sketch.handwriting;

public interface RecognitionCallback {
}
