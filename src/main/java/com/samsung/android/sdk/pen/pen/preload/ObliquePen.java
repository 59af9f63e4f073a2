/*
 * Implements a pen as a thin Java front for a native drawing engine, addressed through one handle
 * made in the constructor and freed in finalize. Each public method forwards to a private Native_
 * helper, which picks the long or int overload of the JNI method by the platform word size fixed
 * at construction. Strokes are drawn only after setBitmap has stored a non-null, unrecycled canvas
 * bitmap, and onUnload clears that bitmap again. Setters and draw calls turn a false native result
 * into an unchecked exception built from SpenError's current error code.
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
 * Every native method comes in an int and a long overload so that the same handle can be passed on
 * 32-bit and 64-bit runtimes; the private Native_ helpers hide that choice from the public
 * methods.
 */
public class ObliquePen implements SpenPenInterface {
    /**
     * Native handle for this pen, always stored as a long; on 32-bit runtimes it holds a widened
     * int and is narrowed back before each native call.
     */
    public final long nativeObliquePen;
    /**
     * Canvas bitmap last given to setBitmap; draw and redrawPen do nothing while it is null, and
     * set it to null once it is found recycled.
     */
    private Bitmap mBitmap;
    // Selects the 64-bit or 32-bit native entry points for the handle.
    private boolean mIs64 = false;

    private static native ArrayList native_command(int nativePointer, int command, ArrayList data);

    private static native ArrayList native_command(long nativePointer, int command, ArrayList data);

    private static native boolean native_construct(int nativePointer);

    private static native boolean native_construct(long nativePointer);

    private static native boolean native_draw(int nativePointer, MotionEvent event, RectF rect, int type);

    private static native boolean native_draw(long nativePointer, MotionEvent event, RectF rect, int type);

    private static native boolean native_end(int nativePointer, MotionEvent event, RectF rect, int type);

    private static native boolean native_end(long nativePointer, MotionEvent event, RectF rect, int type);

    private static native void native_finalize(int nativePointer);

    private static native void native_finalize(long nativePointer);

    private static native String native_getAdvancedSetting(int nativePointer);

    private static native String native_getAdvancedSetting(long nativePointer);

    private static native int native_getColor(int nativePointer);

    private static native int native_getColor(long nativePointer);

    private static native float native_getMaxSettingValue(int nativePointer);

    private static native float native_getMaxSettingValue(long nativePointer);

    private static native float native_getMinSettingValue(int nativePointer);

    private static native float native_getMinSettingValue(long nativePointer);

    private static native boolean native_getPenAttribute(int nativePointer, int command);

    private static native boolean native_getPenAttribute(long nativePointer, int command);

    private static native boolean native_getProperty(int nativePointer, Bundle infoBundle);

    private static native boolean native_getProperty(long nativePointer, Bundle infoBundle);

    private static native float native_getSize(int nativePointer);

    private static native float native_getSize(long nativePointer);

    private static native RectF native_getStrokeRect(int nativePointer, PointF[] pointArr, float[] fArr, int[] iArr, float f, boolean z, String path);

    private static native RectF native_getStrokeRect(long nativePointer, PointF[] pointArr, float[] fArr, int[] iArr, float f, boolean z, String path);

    /**
     * Returns the handle as an int for 32-bit runtimes; native_init_64 below returns it as a long.
     */
    private static native int native_init();

    private static native long native_init_64();

    private static native boolean native_isCurveEnabled(int nativePointer);

    private static native boolean native_isCurveEnabled(long nativePointer);

    private static native boolean native_move(int nativePointer, MotionEvent event, RectF rect, int type);

    private static native boolean native_move(long nativePointer, MotionEvent event, RectF rect, int type);

    private static native void native_onLoad(int nativePointer);

    private static native void native_onLoad(long nativePointer);

    private static native void native_onUnload(int nativePointer);

    private static native void native_onUnload(long nativePointer);

    private static native boolean native_redraw(int nativePointer, MotionEvent event, RectF rect, int type);

    private static native boolean native_redraw(long nativePointer, MotionEvent event, RectF rect, int type);

    private static native boolean native_setAdvancedSetting(int nativePointer, String xmlString);

    private static native boolean native_setAdvancedSetting(long nativePointer, String xmlString);

    private static native boolean native_setBitmap(int nativePointer, Bitmap canvasBitmap);

    private static native boolean native_setBitmap(long nativePointer, Bitmap canvasBitmap);

    private static native boolean native_setColor(int nativePointer, int color);

    private static native boolean native_setColor(long nativePointer, int color);

    private static native boolean native_setCurveEnabled(int nativePointer, boolean curveEnabled);

    private static native boolean native_setCurveEnabled(long nativePointer, boolean curveEnabled);

    private static native boolean native_setProperty(int nativePointer, Bundle infoBundle);

    private static native boolean native_setProperty(long nativePointer, Bundle infoBundle);

    private static native boolean native_setReferenceBitmap(int nativePointer, Bitmap bitmap);

    private static native boolean native_setReferenceBitmap(long nativePointer, Bitmap bitmap);

    private static native boolean native_setScreenResolution(int nativePointer, int width, int height);

    private static native boolean native_setScreenResolution(long nativePointer, int width, int height);

    private static native boolean native_setSize(int nativePointer, float width);

    private static native boolean native_setSize(long nativePointer, float width);

    private static native boolean native_start(int nativePointer, MotionEvent event, RectF rect, int type);

    private static native boolean native_start(long nativePointer, MotionEvent event, RectF rect, int type);

    /**
     * mIs64 must be set before Native_init runs, because Native_init reads it to choose the init
     * call; any osType value other than 32 is treated as 64-bit.
     */
    public ObliquePen() {
        this.mIs64 = Spen.osType() != 32;
        this.nativeObliquePen = Native_init();
    }

    /**
     * Frees the native pen when the object is collected; the finally block makes super.finalize
     * run even if the native call throws.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            if (this.mIs64) {
                native_finalize(this.nativeObliquePen);
            } else {
                native_finalize((int) this.nativeObliquePen);
            }
        } finally {
            super.finalize();
        }
    }

    /**
     * On 32-bit runtimes the int handle is widened to long, and the (int) casts in the other
     * helpers narrow it back without loss; for example -2 becomes -2L and (int) -2L is -2 again.
     */
    private long Native_init() {
        if (this.mIs64) {
            return native_init_64();
        }
        return (long) native_init();
    }

    /**
     * This helper and all the Native_ helpers below follow one pattern: on 64-bit they pass the
     * long handle unchanged, otherwise they cast it to int and call the int overload with the same
     * other arguments and return its result.
     */
    private boolean Native_construct(long mNativePointer) {
        if (this.mIs64) {
            return native_construct(mNativePointer);
        }
        return native_construct((int) mNativePointer);
    }

    private void Native_onLoad(long mNativePointer) {
        if (this.mIs64) {
            native_onLoad(mNativePointer);
        } else {
            native_onLoad((int) mNativePointer);
        }
    }

    private void Native_onUnload(long mNativePointer) {
        if (this.mIs64) {
            native_onUnload(mNativePointer);
        } else {
            native_onUnload((int) mNativePointer);
        }
    }

    private boolean Native_setBitmap(long mNativePointer, Bitmap canvasBitmap) {
        if (this.mIs64) {
            return native_setBitmap(mNativePointer, canvasBitmap);
        }
        return native_setBitmap((int) mNativePointer, canvasBitmap);
    }

    private boolean Native_draw(long mNativePointer, MotionEvent event, RectF rect, int type) {
        if (this.mIs64) {
            return native_draw(mNativePointer, event, rect, type);
        }
        return native_draw((int) mNativePointer, event, rect, type);
    }

    private boolean Native_redraw(long mNativePointer, MotionEvent event, RectF rect, int type) {
        if (this.mIs64) {
            return native_redraw(mNativePointer, event, rect, type);
        }
        return native_redraw((int) mNativePointer, event, rect, type);
    }

    private boolean Native_setAdvancedSetting(long mNativePointer, String xmlString) {
        if (this.mIs64) {
            return native_setAdvancedSetting(mNativePointer, xmlString);
        }
        return native_setAdvancedSetting((int) mNativePointer, xmlString);
    }

    private String Native_getAdvancedSetting(long mNativePointer) {
        if (this.mIs64) {
            return native_getAdvancedSetting(mNativePointer);
        }
        return native_getAdvancedSetting((int) mNativePointer);
    }

    private boolean Native_setColor(long mNativePointer, int color) {
        if (this.mIs64) {
            return native_setColor(mNativePointer, color);
        }
        return native_setColor((int) mNativePointer, color);
    }

    private int Native_getColor(long mNativePointer) {
        if (this.mIs64) {
            return native_getColor(mNativePointer);
        }
        return native_getColor((int) mNativePointer);
    }

    private boolean Native_setSize(long mNativePointer, float width) {
        if (this.mIs64) {
            return native_setSize(mNativePointer, width);
        }
        return native_setSize((int) mNativePointer, width);
    }

    private float Native_getSize(long mNativePointer) {
        if (this.mIs64) {
            return native_getSize(mNativePointer);
        }
        return native_getSize((int) mNativePointer);
    }

    private float Native_getMinSettingValue(long mNativePointer) {
        if (this.mIs64) {
            return native_getMinSettingValue(mNativePointer);
        }
        return native_getMinSettingValue((int) mNativePointer);
    }

    private float Native_getMaxSettingValue(long mNativePointer) {
        if (this.mIs64) {
            return native_getMaxSettingValue(mNativePointer);
        }
        return native_getMaxSettingValue((int) mNativePointer);
    }

    private boolean Native_setProperty(long mNativePointer, Bundle infoBundle) {
        if (this.mIs64) {
            return native_setProperty(mNativePointer, infoBundle);
        }
        return native_setProperty((int) mNativePointer, infoBundle);
    }

    private boolean Native_getProperty(long mNativePointer, Bundle infoBundle) {
        if (this.mIs64) {
            return native_getProperty(mNativePointer, infoBundle);
        }
        return native_getProperty((int) mNativePointer, infoBundle);
    }

    private boolean Native_getPenAttribute(long mNativePointer, int type) {
        if (this.mIs64) {
            return native_getPenAttribute(mNativePointer, type);
        }
        return native_getPenAttribute((int) mNativePointer, type);
    }

    private boolean Native_setCurveEnabled(long mNativePointer, boolean enabled) {
        if (this.mIs64) {
            return native_setCurveEnabled(mNativePointer, enabled);
        }
        return native_setCurveEnabled((int) mNativePointer, enabled);
    }

    private boolean Native_isCurveEnabled(long mNativePointer) {
        if (this.mIs64) {
            return native_isCurveEnabled(mNativePointer);
        }
        return native_isCurveEnabled((int) mNativePointer);
    }

    private boolean Native_setScreenResolution(long mNativePointer, int width, int height) {
        if (this.mIs64) {
            return native_setScreenResolution(mNativePointer, width, height);
        }
        return native_setScreenResolution((int) mNativePointer, width, height);
    }

    /**
     * Passes the stroke samples straight through; how the arrays are matched up, and how fit and
     * xmlString affect the rectangle, is decided in native code.
     */
    private RectF Native_getStrokeRect(long mNativePointer, PointF[] penPoints, float[] pressure, int[] toolType, float strokeWidth, boolean fit, String xmlString) {
        if (this.mIs64) {
            return native_getStrokeRect(mNativePointer, penPoints, pressure, toolType, strokeWidth, fit, xmlString);
        }
        return native_getStrokeRect((int) mNativePointer, penPoints, pressure, toolType, strokeWidth, fit, xmlString);
    }

    /**
     * Draws only when a usable bitmap is set; with a null bitmap the event is dropped silently,
     * and a recycled bitmap is forgotten so that later calls also skip until setBitmap is called
     * again.
     */
    @Override
    public void draw(MotionEvent event, RectF rect) {
        if (this.mBitmap != null) {
            if (this.mBitmap.isRecycled()) {
                this.mBitmap = null;
            } else {
                // Writes pixel (0,0) back with its own value, so the content is unchanged but the
                // bitmap is touched through the Java API just before native drawing; the isMutable
                // check is needed because setPixel throws on an immutable bitmap.
                if (this.mBitmap.isMutable()) {
                    this.mBitmap.setPixel(0, 0, this.mBitmap.getPixel(0, 0));
                }
                // The tool type of pointer 0 tells native code which input device made the event;
                // a false result is raised as an unchecked exception carrying the current
                // SpenError code and this pen's string form.
                if (!Native_draw(this.nativeObliquePen, event, rect, event.getToolType(0))) {
                    SpenError.ThrowUncheckedException(SpenError.getError(), toString());
                }
            }
        }
    }

    /**
     * Uses the same bitmap checks and pixel touch as draw, but calls the native redraw entry
     * point; a null or recycled bitmap again makes the call a silent no-op.
     */
    @Override
    public void redrawPen(MotionEvent event, RectF rect) {
        if (this.mBitmap != null) {
            if (this.mBitmap.isRecycled()) {
                this.mBitmap = null;
            } else {
                if (this.mBitmap.isMutable()) {
                    this.mBitmap.setPixel(0, 0, this.mBitmap.getPixel(0, 0));
                }
                if (!Native_redraw(this.nativeObliquePen, event, rect, event.getToolType(0))) {
                    SpenError.ThrowUncheckedException(SpenError.getError(), toString());
                }
            }
        }
    }

    /**
     * Public but not part of SpenPenInterface; it asks native code to set up the pen state on the
     * handle made in the constructor, and its boolean result is not passed on.
     */
    public void construct() {
        Native_construct(this.nativeObliquePen);
    }

    @Override
    public String getAdvancedSetting() {
        return Native_getAdvancedSetting(this.nativeObliquePen);
    }

    /**
     * Returns the bitmap reference held here, which is null before setBitmap, after onUnload, or
     * after draw or redrawPen found it recycled.
     */
    @Override
    public Bitmap getBitmap() {
        return this.mBitmap;
    }

    @Override
    public int getColor() {
        return Native_getColor(this.nativeObliquePen);
    }

    @Override
    public float getMaxSettingValue() {
        return Native_getMaxSettingValue(this.nativeObliquePen);
    }

    @Override
    public float getMinSettingValue() {
        return Native_getMinSettingValue(this.nativeObliquePen);
    }

    /**
     * Exposes the raw handle, a widened int on 32-bit runtimes, so callers holding it depend on
     * this object staying reachable, since finalize frees it.
     */
    @Override
    public long getNativeHandle() {
        return this.nativeObliquePen;
    }

    @Override
    public boolean getPenAttribute(int attribute) {
        return Native_getPenAttribute(this.nativeObliquePen, attribute);
    }

    /**
     * Returns null, so this pen supplies no key hint.
     */
    @Override
    public String getPrivateKeyHint() {
        return null;
    }

    @Override
    public void getProperty(Bundle infoBundle) {
        Native_getProperty(this.nativeObliquePen, infoBundle);
    }

    @Override
    public float getSize() {
        return Native_getSize(this.nativeObliquePen);
    }

    /**
     * Computes the bounds of a stroke from its sample points, pressures and tool types without
     * drawing it, by delegating wholly to native code.
     */
    @Override
    public RectF getStrokeRect(PointF[] penPoints, float[] pressure, int[] toolType, float strokeWidth, boolean fit, String xmlString) {
        return Native_getStrokeRect(this.nativeObliquePen, penPoints, pressure, toolType, strokeWidth, fit, xmlString);
    }

    @Override
    public void hideAdvancedSetting() {
    }

    @Override
    public boolean isCurveEnabled() {
        return Native_isCurveEnabled(this.nativeObliquePen);
    }

    /**
     * The Context argument is not passed to native code; only the handle is.
     */
    @Override
    public void onLoad(Context context) {
        Native_onLoad(this.nativeObliquePen);
    }

    /**
     * Clears the bitmap first, so that any draw or redrawPen call after unloading is skipped until
     * setBitmap supplies a new canvas.
     */
    @Override
    public void onUnload() {
        this.mBitmap = null;
        Native_onUnload(this.nativeObliquePen);
    }

    /**
     * The XML string goes to native code as is; if native code rejects it, an unchecked exception
     * is thrown instead of a false result being returned.
     */
    @Override
    public void setAdvancedSetting(String xmlString) {
        if (!Native_setAdvancedSetting(this.nativeObliquePen, xmlString)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    /**
     * The bitmap is stored before native code is told about it, so even if the native call fails
     * and throws, getBitmap and draw already see the new bitmap.
     */
    @Override
    public void setBitmap(Bitmap canvasBitmap) {
        this.mBitmap = canvasBitmap;
        // A null bitmap is stored without calling native code, which turns drawing off for Java
        // callers while the native side keeps whatever bitmap it last received.
        if (this.mBitmap != null && !Native_setBitmap(this.nativeObliquePen, this.mBitmap)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    /**
     * Forwards the screen size in pixels; a false native result becomes an unchecked exception
     * with the current SpenError code.
     */
    @Override
    public void setScreenResolution(int screenWidth, int screenHeight) {
        if (!Native_setScreenResolution(this.nativeObliquePen, screenWidth, screenHeight)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    /**
     * The color int is passed through unchanged, and a rejected value raises the same unchecked
     * exception as the other setters.
     */
    @Override
    public void setColor(int color) {
        if (!Native_setColor(this.nativeObliquePen, color)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    /**
     * Sets the stroke width in native code; getMinSettingValue and getMaxSettingValue report the
     * limits that native code applies.
     */
    @Override
    public void setSize(float size) {
        if (!Native_setSize(this.nativeObliquePen, size)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    /**
     * Turns curve smoothing on or off in native code, and isCurveEnabled reads the same native
     * flag back.
     */
    @Override
    public void setCurveEnabled(boolean curveEnabled) {
        if (!Native_setCurveEnabled(this.nativeObliquePen, curveEnabled)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    /**
     * Returns true for any key, including null, so this pen never needs unlocking before use.
     */
    @Override
    public boolean unlock(String key) {
        return true;
    }

    /**
     * The bundle is handed to native code, which reads the properties it knows from it;
     * getProperty fills a bundle in the same way.
     */
    @Override
    public void setProperty(Bundle infoBundle) {
        Native_setProperty(this.nativeObliquePen, infoBundle);
    }

    @Override
    public void showAdvancedSetting(Context context, SpenPenInterface.ChangeListener changeListener, ViewGroup viewGroup) {
    }

    @Override
    public void setReferenceBitmap(Bitmap bitmap) {
    }
}
