/*
 * Stand-in for the native pen engines behind the pen SDK's preload pens (libSPenBrush, libSPenMarker,
 * ...), Robolectric shadows of the pens' native methods: one shadow a pen class, each handing its
 * calls to the pen state of its handle. A plain pen: it keeps its size and colour, and draws the
 * touches it is given on its bitmap as a round-capped line of its colour and size. Every stand-in pen
 * takes sizes from 0.5 to 10 (per 360 pixels of canvas), keeps its colour's alpha (attribute 1) but
 * the Montblanc pens, which the pen panel gives fixed size buttons instead, and has no advanced
 * settings (attribute 4). Only the long-handle overloads are shadowed, Spen's
 * stand-in reporting a 64-bit engine, and only the natives that give an answer: the others (construct,
 * load, unload, ...) keep Robolectric's default for a native method, doing nothing.
 */
package com.samsung.android.sdk.pen.pen.preload;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.samsung.android.sdk.pen.engine.CanvasEngine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

public class ShadowPreloadPens {

    private static final Map<Long, ShadowPreloadPens> PENS = new HashMap<>();
    private static long lastHandle;

    private Bitmap bitmap;
    private int color = Color.BLACK;
    private float size = 10;
    private float lastX;
    private float lastY;

    private static synchronized long create() {
        PENS.put(++lastHandle, new ShadowPreloadPens());
        return lastHandle;
    }

    private static synchronized ShadowPreloadPens of(long handle) {
        return PENS.get(handle);
    }

    private static boolean setBitmap(long handle, Bitmap bitmap) {
        of(handle).bitmap = bitmap;
        return true;
    }

    private static boolean setColor(long handle, int color) {
        of(handle).color = color;
        return true;
    }

    private static boolean setSize(long handle, float size) {
        of(handle).size = size;
        return true;
    }

    /** A down touch draws a dot, a move or up touch a line from the last touch; the dirty rectangle covers it. */
    private static boolean draw(long handle, MotionEvent event, RectF dirty) {
        ShadowPreloadPens pen = of(handle);
        Paint paint = CanvasEngine.strokePaint(pen.color, pen.size);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            pen.lastX = event.getX();
            pen.lastY = event.getY();
        }
        new Canvas(pen.bitmap).drawLine(pen.lastX, pen.lastY, event.getX(), event.getY(), paint);
        dirty.set(Math.min(pen.lastX, event.getX()), Math.min(pen.lastY, event.getY()),
                Math.max(pen.lastX, event.getX()), Math.max(pen.lastY, event.getY()));
        dirty.inset(-pen.size / 2, -pen.size / 2);
        pen.lastX = event.getX();
        pen.lastY = event.getY();
        return true;
    }

    @Implements(value = ArtPencil.class, isInAndroidSdk = false)
    public static class ShadowArtPencil {
        @Implementation protected static long native_init_64() { return create(); }
        @Implementation protected static boolean native_setBitmap(long handle, Bitmap bitmap) { return setBitmap(handle, bitmap); }
        @Implementation protected static boolean native_setColor(long handle, int color) { return setColor(handle, color); }
        @Implementation protected static int native_getColor(long handle) { return of(handle).color; }
        @Implementation protected static boolean native_setSize(long handle, float size) { return setSize(handle, size); }
        @Implementation protected static float native_getSize(long handle) { return of(handle).size; }
        @Implementation protected static float native_getMinSettingValue(long handle) { return 0.5f; }
        @Implementation protected static float native_getMaxSettingValue(long handle) { return 10; }
        @Implementation protected static boolean native_getPenAttribute(long handle, int attribute) { return attribute == 1; }
        @Implementation protected static boolean native_draw(long handle, MotionEvent event, RectF dirty, int toolType) { return draw(handle, event, dirty); }
    }

    @Implements(value = Brush.class, isInAndroidSdk = false)
    public static class ShadowBrush {
        @Implementation protected static long native_init_64() { return create(); }
        @Implementation protected static boolean native_setBitmap(long handle, Bitmap bitmap) { return setBitmap(handle, bitmap); }
        @Implementation protected static boolean native_setColor(long handle, int color) { return setColor(handle, color); }
        @Implementation protected static int native_getColor(long handle) { return of(handle).color; }
        @Implementation protected static boolean native_setSize(long handle, float size) { return setSize(handle, size); }
        @Implementation protected static float native_getSize(long handle) { return of(handle).size; }
        @Implementation protected static float native_getMinSettingValue(long handle) { return 0.5f; }
        @Implementation protected static float native_getMaxSettingValue(long handle) { return 10; }
        @Implementation protected static boolean native_getPenAttribute(long handle, int attribute) { return attribute == 1; }
        @Implementation protected static boolean native_draw(long handle, MotionEvent event, RectF dirty, int toolType) { return draw(handle, event, dirty); }
    }

    @Implements(value = ChineseBrush.class, isInAndroidSdk = false)
    public static class ShadowChineseBrush {
        @Implementation protected static long native_init_64() { return create(); }
        @Implementation protected static boolean native_setBitmap(long handle, Bitmap bitmap) { return setBitmap(handle, bitmap); }
        @Implementation protected static boolean native_setColor(long handle, int color) { return setColor(handle, color); }
        @Implementation protected static int native_getColor(long handle) { return of(handle).color; }
        @Implementation protected static boolean native_setSize(long handle, float size) { return setSize(handle, size); }
        @Implementation protected static float native_getSize(long handle) { return of(handle).size; }
        @Implementation protected static float native_getMinSettingValue(long handle) { return 0.5f; }
        @Implementation protected static float native_getMaxSettingValue(long handle) { return 10; }
        @Implementation protected static boolean native_getPenAttribute(long handle, int attribute) { return attribute == 1; }
        @Implementation protected static boolean native_draw(long handle, MotionEvent event, RectF dirty, int toolType) { return draw(handle, event, dirty); }
    }

    @Implements(value = FountainPen.class, isInAndroidSdk = false)
    public static class ShadowFountainPen {
        @Implementation protected static long native_init_64() { return create(); }
        @Implementation protected static boolean native_setBitmap(long handle, Bitmap bitmap) { return setBitmap(handle, bitmap); }
        @Implementation protected static boolean native_setColor(long handle, int color) { return setColor(handle, color); }
        @Implementation protected static int native_getColor(long handle) { return of(handle).color; }
        @Implementation protected static boolean native_setSize(long handle, float size) { return setSize(handle, size); }
        @Implementation protected static float native_getSize(long handle) { return of(handle).size; }
        @Implementation protected static float native_getMinSettingValue(long handle) { return 0.5f; }
        @Implementation protected static float native_getMaxSettingValue(long handle) { return 10; }
        @Implementation protected static boolean native_getPenAttribute(long handle, int attribute) { return attribute == 1; }
        @Implementation protected static boolean native_draw(long handle, MotionEvent event, RectF dirty, int toolType) { return draw(handle, event, dirty); }
    }

    @Implements(value = InkPen.class, isInAndroidSdk = false)
    public static class ShadowInkPen {
        @Implementation protected static long native_init_64() { return create(); }
        @Implementation protected static boolean native_setBitmap(long handle, Bitmap bitmap) { return setBitmap(handle, bitmap); }
        @Implementation protected static boolean native_setColor(long handle, int color) { return setColor(handle, color); }
        @Implementation protected static int native_getColor(long handle) { return of(handle).color; }
        @Implementation protected static boolean native_setSize(long handle, float size) { return setSize(handle, size); }
        @Implementation protected static float native_getSize(long handle) { return of(handle).size; }
        @Implementation protected static float native_getMinSettingValue(long handle) { return 0.5f; }
        @Implementation protected static float native_getMaxSettingValue(long handle) { return 10; }
        @Implementation protected static boolean native_getPenAttribute(long handle, int attribute) { return attribute == 1; }
        @Implementation protected static boolean native_draw(long handle, MotionEvent event, RectF dirty, int toolType) { return draw(handle, event, dirty); }
    }

    @Implements(value = MagicPen.class, isInAndroidSdk = false)
    public static class ShadowMagicPen {
        @Implementation protected static long native_init_64() { return create(); }
        @Implementation protected static boolean native_setBitmap(long handle, Bitmap bitmap) { return setBitmap(handle, bitmap); }
        @Implementation protected static boolean native_setColor(long handle, int color) { return setColor(handle, color); }
        @Implementation protected static int native_getColor(long handle) { return of(handle).color; }
        @Implementation protected static boolean native_setSize(long handle, float size) { return setSize(handle, size); }
        @Implementation protected static float native_getSize(long handle) { return of(handle).size; }
        @Implementation protected static float native_getMinSettingValue(long handle) { return 0.5f; }
        @Implementation protected static float native_getMaxSettingValue(long handle) { return 10; }
        @Implementation protected static boolean native_getPenAttribute(long handle, int attribute) { return attribute == 1; }
        @Implementation protected static boolean native_draw(long handle, MotionEvent event, RectF dirty, int toolType) { return draw(handle, event, dirty); }
    }

    @Implements(value = Marker.class, isInAndroidSdk = false)
    public static class ShadowMarker {
        @Implementation protected static long native_init_64() { return create(); }
        @Implementation protected static boolean native_setBitmap(long handle, Bitmap bitmap) { return setBitmap(handle, bitmap); }
        @Implementation protected static boolean native_setColor(long handle, int color) { return setColor(handle, color); }
        @Implementation protected static int native_getColor(long handle) { return of(handle).color; }
        @Implementation protected static boolean native_setSize(long handle, float size) { return setSize(handle, size); }
        @Implementation protected static float native_getSize(long handle) { return of(handle).size; }
        @Implementation protected static float native_getMinSettingValue(long handle) { return 0.5f; }
        @Implementation protected static float native_getMaxSettingValue(long handle) { return 10; }
        @Implementation protected static boolean native_getPenAttribute(long handle, int attribute) { return attribute == 1; }
        @Implementation protected static boolean native_draw(long handle, MotionEvent event, RectF dirty, int toolType) { return draw(handle, event, dirty); }
    }

    @Implements(value = MontblancCalligraphyPen.class, isInAndroidSdk = false)
    public static class ShadowMontblancCalligraphyPen {
        @Implementation protected static long native_init_64() { return create(); }
        @Implementation protected static boolean native_setBitmap(long handle, Bitmap bitmap) { return setBitmap(handle, bitmap); }
        @Implementation protected static boolean native_setColor(long handle, int color) { return setColor(handle, color); }
        @Implementation protected static int native_getColor(long handle) { return of(handle).color; }
        @Implementation protected static boolean native_setSize(long handle, float size) { return setSize(handle, size); }
        @Implementation protected static float native_getSize(long handle) { return of(handle).size; }
        @Implementation protected static float native_getMinSettingValue(long handle) { return 0.5f; }
        @Implementation protected static float native_getMaxSettingValue(long handle) { return 10; }
        @Implementation protected static boolean native_getPenAttribute(long handle, int attribute) { return false; }
        @Implementation protected static boolean native_draw(long handle, MotionEvent event, RectF dirty, int toolType) { return draw(handle, event, dirty); }
    }

    @Implements(value = MontblancFountainPen.class, isInAndroidSdk = false)
    public static class ShadowMontblancFountainPen {
        @Implementation protected static long native_init_64() { return create(); }
        @Implementation protected static boolean native_setBitmap(long handle, Bitmap bitmap) { return setBitmap(handle, bitmap); }
        @Implementation protected static boolean native_setColor(long handle, int color) { return setColor(handle, color); }
        @Implementation protected static int native_getColor(long handle) { return of(handle).color; }
        @Implementation protected static boolean native_setSize(long handle, float size) { return setSize(handle, size); }
        @Implementation protected static float native_getSize(long handle) { return of(handle).size; }
        @Implementation protected static float native_getMinSettingValue(long handle) { return 0.5f; }
        @Implementation protected static float native_getMaxSettingValue(long handle) { return 10; }
        @Implementation protected static boolean native_getPenAttribute(long handle, int attribute) { return false; }
        @Implementation protected static boolean native_draw(long handle, MotionEvent event, RectF dirty, int toolType) { return draw(handle, event, dirty); }
    }

    @Implements(value = ObliquePen.class, isInAndroidSdk = false)
    public static class ShadowObliquePen {
        @Implementation protected static long native_init_64() { return create(); }
        @Implementation protected static boolean native_setBitmap(long handle, Bitmap bitmap) { return setBitmap(handle, bitmap); }
        @Implementation protected static boolean native_setColor(long handle, int color) { return setColor(handle, color); }
        @Implementation protected static int native_getColor(long handle) { return of(handle).color; }
        @Implementation protected static boolean native_setSize(long handle, float size) { return setSize(handle, size); }
        @Implementation protected static float native_getSize(long handle) { return of(handle).size; }
        @Implementation protected static float native_getMinSettingValue(long handle) { return 0.5f; }
        @Implementation protected static float native_getMaxSettingValue(long handle) { return 10; }
        @Implementation protected static boolean native_getPenAttribute(long handle, int attribute) { return attribute == 1; }
        @Implementation protected static boolean native_draw(long handle, MotionEvent event, RectF dirty, int toolType) { return draw(handle, event, dirty); }
    }

    @Implements(value = Pencil2.class, isInAndroidSdk = false)
    public static class ShadowPencil2 {
        @Implementation protected static long native_init_64() { return create(); }
        @Implementation protected static boolean native_setBitmap(long handle, Bitmap bitmap) { return setBitmap(handle, bitmap); }
        @Implementation protected static boolean native_setColor(long handle, int color) { return setColor(handle, color); }
        @Implementation protected static int native_getColor(long handle) { return of(handle).color; }
        @Implementation protected static boolean native_setSize(long handle, float size) { return setSize(handle, size); }
        @Implementation protected static float native_getSize(long handle) { return of(handle).size; }
        @Implementation protected static float native_getMinSettingValue(long handle) { return 0.5f; }
        @Implementation protected static float native_getMaxSettingValue(long handle) { return 10; }
        @Implementation protected static boolean native_getPenAttribute(long handle, int attribute) { return attribute == 1; }
        @Implementation protected static boolean native_draw(long handle, MotionEvent event, RectF dirty, int toolType) { return draw(handle, event, dirty); }
    }
}
