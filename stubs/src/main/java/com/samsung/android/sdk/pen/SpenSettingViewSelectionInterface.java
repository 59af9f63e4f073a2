/*
 * Stand-in for the pen SDK's selection setting-view interface
 * (com.samsung.android.sdk.pen.SpenSettingViewSelectionInterface), missing from the tree.
 */
package com.samsung.android.sdk.pen;

public interface SpenSettingViewSelectionInterface {

    void setSelectionSettingInfo(SpenSettingSelectionInfo info);

    SpenSettingSelectionInfo getSelectionSettingInfo();

    void closeControl();
}
