/*
 * Shared target for the tracks' applyTo calls: each track sets its has flag and its values, alpha
 * has no flag, and isFinal tells a track to write its end value.
 */
package com.samsung.android.spr.drawable.keyframe;

/**
 Values that the tracks write when they are applied.
 */
public final class RenderState {
    public boolean hasTranslate;
    public float translateX, translateY;
    public float baseTranslateX, baseTranslateY;
    public boolean hasRotation;
    public float rotation, pivotX, pivotY;
    public boolean hasScale;
    public float scaleX, scaleY;
    public boolean hasFillColor;
    public int fillColor;
    public boolean hasStrokeColor;
    public int strokeColor;
    public float alpha;

    public boolean isFinal;
}
