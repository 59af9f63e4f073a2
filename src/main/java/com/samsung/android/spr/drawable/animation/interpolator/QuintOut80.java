/*
 * Maps a time ratio through quadratic Bezier pieces, one per table row; the input picks a row, and
 * the local position within it drives de Casteljau blending.
 */
package com.samsung.android.spr.drawable.animation.interpolator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

public class QuintOut80 implements Interpolator {
	
	/**
	 * Each row's last value equals the next row's first, so the pieces join without a jump.
	 */
	private static final float de_casteljau_points[][] = {{0.000f, 0.718f, 0.845f}, {0.845f, 0.998f, 1.000f}};

	public QuintOut80() {
		
	}

	public QuintOut80(Context c, AttributeSet attrs) {
		
	}

	@Override
	public float getInterpolation(float input) {
		float t = input / 1.0f;		
		float segmentSize = (1.0f / (float) de_casteljau_points.length);
		int segmentIndex = (int) Math.floor(de_casteljau_points.length * t);
		
		if (segmentIndex >= de_casteljau_points.length) 
			segmentIndex = de_casteljau_points.length - 1;
		
		// For t = 0.75 this selects row 1 with segmentRatio 0.5, blending 0.9215 and 0.999 into
		// 0.96025.
		float segmentRatio = (t - (segmentIndex * segmentSize)) * de_casteljau_points.length;
		
		float equadX1 = ((1.0f - segmentRatio) * de_casteljau_points[segmentIndex][0]) + (segmentRatio * de_casteljau_points[segmentIndex][1]);
	    float equadX2 = ((1.0f - segmentRatio) * de_casteljau_points[segmentIndex][1]) + (segmentRatio * de_casteljau_points[segmentIndex][2]);

	    return 0.0f + ((1.0f - segmentRatio) * equadX1 + (segmentRatio * equadX2)) * (1.0f - 0.0f);
	}

}
