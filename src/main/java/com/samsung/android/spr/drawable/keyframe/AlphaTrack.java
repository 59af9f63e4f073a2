/*
 * Reads an alpha animation record and writes its alpha into a RenderState; it is tagged 6, the
 * code AnimatedGroup maps to this class. The constructor reads the record, clamps the values, then
 * sets the animated range, and applyTo writes either the end value or the current animated value.
 */
package com.samsung.android.spr.drawable.keyframe;

import com.samsung.android.spr.drawable.format.BinaryReader;

import java.io.IOException;

/**
 Animates the alpha between a start and an end value, both clamped to [0, 1].
 */
public final class AlphaTrack extends Track {

    private float startAlpha = 0;
    private float endAlpha = 0;

    public AlphaTrack() {
        super((byte) 6);
    }

    public AlphaTrack(BinaryReader in) throws IOException {
        this();
        this.readFrom(in);
        // Clamping runs after readFrom so it covers the values just read, before they become the
        // animated range; for example -0.2 becomes 0 and 1.5 becomes 1.
        this.startAlpha = this.startAlpha < 0 ? 0 : this.startAlpha;
        this.startAlpha = this.startAlpha > 1 ? 1 : this.startAlpha;
        this.endAlpha = this.endAlpha < 0 ? 0 : this.endAlpha;
        this.endAlpha = this.endAlpha > 1 ? 1 : this.endAlpha;
        this.setFloatValues(this.startAlpha, this.endAlpha);
    }

    @Override
    public final void readFrom(BinaryReader in) throws IOException {
        super.readFrom(in);
        this.startAlpha = in.readFloat();
        this.endAlpha = in.readFloat();
    }
    

    @Override
    public final boolean applyTo(RenderState state) {
        if (state.isFinal) {
            state.alpha = this.endAlpha;
        } else {
            state.alpha = (Float) this.getAnimatedValue();
        }
        return false;
    }

}
