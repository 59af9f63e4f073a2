/*
 * Stand-in for the maker's SDK base interface (com.samsung.android.sdk.SsdkInterface), which the pen
 * SDK's Spen and the handwriting SDK's Recognizer implement; the maker's SDK jar is not in the tree.
 */
package com.samsung.android.sdk;

import android.content.Context;

public interface SsdkInterface {

    int getVersionCode();

    String getVersionName();

    void initialize(Context context);

    boolean isFeatureEnabled(int type);
}
