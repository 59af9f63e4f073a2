/*
 * Wraps a native pen engine behind an opaque handle that the constructor creates and finalize
 * releases. Each public method passes that handle to a private Native_ helper, which calls the
 * long or int overload of a static native method depending on the mIs64 flag set at construction.
 * Most setters, draw and redraw turn a false native result into an unchecked exception built from
 * SpenError. The Java side also keeps the target bitmap from setBitmap: draw and redraw do nothing
 * until a non-null, unrecycled bitmap is present, and onUnload clears it.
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

public class MontblancFountainPen implements SpenPenInterface {
    /**
     * Picks the handle width for every native call. It is written once in the constructor and must
     * be set before Native_init runs, because Native_init reads it.
     */
    private boolean mIs64 = false;
    /**
     * Handle returned by Native_init. On the 32-bit path the int result is widened to long, and
     * each later (int) cast keeps the low 32 bits, so the value round-trips: an int -5 becomes
     * long -5 and casts back to -5.
     */
    public final long nativeMontblancFountainPen;
    /**
     * Target bitmap last given to setBitmap. Null means there is no target, and draw and redraw
     * return early.
     */
    private Bitmap mBitmap;

    public MontblancFountainPen() {
        // Any osType value other than 32 selects the 64-bit overloads. This line must stay above
        // the next one, since Native_init branches on mIs64.
        mIs64 = (Spen.osType() != 32) ? true : false;
        nativeMontblancFountainPen = Native_init();
    }

    /**
     * Releases the native object when the garbage collector finalizes this wrapper, using the same
     * overload choice as every other call. super.finalize sits in finally so it still runs if the
     * native release throws.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            if (mIs64) {
                native_finalize(nativeMontblancFountainPen);
            } else {
                native_finalize((int) nativeMontblancFountainPen);
            }
        } finally {
            super.finalize();
        }
    }

    /**
     * Unlike the setters, this ignores the boolean result of the native construct, so a failure
     * here raises no exception.
     */
    public void construct() {
        Native_construct(nativeMontblancFountainPen);
    }

    @Override
    public String getPrivateKeyHint() {

        return null;
    }

    @Override
    public boolean unlock(String key) {

        return true;
    }

    /**
     * Renders the motion event onto the current bitmap in native code and passes along dirtyRect
     * for the native side to use.
     */
    @Override
    public void draw(MotionEvent event, RectF dirtyRect) {
        // With no target bitmap, the event is dropped without an error and native code is never
        // called.
        if (mBitmap == null) {
            return;
        }

        // A recycled bitmap is forgotten, so later draw and redraw calls stop at the null check
        // until setBitmap supplies a new one. The native side is not told here.
        if (mBitmap.isRecycled()) {
            mBitmap = null;
            return;
        }

        // Writes pixel (0,0) of the target bitmap back unchanged, if mutable, before every draw.
        if (mBitmap.isMutable()) {
            mBitmap.setPixel(0, 0, mBitmap.getPixel(0, 0));
        }

        // Only the tool type of pointer index 0 is forwarded. A false result becomes an unchecked
        // exception carrying the last SpenError code and this object's toString.
        if (Native_draw(nativeMontblancFountainPen, event, dirtyRect, event.getToolType(0)) == false) {
            SpenError.ThrowUncheckedException(SpenError.getError(), this.toString());
        }
    }

    /**
     * Computes stroke bounds from the raw point, pressure and time arrays in native code. It does
     * not check the bitmap, so it works before setBitmap has been called.
     */
    @Override
    public RectF getStrokeRect(PointF[] pointArray, float[] pressureArray,
            int[] timeArray, float size, boolean doFinalise, String advancedSetting) {

        return Native_getStrokeRect(nativeMontblancFountainPen, pointArray, pressureArray, timeArray, size, doFinalise, advancedSetting);
    }

    @Override
    public void onLoad(Context context) {
        Native_onLoad(nativeMontblancFountainPen);
    }

    /**
     * Clears the Java bitmap reference before the native unload, so draw and redraw become no-ops
     * until setBitmap is called again.
     */
    @Override
    public void onUnload() {
        mBitmap = null;
        Native_onUnload(nativeMontblancFountainPen);
    }

    @Override
    public void getProperty(Bundle properties) {
        Native_getProperty(nativeMontblancFountainPen, properties);
    }

    @Override
    public void setProperty(Bundle properties) {
        Native_setProperty(nativeMontblancFountainPen, properties);
    }

    /**
     * Applies the same bitmap guards as draw, then calls the native redraw entry point instead of
     * draw.
     */
    @Override
    public void redrawPen(MotionEvent event, RectF dirtyRect) {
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
        // Takes the tool type from pointer 0 and turns a false result into an unchecked exception,
        // as draw does.
        if (Native_redraw(nativeMontblancFountainPen, event, dirtyRect, event.getToolType(0)) == false) {
            SpenError.ThrowUncheckedException(SpenError.getError(), this.toString());
        }
    }

    /**
     * Always returns a long. On the 32-bit path this is the widened int handle.
     */
    @Override
    public long getNativeHandle() {

        return nativeMontblancFountainPen;
    }

    /**
     * The native boolean is returned as is. A false result here is a valid answer, not an error,
     * so nothing is thrown.
     */
    @Override
    public boolean getPenAttribute(int attribute) {
        return Native_getPenAttribute(nativeMontblancFountainPen, attribute);
    }

    @Override
    public void setSize(float size) {
        // A false result from native code means the size was rejected, and it is raised as an
        // unchecked exception.
        if (Native_setSize(nativeMontblancFountainPen, size) == false) {
            SpenError.ThrowUncheckedException(SpenError.getError(), this.toString());
        }
    }

    @Override
    public float getSize() {
        return Native_getSize(nativeMontblancFountainPen);
    }

    @Override
    public float getMinSettingValue() {
        return Native_getMinSettingValue(nativeMontblancFountainPen);
    }

    @Override
    public float getMaxSettingValue() {
        return Native_getMaxSettingValue(nativeMontblancFountainPen);
    }

    @Override
    public void setAdvancedSetting(String publicValue) {
        // A false result, meaning the native side rejected the setting string, is raised as an
        // unchecked exception.
        if (Native_setAdvancedSetting(nativeMontblancFountainPen, publicValue) == false) {
            SpenError.ThrowUncheckedException(SpenError.getError(), this.toString());
        }
    }

    @Override
    public String getAdvancedSetting() {
        return Native_getAdvancedSetting(nativeMontblancFountainPen);
    }

    @Override
    public void showAdvancedSetting(Context c, SpenPenInterface.ChangeListener l, ViewGroup v) {

    }

    @Override
    public void hideAdvancedSetting() {

    }

    /**
     * Stores the bitmap before the null check, so passing null clears the target without calling
     * native code. If native code rejects a non-null bitmap, the exception is thrown after mBitmap
     * already holds it.
     */
    @Override
    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        if (mBitmap == null) {
            return;
        }

        if (Native_setBitmap(nativeMontblancFountainPen, mBitmap) == false) {
            SpenError.ThrowUncheckedException(SpenError.getError(), this.toString());
        }
    }

    @Override
    public void setReferenceBitmap(Bitmap bitmap) {
    }

    @Override
    public void setColor(int color) {
        // The color int is forwarded unchanged. A false result from native code is raised as an
        // unchecked exception.
        if (Native_setColor(nativeMontblancFountainPen, color) == false) {
            SpenError.ThrowUncheckedException(SpenError.getError(), this.toString());
        }
    }

    @Override
    public int getColor() {

        return Native_getColor(nativeMontblancFountainPen);
    }

    @Override
    public void setCurveEnabled(boolean enabled) {
        // Throws an unchecked exception if native code reports failure.
        if (Native_setCurveEnabled(nativeMontblancFountainPen, enabled) == false) {
            SpenError.ThrowUncheckedException(SpenError.getError(), this.toString());
        }
    }

    @Override
    public boolean isCurveEnabled() {

        return Native_isCurveEnabled(nativeMontblancFountainPen);
    }

    /**
     * Returns the stored reference. It may be null after onUnload, after setBitmap(null), or after
     * draw or redraw found the bitmap recycled.
     */
    @Override
    public Bitmap getBitmap() {
        return mBitmap;
    }

    @Override
    public void setScreenResolution(int dpi, int rotation) {
        // Forwards dpi and rotation unchanged and throws an unchecked exception on a false native
        // result.
        if (Native_setScreenResolution(nativeMontblancFountainPen, dpi, rotation) == false) {
            SpenError.ThrowUncheckedException(SpenError.getError(), this.toString());
        }
    }

    /**
     * Every Native_ helper below follows one pattern: it takes the long handle and casts it to int
     * only on the 32-bit path. Changing mIs64 after construction would send the handle to the
     * wrong overload.
     */
    private boolean Native_construct(long source) {
        return (mIs64) ? native_construct(source) : native_construct((int) source);
    }

    private boolean Native_draw(long source, MotionEvent event, RectF dirtyRect, int toolType) {
        return (mIs64) ? native_draw(source, event, dirtyRect, toolType) : native_draw((int) source, event, dirtyRect, toolType);
    }

    private float Native_getMaxSettingValue(long source) {
        return (mIs64) ? native_getMaxSettingValue(source) : native_getMaxSettingValue((int) source);
    }

    private float Native_getMinSettingValue(long source) {
        return (mIs64) ? native_getMinSettingValue(source) : native_getMinSettingValue((int) source);
    }

    private int Native_getColor(long source) {
        return (mIs64) ? native_getColor(source) : native_getColor((int) source);
    }

    private boolean Native_getProperty(long source, Bundle properties) {
        return (mIs64) ? native_getProperty(source, properties) : native_getProperty((int) source, properties);
    }

    private boolean Native_getPenAttribute(long source, int attribute) {
        return (mIs64) ? native_getPenAttribute(source, attribute) : native_getPenAttribute((int) source, attribute);
    }

    private boolean Native_isCurveEnabled(long source) {
        return (mIs64) ? native_isCurveEnabled(source) : native_isCurveEnabled((int) source);
    }

    /**
     * Void native calls have no result to return, so an if/else replaces the ternary used by the
     * helpers that return a value.
     */
    private void Native_onLoad(long source) {
        if (mIs64) {
            native_onLoad(source);
        } else {
            native_onLoad((int) source);
        }
    }

    private void Native_onUnload(long source) {
        if (mIs64) {
            native_onUnload(source);
        } else {
            native_onUnload((int) source);
        }
    }

    private boolean Native_redraw(long source, MotionEvent event, RectF dirtyRect, int toolType) {
        return (mIs64) ? native_redraw(source, event, dirtyRect, toolType) : native_redraw((int) source, event, dirtyRect, toolType);
    }

    private boolean Native_setAdvancedSetting(long source, String publicValue) {
        return (mIs64) ? native_setAdvancedSetting(source, publicValue) : native_setAdvancedSetting((int) source, publicValue);
    }

    private boolean Native_setBitmap(long source, Bitmap bitmap) {
        return (mIs64) ? native_setBitmap(source, bitmap) : native_setBitmap((int) source, bitmap);
    }

    private boolean Native_setColor(long source, int color) {
        return (mIs64) ? native_setColor(source, color) : native_setColor((int) source, color);
    }

    private boolean Native_setCurveEnabled(long source, boolean enabled) {
        return (mIs64) ? native_setCurveEnabled(source, enabled) : native_setCurveEnabled((int) source, enabled);
    }

    private boolean Native_setProperty(long source, Bundle properties) {
        return (mIs64) ? native_setProperty(source, properties) : native_setProperty((int) source, properties);
    }

    private boolean Native_setSize(long source, float size) {
        return (mIs64) ? native_setSize(source, size) : native_setSize((int) source, size);
    }

    private float Native_getSize(long source) {
        return (mIs64) ? native_getSize(source) : native_getSize((int) source);
    }

    private boolean Native_setScreenResolution(long source, int dpi, int rotation) {
        return (mIs64) ? native_setScreenResolution(source, dpi, rotation) : native_setScreenResolution((int) source, dpi, rotation);
    }

    private String Native_getAdvancedSetting(long source) {
        return (mIs64) ? native_getAdvancedSetting(source) : native_getAdvancedSetting((int) source);
    }

    /**
     * Passes the caller's arrays and settings through unchanged. Only the handle is narrowed on
     * the 32-bit path.
     */
    private RectF Native_getStrokeRect(long source, PointF[] pointArray, float[] pressureArray,
            int[] timeArray, float size, boolean doFinalise, String advancedSetting) {
        return (mIs64) ? native_getStrokeRect(source, pointArray, pressureArray, timeArray,
                size, doFinalise, advancedSetting) : native_getStrokeRect((int) source, pointArray,
                pressureArray, timeArray, size, doFinalise, advancedSetting);
    }

    /**
     * native_init returns an int that is implicitly widened to long, while native_init_64 already
     * returns a long. Both land in the final handle field.
     */
    private long Native_init() {
        return (mIs64) ? native_init_64() : native_init();
    }

    /**
     * Native entry points come in int and long pairs. Each is static and takes the handle as its
     * first argument, so all per-pen state lives on the native side.
     */
    private static native ArrayList native_command(int source, int command, ArrayList args);

    private static native ArrayList native_command(long source, int command, ArrayList args);

    private static native boolean native_construct(int source);

    private static native boolean native_construct(long source);

    private static native boolean native_draw(int source, MotionEvent event, RectF dirtyRect, int toolType);

    private static native boolean native_draw(long source, MotionEvent event, RectF dirtyRect, int toolType);

    private static native boolean native_end(int source, MotionEvent event, RectF dirtyRect, int toolType);

    private static native boolean native_end(long source, MotionEvent event, RectF dirtyRect, int toolType);

    private static native void native_finalize(int objRef);

    private static native void native_finalize(long objRef);

    private static native String native_getAdvancedSetting(int source);

    private static native String native_getAdvancedSetting(long source);

    private static native float native_getMaxSettingValue(int source);

    private static native float native_getMaxSettingValue(long source);

    private static native float native_getMinSettingValue(int source);

    private static native float native_getMinSettingValue(long source);

    private static native int native_getColor(int source);

    private static native int native_getColor(long source);

    private static native boolean native_getProperty(int source, Bundle properties);

    private static native boolean native_getProperty(long source, Bundle properties);

    private static native boolean native_getPenAttribute(int source, int attribute);

    private static native boolean native_getPenAttribute(long source, int attribute);

    private static native float native_getSize(int source);

    private static native float native_getSize(long source);

    private static native RectF native_getStrokeRect(int source, PointF[] pointArray, float[] pressureArray,
            int[] timeArray, float size, boolean doFinalise, String advancedSetting);

    private static native RectF native_getStrokeRect(long source, PointF[] pointArray, float[] pressureArray,
            int[] timeArray, float size, boolean doFinalise, String advancedSetting);

    private static native int native_init();

    private static native long native_init_64();

    private static native boolean native_isCurveEnabled(int source);

    private static native boolean native_isCurveEnabled(long source);

    private static native boolean native_move(int source, MotionEvent event, RectF dirtyRect, int toolType);

    private static native boolean native_move(long source, MotionEvent event, RectF dirtyRect, int toolType);

    private static native void native_onLoad(int source);

    private static native void native_onLoad(long source);

    private static native void native_onUnload(int source);

    private static native void native_onUnload(long source);

    private static native boolean native_redraw(int source, MotionEvent event, RectF dirtyRect, int toolType);

    private static native boolean native_redraw(long source, MotionEvent event, RectF dirtyRect, int toolType);

    private static native boolean native_setAdvancedSetting(int source, String publicValue);

    private static native boolean native_setAdvancedSetting(long source, String publicValue);

    private static native boolean native_setBitmap(int source, Bitmap bitmap);

    private static native boolean native_setBitmap(long source, Bitmap bitmap);

    private static native boolean native_setColor(int source, int color);

    private static native boolean native_setColor(long source, int color);

    private static native boolean native_setCurveEnabled(int source, boolean enabled);

    private static native boolean native_setCurveEnabled(long source, boolean enabled);

    private static native boolean native_setProperty(int source, Bundle properties);

    private static native boolean native_setProperty(long source, Bundle properties);

    private static native boolean native_setReferenceBitmap(int source, Bitmap bitmap);

    private static native boolean native_setReferenceBitmap(long source, Bitmap bitmap);

    private static native boolean native_setSize(int source, float size);

    private static native boolean native_setSize(long source, float size);

    private static native boolean native_setScreenResolution(int source, int dpi, int rotation);

    private static native boolean native_setScreenResolution(long source, int dpi, int rotation);

    private static native boolean native_start(int source, MotionEvent event, RectF dirtyRect, int toolType);

    private static native boolean native_start(long source, MotionEvent event, RectF dirtyRect, int toolType);

}
