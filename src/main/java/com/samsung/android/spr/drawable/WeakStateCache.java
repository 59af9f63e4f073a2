/*
 * Maps resource ids to Drawable.ConstantState objects through weak references, so cached states
 * can be garbage-collected once no drawable holds them. getState returns null for an unknown id or
 * a cleared reference. putState ignores null states. Both methods synchronize on this instance.
 */
package com.samsung.android.spr.drawable;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import java.lang.ref.WeakReference;

final class WeakStateCache {

    private SparseArray stateRefs;

    public WeakStateCache() {
        stateRefs = new SparseArray();
    }


    public final Drawable.ConstantState getState(int r_id) {

        synchronized (this) {

            WeakReference state = (WeakReference) stateRefs.get(r_id);
            Drawable.ConstantState obj = null;

            if (state != null) {
                obj = (Drawable.ConstantState) state.get();
            }

            return obj;
        }
    }


    public final void putState(int r_id, Drawable.ConstantState state) {
        if (state == null)
            return;

        synchronized (this) {

            stateRefs.put(r_id, new WeakReference(state));
        }
    }

}
