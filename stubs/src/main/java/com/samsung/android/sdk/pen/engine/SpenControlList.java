/*
 * Stand-in for the pen SDK's control for several selected objects
 * (com.samsung.android.sdk.pen.engine.SpenControlList), missing from the tree; plain like its base.
 */
package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenPageDoc;

public class SpenControlList extends SpenControlBase {

    public SpenControlList(Context context, SpenPageDoc pageDoc) {
        super(context, pageDoc);
    }

    @Override
    protected void UpdateObjectRect(RectF rect, boolean rotate) {
    }
}
