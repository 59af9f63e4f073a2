/*
 * Builds, once at construction, an entry for each plugin the manager lists under "Pen", and gives
 * each entry its class path. Callers can then find an entry's position by class path or load its
 * plugin interface on demand. Loading happens only once per entry, and a failed load leaves the
 * interface null so a later call tries again. With a null manager the list stays empty and count
 * stays 0.
 */
package com.samsung.android.colorpicker2;

import android.content.Context;

import com.samsung.android.sdk.pen.plugin.framework.SpenPluginInfo;
import com.samsung.android.sdk.pen.plugin.framework.SpenPluginManager;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface;

import java.util.ArrayList;
import java.util.Iterator;

final class PenPluginList {
    /**
     * Counts the entries added by loadPlugins; it is not updated if the returned list is changed
     * later.
     */
    private int count;
    private final ArrayList entries;
    private SpenPluginManager pluginManager = null;

    public PenPluginList(SpenPluginManager pluginManager) {
        super();
        this.entries = new ArrayList();
        this.pluginManager = pluginManager;
        loadPlugins();
    }

    /**
     * @return number of available plugins
     */
    public final int getCount() {
        return this.count;
    }

    /**
     * @param classPath class path of the plugin
     * @return index among the non-null entries whose class path matches, or -1
     */
    public final int indexOfClassPath(String classPath) {
        if (this.entries != null) {
            // Starts at -1 so the first non-null entry is index 0. Null entries are skipped and
            // not counted. Example: entries [A, B] looking up B's path gives 1.
            int count = -1;
            Iterator it = this.entries.iterator();
            while (it.hasNext()) {
                PenPluginEntry item = (PenPluginEntry)it.next();
                if (item != null) {
                    count = count + 1;
                    // Entries built here always have their class path set, so equals is called on
                    // a non-null string.
                    if (item.getClassPath().equals(classPath))
                        return count;
                }
            }
        }
        return -1;
    }

    /**
     * This method loads the plugin of the first entry with the designated class path
     *
     * @param context Context
     * @param classPath plugin class path
     *
     */
    public final void loadPluginFor(Context context, String classPath) {
        if (this.entries != null && this.pluginManager != null) {
            Iterator it = this.entries.iterator();
            while (it.hasNext()) {
                PenPluginEntry item = (PenPluginEntry)it.next();
                // Only the first entry with a matching class path is handled; the return below
                // ends the search even if loading failed.
                if (item != null && item.getClassPath().equals(classPath)) {
                    // An entry that already has an interface is left as it is, so each plugin is
                    // loaded at most once.
                    if (item.getPenInterface() == null) {
                        try {
                            item.setPenInterface((SpenPenInterface)this.pluginManager
                                    .loadPlugin(context, item.getPluginInfo(), ""));
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                    return;
                }
            }
        }
    }

    /**
     * Returns the internal list itself, so changes made by the caller affect both lookups but not
     * count.
     */
    public final ArrayList getEntries() {
        return this.entries;
    }

    /**
     * load plugin information from plugin manager
     */
    private void loadPlugins() {
        if (this.pluginManager != null) {
            Iterator it = this.pluginManager.getPluginList("Pen").iterator();
            // count is reset here and increased once for each entry added below.
            this.count = 0;
            while (it.hasNext()) {
                SpenPluginInfo pluginInfo = (SpenPluginInfo)it.next();
                PenPluginEntry entry = new PenPluginEntry(pluginInfo);
                entry.updateClassPath(pluginInfo);
                this.entries.add(entry);
                this.count = this.count + 1;
            }
        }
    }
}
