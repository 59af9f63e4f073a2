/*
 * Parses a group element (tag 97) that holds a canvas size, a frame count and a list of animation
 * tracks, and keeps the tracks in one list. readAnimators decodes each entry by its type byte into
 * the matching track class, which reads its own data from the stream. Callers get the live list
 * from getAnimators, can set one interpolator on every track, and can deep-copy the group so its
 * tracks animate apart from the source's.
 */
package com.samsung.android.spr.drawable.vector;

import android.animation.Animator;
import android.animation.TimeInterpolator;

import com.samsung.android.spr.drawable.format.BinaryReader;
import com.samsung.android.spr.drawable.keyframe.AlphaTrack;
import com.samsung.android.spr.drawable.keyframe.ColorTrack;
import com.samsung.android.spr.drawable.keyframe.PivotRotationTrack;
import com.samsung.android.spr.drawable.keyframe.ScaleTrack;
import com.samsung.android.spr.drawable.keyframe.StrokeColorTrack;
import com.samsung.android.spr.drawable.keyframe.TranslateTrack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 An element holding a list of animation tracks.
 */
public final class AnimatedGroup extends Element {

    public int width, height;
    public int frameCount;
    private ArrayList animators = new ArrayList();

    public AnimatedGroup(BinaryReader in) throws IOException {
        super((byte) 97);
        this.readAnimators(in);
    }

    private final void readAnimators(BinaryReader in) throws IOException {
        this.width = in.readInt();
        this.height = in.readInt();
        this.frameCount = in.readInt();
        // A count of zero or less gives an empty list.
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            byte type = in.readByte();
            // The size is used only to skip unknown types; known tracks read their own fields and
            // the size is not consulted.
            int size = in.readInt();
            switch (type) {
            case 1:
                this.animators.add(new ScaleTrack(in));
                break;
            case 2:
                this.animators.add(new TranslateTrack(in));
                break;
            case 3:
                this.animators.add(new PivotRotationTrack(in));
                break;
            case 4:
                this.animators.add(new StrokeColorTrack(in));
                break;
            case 5:
                this.animators.add(new ColorTrack(in));
                break;
            case 6:
                this.animators.add(new AlphaTrack(in));
                break;
            default:
                // unknown track types are skipped by their size
                in.skip(size);
                break;
            }
        }
    }

    public final ArrayList getAnimators() {
        // The list itself is returned, so changes made by the caller affect this group.
        return this.animators;
    }
    
    public final void setInterpolator(TimeInterpolator interpolator) {
    	int animatorCount = animators.size();
    	Animator animator;
    	for (int i = 0; i < animatorCount; i++) {
    		animator = (Animator) animators.get(i);
    		animator.setInterpolator(interpolator);
    	}
    }
    
    @Override
    public final Element copy() throws CloneNotSupportedException {
        return deepCopy();
    }
    
    private AnimatedGroup deepCopy() throws CloneNotSupportedException {
    	AnimatedGroup copy = (AnimatedGroup) super.copy();
        // super.copy is a shallow clone, so without a fresh list the copy would share this group's
        // track objects; each track is cloned into the new list instead.
        copy.animators = new ArrayList();
        Iterator iter = this.animators.iterator();
        while (iter.hasNext()) {
            copy.animators.add(((Animator) iter.next()).clone());
        }
        return copy;
    }
    
    @Override
    public final Object clone() throws CloneNotSupportedException {
        return deepCopy();
    }

}
