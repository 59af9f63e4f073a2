/*
 * Maps a time ratio through three quadratic Bezier pieces, one per table row and each covering a
 * third of the input, blending control values by de Casteljau steps.
 */
package com.samsung.android.spr.drawable.animation.interpolator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

public class SineInOut60 implements Interpolator {
	
	private static final float de_casteljau_points[][] = {{0.000f, 0.010f, 0.370f}, {0.370f, 0.720f, 0.888f}, {0.888f, 0.9999f, 1.000f}};

	public SineInOut60() {
		
	}

	public SineInOut60(Context c, AttributeSet attrs) {
		
	}
	
	@Override
	public float getInterpolation(float input) {
		float t = input / 1.0f;		
		float segmentSize = (1.0f / (float) de_casteljau_points.length);
		int segmentIndex = (int) Math.floor(de_casteljau_points.length * t);
		
		// Inputs of 1 or more are clamped to the last row, so values past 1 extrapolate that
		// piece.
		if (segmentIndex >= de_casteljau_points.length) 
			segmentIndex = de_casteljau_points.length - 1;
		
		// For t = 0.5, the input lands in row 1 with segmentRatio 0.5: equadX1 of 0.545 and
		// equadX2 of 0.804 give 0.6745.
		float segmentRatio = (t - (segmentIndex * segmentSize)) * de_casteljau_points.length;
		
		float equadX1 = ((1.0f - segmentRatio) * de_casteljau_points[segmentIndex][0]) + (segmentRatio * de_casteljau_points[segmentIndex][1]);
	    float equadX2 = ((1.0f - segmentRatio) * de_casteljau_points[segmentIndex][1]) + (segmentRatio * de_casteljau_points[segmentIndex][2]);

	    return 0.0f + ((1.0f - segmentRatio) * equadX1 + (segmentRatio * equadX2)) * (1.0f - 0.0f);
	}

}
