/*
 * Elastic ease-in-out: the doubled input selects a growing sine wave scaled by −0.5 for the first
 * half, or a decaying one centred on 1 for the second; input 0 returns 0 and inputs of 1 or more
 * return 1.
 */
package com.samsung.android.spr.drawable.animation.interpolator;

import android.view.animation.Interpolator;

public final class ElasticEaseInOut implements Interpolator {
	
	private float amplitude;
	private float period;
	
	public ElasticEaseInOut() {
		
	}

	public ElasticEaseInOut(float amplitudeVal, float periodVal) {
		amplitude = amplitudeVal; 
		period = periodVal;
	}
	
	@Override
	public final float getInterpolation(float elapsedTimeRatio) {
		float endRatio = 0.0f;
		float a = this.amplitude;
		float p = this.period;
		float s;
		
		double easeFactor = Math.PI * 2;
		
		if (elapsedTimeRatio != 0.0f) {
			if (elapsedTimeRatio >= 1.0f) {
				endRatio = 1.0f;				
			} else {
				if (p == 0.0f) {
					p = 0.45000002f;
				}
				
				// Amplitudes under 1 become 1 with phase p/4; larger ones use p/(2π)·asin(1/a).
				if (a == 0.0f || a < 1.0f) {
					a = 1.0f;
				
					s = p / 4.0f;
				} else {
					s = (float) (p / easeFactor * Math.asin(1.0f / a));
				}
				
				if ((elapsedTimeRatio *= 2.0f) < 1.0f) {
					elapsedTimeRatio -= 1.0f;
					endRatio = (float) (-0.5f * (a * Math.pow(2.0f, 10.0f * elapsedTimeRatio) * Math.sin((elapsedTimeRatio - s) * easeFactor / p)));
				} else {
					// At t = 0.5, u is 0 and the default amplitude and phase give sin(−π/2), so
					// the result is exactly 0.5.
					elapsedTimeRatio -= 1.0f;
					
					endRatio = (float) (a * Math.pow(2.0f, -10.0f * elapsedTimeRatio) * Math.sin((elapsedTimeRatio - s) * easeFactor / p)  * .5f + 1.0f);
				}
			}
		}
		
		return endRatio;
	}

}
