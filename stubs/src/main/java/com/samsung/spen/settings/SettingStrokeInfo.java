/*
 * Stand-in for the older pen SDK's stroke setting value (com.samsung.spen.settings.SettingStrokeInfo), which is not
 * in the tree. The spensdk listener interfaces only name the type; no member of it is called.
 */
package com.samsung.spen.settings;

public class SettingStrokeInfo {
}
