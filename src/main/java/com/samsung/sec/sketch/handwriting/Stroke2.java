/*
 * Accumulates the points of one stroke in drawing order. getPointXs and getPointYs return parallel
 * arrays of equal length, with int inputs widened to float. Points (1,2) and (3,4) give xs [1.0,
 * 3.0] and ys [2.0, 4.0], and a stroke without points yields null from both.
 */
package com.samsung.sec.sketch.handwriting;

import java.util.ArrayList;

public final class Stroke2 {
    private ArrayList points = new ArrayList();

    public final void addPoint(int x, int y) {
        if (this.points != null) {
            this.points.add(new StrokePoint(x, y));
        }
    }

    public final float[] getPointXs() {
        float[] pts = (float[])null;
        if (this.points != null && this.points.size() > 0) {
            int pts_sz = this.points.size();
            pts = new float[pts_sz];

            for(int i = 0; i < pts_sz; ++i) {
                pts[i] = ((StrokePoint)this.points.get(i)).getPointX();
            }
        }

        return pts;
    }

    public final float[] getPointYs() {
        float[] pts = (float[])null;
        if (this.points != null && this.points.size() > 0) {
            int pts_sz = this.points.size();
            pts = new float[pts_sz];

            for(int i = 0; i < pts_sz; ++i) {
                pts[i] = ((StrokePoint)this.points.get(i)).getPointY();
            }
        }

        return pts;
    }
}
