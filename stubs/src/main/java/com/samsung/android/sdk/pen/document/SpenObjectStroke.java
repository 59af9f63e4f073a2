/*
 * Stand-in for the pen SDK's stroke object (com.samsung.android.sdk.pen.document.SpenObjectStroke),
 * missing from the tree: a finished stroke as the engine stores it, its colour, its width and its
 * points in page units.
 */
package com.samsung.android.sdk.pen.document;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.List;

public class SpenObjectStroke extends SpenObjectBase {

    private final int color;
    private final float penSize;
    private final float[] points;

    public SpenObjectStroke(int color, float penSize, List<PointF> points) {
        this.color = color;
        this.penSize = penSize;
        this.points = new float[points.size() * 2];
        for (int i = 0; i < points.size(); i++) {
            this.points[2 * i] = points.get(i).x;
            this.points[2 * i + 1] = points.get(i).y;
        }
    }

    public int getColor() {
        return color;
    }

    public float getPenSize() {
        return penSize;
    }

    /** The points as x, y pairs. */
    public float[] getPoints() {
        return points;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public RectF getRect() {
        RectF rect = new RectF(points[0], points[1], points[0], points[1]);
        for (int i = 2; i < points.length; i += 2) {
            rect.union(points[i], points[i + 1]);
        }
        rect.inset(-penSize / 2, -penSize / 2);
        return rect;
    }

    /** Moves and scales the points so that the bounds become the given rectangle. */
    public void setRect(RectF rect, boolean regulate) {
        Matrix matrix = new Matrix();
        matrix.setRectToRect(getRect(), rect, Matrix.ScaleToFit.FILL);
        matrix.mapPoints(points);
    }
}
