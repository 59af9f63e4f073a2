/*
 * Stand-in for the pen SDK's hover pointer-icon wrapper (com.samsung.android.spen.libwrapper.PointerIconWrapper),
 * missing from the tree: sets a view's pointer icon, a custom image or one of the platform's icons,
 * on a device with the maker's hovering UI feature.
 */
package com.samsung.android.spen.libwrapper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.PointerIcon;
import android.view.View;

import com.samsung.android.spen.libwrapper.utils.PlatformException;

public class PointerIconWrapper {

    public static final int HOVERING_SPENICON_CUSTOM = 0;
    public static final int HOVERING_SPENICON_DEFAULT = 1;
    public static final int HOVERING_SPENICON_CURSOR = 2;
    public static final int HOVERING_SPENICON_MORE = 3;

    private final Context context;
    private View customIconView;

    private PointerIconWrapper(Context context) {
        this.context = context;
    }

    public static PointerIconWrapper create(Context context) throws PlatformException {
        return new PointerIconWrapper(context);
    }

    public boolean isPointerIconSupported() {
        return context.getPackageManager().hasSystemFeature("com.sec.feature.hovering_ui");
    }

    public void setHoveringSpenIcon(View view, Drawable drawable, Point hotSpot) throws PlatformException {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        view.setPointerIcon(PointerIcon.create(bitmap, Math.min(hotSpot.x, bitmap.getWidth() - 1),
                Math.min(hotSpot.y, bitmap.getHeight() - 1)));
        customIconView = view;
    }

    public void setHoveringSpenIcon(Context context, View view, int iconType) throws PlatformException {
        int type = iconType == HOVERING_SPENICON_MORE ? PointerIcon.TYPE_CONTEXT_MENU
                : iconType == HOVERING_SPENICON_CURSOR ? PointerIcon.TYPE_ARROW : PointerIcon.TYPE_DEFAULT;
        view.setPointerIcon(PointerIcon.getSystemIcon(context, type));
    }

    public void removeHoveringSpenCustomIcon() throws PlatformException {
        if (customIconView != null) {
            customIconView.setPointerIcon(null);
            customIconView = null;
        }
    }
}
