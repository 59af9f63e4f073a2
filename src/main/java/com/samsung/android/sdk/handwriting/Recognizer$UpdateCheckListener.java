/*
 * Callback that receives the integer result code of an update check.
 */
package com.samsung.android.sdk.handwriting;

public interface Recognizer$UpdateCheckListener {
    void onResult(int i);
}
