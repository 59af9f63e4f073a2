/*
 * Stand-in for the pen SDK's engine listener com.samsung.android.sdk.pen.engine.SpenZoomAnimationListener, missing from
 * the tree: hears the end of a double-tap zoom animation.
 */
package com.samsung.android.sdk.pen.engine;

public interface SpenZoomAnimationListener {

    void onCompleleZoomAnimation();
}
