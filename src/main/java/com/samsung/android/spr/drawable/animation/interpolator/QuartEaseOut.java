/*
 * Quartic ease-out, 1 − (t − 1)⁴; t = 0.5 gives 0.9375, and the Context constructor ignores its
 * arguments.
 */
package com.samsung.android.spr.drawable.animation.interpolator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

public class QuartEaseOut implements Interpolator {
	
	public QuartEaseOut() {
		
	}

	public QuartEaseOut(Context c, AttributeSet attrs) {
		
	}

	@Override
	public float getInterpolation(float t) {
		float ts = (t - 1.0f) * (t - 1.0f) * (t - 1.0f) * (t - 1.0f);
		
		return -(ts - 1.0f);
	}

}
