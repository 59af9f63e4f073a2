/*
 * Elastic ease-in: returns −a·2^(10(t−1))·sin((t−1−s)·2π/p), a sine wave that grows toward the
 * end, with exact results at 0 and for inputs of 1 or more.
 */
package com.samsung.android.spr.drawable.animation.interpolator;

import android.view.animation.Interpolator;

public final class ElasticEaseIn implements Interpolator {
	
	private float amplitude;
	private float period;
	
	public ElasticEaseIn() {
		
	}

	public ElasticEaseIn(float amplitudeVal, float periodVal) {
		amplitude = amplitudeVal; 
		period = periodVal;
	}
	
	@Override
	public final float getInterpolation(float elapsedTimeRatio) {
		float endRatio = 1.0f;
		float a = this.amplitude;
		float p = this.period;
		float s;
	    	
		double easeFactor = Math.PI * 2;
		
		if (elapsedTimeRatio == 0.0f) { 
			endRatio = 0.0f; 
		} else if (elapsedTimeRatio >= 1.0f) { 
			endRatio = 1.0f; 
		} else {
			if (p == 0.0f) { 
				p = 0.3f; 
			}
			
			// Amplitudes under 1 become 1 with phase p/4, since asin(1/a) needs a ≥ 1.
			if (a == 0.0f || a < 1.0f) {
				a = 1.0f;
			
				s = p / 4.0f; 
			} else {
				s = (float) (p /easeFactor * Math.asin(1.0f / a));
			}
						
			// With the defaults, t = 0.5 gives −0.03125·sin(30°) ≈ −0.0156.
			elapsedTimeRatio -= 1.0f;
			endRatio = (float) -(a * Math.pow(2.0f, 10.0f * elapsedTimeRatio) * Math.sin((elapsedTimeRatio - s) * easeFactor / p));
	    }	 
		
		return endRatio;
	}

}
