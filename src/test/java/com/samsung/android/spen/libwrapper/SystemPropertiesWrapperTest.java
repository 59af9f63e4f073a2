/*
 * Reads "ro.build.version.sdk" through the wrapper SystemPropertiesWrapper.create returns, first
 * with the default manufacturer and then after it is set to the maker's, and expects "35" both
 * times.
 */
package com.samsung.android.spen.libwrapper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class SystemPropertiesWrapperTest {

    @Test
    public void readsAPropertyThroughTheReflectionBackendAndOnTheMakersDeviceThroughItsOwn() throws Exception {
        assertEquals("35", SystemPropertiesWrapper.create(RuntimeEnvironment.getApplication()).get("ro.build.version.sdk"));
        ShadowBuild.setManufacturer("samsung");
        assertEquals("35", SystemPropertiesWrapper.create(RuntimeEnvironment.getApplication()).get("ro.build.version.sdk"));
    }
}
