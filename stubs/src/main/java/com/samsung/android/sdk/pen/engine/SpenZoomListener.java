/*
 * Stand-in for the pen SDK's engine listener com.samsung.android.sdk.pen.engine.SpenZoomListener, missing from
 * the tree: hears the pan and zoom ratio each time the engine changes them.
 */
package com.samsung.android.sdk.pen.engine;

public interface SpenZoomListener {

    void onZoom(float deltaX, float deltaY, float ratio);
}
