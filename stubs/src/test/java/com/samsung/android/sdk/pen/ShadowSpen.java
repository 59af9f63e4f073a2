/*
 * Stand-in for the native methods of the pen SDK's entry class Spen (libSPenInit), a Robolectric
 * shadow: initialising needs a working folder that exists or can be made, and the engine runs as
 * 64-bit code.
 */
package com.samsung.android.sdk.pen;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

@Implements(value = Spen.class, isInAndroidSdk = false)
public class ShadowSpen {

    @Implementation
    protected static boolean SPenSdk_init2(String workingPath, int screenWidth, int screenHeight, int maxCacheSize) {
        File folder = new File(workingPath);
        return folder.isDirectory() || folder.mkdirs();
    }

    @Implementation
    protected static int SPenSdk_OSType() {
        return 64;
    }
}
