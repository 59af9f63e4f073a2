package com.samsung.android.spr.drawable.animation.interpolator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

/**
 * Sine ease-in: 1 - cos(t * pi/2), 0 at t = 0 and 1 at t = 1.
 */
public class SineEaseIn implements Interpolator {
	
	public SineEaseIn() {
		
	}

	public SineEaseIn(Context c, AttributeSet attrs) {
		
	}

	@Override
	public float getInterpolation(float t) {
		// At t = 0.5 this gives about 0.293.
		return (float) (-Math.cos(t * (Math.PI / 2)) + 1.0f);
	}

}
