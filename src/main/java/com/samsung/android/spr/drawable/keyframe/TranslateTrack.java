/*
 * Reads a translation animation record (tag 2) and writes the animated offset plus a fixed base
 * offset into a RenderState. After the base track data, the record holds base x and y, start x and
 * y, then end x and y, all floats. x and y are animated as two named properties of one animator.
 */
package com.samsung.android.spr.drawable.keyframe;

import android.animation.PropertyValuesHolder;

import com.samsung.android.spr.drawable.format.BinaryReader;

import java.io.IOException;

/**
 Animates a translation; the base offset is passed on unchanged.
 */
public final class TranslateTrack extends Track {
    
    private float baseX, baseY;
    private float startX, startY;
    private float endX, endY;
    
    public TranslateTrack() {
        super((byte) 2);
    }

    public TranslateTrack(BinaryReader in) throws IOException {
        this();
        this.readFrom(in);
        this.setValues(PropertyValuesHolder.ofFloat("x", this.startX, this.endX), PropertyValuesHolder.ofFloat("y", this.startY, this.endY));
    }

    @Override
    public final void readFrom(BinaryReader in) throws IOException {
        super.readFrom(in);
        this.baseX = in.readFloat();
        this.baseY = in.readFloat();
        this.startX = in.readFloat();
        this.startY = in.readFloat();
        this.endX = in.readFloat();
        this.endY = in.readFloat();
    }

    @Override
    public final boolean applyTo(RenderState state) {
        state.hasTranslate = true;
        // The base offset is copied as read on every call, final or not; only translateX and
        // translateY follow the animation.
        state.baseTranslateX = this.baseX;
        state.baseTranslateY = this.baseY;
        if (state.isFinal) {
            state.translateX = this.endX;
            state.translateY = this.endY;
        } else {
            state.translateX = (Float) this.getAnimatedValue("x");
            state.translateY = (Float) this.getAnimatedValue("y");
        }
        return false;
    }

}
