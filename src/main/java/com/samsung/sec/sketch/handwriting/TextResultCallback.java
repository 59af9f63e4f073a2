/*
 * Receives recognition candidates; results is null when recognition failed.
 */
package com.samsung.sec.sketch.handwriting;

public interface TextResultCallback {
    void onResults(String[] results);
}
