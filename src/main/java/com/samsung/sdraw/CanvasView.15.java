/*
 * A drawing canvas view that pans the canvas when the pen hovers near an edge and paints four
 * animated edge glows. It positions a color dropper view inside its parent and maps touch points
 * into scene coordinates. A handler turns a delayed long-press message into object selection, text
 * editing or a listener callback. applyHoverScroll reads hoverScrollState and the step held in
 * minZoomLimit, then moves the view through matrixController. drawGlows grows or shrinks each
 * glow's size field on every draw, using drawables that setScrollEdgeOnHover loads through
 * loadGlowDrawable.
 */
package com.samsung.sdraw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.LinkedList;

public class CanvasView extends View implements CanvasEventHandler {
    private MatrixController matrixController;
    PenSettingInfo penSettingInfo;
    private OnLongPressListener longPressListener;
    private OnModeChangedListener modeChangedListener;
    private View        dropperView;
    private ModeContext modeContext;
    private TextSettingInfo textSettingInfo;
    private int         lastMode;
    private boolean     busy = false;
    private int         defaultMode = 1;
    private boolean     isScrolling = false;
    private boolean     fitOnResize = true;
    String text = "";
    private boolean     isLoading = false;
    boolean touching = false;
    boolean dragging = false;
    private OnCanvasMatrixChangeListener matrixChangeListener = null;
    private boolean     zoomEnabled = true;
    private boolean     longPressEnabled = true;
    private boolean     clearStrokeOnTouch = true;
    /**
     * Bit set read by applyHoverScroll: 0x1 and 0x4 give a positive or negative x step, and 0x2
     * and 0x8 give a positive or negative y step.
     */
    private int         hoverScrollState = 0;
    private boolean     scrollEdgeOnHover = true;
    /**
     * Per-step hover scroll distance before it is multiplied by the current scale;
     * setScrollHoverMoveUnit writes it and applyHoverScroll reads it.
     */
    private float       minZoomLimit = 10.0F;
    private Matrix      canvasMatrix = new Matrix();
    /**
     * Current glow thicknesses in pixels; a value below zero stops that glow from being drawn
     * until its active flag is set again.
     */
    private int         leftGlowSize = 0;
    private int         topGlowSize = 0;
    private int         rightGlowSize = 0;
    private int         bottomGlowSize = 0;
    private float       leftGlowSpeed = 0.0F;
    private float       matrixTopValue = 0.0F;
    private float       matrixRightValue = 0.0F;
    private float       bottomGlowSpeed = 0.0F;
    /**
     * Cap on every glow thickness and the width of the edge strip each glow invalidates; set by
     * setScrollHoverWidthMax.
     */
    private int         maxAlpha = 100;
    private Drawable    leftDrawable = null;
    private Drawable    overscrollGlowRight = null;
    private Drawable    overscrollGlowBottom = null;
    private Drawable    bottomDrawable = null;
    /**
     * While a flag is true its glow grows on each draw, and once it is false the glow shrinks by
     * 10 pixels per draw.
     */
    private boolean     leftGlowActive = false;
    private boolean     topGlowActive = false;
    private boolean     rightGlowActive = false;
    private boolean     bottomGlowActive = false;
    private OnHoverScrollListener  hoverScrollListener = null;
    private Context context;

    // Scrolls the canvas by the hover move unit in the directions set in the hover scroll state bits
    private void applyHoverScroll() {
        // Nothing moves unless the system "pen_hovering" setting is nonzero, edge scrolling is
        // enabled and at least one direction bit is set; the setting is read again on each call.
        if ((Settings.System.getInt(context.getContentResolver(), "pen_hovering", 0) != 0)
                && this.scrollEdgeOnHover && this.hoverScrollState != 0) {
            float tx = 0.0F, ty = 0.0F;
            // The step scales with zoom: with a unit of 10 and a scale of 2, state 0x1 gives tx =
            // 20. If bits 0x1 and 0x4 are both set, 0x1 wins because of the else-if; the same
            // holds for 0x2 over 0x8.
            if ((this.hoverScrollState & 0x1) != 0) tx = this.minZoomLimit * matrixController.getScale();
            else if ((this.hoverScrollState & 0x4) != 0) tx = -(this.minZoomLimit * matrixController.getScale());
            if ((this.hoverScrollState & 0x2) != 0) ty = this.minZoomLimit * matrixController.getScale();
            else if ((this.hoverScrollState & 0x8) != 0) ty = -(this.minZoomLimit * matrixController.getScale());
            if ((tx != 0.0F) || (ty != 0.0F)) {
                matrixController.translate(tx, ty);
                // Listeners get the matrix-change-by-scrollbar callback, not onMatrixChanged, for
                // hover scrolling.
                if (this.matrixChangeListener != null) {
                    matrixChangeListener.onMatrixChangedByScrollbar(this.canvasMatrix);
                }
                this.invalidate();
            }
        }
    }

    /**
     * Exposes the direction bits that applyHoverScroll acts on.
     */
    protected int getHoverScrollState() {
        return hoverScrollState;
    }

    private void drawLeftGlow(Canvas canvas) {
        // Drawing continues while the glow is active or still shrinking. Each pass invalidates the
        // full strip, so the view keeps redrawing until the size falls below zero: from 30,
        // inactive draws give 20, 10, 0 and -10, then stop.
        if ((this.leftGlowActive) || (this.leftGlowSize >= 0)) {
            if (this.leftDrawable != null) {
                if (this.leftGlowActive) {
                    // Growth adds leftGlowSpeed each frame, truncated to int, and clamps at
                    // maxAlpha.
                    this.leftGlowSize = (int)(this.leftGlowSize + this.leftGlowSpeed);
                    if (this.leftGlowSize > this.maxAlpha) {
                        this.leftGlowSize = this.maxAlpha;
                    }
                } else {
                    this.leftGlowSize -= 10;
                }
                // The strip is invalidated at its maximum width, not at the current size, so a
                // shrinking glow's old pixels are repainted too.
                this.invalidate(0, 0, this.maxAlpha, this.getHeight());
                this.leftDrawable.setBounds(0, 0, this.leftGlowSize, this.getHeight());
                this.leftDrawable.draw(canvas);
            }
        }
    }

    /**
     * Same grow and shrink cycle along the top edge, sized by matrixTopValue. It paints
     * overscrollGlowRight, which setScrollEdgeOnHover loads with no rotation.
     */
    private void drawTopGlow(Canvas canvas) {
        if ((this.topGlowActive) || (this.topGlowSize >= 0)) {
            if (this.overscrollGlowRight != null) {
                if (this.topGlowActive) {
                    this.topGlowSize = (int)(this.topGlowSize + this.matrixTopValue);
                    if (this.topGlowSize > this.maxAlpha) {
                        this.topGlowSize = this.maxAlpha;
                    }
                } else {
                    this.topGlowSize -= 10;
                }
                this.invalidate(0, 0, this.getWidth(), this.maxAlpha);
                this.overscrollGlowRight.setBounds(0, 0, this.getWidth(), this.topGlowSize);
                this.overscrollGlowRight.draw(canvas);
            }
        }
    }

    /**
     * Right-edge glow, growing by matrixRightValue; it paints overscrollGlowBottom, loaded rotated
     * by 90 degrees, anchored to the right edge so it extends leftwards.
     */
    private void drawRightGlow(Canvas canvas) {
        if ((this.rightGlowActive) || (this.rightGlowSize >= 0)) {
            if (this.overscrollGlowBottom != null) {
                if (this.rightGlowActive) {
                    this.rightGlowSize = (int)(this.rightGlowSize + this.matrixRightValue);
                    if (this.rightGlowSize > this.maxAlpha) {
                        this.rightGlowSize = this.maxAlpha;
                    }
                } else {
                    this.rightGlowSize -= 10;
                }
                this.invalidate(this.getWidth() - this.maxAlpha, 0, this.getWidth(), this.getHeight());
                this.overscrollGlowBottom.setBounds(this.getWidth() - this.rightGlowSize , 0, this.getWidth(), this.getHeight());
                this.overscrollGlowBottom.draw(canvas);
            }
        }
    }

    /**
     * Bottom-edge glow, growing by bottomGlowSpeed; bounds are anchored to the bottom edge so it
     * extends upwards.
     */
    private void drawBottomGlow(Canvas canvas) {
        if ((this.bottomGlowActive) || (this.bottomGlowSize >= 0)) {
            if (this.bottomDrawable != null) {
                if (this.bottomGlowActive) {
                    this.bottomGlowSize = (int)(this.bottomGlowSize + this.bottomGlowSpeed);
                    if (this.bottomGlowSize > this.maxAlpha) {
                        this.bottomGlowSize = this.maxAlpha;
                    }
                } else {
                    this.bottomGlowSize -= 10;
                }
                this.invalidate(0, this.getHeight() - this.maxAlpha, this.getWidth(), this.getHeight());
                this.bottomDrawable.setBounds(0, this.getHeight() - this.bottomGlowSize, this.getWidth(), this.getHeight());
                this.bottomDrawable.draw(canvas);
            }
        }
    }

    /**
     * The unit is stored in minZoomLimit, which applyHoverScroll multiplies by the scale for each
     * step.
     */
    protected void setScrollHoverMoveUnit(float unit) {
        this.minZoomLimit = unit;
    }

    /**
     * The width is stored in maxAlpha, which caps all four glow sizes and their invalidated
     * strips.
     */
    protected void setScrollHoverWidthMax(int hoverWidthMax) {
        this.maxAlpha = hoverWidthMax;
    }

    protected void setOnHoverScrollListener(OnHoverScrollListener listener) {
        this.hoverScrollListener = listener;
    }

    /**
     * Draws all four glows in a fixed order. A glow whose drawable is still null is skipped, so
     * nothing shows until setScrollEdgeOnHover(true) has loaded them.
     */
    private void drawGlows(Canvas canvas) {
        drawLeftGlow(canvas);
        drawTopGlow(canvas);
        drawRightGlow(canvas);
        drawBottomGlow(canvas);
    }

    /**
     * Enabling loads each of the four rotated copies of the same image once and reuses them
     * afterwards. Disabling only clears the flag and keeps the loaded drawables; a failed load
     * leaves the field null, so it is retried on the next enable.
     */
    protected void setScrollEdgeOnHover(boolean set) {
        this.scrollEdgeOnHover = set;
        if (set) {
            if (this.leftDrawable == null) {
                this.leftDrawable = this.loadGlowDrawable(this.context, "/tw_overscroll_glow_holo.png", 270.0F);
            }
            if (this.overscrollGlowRight == null) {
                this.overscrollGlowRight = this.loadGlowDrawable(this.context, "/tw_overscroll_glow_holo.png", 0.0F);
            }
            if (this.overscrollGlowBottom == null) {
                this.overscrollGlowBottom = this.loadGlowDrawable(this.context, "/tw_overscroll_glow_holo.png", 90.0F);
            }
            if (this.bottomDrawable == null) {
                this.bottomDrawable = this.loadGlowDrawable(this.context, "/tw_overscroll_glow_holo.png", 180.0F);
            }
        }
    }

    /**
     * Opens the image first from the app assets with text as a prefix, then from the class
     * resource path, decodes it at an adjusted density and rotates it by the given angle. It
     * returns null when the stream cannot be opened or closed, or when decoding fails. It logs an
     * error only when no stream could be opened at all.
     */
    private Drawable loadGlowDrawable(Context context, String path, float rotate) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int density = 160;

        int densityDpi = dm.densityDpi;
        if (dm.densityDpi != 160) {
            // Adjust the decode density to the screen density
            density = (int)(320.0F / densityDpi * 160.0F);
        }
        Rect outPadding = new Rect();
        InputStream is = null;
        try {
            is = this.context.getAssets().open(this.text + path);
        } catch (IOException exception) {
            // Fall back to the resource bundled with the classes
            if (is == null) {
                URL url = this.getClass().getResource(AssetPaths.BASE_PATH + path);
                // When the class resource is also missing, is stays null and the code falls
                // through to the log call below.
                if (url != null) {
                    try {
                        is = url.openStream();
                    } catch (IOException e) {
                        return null;
                    }
                }
            }
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inDensity = density;
        if (is != null) {
            Bitmap bitmap = null;
            // On releases whose version string starts with "4.1" the stream is decoded without the
            // options, so neither inDensity nor the outPadding rectangle is applied there.
            if (Build.VERSION.RELEASE.startsWith("4.1")) {
                bitmap = BitmapFactory.decodeStream(is);
            } else {
                bitmap = BitmapFactory.decodeStream(is, outPadding, opts);
            }
            try {
                is.close();
            } catch (IOException e) {
                return null;
            }
            if (bitmap == null) {
                return null;
            }
            // The nine-patch chunk is read from the decoded bitmap before it may be recycled
            // below, and is then reused for the rotated copy.
            byte[] chunk = bitmap.getNinePatchChunk();
            boolean isNinePatchChunk = NinePatch.isNinePatchChunk(chunk);
            Bitmap rotated = bitmap;
            if (rotate != 0.0F) {
                Matrix matrix = new Matrix();
                matrix.setRotate(rotate);
                rotated = Bitmap.createBitmap(bitmap, 0, 0,
                        bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                // createBitmap may return the same instance, so the source is recycled only when a
                // new bitmap was produced.
                if (bitmap != rotated) {
                    bitmap.recycle();
                }
            }
            // A valid chunk gives a NinePatchDrawable with the padding found while decoding;
            // otherwise a plain BitmapDrawable is returned.
            return isNinePatchChunk ? new NinePatchDrawable(this.context.getResources(), rotated, chunk, outPadding, null)
                                    : new BitmapDrawable(this.context.getResources(), rotated);
        } else {
            Log.e("SPen", String.format("Loading resource failed: %s", this.text + path));
        }
        return null;
    }

    /**
     * Places the dropper view at a view-relative offset, creating it on first use. It returns true
     * only when the dropper fits fully inside this view. Example: view width 1080 and dropper
     * width 200 accept offsetX from 0 to 880. Out-of-range values are logged and return false,
     * leaving the previous position unchanged.
     */
    protected boolean setColorDropperViewOffset(int offsetX, int offsetY) {
        if (dropperView == null) createDropperView();
        if (offsetX >= 0 && (dropperView.getMeasuredWidth() + offsetX) <= getWidth()) {
            if (offsetY >= 0 && (dropperView.getMeasuredHeight() + offsetY) <= getHeight()) {
                // The dropper's layout params must be RelativeLayout.LayoutParams, because the
                // margins are written through that type.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dropperView.getLayoutParams();
                params.leftMargin = offsetX;
                params.topMargin = offsetY;
                dropperView.setLayoutParams(params);
                dropperView.invalidate();
                // The dropper is added to this view's parent only once, and that parent must be a
                // RelativeLayout. If there is no parent yet, the view is not added and the method
                // still returns true.
                if (dropperView.getParent() == null) {
                    RelativeLayout layout = (RelativeLayout) getParent();
                    if (layout != null) layout.addView(dropperView);
                }
                return true;
            } else {
                ErrorLog.print("setColorDropperViewOffset, offsetY range is invalid. (0 <= offsetY <= "
                        + (getHeight() - dropperView.getMeasuredHeight()) + ")");
            }
        } else {
            ErrorLog.print("setColorDropperViewOffset, offsetX range is invalid. (0 <= offsetX <= "
                    + (getWidth() - dropperView.getMeasuredWidth()) + ")");
        }
        return false;
    }

    protected void setZoomPivotCenter(boolean center) {
        // Silently does nothing before matrixController exists.
        if (matrixController != null)
            matrixController.setPivotCenter(center);
    }

    /**
     * Converts view coordinates to scene coordinates through the stage; returns null until
     * modeContext is set.
     */
    protected PointF getCanvasTouchPosition(float fTouchX, float fTouchY) {
        if (modeContext == null) return null;
        return modeContext.stage.mapToScene(new PointF(fTouchX, fTouchY));
    }

    public interface OnModeChangedListener    {void onModeChanged(int nMode);}
    public interface OnObjectListener      {boolean onStrokeInserting(StrokeInfo strokeInfo); void onObjectChanged(ObjectInfo objectInfo, boolean bEndEdit, boolean isLastObject); void onObjectSelected(ObjectInfo objectInfo, boolean isMultipleSelect); void onObjectInserted(ObjectInfo objectInfo, boolean bScroll, boolean bUndoInserted); void onObjectDeleted(ObjectInfo objectInfo, boolean bEraser, boolean bEnd, boolean isLastObject); void onObjectClearAll(boolean bRemovedObject);}
    public interface OnSelectChangeListener{void onSelectChanged();}
    public interface OnHoverScrollListener {void onHoverScrollChange(int state); void onHoverScrollEnd();}
    public interface OnInitializeFinishListener {void onFinish();}
    public interface OnHistoryChangeListener {void onHistoryChanged(boolean canRedo, boolean canUndo);}
    public interface OnDropperModeEnabledListener {void onDropperModeEnabled(boolean enabled);}
    public interface InitializeFinishListener {void onFinish();}

    private enum ResizeHandle { NONE, LEFT, TOP, RIGHT, BOTTOM, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, CENTER }
    private interface StrokeListener { void onStrokesChanged(LinkedList<StrokeInfo> strokes); void onStrokesAdded(LinkedList<StrokeInfo> strokes); void onStrokesRemoved(LinkedList<StrokeInfo> strokes); }
    public enum ObjectType   { None, Stroke, Image, Text }

    /**
     * Handles only message code 2, the delayed long press, and throws for any other code. The
     * touch position arrives in the message bundle under "pos_x" and "pos_y".
     */
    private class LongPressHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 2: {
                    // Long presses are ignored while isScrolling is true. The branches below that
                    // fire a long press set it to true, so later messages are dropped while it
                    // stays set.
                    if(!CanvasView.this.isScrolling) {
                        Bundle data = msg.getData();
                        // A synthetic down event at the stored point is built, forwarded to the
                        // mode context where needed and recycled at the end.
                        MotionEvent event = MotionEvent.obtain(0L, 0L, 0, data.getFloat("pos_x"), data.getFloat("pos_y"), 0);
                        // In modes other than 1 and 2 a long press only notifies the listener,
                        // hiding the input method first if a text box is showing.
                        if(CanvasView.this.modeContext.getMode() != 1 && CanvasView.this.modeContext.getMode() != 2) {
                            if(CanvasView.this.longPressListener != null && CanvasView.this.longPressEnabled) {
                                if(CanvasView.this.isShowTextBox()) {
                                    CanvasView.this.hideImm();
                                }

                                CanvasView.this.longPressListener.onLongPress();
                                CanvasView.this.longPressListener.onLongPress(event.getX(), event.getY());
                                CanvasView.this.isScrolling = true;
                            }
                        } else {
                            // The current mode is saved into defaultMode before the hit test may
                            // switch modes.
                            CanvasView.this.defaultMode = CanvasView.this.getMode();
                            AbstractSprite sprite = CanvasView.this.modeContext.stage.selectHittedSprite(new PointF(event.getX(), event.getY()));
                            if(sprite != null) {
                                CanvasView.this.modeContext.removeCurrentStrokeSpriteForce();
                                if(sprite instanceof TextSprite) {
                                    TextSprite textSprite = (TextSprite)sprite;
                                    textSprite.select();
                                    CanvasView.this.modeContext.changeModeTo(4);
                                    // The selecting flag is set only around the forwarded touch,
                                    // so the text mode treats that one event as a selection.
                                    CanvasView.this.modeContext.getTextMode().setSelecting(true);
                                    CanvasView.this.modeContext.onTouchEvent(event);
                                    CanvasView.this.modeContext.getTextMode().setSelecting(false);
                                    if(!CanvasView.this.fitOnResize) {
                                        CanvasView.this.setMinZoom(1.0F);
                                        CanvasView.this.zoomTo(1.0F);
                                    }

                                    // The sprite is hidden and replaced by an editable text box at
                                    // its bounds mapped back to view coordinates, with a TextInfo
                                    // copy of its color, size, font, style, alignment and line
                                    // spacing.
                                    sprite.setVisible(false);
                                    TextInfo info = new TextInfo(textSprite.getColor(), textSprite.getSize(), textSprite.getText().toString(), textSprite.getFont(), textSprite.getStyle(), textSprite.getAlignment(), textSprite.getLineSpacing());
                                    CanvasView.this.createTextBox(CanvasView.this.modeContext.stage.mapFromScene(textSprite.getBounds()), textSprite.getText(), info);
                                    CanvasView.this.modeContext.getTextMode().attach(CanvasView.this.modeContext);
                                    if(CanvasView.this.zoomEnabled) {
                                        CanvasView.this.isLoading = true;
                                    }

                                    // When fitOnResize is false the zoom is reset to 1 earlier and
                                    // zooming is disabled while editing.
                                    if(!CanvasView.this.fitOnResize) {
                                        CanvasView.this.setZoomEnable(false);
                                    }

                                    CanvasView.this.isScrolling = true;
                                    if(CanvasView.this.modeChangedListener != null) {
                                        CanvasView.this.modeChangedListener.onModeChanged(4);
                                    }
                                } else if(sprite instanceof ImageSprite) {
                                    // An image hit switches to mode 3 and passes the touch on so
                                    // the image becomes the current selection.
                                    CanvasView.this.setEraserMode2(false);
                                    CanvasView.this.modeContext.changeModeTo(3);
                                    CanvasView.this.modeContext.onTouchEvent(event);
                                    if(CanvasView.this.modeChangedListener != null) {
                                        CanvasView.this.modeChangedListener.onModeChanged(3);
                                    }
                                }
                            } else {
                                // On empty space the listener is notified. The in-progress stroke
                                // is dropped only when clearStrokeOnTouch is set, and the stage is
                                // redrawn either way.
                                if(CanvasView.this.longPressListener != null && CanvasView.this.longPressEnabled) {
                                    CanvasView.this.longPressListener.onLongPress();
                                    CanvasView.this.longPressListener.onLongPress(event.getX(), event.getY());
                                    CanvasView.this.isScrolling = true;
                                }

                                if(CanvasView.this.clearStrokeOnTouch) {
                                    CanvasView.this.modeContext.removeCurrentStrokeSpriteForce();
                                }

                                CanvasView.this.modeContext.invalidate();
                            }
                        }

                        event.recycle();
                        super.handleMessage(msg);
                    }

                    return;
                }
                default: {
                    throw new RuntimeException("Unknown message " + msg);
                }
            }
        }
    }

    /**
     * Hover events pass to a replaceable listener through defaultHoverListener, which stays the
     * same object while the target changes.
     */
    static class HoverDelegate {
        public View.OnHoverListener hoverListener;
        public View.OnHoverListener defaultHoverListener = new View.OnHoverListener() {
            @Override
            public boolean onHover(View v, MotionEvent event) {
                // With no listener set, the event is reported as not handled.
                return HoverDelegate.this.hoverListener != null ? HoverDelegate.this.hoverListener.onHover(v, event) : false;
            }
        };

        public void setHoverListener(View.OnHoverListener listener) {
            this.hoverListener = listener;
        }
    }

    public interface OnDropperColorChangeListener {void onDropperColorChanged(int color);}

    public interface OnSettingViewShowListener {void onPenSettingViewShow(boolean show); void onEraserSettingViewShow(boolean show); void onTextSettingViewShow(boolean show); void onFillingSettingViewShow(boolean show);}
    public interface OnLongPressListener { void onLongPress(); void onLongPress(float x, float y); }

    /**
     * onMatrixChangedByScrollbar is the callback applyHoverScroll uses after each hover scroll
     * step.
     */
    public interface OnCanvasMatrixChangeListener { void onMatrixChanged(Matrix matrix); void onMatrixChangeEnd(); void onMatrixChangedByScrollbar(Matrix matrix); }

    public interface OutOfMemoryListener {public void onOutOfMemory();}
}
