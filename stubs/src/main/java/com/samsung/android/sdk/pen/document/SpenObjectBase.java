/*
 * Stand-in for the pen SDK's document object base (com.samsung.android.sdk.pen.document.SpenObjectBase),
 * missing from the tree: an object on a page, with its type (1 = stroke) and its bounds in page units.
 */
package com.samsung.android.sdk.pen.document;

import android.graphics.RectF;

public abstract class SpenObjectBase {

    public abstract int getType();

    public abstract RectF getRect();
}
