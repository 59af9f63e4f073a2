package com.samsung.android.spr.drawable.animation.interpolator;

import android.animation.TimeInterpolator;

import java.util.TimeZone;

/**
 * Ignores animation progress and returns the fraction of the current wall-clock period elapsed.
 */
public final class ClockTimeInterpolator implements TimeInterpolator {	
	/**
	 * Defaults to one week, the span that the default mode counts within.
	 */
	private int period = 604800000;
	private int mode = 0;
	private int step = 1;

	public ClockTimeInterpolator() {
		
	}
	
	public ClockTimeInterpolator(int periodVal, int modeVal, int stepVal) {
		period = periodVal;	
		mode = modeVal;
		step = stepVal;		
	}
	
	@Override
	public final float getInterpolation(float elapsedTimeRatio) {		
		long elapsedTime = System.currentTimeMillis();
		
		// Adds the zone offset so day and week boundaries fall at local midnight.
		elapsedTime += TimeZone.getDefault().getOffset(elapsedTime);
		
		// mode 1 counts within the day; any other mode counts within the week, shifted by three days
		if (mode == 1) {
			// 86400000 ms is one day.
			elapsedTime = elapsedTime % 86400000L;
		} else {
			// 604800000 ms is one week, and 259200000 ms is the three-day shift.
			elapsedTime = (elapsedTime - 259200000L) % 604800000L;			
		}
		
		// Period must be nonzero; a long remainder by 0 throws ArithmeticException.
		elapsedTime = elapsedTime % period;
		
		if (step > 1) {
			// Rounds down to a multiple of step so the result advances in discrete jumps; step
			// 1000 gives whole seconds.
			elapsedTime = (elapsedTime / step) * step;
		}
		
		// Result lies in [0, 1) for a positive period.
		return (float) elapsedTime / (float) period;
	}

}
