package com.samsung.android.spr.drawable.animation.interpolator;

import android.animation.TimeInterpolator;

import java.util.Hashtable;

/**
 * Shares ClockTimeInterpolator instances through a static cache keyed by period minus step.
 */
public final class TimeInterpolatorFactory {
	
	private static Hashtable cache;
	
	public TimeInterpolatorFactory() {
		
	}
	
	/**
	 * Mode is not part of the key, so a cached instance with another mode can be returned.
	 */
	public static TimeInterpolator getInterpolator(int periodVal, int modeVal, int stepVal) {
		TimeInterpolator interpolator;
		
		// Lazy creation is not guarded; Hashtable itself synchronizes each get and put.
		if (cache == null) {
			cache = new Hashtable();
		}
		
		// Different period and step pairs with the same difference, such as 10 and 2 or 12 and 4,
		// share one entry.
		interpolator = (ClockTimeInterpolator) cache.get(periodVal - stepVal);
		
		if (interpolator == null) {
			interpolator = new ClockTimeInterpolator(periodVal, modeVal, stepVal);
			cache.put(periodVal - stepVal, interpolator);
		}		
		
		return interpolator;
	}

}
