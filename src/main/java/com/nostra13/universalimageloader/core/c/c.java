/*
 * Wraps a View in a weak reference, so an image loader can read its target size and scale type and
 * put a bitmap or drawable into it without keeping the view alive. Both setters act only on the
 * main looper thread, and only while the view has not been collected. The actual setting is left
 * to subclasses through the two abstract methods. Width and height come from the measured size
 * when flag b allows it, otherwise from the layout params, and are 0 once the view is gone.
 */
package com.nostra13.universalimageloader.core.c;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.b.e;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Wrapper for Android {@link android.view.View View}. Keeps weak reference of View to prevent memory leaks.
 */
public abstract class c implements a {
    protected Reference a;
    /**
     * Always true after construction; it gates whether a() and b() consult the measured width and
     * height before falling back to the layout params.
     */
    protected boolean b;

    public c(View view) {
        // The byte argument is ignored; the private constructor always sets b to true.
        this(view, (byte) 0);
    }

    private c(View view, byte useCheckView) {
        if (view == null) throw new IllegalArgumentException("view must not be null");

        a = new WeakReference<View>(view);
        this.b = true;
    }

    @Override
    public View d() {
        return (View) a.get();
    }

    @Override
    public final boolean e() {
        return a.get() == null;
    }

    @Override
    public final int f() {
        final View view = (View) a.get();
        // Gives an id for the target: the view's own hash while it is alive, and this wrapper's
        // identity hash after the view has been collected.
        return view == null ? super.hashCode() : view.hashCode();
    }

    @Override
    public final boolean a( Drawable drawable)
    {
        // Comparing the current looper with the main looper confirms the call is on the UI thread.
        // Off that thread the method only logs and returns false.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            View view = (View) a.get();
            if (view != null) {
                a(drawable, view);
                return true;
            }
        } else {
            com.nostra13.universalimageloader.b.e.c("Can't set a drawable into view. You should call ImageLoader on UI thread for it.");
        }
        return false;
    }

    @Override
    public final boolean a(Bitmap bitmap)
    {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            View view = (View) a.get();
            if (view != null) {
                a(bitmap, view);
                return true;
            }
        } else {
            com.nostra13.universalimageloader.b.e.c("Can't set a bitmap into view. You should call ImageLoader on UI thread for it.");
        }
        return false;
    }

    protected abstract void a(Bitmap paramBitmap, View paramView);

    protected abstract void a(Drawable paramDrawable, View paramView);

    @Override
    public int a() {
        int width = 0;
        final View view = (View) a.get();
        if (view != null) {
            final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Example: view not laid out yet (getWidth() is 0) with params width 200 gives 200.
            // The params width can also be MATCH_PARENT (-1) or WRAP_CONTENT (-2), so the result
            // may be negative.
            boolean isSettingWidthAllowed = b && layoutParams != null && layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT;
            if (isSettingWidthAllowed)
                width = view.getWidth();

            if (width <= 0 && layoutParams != null)
                width = layoutParams.width;

        }
        return width;
    }

    @Override
    public int b() {
        int height = 0;

        final View view = (View) a.get();
        if (view != null) {
            final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            boolean isSettingHeightAllowed = b && layoutParams != null && layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT;
            if (isSettingHeightAllowed)
                height = view.getHeight();

            if (height <= 0 && layoutParams != null)
                height = layoutParams.height;
        }

        return height;
    }

    @Override
    public ViewScaleType c() {
        // Default used when a subclass cannot read a scale type from the view.
        return ViewScaleType.CROP;
    }
}
