package com.samsung.sec.sketch;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's part (registered in robolectric.properties): lets the platform's own TabHost run, as on a
 * phone. Robolectric's ShadowTabHost keeps tab specs in a list of its own and adds no tab views to the
 * TabWidget, which IdeaSketchActivity.showTabs styles and listens to; its ShadowTabSpec keeps the
 * indicator and content to itself.
 */
@Implements(TabHost.class)
public class ShadowPlatformTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class ShadowPlatformTabSpec {
    }
}
