/*
 * Stand-in for the SPR library's drawable (com.samsung.android.spr.drawable.SprDrawable), missing from
 * the tree: draws an SPR document (through the library's SprConstantState) at its bounds, as a
 * nine-patch when the document has insets, and is made from an SPR resource by createDrawable.
 */
package com.samsung.android.spr.drawable;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.samsung.android.spr.drawable.document.SprDocument;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

public class SprDrawable extends Drawable {

    static Method canApplyThemeMethod;

    static {
        try {
            canApplyThemeMethod = ColorStateList.class.getMethod("canApplyTheme");
        } catch (NoSuchMethodException e) {
            canApplyThemeMethod = null;
        }
    }

    final SprDocument document;
    private final SprConstantState state;

    SprDrawable(SprDocument document) {
        this(new SprConstantState(document));
    }

    SprDrawable(SprConstantState state) {
        this.state = state;
        this.document = state.source;
    }

    /** The screen density the documents are drawn for. */
    static int densityDpi() {
        return Resources.getSystem().getDisplayMetrics().densityDpi;
    }

    /** The SPR resource with this id as a drawable, or null when it cannot be read. */
    public static Drawable createDrawable(Resources resources, int id) {
        TypedValue value = new TypedValue();
        resources.getValue(id, value, true);
        try (InputStream in = resources.openRawResource(id)) {
            return new SprDrawable(new SprDocument(String.valueOf(value.string), in));
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (state.hasInsets) {
            state.createNinePatch();
            state.ninePatch.draw(canvas, bounds, state.paint);
        } else {
            canvas.save();
            canvas.translate(bounds.left, bounds.top);
            document.draw(canvas, bounds.width(), bounds.height(), 0);
            canvas.restore();
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return state.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return state.getHeight();
    }

    @Override
    public ConstantState getConstantState() {
        return state;
    }

    @Override
    public void setAlpha(int alpha) {
        state.paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        state.paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
