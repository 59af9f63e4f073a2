/*
 * Callback that receives a single new integer value when notified.
 */
package com.samsung.android.colorpicker2;

public interface ValueChangeListener {
    void onValueChanged(int i);
}
