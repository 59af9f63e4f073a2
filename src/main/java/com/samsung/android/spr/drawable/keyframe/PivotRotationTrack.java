/*
 * Reads a rotation animation record (tag 3) and writes the rotation and its pivot into a
 * RenderState. After the base track data, the record holds pivot x and y, then start and end
 * rotation, all floats.
 */
package com.samsung.android.spr.drawable.keyframe;

import com.samsung.android.spr.drawable.format.BinaryReader;

import java.io.IOException;

/**
 Animates a rotation around a fixed pivot.
 */
public final class PivotRotationTrack extends Track {
    
    private float pivotX, pivotY;
    private float startRotation;
    private float endRotation;
    
    public PivotRotationTrack() {
        super((byte) 3);
    }

    public PivotRotationTrack(BinaryReader in) throws IOException {
        this();
        this.readFrom(in);
        setFloatValues(this.startRotation, this.endRotation);
    }

    @Override
    public final void readFrom(BinaryReader in) throws IOException {
        super.readFrom(in);
        this.pivotX = in.readFloat();
        this.pivotY = in.readFloat();
        this.startRotation = in.readFloat();
        this.endRotation = in.readFloat();
    }

    @Override
    public final boolean applyTo(RenderState state) {
        state.hasRotation = true;
        // The pivot is fixed, so it is written on every call, whether or not the state is final.
        state.pivotX = this.pivotX;
        state.pivotY = this.pivotY;
        if (state.isFinal) {
            state.rotation = this.endRotation;
        } else {
            state.rotation = (Float) this.getAnimatedValue();
        }
        return false;
    }

}
