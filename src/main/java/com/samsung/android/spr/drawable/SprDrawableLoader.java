/*
 * Loads drawables by resource id. Resources whose file ends in .bmp or .spr and that begin with
 * the SPR signature become SprDrawable; all others are loaded through Resources.getDrawable. SPR
 * constant states are cached per Resources object, keyed by its hashCode, in WeakStateCache
 * instances held in a static map. The whole map is dropped when the display density changes.
 * Access to the map is guarded by cacheLock.
 */
package com.samsung.android.spr.drawable;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.util.TypedValue;

import java.io.IOException;
import java.io.InputStream;

public final class SprDrawableLoader {

    /**
     * Maps a Resources hashCode to its WeakStateCache of constant states keyed by resource id.
     */
    private static SparseArray drawableCache = new SparseArray();

    /**
     * The display density seen on the last load. A different density invalidates every cached
     * state.
     */
    private static float density = 1.0F;

    private static final Object cacheLock = new Object();


    /**
     * Id 0 is rejected straight away. If reading the header fails, the buffer stays zero-filled,
     * so the check below returns false.
     */
    public static boolean isSprResource(Resources resources, int id) {

        if (id == 0) return false;

        // the resource must start with the "SPR" signature
        byte[] buff = new byte[3];
        try {
            InputStream inputstream = resources.openRawResource(id);
            inputstream.read(buff, 0, 3);
            inputstream.close();
        } catch (IOException e) {
        }

        if (buff[0] != 0x53 || buff[1] != 0x50 || buff[2] != 0x52) return false;

        return true;
    }


    public static Drawable loadDrawable(Resources r, int id) {

        int r_key = r.hashCode();

        Drawable dr = null;
        float currentDensity = r.getDisplayMetrics().density;


        // States were built for the old density, so the whole cache is dropped rather than reused.
        synchronized (cacheLock) {
            if (currentDensity != density) {
                density = currentDensity;
                drawableCache.clear();
                drawableCache = new SparseArray();
            }
        }


        TypedValue value = new TypedValue();
        // Resolving references yields the resource's file path in value.string. That path is what
        // the extension checks below use.
        r.getValue(id, value, true);

        String file = value.string != null ? value.string.toString() : null;

        synchronized (cacheLock) {
            WeakStateCache cache = (WeakStateCache) (drawableCache.get(r_key));
            if (cache == null) {
                cache = new WeakStateCache();
                drawableCache.put(r_key, cache);
            }

            // A cache hit builds a new drawable from the shared state, so the resource is not
            // parsed again.
            android.graphics.drawable.Drawable.ConstantState state = cache.getState(id);
            if (state != null) {
                dr = state.newDrawable();
            }

            if (dr != null) {
                return dr;
            }

            if (file != null && !file.isEmpty()) {

                if ((file.endsWith(".bmp") || file.endsWith(".spr"))) {

                    if (SprDrawableLoader.isSprResource(r, id)) {

                        dr = SprDrawable.createDrawable(r, id);
                    }
                }
            }

            // Only SPR drawables reach this point. Their state is cached so later loads of the
            // same id can reuse it.
            if (dr != null) {
                android.graphics.drawable.Drawable.ConstantState new_state = dr.getConstantState();
                cache.putState(id, new_state);

                return dr;
            }

        }



        // Anything that is not SPR falls back to the platform loader, outside the lock. Before
        // Lollipop only the one-argument overload exists.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            dr = r.getDrawable(id);
        } else {
            dr = r.getDrawable(id, null);
        }

        return dr;
    }

}
