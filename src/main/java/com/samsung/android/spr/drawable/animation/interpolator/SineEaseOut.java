package com.samsung.android.spr.drawable.animation.interpolator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

/**
 * Sine ease-out: sin(t * pi/2), the mirror of SineEaseIn.
 */
public class SineEaseOut implements Interpolator {
	
	public SineEaseOut() {
		
	}

	public SineEaseOut(Context c, AttributeSet attrs) {
		
	}

	@Override
	public float getInterpolation(float t) {
		// At t = 0.5 this gives about 0.707.
		return (float) Math.sin(t * (Math.PI / 2));		
	}

}
