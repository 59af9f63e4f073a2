/*
 * Maps a time ratio through quadratic Bezier pieces, one per table row, each covering an equal
 * share of the input and evaluated by two rounds of linear blending.
 */
package com.samsung.android.spr.drawable.animation.interpolator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

public class QuintOut50 implements Interpolator {	

	private static final float de_casteljau_points[][] = {{0.000f, 0.502f, 0.742f}, {0.742f, 1.082f, 1.000f}};

	public QuintOut50() {
		
	}

	public QuintOut50(Context c, AttributeSet attrs) {
		
	}

	@Override
	public float getInterpolation(float input) {
		float t = input / 1.0f;		
		float segmentSize = (1.0f / (float) de_casteljau_points.length);
		// Inputs must be at least 0, since a negative one floors to index −1; exactly 1 floors to
		// 2 and is clamped to the last row.
		int segmentIndex = (int) Math.floor(de_casteljau_points.length * t);
		
		if (segmentIndex >= de_casteljau_points.length) 
			segmentIndex = de_casteljau_points.length - 1;
		
		float segmentRatio = (t - (segmentIndex * segmentSize)) * de_casteljau_points.length;
		
		float equadX1 = ((1.0f - segmentRatio) * de_casteljau_points[segmentIndex][0]) + (segmentRatio * de_casteljau_points[segmentIndex][1]);
	    float equadX2 = ((1.0f - segmentRatio) * de_casteljau_points[segmentIndex][1]) + (segmentRatio * de_casteljau_points[segmentIndex][2]);

	    // For t = 0.25 this uses row 0 with segmentRatio 0.5 and returns 0.4365.
	    return 0.0f + ((1.0f - segmentRatio) * equadX1 + (segmentRatio * equadX2)) * (1.0f - 0.0f);
	}

}
