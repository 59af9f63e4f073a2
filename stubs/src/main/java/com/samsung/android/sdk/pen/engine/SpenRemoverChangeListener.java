/*
 * Stand-in for the pen SDK's engine listener com.samsung.android.sdk.pen.engine.SpenRemoverChangeListener, missing from
 * the tree: hears the remover settings each time they are set on the view.
 */
package com.samsung.android.sdk.pen.engine;

import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;

public interface SpenRemoverChangeListener {

    void onChanged(SpenSettingRemoverInfo info);
}
