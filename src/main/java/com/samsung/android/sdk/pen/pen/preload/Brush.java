/*
 * Wraps a native pen-drawing object behind the SpenPenInterface plugin contract. The constructor
 * creates a native handle, and nearly every public method forwards to a private Native_ helper,
 * which calls a static native method with that handle. Each helper picks an int-handle or
 * long-handle native overload from mIs64, which the constructor derives from Spen.osType().
 * Drawing needs a bitmap: setBitmap stores it and passes it to the native side, while draw and
 * redrawPen return early when none is held or it was recycled. Most setters and both draw paths
 * turn a false native result into an unchecked exception through SpenError; construct, getProperty
 * and setProperty ignore the result.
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
 * Holds no pen state in Java other than the bitmap. Size, color, curve and advanced settings exist
 * only in the native object and are read back from it on every getter call.
 */
public class Brush implements SpenPenInterface {

    /**
     * Opaque handle returned by Native_init and passed as the first argument to every native call.
     * It is kept as a long on both OS widths so one field serves both, and getNativeHandle exposes
     * the same value.
     */
    public final long nativeBrush;
    /**
     * Target bitmap for drawing. While it is null, draw and redrawPen do nothing. It is cleared by
     * onUnload, and by draw or redrawPen when they find it recycled.
     */
    private Bitmap mBitmap;

    /**
     * True whenever Spen.osType() returns anything other than 32. The false initializer is always
     * replaced in the constructor before Native_init runs, so handle creation and every later call
     * use the same width.
     */
    private boolean mIs64 = false;

    /**
     * Every Native_ helper follows this pattern. On 64-bit the long overload gets the handle
     * directly; otherwise the handle is narrowed with an int cast. The cast is lossless because on
     * 32-bit the handle began as an int from native_init.
     */
    private boolean Native_construct(long dbpHandle) {
        if (mIs64) {
            return native_construct(dbpHandle);
        }
        return native_construct((int) dbpHandle);
    }

    private boolean Native_draw(long dbpHandle, MotionEvent event, RectF dirty, int toolType) {
        if (mIs64) {
            return native_draw(dbpHandle, event, dirty, toolType);
        }
        return native_draw((int) dbpHandle, event, dirty, toolType);
    }

    private String Native_getAdvancedSetting(long dbpHandle) {
        if (mIs64) {
            return native_getAdvancedSetting(dbpHandle);
        }
        return native_getAdvancedSetting((int) dbpHandle);
    }

    private int Native_getColor(long dbpHandle) {
        if (mIs64) {
            return native_getColor(dbpHandle);
        }
        return native_getColor((int) dbpHandle);
    }

    private float Native_getMaxSettingValue(long dbpHandle) {
        if (mIs64) {
            return native_getMaxSettingValue(dbpHandle);
        }
        return native_getMaxSettingValue((int) dbpHandle);
    }

    private float Native_getMinSettingValue(long dbpHandle) {
        if (mIs64) {
            return native_getMinSettingValue(dbpHandle);
        }
        return native_getMinSettingValue((int) dbpHandle);
    }

    private boolean Native_getPenAttribute(long dbpHandle, int attribute) {
        if (mIs64) {
            return native_getPenAttribute(dbpHandle, attribute);
        }
        return native_getPenAttribute((int) dbpHandle, attribute);
    }

    private boolean Native_getProperty(long dbpHandle, Bundle keys) {
        if (mIs64) {
            return native_getProperty(dbpHandle, keys);
        }
        return native_getProperty((int) dbpHandle, keys);
    }

    private float Native_getSize(long dbpHandle) {
        if (mIs64) {
            return native_getSize(dbpHandle);
        }
        return native_getSize((int) dbpHandle);
    }

    private RectF Native_getStrokeRect(long dbpHandle, PointF[] point, float[] pointSize, int[] pointTime, float strokeWidth, boolean exact, String advSetting) {
        if (mIs64) {
            return native_getStrokeRect(dbpHandle, point, pointSize, pointTime, strokeWidth, exact, advSetting);
        }
        return native_getStrokeRect((int) dbpHandle, point, pointSize, pointTime, strokeWidth, exact, advSetting);
    }

    /**
     * The only place the handle is created. On 32-bit the int from native_init is sign-extended to
     * long: an int of -16 becomes long -16, and the later (int) casts in the helpers turn it back
     * into exactly -16.
     */
    private long Native_init() {
        if (mIs64) {
            return native_init_64();
        }
        return (long) native_init();
    }

    private boolean Native_isCurveEnabled(long dbpHandle) {
        if (mIs64) {
            return native_isCurveEnabled(dbpHandle);
        }
        return native_isCurveEnabled((int) dbpHandle);
    }

    /**
     * Void native hooks have no result to check, so onLoad and onUnload never throw from here.
     */
    private void Native_onLoad(long dbpHandle) {
        if (mIs64) {
            native_onLoad(dbpHandle);
        }
        else {
            native_onLoad((int) dbpHandle);
        }
    }

    private void Native_onUnload(long dbpHandle) {
        if (mIs64) {
            native_onUnload(dbpHandle);
        }
        else {
            native_onUnload((int) dbpHandle);
        }
    }

    private boolean Native_redraw(long dbpHandle, MotionEvent event, RectF dirty, int toolType) {
        if (mIs64) {
            return native_redraw(dbpHandle, event, dirty, toolType);
        }
        return native_redraw((int) dbpHandle, event, dirty, toolType);
    }

    private boolean Native_setAdvancedSetting(long dbpHandle, String xmlContent) {
        if (mIs64) {
            return native_setAdvancedSetting(dbpHandle, xmlContent);
        }
        return native_setAdvancedSetting((int) dbpHandle, xmlContent);
    }

    private boolean Native_setBitmap(long dbpHandle, Bitmap bitmap) {
        if (mIs64) {
            return native_setBitmap(dbpHandle, bitmap);
        }
        return native_setBitmap((int) dbpHandle, bitmap);
    }

    private boolean Native_setColor(long dbpHandle, int color) {
        if (mIs64) {
            return native_setColor(dbpHandle, color);
        }
        return native_setColor((int) dbpHandle, color);
    }

    private boolean Native_setCurveEnabled(long dbpHandle, boolean curveEnabled) {
        if (mIs64) {
            return native_setCurveEnabled(dbpHandle, curveEnabled);
        }
        return native_setCurveEnabled((int) dbpHandle, curveEnabled);
    }

    private boolean Native_setProperty(long dbpHandle, Bundle data) {
        if (mIs64) {
            return native_setProperty(dbpHandle, data);
        }
        return native_setProperty((int) dbpHandle, data);
    }

    private boolean Native_setScreenResolution(long dbpHandle, int width, int height) {
        if (mIs64) {
            return native_setScreenResolution(dbpHandle, width, height);
        }
        return native_setScreenResolution((int) dbpHandle, width, height);
    }

    private boolean Native_setSize(long dbpHandle, float size) {
        if (mIs64) {
            return native_setSize(dbpHandle, size);
        }
        return native_setSize((int) dbpHandle, size);
    }

    /**
     * Order matters: mIs64 must be assigned before Native_init, or a 64-bit handle would be
     * created through the int overload.
     */
    public Brush() {
        mIs64 = Spen.osType() != 32;
        // The handle is final and set once; finalize releases it, and onUnload only tells the
        // native side to unload.
        nativeBrush = Native_init();
    }

    /**
     * Releases the native object when the Brush is garbage collected, choosing the handle width
     * the same way as the helpers. The finally block makes super.finalize run even if the native
     * release throws.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            if (mIs64) {
                native_finalize(nativeBrush);
            } else {
                native_finalize((int) nativeBrush);
            }
        } finally {
            super.finalize();
        }
    }

    /**
     * The boolean result of native construction is discarded, so a failed construction raises no
     * exception here.
     */
    public void construct() {
        Native_construct(nativeBrush);
    }

    @Override
    public void draw(MotionEvent event, RectF dirty) {
        // With no bitmap there is nothing to draw into, so the event is ignored and no native call
        // is made.
        if (mBitmap == null) {
            return;
        }
        // A recycled bitmap is dropped, so later calls take the null path at once. Drawing resumes
        // only after setBitmap supplies a new bitmap.
        if (mBitmap.isRecycled()) {
            mBitmap = null;
            return;
        }
        // Writes pixel (0,0) back unchanged, if mutable, before each native draw; this throws if
        // the bitmap has zero width or height.
        if (mBitmap.isMutable()) {
            mBitmap.setPixel(0, 0, mBitmap.getPixel(0, 0));
        }
        // Only the first pointer's tool type is passed, so the event must have at least one
        // pointer or getToolType(0) throws. A false result becomes an unchecked exception built
        // from SpenError's last error and this object's string form.
        if (!Native_draw(nativeBrush, event, dirty, event.getToolType(0))) {
            SpenError.ThrowUncheckedException(SpenError.getError(), this.toString());
        }
    }

    @Override
    public String getAdvancedSetting() {
        return Native_getAdvancedSetting(nativeBrush);
    }

    /**
     * Returns the stored reference, which is null before setBitmap, after onUnload, or after a
     * recycled bitmap was found.
     */
    @Override
    public Bitmap getBitmap() {
        return mBitmap;
    }

    @Override
    public int getColor() {
        return Native_getColor(nativeBrush);
    }

    @Override
    public float getMaxSettingValue() {
        return Native_getMaxSettingValue(nativeBrush);
    }

    @Override
    public float getMinSettingValue() {
        return Native_getMinSettingValue(nativeBrush);
    }

    @Override
    public long getNativeHandle() {
        return nativeBrush;
    }

    @Override
    public boolean getPenAttribute(int attribute) {
        return Native_getPenAttribute(nativeBrush, attribute);
    }

    /**
     * No private key is required, which matches unlock accepting any key.
     */
    @Override
    public String getPrivateKeyHint() {
        return null;
    }

    /**
     * The native boolean result is ignored, so a failed lookup raises no exception.
     */
    @Override
    public void getProperty(Bundle keys) {
        Native_getProperty(nativeBrush, keys);
    }

    @Override
    public float getSize() {
        return Native_getSize(nativeBrush);
    }

    /**
     * Stroke bounds are computed entirely by the native side from the parallel point, size and
     * time arrays. Width and advanced setting come in as arguments.
     */
    @Override
    public RectF getStrokeRect(PointF[] point, float[] pointSize, int[] pointTime, float strokeWidth, boolean exact, String advSetting) {
        return Native_getStrokeRect(nativeBrush, point, pointSize, pointTime, strokeWidth, exact, advSetting);
    }

    /**
     * No advanced-setting UI is provided here; both hide and show do nothing.
     */
    @Override
    public void hideAdvancedSetting() {
    }

    @Override
    public boolean isCurveEnabled() {
        return Native_isCurveEnabled(nativeBrush);
    }

    /**
     * The context argument is not used; only the native load hook runs.
     */
    @Override
    public void onLoad(Context context) {
        Native_onLoad(nativeBrush);
    }

    @Override
    public void onUnload() {
        // The bitmap is dropped first, so draw and redrawPen become no-ops until setBitmap is
        // called again, even though the handle itself stays usable.
        mBitmap = null;
        Native_onUnload(nativeBrush);
    }

    @Override
    public void redrawPen(MotionEvent event, RectF dirty) {
        // Same null and recycled guards as draw, so an unloaded or recycled target is ignored
        // rather than passed to native code.
        if (mBitmap == null) {
            return;
        }
        if (mBitmap.isRecycled()) {
            mBitmap = null;
            return;
        }
        if (mBitmap.isMutable()) {
            mBitmap.setPixel(0, 0, mBitmap.getPixel(0, 0));
        }
        // Uses the native redraw entry point instead of draw. The tool-type rule and the failure
        // handling are the same as in draw.
        if (!Native_redraw(nativeBrush, event, dirty, event.getToolType(0))) {
            SpenError.ThrowUncheckedException(SpenError.getError(), this.toString());
        }
    }

    @Override
    public void setAdvancedSetting(String xmlContent) {
        // The XML string is handed to the native side as is; a false result throws unchecked.
        if (!Native_setAdvancedSetting(nativeBrush, xmlContent)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), this.toString());
        }
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // The field is assigned before the native call, so if the native side rejects the bitmap
        // and an exception is thrown, the bitmap stays stored and later draws still reach native
        // code.
        mBitmap = bitmap;
        // Passing null only clears the field; the native side is not called in that case.
        if (mBitmap != null) {
            if (!Native_setBitmap(nativeBrush, mBitmap)) {
                SpenError.ThrowUncheckedException(SpenError.getError(), this.toString());
            }
        }
    }

    @Override
    public void setColor(int color) {
        // Color is passed as a plain int; a false native result throws unchecked, like the other
        // checked setters.
        if (!Native_setColor(nativeBrush, color)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), this.toString());
        }
    }

    @Override
    public void setCurveEnabled(boolean curveEnable) {
        // A false native result throws unchecked, so callers never see a silent failure here.
        if (!Native_setCurveEnabled(nativeBrush, curveEnable)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), this.toString());
        }
    }

    /**
     * Unlike the other setters, a false native result is ignored here.
     */
    @Override
    public void setProperty(Bundle data) {
        Native_setProperty(nativeBrush, data);
    }

    /**
     * Does nothing: the reference bitmap is neither stored nor passed on.
     */
    @Override
    public void setReferenceBitmap(Bitmap referenceBitmap) {
    }

    @Override
    public void setScreenResolution(int width, int height) {
        // The width and height go straight to the native side; a false result throws unchecked.
        if (!Native_setScreenResolution(nativeBrush, width, height)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), this.toString());
        }
    }

    @Override
    public void setSize(float size) {
        // Any range check on the size happens natively; the min and max setting getters expose the
        // native limits, and a false result throws unchecked.
        if (!Native_setSize(nativeBrush, size)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), this.toString());
        }
    }

    /**
     * All three arguments are ignored, so the change listener is never invoked from here.
     */
    @Override
    public void showAdvancedSetting(Context context, SpenPenInterface.ChangeListener settingChangeListener, ViewGroup contentViewGroup) {
    }

    /**
     * Always returns true, whatever the key, null included.
     */
    @Override
    public boolean unlock(String privateKey) {
        return true;
    }

    /**
     * Each native method is declared twice, with an int handle and with a long handle, and the
     * Native_ helpers choose between them through mIs64. All are static, so the native object is
     * identified only by the handle argument.
     */
    private static native boolean native_construct(int handle);

    private static native boolean native_construct(long handle);

    private static native ArrayList native_command(int handle, int command, ArrayList args);

    private static native ArrayList native_command(long handle, int command, ArrayList args);

    private static native boolean native_draw(int handle, MotionEvent event, RectF dirty, int toolType);

    private static native boolean native_draw(long handle, MotionEvent event, RectF dirty, int toolType);

    private static native boolean native_end(int handle, MotionEvent event, RectF dirty, int toolType);

    private static native boolean native_end(long handle, MotionEvent event, RectF dirty, int toolType);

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

    private static native boolean native_getProperty(int handle, Bundle keys);

    private static native boolean native_getProperty(long handle, Bundle keys);

    private static native float native_getSize(int handle);

    private static native float native_getSize(long handle);

    private static native RectF native_getStrokeRect(int handle, PointF[] point, float[] pointSize, int[] pointTime, float strokeWidth, boolean exact, String advSetting);

    private static native RectF native_getStrokeRect(long handle, PointF[] point, float[] pointSize, int[] pointTime, float strokeWidth, boolean exact, String advSetting);

    /**
     * The two init variants differ in name as well, because Java overloads with no parameters
     * cannot differ by return type alone.
     */
    private static native int native_init();

    private static native long native_init_64();

    private static native boolean native_isCurveEnabled(int handle);

    private static native boolean native_isCurveEnabled(long handle);

    private static native boolean native_move(int handle, MotionEvent event, RectF dirty, int toolType);

    private static native boolean native_move(long handle, MotionEvent event, RectF dirty, int toolType);

    private static native void native_onLoad(int handle);

    private static native void native_onLoad(long handle);

    private static native void native_onUnload(int handle);

    private static native void native_onUnload(long handle);

    private static native boolean native_redraw(int handle, MotionEvent event, RectF dirty, int toolType);

    private static native boolean native_redraw(long handle, MotionEvent event, RectF dirty, int toolType);

    private static native boolean native_setAdvancedSetting(int handle, String xmlContent);

    private static native boolean native_setAdvancedSetting(long handle, String xmlContent);

    private static native boolean native_setBitmap(int handle, Bitmap bitmap);

    private static native boolean native_setBitmap(long handle, Bitmap bitmap);

    private static native boolean native_setColor(int handle, int color);

    private static native boolean native_setColor(long handle, int color);

    private static native boolean native_setCurveEnabled(int handle, boolean curveEnabled);

    private static native boolean native_setCurveEnabled(long handle, boolean curveEnabled);

    private static native boolean native_setProperty(int handle, Bundle data);

    private static native boolean native_setProperty(long handle, Bundle data);

    private static native boolean native_setReferenceBitmap(int handle, Bitmap bitmap);

    private static native boolean native_setReferenceBitmap(long handle, Bitmap bitmap);

    private static native boolean native_setScreenResolution(int handle, int width, int height);

    private static native boolean native_setScreenResolution(long handle, int width, int height);

    private static native boolean native_setSize(int handle, float size);

    private static native boolean native_setSize(long handle, float size);

    private static native boolean native_start(int handle, MotionEvent event, RectF dirty, int toolType);

    private static native boolean native_start(long handle, MotionEvent event, RectF dirty, int toolType);

}
