package com.samsung.android.spr.drawable.animation.interpolator;

import android.animation.TimeInterpolator;

import java.util.Hashtable;

/**
 * Shares ClockTimeInterpolator instances through a static cache keyed by period, mode and step.
 */
public final class TimeInterpolatorFactory {
	
	private static Hashtable cache;
	
	public TimeInterpolatorFactory() {
		
	}
	
	/**
	 * Each distinct period, mode and step combination has its own cached instance.
	 */
	public static TimeInterpolator getInterpolator(int periodVal, int modeVal, int stepVal) {
		TimeInterpolator interpolator;
		
		// Lazy creation is not guarded; Hashtable itself synchronizes each get and put.
		if (cache == null) {
			cache = new Hashtable();
		}
		
		// The key holds period, mode and step, so only identical requests
		// share one entry.
		String key = periodVal + "," + modeVal + "," + stepVal;
		interpolator = (ClockTimeInterpolator) cache.get(key);
		
		if (interpolator == null) {
			interpolator = new ClockTimeInterpolator(periodVal, modeVal, stepVal);
			cache.put(key, interpolator);
		}		
		
		return interpolator;
	}

}
