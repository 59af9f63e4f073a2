/*
 * Builds a fixed table of Paint objects, one per drawing role of a selection control (moving
 * outline, borders, dimming, degree label, highlight strokes, handle icons, rotated bitmaps), all
 * sized from the screen density passed in. The constructor fills every slot once, and getPaint
 * hands back the shared Paint for an index constant, or null for an index outside the table.
 * Callers share these Paint objects, so changing one through getPaint affects every later draw
 * that uses the same index.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class SpenControlBase$ControlPaint {
    private Paint[] mPaint;
    /**
     * Colors here are packed ARGB ints in the form Paint.setColor takes.
     */
    private static final int DEFAULT_COLOR_HANDLE_ROTATE_ICON = -16729900;
    private static final int DEFAULT_COLOR_HANDLE_RESIZE_ICON = -16729900;
    private static final int DEFAULT_COLOR_HANDLE_CONTROL_POINT_ICON = -5317;
    private static final int DEFAULT_COLOR_CONNECT_POINT_ICON = -769226;
    private static final int DEFAULT_TYPE_WIDE_BORDER_WIDTH = 6;
    private static final int DEFAULT_BORDER_LINE_COLOR = -16729900;
    private static final int DEFAULT_BORDER_DASHED = -16729900;
    private static final int DEFAULT_MOVING_RECT_COLOR = -16776961;
    /**
     * These constants are indexes into mPaint, and PAINT_MAX is the table length. Index 13 is
     * private, but getPaint still returns it for 13.
     */
    public static final int MOVING_OBJECT_PAINT = 0;
    public static final int BORDER_LINE = 1;
    public static final int BORDER_DASHED = 2;
    public static final int DIMMING_WINDOW = 3;
    public static final int DEGREE_RECT = 4;
    public static final int DEGREE_TEXT = 5;
    public static final int HIGHLIGHT_STROKE = 6;
    public static final int BORDER_TEXTBOX_LINE = 7;
    public static final int HANDLE_ROTATE_ICON = 8;
    public static final int HANDLE_RESIZE_ICON = 9;
    public static final int HANDLE_EDIT_ICON = 10;
    public static final int HANDLE_CONNECT_ICON = 11;
    public static final int DRAW_ROTATED_BITMAP = 12;
    private static final int MOVING_OBJECT_PAINT2 = 13;
    public static final int MOVING_OBJECT_MIN_MAX_RESTRICTED_PAINT = 14;
    public static final int HIGHLIGHT_STROKE_HOLE_EFFECT = 15;
    public static final int PAINT_MAX = 16;
    private final int mBorderWidth;
    private final DashPathEffect mDashPathEffect;
    private final float mDensity;
    public static final int BORDER_STATIC_LINE_WIDTH = 4;
    protected static final int DEFAULT_BORDER_WIDTH = 1;

    public SpenControlBase$ControlPaint(float density) {
        mDensity = density;
        // The dash is 5 px drawn, then 5 px skipped, starting 1 px into the pattern.
        mDashPathEffect = new DashPathEffect(new float[]{5.0F, 5.0F}, 1.0F);
        // The width is truncated to an int: density 2.5 gives 2, and density 0.75 gives 0, which
        // Android draws as a hairline.
        mBorderWidth = (int) (DEFAULT_BORDER_WIDTH * mDensity);
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint[PAINT_MAX];
        int i = 0;
        while (i < PAINT_MAX) {
            mPaint[i] = new Paint();
            Paint p = mPaint[i];
            p.setAntiAlias(true);
            switch (i) {
            case MOVING_OBJECT_PAINT:
                // Integer division halves the border width: 3 becomes 1 and 1 becomes 0.
                p.setStrokeWidth(mBorderWidth / 2);
                p.setColor(DEFAULT_MOVING_RECT_COLOR);
                p.setAlpha(255);
                p.setStyle(Paint.Style.STROKE);
                break;

            case BORDER_LINE:
                p.setColor(DEFAULT_BORDER_LINE_COLOR);
                p.setStyle(Paint.Style.STROKE);
                p.setStrokeWidth(mBorderWidth);
                // When the context menu type is 1, a fixed 6 px width replaces the density-based
                // width.
                if (SpenContextMenu.getType() == 1) {
                    p.setStrokeWidth(6.0F);
                }
                break;

            case BORDER_TEXTBOX_LINE:
                // The width is scaled by 1.7 and truncated: a border width of 3 gives 5.1, which
                // becomes 5.
                int texBoxBorderWidth = (int) (mBorderWidth * 1.7D);
                p.setColor(DEFAULT_BORDER_LINE_COLOR);
                p.setStyle(Paint.Style.STROKE);
                p.setStrokeWidth(texBoxBorderWidth);
                if (SpenContextMenu.getType() == 1) {
                    p.setStrokeWidth(6.0F);
                }
                // This check runs after the type check, so at density 1 the width is always 1,
                // even when the menu type is 1.
                if (mDensity == 1.0F) {
                    p.setStrokeWidth(1.0F);
                }
                break;

            case BORDER_DASHED:
                p.setStrokeWidth(mBorderWidth);
                p.setColor(DEFAULT_BORDER_DASHED);
                // setColor also sets alpha, so setAlpha must come after it or the 100 would be
                // overwritten.
                p.setAlpha(100);
                p.setStyle(Paint.Style.STROKE);
                p.setPathEffect(mDashPathEffect);
                if (SpenContextMenu.getType() == 1) {
                    p.setStrokeWidth(6.0F);
                }
                break;

            case DIMMING_WINDOW:
                p.setColor(Color.TRANSPARENT);
                // SRC writes the transparent color straight over the destination, so drawing with
                // this paint clears that area instead of blending.
                p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                break;

            case DEGREE_RECT:
                p.setColor(-10066330);
                p.setStyle(Paint.Style.FILL);
                p.setAlpha(230);
                break;

            case DEGREE_TEXT:
                // Text size scales with density: density 3 gives 42 px.
                float fontSize = mDensity * 14.0F;
                p.setTextSize(fontSize);
                p.setTextAlign(Paint.Align.CENTER);
                p.setStyle(Paint.Style.FILL);
                p.setColor(-328966);
                break;
            case HIGHLIGHT_STROKE:
                p.setStyle(Paint.Style.STROKE);
                p.setStrokeJoin(Paint.Join.ROUND);
                p.setStrokeCap(Paint.Cap.ROUND);
                p.setColor(DEFAULT_BORDER_DASHED);
                break;

            case HANDLE_ROTATE_ICON:
                p.setColor(DEFAULT_COLOR_HANDLE_ROTATE_ICON);
                p.setStyle(Paint.Style.FILL);
                p.setStrokeWidth(mBorderWidth);
                break;

            case HANDLE_RESIZE_ICON:
                p.setColor(DEFAULT_COLOR_HANDLE_RESIZE_ICON);
                break;

            case HANDLE_EDIT_ICON:
                p.setColor(DEFAULT_COLOR_HANDLE_CONTROL_POINT_ICON);
                break;

            case HANDLE_CONNECT_ICON:
                p.setColor(DEFAULT_COLOR_CONNECT_POINT_ICON);
                break;

            case DRAW_ROTATED_BITMAP:
                p.setFilterBitmap(true);
                p.setDither(true);
                break;

            case MOVING_OBJECT_PAINT2:
                // A quarter of the border width, truncated: widths under 4 give 0, a hairline.
                p.setStrokeWidth(mBorderWidth / 4);
                p.setColor(0xFFFFFFFF);
                p.setAlpha(100);
                p.setStyle(Paint.Style.STROKE);
                break;

            case MOVING_OBJECT_MIN_MAX_RESTRICTED_PAINT:
                p.setStrokeWidth(mBorderWidth / 2);
                p.setColor(Color.RED);
                p.setAlpha(255);
                p.setStyle(Paint.Style.STROKE);
                break;

            case HIGHLIGHT_STROKE_HOLE_EFFECT:
                p.setStyle(Paint.Style.STROKE);
                p.setStrokeJoin(Paint.Join.ROUND);
                p.setStrokeCap(Paint.Cap.ROUND);
                p.setColor(android.graphics.Color.WHITE);
                // DST_OUT removes destination pixels wherever this stroke is drawn, so the white
                // color only supplies coverage and does not show.
                p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                break;

            default:
                break;
            }
            i++;
        }
    }

    public Paint getPaint(int type) {
        // Indexes outside 0 to PAINT_MAX - 1 return null rather than throwing, so callers must
        // handle null.
        if ((type < 0) || (type >= PAINT_MAX)) {
            return null;
        }
        return mPaint[type];
    }
}
