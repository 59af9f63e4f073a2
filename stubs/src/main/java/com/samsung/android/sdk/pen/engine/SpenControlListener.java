/*
 * Stand-in for the pen SDK's engine listener com.samsung.android.sdk.pen.engine.SpenControlListener,
 * missing from the tree: hears the life of a selection control; onCreated may veto the built-in one.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.PointF;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

import java.util.ArrayList;

public interface SpenControlListener {

    boolean onCreated(ArrayList objectList, ArrayList rectList, ArrayList menuList, ArrayList styleList,
            int pressType, PointF point);

    void onClosed(ArrayList objectList);

    void onMenuSelected(ArrayList objectList, int itemId);

    void onObjectChanged(ArrayList objectList);

    void onRectChanged(RectF rect, SpenObjectBase object);

    void onRotationChanged(float angle, SpenObjectBase object);
}
