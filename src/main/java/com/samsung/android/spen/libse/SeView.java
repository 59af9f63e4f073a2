/*
 * Adapts one View to the shared view interface. Both pointer-icon setters build a PointerIcon,
 * either from a system type or from a bitmap with a hotspot, and give it to semSetPointerIcon.
 * Hover-popup calls go to the view's sem hover methods. getHoverPopupWindow wraps the view's popup
 * in a SeHoverPopupWindow.
 */
package com.samsung.android.spen.libse;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.PointerIcon;
import android.view.View;

import com.samsung.android.spen.libinterface.HoverPopupWindowInterface;
import com.samsung.android.spen.libinterface.ViewInterface;

public class SeView implements ViewInterface {

    private View instance = null;

    public SeView(View obj) {
        instance = obj;
    }

    @Override
    public void setPointerIcon(Context context, int type)
        throws Error, Exception
    {
        // Support only for Android N or above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On lower API levels the method returns without doing anything and raises no error.
            PointerIcon icon = PointerIcon.getSystemIcon(context, type);
            // Both overloads pass the same fixed first argument, 2, with the built icon.
            instance.semSetPointerIcon(2, icon);
        }
    }

    @Override
    public void setPointerIcon(Resources resources, Bitmap bitmap, float centerX, float centerY)
        throws Error, Exception
    {
        // Support only for Android N or above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        	// centerX and centerY become the icon's hotspot, measured in bitmap pixels.
        	PointerIcon icon = PointerIcon.create(bitmap, centerX, centerY);
            instance.semSetPointerIcon(2, icon);
        }
    }

    @Override
    public void setHoverPopupType(int samsungType)
        throws Error, Exception
    {
        instance.semSetHoverPopupType(samsungType);
    }

    @Override
    public HoverPopupWindowInterface getHoverPopupWindow()
        throws Error, Exception
    {
        // semGetHoverPopup is called with true, and each call wraps its result in a new
        // SeHoverPopupWindow rather than reusing one.
        return new SeHoverPopupWindow(instance.semGetHoverPopup(true));
    }

    @Override
    public void extractSmartClipData() {
    }
}
