/*
 * Wraps a native fountain-pen stroke engine behind the SpenPenInterface plugin contract. The
 * constructor picks 32- or 64-bit handle width and creates the native object, and every later call
 * passes that one handle to a native counterpart. Each native function is declared twice, once
 * taking an int handle and once a long, and the private Native_ helpers choose between them from
 * mIs64. Drawing and redrawing do nothing until a live bitmap has been given through setBitmap.
 * Native setters and drawing that report false become unchecked exceptions via SpenError, while
 * getProperty, setProperty and construct ignore the native result.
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
 * Holds no pen settings of its own beyond the target bitmap; size, color, curve and advanced
 * settings live on the native side and are read back through the getters.
 */
public class FountainPen implements SpenPenInterface {
    /**
     * Target for draw and redrawPen; null makes both return at once, and it is set to null again
     * by onUnload or when found recycled.
     */
    private Bitmap mBitmap;
    /**
     * Chooses the long-handle native overloads when true; fixed in the constructor before the
     * handle is created, since Native_init itself depends on it.
     */
    private boolean mIs64 = false;
    /**
     * On 32-bit the int from native_init is widened to long here with sign extension, so a handle
     * of -2 is stored as 0xFFFFFFFFFFFFFFFE.
     */
    public final long nativeFountainPen;

    /**
     * Every native function below comes as a pair: the int-handle form is used when mIs64 is
     * false, the long-handle form when it is true.
     */
    private static native ArrayList native_command(int pen, int command, ArrayList args);

    private static native ArrayList native_command(long pen, int command, ArrayList args);

    private static native boolean native_construct(int pen);

    private static native boolean native_construct(long pen);

    private static native boolean native_draw(int pen, MotionEvent event, RectF rect, int toolType);

    private static native boolean native_draw(long pen, MotionEvent event, RectF rect, int toolType);

    private static native boolean native_end(int pen, MotionEvent event, RectF rect, int toolType);

    private static native boolean native_end(long pen, MotionEvent event, RectF rect, int toolType);

    private static native void native_finalize(int pen);

    private static native void native_finalize(long pen);

    private static native String native_getAdvancedSetting(int pen);

    private static native String native_getAdvancedSetting(long pen);

    private static native int native_getColor(int pen);

    private static native int native_getColor(long pen);

    private static native float native_getMaxSettingValue(int pen);

    private static native float native_getMaxSettingValue(long pen);

    private static native float native_getMinSettingValue(int pen);

    private static native float native_getMinSettingValue(long pen);

    private static native boolean native_getPenAttribute(int pen, int type);

    private static native boolean native_getPenAttribute(long pen, int type);

    private static native boolean native_getProperty(int pen, Bundle bundle);

    private static native boolean native_getProperty(long pen, Bundle bundle);

    private static native float native_getSize(int pen);

    private static native float native_getSize(long pen);

    private static native RectF native_getStrokeRect(int pen, PointF[] points, float[] pressures, int[] timestamps, float size, boolean curve, String advanced);

    private static native RectF native_getStrokeRect(long pen, PointF[] points, float[] pressures, int[] timestamps, float size, boolean curve, String advanced);

    /**
     * The two creators differ in name rather than parameter type because, with no arguments,
     * overloads could not be told apart.
     */
    private static native int native_init();

    private static native long native_init_64();

    private static native boolean native_isCurveEnabled(int pen);

    private static native boolean native_isCurveEnabled(long pen);

    private static native boolean native_move(int pen, MotionEvent event, RectF rect, int toolType);

    private static native boolean native_move(long pen, MotionEvent event, RectF rect, int toolType);

    private static native void native_onLoad(int pen);

    private static native void native_onLoad(long pen);

    private static native void native_onUnload(int pen);

    private static native void native_onUnload(long pen);

    private static native boolean native_redraw(int pen, MotionEvent event, RectF rect, int toolType);

    private static native boolean native_redraw(long pen, MotionEvent event, RectF rect, int toolType);

    private static native boolean native_setAdvancedSetting(int pen, String advancedSetting);

    private static native boolean native_setAdvancedSetting(long pen, String advancedSetting);

    private static native boolean native_setBitmap(int pen, Bitmap bitmap);

    private static native boolean native_setBitmap(long pen, Bitmap bitmap);

    private static native boolean native_setColor(int pen, int color);

    private static native boolean native_setColor(long pen, int color);

    private static native boolean native_setCurveEnabled(int pen, boolean curve);

    private static native boolean native_setCurveEnabled(long pen, boolean curve);

    private static native boolean native_setProperty(int pen, Bundle bundle);

    private static native boolean native_setProperty(long pen, Bundle bundle);

    private static native boolean native_setReferenceBitmap(int pen, Bitmap bitmap);

    private static native boolean native_setReferenceBitmap(long pen, Bitmap bitmap);

    private static native boolean native_setScreenResolution(int pen, int width, int height);

    private static native boolean native_setScreenResolution(long pen, int width, int height);

    private static native boolean native_setSize(int pen, float size);

    private static native boolean native_setSize(long pen, float size);

    private static native boolean native_start(int pen, MotionEvent event, RectF rect, int toolType);

    private static native boolean native_start(long pen, MotionEvent event, RectF rect, int toolType);

    /**
     * (int) (-1 & pen) keeps the low 32 bits, recovering the int that native_init returned: the
     * stored 0xFFFFFFFFFFFFFFFE narrows back to -2. Every later helper uses the same narrowing.
     */
    private boolean Native_construct(long pen) {
        return this.mIs64 ? native_construct(pen) : native_construct((int) (-1 & pen));
    }

    private boolean Native_draw(long pen, MotionEvent event, RectF rect, int toolType) {
        return this.mIs64 ? native_draw(pen, event, rect, toolType) : native_draw((int) (-1 & pen), event, rect, toolType);
    }

    private String Native_getAdvancedSetting(long pen) {
        return this.mIs64 ? native_getAdvancedSetting(pen) : native_getAdvancedSetting((int) (-1 & pen));
    }

    private int Native_getColor(long pen) {
        return this.mIs64 ? native_getColor(pen) : native_getColor((int) (-1 & pen));
    }

    private float Native_getMaxSettingValue(long pen) {
        return this.mIs64 ? native_getMaxSettingValue(pen) : native_getMaxSettingValue((int) (-1 & pen));
    }

    private float Native_getMinSettingValue(long pen) {
        return this.mIs64 ? native_getMinSettingValue(pen) : native_getMinSettingValue((int) (-1 & pen));
    }

    private boolean Native_getPenAttribute(long pen, int type) {
        return this.mIs64 ? native_getPenAttribute(pen, type) : native_getPenAttribute((int) (-1 & pen), type);
    }

    private boolean Native_getProperty(long pen, Bundle bundle) {
        return this.mIs64 ? native_getProperty(pen, bundle) : native_getProperty((int) (-1 & pen), bundle);
    }

    private float Native_getSize(long pen) {
        return this.mIs64 ? native_getSize(pen) : native_getSize((int) (-1 & pen));
    }

    private RectF Native_getStrokeRect(long pen, PointF[] pf, float[] pressure, int[] timeStamp, float penSize, boolean penCurve, String advanced) {
        return this.mIs64 ? native_getStrokeRect(pen, pf, pressure, timeStamp, penSize, penCurve, advanced) : native_getStrokeRect((int) (-1 & pen), pf, pressure, timeStamp, penSize, penCurve, advanced);
    }

    /**
     * Widening with (long) here and narrowing with (int) in the other helpers round-trips any int
     * handle exactly.
     */
    private long Native_init() {
        return this.mIs64 ? native_init_64() : (long) native_init();
    }

    private boolean Native_isCurveEnabled(long pen) {
        return this.mIs64 ? native_isCurveEnabled(pen) : native_isCurveEnabled((int) (-1 & pen));
    }

    /**
     * Uses if/else rather than the ternary of the other helpers because a conditional expression
     * cannot yield void.
     */
    private void Native_onLoad(long pen) {
        if (this.mIs64) {
            native_onLoad(pen);
        } else {
            native_onLoad((int) (-1 & pen));
        }
    }

    private void Native_onUnload(long pen) {
        if (this.mIs64) {
            native_onUnload(pen);
        } else {
            native_onUnload((int) (-1 & pen));
        }
    }

    /**
     * Named mode here, but redrawPen passes the tool type of the first pointer in this slot.
     */
    private boolean Native_redraw(long pen, MotionEvent event, RectF rect, int mode) {
        return this.mIs64 ? native_redraw(pen, event, rect, mode) : native_redraw((int) (-1 & pen), event, rect, mode);
    }

    private boolean Native_setAdvancedSetting(long pen, String advancedSettings) {
        return this.mIs64 ? native_setAdvancedSetting(pen, advancedSettings) : native_setAdvancedSetting((int) (-1 & pen), advancedSettings);
    }

    private boolean Native_setBitmap(long pen, Bitmap bitmap) {
        return this.mIs64 ? native_setBitmap(pen, bitmap) : native_setBitmap((int) (-1 & pen), bitmap);
    }

    private boolean Native_setColor(long pen, int color) {
        return this.mIs64 ? native_setColor(pen, color) : native_setColor((int) (-1 & pen), color);
    }

    private boolean Native_setCurveEnabled(long pen, boolean curve) {
        return this.mIs64 ? native_setCurveEnabled(pen, curve) : native_setCurveEnabled((int) (-1 & pen), curve);
    }

    private boolean Native_setProperty(long pen, Bundle bundle) {
        return this.mIs64 ? native_setProperty(pen, bundle) : native_setProperty((int) (-1 & pen), bundle);
    }

    private boolean Native_setScreenResolution(long pen, int x, int y) {
        return this.mIs64 ? native_setScreenResolution(pen, x, y) : native_setScreenResolution((int) (-1 & pen), x, y);
    }

    private boolean Native_setSize(long pen, float size) {
        return this.mIs64 ? native_setSize(pen, size) : native_setSize((int) (-1 & pen), size);
    }

    /**
     * Any osType other than 32 selects the 64-bit path, so only an exact 32 uses int handles.
     */
    public FountainPen() {
        boolean z;
        if (Spen.osType() != 32) {
            z = true;
        } else {
            z = false;
        }
        // Must precede Native_init, which reads mIs64 to choose native_init or native_init_64.
        this.mIs64 = z;
        // The handle is fixed for the life of the object and every call below passes it through;
        // finalize releases it through native_finalize.
        this.nativeFountainPen = Native_init();
    }

    /**
     * Releases the native object when the Java object is collected; super.finalize runs in finally
     * so it still happens if the native call throws.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            if (this.mIs64) {
                native_finalize(this.nativeFountainPen);
            } else {
                native_finalize((int) (-1 & this.nativeFountainPen));
            }
        } finally {
            super.finalize();
        }
    }

    /**
     * The boolean from Native_construct is discarded, so a failed construct raises no error here.
     */
    public void construct() {
        Native_construct(this.nativeFountainPen);
    }

    @Override
    public void draw(MotionEvent event, RectF dirtyRect) {
        // With no bitmap set, the event is dropped and no native drawing happens.
        if (this.mBitmap != null) {
            // A recycled bitmap is forgotten and this event skipped; later draws also do nothing
            // until setBitmap supplies a new one.
            if (this.mBitmap.isRecycled()) {
                this.mBitmap = null;
                return;
            }
            // Writes pixel (0,0) back with its own value, so the image is unchanged; the check is
            // needed because setPixel throws IllegalStateException on an immutable bitmap.
            if (this.mBitmap.isMutable()) {
                this.mBitmap.setPixel(0, 0, this.mBitmap.getPixel(0, 0));
            }
            // Passes the tool type of pointer index 0 only; on a false result the last error code
            // from SpenError.getError and this object's toString go to
            // SpenError.ThrowUncheckedException.
            if (!Native_draw(this.nativeFountainPen, event, dirtyRect, event.getToolType(0))) {
                SpenError.ThrowUncheckedException(SpenError.getError(), toString());
            }
        }
    }

    @Override
    public String getAdvancedSetting() {
        return Native_getAdvancedSetting(this.nativeFountainPen);
    }

    /**
     * Returns the stored reference as given to setBitmap, or null after onUnload or after draw
     * found it recycled.
     */
    @Override
    public Bitmap getBitmap() {
        return this.mBitmap;
    }

    @Override
    public int getColor() {
        return Native_getColor(this.nativeFountainPen);
    }

    @Override
    public float getMaxSettingValue() {
        return Native_getMaxSettingValue(this.nativeFountainPen);
    }

    @Override
    public float getMinSettingValue() {
        return Native_getMinSettingValue(this.nativeFountainPen);
    }

    /**
     * On 32-bit this is the sign-extended int handle, not a zero-extended one.
     */
    @Override
    public long getNativeHandle() {
        return this.nativeFountainPen;
    }

    @Override
    public boolean getPenAttribute(int type) {
        return Native_getPenAttribute(this.nativeFountainPen, type);
    }

    /**
     * Returns null, giving no hint to callers.
     */
    @Override
    public String getPrivateKeyHint() {
        return null;
    }

    /**
     * Fills the caller's bundle; unlike the setters, a false native result is ignored without an
     * exception.
     */
    @Override
    public void getProperty(Bundle bundle) {
        Native_getProperty(this.nativeFountainPen, bundle);
    }

    @Override
    public float getSize() {
        return Native_getSize(this.nativeFountainPen);
    }

    /**
     * Takes size, curve and advanced setting from the arguments rather than from this pen's
     * current values, so the caller decides which settings the rectangle reflects.
     */
    @Override
    public RectF getStrokeRect(PointF[] pf, float[] pressure, int[] timestamp, float penSize, boolean penCurve, String advancedSetting) {
        return Native_getStrokeRect(this.nativeFountainPen, pf, pressure, timestamp, penSize, penCurve, advancedSetting);
    }

    /**
     * Does nothing; this pen has no advanced-setting view.
     */
    @Override
    public void hideAdvancedSetting() {
    }

    @Override
    public boolean isCurveEnabled() {
        return Native_isCurveEnabled(this.nativeFountainPen);
    }

    /**
     * The context is not passed to the native side.
     */
    @Override
    public void onLoad(Context context) {
        Native_onLoad(this.nativeFountainPen);
    }

    /**
     * The bitmap is dropped first so that draw and redrawPen become no-ops once the native side is
     * unloaded.
     */
    @Override
    public void onUnload() {
        this.mBitmap = null;
        Native_onUnload(this.nativeFountainPen);
    }

    /**
     * Same bitmap guards as draw, but forwards to native_redraw.
     */
    @Override
    public void redrawPen(MotionEvent event, RectF dirtyRect) {
        if (this.mBitmap != null) {
            if (this.mBitmap.isRecycled()) {
                this.mBitmap = null;
                return;
            }
            if (this.mBitmap.isMutable()) {
                this.mBitmap.setPixel(0, 0, this.mBitmap.getPixel(0, 0));
            }
            if (!Native_redraw(this.nativeFountainPen, event, dirtyRect, event.getToolType(0))) {
                SpenError.ThrowUncheckedException(SpenError.getError(), toString());
            }
        }
    }

    /**
     * A false native result becomes an unchecked exception through SpenError.
     */
    @Override
    public void setAdvancedSetting(String advancedSettings) {
        if (!Native_setAdvancedSetting(this.nativeFountainPen, advancedSettings)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    /**
     * The field is assigned before the native call, so when the native call fails and an exception
     * is thrown, getBitmap already returns the new bitmap. A null argument is stored without any
     * native call.
     */
    @Override
    public void setBitmap(Bitmap bitmap) {
        this.mBitmap = bitmap;
        if (this.mBitmap != null && !Native_setBitmap(this.nativeFountainPen, this.mBitmap)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    @Override
    public void setColor(int color) {
        // A rejected color raises an unchecked exception rather than returning a status.
        if (!Native_setColor(this.nativeFountainPen, color)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    @Override
    public void setCurveEnabled(boolean enabled) {
        if (!Native_setCurveEnabled(this.nativeFountainPen, enabled)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    /**
     * The native result is discarded, matching getProperty.
     */
    @Override
    public void setProperty(Bundle bundle) {
        Native_setProperty(this.nativeFountainPen, bundle);
    }

    /**
     * The bitmap is ignored and native_setReferenceBitmap is not called.
     */
    @Override
    public void setReferenceBitmap(Bitmap bitmap) {
    }

    @Override
    public void setScreenResolution(int x, int y) {
        // Width and height are forwarded unchanged; a false result throws through SpenError.
        if (!Native_setScreenResolution(this.nativeFountainPen, x, y)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    @Override
    public void setSize(float size) {
        // The size is forwarded unchecked; range checking, if any, is left to the native side, and
        // a false result throws.
        if (!Native_setSize(this.nativeFountainPen, size)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    /**
     * Does nothing; no settings view is added to the given ViewGroup and the listener is not kept.
     */
    @Override
    public void showAdvancedSetting(Context context, ChangeListener changeListener, ViewGroup viewGroup) {
    }

    /**
     * Returns true for every key, including null.
     */
    @Override
    public boolean unlock(String key) {
        return true;
    }
}
