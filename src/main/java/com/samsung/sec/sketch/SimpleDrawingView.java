/*
 * Captures freehand touch input and draws it on screen as one smoothed Path. It also records each
 * gesture from finger down to finger up as a stroke of integer points in a StrokeList. The path
 * and the stroke list grow together until clear resets both. The listener is told only when a
 * gesture starts and ends, so a caller can read getInk after ACTION_UP.
 */
package com.samsung.sec.sketch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.sec.sketch.handwriting.Stroke2;
import com.samsung.sec.sketch.handwriting.StrokeList;

public class SimpleDrawingView extends View {

    public static final String TAG = SimpleDrawingView.class.getName();

    private Path path;

    private Paint paint;

    private Stroke2 currentStroke;

    private StrokeList ink;

    private TouchListener listener;

    private float lastX;

    private float lastY;

    public SimpleDrawingView(Context context) {
        super(context);
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(4);

        path = new Path();
        ink = new StrokeList();
    }

    /**
     * Returns the field itself; clear replaces it with a new list, so a reference taken earlier
     * keeps the old strokes.
     */
    public final StrokeList getInk(){
        Log.d(TAG, "getInk - strokes count = " + ink.size());
        return ink;
    }

    public final void setListener(TouchListener listener) {
        this.listener = listener;
    }

    public final void clear(){
        Log.d(TAG, "SimpleDrawingView canvas clear");
        if(path != null){
            path.reset();
        }
        ink = new StrokeList();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // One path holds every stroke since the last clear, so all of them are redrawn on each
        // frame.
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Starts a new subpath so the new stroke is not joined to the previous one.
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                invalidate();

                currentStroke = new Stroke2();
                // The stroke truncates coordinates to int, while the path keeps float precision.
                currentStroke.addPoint((int)x, (int)y);

                listener.onTouch(event);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Smooth the line through the midpoint of the last two points
                path.quadTo(lastX, lastY, (x+lastX)/2, (y+lastY)/2);
                lastX = x;
                lastY = y;
                invalidate();

                // Moves that arrive without a preceding ACTION_DOWN have no open stroke and are
                // only drawn.
                if(currentStroke != null){
                    currentStroke.addPoint((int)x, (int)y);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // A straight segment reaches the last point, because each quadTo stopped at the
                // midpoint before it.
                path.lineTo(lastX, lastY);
                invalidate();

                // The finished stroke is stored before the listener runs, so the listener already
                // sees it in getInk.
                ink.addStroke(currentStroke);
                currentStroke = null;

                listener.onTouch(event);
                break;
            }
        }
        // Returning true claims the gesture, so MOVE and UP events keep arriving.
        return true;
    }
}
