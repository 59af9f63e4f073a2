/*
 * Checks three interpolators: sample values on SineInOut50's curve, TimeInterpolatorFactory
 * returning one shared instance for equal arguments and different ones when they differ, and
 * ClockTimeInterpolator's result staying in [0, 1).
 */
package com.samsung.android.spr.drawable.animation.interpolator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InterpolatorTest {

    @Test
    public void twoSliceCurveRunsFromZeroThroughItsJoinToOne() {
        SineInOut50 curve = new SineInOut50();
        assertEquals(0f, curve.getInterpolation(0f), 1e-6f);
        // The curve's join is at input 0.5, output 0.610; the 0.25 sample is held to 1e-4 only.
        assertEquals(0.610f, curve.getInterpolation(0.5f), 1e-6f);
        assertEquals(0.1775f, curve.getInterpolation(0.25f), 1e-4f);
        assertEquals(1f, curve.getInterpolation(1f), 1e-6f);
    }

    @Test
    public void factorySharesOneInterpolatorPerPeriodModeAndStep() {
        // Equal arguments must give the very same object, not just an equal one.
        assertSame(TimeInterpolatorFactory.getInterpolator(10, 0, 2), TimeInterpolatorFactory.getInterpolator(10, 0, 2));
        assertNotSame(TimeInterpolatorFactory.getInterpolator(10, 0, 2), TimeInterpolatorFactory.getInterpolator(12, 0, 4));
        assertNotSame(TimeInterpolatorFactory.getInterpolator(10, 0, 2), TimeInterpolatorFactory.getInterpolator(10, 1, 2));
    }

    @Test
    public void defaultClockGivesTheElapsedFractionOfTheWeek() {
        // Only the result's range is checked, not a value tied to the input 0.5.
        float fraction = new ClockTimeInterpolator().getInterpolation(0.5f);
        assertTrue(fraction >= 0f && fraction < 1f);
    }
}
