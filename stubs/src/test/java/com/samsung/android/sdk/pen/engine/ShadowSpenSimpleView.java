/*
 * Stand-in for the native methods of the pen SDK's SpenSimpleView (libSPenEngine), a Robolectric
 * shadow: each hands its call to the view's CanvasEngine.
 */
package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.document.SpenPageDoc.HistoryUpdateInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowView;

@Implements(value = SpenSimpleView.class, isInAndroidSdk = false)
public class ShadowSpenSimpleView extends ShadowView {

    @Implementation protected static long Native_init() { return CanvasEngine.create(); }
    @Implementation protected static boolean Native_construct(long handle, Context context, SpenSimpleView view) { CanvasEngine.of(handle).view = view; return true; }
    @Implementation protected static void Native_finalize(long handle) { CanvasEngine.destroy(handle); }
    @Implementation protected static void Native_setCanvasBitmap(long handle, Bitmap bitmap) { CanvasEngine.of(handle).canvasLayer = bitmap; }
    @Implementation protected static void Native_setFloatingBitmap(long handle, Bitmap bitmap) { CanvasEngine.of(handle).floatingLayer = bitmap; }
    @Implementation protected static void Native_setScreenSize(long handle, int width, int height) { CanvasEngine.of(handle).setScreenSize(width, height); }
    @Implementation protected static void Native_setBlankColor(long handle, int color) { CanvasEngine.of(handle).blankColor = color; }
    @Implementation protected static int Native_getBlankColor(long handle) { return CanvasEngine.of(handle).blankColor; }
    @Implementation protected static boolean Native_setForceStretchView(long handle, boolean stretch, int width, int height) { return CanvasEngine.of(handle).setStretch(stretch); }
    @Implementation protected static boolean Native_setPageDoc(long handle, SpenPageDoc pageDoc, boolean visible) { return CanvasEngine.of(handle).setPageDoc(pageDoc, visible); }
    @Implementation protected static void Native_update(long handle) { CanvasEngine.of(handle).update(); }
    @Implementation protected static boolean Native_updateUndo(long handle, HistoryUpdateInfo[] infos, int count) { CanvasEngine.of(handle).update(); return true; }
    @Implementation protected static boolean Native_updateRedo(long handle, HistoryUpdateInfo[] infos, int count) { CanvasEngine.of(handle).update(); return true; }
    @Implementation protected static boolean Native_onTouch(long handle, MotionEvent event, int toolType) { return CanvasEngine.of(handle).onTouch(event, toolType); }
    @Implementation protected static void Native_cancelStroke(long handle) { CanvasEngine.of(handle).cancelStroke(); }
    @Implementation protected static void Native_setToolTypeAction(long handle, int toolType, int action) { CanvasEngine.of(handle).actions[toolType] = action; }
    @Implementation protected static int Native_getToolTypeAction(long handle, int toolType) { return CanvasEngine.of(handle).actions[toolType]; }
    @Implementation protected static boolean Native_setPenStyle(long handle, String name) { CanvasEngine.of(handle).penName = name; return true; }
    @Implementation protected static String Native_getPenStyle(long handle) { return CanvasEngine.of(handle).penName; }
    @Implementation protected static void Native_setPenColor(long handle, int color) { CanvasEngine.of(handle).penColor = color; }
    @Implementation protected static int Native_getPenColor(long handle) { return CanvasEngine.of(handle).penColor; }
    @Implementation protected static void Native_setPenSize(long handle, float size) { CanvasEngine.of(handle).penSize = size; }
    @Implementation protected static float Native_getPenSize(long handle) { return CanvasEngine.of(handle).penSize; }
    @Implementation protected static void Native_enablePenCurve(long handle, boolean enable) { CanvasEngine.of(handle).penCurve = enable; }
    @Implementation protected static boolean Native_isPenCurve(long handle) { return CanvasEngine.of(handle).penCurve; }
    @Implementation protected static void Native_setAdvancedPenSetting(long handle, String setting) { CanvasEngine.of(handle).advancedPenSetting = setting; }
    @Implementation protected static String Native_getAdvancedPenSetting(long handle) { return CanvasEngine.of(handle).advancedPenSetting; }
    @Implementation protected static void Native_setEraserType(long handle, int type) { CanvasEngine.of(handle).eraserType = type; }
    @Implementation protected static int Native_getEraserType(long handle) { return CanvasEngine.of(handle).eraserType; }
    @Implementation protected static void Native_setEraserSize(long handle, float size) { CanvasEngine.of(handle).eraserSize = size; }
    @Implementation protected static float Native_getEraserSize(long handle) { return CanvasEngine.of(handle).eraserSize; }
    @Implementation protected static void Native_setRemoverType(long handle, int type) { CanvasEngine.of(handle).removerType = type; }
    @Implementation protected static int Native_getRemoverType(long handle) { return CanvasEngine.of(handle).removerType; }
    @Implementation protected static void Native_setRemoverSize(long handle, float size) { CanvasEngine.of(handle).removerSize = size; }
    @Implementation protected static float Native_getRemoverSize(long handle) { return CanvasEngine.of(handle).removerSize; }
    @Implementation protected static void Native_setSelectionType(long handle, int type) { CanvasEngine.of(handle).selectionType = type; }
    @Implementation protected static int Native_getSelectionType(long handle) { return CanvasEngine.of(handle).selectionType; }
    @Implementation protected static void Native_setZoom(long handle, float ratio, float centerX, float centerY) { CanvasEngine.of(handle).setZoom(ratio, centerX, centerY); }
    @Implementation protected static float Native_getZoomRatio(long handle) { return CanvasEngine.of(handle).ratio; }
    @Implementation protected static boolean Native_setMinZoomRatio(long handle, float ratio) { CanvasEngine.of(handle).minRatio = ratio; return true; }
    @Implementation protected static float Native_getMinZoomRatio(long handle) { return CanvasEngine.of(handle).minRatio; }
    @Implementation protected static boolean Native_setMaxZoomRatio(long handle, float ratio) { CanvasEngine.of(handle).maxRatio = ratio; return true; }
    @Implementation protected static float Native_getMaxZoomRatio(long handle) { return CanvasEngine.of(handle).maxRatio; }
    @Implementation protected static void Native_enableZoom(long handle, boolean enable) { CanvasEngine.of(handle).zoomable = enable; }
    @Implementation protected static boolean Native_isZoomable(long handle) { return CanvasEngine.of(handle).zoomable; }
    @Implementation protected static void Native_setPan(long handle, float x, float y, boolean redraw) { CanvasEngine.of(handle).setPan(x, y); }
    @Implementation protected static void Native_getPan(long handle, PointF pan) { pan.set(CanvasEngine.of(handle).panX, CanvasEngine.of(handle).panY); }
    @Implementation protected static boolean Native_capturePage(long handle, Bitmap bitmap, int option) { return CanvasEngine.of(handle).capturePage(bitmap, option); }
    @Implementation protected static boolean Native_captureCurrentView(long handle, Bitmap bitmap, boolean visible) { return CanvasEngine.of(handle).captureCurrentView(bitmap, visible); }
    /** The view fills the transparent background colour itself. */
    @Implementation protected static boolean Native_setTransparentBackgroundColor(long handle, boolean enable, int color) { return true; }
    @Implementation protected static boolean Native_setTransparentBackgroundImage(long handle, Bitmap image, int erase, Bitmap target) { return CanvasEngine.of(handle).setTransparentBackgroundImage(image, target); }
}
