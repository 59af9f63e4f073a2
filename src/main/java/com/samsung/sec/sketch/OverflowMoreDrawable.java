/*
 * Draws one line of text, by default the uppercased "more" string, as a Drawable whose intrinsic
 * size is the measured text. The constructor sets up the paint and measures the text. applyPaint
 * copies another paint's size and flags and measures again, and draw centres the text in the
 * bounds.
 */
package com.samsung.sec.sketch;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.TypedValue;

import java.util.Locale;

public final class OverflowMoreDrawable extends Drawable {
    private int color = Color.RED;

    private CharSequence text;

    private int textHeight;

    private TextPaint textPaint;

    private int textWidth;

    private float paddingTop;

    public OverflowMoreDrawable(Resources resources) {
        // Uppercases with the default locale before measuring, so the intrinsic width matches the
        // text that is drawn.
        this(resources, resources.getString(R.string.string_more).toUpperCase(Locale.getDefault()));
    }

    private OverflowMoreDrawable(Resources resources, CharSequence text) {
        this.text = text;

        this.color = resources.getColor(R.color.color_menu_item);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(color);
        // Centre alignment makes the x passed to drawText the midpoint of the text, which draw
        // sets to the bounds' centerX.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                15, resources.getDisplayMetrics()));
        paddingTop = resources.getDimension(R.dimen.overflow_more_padding_top);
        measureText();
    }

    private void measureText() {
        // Rounds half up to whole pixels; for example, a measured 37.6 becomes 38.
        textWidth = (int) (textPaint.measureText(text, 0, text.length()) + 0.5);
        // With a null argument, only the returned line spacing is used, and it serves as the
        // intrinsic height.
        textHeight = textPaint.getFontMetricsInt(null);
    }

    public void applyPaint(TextPaint paint) {
        // Only size and flags are copied; colour, alignment and alpha keep the values set here.
        this.textPaint.setTextSize(paint.getTextSize());
        this.textPaint.setFlags(paint.getFlags());
        measureText();
    }

    @Override
    public void draw(Canvas canvas) {
        final Rect bounds = getBounds();
        // The y value is a baseline: the vertical centre of the bounds, moved down by paddingTop
        // pixels.
        canvas.drawText(text, 0, text.length(), bounds.centerX(), bounds.centerY() + paddingTop,
                textPaint);
    }

    @Override
    public int getIntrinsicHeight() {
        return textHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return textWidth;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int i) {
        textPaint.setAlpha(i);
    }

    @Override
    public void setColorFilter(ColorFilter mColorFilter) {
        textPaint.setColorFilter(mColorFilter);
    }
}
