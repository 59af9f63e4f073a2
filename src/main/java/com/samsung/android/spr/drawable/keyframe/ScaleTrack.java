/*
 * Reads a scale animation record (tag 1) and writes scaleX and scaleY into a RenderState. Two
 * named float properties animate together, so one animator yields both axes.
 */
package com.samsung.android.spr.drawable.keyframe;

import android.animation.PropertyValuesHolder;

import com.samsung.android.spr.drawable.format.BinaryReader;

import java.io.IOException;

/**
 Animates the x and y scale.
 */
public final class ScaleTrack extends Track {

    private float startX, startY;
    private float endX, endY;

    public ScaleTrack() {
        super((byte) 1);
    }

    public ScaleTrack(BinaryReader in) throws IOException {
        this();
        this.readFrom(in);
        // The names x and y must match the ones applyTo passes to getAnimatedValue.
        this.setValues(PropertyValuesHolder.ofFloat("x", this.startX, this.endX), PropertyValuesHolder.ofFloat("y", this.startY, this.endY));
    }

    @Override
    public final void readFrom(BinaryReader in) throws IOException {
        super.readFrom(in);
        this.startX = in.readFloat();
        this.startY = in.readFloat();
        this.endX = in.readFloat();
        this.endY = in.readFloat();
    }

    @Override
    public final boolean applyTo(RenderState state) {
        state.hasScale = true;
        if (state.isFinal) {
            state.scaleX = this.endX;
            state.scaleY = this.endY;
        } else {
            state.scaleX = (Float) this.getAnimatedValue("x");
            state.scaleY = (Float) this.getAnimatedValue("y");
        }
        return false;
    }

}
