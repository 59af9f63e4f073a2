/*
 * Stand-in for the older pen SDK's hover pointer-icon helper (com.samsung.spen.lib.input.core
 * .CanvasHelper), missing from the tree; on the maker's devices it set the pen's hover icon through
 * the platform by reflection (hence the reflection exceptions it declares). The device here shows
 * no hover icon: the helper keeps the custom icons registered, each under the id it hands out.
 */
package com.samsung.spen.lib.input.core;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import java.lang.reflect.InvocationTargetException;

public class CanvasHelper {

    private static final CanvasHelper INSTANCE = new CanvasHelper();

    private final SparseArray<Drawable> customIcons = new SparseArray<>();
    private int nextCustomIconId = 1;

    public static CanvasHelper getInstance() {
        return INSTANCE;
    }

    public void setHoveringIcon(int type)
            throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
    }

    public int setCustomHoveringIcon(int type, Drawable icon)
            throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        customIcons.put(nextCustomIconId, icon);
        return nextCustomIconId++;
    }

    public void removeCustomHoveringIcon(int id)
            throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        customIcons.remove(id);
    }
}
