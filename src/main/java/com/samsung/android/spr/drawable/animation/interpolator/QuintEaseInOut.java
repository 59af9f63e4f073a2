/*
 * Quintic ease-in-out: the input is doubled, and each half applies a scaled fifth power.
 */
package com.samsung.android.spr.drawable.animation.interpolator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

public class QuintEaseInOut implements Interpolator {
	
	public QuintEaseInOut() {
		
	}

	public QuintEaseInOut(Context c, AttributeSet attrs) {
		
	}

	@Override
	public float getInterpolation(float t) {
		float tm = t * 2;
		
		if (tm < 1) 
			return 0.5f * tm * tm * tm * tm * tm;
		
		// For t = 0.75, tm becomes −0.5, so the result is 0.5·(−0.03125 + 2) = 0.984375.
		return 0.5f * ((tm -= 2) * tm * tm * tm * tm + 2);		
	}

}
