/*
 * Maps a time ratio through two quadratic Bezier pieces from the table, choosing a piece by which
 * half the input falls in and blending its control values by de Casteljau steps.
 */
package com.samsung.android.spr.drawable.animation.interpolator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

public class SineInOut50 implements Interpolator {
	
	/**
	 * Both rows share the boundary value 0.610, so the curve is continuous at t = 0.5, where it
	 * returns exactly 0.61.
	 */
	private static final float de_casteljau_points[][] = {{0.000f, 0.050f, 0.610f}, {0.610f, 0.999f, 1.000f}};

	public SineInOut50() {
		
	}

	public SineInOut50(Context c, AttributeSet attrs) {
		
	}
	
	@Override
	public float getInterpolation(float input) {
		float t = input / 1.0f;		
		float segmentSize = (1.0f / (float) de_casteljau_points.length);
		int segmentIndex = (int) Math.floor(de_casteljau_points.length * t);
		
		// Exactly 1 is clamped to row 1 with segmentRatio 1, which returns 1.0.
		if (segmentIndex >= de_casteljau_points.length) 
			segmentIndex = de_casteljau_points.length - 1;
		
		float segmentRatio = (t - (segmentIndex * segmentSize)) * de_casteljau_points.length;
		
		float equadX1 = ((1.0f - segmentRatio) * de_casteljau_points[segmentIndex][0]) + (segmentRatio * de_casteljau_points[segmentIndex][1]);
	    float equadX2 = ((1.0f - segmentRatio) * de_casteljau_points[segmentIndex][1]) + (segmentRatio * de_casteljau_points[segmentIndex][2]);

	    return 0.0f + ((1.0f - segmentRatio) * equadX1 + (segmentRatio * equadX2)) * (1.0f - 0.0f);
	}

}
