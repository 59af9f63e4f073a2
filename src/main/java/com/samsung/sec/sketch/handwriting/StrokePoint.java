/*
 * Holds one x,y pair with no setters. Stroke2 creates one per added point and reads them back into
 * coordinate arrays.
 */
package com.samsung.sec.sketch.handwriting;

public final class StrokePoint {
    private float pointX;
    private float pointY;

    public StrokePoint(float x, float y) {
        this.pointX = x;
        this.pointY = y;
    }

    public final float getPointX() {
        return this.pointX;
    }

    public final float getPointY() {
        return this.pointY;
    }
}
