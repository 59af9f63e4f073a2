/*
 * Adapts a native brush engine to the SpenPenInterface pen contract by forwarding each call to a
 * native object identified by a handle. The constructor decides once whether the platform is
 * 64-bit and gets the handle from the matching init routine. Every private Native_ wrapper then
 * reads that flag to choose the long overload, or the int overload with the handle narrowed. Java
 * keeps only the target bitmap and the handle, while size, color, curve, properties and advanced
 * settings live in the native object. Setters whose native call returns false raise an unchecked
 * error through SpenError, and the handle is released in finalize.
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
 * Each native routine comes in an int-handle and a long-handle overload so one class can serve
 * both 32-bit and 64-bit native libraries; public methods reach them only through the Native_
 * wrappers below.
 */
public class ChineseBrush  implements SpenPenInterface {
    /**
     * Set once in the constructor and read by every wrapper to pick an overload; it must not
     * change after the handle is created, or later calls would use a handle width that does not
     * match init.
     */
    private boolean mIs64 = false;
    /**
     * Target bitmap handed to the native side; draw and redrawPen do nothing while it is null, and
     * they reset it to null when they find it recycled.
     */
    private Bitmap mBitmap = null;
    /**
     * Handle returned by native init, stored as long on both platforms; on 32-bit it is narrowed
     * back to int at each call, so only its low 32 bits reach native code.
     */
    public final long nativeChineseBrush;

    private static native ArrayList native_command(int token, int command, ArrayList args);

    private static native ArrayList native_command(long token, int command, ArrayList args);

    private static native boolean native_construct(int token);

    private static native boolean native_construct(long token);

    private static native boolean native_draw(int token, MotionEvent motionEvent, RectF rectF, int toolType);

    private static native boolean native_draw(long token, MotionEvent motionEvent, RectF rectF, int toolType);

    private static native boolean native_end(int token, MotionEvent motionEvent, RectF rectF, int toolType);

    private static native boolean native_end(long token, MotionEvent motionEvent, RectF rectF, int toolType);

    private static native void native_finalize(int token);

    private static native void native_finalize(long token);

    private static native String native_getAdvancedSetting(int token);

    private static native String native_getAdvancedSetting(long token);

    private static native int native_getColor(int token);

    private static native int native_getColor(long token);

    private static native float native_getMaxSettingValue(int token);

    private static native float native_getMaxSettingValue(long token);

    private static native float native_getMinSettingValue(int token);

    private static native float native_getMinSettingValue(long token);

    private static native boolean native_getPenAttribute(int token, int attr);

    private static native boolean native_getPenAttribute(long token, int attr);

    private static native boolean native_getProperty(int token, Bundle bundle);

    private static native boolean native_getProperty(long token, Bundle bundle);

    private static native float native_getSize(int token);

    private static native float native_getSize(long token);

    private static native RectF native_getStrokeRect(int token, PointF[] pointFArr, float[] fArr, int[] iArr, float f, boolean z, String str);

    private static native RectF native_getStrokeRect(long token, PointF[] pointFArr, float[] fArr, int[] iArr, float f, boolean z, String str);

    /**
     * 32-bit init returns an int handle, while native_init_64 below returns a long; Native_init
     * chooses between them.
     */
    private static native int native_init();

    private static native long native_init_64();

    private static native boolean native_isCurveEnabled(int token);

    private static native boolean native_isCurveEnabled(long token);

    private static native boolean native_move(int token, MotionEvent motionEvent, RectF rectF, int toolType);

    private static native boolean native_move(long token, MotionEvent motionEvent, RectF rectF, int toolType);

    private static native void native_onLoad(int token);

    private static native void native_onLoad(long token);

    private static native void native_onUnload(int token);

    private static native void native_onUnload(long token);

    private static native boolean native_redraw(int token, MotionEvent motionEvent, RectF rectF, int toolType);

    private static native boolean native_redraw(long token, MotionEvent motionEvent, RectF rectF, int toolType);

    private static native boolean native_setAdvancedSetting(int token, String str);

    private static native boolean native_setAdvancedSetting(long token, String str);

    private static native boolean native_setBitmap(int token, Bitmap bitmap);

    private static native boolean native_setBitmap(long token, Bitmap bitmap);

    private static native boolean native_setColor(int token, int color);

    private static native boolean native_setColor(long token, int color);

    private static native boolean native_setCurveEnabled(int token, boolean z);

    private static native boolean native_setCurveEnabled(long token, boolean z);

    private static native boolean native_setProperty(int token, Bundle bundle);

    private static native boolean native_setProperty(long token, Bundle bundle);

    private static native boolean native_setReferenceBitmap(int token, Bitmap bitmap);

    private static native boolean native_setReferenceBitmap(long token, Bitmap bitmap);

    private static native boolean native_setScreenResolution(int token, int width, int height);

    private static native boolean native_setScreenResolution(long token, int width, int height);

    private static native boolean native_setSize(int token, float f);

    private static native boolean native_setSize(long token, float f);

    private static native boolean native_start(int token, MotionEvent motionEvent, RectF rectF, int toolType);

    private static native boolean native_start(long token, MotionEvent motionEvent, RectF rectF, int toolType);

    public ChineseBrush() {
        // Must run before Native_init on the next line, because that wrapper reads mIs64; any
        // osType value other than 32, including an unexpected one, selects the 64-bit path.
        this.mIs64 = Spen.osType()!=32;
        this.nativeChineseBrush = Native_init();
    }

    /**
     * Every Native_ wrapper follows this shape: on 64-bit it passes the long handle as is,
     * otherwise it casts it to int, which keeps the low 32 bits; all other arguments pass through
     * unchanged.
     */
    private boolean  Native_construct(long token) {
      return mIs64?native_construct(token):native_construct((int)token);
    }

    private boolean  Native_draw(long token, MotionEvent event, RectF rect, int toolType) {
      return mIs64?native_draw(token,event,rect,toolType):native_draw((int)token,event,rect,toolType);
    }

    private String  Native_getAdvancedSetting(long token) {
      return mIs64?native_getAdvancedSetting(token):native_getAdvancedSetting((int)token);
    }

    private int  Native_getColor(long token) {
      return mIs64?native_getColor(token):native_getColor((int)token);
    }

    private float  Native_getMaxSettingValue(long token) {
      return mIs64?native_getMaxSettingValue(token):native_getMaxSettingValue((int)token);
    }

    private float  Native_getMinSettingValue(long token) {
      return mIs64?native_getMinSettingValue(token):native_getMinSettingValue((int)token);
    }

    private boolean  Native_getPenAttribute(long token,int attr) {
      return mIs64?native_getPenAttribute(token,attr):native_getPenAttribute((int)token,attr);
    }

    private boolean  Native_getProperty(long token,Bundle bundle) {
      return mIs64?native_getProperty(token,bundle):native_getProperty((int)token,bundle);
    }

    private float  Native_getSize(long token) {
      return mIs64?native_getSize(token):native_getSize((int)token);
    }

    /**
     * Passes the point, pressure and type arrays and the size, flag and settings string to native
     * code as given, and returns whatever rectangle native code builds.
     */
    private RectF  Native_getStrokeRect(long token,PointF [] pts,float[] pressures,int[] types,float pen_size,boolean fill,String s) {
      return mIs64?native_getStrokeRect(token,pts,pressures,types,pen_size,fill,s):native_getStrokeRect((int)token,pts,pressures,types,pen_size,fill,s);
    }

    /**
     * Has no handle yet, so instead of narrowing one it selects which init routine to call,
     * widening the 32-bit result to long.
     */
    private long  Native_init() {
      return mIs64?native_init_64():native_init();
    }

    private boolean  Native_isCurveEnabled(long token) {
      return mIs64?native_isCurveEnabled(token):native_isCurveEnabled((int)token);
    }

    /**
     * Written as if/else rather than a conditional expression because the native routine returns
     * void.
     */
    private void  Native_onLoad(long token) {
      if (mIs64)
        native_onLoad(token);
      else
        native_onLoad((int)token);
    }

    private void  Native_onUnload(long token) {
      if (mIs64)
        native_onUnload(token);
      else
        native_onUnload((int)token);
    }

    private boolean  Native_redraw(long token,MotionEvent event, RectF rect, int toolType) {
      return mIs64?native_redraw(token,event,rect,toolType):native_redraw((int)token,event,rect,toolType);
    }
    private boolean  Native_setAdvancedSetting(long token,String s) {
      return mIs64?native_setAdvancedSetting(token,s):native_setAdvancedSetting((int)token,s);
    }
    private boolean  Native_setBitmap(long token,Bitmap bitmap) {
      return mIs64?native_setBitmap(token,bitmap):native_setBitmap((int)token,bitmap);
    }
    private boolean  Native_setColor(long token,int color) {
      return mIs64?native_setColor(token,color):native_setColor((int)token,color);
    }
    private boolean  Native_setCurveEnabled(long token,boolean enable) {
      return mIs64?native_setCurveEnabled(token,enable):native_setCurveEnabled((int)token,enable);
    }
    private boolean  Native_setProperty(long token,Bundle bundle) {
      return mIs64?native_setProperty(token,bundle):native_setProperty((int)token,bundle);
    }
    private boolean  Native_setScreenResolution(long token,int w, int h) {
      return mIs64?native_setScreenResolution(token,w,h):native_setScreenResolution((int)token,w,h);
    }
    private boolean  Native_setSize(long token,float size) {
      return mIs64?native_setSize(token,size):native_setSize((int)token,size);
    }

    /**
     * The boolean from native construct is dropped, so a failure here raises no error.
     */
    public void construct() {
        Native_construct(this.nativeChineseBrush);
    }

    @Override
    protected void finalize() throws Throwable {
        // Frees the native object with the same handle width used to create it; the finally block
        // makes sure the superclass finalizer runs even if the native call throws.
        try {
            if (mIs64)
                native_finalize(this.nativeChineseBrush);
            else
                native_finalize((int)this.nativeChineseBrush);
        } finally {
            super.finalize();
        }
    }

    public long getNativeHandle() {
        return this.nativeChineseBrush;
    }

    /**
     * Returns null on every call; no key hint is provided.
     */
    public String getPrivateKeyHint() {
        return null;
    }

    /**
     * The context argument is not forwarded; only the handle reaches native onLoad.
     */
    public void onLoad(Context context) {
        Native_onLoad(this.nativeChineseBrush);
    }

    public void onUnload() {
        // Dropping the bitmap first means draw and redrawPen do nothing after unload until
        // setBitmap is called again.
        this.mBitmap = null;
        Native_onUnload(this.nativeChineseBrush);
    }

    /**
     * Returns true for any key, including null, with no check.
     */
    public boolean unlock(String key) {
        return true;
    }

    /**
     * The reference is stored even when null; a null bitmap skips the native call, so clearing the
     * bitmap cannot fail.
     */
    public void setBitmap(Bitmap bitmap) {
        this.mBitmap = bitmap;
        // On native failure the error code is fetched from SpenError and thrown unchecked with
        // this object's string form, after mBitmap has already been replaced.
        if (this.mBitmap != null && !Native_setBitmap(this.nativeChineseBrush, this.mBitmap)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    /**
     * Returns the stored reference itself, which may be null or, until the next draw, a recycled
     * bitmap.
     */
    public Bitmap getBitmap() {
        return this.mBitmap;
    }

    public void setReferenceBitmap(Bitmap bitmap) {
    }

    /**
     * Native code fills outProperty directly; its boolean result is ignored, so a failed read
     * leaves the bundle as it was.
     */
    public void getProperty(Bundle outProperty) {
        Native_getProperty(this.nativeChineseBrush, outProperty);
    }

    /**
     * Unlike the other setters, a false result from native setProperty raises no error.
     */
    public void setProperty(Bundle property) {
        Native_setProperty(this.nativeChineseBrush, property);
    }

    public float getSize() {
        return Native_getSize(this.nativeChineseBrush);
    }

    /**
     * Any size the native side rejects raises an unchecked SpenError, so callers learn of an
     * invalid value by exception rather than by return value.
     */
    public void setSize(float size) {
        if (!Native_setSize(this.nativeChineseBrush, size)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    public int getColor() {
        return Native_getColor(this.nativeChineseBrush);
    }

    public void setColor(int color) {
        if (!Native_setColor(this.nativeChineseBrush, color)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    /**
     * Forwards width and height in pixels unchanged; range checks, if any, happen natively and
     * surface as a thrown SpenError.
     */
    public void setScreenResolution(int width, int height) {
        if (!Native_setScreenResolution(this.nativeChineseBrush, width, height)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    /**
     * The attribute code is passed through as given, and native code decides which codes it
     * recognizes.
     */
    public boolean getPenAttribute(int type) {
        return Native_getPenAttribute(this.nativeChineseBrush, type);
    }

    /**
     * Together with getMaxSettingValue, reports the range held by the native object; neither is
     * checked here against getSize.
     */
    public float getMinSettingValue() {
        return Native_getMinSettingValue(this.nativeChineseBrush);
    }

    public float getMaxSettingValue() {
        return Native_getMaxSettingValue(this.nativeChineseBrush);
    }

    public String getAdvancedSetting() {
        return Native_getAdvancedSetting(this.nativeChineseBrush);
    }

    /**
     * A null or malformed settings string is handed to native code, and only a false result from
     * it triggers the thrown error.
     */
    public void setAdvancedSetting(String settings) {
        if (!Native_setAdvancedSetting(this.nativeChineseBrush, settings)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    public void showAdvancedSetting(Context context, ChangeListener changeListener, ViewGroup isContainerView) {
    }

    public void hideAdvancedSetting() {
    }

    /**
     * Takes the tool type from pointer index 0 only, so for a multi-touch event the other
     * pointers' tool types are not consulted.
     */
    public void draw(MotionEvent event, RectF dirtyRect) {
        if (this.mBitmap != null) {
            // A recycled bitmap is dropped and this event is skipped without error; later draws
            // stay no-ops until setBitmap supplies a new bitmap.
            if (this.mBitmap.isRecycled()) {
                this.mBitmap = null;
            } else {
                // Rewrites pixel (0, 0) unchanged on every draw of a mutable bitmap, so the
                // bitmap passed to setBitmap must be at least 1x1.
                if (this.mBitmap.isMutable()) {
                    this.mBitmap.setPixel(0, 0, this.mBitmap.getPixel(0, 0));
                }
                // Native drawing reports failure as false, which becomes an unchecked SpenError;
                // the dirty rectangle is passed to native code unchanged.
                if (!Native_draw(this.nativeChineseBrush, event, dirtyRect, event.getToolType(0))) {
                    SpenError.ThrowUncheckedException(SpenError.getError(), toString());
                }
            }
        }
    }

    /**
     * Same guards and flow as draw, but calls native redraw; a null or recycled bitmap makes it a
     * silent no-op.
     */
    public void redrawPen(MotionEvent event, RectF dirtyRect) {
        if (this.mBitmap != null) {
            if (this.mBitmap.isRecycled()) {
                this.mBitmap = null;
            } else {
                // Same pixel rewrite as in draw, so here too the bitmap must be at least 1x1.
                if (this.mBitmap.isMutable()) {
                    this.mBitmap.setPixel(0, 0, this.mBitmap.getPixel(0, 0));
                }
                if (!Native_redraw(this.nativeChineseBrush, event, dirtyRect, event.getToolType(0))) {
                    SpenError.ThrowUncheckedException(SpenError.getError(), toString());
                }
            }
        }
    }

    public boolean isCurveEnabled() {
        return Native_isCurveEnabled(this.nativeChineseBrush);
    }

    /**
     * The flag is applied natively; a false result raises an unchecked SpenError, and
     * isCurveEnabled reads it back from native code.
     */
    public void setCurveEnabled(boolean curve) {
        if (!Native_setCurveEnabled(this.nativeChineseBrush, curve)) {
            SpenError.ThrowUncheckedException(SpenError.getError(), toString());
        }
    }

    /**
     * Needs no bitmap and does not check one; the bounds come straight from native code using the
     * current native brush state.
     */
    public RectF getStrokeRect(PointF[] pf, float[] pt, int[] setLength, float setStrokeMinWidth, boolean isExactBounds, String advancedSetting) {
        return Native_getStrokeRect(this.nativeChineseBrush, pf, pt, setLength, setStrokeMinWidth, isExactBounds, advancedSetting);
    }

}
