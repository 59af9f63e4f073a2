/*
 * Contract for hover pointer icons: check support, set an icon from a context and an int type or
 * from a Drawable and a Point, and remove a custom icon.
 */
package com.samsung.android.spen.libinterface;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;

public interface PointerIconInterface
{
    public boolean isPointerIconSupported();
    public void setHoveringSpenIcon(Context context, View view, int STROKE);
    public void setHoveringSpenIcon(View view, Drawable drawableIcon, Point point);
    public void removeHoveringSpenCustomIcon();
}
