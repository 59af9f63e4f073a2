/*
 * Contract for view extras: smart clip extraction, pointer icons by type or by Bitmap with x and
 * y, hover popup type, and access to the view's hover popup window.
 */
package com.samsung.android.spen.libinterface;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

public interface ViewInterface
{
    public void extractSmartClipData();
    public void setPointerIcon(Context context, int type);
    public void setPointerIcon(Resources resource, Bitmap pointerBitmap, float x, float y);
    public void setHoverPopupType(int type);
    public HoverPopupWindowInterface getHoverPopupWindow();
}
