package com.samsung.sec.sketch;

import android.graphics.Typeface;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowNativeTypeface;

/**
 * Stand-in for the device's font files (registered in robolectric.properties): the stand-in device has
 * the fonts that the app loads by their path under /system/fonts, in stubs/device/system/fonts
 * (Roboto-Regular.ttf and Roboto-Medium.ttf, copies of the machine's DejaVu Sans and DejaVu Sans Bold).
 * Typeface.createFromFile of a path under /system/ reads the device's file; everything else is
 * Robolectric's Typeface of the graphics mode that runs.
 */
@Implements(value = Typeface.class, shadowPicker = ShadowDeviceFonts.Picker.class, callNativeMethodsByDefault = true)
public class ShadowDeviceFonts extends ShadowNativeTypeface {

    @Implementation
    protected static Typeface createFromFile(String path) {
        return Typeface.createFromFile(new File(path.startsWith("/system/") ? "stubs/device" + path : path));
    }

    public static class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(ShadowLegacyTypeface.class, ShadowDeviceFonts.class);
        }
    }
}
