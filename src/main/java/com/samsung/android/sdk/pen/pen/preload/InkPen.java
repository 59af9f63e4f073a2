/*
 * Wraps a native ink-pen engine as a pen plugin: the constructor allocates a native object and
 * keeps its handle, most public methods forward to it, and finalize releases it. Each call passes
 * through a private wrapper that either narrows the handle to int or keeps it long, according to
 * mIs64, which is fixed once in the constructor. Drawing needs a target bitmap from setBitmap
 * first. draw and redrawPen do nothing without one, and they forget it once it is recycled. When a
 * native setter or drawing call returns false, it is turned into an unchecked exception through
 * SpenError, using the last error code and this object's toString as context.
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

public class InkPen implements SpenPenInterface {
    /**
     * Handle returned by Native_init, held as long on both word sizes. On the 32-bit path the
     * wrappers cast it back to int, which yields the original value because it was widened from an
     * int in the first place.
     */
    public final long nativeInkPen;
    /**
     * Target bitmap for drawing; while it is null, draw and redrawPen return without touching the
     * native side.
     */
    private Bitmap mBitmap;
    /**
     * Chooses between the int and long native overloads; it is assigned in the constructor before
     * any native call.
     */
    private boolean mIs64 = false;

    private static native boolean native_construct(int handle);

    private static native boolean native_construct(long handle);

    private static native ArrayList native_command(int handle, int command, ArrayList args);

    private static native ArrayList native_command(long handle, int command, ArrayList args);

    private static native boolean native_draw(int handle, MotionEvent event, RectF dirtyRect, int toolType);

    private static native boolean native_draw(long handle, MotionEvent event, RectF dirtyRect, int toolType);

    private static native boolean native_end(int handle, MotionEvent event, RectF dirtyRect, int toolType);

    private static native boolean native_end(long handle, MotionEvent event, RectF dirtyRect, int toolType);

    /**
     * The native_finalize overloads are invoked from finalize, which releases the handle created
     * by Native_init.
     */
    private static native void native_finalize(int handle);

    private static native void native_finalize(long handle);

    private static native String native_getAdvancedSetting(int handle);

    private static native String native_getAdvancedSetting(long handle);

    private static native int native_getColor(int handle);

    private static native int native_getColor(long handle);

    private static native float native_getMaxSettingValue(int handle);

    private static native float native_getMaxSettingValue(long handle);

    private static native float native_getMinSettingValue(int handle);

    private static native float native_getMinSettingValue(long handle);

    private static native boolean native_getPenAttribute(int handle, int attribute);

    private static native boolean native_getPenAttribute(long handle, int attribute);

    private static native boolean native_getProperty(int handle, Bundle property);

    private static native boolean native_getProperty(long handle, Bundle property);

    private static native float native_getSize(int handle);

    private static native float native_getSize(long handle);

    private static native RectF native_getStrokeRect(int handle, PointF[] pts, float[] presures, int[] tilts, float brushSize, boolean isCapOff, String serializedSetting);

    private static native RectF native_getStrokeRect(long handle, PointF[] pts, float[] presures, int[] tilts, float brushSize, boolean isCapOff, String serializedSetting);

    /**
     * The 32-bit allocator returns the handle as int and Native_init widens it to long; for
     * example, -5 becomes -5L, and (int) -5L gives -5 again.
     */
    private static native int native_init();

    private static native long native_init_64();

    private static native boolean native_isCurveEnabled(int handle);

    private static native boolean native_isCurveEnabled(long handle);

    private static native boolean native_move(int handle, MotionEvent event, RectF dirtyRect, int toolType);

    private static native boolean native_move(long handle, MotionEvent event, RectF dirtyRect, int toolType);

    private static native void native_onLoad(int handle);

    private static native void native_onLoad(long handle);

    private static native void native_onUnload(int handle);

    private static native void native_onUnload(long handle);

    private static native boolean native_redraw(int handle, MotionEvent event, RectF dirtyRect, int toolType);

    private static native boolean native_redraw(long handle, MotionEvent event, RectF dirtyRect, int toolType);

    private static native boolean native_setAdvancedSetting(int handle, String xml);

    private static native boolean native_setAdvancedSetting(long handle, String xml);

    private static native boolean native_setBitmap(int handle, Bitmap bitmap);

    private static native boolean native_setBitmap(long handle, Bitmap bitmap);

    private static native boolean native_setColor(int handle, int color);

    private static native boolean native_setColor(long handle, int color);

    private static native boolean native_setCurveEnabled(int handle, boolean enabled);

    private static native boolean native_setCurveEnabled(long handle, boolean enabled);

    private static native boolean native_setProperty(int handle, Bundle property);

    private static native boolean native_setProperty(long handle, Bundle property);

    private static native boolean native_setReferenceBitmap(int handle, Bitmap bitmap);

    private static native boolean native_setReferenceBitmap(long handle, Bitmap bitmap);

    private static native boolean native_setScreenResolution(int handle, int width, int height);

    private static native boolean native_setScreenResolution(long handle, int width, int height);

    private static native boolean native_setSize(int handle, float size);

    private static native boolean native_setSize(long handle, float size);

    private static native boolean native_start(int handle, MotionEvent event, RectF dirtyRect, int toolType);

    private static native boolean native_start(long handle, MotionEvent event, RectF dirtyRect, int toolType);

    // Each wrapper picks the int or long native overload depending on the platform word size.
    private boolean Native_construct(long handle) {
        return this.mIs64 ? native_construct(handle) : native_construct((int) handle);
    }

    private boolean Native_draw(long handle, MotionEvent event, RectF dirtyRect, int toolType) {
        return this.mIs64 ? native_draw(handle, event, dirtyRect, toolType) : native_draw((int) handle, event, dirtyRect, toolType);
    }

    private String Native_getAdvancedSetting(long handle) {
        return this.mIs64 ? native_getAdvancedSetting(handle) : native_getAdvancedSetting((int) handle);
    }

    private int Native_getColor(long handle) {
        return this.mIs64 ? native_getColor(handle) : native_getColor((int) handle);
    }

    private float Native_getMaxSettingValue(long handle) {
        return this.mIs64 ? native_getMaxSettingValue(handle) : native_getMaxSettingValue((int) handle);
    }

    private float Native_getMinSettingValue(long handle) {
        return this.mIs64 ? native_getMinSettingValue(handle) : native_getMinSettingValue((int) handle);
    }

    private boolean Native_getPenAttribute(long handle, int attribute) {
        return this.mIs64 ? native_getPenAttribute(handle, attribute) : native_getPenAttribute((int) handle, attribute);
    }

    private boolean Native_getProperty(long handle, Bundle property) {
        return this.mIs64 ? native_getProperty(handle, property) : native_getProperty((int) handle, property);
    }

    private float Native_getSize(long handle) {
        return this.mIs64 ? native_getSize(handle) : native_getSize((int) handle);
    }

    private RectF Native_getStrokeRect(long handle, PointF[] pts, float[] presures, int[] tilts, float brushSize, boolean isCapOff, String serializedSetting) {
        return this.mIs64 ? native_getStrokeRect(handle, pts, presures, tilts, brushSize, isCapOff, serializedSetting)
                : native_getStrokeRect((int) handle, pts, presures, tilts, brushSize, isCapOff, serializedSetting);
    }

    private long Native_init() {
        return this.mIs64 ? native_init_64() : native_init();
    }

    private boolean Native_isCurveEnabled(long handle) {
        return this.mIs64 ? native_isCurveEnabled(handle) : native_isCurveEnabled((int) handle);
    }

    private void Native_onLoad(long handle) {
        if (this.mIs64) {
            native_onLoad(handle);
        } else {
            native_onLoad((int) handle);
        }
    }

    private void Native_onUnload(long handle) {
        if (this.mIs64) {
            native_onUnload(handle);
        } else {
            native_onUnload((int) handle);
        }
    }

    private boolean Native_redraw(long handle, MotionEvent event, RectF dirtyRect, int toolType) {
        return this.mIs64 ? native_redraw(handle, event, dirtyRect, toolType) : native_redraw((int) handle, event, dirtyRect, toolType);
    }

    private boolean Native_setAdvancedSetting(long handle, String xml) {
        return this.mIs64 ? native_setAdvancedSetting(handle, xml) : native_setAdvancedSetting((int) handle, xml);
    }

    private boolean Native_setBitmap(long handle, Bitmap bitmap) {
        return this.mIs64 ? native_setBitmap(handle, bitmap) : native_setBitmap((int) handle, bitmap);
    }

    private boolean Native_setColor(long handle, int color) {
        return this.mIs64 ? native_setColor(handle, color) : native_setColor((int) handle, color);
    }

    private boolean Native_setCurveEnabled(long handle, boolean enabled) {
        return this.mIs64 ? native_setCurveEnabled(handle, enabled) : native_setCurveEnabled((int) handle, enabled);
    }

    private boolean Native_setProperty(long handle, Bundle property) {
        return this.mIs64 ? native_setProperty(handle, property) : native_setProperty((int) handle, property);
    }

    private boolean Native_setScreenResolution(long handle, int width, int height) {
        return this.mIs64 ? native_setScreenResolution(handle, width, height) : native_setScreenResolution((int) handle, width, height);
    }

    private boolean Native_setSize(long handle, float size) {
        return this.mIs64 ? native_setSize(handle, size) : native_setSize((int) handle, size);
    }

    public InkPen() {
        // Any osType value other than 32 selects the long overloads. This assignment has to come
        // before Native_init, because Native_init reads mIs64 to pick native_init or
        // native_init_64. With the two lines reversed, every instance would use the 32-bit
        // allocator, since the field starts as false.
        this.mIs64 = Spen.osType() != 32;
        this.nativeInkPen = Native_init();
    }

    @Override
    protected void finalize() throws Throwable {
        // The finally block makes super.finalize run even when the native release throws.
        try {
            if (this.mIs64) {
                native_finalize(this.nativeInkPen);
            } else {
                native_finalize((int) this.nativeInkPen);
            }
        } finally {
            super.finalize();
        }
    }

    @Override
    public void onLoad(Context context) {
        // The Context argument is not passed on; only the handle reaches the native onLoad.
        Native_onLoad(this.nativeInkPen);
    }

    @Override
    public void onUnload() {
        // The bitmap reference is dropped before the native unload, so draw and redrawPen stay
        // no-ops until setBitmap supplies a new one.
        this.mBitmap = null;
        Native_onUnload(this.nativeInkPen);
    }

    public void construct() {
        // The boolean result of the native call is not checked, so unlike the setters this method
        // raises no exception when the native side returns false.
        Native_construct(this.nativeInkPen);
    }

    @Override
    public void draw(MotionEvent event, RectF dirtyRect) {
        if (this.mBitmap != null) {
            // A recycled bitmap is cleared and this event is skipped without an error; later calls
            // also skip until setBitmap is called again.
            if (this.mBitmap.isRecycled()) {
                this.mBitmap = null;
                return;
            }
            // The native draw runs only after pixel (0, 0) of the current bitmap, if mutable, has
            // been rewritten with its own value.
            if (this.mBitmap.isMutable()) {
                this.mBitmap.setPixel(0, 0, this.mBitmap.getPixel(0, 0));
            }
            // The tool type comes from pointer index 0 of the event. A false result becomes an
            // unchecked exception carrying SpenError.getError() and toString().
            if (!Native_draw(this.nativeInkPen, event, dirtyRect, event.getToolType(0))) {
                SpenError.ThrowUncheckedException(SpenError.getError(), toString());
            }
        }
    }

    @Override
    public void redrawPen(MotionEvent event, RectF dirtyRect) {
        // Uses the same guards and the same pixel (0, 0) rewrite as draw, but the event goes to
        // the native redraw instead of the native draw.
        if (this.mBitmap != null) {
            if (this.mBitmap.isRecycled()) {
                this.mBitmap = null;
                return;
            }
            if (this.mBitmap.isMutable()) {
                this.mBitmap.setPixel(0, 0, this.mBitmap.getPixel(0, 0));
            }
            if (!Native_redraw(this.nativeInkPen, event, dirtyRect, event.getToolType(0))) {
                SpenError.ThrowUncheckedException(SpenError.getError(), toString());
            }
        }
    }

    @Override
    public String getAdvancedSetting() {
        return Native_getAdvancedSetting(this.nativeInkPen);
    }

    @Override
    public Bitmap getBitmap() {
        // Returns the last bitmap passed to setBitmap. It returns null after onUnload, after
        // setBitmap(null), or after draw or redrawPen found the bitmap recycled.
        return this.mBitmap;
    }

    @Override
    public int getColor() {
        return Native_getColor(this.nativeInkPen);
    }

    @Override
    public long getNativeHandle() {
        // Returns the handle as stored, so callers get a long even on the 32-bit path, where the
        // wrappers use only its low 32 bits.
        return this.nativeInkPen;
    }

    @Override
    public float getMaxSettingValue() {
        return Native_getMaxSettingValue(this.nativeInkPen);
    }

    @Override
    public float getMinSettingValue() {
        return Native_getMinSettingValue(this.nativeInkPen);
    }

    @Override
    public boolean getPenAttribute(int attribute) {
        return Native_getPenAttribute(this.nativeInkPen, attribute);
    }

    @Override
    public void getProperty(Bundle property) {
        // The bundle is handed to the native call to fill; the boolean result is dropped, so a
        // failure raises no exception.
        Native_getProperty(this.nativeInkPen, property);
    }

    @Override
    public String getPrivateKeyHint() {
        // No hint is provided. Together with unlock below, which returns true for any key
        // including null, no key is ever checked.
        return null;
    }

    @Override
    public float getSize() {
        return Native_getSize(this.nativeInkPen);
    }

    @Override
    public RectF getStrokeRect(PointF[] pts, float[] presures, int[] tilts, float brushSize, boolean isCapOff, String serializedSetting) {
        // The stroke bounds come from the native side, given the point, pressure and tilt arrays
        // plus the brush size, cap flag and serialized settings, all passed through unchanged; the
        // target bitmap is not involved.
        return Native_getStrokeRect(this.nativeInkPen, pts, presures, tilts, brushSize, isCapOff, serializedSetting);
    }

    @Override
    public boolean isCurveEnabled() {
        return Native_isCurveEnabled(this.nativeInkPen);
    }

    @Override
    public boolean unlock(String privateKey) {
        return true;
    }

    /**
     * There is no settings UI here, so hiding does nothing.
     */
    @Override
    public void hideAdvancedSetting() {
    }

    @Override
    public void setAdvancedSetting(String xml) {
        // The XML string goes to the native side unchanged; a false result becomes an unchecked
        // exception.
        if (!Native_setAdvancedSetting(this.nativeInkPen, xml)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // The field is assigned before the null check. As a result, setBitmap(null) clears the
        // Java reference without calling the native side, and draw and redrawPen become no-ops.
        this.mBitmap = bitmap;
        if (this.mBitmap == null) {
            return;
        }
        // On a native failure the exception is thrown after mBitmap already holds the new bitmap,
        // so getBitmap returns it and draw will try to use it.
        if (!Native_setBitmap(this.nativeInkPen, bitmap)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    @Override
    public void setColor(int color) {
        // The packed int color is passed unchanged, and getColor reads it back from the native
        // side rather than from a Java field.
        if (!Native_setColor(this.nativeInkPen, color)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    @Override
    public void setCurveEnabled(boolean bool) {
        // The flag goes to the native side, and isCurveEnabled reads it back from there; a false
        // result from the native call throws.
        if (!Native_setCurveEnabled(this.nativeInkPen, bool)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    @Override
    public void setProperty(Bundle property) {
        // Unlike the other setters, this one ignores the native result, so a rejected property
        // bundle raises nothing.
        Native_setProperty(this.nativeInkPen, property);
    }

    /**
     * The reference bitmap is neither stored nor forwarded to the native side.
     */
    @Override
    public void setReferenceBitmap(Bitmap referenceBitmap) {
    }

    @Override
    public void setScreenResolution(int width, int height) {
        // Width and height are forwarded unchanged, with no check here for zero or negative
        // values. Any rejection depends on the native call returning false, which throws.
        if (!Native_setScreenResolution(this.nativeInkPen, width, height)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    @Override
    public void setSize(float size) {
        // No check against getMinSettingValue or getMaxSettingValue happens here; a size is
        // rejected only when the native call returns false, which throws.
        if (!Native_setSize(this.nativeInkPen, size)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    /**
     * No settings UI is shown, and the listener and view group are not kept.
     */
    @Override
    public void showAdvancedSetting(Context context, ChangeListener l, ViewGroup viewGroup) {
    }
}
