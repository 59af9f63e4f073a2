/*
 * Back ease-in-out: the input is doubled, and each half runs a cubic whose coefficient is 1.525
 * times the overshoot; the halves meet at 0.5 when t = 0.5.
 */
package com.samsung.android.spr.drawable.animation.interpolator;

import android.view.animation.Interpolator;

public final class BackEaseInOut implements Interpolator {
	
	private float overshoot;
	
	public BackEaseInOut() {
		
	}

	public BackEaseInOut(float overshootVal) {
		overshoot = overshootVal;
	}
	
	@Override
	public final float getInterpolation(float elapsedTimeRatio) {
		float backVal = this.overshoot;
		
		if (backVal == 0.0f) {
			backVal = 1.70158f;
		}
		
		// With the zero default this coefficient is about 2.595.
		float sCoeff = (float) (backVal * 1.525);
		
		if ((elapsedTimeRatio *= 2) < 1) {
			return elapsedTimeRatio * (elapsedTimeRatio * ((1 + sCoeff) * elapsedTimeRatio - sCoeff)) / 2.0f;
		}
		else {
			// Shifting into the −1..0 range makes this half end at exactly 1 when t = 1.
			elapsedTimeRatio -= 2.0f;
			return (elapsedTimeRatio * (elapsedTimeRatio * ((1 + sCoeff) * elapsedTimeRatio + sCoeff)) + 2) / 2.0f;
		}
	}

}
