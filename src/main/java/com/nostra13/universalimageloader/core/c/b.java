package com.nostra13.universalimageloader.core.c;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.b.e;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;

import java.lang.reflect.Field;

/**
 * Wrapper for {@link android.widget.ImageView ImageView}. Keeps weak reference of ImageView to prevent memory leaks.
 *
 * @see a
 */
public final class b extends c {
    public b(ImageView imageView) {
        super(imageView);
    }

    @Override
    protected final void a(Drawable drawable, View view)
    {
        ((ImageView) (ImageView) view).setImageDrawable(drawable);
        // An AnimationDrawable does not animate by itself, so it is started once it is in the
        // view.
        if (drawable instanceof AnimationDrawable) {
        	((AnimationDrawable)drawable).start();
        }
    }

    /**
     * Gets {@link ImageView} width that is used for calculating needed size of image for decoding.<br />
     * If the wrapped view gives no positive width, the maximum width of the {@link ImageView} is used.
     */
    @Override
    public final int a() {
        int width = super.a();
        // Zero or negative means layout has not fixed a size yet, so the view's maximum width is
        // used instead.
        if (width <= 0) {
            ImageView imageView = (ImageView) this.a.get();
            if (imageView != null) {
                // Gives 0 if the field can't be read or holds no real limit, so callers must
                // handle 0.
                width = a(imageView, "mMaxWidth");
            }
        }
        return width;
    }

    /**
     * Gets {@link ImageView} height that is used for calculating needed size of image for decoding.<br />
     * If the wrapped view gives no positive height, the maximum height of the {@link ImageView} is used.
     */
    @Override
    public final int b() {
        int height = super.b();
            // Same fallback as for width, using the maximum height.
            if (height <= 0) {
                ImageView imageView = (ImageView) a.get();
                if (imageView != null) {
                    height = a(imageView, "mMaxHeight");
                }
            }
        return height;
    }

    /**
     * Returns the scale type of the wrapped {@link ImageView}, or the default one if the view is gone.
     */
    @Override
    public final ViewScaleType c() {
        final ImageView imageView = (ImageView) this.a.get();
        if (imageView != null) {
            // The scale type is taken from the live view; a cleared reference falls back to the
            // base default.
            return ViewScaleType.a(imageView);
        }
        return super.c();
    }

    /**
     * Sets the bitmap into the wrapped {@link ImageView}.
     */

    @Override
    protected final void a(Bitmap bitmap, View view) {
        ((ImageView) view).setImageBitmap(bitmap);
    }

    /**
     * Reads a private int field of ImageView by name through reflection.
     */
    private static int a(Object object, String values) {
        try {
            final Field field = ImageView.class.getDeclaredField(values);
            field.setAccessible(true);
            final int out = (Integer) field.get(object);
            // Only values strictly between 0 and Integer.MAX_VALUE count; MAX_VALUE is treated as
            // "no limit".
            if (out > 0 && out < Integer.MAX_VALUE) return out;
        } catch (Exception e1) {
            // Any failure (missing field, denied access) is logged and ends in 0.
            e.a(e1);
        }
        return 0;
    }
}
