/*
 * Reads a fill-colour animation record (tag 5) and writes the fill colour into a RenderState,
 * marking it present. Start and end are ARGB ints blended per channel by ArgbEvaluator, because
 * plain int interpolation would mix the packed channels.
 */
package com.samsung.android.spr.drawable.keyframe;

import android.animation.ArgbEvaluator;

import com.samsung.android.spr.drawable.format.BinaryReader;

import java.io.IOException;

/**
 Animates the fill color between two ARGB values.
 */
public final class ColorTrack extends Track {

    private int startColor;
    private int endColor;

    public ColorTrack() {
        super((byte) 5);
    }

    public ColorTrack(BinaryReader in) throws IOException {
        this();
        this.readFrom(in);
        this.setIntValues(this.startColor, this.endColor);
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
        state.hasFillColor = true;
        if (state.isFinal) {
            state.fillColor = this.endColor;
        } else {
            state.fillColor = (Integer) this.getAnimatedValue();
        }
        // Returns true, as StrokeColorTrack does; the other four tracks here return false.
        return true;
    }

}
