/*
 * Cubic ease-in, t²((s+1)t − s), that dips below 0 before reaching 1 at t = 1.
 */
package com.samsung.android.spr.drawable.animation.interpolator;

import android.view.animation.Interpolator;

public final class BackEaseIn implements Interpolator {
	
	private float overshoot;
	
	public BackEaseIn() {
		
	}

	public BackEaseIn(float overshootVal) {
		overshoot = overshootVal;
	}
	
	@Override
	public final float getInterpolation(float elapsedTimeRatio) {
		float backVal = this.overshoot;
		
		// Zero, which is also the no-argument default, selects 1.70158; t = 0.5 then yields about
		// −0.088.
		if (backVal == 0.0f)
			backVal = 1.70158f;
		
		return elapsedTimeRatio * (elapsedTimeRatio * ((backVal + 1) * elapsedTimeRatio - backVal));
	}

}
