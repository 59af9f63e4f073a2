/*
 * Wraps a native calligraphy pen engine behind the SpenPenInterface plugin contract, forwarding
 * settings, queries and drawing to a native object identified by a handle. The constructor picks
 * 32- or 64-bit native entry points once from Spen.osType() and then creates the native object.
 * Each native call goes through a private Native_ helper that casts the handle to int on 32-bit
 * builds. Drawing needs a bitmap from setBitmap first: draw and redrawPen return silently without
 * one, and onUnload clears it. Most setters turn a false native result into an unchecked exception
 * through SpenError, and finalize releases the native object.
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
 * A class for controlling operational features and properties for graphic engines of Montblanc-calligraphy pen.
 */
public class MontblancCalligraphyPen implements SpenPenInterface {

    /**
     * Target surface for draw and redrawPen; it is null until setBitmap, and it is reset to null
     * by onUnload or when draw or redrawPen find it recycled.
     */
    private Bitmap mBitmap;
    /**
     * Handle from Native_init, passed to every native call. On 32-bit it holds an int widened to
     * long, so casting back with (int) restores it exactly; for example, -8 widens to -8L and
     * narrows back to -8. Being final, it ties this instance to one native object for its whole
     * life.
     */
    public final long nativeMontblancCalligraphyPen;
    /**
     * Selects the long or int native overloads; any osType other than 32 counts as 64-bit.
     */
    private boolean mIs64 = false;

    /**
     * mIs64 must be assigned before Native_init, because Native_init reads it to choose
     * native_init_64 or native_init. In the other order the field would still hold its initial
     * false, and the 32-bit entry would be used.
     */
    public MontblancCalligraphyPen() {
        mIs64 = Spen.osType() != 32;
        nativeMontblancCalligraphyPen = Native_init();
    }

    /**
     * Releases the native object when the collector finalizes this pen, using the same handle
     * width as every other call; the finally block lets super.finalize run even if the native
     * release throws.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            if (mIs64) {
                MontblancCalligraphyPen.native_finalize(nativeMontblancCalligraphyPen);
            } else {
                MontblancCalligraphyPen.native_finalize((int)nativeMontblancCalligraphyPen);
            }
        } finally {
            super.finalize();
        }
    }

    /**
     * Every Native_ helper follows this pattern: the initial default is always overwritten by one
     * of the two branches, and the handle is narrowed to int only on 32-bit, where it came from an
     * int in the first place.
     */
    private boolean Native_construct(long handle) {
        boolean result = false;
        if (mIs64) {
            result = MontblancCalligraphyPen.native_construct(handle);
        } else {
            result = MontblancCalligraphyPen.native_construct((int)handle);
        }
        return result;
    }

    /**
     * The tool type and dirty rectangle pass through unchanged; only the handle width differs
     * between branches.
     */
    private boolean Native_draw(long handle, MotionEvent event, RectF rect, int toolType) {
        boolean result = false;
        if (mIs64) {
            result = MontblancCalligraphyPen.native_draw(handle, event, rect, toolType);
        } else {
            result = MontblancCalligraphyPen.native_draw((int)handle, event, rect, toolType);
        }

        return result;
    }

    /**
     * Returns the string native code produces, with no error check, so a failure shows only in
     * whatever value comes back.
     */
    private String Native_getAdvancedSetting(long handle) {
        String result = null;
        if (mIs64) {
            result = MontblancCalligraphyPen.native_getAdvancedSetting(handle);
        } else {
            result = MontblancCalligraphyPen.native_getAdvancedSetting((int)handle);
        }

        return result;
    }

    private int Native_getColor(long handle) {
        int result = 0;
        if (mIs64) {
            result = MontblancCalligraphyPen.native_getColor(handle);
        } else {
            result = MontblancCalligraphyPen.native_getColor((int)handle);
        }

        return result;
    }

    private float Native_getMaxSettingValue(long handle) {
        float result = 0;
        if (mIs64) {
            result = MontblancCalligraphyPen.native_getMaxSettingValue(handle);
        } else {
            result = MontblancCalligraphyPen.native_getMaxSettingValue((int)handle);
        }

        return result;
    }

    private float Native_getMinSettingValue(long handle) {
        float result = 0;
        if (mIs64) {
            result = MontblancCalligraphyPen.native_getMinSettingValue(handle);
        } else {
            result = MontblancCalligraphyPen.native_getMinSettingValue((int)handle);
        }

        return result;
    }

    private boolean Native_getPenAttribute(long handle, int penAttribute) {
        boolean result = false;
        if (mIs64) {
            result = MontblancCalligraphyPen.native_getPenAttribute(handle, penAttribute);
        } else {
            result = MontblancCalligraphyPen.native_getPenAttribute((int)handle, penAttribute);
        }

        return result;
    }

    private boolean Native_getProperty(long handle, Bundle bundle) {
        boolean result = false;
        if (mIs64) {
            result = MontblancCalligraphyPen.native_getProperty(handle, bundle);
        } else {
            result = MontblancCalligraphyPen.native_getProperty((int)handle, bundle);
        }

        return result;
    }

    private float Native_getSize(long handle) {
        float result = 0;
        if (mIs64) {
            result = MontblancCalligraphyPen.native_getSize(handle);
        } else {
            result = MontblancCalligraphyPen.native_getSize((int)handle);
        }

        return result;
    }

    /**
     * All stroke inputs go to native code unchanged, and the rectangle it returns is handed back
     * with no check here.
     */
    private RectF Native_getStrokeRect(long handle, PointF[] point, float[] pressureArray,
                                       int[] inputToolTypeArray, float width, boolean isAdvancedSetting, String data) {
        RectF result = null;
        if (mIs64) {
            result = MontblancCalligraphyPen.native_getStrokeRect(handle, point, pressureArray,
                    inputToolTypeArray, width, isAdvancedSetting, data);
        } else {
            result = MontblancCalligraphyPen.native_getStrokeRect((int) handle, point, pressureArray, inputToolTypeArray,
                    width, isAdvancedSetting, data);
        }

        return result;
    }

    /**
     * Two differently named natives are needed because Java cannot overload on return type alone;
     * the int result of native_init is widened to long by the assignment.
     */
    private long Native_init() {
        long result = 0;
        if (mIs64) {
            result = MontblancCalligraphyPen.native_init_64();
        } else {
            result = MontblancCalligraphyPen.native_init();
        }

        return result;
    }

    private boolean Native_isCurveEnabled(long handle) {
        boolean result = false;
        if (mIs64) {
            result = MontblancCalligraphyPen.native_isCurveEnabled(handle);
        } else {
            result = MontblancCalligraphyPen.native_isCurveEnabled((int)handle);
        }

        return result;
    }

    private void Native_onLoad(long handle) {
        if (mIs64) {
            MontblancCalligraphyPen.native_onLoad(handle);
        } else {
            MontblancCalligraphyPen.native_onLoad((int)handle);
        }
    }

    private void Native_onUnload(long handle) {
        if (mIs64) {
            MontblancCalligraphyPen.native_onUnload(handle);
        } else {
            MontblancCalligraphyPen.native_onUnload((int)handle);
        }
    }

    private boolean Native_redraw(long handle, MotionEvent event, RectF rect, int toolType) {
        boolean result = false;
        if (mIs64) {
            result = MontblancCalligraphyPen.native_redraw(handle, event, rect, toolType);
        } else {
            result = MontblancCalligraphyPen.native_redraw((int)handle, event, rect, toolType);
        }

        return result;
    }

    private boolean Native_setAdvancedSetting(long handle, String data) {
        boolean result = false;
        if (mIs64) {
            result = MontblancCalligraphyPen.native_setAdvancedSetting(handle, data);
        } else {
            result = MontblancCalligraphyPen.native_setAdvancedSetting((int) handle, data);
        }

        return result;
    }

    private boolean Native_setBitmap(long handle, Bitmap bitmap) {
        boolean result = false;
        if (mIs64) {
            result = MontblancCalligraphyPen.native_setBitmap(handle, bitmap);
        } else {
            result = MontblancCalligraphyPen.native_setBitmap((int) handle, bitmap);
        }

        return result;
    }

    private boolean Native_setColor(long handle, int color) {
        boolean result = false;
        if (mIs64) {
            result = MontblancCalligraphyPen.native_setColor(handle, color);
        } else {
            result = MontblancCalligraphyPen.native_setColor((int) handle, color);
        }

        return result;
    }

    private boolean Native_setCurveEnabled(long handle, boolean enabled) {
        boolean result = false;
        if (mIs64) {
            result = MontblancCalligraphyPen.native_setCurveEnabled(handle, enabled);
        } else {
            result = MontblancCalligraphyPen.native_setCurveEnabled((int) handle, enabled);
        }

        return result;
    }

    private boolean Native_setProperty(long handle, Bundle bundle) {
        boolean result = false;
        if (mIs64) {
            result = MontblancCalligraphyPen.native_setProperty(handle, bundle);
        } else {
            result = MontblancCalligraphyPen.native_setProperty((int) handle, bundle);
        }

        return result;
    }

    private boolean Native_setScreenResolution(long handle, int xDpi, int yDpi) {
        boolean result = false;
        if (mIs64) {
            result = MontblancCalligraphyPen.native_setScreenResolution(handle, xDpi, yDpi);
        } else {
            result = MontblancCalligraphyPen.native_setScreenResolution((int) handle, xDpi, yDpi);
        }

        return result;
    }

    private boolean Native_setSize(long handle, float size) {
        boolean result = false;
        if (mIs64) {
            result = MontblancCalligraphyPen.native_setSize(handle, size);
        } else {
            result = MontblancCalligraphyPen.native_setSize((int) handle, size);
        }

        return result;
    }

    /**
     * Unlike the setters, the native result is discarded, so a failed construction raises no
     * exception here.
     */
    public void construct() {
        Native_construct(nativeMontblancCalligraphyPen);
    }

    @Override
    public void draw(MotionEvent event, RectF rect) {
        // With no bitmap there is nothing to draw on, so the call returns. A recycled bitmap is
        // forgotten, so later calls take the null exit until setBitmap supplies a new one.
        if (mBitmap == null) {
            return;
        } else if (mBitmap.isRecycled()) {
            mBitmap = null;
            return;
        }

        // This rewrites pixel (0,0) of a mutable bitmap with its own value before the native draw,
        // so a non-null bitmap given to setBitmap must be at least 1x1.
        if (mBitmap.isMutable()) {
            mBitmap.setPixel(0, 0, mBitmap.getPixel(0, 0));
        }
        // The tool type comes from the event's first pointer, index 0. A false native result
        // becomes an unchecked exception built from SpenError.getError() and this object's
        // toString().
        if (!Native_draw(nativeMontblancCalligraphyPen, event, rect, event.getToolType(0))) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    @Override
    public String getAdvancedSetting() {
        return Native_getAdvancedSetting(nativeMontblancCalligraphyPen);
    }

    /**
     * Returns the Java-side reference only. It can be null before setBitmap, after onUnload, or
     * after draw or redrawPen found the bitmap recycled.
     */
    @Override
    public Bitmap getBitmap() {
        return mBitmap;
    }

    @Override
    public int getColor() {
        return Native_getColor(nativeMontblancCalligraphyPen);
    }

    /**
     * setSize forwards its value without comparing it to this bound, leaving any range check to
     * native code.
     */
    @Override
    public float getMaxSettingValue() {
        return Native_getMaxSettingValue(nativeMontblancCalligraphyPen);
    }

    @Override
    public float getMinSettingValue() {
        return Native_getMinSettingValue(nativeMontblancCalligraphyPen);
    }

    /**
     * Returns the stored long; on 32-bit it is the widened int from native_init.
     */
    @Override
    public long getNativeHandle() {
        return nativeMontblancCalligraphyPen;
    }

    /**
     * The type code goes to native code untouched; its meaning is defined there.
     */
    @Override
    public boolean getPenAttribute(int type) {
        return Native_getPenAttribute(nativeMontblancCalligraphyPen, type);
    }

    /**
     * Always null for this pen.
     */
    @Override
    public String getPrivateKeyHint() {
        return null;
    }

    /**
     * Native code fills the caller's Bundle in place; its success flag is dropped, so a failure
     * raises no exception.
     */
    @Override
    public void getProperty(Bundle bundle) {
        Native_getProperty(nativeMontblancCalligraphyPen, bundle);
    }

    @Override
    public float getSize() {
        return Native_getSize(nativeMontblancCalligraphyPen);
    }

    @Override
    public RectF getStrokeRect(PointF[] point, float[] pressureArray,
                               int[] inputToolTypeArray, float width, boolean isAdvancedSetting, String data) {
        return Native_getStrokeRect(nativeMontblancCalligraphyPen, point, pressureArray,
                inputToolTypeArray, width, isAdvancedSetting, data);
    }

    /**
     * Empty, like showAdvancedSetting, so no advanced-setting view is ever shown or hidden by this
     * pen.
     */
    @Override
    public void hideAdvancedSetting() {

    }

    @Override
    public boolean isCurveEnabled() {
        return Native_isCurveEnabled(nativeMontblancCalligraphyPen);
    }

    /**
     * The Context is not passed on; only the handle reaches native code.
     */
    @Override
    public void onLoad(Context context) {
        Native_onLoad(nativeMontblancCalligraphyPen);
    }

    @Override
    public void onUnload() {
        // Clearing the bitmap first makes draw and redrawPen return early until setBitmap is
        // called again, and it stays cleared even if the native unload throws.
        mBitmap = null;
        Native_onUnload(nativeMontblancCalligraphyPen);
    }

    @Override
    public void redrawPen(MotionEvent event, RectF rect) {
        // Same guard and error path as draw, but routed to native_redraw; a recycled bitmap is
        // likewise dropped.
        if (mBitmap == null) {
            return;
        } else if (mBitmap.isRecycled()) {
            mBitmap = null;
            return;
        }

        // This rewrites the same origin pixel as draw, under the same mutability and size rule.
        if (mBitmap.isMutable()) {
            mBitmap.setPixel(0, 0, mBitmap.getPixel(0, 0));
        }
        if (!Native_redraw(nativeMontblancCalligraphyPen, event, rect, event.getToolType(0))) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    @Override
    public void setAdvancedSetting(String data) {
        // A rejection by native code surfaces as an unchecked exception rather than a return
        // value.
        if (!Native_setAdvancedSetting(nativeMontblancCalligraphyPen, data)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // The field is stored before any check. A null argument only clears the Java reference and
        // makes no native call. A bitmap the native side rejects stays stored even though an
        // exception follows.
        mBitmap = bitmap;
        if (mBitmap == null) {
            return;
        }

        if (!Native_setBitmap(nativeMontblancCalligraphyPen, mBitmap)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    @Override
    public void setColor(int color) {
        // The int goes to native code unchanged; a false result becomes an unchecked exception.
        if (!Native_setColor(nativeMontblancCalligraphyPen, color)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    @Override
    public void setCurveEnabled(boolean enabled) {
        // Same error path as the other setters: a false result throws through SpenError.
        if (!Native_setCurveEnabled(nativeMontblancCalligraphyPen, enabled)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    @Override
    public void setProperty(Bundle bundle) {
        // As with getProperty, the native result is ignored, so a rejected bundle raises nothing.
        Native_setProperty(nativeMontblancCalligraphyPen, bundle);
    }

    @Override
    public void setReferenceBitmap(Bitmap bitmap) {}

    @Override
    public void setScreenResolution(int xDpi, int yDpi) {
        // Both DPI values are forwarded as given; a false result throws through SpenError.
        if (!Native_setScreenResolution(nativeMontblancCalligraphyPen, xDpi, yDpi)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    @Override
    public void setSize(float size) {
        // The size goes to native code as given, and a false result throws; see getMinSettingValue
        // and getMaxSettingValue for the bounds native code reports.
        if (!Native_setSize(nativeMontblancCalligraphyPen, size)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    /*
     * This method is not supported in Montblanc-calligraphy pen.
     */
    @Override
    public void showAdvancedSetting(Context context, ChangeListener listener, ViewGroup settingView) {

    }

    /**
     * Returns true for any key, null included, without consulting native code.
     */
    @Override
    public boolean unlock(String key) { return true; }

    /**
     * Natives come in pairs that differ only in handle type, int for 32-bit and long for 64-bit;
     * the Native_ helpers pick one from mIs64.
     */
    private static native boolean     native_construct(int penHandle);

    private static native boolean     native_construct(long penHandle);

    private static native boolean     native_draw(int penHandle, MotionEvent event, RectF dirtyRect,
                                                  int inputTooltype);

    private static native boolean     native_draw(long penHandle, MotionEvent event, RectF dirtyRect,
                                                  int inputTooltype);

    private static native boolean     native_end(int penHandle, MotionEvent event, RectF dirtyRect,
                                                 int inputTooltype);

    private static native boolean     native_end(long penHandle, MotionEvent event, RectF dirtyRect,
                                                 int inputTooltype);

    /**
     * Frees the native object; only finalize calls it.
     */
    private static native void     native_finalize(int penHandle);

    private static native void     native_finalize(long penHandle);

    private static native String      native_getAdvancedSetting(int penHandle);

    private static native String      native_getAdvancedSetting(long penHandle);

    private static native int         native_getColor(int penHandle);

    private static native int         native_getColor(long penHandle);

    private static native float       native_getMaxSettingValue(int penHandle);

    private static native float       native_getMaxSettingValue(long penHandle);

    private static native float       native_getMinSettingValue(int penHandle);

    private static native float       native_getMinSettingValue(long penHandle);

    private static native boolean     native_getPenAttribute(int penHandle, int type);

    private static native boolean     native_getPenAttribute(long penHandle, int type);

    private static native boolean     native_getProperty(int penHandle, Bundle bundle);

    private static native boolean     native_getProperty(long penHandle, Bundle bundle);

    private static native float       native_getSize(int penHandle);

    private static native float       native_getSize(long penHandle);

    private static native RectF       native_getStrokeRect(int penHandle, PointF[] point,
                                                           float[] pressureArray, int[] inputToolTypeArray,
                                                           float width, boolean isAdvancedSetting, String data);

    private static native RectF       native_getStrokeRect(long penHandle, PointF[] point,
                                                           float[] pressureArray, int[] inputToolTypeArray,
                                                           float width, boolean isAdvancedSetting, String data);

    /**
     * Creates the native object on 32-bit; its int result becomes the handle.
     */
    private static native int       native_init();

    /**
     * Creates the native object on 64-bit; the long is kept as the handle unchanged.
     */
    private static native long       native_init_64();

    private static native boolean     native_isCurveEnabled(int penHandle);

    private static native boolean     native_isCurveEnabled(long penHandle);

    private static native boolean     native_move(int penHandle, MotionEvent event, RectF dirtyRect,
                                                  int inputTooltype);

    private static native boolean     native_move(long penHandle, MotionEvent event, RectF dirtyRect,
                                                  int inputTooltype);

    private static native void     native_onLoad(int penHandle);

    private static native void     native_onLoad(long penHandle);

    private static native void     native_onUnload(int penHandle);

    private static native void     native_onUnload(long penHandle);

    private static native boolean     native_redraw(int penHandle, MotionEvent event, RectF dirtyRect,
                                                    int inputTooltype);

    private static native boolean     native_redraw(long penHandle, MotionEvent event, RectF dirtyRect,
                                                    int inputTooltype);

    private static native boolean     native_setAdvancedSetting(int penHandle, String data);

    private static native boolean     native_setAdvancedSetting(long penHandle, String data);

    private static native boolean     native_setBitmap(int penHandle, Bitmap bitmap);

    private static native boolean     native_setBitmap(long penHandle, Bitmap bitmap);

    private static native boolean     native_setColor(int penHandle, int color);

    private static native boolean     native_setColor(long penHandle, int color);

    private static native boolean     native_setCurveEnabled(int penHandle, boolean isEnabled);

    private static native boolean     native_setCurveEnabled(long penHandle, boolean isEnabled);

    private static native boolean     native_setProperty(int penHandle, Bundle bundle);

    private static native boolean     native_setProperty(long penHandle, Bundle bundle);

    private static native boolean     native_setReferenceBitmap(int penHandle, Bitmap bitmap);

    private static native boolean     native_setReferenceBitmap(long penHandle, Bitmap bitmap);

    private static native boolean     native_setScreenResolution(int penHandle, int xDpi, int yDpi);

    private static native boolean     native_setScreenResolution(long penHandle, int xDpi, int yDpi);

    private static native boolean     native_setSize(int penHandle, float size);

    private static native boolean     native_setSize(long penHandle, float size);

    private static native boolean     native_start(int instanceId, MotionEvent event, RectF dirtyRect,
                                                   int tooltype);

    private static native boolean     native_start(long instanceId, MotionEvent event, RectF dirtyRect,
                                                   int tooltype);

    /**
     * Takes and returns a raw ArrayList, so element types are not checked at compile time.
     */
    private static native ArrayList   native_command(int penHandle, int id, ArrayList args);

    private static native ArrayList   native_command(long penHandle, int id, ArrayList args);
}
