/*
 * Stand-in for the pen SDK's remover setting-view interface
 * (com.samsung.android.sdk.pen.SpenSettingViewRemoverInterface), missing from the tree.
 */
package com.samsung.android.sdk.pen;

public interface SpenSettingViewRemoverInterface {

    void setRemoverSettingInfo(SpenSettingRemoverInfo info);

    SpenSettingRemoverInfo getRemoverSettingInfo();
}
