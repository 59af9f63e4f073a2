/*
 * Stand-in for the pen SDK's plug-in description (com.samsung.android.sdk.pen.plugin.framework.SpenPluginInfo),
 * missing from the tree: a plug-in's package and class name, which together name it, and the names
 * of its icon images.
 */
package com.samsung.android.sdk.pen.plugin.framework;

public class SpenPluginInfo {
    public String packageName;
    public String canonicalClassName;
    public String iconImageUri;
    public String selectedIconImageUri;
}
