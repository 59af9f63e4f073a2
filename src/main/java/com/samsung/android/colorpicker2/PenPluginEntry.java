/*
 * Holds one pen plugin's info together with its class path, its lazily loaded interface and an
 * initialized flag. The constructor does not set the class path, so getClassPath returns null
 * until updateClassPath runs. reset clears every field, including the plugin info.
 */
package com.samsung.android.colorpicker2;

import com.samsung.android.sdk.pen.plugin.framework.SpenPluginInfo;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface;

/**
 * This class provides some information to manage a plugin.
 *
 */
final class PenPluginEntry {
    private String classPath;
    private SpenPenInterface penInterface = null;
    private boolean initialized = false;
    private SpenPluginInfo pluginInfo;

    public PenPluginEntry(SpenPluginInfo pluginInfo) {
        super();
        this.pluginInfo = pluginInfo;
    }

    /**
     * Clear class member variables
     */
    public final void reset() {
        this.classPath = null;
        this.penInterface = null;
        this.pluginInfo = null;
        this.initialized = false;
    }

    public final void setPenInterface(SpenPenInterface penInterface) {
        this.penInterface = penInterface;
    }

    public final void updateClassPath(SpenPluginInfo pluginInfo) {
        // Example: packageName "a.b" with canonicalClassName "C" gives "a.b.C".
        this.classPath = pluginInfo.packageName + "." + pluginInfo.canonicalClassName;
    }

    /**
     * @return return class path of interface
     */
    public final String getClassPath() {
        return this.classPath;
    }

    public final SpenPluginInfo getPluginInfo() {
        return this.pluginInfo;
    }

    public final SpenPenInterface getPenInterface() {
        return this.penInterface;
    }

    public final boolean isInitialized() {
        return this.initialized;
    }

    /**
     * Only this method sets the flag, and only reset clears it.
     */
    public final void markInitialized() {
        this.initialized = true;
    }
}
