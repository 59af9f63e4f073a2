/*
 * Checks under Robolectric that the app's string resources and manifest are the ones used at run
 * time: the app name reads back as Idea Sketch, and the package's launch intent points at
 * IdeaSketchActivity.
 */
package com.samsung.sec.sketch;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's R, resources APK and manifest are what Robolectric runs the app with. */
@RunWith(RobolectricTestRunner.class)
public class BuildPipelineTest {

    @Test
    public void resourcesAndLauncherComeFromTheAppsManifest() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Idea Sketch", context.getString(R.string.app_name));
        // getLaunchIntentForPackage returns null when no launcher activity is declared, so a wrong
        // manifest fails at getComponent before the assertion runs.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage("com.samsung.sec.sketch");
        assertEquals("com.samsung.sec.sketch.IdeaSketchActivity", launch.getComponent().getClassName());
    }
}
