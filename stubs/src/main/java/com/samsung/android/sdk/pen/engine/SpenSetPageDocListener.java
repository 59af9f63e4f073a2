/*
 * Stand-in for the pen SDK's engine listener com.samsung.android.sdk.pen.engine.SpenSetPageDocListener, missing from
 * the tree: hears the end of loading a page.
 */
package com.samsung.android.sdk.pen.engine;

import com.samsung.android.sdk.pen.document.SpenPageDoc;

public interface SpenSetPageDocListener {

    void onCompleted(SpenPageDoc pageDoc);
}
