/*
 * Maps a time ratio through five quadratic Bezier pieces, one per table row, each covering a fifth
 * of the input and evaluated by de Casteljau blending.
 */
package com.samsung.android.spr.drawable.animation.interpolator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

public class SineInOut80 implements Interpolator {
	
	private static final float de_casteljau_points[][] = {{0.000f, 0.000f, 0.195f}, {0.195f, 0.480f, 0.645f}, {0.645f, 0.835f, 0.885f}, {0.885f, 0.955f, 0.978f}, {0.978f, 0.9999f, 1.000f}};

	public SineInOut80() {
		
	}

	public SineInOut80(Context c, AttributeSet attrs) {
		
	}
	
	@Override
	public float getInterpolation(float input) {
		float t = input / 1.0f;		
		float segmentSize = (1.0f / (float) de_casteljau_points.length);
		int segmentIndex = (int) Math.floor(de_casteljau_points.length * t);
		
		// An input of exactly 1 floors to 5 and is clamped to row 4, where a segmentRatio of 1
		// yields 1.0.
		if (segmentIndex >= de_casteljau_points.length) 
			segmentIndex = de_casteljau_points.length - 1;
		
		// For t = 0.3, row 1 is selected with segmentRatio about 0.5, giving 0.3375, then 0.5625,
		// and about 0.45.
		float segmentRatio = (t - (segmentIndex * segmentSize)) * de_casteljau_points.length;
		
		float equadX1 = ((1.0f - segmentRatio) * de_casteljau_points[segmentIndex][0]) + (segmentRatio * de_casteljau_points[segmentIndex][1]);
	    float equadX2 = ((1.0f - segmentRatio) * de_casteljau_points[segmentIndex][1]) + (segmentRatio * de_casteljau_points[segmentIndex][2]);

	    return 0.0f + ((1.0f - segmentRatio) * equadX1 + (segmentRatio * equadX2)) * (1.0f - 0.0f);
	}

}
