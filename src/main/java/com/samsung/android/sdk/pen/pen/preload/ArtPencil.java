/*
 * Wraps a native art-pencil brush behind SpenPenInterface, routing calls through one handle
 * created in the constructor. Most public methods call a private Native_ wrapper, which picks the
 * long or int overload of the matching static native method according to the mIs64 flag fixed at
 * construction. The Java side keeps one piece of state of its own, the target bitmap. draw and
 * redrawPen do nothing until setBitmap supplies a non-null bitmap, and they drop it once it has
 * been recycled. Most setters and both drawing methods turn a false native result into an
 * unchecked exception through SpenError.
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
 * The handle in nativeArtPencil is handed to native_finalize when the object is finalized, so it
 * is tied to this object's lifetime.
 */
public class ArtPencil implements SpenPenInterface {
    /**
     * True whenever Spen.osType() is not 32. Every Native_ wrapper reads it to choose between the
     * long and the int overload, so it must be set before the first native call.
     */
    private boolean mIs64;
    /**
     * Holds the value returned by Native_init. On the 32-bit path the int from native_init is
     * sign-extended into this long, and the (int) cast in each wrapper recovers the same bits. For
     * example, an int handle of 0x80000000 widens to 0xFFFFFFFF80000000 and casts back to
     * 0x80000000.
     */
    public final long nativeArtPencil;
    /**
     * Target bitmap given by setBitmap; while null, draw and redrawPen skip their work. It is
     * cleared by onUnload and whenever draw or redrawPen finds it recycled.
     */
    private Bitmap mBitmap;

    public ArtPencil() {
        this.mIs64 = false;
        // Any value other than 32 selects the 64-bit overloads, not only a value of 64.
        this.mIs64 = Spen.osType() != 32;
        // Must come after the flag is set, because Native_init reads mIs64 to decide between
        // native_init_64 and native_init.
        this.nativeArtPencil = Native_init();
    }

    @Override
    protected void finalize() throws Throwable {
        // Passes the handle to native_finalize using the same width rule as the other wrappers.
        try {
            if (this.mIs64) {
                native_finalize(this.nativeArtPencil);
            } else {
                native_finalize((int) this.nativeArtPencil);
            }
        } finally {
            // Placed in finally so the superclass finalizer still runs if the native call throws.
            super.finalize();
        }
    }

    /**
     * Each Native_ wrapper below follows this pattern. The 64-bit path passes the long handle
     * unchanged, the 32-bit path casts it to int, keeping its low 32 bits, and the native result
     * is returned as is.
     */
    private boolean Native_construct(long penHandle) {
        if (this.mIs64) {
            return native_construct(penHandle);
        }
        return native_construct((int) penHandle);
    }

    private boolean Native_draw(long penHandle, MotionEvent event, RectF dirty, int toolType) {
        if (this.mIs64) {
            return native_draw(penHandle, event, dirty, toolType);
        }
        return native_draw((int) penHandle, event, dirty, toolType);
    }

    private String Native_getAdvancedSetting(long penHandle) {
        if (this.mIs64) {
            return native_getAdvancedSetting(penHandle);
        }
        return native_getAdvancedSetting((int) penHandle);
    }

    private int Native_getColor(long penHandle) {
        if (this.mIs64) {
            return native_getColor(penHandle);
        }
        return native_getColor((int) penHandle);
    }

    private float Native_getMaxSettingValue(long penHandle) {
        if (this.mIs64) {
            return native_getMaxSettingValue(penHandle);
        }
        return native_getMaxSettingValue((int) penHandle);
    }

    private float Native_getMinSettingValue(long penHandle) {
        if (this.mIs64) {
            return native_getMinSettingValue(penHandle);
        }
        return native_getMinSettingValue((int) penHandle);
    }

    private boolean Native_getPenAttribute(long penHandle, int attribute) {
        if (this.mIs64) {
            return native_getPenAttribute(penHandle, attribute);
        }
        return native_getPenAttribute((int) penHandle, attribute);
    }

    private boolean Native_getProperty(long penHandle, Bundle out) {
        if (this.mIs64) {
            return native_getProperty(penHandle, out);
        }
        return native_getProperty((int) penHandle, out);
    }

    private float Native_getSize(long penHandle) {
        if (this.mIs64) {
            return native_getSize(penHandle);
        }
        return native_getSize((int) penHandle);
    }

    private RectF Native_getStrokeRect(long penHandle, PointF[] point, float[] pressure, int[] timeStamp, float thickness, boolean cosmetic, String strokeInfo) {
        if (this.mIs64) {
            return native_getStrokeRect(penHandle, point, pressure, timeStamp, thickness, cosmetic, strokeInfo);
        }
        return native_getStrokeRect((int) penHandle, point, pressure, timeStamp, thickness, cosmetic, strokeInfo);
    }

    /**
     * Unlike the other wrappers this takes no handle and chooses between two differently named
     * entry points. The int result of native_init widens to long on return.
     */
    private long Native_init() {
        if (this.mIs64) {
            return native_init_64();
        }
        return native_init();
    }

    private boolean Native_isCurveEnabled(long penHandle) {
        if (this.mIs64) {
            return native_isCurveEnabled(penHandle);
        }
        return native_isCurveEnabled((int) penHandle);
    }

    private void Native_onLoad(long penHandle) {
        if (this.mIs64) {
            native_onLoad(penHandle);
        } else {
            native_onLoad((int) penHandle);
        }
    }

    private void Native_onUnload(long penHandle) {
        if (this.mIs64) {
            native_onUnload(penHandle);
        } else {
            native_onUnload((int) penHandle);
        }
    }

    private boolean Native_redraw(long penHandle, MotionEvent event, RectF dirty, int toolType) {
        if (this.mIs64) {
            return native_redraw(penHandle, event, dirty, toolType);
        }
        return native_redraw((int) penHandle, event, dirty, toolType);
    }

    private boolean Native_setAdvancedSetting(long penHandle, String setting) {
        if (this.mIs64) {
            return native_setAdvancedSetting(penHandle, setting);
        }
        return native_setAdvancedSetting((int) penHandle, setting);
    }

    private boolean Native_setBitmap(long penHandle, Bitmap bitmap) {
        if (this.mIs64) {
            return native_setBitmap(penHandle, bitmap);
        }
        return native_setBitmap((int) penHandle, bitmap);
    }

    private boolean Native_setColor(long penHandle, int color) {
        if (this.mIs64) {
            return native_setColor(penHandle, color);
        }
        return native_setColor((int) penHandle, color);
    }

    private boolean Native_setCurveEnabled(long penHandle, boolean enabled) {
        if (this.mIs64) {
            return native_setCurveEnabled(penHandle, enabled);
        }
        return native_setCurveEnabled((int) penHandle, enabled);
    }

    private boolean Native_setProperty(long penHandle, Bundle data) {
        if (this.mIs64) {
            return native_setProperty(penHandle, data);
        }
        return native_setProperty((int) penHandle, data);
    }

    private boolean Native_setScreenResolution(long penHandle, int width, int height) {
        if (this.mIs64) {
            return native_setScreenResolution(penHandle, width, height);
        }
        return native_setScreenResolution((int) penHandle, width, height);
    }

    private boolean Native_setSize(long penHandle, float size) {
        if (this.mIs64) {
            return native_setSize(penHandle, size);
        }
        return native_setSize((int) penHandle, size);
    }

    /**
     * Each native entry point is declared twice, once with an int handle and once with a long
     * handle. Java picks the overload from the argument's static type, so the wrappers' (int)
     * casts are what select the 32-bit versions.
     */
    private static native boolean native_construct(int penHandle);

    private static native boolean native_construct(long penHandle);

    private static native ArrayList native_command(int penHandle, int command, ArrayList args);

    private static native ArrayList native_command(long penHandle, int command, ArrayList args);

    private static native boolean native_draw(int penHandle, MotionEvent event, RectF dirty, int toolType);

    private static native boolean native_draw(long penHandle, MotionEvent event, RectF dirty, int toolType);

    private static native boolean native_end(int penHandle, MotionEvent event, RectF dirty, int toolType);

    private static native boolean native_end(long penHandle, MotionEvent event, RectF dirty, int toolType);

    private static native void native_finalize(int penHandle);

    private static native void native_finalize(long penHandle);

    private static native String native_getAdvancedSetting(int penHandle);

    private static native String native_getAdvancedSetting(long penHandle);

    private static native int native_getColor(int penHandle);

    private static native int native_getColor(long penHandle);

    private static native float native_getMaxSettingValue(int penHandle);

    private static native float native_getMaxSettingValue(long penHandle);

    private static native float native_getMinSettingValue(int penHandle);

    private static native float native_getMinSettingValue(long penHandle);

    private static native boolean native_getPenAttribute(int penHandle, int attribute);

    private static native boolean native_getPenAttribute(long penHandle, int attribute);

    private static native boolean native_getProperty(int penHandle, Bundle out);

    private static native boolean native_getProperty(long penHandle, Bundle out);

    private static native float native_getSize(int penHandle);

    private static native float native_getSize(long penHandle);

    private static native RectF native_getStrokeRect(int penHandle, PointF[] point, float[] pressure, int[] timeStamp, float thickness, boolean cosmetic, String strokeInfo);

    private static native RectF native_getStrokeRect(long penHandle, PointF[] point, float[] pressure, int[] timeStamp, float thickness, boolean cosmetic, String strokeInfo);

    private static native int native_init();

    private static native long native_init_64();

    private static native boolean native_isCurveEnabled(int penHandle);

    private static native boolean native_isCurveEnabled(long penHandle);

    private static native boolean native_move(int penHandle, MotionEvent event, RectF dirty, int toolType);

    private static native boolean native_move(long penHandle, MotionEvent event, RectF dirty, int toolType);

    private static native void native_onLoad(int penHandle);

    private static native void native_onLoad(long penHandle);

    private static native void native_onUnload(int penHandle);

    private static native void native_onUnload(long penHandle);

    private static native boolean native_redraw(int penHandle, MotionEvent event, RectF dirty, int toolType);

    private static native boolean native_redraw(long penHandle, MotionEvent event, RectF dirty, int toolType);

    private static native boolean native_setAdvancedSetting(int penHandle, String setting);

    private static native boolean native_setAdvancedSetting(long penHandle, String setting);

    private static native boolean native_setBitmap(int penHandle, Bitmap bitmap);

    private static native boolean native_setBitmap(long penHandle, Bitmap bitmap);

    private static native boolean native_setColor(int penHandle, int color);

    private static native boolean native_setColor(long penHandle, int color);

    private static native boolean native_setCurveEnabled(int penHandle, boolean enabled);

    private static native boolean native_setCurveEnabled(long penHandle, boolean enabled);

    private static native boolean native_setProperty(int penHandle, Bundle data);

    private static native boolean native_setProperty(long penHandle, Bundle data);

    private static native boolean native_setReferenceBitmap(int penHandle, Bitmap bitmap);

    private static native boolean native_setReferenceBitmap(long penHandle, Bitmap bitmap);

    private static native boolean native_setScreenResolution(int penHandle, int width, int height);

    private static native boolean native_setScreenResolution(long penHandle, int width, int height);

    private static native boolean native_setSize(int penHandle, float size);

    private static native boolean native_setSize(long penHandle, float size);

    private static native boolean native_start(int penHandle, MotionEvent event, RectF dirty, int toolType);

    private static native boolean native_start(long penHandle, MotionEvent event, RectF dirty, int toolType);



    /**
     * The boolean from the native construct is discarded, so a failure here raises no exception.
     */
    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void construct() {
        Native_construct(this.nativeArtPencil);
    }

    /**
     * Does nothing without a bitmap. Otherwise it forwards the event with the tool type of pointer
     * index 0, so the event must hold at least one pointer.
     */
    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void draw(MotionEvent event, RectF dirty) {
        if (this.mBitmap != null) {
            // A recycled bitmap is dropped and this call skips drawing. Later calls also skip
            // until setBitmap supplies a new bitmap.
            if (this.mBitmap.isRecycled()) {
                this.mBitmap = null;
                return;
            }
            // Writing one pixel of a mutable bitmap calls Bitmap.setPixel on the Java side, which
            // throws if the bitmap has no pixel at (0, 0), so that failure surfaces here before
            // the native call. It also changes the bitmap's generation id. Dropping this line
            // changes both behaviours.
            if (this.mBitmap.isMutable()) {
                this.mBitmap.setPixel(0, 0, this.mBitmap.getPixel(0, 0));
            }
            if (!Native_draw(this.nativeArtPencil, event, dirty, event.getToolType(0))) {
                // On a false native result, the value of SpenError.getError() is passed together
                // with this pen's toString() to ThrowUncheckedException.
                SpenError.ThrowUncheckedException(SpenError.getError(), toString());
            }
        }
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public String getAdvancedSetting() {
        return Native_getAdvancedSetting(this.nativeArtPencil);
    }

    /**
     * Returns the stored reference. This is null before setBitmap, after onUnload, after
     * setBitmap(null), or after drawing found the bitmap recycled.
     */
    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public Bitmap getBitmap() {
        return this.mBitmap;
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public int getColor() {
        return Native_getColor(this.nativeArtPencil);
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public float getMaxSettingValue() {
        return Native_getMaxSettingValue(this.nativeArtPencil);
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public float getMinSettingValue() {
        return Native_getMinSettingValue(this.nativeArtPencil);
    }

    /**
     * Exposes the handle as stored; on the 32-bit path this is the sign-extended int.
     */
    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public long getNativeHandle() {
        return this.nativeArtPencil;
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public boolean getPenAttribute(int attribute) {
        return Native_getPenAttribute(this.nativeArtPencil, attribute);
    }

    /**
     * Always returns null.
     */
    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public String getPrivateKeyHint() {
        return null;
    }

    /**
     * Fills the caller's Bundle through native code. The boolean result is ignored, so a failed
     * read throws nothing.
     */
    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void getProperty(Bundle out) {
        Native_getProperty(this.nativeArtPencil, out);
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public float getSize() {
        return Native_getSize(this.nativeArtPencil);
    }

    /**
     * Passes the stroke arrays straight through with no length or null checks on the Java side;
     * the rectangle is whatever native code returns.
     */
    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public RectF getStrokeRect(PointF[] point, float[] pressure, int[] timeStamp, float thickness, boolean cosmetic, String strokeInfo) {
        return Native_getStrokeRect(this.nativeArtPencil, point, pressure, timeStamp, thickness, cosmetic, strokeInfo);
    }

    /**
     * Empty body, as is showAdvancedSetting, so no advanced-setting view is shown or hidden by
     * this pen.
     */
    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void hideAdvancedSetting() {
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public boolean isCurveEnabled() {
        return Native_isCurveEnabled(this.nativeArtPencil);
    }

    /**
     * The Context is not passed on; only the handle reaches the native onLoad.
     */
    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void onLoad(Context context) {
        Native_onLoad(this.nativeArtPencil);
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void onUnload() {
        // Cleared first, so later draw and redrawPen calls return early until setBitmap is called
        // again.
        this.mBitmap = null;
        Native_onUnload(this.nativeArtPencil);
    }

    /**
     * Applies the same bitmap guards and error handling as draw, but forwards the event to the
     * native redraw instead.
     */
    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void redrawPen(MotionEvent event, RectF dirty) {
        if (this.mBitmap != null) {
            if (this.mBitmap.isRecycled()) {
                this.mBitmap = null;
                return;
            }
            // Applies the same single-pixel rewrite as in draw before the native call.
            if (this.mBitmap.isMutable()) {
                this.mBitmap.setPixel(0, 0, this.mBitmap.getPixel(0, 0));
            }
            if (!Native_redraw(this.nativeArtPencil, event, dirty, event.getToolType(0))) {
                SpenError.ThrowUncheckedException(SpenError.getError(), toString());
            }
        }
    }

    /**
     * This and most of the setters below turn a false native result into an unchecked exception.
     * No value is checked on the Java side first.
     */
    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void setAdvancedSetting(String setting) {
        if (!Native_setAdvancedSetting(this.nativeArtPencil, setting)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void setBitmap(Bitmap bitmap) {
        // Stored before the native call. A null argument therefore clears the Java-side bitmap
        // without any native call, and a failed native call leaves the new bitmap stored when the
        // exception is thrown.
        this.mBitmap = bitmap;
        if (this.mBitmap != null && !Native_setBitmap(this.nativeArtPencil, this.mBitmap)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void setColor(int color) {
        if (!Native_setColor(this.nativeArtPencil, color)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    /**
     * The flag named cosmetic is forwarded unchanged as the curve-enabled state.
     */
    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void setCurveEnabled(boolean cosmetic) {
        if (!Native_setCurveEnabled(this.nativeArtPencil, cosmetic)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    /**
     * Unlike the other setters, the native result is ignored here, so a rejected Bundle throws
     * nothing.
     */
    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void setProperty(Bundle param) {
        Native_setProperty(this.nativeArtPencil, param);
    }

    /**
     * The bitmap is not stored or forwarded, so this call has no effect.
     */
    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void setReferenceBitmap(Bitmap bitmap) {
    }

    /**
     * Width and height are forwarded without validation. Zero or negative values reach native
     * code, and its boolean result alone decides whether an exception is thrown.
     */
    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void setScreenResolution(int width, int height) {
        if (!Native_setScreenResolution(this.nativeArtPencil, width, height)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void setSize(float size) {
        // Size is not clamped to getMinSettingValue or getMaxSettingValue here; any range check
        // happens in native code.
        if (!Native_setSize(this.nativeArtPencil, size)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void showAdvancedSetting(Context context, SpenPenInterface.ChangeListener listener, ViewGroup parent) {
    }

    /**
     * Accepts any key, including null, by always returning true.
     */
    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public boolean unlock(String key) {
        return true;
    }
}
