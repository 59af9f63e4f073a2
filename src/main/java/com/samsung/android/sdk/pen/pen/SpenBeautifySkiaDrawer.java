/*
 * Turns a flat int array of x,y pairs into closed cubic Bézier contours, collected in resultPath,
 * and renders them onto a new ARGB bitmap with a shared Paint. That Paint can be given a rainbow
 * gradient, emboss or blur. Call jFillPath before jDrawPath or jResultPath_getBounds. Because the
 * gradient is sized from the current path bounds, set the gradient line style after filling the
 * path.
 */
package com.samsung.android.sdk.pen.pen;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.Log;

public class SpenBeautifySkiaDrawer {
    public static final int ADVANCEDSETTING_LINETYPE_EMBOSS = 2;
    public static final int ADVANCEDSETTING_LINETYPE_GRADIENT = 1;
    public static final int ADVANCEDSETTING_LINETYPE_BLUR = 3;
    private static final String LOG_TAG = "SpenBeautifySkiaDrawer";
    /**
     * Seven opaque colors. The gradient gets no positions array, so they are spaced evenly along
     * it and repeat past its ends.
     */
    public static final int[] GRADIENT_COLORS = {0xffff0000, 0xffffa500, 0xffffff00, 0xff00ff00, 0xff00ffff, 0xff0000ff, 0xffa020f0};
    Path resultPath = null;
    Paint beautifyPaint = null;

    public SpenBeautifySkiaDrawer() {
        resultPath = new Path();
        beautifyPaint = new Paint();
        beautifyPaint.setDither(true);
        beautifyPaint.setAntiAlias(true);
        // With FILL style the contours are filled, so stroke width, join and cap do not shape the
        // drawn path.
        beautifyPaint.setStyle(Paint.Style.FILL);
        beautifyPaint.setStrokeJoin(Paint.Join.ROUND);
        beautifyPaint.setStrokeCap(Paint.Cap.ROUND);
        beautifyPaint.setStrokeWidth(1f);
        beautifyPaint.setColor(0xff000000);
        beautifyPaint.setAlpha(255);
    }

    public int jBeautifyPaint_getColor() {
        return beautifyPaint.getColor();
    }

    public float jBeautifyPaint_getStrokeWidth() {
        return beautifyPaint.getStrokeWidth();
    }

    public void jBeautifyPaint_setColor(int color) {
        beautifyPaint.setColor(color);
    }

    public void jBeautifyPaint_setLineStyle(int lineType) {
        // Clearing both effects first makes the styles exclusive, and an unsupported lineType
        // leaves a plain paint.
        beautifyPaint.setShader(null);
        beautifyPaint.setMaskFilter(null);
        switch (lineType) {
            case ADVANCEDSETTING_LINETYPE_GRADIENT:
                RectF bounds = new RectF();
                resultPath.computeBounds(bounds, false);
                // The gradient runs along the diagonal of the path's current bounds, from top-left
                // to bottom-right.
                LinearGradient linearGradient = new LinearGradient(
                        bounds.left, bounds.top, bounds.right, bounds.bottom, GRADIENT_COLORS,
                        null, Shader.TileMode.REPEAT);
                beautifyPaint.setShader(linearGradient);
                break;
            case ADVANCEDSETTING_LINETYPE_EMBOSS:
                float[] emboss = {1.0f, 1.0f, 1.0f};
                // Light comes from direction (1,1,1), with ambient 0.4, specular 6 and blur radius
                // 3.5.
                EmbossMaskFilter embossMaskFilter = new EmbossMaskFilter(emboss, 0.4f, 6, 3.5f);
                beautifyPaint.setMaskFilter(embossMaskFilter);
                break;
            case ADVANCEDSETTING_LINETYPE_BLUR:
                // NORMAL blurs both inside and outside the edge, with radius 8.
                BlurMaskFilter blurMaskFilter = new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL);
                beautifyPaint.setMaskFilter(blurMaskFilter);
                break;
            default:
                Log.e(LOG_TAG, "setLineStyle does not support lineType = " + lineType);
                break;
        }
    }

    public void jBeautifyPaint_setStrokeWidth(float width) {
        beautifyPaint.setStrokeWidth(width);
    }

    public Bitmap jDrawPath(int width, int height) {
        // The bitmap starts transparent, and path coordinates are used unscaled, so anything
        // outside width by height is clipped.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawPath(resultPath, beautifyPaint);
        return bitmap;
    }

    /**
     * Reads pairs until it finds an end marker or fewer than two ints remain. Each (65535,0)
     * marker closes the pairs since the last contour start into one contour. For example, with
     * [p0,p1,p2,p3,65535,0] the count reaches 4 at the marker, offset 0 gives moveTo p0 and
     * cubicTo p1..p3, and the next contour starts at index 10.
     */
    public void jFillPath(int[] outbezier, int outbezierlen) {
        Path tmpPath = new Path();
        boolean fillFlag = true;
        int oindex = 0;
        int ocount = 0;
        // Drops contours left from a previous call.
        resultPath.rewind();
        while (fillFlag == true) {
            int contourVertexCount;
            for (contourVertexCount = 0; ; contourVertexCount++) {
                if (oindex + 1 >= outbezierlen) {
                    fillFlag = false;
                    break;
                }
                // The pairs (65535,65535) and (65535,7) end all parsing, and any points pending
                // since the last contour start are dropped.
                if ((outbezier[oindex] == 65535 && outbezier[oindex + 1] == 65535)
                        || (outbezier[oindex] == 65535 && outbezier[oindex + 1] == 7)) {
                    fillFlag = false;
                    break;
                } else if (outbezier[oindex] == 65535 && outbezier[oindex + 1] == 0) {
                    if (outbezierlen >= contourVertexCount) {
                        tmpPath.rewind();
                        this.setBezierContour(tmpPath, outbezier, ocount, contourVertexCount);
                        resultPath.addPath(tmpPath);
                    }
                    oindex += 2;
                    ocount = oindex;
                    // Leaving the for loop resets contourVertexCount to zero for the next contour.
                    break;
                } else {
                    oindex += 2;
                }
            }
        }
    }

    public RectF jResultPath_getBounds() {
        RectF bounds = new RectF();
        // The bounds cover the path's points, control points included.
        resultPath.computeBounds(bounds, false);
        return bounds;
    }

    /**
     * count is the number of pairs in the contour, and offset is an int index, so it is the pair
     * index times two.
     */
    protected void setBezierContour(Path path, int[] vertices, int offset, int count) {
        path.moveTo(vertices[offset], vertices[offset + 1]);
        // Each step reads three points as one cubic segment. The indices are taken relative to
        // offset, so they line up with the start of the contour.
        for (int i = 1; i < count; i += 3) {
            // A (0,0) pair at the start of a segment ends the contour early.
            if (vertices[offset + i * 2] == 0 && vertices[offset + i * 2 + 1] == 0) {
                break;
            }
            path.cubicTo(vertices[offset + i * 2], vertices[offset + i * 2 + 1], vertices[offset + (i + 1) * 2],
                    vertices[offset + (i + 1) * 2 + 1], vertices[offset + (i + 2) * 2], vertices[offset + (i + 2) * 2 + 1]);
        }
        path.close();
    }
}
