/*
 * Stand-in for the pen SDK's eraser setting-view interface
 * (com.samsung.android.sdk.pen.SpenSettingViewEraserInterface), missing from the tree.
 */
package com.samsung.android.sdk.pen;

public interface SpenSettingViewEraserInterface {

    void setEraserSettingInfo(SpenSettingEraserInfo info);

    SpenSettingEraserInfo getEraserSettingInfo();
}
