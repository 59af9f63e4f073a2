/*
 * Stand-in for the SPR library's animation track base (com.samsung.android.spr.drawable.keyframe
 * .Track), missing from the tree: an animator over a track's values, of the type code its subclass
 * gives, that writes its current values into a RenderState. Stand-in layout of the base fields: the
 * start delay and the duration in milliseconds.
 */
package com.samsung.android.spr.drawable.keyframe;

import android.animation.ValueAnimator;

import com.samsung.android.spr.drawable.format.BinaryReader;

import java.io.IOException;

public abstract class Track extends ValueAnimator {

    public final byte type;

    protected Track(byte type) {
        this.type = type;
    }

    public void readFrom(BinaryReader in) throws IOException {
        setStartDelay(in.readInt());
        setDuration(in.readInt());
    }

    public abstract boolean applyTo(RenderState state);
}
