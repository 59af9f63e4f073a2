/*
 * Quintic ease-in returning t⁵, so t = 0.5 gives 0.03125; the Context constructor ignores its
 * arguments.
 */
package com.samsung.android.spr.drawable.animation.interpolator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

public class QuintEaseIn implements Interpolator {
	
	public QuintEaseIn() {
		
	}

	public QuintEaseIn(Context c, AttributeSet attrs) {
		
	}

	@Override
	public float getInterpolation(float t) {	
		return t * t * t * t * t;
	}

}
