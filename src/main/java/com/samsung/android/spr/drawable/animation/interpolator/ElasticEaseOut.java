/*
 * Elastic ease-out: returns a·2^(−10t)·sin((t−s)·2π/p) + 1, a decaying wave around 1, with exact
 * results of 0 at t = 0 and 1 for inputs of 1 or more.
 */
package com.samsung.android.spr.drawable.animation.interpolator;

import android.view.animation.Interpolator;

public final class ElasticEaseOut implements Interpolator {
	
	private float amplitude;
	private float period;
	
	public ElasticEaseOut() {
		
	}

	public ElasticEaseOut(float amplitudeVal, float periodVal) {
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
	    	
	    	// Amplitudes under 1 become 1 with phase p/4, because asin(1/a) needs a ≥ 1.
	    	if (a == 0.0f || a < 1.0f) {
	    		a = 1.0f;
	    		
	    		s = p / 4.0f;
	    	} else {
	    		s = (float) (p / easeFactor * Math.asin(1.0f / a));
	    	}
	    	
	    	// With the defaults, t = 0.5 gives 0.03125·sin(150°) + 1 ≈ 1.0156.
	    	endRatio = (float) (a * Math.pow(2.0f, -10.0f * elapsedTimeRatio) * Math.sin((elapsedTimeRatio - s) * easeFactor / p) + 1.0f);
	    }
		
		return endRatio;
	}

}
