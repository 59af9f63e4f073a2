package com.samsung.spensdk.applistener;

import android.graphics.drawable.Drawable;

import com.samsung.spen.settings.SettingFillingInfo;
import com.samsung.spen.settings.SettingStrokeInfo;

/**
 * This interface catches callbacks for customizing the touch pointer image of each tool.
 */
public interface CustomTouchPointerSettingListener {
    /**
     * This method would catch callback of selecting tool in Default Tool.
     * By setting new Drawable object and returning it, you could customize your own touch image.
     */
    public Drawable onTouchPointerForCursorPointer(Drawable d);
    /**
     * This method would catch callback of selecting tool in Stroke Tool.
     * By setting new Drawable object and returning it, you could customize your own touch image.
     */
    public Drawable onTouchPointerForStroke(SettingStrokeInfo strokeInfo);
    /**
     * This method would catch callback of selecting tool in Cutter Tool.
     * By setting new Drawable object and returning it, you could customize your own touch image.
     */
    public Drawable onTouchPointerForCutter(Drawable d);
    /**
     * This method would catch callback of selecting tool in Filling Tool.
     * By setting new Drawable object and returning it, you could customize your own touch image.
     */
    public Drawable onTouchPointerForFilling(SettingFillingInfo fillingInfo, Drawable d);
    /**
     * This method would catch callback of selecting tool in Picker Tool.
     * By setting new Drawable object and returning it, you could customize your own touch image.
     */
    public Drawable onTouchPointerForPicker(Drawable d);

    /**
     * Returns the touch image used while moving.
     */
    public Drawable onTouchPointerForMove();
}
