/*
 * Maps a time ratio through five quadratic Bezier pieces, one per table row; the input chooses a
 * fifth, and its position within that fifth blends the row's values.
 */
package com.samsung.android.spr.drawable.animation.interpolator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

public class SineInOut90 implements Interpolator {
	
	private static final float de_casteljau_points[][] = {{0.000f, 0.000f, 0.247f}, {0.247f, 0.480f, 0.700f}, {0.700f, 0.835f, 0.905f}, {0.905f, 0.955f, 0.978f}, {0.978f, 0.9999f, 1.000f}};

	public SineInOut90() {
		
	}

	public SineInOut90(Context c, AttributeSet attrs) {
		
	}
	
	@Override
	public float getInterpolation(float input) {
		float t = input / 1.0f;		
		float segmentSize = (1.0f / (float) de_casteljau_points.length);
		// Inputs must be at least 0: a negative one floors below 0, and the row lookup throws.
		int segmentIndex = (int) Math.floor(de_casteljau_points.length * t);
		
		if (segmentIndex >= de_casteljau_points.length) 
			segmentIndex = de_casteljau_points.length - 1;
		
		float segmentRatio = (t - (segmentIndex * segmentSize)) * de_casteljau_points.length;
		
		float equadX1 = ((1.0f - segmentRatio) * de_casteljau_points[segmentIndex][0]) + (segmentRatio * de_casteljau_points[segmentIndex][1]);
	    float equadX2 = ((1.0f - segmentRatio) * de_casteljau_points[segmentIndex][1]) + (segmentRatio * de_casteljau_points[segmentIndex][2]);

	    // For t = 0.3, row 1 with segmentRatio about 0.5 blends 0.3635 and 0.59 into 0.47675.
	    return 0.0f + ((1.0f - segmentRatio) * equadX1 + (segmentRatio * equadX2)) * (1.0f - 0.0f);
	}

}
