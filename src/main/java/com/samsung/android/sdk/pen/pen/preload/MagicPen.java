/*
 * Wraps a natively implemented drawing pen behind the pen plugin interface, keeping only a native
 * handle, a target bitmap and a word-size flag on the Java side. The constructor first decides
 * whether the platform is 32-bit, then creates the native object, and every later native call goes
 * through a private Native_ wrapper that narrows the handle to int when needed. Public setters
 * turn a false native result into an unchecked exception through SpenError, using toString() as
 * context. Drawing only happens once a non-null, non-recycled bitmap has been set. onUnload and a
 * recycled bitmap both clear the bitmap, and finalize releases the native object.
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
 * Several interface hooks are fixed stubs here: no advanced-setting UI, a null key hint and an
 * unlock that accepts any key.
 */
public class MagicPen implements SpenPenInterface {
    /**
     * Set once in the constructor from Native_init and also exposed by getNativeHandle. On 32-bit
     * it holds a widened int, so every (int) cast below gives back the exact value the native side
     * returned.
     */
    public final long nativeMagicPen;
    /**
     * A non-null value is the precondition for draw and redrawPen to do anything. It is cleared by
     * onUnload, and by draw or redrawPen when the bitmap turns out to be recycled.
     */
    private Bitmap mBitmap;
    /**
     * Must be decided before Native_init runs, because Native_init and every other wrapper branch
     * on it.
     */
    private boolean mIs64 = false;

    public MagicPen() {
        // The native handle is passed as int on 32-bit platforms and as long otherwise.
        if (Spen.osType() != 32) {
            this.mIs64 = true;
        } else {
            this.mIs64 = false;
        }
        // This has to follow the mIs64 assignment; if the order were swapped, Native_init would
        // always see the default false and call the 32-bit init.
        this.nativeMagicPen = Native_init();
    }

    @Override
    protected void finalize() throws Throwable {
        // Releases the native object when the garbage collector reclaims this pen, using the same
        // int or long overload that created it.
        try {
            if (this.mIs64) {
                native_finalize(this.nativeMagicPen);
            } else {
                native_finalize((int) this.nativeMagicPen);
            }
        } finally {
            // Runs in finally so the superclass finalizer still runs even if the native release
            // throws.
            super.finalize();
        }
    }

    /**
     * This wrapper shows the pattern all Native_ wrappers follow: pass the long handle on 64-bit,
     * otherwise cast it to int and call the int overload. The native result is passed back
     * unchanged.
     */
    private boolean Native_construct(long nativeMagicPen) {
        if (this.mIs64) {
            return native_construct(nativeMagicPen);
        }
        return native_construct((int) nativeMagicPen);
    }

    private boolean Native_draw(long nativeMagicPen, MotionEvent event, RectF rect, int toolType) {
        if (this.mIs64) {
            return native_draw(nativeMagicPen, event, rect, toolType);
        }
        return native_draw((int) nativeMagicPen, event, rect, toolType);
    }

    private String Native_getAdvancedSetting(long nativeMagicPen) {
        if (this.mIs64) {
            return native_getAdvancedSetting(nativeMagicPen);
        }
        return native_getAdvancedSetting((int) nativeMagicPen);
    }

    private int Native_getColor(long nativeMagicPen) {
        if (this.mIs64) {
            return native_getColor(nativeMagicPen);
        }
        return native_getColor((int) nativeMagicPen);
    }

    private float Native_getMaxSettingValue(long nativeMagicPen) {
        if (this.mIs64) {
            return native_getMaxSettingValue(nativeMagicPen);
        }
        return native_getMaxSettingValue((int) nativeMagicPen);
    }

    private float Native_getMinSettingValue(long nativeMagicPen) {
        if (this.mIs64) {
            return native_getMinSettingValue(nativeMagicPen);
        }
        return native_getMinSettingValue((int) nativeMagicPen);
    }

    private boolean Native_getPenAttribute(long nativeMagicPen, int attri) {
        if (this.mIs64) {
            return native_getPenAttribute(nativeMagicPen, attri);
        }
        return native_getPenAttribute((int) nativeMagicPen, attri);
    }

    private boolean Native_getProperty(long nativeMagicPen, Bundle bundle) {
        if (this.mIs64) {
            return native_getProperty(nativeMagicPen, bundle);
        }
        return native_getProperty((int) nativeMagicPen, bundle);
    }

    private float Native_getSize(long nativeMagicPen) {
        if (this.mIs64) {
            return native_getSize(nativeMagicPen);
        }
        return native_getSize((int) nativeMagicPen);
    }

    private RectF Native_getStrokeRect(long nativeMagicPen, PointF[] pfVector, float[] pfPressure, int[] pfFlag, float size, boolean isLastPoint, String privateKey) {
        if (this.mIs64) {
            return native_getStrokeRect(nativeMagicPen, pfVector, pfPressure, pfFlag, size, isLastPoint, privateKey);
        }
        return native_getStrokeRect((int) nativeMagicPen, pfVector, pfPressure, pfFlag, size, isLastPoint, privateKey);
    }

    /**
     * On 32-bit the int result is sign-extended into the long field; casting it back with (int)
     * later restores the same bits. For example, -5 becomes -5L and then -5 again.
     */
    private long Native_init() {
        if (this.mIs64) {
            return native_init_64();
        }
        return (long) native_init();
    }

    private boolean Native_isCurveEnabled(long nativeMagicPen) {
        if (this.mIs64) {
            return native_isCurveEnabled(nativeMagicPen);
        }
        return native_isCurveEnabled((int) nativeMagicPen);
    }

    private void Native_onLoad(long nativeMagicPen) {
        if (this.mIs64) {
            native_onLoad(nativeMagicPen);
        } else {
            native_onLoad((int) nativeMagicPen);
        }
    }

    private void Native_onUnload(long nativeMagicPen) {
        if (this.mIs64) {
            native_onUnload(nativeMagicPen);
        } else {
            native_onUnload((int) nativeMagicPen);
        }
    }

    private boolean Native_redraw(long nativeMagicPen, MotionEvent event, RectF rect, int toolType) {
        if (this.mIs64) {
            return native_redraw(nativeMagicPen, event, rect, toolType);
        }
        return native_redraw((int) nativeMagicPen, event, rect, toolType);
    }

    private boolean Native_setAdvancedSetting(long nativeMagicPen, String settingString) {
        if (this.mIs64) {
            return native_setAdvancedSetting(nativeMagicPen, settingString);
        }
        return native_setAdvancedSetting((int) nativeMagicPen, settingString);
    }

    private boolean Native_setBitmap(long nativeMagicPen, Bitmap bitmap) {
        if (this.mIs64) {
            return native_setBitmap(nativeMagicPen, bitmap);
        }
        return native_setBitmap((int) nativeMagicPen, bitmap);
    }

    private boolean Native_setColor(long nativeMagicPen, int color) {
        if (this.mIs64) {
            return native_setColor(nativeMagicPen, color);
        }
        return native_setColor((int) nativeMagicPen, color);
    }

    private boolean Native_setCurveEnabled(long nativeMagicPen, boolean enable) {
        if (this.mIs64) {
            return native_setCurveEnabled(nativeMagicPen, enable);
        }
        return native_setCurveEnabled((int) nativeMagicPen, enable);
    }

    private boolean Native_setProperty(long nativeMagicPen, Bundle bundle) {
        if (this.mIs64) {
            return native_setProperty(nativeMagicPen, bundle);
        }
        return native_setProperty((int) nativeMagicPen, bundle);
    }

    private boolean Native_setScreenResolution(long nativeMagicPen, int screenWidth, int screenHeight) {
        if (this.mIs64) {
            return native_setScreenResolution(nativeMagicPen, screenWidth, screenHeight);
        }
        return native_setScreenResolution((int) nativeMagicPen, screenWidth, screenHeight);
    }

    private boolean Native_setSize(long nativeMagicPen, float size) {
        if (this.mIs64) {
            return native_setSize(nativeMagicPen, size);
        }
        return native_setSize((int) nativeMagicPen, size);
    }

    /**
     * Unlike the public setters, this discards the native boolean, so no exception is raised from
     * here.
     */
    public void construct() {
        Native_construct(this.nativeMagicPen);
    }

    @Override
    public void draw(MotionEvent event, RectF dirtyRect) {
        if (this.mBitmap != null) {
            if (this.mBitmap.isRecycled()) {
                this.mBitmap = null;
                // Dropping the recycled bitmap makes later calls skip drawing until setBitmap is
                // called again, rather than handing the native side a freed bitmap.
                return;
            }
            // This rewrites pixel (0, 0) of a mutable bitmap with its own value before the native
            // call.
            if (this.mBitmap.isMutable()) {
                this.mBitmap.setPixel(0, 0, this.mBitmap.getPixel(0, 0));
            }
            if (!Native_draw(this.nativeMagicPen, event, dirtyRect, event.getToolType(0))) {
                // The error code comes from SpenError.getError() after the native call returns
                // false, so it reflects the state left by that call.
                SpenError.ThrowUncheckedException(SpenError.getError(), toString());
            }
        }
    }

    @Override
    public String getAdvancedSetting() {
        return Native_getAdvancedSetting(this.nativeMagicPen);
    }

    @Override
    public Bitmap getBitmap() {
        return this.mBitmap;
    }

    @Override
    public int getColor() {
        return Native_getColor(this.nativeMagicPen);
    }

    @Override
    public float getMaxSettingValue() {
        return Native_getMaxSettingValue(this.nativeMagicPen);
    }

    @Override
    public float getMinSettingValue() {
        return Native_getMinSettingValue(this.nativeMagicPen);
    }

    @Override
    public long getNativeHandle() {
        return this.nativeMagicPen;
    }

    @Override
    public boolean getPenAttribute(int attribute) {
        return Native_getPenAttribute(this.nativeMagicPen, attribute);
    }

    @Override
    public String getPrivateKeyHint() {
        return null;
    }

    @Override
    public void getProperty(Bundle currentSettings) {
        Native_getProperty(this.nativeMagicPen, currentSettings);
    }

    @Override
    public float getSize() {
        return Native_getSize(this.nativeMagicPen);
    }

    @Override
    public RectF getStrokeRect(PointF[] pfVector, float[] pfPressure, int[] pfFlag, float size, boolean isLastPoint, String penClassName) {
        return Native_getStrokeRect(this.nativeMagicPen, pfVector, pfPressure, pfFlag, size, isLastPoint, penClassName);
    }

    @Override
    public void hideAdvancedSetting() {
    }

    @Override
    public boolean isCurveEnabled() {
        return Native_isCurveEnabled(this.nativeMagicPen);
    }

    @Override
    public void onLoad(Context context) {
        Native_onLoad(this.nativeMagicPen);
    }

    @Override
    public void onUnload() {
        // The bitmap is cleared before the native unload, so any draw or redrawPen that follows
        // becomes a no-op until a new bitmap is set.
        this.mBitmap = null;
        Native_onUnload(this.nativeMagicPen);
    }

    @Override
    public void redrawPen(MotionEvent event, RectF dirtyRect) {
        if (this.mBitmap != null) {
            if (this.mBitmap.isRecycled()) {
                this.mBitmap = null;
                return;
            }
            // Same pixel (0, 0) self-write as in draw, applied only to mutable bitmaps.
            if (this.mBitmap.isMutable()) {
                this.mBitmap.setPixel(0, 0, this.mBitmap.getPixel(0, 0));
            }
            if (!Native_redraw(this.nativeMagicPen, event, dirtyRect, event.getToolType(0))) {
                SpenError.ThrowUncheckedException(SpenError.getError(), toString());
            }
        }
    }

    @Override
    public void setAdvancedSetting(String advancedSettingValue) {
        if (!Native_setAdvancedSetting(this.nativeMagicPen, advancedSettingValue)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // The field is assigned before the native call. If the native side rejects the bitmap, the
        // exception is thrown while mBitmap already holds it, so later draws will still try to use
        // it.
        this.mBitmap = bitmap;
        // A null bitmap is stored but never sent to the native side; it simply disables draw and
        // redrawPen.
        if (this.mBitmap != null && !Native_setBitmap(this.nativeMagicPen, this.mBitmap)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    @Override
    public void setColor(int color) {
        if (!Native_setColor(this.nativeMagicPen, color)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    @Override
    public void setCurveEnabled(boolean enable) {
        if (!Native_setCurveEnabled(this.nativeMagicPen, enable)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    @Override
    public void setProperty(Bundle bundle) {
        // The native result is discarded, so unlike setColor or setSize, a rejected bundle raises
        // nothing.
        Native_setProperty(this.nativeMagicPen, bundle);
    }

    @Override
    public void setReferenceBitmap(Bitmap bitmap) {
        // This picks the overload directly instead of going through a Native_ wrapper. A null
        // bitmap is passed through, and the native result is ignored.
        if (this.mIs64) {
            native_setReferenceBitmap(this.nativeMagicPen, bitmap);
        } else {
            native_setReferenceBitmap((int) this.nativeMagicPen, bitmap);
        }
    }

    @Override
    public void setScreenResolution(int screenWidth, int screenHeight) {
        if (!Native_setScreenResolution(this.nativeMagicPen, screenWidth, screenHeight)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    @Override
    public void setSize(float size) {
        if (!Native_setSize(this.nativeMagicPen, size)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    @Override
    public void showAdvancedSetting(Context context, ChangeListener listener, ViewGroup parent) {
    }

    @Override
    public boolean unlock(String key) {
        return true;
    }

    /**
     * Each native operation is declared with an int and a long handle parameter; the Java side
     * chooses between them with mIs64, narrowing the handle for the int form.
     */
    private static native ArrayList native_command(int nativeMagicPen, int command, ArrayList arguments);

    private static native ArrayList native_command(long nativeMagicPen, int command, ArrayList arguments);

    private static native boolean native_construct(int nativeMagicPen);

    private static native boolean native_construct(long nativeMagicPen);

    private static native boolean native_draw(int nativeMagicPen, MotionEvent event, RectF rect, int toolType);

    private static native boolean native_draw(long nativeMagicPen, MotionEvent event, RectF rect, int toolType);

    private static native boolean native_end(int nativeMagicPen, MotionEvent event, RectF rect, int toolType);

    private static native boolean native_end(long nativeMagicPen, MotionEvent event, RectF rect, int toolType);

    private static native void native_finalize(int nativeMagicPen);

    private static native void native_finalize(long nativeMagicPen);

    private static native String native_getAdvancedSetting(int nativeMagicPen);

    private static native String native_getAdvancedSetting(long nativeMagicPen);

    private static native int native_getColor(int nativeMagicPen);

    private static native int native_getColor(long nativeMagicPen);

    private static native float native_getMaxSettingValue(int nativeMagicPen);

    private static native float native_getMaxSettingValue(long nativeMagicPen);

    private static native float native_getMinSettingValue(int nativeMagicPen);

    private static native float native_getMinSettingValue(long nativeMagicPen);

    private static native boolean native_getPenAttribute(int nativeMagicPen, int attribute);

    private static native boolean native_getPenAttribute(long nativeMagicPen, int attribute);

    private static native boolean native_getProperty(int nativeMagicPen, Bundle bundle);

    private static native boolean native_getProperty(long nativeMagicPen, Bundle bundle);

    private static native float native_getSize(int nativeMagicPen);

    private static native float native_getSize(long nativeMagicPen);

    private static native RectF native_getStrokeRect(int nativeMagicPen, PointF[] pfVector, float[] pfPressure, int[] pfFlag, float size, boolean isLastPoint, String privateKey);

    private static native RectF native_getStrokeRect(long nativeMagicPen, PointF[] pfVector, float[] pfPressure, int[] pfFlag, float size, boolean isLastPoint, String privateKey);

    /**
     * Creation is the one pair with different names, because the two versions differ only in
     * return type: int for 32-bit handles and long from native_init_64.
     */
    private static native int native_init();

    private static native long native_init_64();

    private static native boolean native_isCurveEnabled(int nativeMagicPen);

    private static native boolean native_isCurveEnabled(long nativeMagicPen);

    private static native boolean native_move(int nativeMagicPen, MotionEvent event, RectF rect, int toolType);

    private static native boolean native_move(long nativeMagicPen, MotionEvent event, RectF rect, int toolType);

    private static native void native_onLoad(int nativeMagicPen);

    private static native void native_onLoad(long nativeMagicPen);

    private static native void native_onUnload(int nativeMagicPen);

    private static native void native_onUnload(long nativeMagicPen);

    private static native boolean native_redraw(int nativeMagicPen, MotionEvent event, RectF rect, int toolType);

    private static native boolean native_redraw(long nativeMagicPen, MotionEvent event, RectF rect, int toolType);

    private static native boolean native_setAdvancedSetting(int nativeMagicPen, String settingString);

    private static native boolean native_setAdvancedSetting(long nativeMagicPen, String settingString);

    private static native boolean native_setBitmap(int nativeMagicPen, Bitmap bitmap);

    private static native boolean native_setBitmap(long nativeMagicPen, Bitmap bitmap);

    private static native boolean native_setColor(int nativeMagicPen, int color);

    private static native boolean native_setColor(long nativeMagicPen, int color);

    private static native boolean native_setCurveEnabled(int nativeMagicPen, boolean enable);

    private static native boolean native_setCurveEnabled(long nativeMagicPen, boolean enable);

    private static native boolean native_setProperty(int nativeMagicPen, Bundle bundle);

    private static native boolean native_setProperty(long nativeMagicPen, Bundle bundle);

    private static native boolean native_setReferenceBitmap(int nativeMagicPen, Bitmap bitmap);

    private static native boolean native_setReferenceBitmap(long nativeMagicPen, Bitmap bitmap);

    private static native boolean native_setScreenResolution(int nativeMagicPen, int screenWidth, int screenHeight);

    private static native boolean native_setScreenResolution(long nativeMagicPen, int screenWidth, int screenHeight);

    private static native boolean native_setSize(int nativeMagicPen, float size);

    private static native boolean native_setSize(long nativeMagicPen, float size);
}
