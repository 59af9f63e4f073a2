/*
 * Maps a time ratio through three quadratic Bezier pieces, one per table row, each owning a third
 * of the input and evaluated by repeated linear blending.
 */
package com.samsung.android.spr.drawable.animation.interpolator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

public class SineInOut70 implements Interpolator {
	
	/**
	 * Each row ends on the value the next one begins with, so the pieces meet; the first row
	 * starts at 0 and the last ends at 1.
	 */
	private static final float de_casteljau_points[][] = {{0.000f, 0.010f, 0.450f}, {0.450f, 0.800f, 0.908f}, {0.908f, 0.9999f, 1.000f}};

	public SineInOut70() {
		
	}

	public SineInOut70(Context c, AttributeSet attrs) {
		
	}
	
	@Override
	public float getInterpolation(float input) {
		float t = input / 1.0f;		
		float segmentSize = (1.0f / (float) de_casteljau_points.length);
		int segmentIndex = (int) Math.floor(de_casteljau_points.length * t);
		
		if (segmentIndex >= de_casteljau_points.length) 
			segmentIndex = de_casteljau_points.length - 1;
		
		float segmentRatio = (t - (segmentIndex * segmentSize)) * de_casteljau_points.length;
		
		float equadX1 = ((1.0f - segmentRatio) * de_casteljau_points[segmentIndex][0]) + (segmentRatio * de_casteljau_points[segmentIndex][1]);
	    float equadX2 = ((1.0f - segmentRatio) * de_casteljau_points[segmentIndex][1]) + (segmentRatio * de_casteljau_points[segmentIndex][2]);

	    // For t = 0.5, the blends give 0.625 and 0.854, which combine to 0.7395.
	    return 0.0f + ((1.0f - segmentRatio) * equadX1 + (segmentRatio * equadX2)) * (1.0f - 0.0f);
	}

}
