/*
 * Stand-in for the pen SDK's native canvas engine (libSPenEngine), to which the Robolectric shadows of
 * SpenSimpleView and SpenSimpleSurfaceView hand their native calls, one engine a view handle. A plain
 * renderer with android.graphics: it keeps the view's settings, draws the stroke under a pen touch on
 * the floating layer and, when the pen lifts, stores it in the page document and draws it on the
 * canvas layer; remover and eraser touches remove the strokes under them; colour-picker touches
 * report the canvas pixel; it renders the page (background colour, background image, strokes) on
 * update, undo and redo and for a capture; and it reports its pan and zoom through the view's onZoom.
 * Selection (action 6) is not offered.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CanvasEngine {

    private static final int CAPTURE_STROKE = 1;
    private static final int CAPTURE_BACKGROUND_IMAGE = 1 << 24;
    private static final int CAPTURE_BACKGROUND_COLOR = 1 << 28;
    private static final Map<Long, CanvasEngine> ENGINES = new HashMap<>();
    private static long lastHandle;

    Object view;
    Bitmap canvasLayer;
    Bitmap floatingLayer;
    SpenPageDoc page;
    int screenWidth;
    int screenHeight;
    /** The action of each tool type: unknown and finger 1 (gestures), stylus 2 (pen), mouse 1, eraser 3. */
    final int[] actions = {1, 1, 2, 1, 3, 1};
    String penName = "com.samsung.android.sdk.pen.pen.preload.InkPen";
    int penColor = Color.BLACK;
    float penSize = 10;
    boolean penCurve = true;
    String advancedPenSetting = "";
    int eraserType;
    float eraserSize = 20;
    int removerType = 1;
    float removerSize;
    int selectionType;
    float ratio = 1;
    float minRatio = 0.5f;
    float maxRatio = 3;
    boolean zoomable = true;
    float panX;
    float panY;
    boolean stretch;
    int blankColor;
    private final ArrayList<PointF> points = new ArrayList<>();

    static synchronized long create() {
        ENGINES.put(++lastHandle, new CanvasEngine());
        return lastHandle;
    }

    static synchronized CanvasEngine of(long handle) {
        return ENGINES.get(handle);
    }

    static synchronized void destroy(long handle) {
        ENGINES.remove(handle);
    }

    /** A round-capped stroke paint, shared with the preload pens' stand-ins. */
    public static Paint strokePaint(int color, float size) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(size);
        paint.setColor(color);
        return paint;
    }

    boolean setPageDoc(SpenPageDoc pageDoc, boolean visible) {
        page = pageDoc;
        if (page == null) {
            return true;
        }
        // A surface view hands over no layers: the engine keeps its own.
        if (canvasLayer == null || canvasLayer.getWidth() != page.getWidth() || canvasLayer.getHeight() != page.getHeight()) {
            canvasLayer = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
            floatingLayer = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        }
        fit();
        if (visible) {
            update();
        }
        return true;
    }

    void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
        fit();
    }

    boolean setStretch(boolean stretch) {
        this.stretch = stretch;
        fit();
        return true;
    }

    /** Shows the whole page: the view stretches it itself, else it is scaled to fit the screen. */
    private void fit() {
        if (page == null) {
            return;
        }
        ratio = stretch || screenWidth == 0 || screenHeight == 0 ? 1
                : Math.min((float) screenWidth / page.getWidth(), (float) screenHeight / page.getHeight());
        panX = 0;
        panY = 0;
        zoomChanged();
    }

    /** Zooms keeping the page point under the centre (in view coordinates) in place. */
    void setZoom(float zoomRatio, float centerX, float centerY) {
        if (!zoomable || page == null) {
            return;
        }
        float newRatio = Math.max(minRatio, Math.min(maxRatio, zoomRatio));
        panX = Math.max(0, panX + centerX / ratio - centerX / newRatio);
        panY = Math.max(0, panY + centerY / ratio - centerY / newRatio);
        ratio = newRatio;
        zoomChanged();
        updateCanvas();
    }

    void setPan(float x, float y) {
        panX = Math.max(0, x);
        panY = Math.max(0, y);
        zoomChanged();
        updateCanvas();
    }

    private void zoomChanged() {
        if (view != null) {
            ReflectionHelpers.callInstanceMethod(view, "onZoom", ClassParameter.from(float.class, panX),
                    ClassParameter.from(float.class, panY), ClassParameter.from(float.class, ratio));
        }
    }

    private void updateCanvas() {
        if (view instanceof SpenSimpleView) {
            ReflectionHelpers.callInstanceMethod(view, "onUpdateCanvas", ClassParameter.from(RectF.class, null),
                    ClassParameter.from(boolean.class, false));
        }
    }

    /** Renders the page on the canvas layer again. */
    void update() {
        if (page != null && canvasLayer != null) {
            canvasLayer.eraseColor(Color.TRANSPARENT);
            render(new Canvas(canvasLayer), CAPTURE_BACKGROUND_COLOR | CAPTURE_BACKGROUND_IMAGE | CAPTURE_STROKE);
            updateCanvas();
        }
    }

    boolean capturePage(Bitmap bitmap, int option) {
        if (page == null) {
            return false;
        }
        render(new Canvas(bitmap), option);
        return true;
    }

    private void render(Canvas canvas, int option) {
        if ((option & CAPTURE_BACKGROUND_COLOR) != 0) {
            canvas.drawColor(page.getBackgroundColor());
        }
        if ((option & CAPTURE_BACKGROUND_IMAGE) != 0 && page.hasBackgroundImage()) {
            canvas.drawBitmap(page.getBackgroundImage(), null, new Rect(0, 0, page.getWidth(), page.getHeight()),
                    new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        if ((option & CAPTURE_STROKE) != 0) {
            for (SpenObjectBase object : page.getObjectList()) {
                if (object instanceof SpenObjectStroke) {
                    drawStroke(canvas, (SpenObjectStroke) object);
                }
            }
        }
    }

    private static void drawStroke(Canvas canvas, SpenObjectStroke stroke) {
        float[] xy = stroke.getPoints();
        Paint paint = strokePaint(stroke.getColor(), stroke.getPenSize());
        Path path = new Path();
        path.moveTo(xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) {
            path.lineTo(xy[i], xy[i + 1]);
        }
        if (xy.length == 2) {
            canvas.drawPoint(xy[0], xy[1], paint);
        } else {
            canvas.drawPath(path, paint);
        }
    }

    boolean onTouch(MotionEvent event, int toolType) {
        if (page == null || toolType < 0 || toolType >= actions.length) {
            return false;
        }
        int action = actions[toolType];
        int masked = event.getActionMasked();
        PointF point = toPage(event.getX(), event.getY());
        if (action == 2 || action == 8) {
            trace(event, masked, point);
        } else if ((action == 3 || action == 4) && (masked == MotionEvent.ACTION_DOWN || masked == MotionEvent.ACTION_MOVE)) {
            // The eraser's circle is its size across; the remover's is 20 (type 0) or 40 (type 1).
            float diameter = action == 3 ? eraserSize : removerType == 0 ? 20 : 40;
            removeStrokesAt(point, diameter / 2);
        } else if (action == 5) {
            int x = Math.max(0, Math.min(canvasLayer.getWidth() - 1, (int) point.x));
            int y = Math.max(0, Math.min(canvasLayer.getHeight() - 1, (int) point.y));
            ReflectionHelpers.callInstanceMethod(view, "onColorPickerChanged",
                    ClassParameter.from(int.class, (int) event.getX()), ClassParameter.from(int.class, (int) event.getY()),
                    ClassParameter.from(int.class, canvasLayer.getPixel(x, y)));
        } else {
            return false;
        }
        return true;
    }

    /** From view coordinates to page coordinates, through the view's frame origin, stretch, zoom and pan. */
    private PointF toPage(float x, float y) {
        float[] frame = frame();
        return new PointF((x - frame[0]) / frame[2] + panX, (y - frame[1]) / frame[3] + panY);
    }

    /** The view's frame origin and its page-to-screen scale: x, y, scale x, scale y. */
    private float[] frame() {
        PointF stretchRatio = ReflectionHelpers.getField(view, "mStretchRatio");
        boolean stretched = ReflectionHelpers.getField(view, "mIsStretch");
        int startX = ReflectionHelpers.getField(view, "mScreenStartX");
        int startY = ReflectionHelpers.getField(view, "mScreenStartY");
        return new float[] {startX, startY, ratio * (stretched ? stretchRatio.x : 1), ratio * (stretched ? stretchRatio.y : 1)};
    }

    /** A SpenSimpleView draws its layers over the capture itself; for a surface view the engine draws them. */
    boolean captureCurrentView(Bitmap bitmap, boolean visible) {
        if (!(view instanceof SpenSimpleView) && canvasLayer != null) {
            float[] frame = frame();
            RectF shown = new RectF(-panX * frame[2], -panY * frame[3], (canvasLayer.getWidth() - panX) * frame[2],
                    (canvasLayer.getHeight() - panY) * frame[3]);
            shown.offset(visible ? frame[0] : 0, visible ? frame[1] : 0);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(canvasLayer, null, shown, null);
            canvas.drawBitmap(floatingLayer, null, shown, null);
        }
        return true;
    }

    private void trace(MotionEvent event, int masked, PointF point) {
        if (masked == MotionEvent.ACTION_CANCEL) {
            cancelStroke();
            return;
        }
        if (masked == MotionEvent.ACTION_DOWN) {
            points.clear();
        } else if (points.isEmpty()) {
            return;
        }
        int from = points.size();
        for (int i = 0; i < event.getHistorySize(); i++) {
            points.add(toPage(event.getHistoricalX(i), event.getHistoricalY(i)));
        }
        points.add(point);
        Canvas floating = new Canvas(floatingLayer);
        Paint paint = strokePaint(penColor, penSize);
        if (from == 0) {
            floating.drawPoint(point.x, point.y, paint);
        }
        for (int i = Math.max(1, from); i < points.size(); i++) {
            floating.drawLine(points.get(i - 1).x, points.get(i - 1).y, points.get(i).x, points.get(i).y, paint);
        }
        if (masked == MotionEvent.ACTION_UP) {
            floatingLayer.eraseColor(Color.TRANSPARENT);
            SpenObjectStroke stroke = new SpenObjectStroke(penColor, penSize, points);
            points.clear();
            drawStroke(new Canvas(canvasLayer), stroke);
            page.appendObject(stroke);
        }
        updateCanvas();
    }

    void cancelStroke() {
        points.clear();
        if (floatingLayer != null) {
            floatingLayer.eraseColor(Color.TRANSPARENT);
            updateCanvas();
        }
    }

    private void removeStrokesAt(PointF point, float radius) {
        boolean removed = false;
        for (SpenObjectBase object : page.getObjectList()) {
            if (object instanceof SpenObjectStroke && touches((SpenObjectStroke) object, point, radius)) {
                page.removeObject(object);
                removed = true;
            }
        }
        if (removed) {
            update();
        }
    }

    /** Whether a circle reaches the stroke: its distance to a segment is at most the radius plus half the width. */
    private static boolean touches(SpenObjectStroke stroke, PointF p, float radius) {
        float[] xy = stroke.getPoints();
        float reach = radius + stroke.getPenSize() / 2;
        for (int i = 0; i < xy.length; i += 2) {
            float ax = xy[i];
            float ay = xy[i + 1];
            float bx = i + 2 < xy.length ? xy[i + 2] : ax;
            float by = i + 2 < xy.length ? xy[i + 3] : ay;
            float lengthSquared = (bx - ax) * (bx - ax) + (by - ay) * (by - ay);
            float t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, ((p.x - ax) * (bx - ax) + (p.y - ay) * (by - ay)) / lengthSquared));
            if (Math.hypot(p.x - ax - t * (bx - ax), p.y - ay - t * (by - ay)) <= reach) {
                return true;
            }
        }
        return false;
    }

    boolean setTransparentBackgroundImage(Bitmap image, Bitmap target) {
        if (target != null && image != null) {
            new Canvas(target).drawBitmap(image, null, new Rect(0, 0, target.getWidth(), target.getHeight()), null);
        }
        return true;
    }
}
