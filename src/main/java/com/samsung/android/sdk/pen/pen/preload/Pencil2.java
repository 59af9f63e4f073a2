/*
 * Wraps a native pencil engine behind the pen plugin interface, forwarding every setting, query
 * and drawing call to native code through an opaque handle created once in the constructor. Each
 * native function comes in an int-handle and a long-handle form, and the private Native_* helpers
 * pick one from a flag fixed at construction, so public methods never deal with pointer width. The
 * only Java-side state besides the handle is the target bitmap: setBitmap stores it and hands it
 * to native code, onUnload drops it, and draw and redrawPen do nothing while it is absent. Most
 * setters turn a false native result into an unchecked exception built from SpenError.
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

public class Pencil2 implements SpenPenInterface {
    /**
     * Target bitmap for drawing; null makes draw and redrawPen return without touching native
     * code, and it is reset to null on unload or when found recycled.
     */
    private Bitmap mBitmap;
    /**
     * Opaque native handle from native_init or native_init_64, assigned once in the constructor;
     * on the 32-bit path it holds an int widened to long, so the sign is kept (an int of -5 is
     * stored as -5L).
     */
    public final long nativePencil2;
    /**
     * Selects which overload of each native function is called; set once in the constructor and
     * never changed afterwards.
     */
    private boolean mIs64 = false;

    /**
     * Every native function is declared twice, with an int handle for 32-bit and a long handle for
     * 64-bit; only the private Native_* helpers below choose between the two.
     */
    private static native ArrayList native_command(int handle, int command, ArrayList arrayList);

    private static native ArrayList native_command(long handle, int command, ArrayList arrayList);

    private static native boolean native_construct(int handle);

    private static native boolean native_construct(long handle);

    private static native boolean native_draw(int handle, MotionEvent motionEvent, RectF rectF, int toolType);

    private static native boolean native_draw(long handle, MotionEvent motionEvent, RectF rectF, int toolType);

    private static native boolean native_end(int handle, MotionEvent motionEvent, RectF rectF, int toolType);

    private static native boolean native_end(long handle, MotionEvent motionEvent, RectF rectF, int toolType);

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

    private static native boolean native_getPenAttribute(int handle, int type);

    private static native boolean native_getPenAttribute(long handle, int type);

    private static native boolean native_getProperty(int handle, Bundle bundle);

    private static native boolean native_getProperty(long handle, Bundle bundle);

    private static native float native_getSize(int handle);

    private static native float native_getSize(long handle);

    private static native RectF native_getStrokeRect(int handle, PointF[] points, float[] pressures, int[] toolTypes, float f, boolean z, String str);

    private static native RectF native_getStrokeRect(long handle, PointF[] points, float[] pressures, int[] toolTypes, float f, boolean z, String str);

    private static native int native_init();

    private static native long native_init_64();

    private static native boolean native_isCurveEnabled(int handle);

    private static native boolean native_isCurveEnabled(long handle);

    private static native boolean native_move(int handle, MotionEvent motionEvent, RectF rectF, int toolType);

    private static native boolean native_move(long handle, MotionEvent motionEvent, RectF rectF, int toolType);

    private static native void native_onLoad(int handle);

    private static native void native_onLoad(long handle);

    private static native void native_onUnload(int handle);

    private static native void native_onUnload(long handle);

    private static native boolean native_redraw(int handle, MotionEvent motionEvent, RectF rectF, int toolType);

    private static native boolean native_redraw(long handle, MotionEvent motionEvent, RectF rectF, int toolType);

    private static native boolean native_setAdvancedSetting(int handle, String str);

    private static native boolean native_setAdvancedSetting(long handle, String str);

    private static native boolean native_setBitmap(int handle, Bitmap bitmap);

    private static native boolean native_setBitmap(long handle, Bitmap bitmap);

    private static native boolean native_setColor(int handle, int color);

    private static native boolean native_setColor(long handle, int color);

    private static native boolean native_setCurveEnabled(int handle, boolean z);

    private static native boolean native_setCurveEnabled(long handle, boolean z);

    private static native boolean native_setProperty(int handle, Bundle bundle);

    private static native boolean native_setProperty(long handle, Bundle bundle);

    private static native boolean native_setReferenceBitmap(int handle, Bitmap bitmap);

    private static native boolean native_setReferenceBitmap(long handle, Bitmap bitmap);

    private static native boolean native_setScreenResolution(int handle, int width, int height);

    private static native boolean native_setScreenResolution(long handle, int width, int height);

    private static native boolean native_setSize(int handle, float size);

    private static native boolean native_setSize(long handle, float size);

    private static native boolean native_start(int handle, MotionEvent motionEvent, RectF rectF, int toolType);

    private static native boolean native_start(long handle, MotionEvent motionEvent, RectF rectF, int toolType);

    public Pencil2() {
        // Any osType other than 32 selects the long-handle overloads; the flag must be set before
        // Native_init reads it on the next line, or a 64-bit process would take the int path.
        this.mIs64 = Spen.osType() != 32;
        this.nativePencil2 = Native_init();
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            if (this.mIs64) {
                native_finalize(this.nativePencil2);
            } else {
                native_finalize((int) this.nativePencil2);
            }
        } finally {
            super.finalize();
        }
    }

    private long Native_init() {
        // The int from native_init is widened to long here, which is what lets the (int) casts in
        // the helpers below recover it exactly.
        return this.mIs64 ? native_init_64() : native_init();
    }

    private boolean Native_construct(long handle) {
        // The narrowing cast is lossless on this path because the handle came from native_init as
        // an int; for example 0x12345678 widens to 0x12345678L and casts back unchanged.
        return this.mIs64 ? native_construct(handle) : native_construct((int) handle);
    }

    private boolean Native_draw(long handle, MotionEvent motionEvent, RectF rectf, int toolType) {
        return this.mIs64 ? native_draw(handle, motionEvent, rectf, toolType) : native_draw((int) handle, motionEvent, rectf, toolType);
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

    private boolean Native_getPenAttribute(long handle, int i) {
        return this.mIs64 ? native_getPenAttribute(handle, i) : native_getPenAttribute((int) handle, i);
    }

    private boolean Native_getProperty(long handle, Bundle bundle) {
        return this.mIs64 ? native_getProperty(handle, bundle) : native_getProperty((int) handle, bundle);
    }

    private float Native_getSize(long handle) {
        return this.mIs64 ? native_getSize(handle) : native_getSize((int) handle);
    }

    /**
     * Arrays are passed through as given; nothing here checks that points, pressures and tool
     * types have matching lengths.
     */
    private RectF Native_getStrokeRect(long handle, PointF[] points, float[] touchPressureArr, int[] touchToolTypeArr, float maxPressure, boolean usePressure, String backgroundPath) {
        return this.mIs64 ? native_getStrokeRect(handle, points, touchPressureArr, touchToolTypeArr, maxPressure, usePressure, backgroundPath) : native_getStrokeRect((int) handle, points, touchPressureArr, touchToolTypeArr, maxPressure, usePressure, backgroundPath);
    }

    private boolean Native_isCurveEnabled(long handle) {
        return this.mIs64 ? native_isCurveEnabled(handle) : native_isCurveEnabled((int) handle);
    }

    /**
     * Written as if/else instead of a ternary because the native call returns void.
     */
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

    private boolean Native_redraw(long handle, MotionEvent event, RectF rect, int toolType) {
        return this.mIs64 ? native_redraw(handle, event, rect, toolType) : native_redraw((int) handle, event, rect, toolType);
    }

    private boolean Native_setAdvancedSetting(long handle, String s) {
        return this.mIs64 ? native_setAdvancedSetting(handle, s) : native_setAdvancedSetting((int) handle, s);
    }

    private boolean Native_setBitmap(long handle, Bitmap bt) {
        return this.mIs64 ? native_setBitmap(handle, bt) : native_setBitmap((int) handle, bt);
    }

    private boolean Native_setColor(long handle, int c) {
        return this.mIs64 ? native_setColor(handle, c) : native_setColor((int) handle, c);
    }

    private boolean Native_setCurveEnabled(long handle, boolean en) {
        return this.mIs64 ? native_setCurveEnabled(handle, en) : native_setCurveEnabled((int) handle, en);
    }

    private boolean Native_setProperty(long handle, Bundle bundle) {
        return this.mIs64 ? native_setProperty(handle, bundle) : native_setProperty((int) handle, bundle);
    }

    private boolean Native_setScreenResolution(long handle, int widthPixel, int heightPixel) {
        return this.mIs64 ? native_setScreenResolution(handle, widthPixel, heightPixel) : native_setScreenResolution((int) handle, widthPixel, heightPixel);
    }

    private boolean Native_setSize(long handle, float s) {
        return this.mIs64 ? native_setSize(handle, s) : native_setSize((int) handle, s);
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void onLoad(Context context) {
        // The context argument is not used; only the native side is notified.
        Native_onLoad(this.nativePencil2);
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void onUnload() {
        // Clearing the reference first makes draw and redrawPen no-ops until setBitmap supplies a
        // new bitmap.
        this.mBitmap = null;
        Native_onUnload(this.nativePencil2);
    }

    public void construct() {
        // The native result is discarded, so a failed construct raises no error here.
        Native_construct(this.nativePencil2);
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void setBitmap(Bitmap bitmap) {
        // Stored even when null; a null bitmap only clears the reference and skips the native
        // call, so it never throws.
        this.mBitmap = bitmap;
        if (this.mBitmap != null && !Native_setBitmap(this.nativePencil2, this.mBitmap)) {
            // The field is already updated when this throws, so getBitmap returns the bitmap the
            // native side rejected.
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void setColor(int color) {
        // A false native result becomes an unchecked exception carrying the error that
        // SpenError.getError() reports.
        if (!Native_setColor(this.nativePencil2, color)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void setSize(float size) {
        if (!Native_setSize(this.nativePencil2, size)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void setCurveEnabled(boolean enable) {
        if (!Native_setCurveEnabled(this.nativePencil2, enable)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void setProperty(Bundle bundle) {
        // The native result is discarded, so unlike setColor or setSize a failure here is silent.
        Native_setProperty(this.nativePencil2, bundle);
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void setScreenResolution(int widthPixel, int heightPixel) {
        if (!Native_setScreenResolution(this.nativePencil2, widthPixel, heightPixel)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void draw(MotionEvent motionEvent, RectF canvasRect) {
        // With no bitmap set the event is dropped silently and no exception is raised.
        if (this.mBitmap != null) {
            if (this.mBitmap.isRecycled()) {
                // A recycled bitmap is forgotten so later calls return early at the null check;
                // drawing resumes only after setBitmap is called again.
                this.mBitmap = null;
                return;
            } else {
                // Writes pixel (0,0) of a mutable bitmap back with its own value before the
                // native call.
                if (this.mBitmap.isMutable()) {
                    this.mBitmap.setPixel(0, 0, this.mBitmap.getPixel(0, 0));
                }
                // Only pointer index 0 supplies the tool type; other pointers in the event do not
                // affect which tool type is passed.
                if (!Native_draw(this.nativePencil2, motionEvent, canvasRect, motionEvent.getToolType(0))) {
                    SpenError.ThrowUncheckedException(SpenError.getError(), toString());
                }
            }
        }
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void redrawPen(MotionEvent motionEvent, RectF canvasRect) {
        if (this.mBitmap != null) {
            if (this.mBitmap.isRecycled()) {
                this.mBitmap = null;
                return;
            } else {
                // Same guard and pixel write as draw, but the event goes to native_redraw.
                if (this.mBitmap.isMutable()) {
                    this.mBitmap.setPixel(0, 0, this.mBitmap.getPixel(0, 0));
                }
                if (!Native_redraw(this.nativePencil2, motionEvent, canvasRect, motionEvent.getToolType(0))) {
                    SpenError.ThrowUncheckedException(SpenError.getError(), toString());
                }
            }
        }
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public String getAdvancedSetting() {
        return Native_getAdvancedSetting(this.nativePencil2);
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public Bitmap getBitmap() {
        // Returns the Java-side reference, which is null after onUnload or after draw found the
        // bitmap recycled.
        return this.mBitmap;
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public int getColor() {
        return Native_getColor(this.nativePencil2);
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public float getMaxSettingValue() {
        return Native_getMaxSettingValue(this.nativePencil2);
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public float getMinSettingValue() {
        return Native_getMinSettingValue(this.nativePencil2);
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public long getNativeHandle() {
        // Exposes the raw handle; on the 32-bit path the value always fits in an int.
        return this.nativePencil2;
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public boolean getPenAttribute(int type) {
        return Native_getPenAttribute(this.nativePencil2, type);
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public String getPrivateKeyHint() {
        // No hint is offered; together with unlock returning true, no key is ever needed to use
        // this pen.
        return null;
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void getProperty(Bundle bundle) {
        // The caller's bundle is handed to native code and the boolean result is discarded, so
        // failure gives no signal.
        Native_getProperty(this.nativePencil2, bundle);
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public float getSize() {
        return Native_getSize(this.nativePencil2);
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public RectF getStrokeRect(PointF[] points, float[] touchPressureArr, int[] touchToolTypeArr, float maxPressure, boolean usePressure, String backgroundPath) {
        // No failure check is made; whatever rectangle native code returns, including null,
        // reaches the caller.
        return Native_getStrokeRect(this.nativePencil2, points, touchPressureArr, touchToolTypeArr, maxPressure, usePressure, backgroundPath);
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void hideAdvancedSetting() {
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public boolean isCurveEnabled() {
        return Native_isCurveEnabled(this.nativePencil2);
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void setAdvancedSetting(String setting) {
        // A rejected setting string throws the same way as the other checked setters.
        if (!Native_setAdvancedSetting(this.nativePencil2, setting)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void setReferenceBitmap(Bitmap bitmap) {
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public void showAdvancedSetting(Context context, SpenPenInterface.ChangeListener changeListener, ViewGroup viewGroup) {
    }

    @Override // com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface
    public boolean unlock(String privateKey) {
        // Every key is accepted, including null, without calling native code.
        return true;
    }
}
