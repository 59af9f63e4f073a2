/*
 * Quintic ease-out, (t − 1)⁵ + 1, reaching 0 at t = 0 and 1 at t = 1; t = 0.5 gives 0.96875.
 */
package com.samsung.android.spr.drawable.animation.interpolator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

public class QuintEaseOut implements Interpolator {
	
	public QuintEaseOut() {
		
	}

	public QuintEaseOut(Context c, AttributeSet attrs) {
		
	}

	@Override
	public float getInterpolation(float t) {		
		return (t - 1.0f) * (t - 1.0f) * (t - 1.0f) * (t - 1.0f) * (t - 1.0f) + 1.0f;		
	}

}
