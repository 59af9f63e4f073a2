/*
 * Declares one callback per tool (default, stroke, text, filling, picker). Each takes a hover
 * pointer Drawable and returns one, and the stroke, text and filling callbacks also receive that
 * tool's settings object.
 */
package com.samsung.spensdk.applistener;

import android.graphics.drawable.Drawable;

import com.samsung.spen.settings.SettingFillingInfo;
import com.samsung.spen.settings.SettingStrokeInfo;
import com.samsung.spen.settings.SettingTextInfo;

/**
 * Callbacks for customizing the hover pointer image of each tool.
 */
public interface CustomHoverPointerSettingListener {
    public Drawable onHoverPointerDefault(Drawable d);
    public Drawable onHoverPointerForStroke(SettingStrokeInfo strokeInfo, Drawable d);
    public Drawable onHoverPointerForText(SettingTextInfo textInfo, Drawable d);
    public Drawable onHoverPointerForFilling(SettingFillingInfo fillingInfo, Drawable d);
    /**
     * Like the default callback, the picker callback gets only the Drawable and no settings
     * object.
     */
    public Drawable onHoverPointerForPicker(Drawable d);
}
