/*
 * Adapts a marker pen that runs in native code to the SpenPenInterface plugin contract by holding
 * a handle to a native object and forwarding nearly every call to it. Each public method goes
 * through a private Native_ wrapper that picks the long or int overload of the native function, so
 * one class serves both 64-bit and 32-bit runtimes. The handle is created in the constructor and
 * released in finalize. Setters that get false back from native code raise an unchecked error
 * through SpenError. Drawing needs a target bitmap set through setBitmap: while none is held, or
 * after it is recycled or onUnload runs, draw and redrawPen return without reaching native code.
 */
package com.samsung.android.sdk.pen.pen.preload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface;
import com.samsung.android.sdk.pen.util.SpenError;

import java.util.ArrayList;

/**
 * Every instance owns one native object, created when the instance is constructed; the 32-bit or
 * 64-bit choice is made once per instance, not once per call.
 */
public class Marker implements SpenPenInterface {
    /**
     * Handle returned by Native_init. On 32-bit it holds an int widened to long, so the (int)
     * casts in the wrappers give back the exact original value: an int handle 0x80000000 is stored
     * sign-extended as 0xFFFFFFFF80000000, and casting it back yields 0x80000000 again.
     */
    public final long nativeMarker;
    /**
     * Java-side reference to the target bitmap; getBitmap returns it, and draw and redrawPen check
     * it before any native drawing.
     */
    private Bitmap mBitmap;
    /**
     * Selects which native overload every wrapper calls; it is set in the constructor before the
     * handle is created, because Native_init itself depends on it.
     */
    private boolean mIs64;

    /*****************************************************************************************
                                                                                             *
                                                                                             *
                   Wrapping layer for supporting 32bit and 64bit                             *
                                                                                             *
                                                                                             *
    *****************************************************************************************/
    private boolean Native_setScreenResolution(long handle, int width, int height) {
        // Pattern shared by the Native_ wrappers below: on a 64-bit runtime the full long handle
        // is passed, otherwise it is narrowed to int for the 32-bit overload; the native result is
        // returned unchanged, and the public methods decide what a false result means.
        if (mIs64)
            return native_setScreenResolution(handle, width, height);
        return native_setScreenResolution((int) handle, width, height);
    }

    private boolean Native_setSize(long handle, float size) {
        if (mIs64)
            return native_setSize(handle, size);
        return native_setSize((int) handle, size);
    }

    private float Native_getSize(long handle) {
        if (mIs64)
            return native_getSize(handle);
        return native_getSize((int) handle);
    }

    private float Native_getMaxSettingValue(long handle) {
        if (mIs64)
            return native_getMaxSettingValue(handle);
        return native_getMaxSettingValue((int) handle);
    }

    private float Native_getMinSettingValue(long handle) {
        if (mIs64)
            return native_getMinSettingValue(handle);
        return native_getMinSettingValue((int) handle);
    }

    private boolean Native_setColor(long handle, int color) {
        if (mIs64)
            return native_setColor(handle, color);
        return native_setColor((int) handle, color);
    }

    private int Native_getColor(long handle) {
        if (mIs64)
            return native_getColor(handle);
        return native_getColor((int) handle);
    }

    private boolean Native_setBitmap(long handle, Bitmap bitmap) {
        if (mIs64)
            return native_setBitmap(handle, bitmap);
        return native_setBitmap((int) handle, bitmap);
    }

    private boolean Native_setCurveEnabled(long handle, boolean enabled) {
        if (mIs64)
            return native_setCurveEnabled(handle, enabled);
        return native_setCurveEnabled((int) handle, enabled);
    }

    private boolean Native_isCurveEnabled(long handle) {
        if (mIs64)
            return native_isCurveEnabled(handle);
        return native_isCurveEnabled((int) handle);
    }

    private boolean Native_setAdvancedSetting(long handle, String setting) {
        if (mIs64)
            return native_setAdvancedSetting(handle, setting);
        return native_setAdvancedSetting((int) handle, setting);
    }

    private String Native_getAdvancedSetting(long handle) {
        if (mIs64)
            return native_getAdvancedSetting(handle);
        return native_getAdvancedSetting((int) handle);
    }

    private boolean Native_construct(long handle) {
        if (mIs64)
            return native_construct(handle);
        return native_construct((int) handle);
    }

    /**
     * Unlike the other wrappers, this takes no handle and calls two differently named natives:
     * native_init_64 returns a long, while native_init returns an int that Java widens to long.
     */
    private long Native_init() {
        if (mIs64)
            return native_init_64();
        return native_init();
    }

    private void Native_onLoad(long handle) {
        if (mIs64)
            native_onLoad(handle);
        else
            native_onLoad((int) handle);
    }

    private void Native_onUnload(long handle) {
        if (mIs64)
            native_onUnload(handle);
        else
            native_onUnload((int) handle);
    }

    /**
     * The stroke arrays and settings are forwarded as given; no length or null checks are made on
     * the Java side.
     */
    private RectF Native_getStrokeRect(long handle, PointF[] pointArray, float[] pressureArray, int[] timestampArray, float strokeWidth, boolean isTimestamDiff, String engineName) {
        if (mIs64)
            return native_getStrokeRect(handle, pointArray, pressureArray, timestampArray, strokeWidth, isTimestamDiff, engineName);
        return native_getStrokeRect((int) handle, pointArray, pressureArray, timestampArray, strokeWidth, isTimestamDiff, engineName);
    }

    private boolean Native_setProperty(long handle, Bundle bundle) {
        if (mIs64)
            return native_setProperty(handle, bundle);
        return native_setProperty((int) handle, bundle);
    }

    private boolean Native_getPenAttribute(long handle, int attribute) {
        if (mIs64)
            return native_getPenAttribute(handle, attribute);
        return native_getPenAttribute((int) handle, attribute);
    }

    private boolean Native_getProperty(long handle, Bundle bundle) {
        if (mIs64)
            return native_getProperty(handle, bundle);
        return native_getProperty((int) handle, bundle);
    }

    private boolean Native_redraw(long handle, MotionEvent event, RectF rect, int toolType) {
        if (mIs64)
            return native_redraw(handle, event, rect, toolType);
        return native_redraw((int) handle, event, rect, toolType);
    }

    private boolean Native_draw(long handle, MotionEvent event, RectF rect, int toolType) {

        if (mIs64)
            return native_draw(handle, event, rect, toolType);
        return native_draw((int) handle, event, rect, toolType);

    }

    public Marker() {

        // Any value other than 32 from Spen.osType() is treated as 64-bit; this must run before
        // Native_init, which reads the flag.
        mIs64 = Spen.osType() != 32;
        // The handle is fixed for the object's life because the field is final.
        nativeMarker = Native_init();
    }

    @Override
    protected void finalize() throws Throwable {
        // Chooses the overload by width just as the wrappers do; super.finalize sits in finally so
        // it still runs if the native release throws.
        try {
            if (mIs64)
                native_finalize(nativeMarker);
            else
                native_finalize((int) nativeMarker);
        } finally {
            super.finalize();
        }
    }

    public void construct() {
        // Second setup stage after the constructor; its boolean result is dropped, so a native
        // failure here is not reported, unlike in the setters below.
        Native_construct(nativeMarker);
    }

    @Override
    public void setProperty(Bundle bundle) {

        // Copies the bundle's values into the native pen; the result is ignored, so a rejected
        // bundle raises no error.
        Native_setProperty(nativeMarker, bundle);

    }

    @Override
    public void getProperty(Bundle bundle) {

        // Native code fills the caller's bundle in place; nothing is returned, and a false result
        // is ignored.
        Native_getProperty(nativeMarker, bundle);

    }

    @Override
    public float getSize() {
        return Native_getSize(nativeMarker);
    }

    @Override
    public float getMaxSettingValue() {
        // The bounds come from native code; setSize does no Java-side range check against them.
        return Native_getMaxSettingValue(nativeMarker);
    }

    @Override
    public float getMinSettingValue() {
        return Native_getMinSettingValue(nativeMarker);
    }

    @Override
    public void setColor(int color) {
        // A false result becomes an unchecked exception built from the code SpenError.getError()
        // returns, with this object's toString as detail; the other setters follow the same rule.
        if (!Native_setColor(nativeMarker, color)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    @Override
    public int getColor() {
        return Native_getColor(nativeMarker);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // The field is replaced before any check, so passing null drops the Java reference without
        // calling native code; only non-null bitmaps reach the native side. If the native call
        // fails, the field still holds the new bitmap when the exception is thrown.
        mBitmap = bitmap;
        if (mBitmap != null) {
            if (!Native_setBitmap(nativeMarker, mBitmap)) {
                SpenError.ThrowUncheckedException(SpenError.getError(), toString());
            }
        }
    }

    @Override
    public Bitmap getBitmap() {
        // Returns the last bitmap given to setBitmap, or null after onUnload or after draw or
        // redrawPen found it recycled.
        return mBitmap;
    }

    @Override
    public void setScreenResolution(int width, int height) {
        if (!Native_setScreenResolution(nativeMarker, width, height)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    @Override
    public void setSize(float size) {
        if (!Native_setSize(nativeMarker, size)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    @Override
    public void setCurveEnabled(boolean enabled) {
        if (!Native_setCurveEnabled(nativeMarker, enabled)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    @Override
    public boolean isCurveEnabled() {
        return Native_isCurveEnabled(nativeMarker);
    }

    @Override
    public void onLoad(Context context) {

        // The context is not used; only the handle reaches native onLoad.
        Native_onLoad(nativeMarker);
    }

    @Override
    public void onUnload() {

        // Clearing the field makes draw and redrawPen return early until setBitmap is called
        // again.
        mBitmap = null;
        Native_onUnload(nativeMarker);
    }

    @Override
    public RectF getStrokeRect(PointF[] pointArray,
                               float[] pressureArray,
                               int[] timestampArray,
                               float strokeWidth,
                               boolean isTimestamDiff,
                               String engineName) {

        return Native_getStrokeRect(nativeMarker, pointArray, pressureArray, timestampArray, strokeWidth, isTimestamDiff, engineName);
    }

    @Override
    public void setAdvancedSetting(String text) {

        // The text goes to native code unparsed; a false result throws, the same way the other
        // setters do.
        if (!Native_setAdvancedSetting(nativeMarker, text)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    @Override
    public String getAdvancedSetting() {

        return Native_getAdvancedSetting(nativeMarker);
    }

    @Override
    public void draw(MotionEvent event, RectF rect) {

        // With no bitmap there is nowhere to draw, so the event is dropped silently instead of
        // raising an error.
        if (mBitmap == null) {
            return;
        } else if (mBitmap.isRecycled()) {
            // A recycled bitmap is released from the field, so later calls take the null path
            // without asking the bitmap again.
            mBitmap = null;
            return;
        }
        // Rewrites the pixel at (0, 0) unchanged before native drawing if the bitmap is mutable;
        // it must then be at least 1x1, or this throws before the native call is reached.
        if (mBitmap.isMutable()) {
            mBitmap.setPixel(0, 0, mBitmap.getPixel(0, 0));
        }

        // Only the tool type of pointer index 0 is passed, so other pointers in a multi-touch
        // event do not affect it; a null event throws NullPointerException here, after the bitmap
        // checks.
        if (!Native_draw(nativeMarker, event, rect, event.getToolType(0))) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    @Override
    public void redrawPen(MotionEvent event, RectF rect) {

        // Same guards and pixel rewrite as draw, but it ends in native redraw instead of native
        // draw.
        if (mBitmap == null) {
            return;
        } else if (mBitmap.isRecycled()) {
            mBitmap = null;
            return;
        }
        if (mBitmap.isMutable()) {
            mBitmap.setPixel(0, 0, mBitmap.getPixel(0, 0));
        }
        if (!Native_redraw(nativeMarker, event, rect, event.getToolType(0))) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    @Override
    public boolean unlock(String license) {

        // Every license string, null included, is accepted without a check.
        return true;
    }

    @Override
    public String getPrivateKeyHint() {
        // No hint is offered; callers get null.
        return null;
    }

    @Override
    public long getNativeHandle() {

        // Exposes the same handle this object passes to native code, so native-aware callers can
        // reach the same native object.
        return nativeMarker;
    }

    /**
     * Does nothing: the bitmap is neither stored nor sent to native code.
     */
    @Override
    public void setReferenceBitmap(Bitmap bitmap) {

    }

    @Override
    public boolean getPenAttribute(int attribute) {
        // The attribute code is passed through as given; its meaning is defined on the native
        // side.
        return Native_getPenAttribute(nativeMarker, attribute);
    }

    /*****************************************************************************************
                                                                                             *
                                                                                             *
                   Native functions                                                          *
                                                                                             *
                                                                                             *
    *****************************************************************************************/
    private static native int native_init();

    /**
     * Apart from the init functions, native functions come in pairs overloaded on handle type, int
     * for 32-bit and long for 64-bit; the wrappers, and finalize directly, choose between them
     * through mIs64.
     */
    private static native void native_finalize(long handle);

    private static native void native_finalize(int handle);

    private static native void native_onLoad(long handle);

    private static native void native_onLoad(int handle);

    private static native void native_onUnload(long handle);

    private static native void native_onUnload(int handle);

    private static native boolean native_setScreenResolution(long handle, int width, int height);

    private static native boolean native_setScreenResolution(int handle, int width, int height);

    private static native float native_getSize(long handle);

    private static native float native_getSize(int handle);

    private static native boolean native_setSize(long handle, float size);

    private static native boolean native_setSize(int handle, float size);

    private static native float native_getMaxSettingValue(long handle);

    private static native float native_getMaxSettingValue(int handle);

    private static native float native_getMinSettingValue(long handle);

    private static native float native_getMinSettingValue(int handle);

    private static native boolean native_setColor(long handle, int color);

    private static native boolean native_setColor(int handle, int color);

    private static native int native_getColor(long handle);

    private static native int native_getColor(int handle);

    private static native boolean native_setBitmap(long handle, Bitmap bitmap);

    private static native boolean native_setBitmap(int handle, Bitmap bitmap);

    private static native boolean native_setCurveEnabled(long handle, boolean enabled);

    private static native boolean native_setCurveEnabled(int handle, boolean enabled);

    private static native boolean native_isCurveEnabled(long handle);

    private static native boolean native_isCurveEnabled(int handle);

    private static native boolean native_setAdvancedSetting(long handle, String setting);

    private static native boolean native_setAdvancedSetting(int handle, String setting);

    private static native String native_getAdvancedSetting(long handle);

    private static native String native_getAdvancedSetting(int handle);

    private static native boolean native_construct(long handle);

    private static native boolean native_construct(int handle);

    /**
     * Returns a full 64-bit handle; it is called only when mIs64 is true.
     */
    private static native long native_init_64();


    /**
     * The rectangle is created and returned by native code; the Java side returns it as is.
     */
    private static native RectF native_getStrokeRect(long handle, PointF[] pointArray, float[] pressureArray, int[] timestampArray, float strokeWidth, boolean isTimestamDiff, String engineName);

    private static native RectF native_getStrokeRect(int handle, PointF[] pointArray, float[] pressureArray, int[] timestampArray, float strokeWidth, boolean isTimestamDiff, String engineName);

    private static native boolean native_setProperty(long handle, Bundle bundle);

    private static native boolean native_setProperty(int handle, Bundle bundle);

    private static native boolean native_getProperty(long handle, Bundle bundle);

    private static native boolean native_getProperty(int handle, Bundle bundle);

    private static native boolean native_getPenAttribute(long handle, int attribute);

    private static native boolean native_getPenAttribute(int handle, int attribute);

    private static native boolean native_redraw(int handle, MotionEvent event, RectF rect, int toolType);

    private static native boolean native_redraw(long handle, MotionEvent event, RectF rect, int toolType);

    private static native boolean native_draw(long handle, MotionEvent event, RectF rect, int toolType);

    private static native boolean native_draw(int handle, MotionEvent event, RectF rect, int toolType);

    private static native boolean native_start(int handle, MotionEvent event, RectF rect, int toolType);

    private static native boolean native_start(long handle, MotionEvent event, RectF rect, int toolType);

    private static native boolean native_move(int handle, MotionEvent event, RectF rect, int toolType);

    private static native boolean native_move(long handle, MotionEvent event, RectF rect, int toolType);

    private static native boolean native_end(int handle, MotionEvent event, RectF rect, int toolType);

    private static native boolean native_end(long handle, MotionEvent event, RectF rect, int toolType);

    /**
     * Takes and returns a raw ArrayList, so element types are not checked at compile time.
     */
    private static native ArrayList native_command(int handle, int command, ArrayList args);

    private static native ArrayList native_command(long handle, int command, ArrayList args);

    private static native boolean native_setReferenceBitmap(int handle, Bitmap bitmap);

    private static native boolean native_setReferenceBitmap(long handle, Bitmap bitmap);

    /**
     * Does nothing: no settings UI is added to the parent, and the listener is never called.
     */
    @Override
    public void showAdvancedSetting(Context c, SpenPenInterface.ChangeListener listener, ViewGroup parent) {

    }

    /**
     * Does nothing, matching showAdvancedSetting, which shows nothing.
     */
    @Override
    public void hideAdvancedSetting() {

    }
}
