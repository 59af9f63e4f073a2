/*
 * Maps a time ratio through two quadratic Bezier pieces from the table, splitting the input at 0.5
 * and blending control values by de Casteljau steps; the constructors keep no state.
 */
package com.samsung.android.spr.drawable.animation.interpolator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

public class SineIn33 implements Interpolator {	

	private static final float de_casteljau_points[][] = {{0.000f, 0.001f, 0.320f}, {0.320f, 0.590f, 1.000f}};

	public SineIn33() {
		
	}

	public SineIn33(Context c, AttributeSet attrs) {
		
	}

	@Override
	public float getInterpolation(float input) {
		float t = input / 1.0f;		
		float segmentSize = (1.0f / (float) de_casteljau_points.length);
		int segmentIndex = (int) Math.floor(de_casteljau_points.length * t);
		
		// Exactly 1 floors to index 2 and is clamped to row 1, where segmentRatio becomes 1 and
		// the result is 1.0.
		if (segmentIndex >= de_casteljau_points.length) 
			segmentIndex = de_casteljau_points.length - 1;
		
		float segmentRatio = (t - (segmentIndex * segmentSize)) * de_casteljau_points.length;
		
		float equadX1 = ((1.0f - segmentRatio) * de_casteljau_points[segmentIndex][0]) + (segmentRatio * de_casteljau_points[segmentIndex][1]);
	    float equadX2 = ((1.0f - segmentRatio) * de_casteljau_points[segmentIndex][1]) + (segmentRatio * de_casteljau_points[segmentIndex][2]);

	    // For t = 0.25, equadX1 of 0.0005 and equadX2 of 0.1605 give 0.0805.
	    return 0.0f + ((1.0f - segmentRatio) * equadX1 + (segmentRatio * equadX2)) * (1.0f - 0.0f);
	}

}
