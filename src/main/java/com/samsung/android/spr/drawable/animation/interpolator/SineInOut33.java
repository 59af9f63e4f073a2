/*
 * Maps a time ratio through two quadratic Bezier pieces, one per table row, each covering half the
 * input and evaluated by blending its three control values.
 */
package com.samsung.android.spr.drawable.animation.interpolator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

public class SineInOut33 implements Interpolator {
	
	private static final float de_casteljau_points[][] = {{0.000f, 0.050f, 0.495f}, {0.495f, 0.940f, 1.000f}};

	public SineInOut33() {
		
	}

	public SineInOut33(Context c, AttributeSet attrs) {
		
	}
	
	@Override
	public float getInterpolation(float input) {
		float t = input / 1.0f;		
		float segmentSize = (1.0f / (float) de_casteljau_points.length);
		// Inputs must be at least 0, since a negative one floors to index −1 and the array access
		// throws.
		int segmentIndex = (int) Math.floor(de_casteljau_points.length * t);
		
		if (segmentIndex >= de_casteljau_points.length) 
			segmentIndex = de_casteljau_points.length - 1;
		
		// For t = 0.75, segmentRatio is 0.5 in row 1, blending 0.7175 and 0.97 into 0.84375.
		float segmentRatio = (t - (segmentIndex * segmentSize)) * de_casteljau_points.length;
		
		float equadX1 = ((1.0f - segmentRatio) * de_casteljau_points[segmentIndex][0]) + (segmentRatio * de_casteljau_points[segmentIndex][1]);
	    float equadX2 = ((1.0f - segmentRatio) * de_casteljau_points[segmentIndex][1]) + (segmentRatio * de_casteljau_points[segmentIndex][2]);

	    return 0.0f + ((1.0f - segmentRatio) * equadX1 + (segmentRatio * equadX2)) * (1.0f - 0.0f);
	}

}
