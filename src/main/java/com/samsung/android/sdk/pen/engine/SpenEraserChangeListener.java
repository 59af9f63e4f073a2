/*
 * Callback that receives the new eraser settings through onChanged.
 */
package com.samsung.android.sdk.pen.engine;

import com.samsung.android.sdk.pen.SpenSettingEraserInfo;

public interface SpenEraserChangeListener {
   void onChanged(SpenSettingEraserInfo info);
}
