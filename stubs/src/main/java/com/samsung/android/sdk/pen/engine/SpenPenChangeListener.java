/*
 * Stand-in for the pen SDK's engine listener com.samsung.android.sdk.pen.engine.SpenPenChangeListener, missing from
 * the tree: hears the pen settings each time they are set on the view.
 */
package com.samsung.android.sdk.pen.engine;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

public interface SpenPenChangeListener {

    void onChanged(SpenSettingPenInfo info);
}
