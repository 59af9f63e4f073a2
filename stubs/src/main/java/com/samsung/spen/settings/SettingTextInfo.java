/*
 * Stand-in for the older pen SDK's text setting value (com.samsung.spen.settings.SettingTextInfo), which is not
 * in the tree. The spensdk listener interfaces only name the type; no member of it is called.
 */
package com.samsung.spen.settings;

public class SettingTextInfo {
}
