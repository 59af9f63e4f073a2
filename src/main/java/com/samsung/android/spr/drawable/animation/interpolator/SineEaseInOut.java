package com.samsung.android.spr.drawable.animation.interpolator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

/**
 * Half-cosine ease-in-out, symmetric around t = 0.5 where it returns 0.5.
 */
public class SineEaseInOut implements Interpolator {
	
	public SineEaseInOut() {
		
	}

	public SineEaseInOut(Context c, AttributeSet attrs) {
		
	}

	@Override
	public float getInterpolation(float t) {
		// Range is 0..1 for t in 0..1; t = 0.25 gives about 0.146.
		return (float) (-0.5f * (Math.cos(Math.PI * t) - 1.0f));
	}

}
