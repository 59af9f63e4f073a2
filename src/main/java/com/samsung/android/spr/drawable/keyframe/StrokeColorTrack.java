/*
 * Reads a stroke-colour animation record (tag 4) and writes the stroke colour into a RenderState,
 * marking it present; it mirrors ColorTrack but targets the stroke fields.
 */
package com.samsung.android.spr.drawable.keyframe;

import android.animation.ArgbEvaluator;

import com.samsung.android.spr.drawable.format.BinaryReader;

import java.io.IOException;

/**
 Animates the stroke color between two ARGB values.
 */
public final class StrokeColorTrack extends Track {

    private int startColor;
    private int endColor;

    public StrokeColorTrack() {
        super((byte) 4);
    }

    public StrokeColorTrack(BinaryReader in) throws IOException {
        this();
        this.readFrom(in);
        this.setIntValues(this.startColor, this.endColor);
        // ArgbEvaluator blends alpha, red, green and blue separately; without it the packed ints
        // would be interpolated as plain numbers, so red to blue would pass through unrelated
        // colours.
        this.setEvaluator(new ArgbEvaluator());
    }

    @Override
    public final void readFrom(BinaryReader in) throws IOException {
        super.readFrom(in);
        this.startColor = in.readInt();
        this.endColor = in.readInt();
    }

    @Override
    public final boolean applyTo(RenderState state) {
        state.hasStrokeColor = true;
        if (state.isFinal) {
            state.strokeColor = this.endColor;
        } else {
            state.strokeColor = (Integer) this.getAnimatedValue();
        }
        return true;
    }

}
