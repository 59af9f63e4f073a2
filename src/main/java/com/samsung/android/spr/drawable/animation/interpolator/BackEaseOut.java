/*
 * Back ease-out: with u = t − 1 it returns u²((s+1)u + s) + 1, which rises past 1 before settling
 * there at t = 1.
 */
package com.samsung.android.spr.drawable.animation.interpolator;

import android.view.animation.Interpolator;

public final class BackEaseOut implements Interpolator {
	
	private float overshoot;
	
	public BackEaseOut() {
		
	}

	public BackEaseOut(float overshootVal) {
		overshoot = overshootVal;
	}
	
	@Override
	public final float getInterpolation(float elapsedTimeRatio) {
		float backVal = this.overshoot;
		
		// Zero selects 1.70158; t = 0.5 then yields about 1.088.
		if (backVal == 0.0f) {
			backVal = 1.70158f;
		}
		
		elapsedTimeRatio -= 1;
		return (elapsedTimeRatio * (elapsedTimeRatio * ((backVal + 1) * elapsedTimeRatio + backVal)) + 1);
	}

}
