/*
 * Stand-in for the pen SDK's engine listener com.samsung.android.sdk.pen.engine.SpenPenDetachmentListener, missing from
 * the tree: hears the pen-insert broadcast.
 */
package com.samsung.android.sdk.pen.engine;

public interface SpenPenDetachmentListener {

    void onDetached(boolean inserted);
}
