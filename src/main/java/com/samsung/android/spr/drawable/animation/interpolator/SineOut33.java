/*
 * Maps a time ratio through two quadratic Bezier pieces, one per table row, splitting the input at
 * 0.5 and evaluating each piece by de Casteljau blending.
 */
package com.samsung.android.spr.drawable.animation.interpolator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

public class SineOut33 implements Interpolator {
	
	private static final float de_casteljau_points[][] = {{0.000f, 0.386f, 0.645f}, {0.645f, 0.962f, 1.000f}};

	public SineOut33() {
		
	}

	public SineOut33(Context c, AttributeSet attrs) {
		
	}

	@Override
	public float getInterpolation(float input) {
		float t = input / 1.0f;		
		float segmentSize = (1.0f / (float) de_casteljau_points.length);
		int segmentIndex = (int) Math.floor(de_casteljau_points.length * t);
		
		if (segmentIndex >= de_casteljau_points.length) 
			segmentIndex = de_casteljau_points.length - 1;
		
		// segmentRatio is the position inside the chosen row, 0 at its start and 1 at its end; t =
		// 0.25 gives 0.5.
		float segmentRatio = (t - (segmentIndex * segmentSize)) * de_casteljau_points.length;
		
		float equadX1 = ((1.0f - segmentRatio) * de_casteljau_points[segmentIndex][0]) + (segmentRatio * de_casteljau_points[segmentIndex][1]);
	    float equadX2 = ((1.0f - segmentRatio) * de_casteljau_points[segmentIndex][1]) + (segmentRatio * de_casteljau_points[segmentIndex][2]);

	    // In that example, 0.193 and 0.5155 blend into 0.35425.
	    return 0.0f + ((1.0f - segmentRatio) * equadX1 + (segmentRatio * equadX2)) * (1.0f - 0.0f);
	}

}
