/*
 * A drawing View that wraps a ModeContext and a MatrixController. The ModeContext holds the stage
 * of sprites, the settings and the active mode, and the MatrixController handles zoom and pan.
 * Public calls clear the stage, build background layers from bitmaps scaled to the canvas size,
 * switch between pen and eraser modes, and collect info objects from visible sprites. Real touches
 * and events built by addTouchEvent both go through handleTouchEvent into the ModeContext. A group
 * of private helpers measures the text in the ExEditText overlay, sizes that overlay to fit the
 * canvas, and places a delete button and arrow beside it.
 */
package com.samsung.sdraw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import java.util.LinkedList;

public class CanvasView extends View implements CanvasEventHandler {
    /**
     * Canvas bounds in scene coordinates. The text-box helpers clamp against its right and bottom
     * edges, and availableHeight is measured down to its bottom.
     */
    private Rect canvasRect;
    private boolean drawable = true;
    private ModeContext modeContext;
    private MatrixController matrixController;

    /**
     * Checked on ACTION_UP in handleTouchEvent: when set, it is cleared, the stroke width is
     * restored from savedStrokeWidth and changeModeTo(1) is called.
     */
    private boolean isZoomEnabled = false;
    private float savedStrokeWidth;
    /**
     * Gates zoomTo only; panBy ignores it.
     */
    private boolean zoomEnabled = true;
    /**
     * Recomputed by every adjustTextBoxBounds call as canvasRect.bottom minus the text box's top
     * in scene coordinates, so availableHeight + that top always equals canvasRect.bottom.
     */
    private float availableHeight;
    private int arrowWidth;
    private int arrowHeight;
    private ImageView arrowView;
    private DrawableLoader drawableLoader;
    private ImageButton deleteButton;
    private int handleWidth;
    private int handleHeight;
    private SettingView settingView;
    private ExEditText textEditor;
    /**
     * downY and downX serve as meta-state bit masks, not coordinates. addTouchEvent puts downY
     * into the event for meta_state 1 and downX for meta_state 2. handleTouchEvent picks Tablet
     * input when every bit of downY is set.
     */
    private int downY;
    private int downX;
    boolean defaultsApplied = false;
    boolean boundsClamped = false;
    private OnModeChangedListener modeChangedListener;
    /**
     * Partial snapshot of the pen settings, filled by savePenSettings and applied again by
     * setLatestPenInfo.
     */
    PenSettingInfo penSettingInfo2;
    private int lastMode;
    private OnObjectListener objectListener;

    /**
     * Lets one listener be installed once while its target changes. defaultHoverListener forwards
     * to hoverListener and reports the event as not consumed (false) while none is set.
     */
    static class HoverDelegate {
        public View.OnHoverListener hoverListener;
        public View.OnHoverListener defaultHoverListener = new View.OnHoverListener() {
            @Override
            public boolean onHover(View v, MotionEvent event) {
                return hoverListener != null ? hoverListener.onHover(v, event) : false;
            }
        };

        public void setHoverListener(View.OnHoverListener hoverListener) {
            this.hoverListener = hoverListener;
        }
    }

    /**
     * Works in a fixed order. It closes the text box, deselects selected sprites and reports each
     * one, sends the clear-all notice, then either wipes the stage or records an undoable clear,
     * and finally empties the sprite lists. The listener's flag is the inverse of isUndoable, so
     * it is true when the clear cannot be undone.
     */
    public void clearAll(boolean isUndoable) {
        if (this.modeContext == null) {
            return;
        }

        // An open text box is dropped first: the active text sprite is detached, the editor is
        // emptied and hidden, and the text settings are restored.
        if (isShowTextBox()) {
            modeContext.getTextMode().activeSprite = null;
            textEditor.setText("");
            showTextBox(false);
            restoreTextSettingInfo();
        }

        // Each selected sprite is deselected, and the listener gets the info object of that
        // sprite's type with false. Selected sprites of any other type are deselected without a
        // notice.
        if (objectListener != null) {
            for (AbstractSprite sprite : this.modeContext.stage.getSprites()) {
                if (sprite.isSelected()) {
                    sprite.deselect();
                    if (sprite instanceof TextSprite) {
                        objectListener.onObjectSelected(((TextSprite) sprite).getTextInfo(), false);
                    }
                    else if (sprite instanceof ImageSprite) {
                        objectListener.onObjectSelected(((ImageSprite) sprite).getImageInfo(), false);
                    }
                    else if (sprite instanceof StrokeSprite) {
                        objectListener.onObjectSelected(((StrokeSprite) sprite).getStrokeInfo(), false);
                    }
                    else if (sprite instanceof FillSprite) {
                        objectListener.onObjectSelected(((FillSprite) sprite).getFillColorInfo(), false);
                    }
                }
            }
        }
        if (objectListener != null) {
            objectListener.onObjectClearAll(!isUndoable);
        }

        if (!isUndoable) {
            this.modeContext.clear();
        } else {
            // The clear-all command is added to the stage before clearAll runs, which is what
            // makes this branch undoable; the other branch records nothing.
            this.modeContext.stage.addClearAllCommand();
            this.modeContext.clearAll();
        }

        clearSpriteLists();
    }

    @Deprecated
    public void clearAll() {
        clearAll(true);
    }

    /**
     * Same as clearAll(false) with no text-box handling and no listener calls.
     */
    public void clear() {
        if (modeContext != null) {
            modeContext.clear();
        }
        clearSpriteLists();
    }

    public void zoomTo(float scale) {
        if (zoomEnabled && this.matrixController != null) {
            matrixController.zoomTo(scale);
        }
    }

    public void panBy(float x, float y) {
        if (this.matrixController != null) {
            matrixController.panBy(x, y);
        }
    }

    /**
     * Each non-null bitmap is capped to the canvas size by scaleBitmap, and null stays null. The
     * three results fill the stage's top, middle and bottom slots, and the background theme is
     * redrawn. The method always returns true.
     */
    private boolean applyBackgroundImages(Bitmap bitmap1, Bitmap bitmap2, Bitmap bitmap3) {

        int systemCanvasWidth = this.modeContext.setting.getCanvasWidth();
        int systemCanvasHeight = this.modeContext.setting.getCanvasHeight();

        Bitmap bg1 = bitmap1 != null ? scaleBitmap(bitmap1, systemCanvasWidth, systemCanvasHeight) : null;
        Bitmap bg2 = bitmap2 != null ? scaleBitmap(bitmap2, systemCanvasWidth, systemCanvasHeight) : null;
        Bitmap bg3 = bitmap3 != null ? scaleBitmap(bitmap3, systemCanvasWidth, systemCanvasHeight) : null;

        this.modeContext.stage.setBackgroundImages(bg1, bg2, bg3);
        this.modeContext.drawBackgroundTheme();

        return true;
    }

    // A limit of 1 keeps the bitmap's own size in that direction.
    private Bitmap scaleBitmap(Bitmap sourceBitmap, int maxWidth, int maxHeight) {

        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();

        // Only ever shrinks, since min never exceeds the source size. Example: a 2000x500 source
        // with limits 1080 and 1 becomes 1080x500. The one-row strip from setBackgroundColor with
        // limits canvasWidth and canvasHeight stays canvasWidth x 1.
        if (maxWidth != 1) {
            width = Math.min(maxWidth, sourceBitmap.getWidth());
        }
        if (maxHeight != 1) {
            height = Math.min(maxHeight, sourceBitmap.getHeight());
        }

        return Bitmap.createScaledBitmap(sourceBitmap, width, height, true);
    }

    public boolean setBackgroundTemplate(Bitmap topBG, Bitmap middleBG, Bitmap bottomBG) {
        return applyBackgroundImages(topBG, middleBG, bottomBG);
    }

    /**
     * Returns false and changes nothing when modeContext is null, the background is locked, or the
     * bitmap is null or recycled. Otherwise the bitmap is stretched to exactly the canvas size,
     * without keeping its aspect ratio as scaleBitmap does. It goes into the middle slot, and the
     * top and bottom slots are set to null.
     */
    public boolean setBackgroundImage(Bitmap bitmap) {

        boolean result = false;
        if (modeContext != null && !this.modeContext.setting.isBackgroundLocked() && bitmap != null
                && !bitmap.isRecycled()) {

            int systemCanvasWidth = this.modeContext.setting.getCanvasWidth();
            int systemCanvasHeight = this.modeContext.setting.getCanvasHeight();
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();

            Bitmap result2x;

            // A bitmap that already matches the canvas size goes through createBitmap instead of
            // scaling.
            if(systemCanvasWidth == bitmapWidth && systemCanvasHeight == bitmapHeight) {
                result2x = Bitmap.createBitmap(bitmap);
            } else {
                result2x = Bitmap.createScaledBitmap(bitmap, systemCanvasWidth, systemCanvasHeight, true);
            }

            this.modeContext.stage.setBackgroundImages(null, result2x, null);
            this.modeContext.drawBackgroundTheme();
            result = true;
        }
        return result;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Builds a one-pixel-high strip as wide as the canvas, fills it with the color and hands
        // it over as the middle background. Nothing happens while the background is locked or
        // modeContext is null.
        if (modeContext != null && !this.modeContext.setting.isBackgroundLocked()) {
            Bitmap temp = Bitmap.createBitmap(this.modeContext.setting.getCanvasWidth(), 1,
                    Bitmap.Config.ARGB_8888);

            temp.eraseColor(color);
            applyBackgroundImages(null, temp, null);
            if (temp != null && !temp.isRecycled()) {
                temp.recycle();
            }
        }
    }

    /**
     * Returns null when there is no modeContext or stage, when neither layerBitmap nor
     * fixedSprites2 exists, or when the background is locked. Otherwise it renders the top, middle
     * and bottom drawables into a new canvas-sized bitmap, scaling each one to the layer width
     * while keeping its aspect ratio.
     */
    public Bitmap getBackgroundImage() {
        Bitmap image = null;
        if (this.modeContext == null || this.modeContext.stage == null
                || (this.modeContext.stage.layerBitmap == null && this.modeContext.stage.fixedSprites2 == null)
                || this.modeContext.setting.isBackgroundLocked()) {
            return image;
        }

        image = Bitmap.createBitmap(this.modeContext.setting.getCanvasWidth(),
                this.modeContext.setting.getCanvasHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);

        if (canvas == null) {
            return image;
        }

        int canvas_width = 0;
        int canvas_height = 0;

        // The width and height used for layout come from layerBitmap only when it exists and the
        // setting says it is in use; otherwise they come from fixedSprites2.
        if (this.modeContext.stage.layerBitmap != null && this.modeContext.setting != null
                && this.modeContext.setting.isLayerBitmapUsed()) {

            canvas_width = this.modeContext.stage.layerBitmap.getWidth();
            canvas_height = this.modeContext.stage.layerBitmap.getHeight();
        } else {

            canvas_width = this.modeContext.stage.fixedSprites2.getWidth();
            canvas_height = this.modeContext.stage.fixedSprites2.getHeight();
        }

        float top_height = 0.0f;
        float middle_height = 0.0f;
        float bottome_height = 0.0f;

        if (this.modeContext.stage.topBackground != null) {
            // Height scales with width. Example: canvas_width 1080 and a 540x100 drawable give
            // 1080/540*100 = 200, so the top image fills rows 0 to 200.
            top_height = canvas_width / (float)this.modeContext.stage.topBackground.getIntrinsicWidth()
                    * (float)this.modeContext.stage.topBackground.getIntrinsicHeight();
            this.modeContext.stage.topBackground.setBounds(0, 0, canvas_width,
                    (int)top_height);
            this.modeContext.stage.topBackground.draw(canvas);
        }
        // The middle image is tiled downwards from the bottom of the top image.
        if (this.modeContext.stage.middleBackground != null) {
            middle_height = canvas_width / (float)this.modeContext.stage.middleBackground.getIntrinsicWidth()
                    * (float)this.modeContext.stage.middleBackground.getIntrinsicHeight();
            // Tiles start where the top image ends and continue while start_y <= canvas_height. A
            // middle height that truncates to 0 skips the loop, so it cannot run forever. Example:
            // top 200, middle 300, height 1000 gives tiles at 200, 500 and 800. Each step
            // truncates to int, and since a tile's bottom equals the next start, no gaps open.
            for (int start_y = (int)top_height; start_y <= canvas_height
                    && (int)middle_height != 0; start_y = (int)(start_y + middle_height)) {

                this.modeContext.stage.middleBackground.setBounds(0, start_y, canvas_width, (int)(start_y + middle_height));

                this.modeContext.stage.middleBackground.draw(canvas);
            }
        }

        if (this.modeContext.stage.bottomBackground != null) {
            bottome_height = canvas_width / (float)this.modeContext.stage.bottomBackground.getIntrinsicWidth()
                    * (float)this.modeContext.stage.bottomBackground.getIntrinsicHeight();
            // Anchored to the bottom edge and drawn last, so it covers any middle tile there.
            // Example: height 1000 and bottom height 150 give rows 850 to 1000.
            this.modeContext.stage.bottomBackground.setBounds(0, (int)(canvas_height - bottome_height), canvas_width, canvas_height);
            this.modeContext.stage.bottomBackground.draw(canvas);
        }

        return image;
    }

    public float getZoomLevel() {
        // Returns 0 while there is no MatrixController.
        return matrixController != null ? matrixController.getZoomLevel() : 0.0f;
    }

    /**
     * The eraser stroke type is set and, when penSettingInfo exists, the eraser width; both are
     * written before the switch to mode 2. The listener is then told 2.
     */
    public void setEraserMode() {
        if (modeContext != null && this.modeContext.setting != null) {
            this.modeContext.setting.setStrokeType(StrokeSprite.Type.Eraser);
            if (penSettingInfo != null) {
                this.modeContext.setting.setStrokeWidth(penSettingInfo.getEraserWidth());
            }
            this.modeContext.changeModeTo(2);
            if (modeChangedListener != null) {
                modeChangedListener.onModeChanged(2);
            }
        }
    }

    public void setPenMode() {
        if (modeContext != null && this.modeContext.setting != null) {
            // With no penSettingInfo the current stroke type and width are left as they are, and
            // only the mode changes to 1.
            if (penSettingInfo != null) {
                StrokeSprite.Type strokeType = PenSettingInfo
                        .toStrokeType(penSettingInfo.getPenType());
                modeContext.setting.setStrokeType(strokeType);
                modeContext.setting.setStrokeWidth(penSettingInfo.getPenWidth());
            }
            modeContext.changeModeTo(1);
            if (modeChangedListener != null) {
                modeChangedListener.onModeChanged(1);
            }
        }
    }

    public int getMode() {
        int mode = -1;
        if (this.modeContext != null) {
            // Values 1 to 6 pass through unchanged; any other mode, such as 7, and a missing
            // modeContext both give -1.
            mode = this.modeContext.getMode() == 1 ? 1
                    : this.modeContext.getMode() == 2 ? 2
                    : this.modeContext.getMode() == 3 ? 3
                    : this.modeContext.getMode() == 4 ? 4
                    : this.modeContext.getMode() == 5 ? 5
                    : this.modeContext.getMode() == 6 ? 6 : -1;
        }
        return mode;
    }

    /**
     * Copies only the pen type, width, color and alpha into a new PenSettingInfo. Other fields of
     * the current settings are not carried over.
     */
    private void savePenSettings() {
        PenSettingInfo setting = getPenSettingInfo();
        penSettingInfo2 = new PenSettingInfo();
        penSettingInfo2.setPenType(setting.getPenType());
        penSettingInfo2.setPenWidth(setting.getPenWidth());
        penSettingInfo2.setPenColor(setting.getPenColor());
        penSettingInfo2.setPenAlpha(setting.getPenAlpha());
    }

    protected void setLatestPenInfo() {
        // penSettingInfo2 stays null until getObjectInfos has run at least once.
        setPenSettingInfo(penSettingInfo2);
    }

    /**
     * Takes the pen snapshot first, then walks only the stage's main sprite list in stage order;
     * unlike the typed getters below, it does not read the fixed sprites. A hidden stroke is still
     * included when it is kept while hidden. Hidden sprites of the other types, and sprites of any
     * other type, are skipped.
     */
    public LinkedList<ObjectInfo> getObjectInfos() {
        this.savePenSettings();

        LinkedList<AbstractSprite> sprites = this.modeContext.stage.getSprites();

        LinkedList<ObjectInfo> objects = new LinkedList();
        for (int i = 0; i < sprites.size(); i++) {
            if (sprites.get(i) instanceof StrokeSprite && (sprites.get(i).isVisible() || ((StrokeSprite)sprites.get(i)).isKeptWhenHidden())) {
                objects.add(((StrokeSprite)sprites.get(i)).getStrokeInfo());
            } else if (sprites.get(i) instanceof ImageSprite && sprites.get(i).isVisible()) {
                objects.add(((ImageSprite)sprites.get(i)).getImageInfo());
            } else if (sprites.get(i) instanceof TextSprite && sprites.get(i).isVisible()) {
                objects.add(((TextSprite)sprites.get(i)).getTextInfo());
            } else if (sprites.get(i) instanceof FillSprite && sprites.get(i).isVisible()) {
                objects.add(((FillSprite)sprites.get(i)).getFillColorInfo());
            }
        }
        return objects;
    }

    public LinkedList<StrokeInfo> getStrokeInfos() {
        // Main sprites come first and fixed sprites after, each group in stage order, using the
        // same hidden-but-kept rule as getObjectInfos. The text, image and fill getters below
        // follow this order but include visible sprites only.
        LinkedList<AbstractSprite> sprites = this.modeContext.stage.findSprites(StrokeSprite.class);

        LinkedList<StrokeInfo> objects = new LinkedList();
        for (int i = 0; i < sprites.size(); i++) {
            if (sprites.get(i).isVisible() || ((StrokeSprite)sprites.get(i)).isKeptWhenHidden()) {
                objects.add(((StrokeSprite)sprites.get(i)).getStrokeInfo());
            }
        }
        sprites = this.modeContext.stage.findFixedSprites(StrokeSprite.class);
        for (int i = 0; i < sprites.size(); i++) {
            if (sprites.get(i).isVisible() || ((StrokeSprite)sprites.get(i)).isKeptWhenHidden()) {
                objects.add(((StrokeSprite)sprites.get(i)).getStrokeInfo());
            }
        }
        return objects;
    }

    public LinkedList<TextInfo> getTextInfos() {
        LinkedList<AbstractSprite> sprites = this.modeContext.stage.findSprites(TextSprite.class);

        LinkedList<TextInfo> objects = new LinkedList();
        for (int i = 0; i < sprites.size(); i++) {
            if (sprites.get(i).isVisible()) {
                objects.add(((TextSprite)sprites.get(i)).getTextInfo());
            }
        }

        sprites = this.modeContext.stage.findFixedSprites(TextSprite.class);
        for (int i = 0; i < sprites.size(); i++) {
            if (sprites.get(i).isVisible()) {
                objects.add(((TextSprite)sprites.get(i)).getTextInfo());
            }
        }
        return objects;
    }

    public LinkedList<ImageInfo> getImageInfos() {
        LinkedList<AbstractSprite> sprites = this.modeContext.stage.findSprites(ImageSprite.class);

        LinkedList<ImageInfo> objects = new LinkedList();
        for (int i = 0; i < sprites.size(); i++) {
            if (sprites.get(i).isVisible()) {
                objects.add(((ImageSprite)sprites.get(i)).getImageInfo());
            }
        }
        sprites = this.modeContext.stage.findFixedSprites(ImageSprite.class);
        for (int i = 0; i < sprites.size(); i++) {
            if (sprites.get(i).isVisible()) {
                objects.add(((ImageSprite)sprites.get(i)).getImageInfo());
            }
        }
        return objects;
    }

    protected LinkedList<FillColorInfo> getFillColorInfos() {
        LinkedList<AbstractSprite> sprites = this.modeContext.stage.findSprites(FillSprite.class);

        LinkedList<FillColorInfo> objects = new LinkedList();

        for (int i = 0; i < sprites.size(); i++) {
            if (sprites.get(i).isVisible()) {
                objects.add(((FillSprite)sprites.get(i)).getFillColorInfo());
            }
        }

        sprites = this.modeContext.stage.findFixedSprites(FillSprite.class);
        for (int i = 0; i < sprites.size(); i++) {
            if (sprites.get(i).isVisible()) {
                objects.add(((FillSprite)sprites.get(i)).getFillColorInfo());
            }
        }
        return objects;
    }

    /**
     * Lets callers feed synthetic input. The point is mapped with stage.mapFromScene, and an event
     * is built and handled only while the current mode is a PenMode; in any other mode the call
     * does nothing. Unknown meta_state values give a meta of 0.
     */
    public void addTouchEvent(int what, float x, float y, float pressure, int meta_state,
                              long downTime, long time) {

        if (this.modeContext.stage != null) {

            android.graphics.PointF point = this.modeContext.stage.mapFromScene(new PointF(x, y));

            // Translate the caller's meta state into the view's meta-state mask.
            int meta = 0;
            if (meta_state == 0) {
                meta = 0;
            } else if (meta_state == 1) {
                meta = downY;
            } else if (meta_state == 2) {
                meta = downX;
            }

            if (this.modeContext.mode instanceof PenMode) {
                // Pressure comes from the caller; size is fixed at 1, x and y precision at 0, and
                // device id and edge flags at 0. The event is recycled right after it is handled.
                MotionEvent event = MotionEvent.obtain(downTime, time, what, point.x, point.y,
                        pressure, 1.0f, meta, 0.0f, 0.0f, 0, 0);

                handleTouchEvent(event);
                event.recycle();
            }
        }
    }

    /**
     * Always returns true, so the view consumes every event even when no modeContext or settings
     * exist. A down event, with an action of 0, stops the parent from intercepting and sends it a
     * synthetic ACTION_CANCEL so any gesture the parent had begun is dropped. An up event, with an
     * action of 1, gives interception back.
     */
    private boolean handleTouchEvent(MotionEvent event) {
        if (this.modeContext != null && this.modeContext.setting != null) {
            int eventAction = event.getAction();
            if (eventAction == 0) {
                ViewParent parent = getParent();

                if (parent != null && parent instanceof ViewGroup) {
                    parent.requestDisallowInterceptTouchEvent(true);

                    MotionEvent cancelEvent = MotionEvent.obtain(0, 0, 3, 0, 0, 0);

                    ((ViewGroup)parent).onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }
            } else if (eventAction == 1) {
                ViewParent parent = getParent();
                if (parent != null && parent instanceof ViewGroup) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
            }
            // A mask of 0 matches every event, so while downY is 0 all input is marked Tablet.
            if ((event.getMetaState() & downY) == downY) {
                this.modeContext.setInputMethod(StrokeSprite.InputMethod.Tablet);
            } else {
                modeContext.setInputMethod(StrokeSprite.InputMethod.Hand);
            }

            this.modeContext.onTouchEvent(event);

            // The temporary state is undone only after the ModeContext has processed the up event
            // that ends the stroke.
            if (eventAction == 1 && isZoomEnabled) {
                isZoomEnabled = false;
                this.modeContext.setting.setStrokeWidth(savedStrokeWidth);
                changeModeTo(1);
            }

        }

        return true;
    }

    public void setDrawable(boolean canDraw) {
        drawable = canDraw;
    }

    public void setEraserCursorVisible(boolean active) {
        this.modeContext.setCursorVisible(active);
    }

    /**
     * Treats bounds as left/top position plus right/bottom width/height, the way
     * updateTextBoxLayout builds it. It lays out the editor text at the box's inner width and
     * adjusts bounds in place. It returns false only when that inner width is negative, and true
     * in every other case.
     */
    private boolean adjustTextBoxBounds(Rect bounds, boolean isMoved) {

        boolean result = false;
        SpannableStringBuilder builder = new SpannableStringBuilder(textEditor.getText());

        TextPaint textPaint = new TextPaint();

        // The top-left of the text area is mapped to scene coordinates, and then the padding is
        // taken away and the result rounded, giving the box's corner on the canvas.
        android.graphics.PointF point = modeContext.stage.mapToScene(new PointF(bounds.left
                + textEditor.getPaddingLeft(), bounds.top + textEditor.getPaddingTop()));

        point.x = Math.round(point.x - textEditor.getPaddingLeft());
        point.y = Math.round(point.y - textEditor.getPaddingTop());

        availableHeight = canvasRect.bottom - point.y;
        if (bounds.right
                - (textEditor.getPaddingLeft() + textEditor.getPaddingRight()) < 0)
        {
            return result;
        }

        // An empty editor is measured with the placeholder text at size 40, so an empty box still
        // gets a height.
        if (builder.length() <= 0) {
            if (settingView != null) {
                builder.append(settingView.getDefaultText());
            } else {
                builder.append("Insert Text");
            }
            builder.setSpan(new AbsoluteSizeSpan(40), 0, builder.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        int editorPaddingTop = textEditor.getPaddingTop();
        int editorPaddingBottom = textEditor.getPaddingBottom();
        // A trailing newline gets a character so the empty last line is measured.
        if (builder.charAt(builder.length() - 1) == '\n') {
            builder.append('0');
        }
        // The alignment follows the editor's current layout, or is null before it has one. Line
        // spacing is a multiplier of 1 with no extra, and font padding is off.
        DynamicLayout dynamicLayout = new DynamicLayout(builder, textPaint,
                bounds.right
                        - (textEditor.getPaddingLeft() + textEditor
                        .getPaddingRight()),
                (textEditor.getLayout() == null) ? null : textEditor
                .getLayout().getAlignment(), 1.0f, 0.0f, false);

        Rect dynamicLayoutRect = new Rect();
        // The bottom of the last line is the height the text needs, and it is compared with the
        // box's inner height below.
        dynamicLayout.getLineBounds(dynamicLayout.getLineCount() - 1,
                dynamicLayoutRect);

        // The text plus padding does not fit above canvasRect.bottom, so the editor's current size
        // is kept. Example: bottom 1000 and top 700 give availableHeight 300; a layout of 950 plus
        // padding 60 is 1010, which exceeds 1000.
        if (dynamicLayout.getHeight()
                + (editorPaddingTop + editorPaddingBottom) > availableHeight
                + point.y) {
            bounds.right = textEditor.getWidth();
            bounds.bottom = textEditor.getHeight();
            result = true;
        } else {
            // The left edge is taken from the editor's current margin, and the width is trimmed so
            // the box ends at getRight(). Example: left 600, width 600 and getRight 1080 give a
            // width of 480.
            bounds.left = ((RelativeLayout.LayoutParams) this.textEditor
                    .getLayoutParams()).leftMargin;
            if (bounds.left + bounds.right > getRight())
                bounds.right = getRight() - bounds.left;
            // Text taller than the inner box: the box grows to fit when that stays within
            // availableHeight; otherwise the top moves up by the overflow. Example: text 400,
            // padding 40, height 300 and availableHeight 350: the top rises by 140 and the height
            // becomes 140 + 350 = 490.
            if (dynamicLayoutRect.bottom > bounds.bottom - (editorPaddingTop + editorPaddingBottom)) {
                if (dynamicLayoutRect.bottom < availableHeight
                        - (editorPaddingTop + editorPaddingBottom))
                    bounds.bottom = dynamicLayoutRect.bottom
                            + (editorPaddingTop + editorPaddingBottom);
                else {
                    bounds.top -= dynamicLayout.getHeight()
                            + (editorPaddingTop + editorPaddingBottom)
                            - bounds.bottom;
                    bounds.bottom = dynamicLayout.getHeight()
                            + (editorPaddingTop + editorPaddingBottom)
                            - bounds.bottom + (int)availableHeight;
                }
            } else {
                // The text fits: the height is capped at availableHeight, and after a move it
                // shrinks to the text plus padding. Example: last line bottom 120 and padding 40
                // give 160.
                if (bounds.bottom > availableHeight) {
                    bounds.bottom = (int)availableHeight;
                }
                if (isMoved) {
                    bounds.bottom = dynamicLayoutRect.bottom
                            + (editorPaddingTop + editorPaddingBottom);
                }
            }
            result = true;
        }

        return result;
    }

    /**
     * Reads the editor's layout params into a Rect, with width and height stored in right and
     * bottom. It fits that Rect to the text, clamps it to the canvas and writes it back. Then it
     * places the delete button and the arrow relative to the new box.
     */
    private void updateTextBoxLayout() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.textEditor
                .getLayoutParams();

        Rect dstRect = new Rect(params.leftMargin, params.topMargin, params.width,
                params.height);

        // The corner is computed from the margins before adjustTextBoxBounds, so the clamps below
        // use the box's position as it was on entry.
        android.graphics.PointF point = modeContext.stage.mapToScene(new PointF(dstRect.left
                + textEditor.getPaddingLeft(), dstRect.top + textEditor.getPaddingTop()));
        point.x = Math.round(point.x - textEditor.getPaddingLeft());
        point.y = Math.round(point.y - textEditor.getPaddingTop());

        // isMoved is true here, so a box whose text fits shrinks to the text height.
        if (adjustTextBoxBounds(dstRect, true)) {
            params.width = dstRect.right;
            params.height = dstRect.bottom;
        }
        // A box that starts left of the canvas has its margin folded into the width. Example:
        // leftMargin -30 and width 300 become margin 0 and width 270.
        if (point.x < 0.0F) {
            params.width += params.leftMargin;
            params.leftMargin = 0;
        }
        if (point.y < 0.0F) {
            params.height += params.topMargin;
            params.topMargin = 0;
        }
        if (point.x + (float)params.width > (float)canvasRect.right) {
            params.width = (canvasRect.right - params.leftMargin);
        }
        if (point.y + (float)params.height > (float)canvasRect.bottom) {
            params.height = (canvasRect.bottom - params.topMargin);
        }
        textEditor.setLayoutParams(params);

        RelativeLayout.LayoutParams deleteButtonParams = (RelativeLayout.LayoutParams) deleteButton.getLayoutParams();

        // Example: leftMargin 100, paddingLeft 10, scale 1, width 400 and arrowWidth 40 give 100 -
        // 10 + 200 - 10 = 280.
        deleteButtonParams.leftMargin = (int)(params.leftMargin
                - textEditor.getPaddingLeft() * getScale()  + (float)params.width
                * getScale() / 2.0f - arrowWidth / 4.0f);

        // Aims above the box, leaving room for the button and the arrow. Example: topMargin 50,
        // handleHeight 60, arrowHeight 20 and scale 1 give -30, which the checks below then move.
        deleteButtonParams.topMargin = (int)(params.topMargin
                - (float)handleHeight - (float)arrowHeight * getScale());

        // 0: button above the text box, 1: moved below it, 2: moved inside its bottom edge
        int direction = 0;

        deleteButtonParams.width = handleWidth;
        deleteButtonParams.height = handleHeight;

        // A button that would start above 0 or above getTop() moves below the box's bottom edge,
        // arrowHeight lower so the arrow fits between them.
        if (deleteButtonParams.topMargin < 0) {
            deleteButtonParams.topMargin = (int)((float)params.topMargin
                    - textEditor.getPaddingTop() * getScale()
                    + (float)params.height * getScale()
                    + (float)textEditor.getPaddingBottom() / getScale()
                    + (float)arrowHeight);
            direction = 1;
        }

        if (deleteButtonParams.topMargin < getTop()) {
            deleteButtonParams.topMargin = (int)((float)params.topMargin
                    - textEditor.getPaddingTop() * getScale()
                    + (float)params.height * getScale()
                    + (float)textEditor.getPaddingBottom() / getScale()
                    + (float)arrowHeight);
            direction = 1;
        }

        // Checked last, so it wins: a button that would run past getBottom() is placed just inside
        // the box's bottom edge.
        if (deleteButtonParams.topMargin + deleteButtonParams.height > getBottom()) {
            deleteButtonParams.topMargin = (int)((float)params.topMargin
                    - textEditor.getPaddingTop() * getScale()
                    + (float)params.height * getScale()
                    - textEditor.getPaddingBottom() * getScale() - (float)handleHeight);
            direction = 2;
        }

        // A failure here is printed and ignored, so the arrow is still positioned.
        try {
            deleteButton.setLayoutParams(deleteButtonParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RelativeLayout.LayoutParams arrowViewParams = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();

        // Centers the arrow on the button. Example: button left 280, handleWidth 60 and arrowWidth
        // 40 give 290.
        arrowViewParams.leftMargin = deleteButtonParams.leftMargin + handleWidth / 2
                - arrowWidth / 2;

        // For directions 0 and 2 the arrow sits below the button with the down image. For
        // direction 1 it sits above the button with the up image.
        if (direction == 2) {
            arrowViewParams.topMargin = deleteButtonParams.topMargin + handleHeight;

            arrowView.setImageDrawable(drawableLoader
                    .loadDrawable("/ploating_popup_picker_down.png"));
        } else if (direction == 1) {
            arrowViewParams.topMargin = deleteButtonParams.topMargin
                    - arrowHeight;

            arrowView.setImageDrawable(drawableLoader
                    .loadDrawable("/ploating_popup_picker_up.png"));
        } else {
            arrowViewParams.topMargin = deleteButtonParams.topMargin + handleHeight;
            arrowView.setImageDrawable(drawableLoader
                    .loadDrawable("/ploating_popup_picker_down.png"));
        }

        arrowViewParams.width = arrowWidth;
        arrowViewParams.height = arrowHeight;

        try {
            arrowView.setLayoutParams(arrowViewParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Seven slots filled by initTextSpans: color, bold, italic, underline, strikethrough, size and
     * alignment.
     */
    private Object[] textStyleSpans = new Object[7];
    private Layout.Alignment textAlignment = Layout.Alignment.ALIGN_NORMAL;

    /**
     * Color and size are read from the settings when this runs, so later setting changes need
     * another call. Alignment is read from textAlignment each time the span is queried, so
     * changing that field takes effect without rebuilding. Size is text size times 4; for example
     * 10 gives 40.
     */
    private void initTextSpans() {
        textStyleSpans[0] = new ForegroundColorSpan(this.modeContext.setting.getTextColor());
        textStyleSpans[1] = new StyleSpan(Typeface.BOLD);
        textStyleSpans[2] = new StyleSpan(Typeface.ITALIC);
        textStyleSpans[3] = new UnderlineSpan();
        textStyleSpans[4] = new StrikethroughSpan();
        textStyleSpans[5] = new AbsoluteSizeSpan(this.modeContext.setting.getTextSize() * 4);

        textStyleSpans[6] = new AlignmentSpan() {
            @Override
            public Layout.Alignment getAlignment() {
                return CanvasView.this.textAlignment;
            }
        };
    }

    SharedPreferencesManager preferencesManager;
    /**
     * Read by setEraserMode and setPenMode; while it is null they leave the stroke type and width
     * unchanged.
     */
    PenSettingInfo penSettingInfo;

    String text = "";

    private TextSettingInfo textSettingInfo;

}
