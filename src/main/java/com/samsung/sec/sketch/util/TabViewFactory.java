/*
 * Gives TabHost a new, empty View for every tab, whatever its tag, built from the context passed
 * to the constructor.
 */
package com.samsung.sec.sketch.util;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

public final class TabViewFactory implements TabHost.TabContentFactory {
    private Context context;

    public TabViewFactory(Context context) {
        this.context = context;
    }

    @Override
    public final View createTabContent(String tag) {
        return new View(this.context);
    }
}
