/*
 * Coordinates a drawing canvas's editing state by sending mode switches, undo and redo, and sprite
 * insertion, deletion and rotation to a shared ModeContext and its stage. It also keeps pen, text
 * and filling settings in step between its own setting objects and an attached SettingView. Mode
 * switches go through changeModeTo. That method turns eraser pen type on or off via
 * setEraserMode2, records lastPenType so the earlier pen can come back, and changes zoom when
 * entering or leaving mode 4. Setting objects are created lazily, and this view's listeners are
 * attached again before their callbacks are fired by hand. Most methods need modeContext to be
 * set, and history listeners are told only after the stage has changed.
 */
package com.samsung.sdraw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import java.util.LinkedList;

public class CanvasView extends View implements CanvasEventHandler {
    int lastRawX;
    int lastRawY;
    int touchState;
    private Context context;
    private ModeContext modeContext;
    /**
     * Package-visible and created lazily by setSettingView or getPenSettingInfo. setEraserMode2
     * overwrites it from the setting view's own pen object whenever both exist.
     */
    PenSettingInfo penSettingInfo;
    private TextSettingInfo textSettingInfo;
    private FillingSettingInfo fillingSettingInfo;
    private TextSettingInfo defaultTextSetting;
    private int viewMode;
    private SettingView settingView;
    private ExEditText textEditor;
    private OnObjectListener objectListener;
    private OnModeChangedListener modeChangedListener;
    private View dropperView;
    /**
     * Mode that deleteSelectedObject returns to after removing an image; drawImageObject stores
     * the mode that was active before it switches to mode 3 to select a new image.
     */
    private int defaultMode = 1;
    /**
     * When false, leaving mode 4 calls fitZoom with the view size, and entering mode 4 pins zoom
     * to 1.0 and turns zooming off.
     */
    private boolean fitOnResize = true;
    String text = "";
    /**
     * Cleared by the first changeModeTo that gets past its early returns, which also turns zooming
     * back on.
     */
    private boolean isLoading = false;
    /**
     * Set only when entering mode 4 turned zooming off. The next switch to mode 1, 2, 3, 5 or 6
     * turns zooming back on and clears the flag.
     */
    private boolean isDirty = false;
    private boolean editTextInitialized = false;
    /**
     * Pen type to restore when setEraserMode2(false) leaves the eraser type 4.
     */
    int lastPenType = 0;
    private boolean zoomEnabled = true;
    /**
     * undo and redo restart the delayed redraw only when this equals 2 and redrawing is not
     * suspended.
     */
    private int historyState = 0;
    private boolean redrawSuspended = false;
    /**
     * These three flags are reset to false each time a setting view is attached.
     */
    private boolean penDirty = false;
    private boolean textDirty = false;
    private boolean fillingDirty = false;
    /**
     * When true, setSettingView builds a SharedPreferencesManager and loads saved pen, filling and
     * text settings. When false, the setting view's primary listener is replaced by its secondary
     * one.
     */
    private boolean usePreferences = true;
    /**
     * This drawable and the other three glow drawables are loaded once, in setSettingView, from
     * the same image at different rotations.
     */
    private Drawable leftDrawable = null;
    private Drawable overscrollGlowRight = null;
    private Drawable overscrollGlowBottom = null;

    SharedPreferencesManager preferencesManager;

    private Drawable bottomDrawable = null;

    /**
     * Receives the stage's undoable and redoable flags after rotate, delete and other history
     * changes reported through modeContext.historyChangeListener.
     */
    public interface OnHistoryChangeListener {
        public void onHistoryChanged(boolean undoable, boolean redoable);
    }

    /**
     * Works only in mode 3. It rotates the first selected ImageSprite by 90 degrees, or -90 when
     * toLeft is true, and stops there, so only one image turns per call. The selection is
     * refreshed and history listeners are told even when no selected image was found. The cast
     * assumes that mode 3's mode object is a SelectMode.
     */
    public void rotateImageSprite(boolean toLeft) {
        if (modeContext.getMode() == 3) {
            LinkedList<AbstractSprite> sprites = modeContext.stage.getSprites();
            for (AbstractSprite sprite : sprites) {
                if (!(sprite instanceof ImageSprite) || !sprite.isSelected()) {
                    continue;
                }
                // The angle is read before rotateBy so the stage can record both values. For
                // example, 0 turned right gives a new rotation of 90 and a previous value of 0.
                int previous = ((ImageSprite) sprite).rotation;
                ((ImageSprite) sprite).rotateBy(toLeft ? -90 : 90);
                modeContext.stage.rotateSprite(sprite, ((ImageSprite) sprite).rotation, previous, true);
                break;
            }
            ((SelectMode) (modeContext.mode)).updateSelection(modeContext);

            if (modeContext.historyChangeListener != null) {
                modeContext.historyChangeListener.onHistoryChanged(modeContext.stage.isUndoable(), modeContext.stage.isRedoable());
            }
        }
    }

    /**
     * Deletes the first selected sprite that is an image or text sprite; other selected sprites
     * are skipped by the continue. Returns true when a sprite was deleted. If nothing was deleted
     * but the text box is showing, the box is hidden and true is still returned. Otherwise returns
     * false.
     */
    public boolean deleteSelectedObject() {
        boolean result = false;
        boolean removed = false;
        for (AbstractSprite sprite : modeContext.stage.getSprites()) {
            if (sprite.isSelected()) {
                if (sprite instanceof ImageSprite) {
                    if (objectListener != null) {
                        // The listener is told the object is deselected before the sprite leaves
                        // the stage, while its object info can still be read.
                        objectListener.onObjectSelected(((ImageSprite) sprite).getObjectInfo(), false);
                    }
                    modeContext.stage.deleteSprite(sprite, true);
                    removed = true;
                    // After deleting an image, the view goes back to the mode stored in
                    // defaultMode, which drawImageObject saved before it selected the image.
                    changeModeTo(defaultMode);
                    modeContext.invalidate();
                } else if (sprite instanceof TextSprite) {
                    // The text mode's current job is finished before the text sprite is deleted.
                    // Afterwards the text box is hidden, the text settings are restored, the
                    // editor is emptied and the mode context is activated again.
                    modeContext.getTextMode().onFinishJob(modeContext);
                    if (objectListener != null) {
                        objectListener.onObjectSelected(((TextSprite) sprite).getObjectInfo(), false);
                    }
                    modeContext.stage.deleteSprite(sprite, true);
                    removed = true;
                    sprite.deselect();
                    showTextBox(false);
                    restoreTextSettingInfo();
                    if (textEditor != null) {
                        textEditor.setText("");
                    }
                    modeContext.onActivate(true);
                } else {
                    continue;
                }
                if (removed) {
                    if (modeContext.historyChangeListener != null) {
                        modeContext.historyChangeListener.onHistoryChanged(modeContext.stage.isUndoable(), modeContext.stage.isRedoable());
                    }
                    result = true;
                }
                // Only one sprite is handled per call, even if several are selected.
                break;
            }

        }
        // With no sprite deleted, an open text box is still discarded along with its editor
        // contents, and the call counts as a success.
        if (!removed && isShowTextBox()) {
            showTextBox(false);
            restoreTextSettingInfo();
            if (textEditor != null) {
                textEditor.setText("");
            }
            return true;
        } else {
            return result;
        }
    }

    /**
     * Returns false without changing anything when the setting is pen-only, the source bitmap is
     * recycled, or there is no modeContext or sprite factory. When select is true, the new image
     * becomes the selection and the view switches to mode 3. When select is false, the stage's
     * layer lists are activated again around the current selection.
     */
    protected boolean drawImageObject(ImageInfo info, boolean select) {
        ImageSprite sprite = null;

        if (modeContext == null || !modeContext.setting.isPenOnly()) {
            Bitmap bitmap = null;
            if (info.getImg().isRecycled()) {
                return false;
            }
            if (modeContext != null && modeContext.factory != null) {
                Canvas canvas = new Canvas();
                // The image is drawn into a new ARGB_8888 bitmap of the same size, so the sprite
                // holds its own copy rather than the caller's bitmap.
                bitmap = Bitmap.createBitmap(info.getImg().getWidth(), info.getImg().getHeight(), Bitmap.Config.ARGB_8888);
                canvas.setBitmap(bitmap);
                canvas.drawBitmap(info.getImg(), 0.0F, 0.0F, new Paint());
                RectF rectF = info.getRect();

                float angle = info.getAngle();
                int layer = info.getStyle();
                // The rect's float size and position are cut to ints when the sprite is made. For
                // example, a left edge of 10.7 becomes 10.
                PointF size = new PointF(rectF.width(), rectF.height());
                PointF position = new PointF(rectF.left, rectF.top);

                // Layer ID 0 creates the sprite with code 2 and any other ID with code 4. These
                // are the same codes that activateSprites uses below for the background lists and
                // the object lists.
                if (info.getLayerID() == 0)
                    sprite = modeContext.factory.createImageSprite((int) position.x, (int) position.y, (int) size.x,
                            (int) size.y, 2, layer);
                else sprite = modeContext.factory.createImageSprite((int) position.x, (int) position.y, (int) size.x,
                        (int) size.y, 4, layer);
                sprite.objectID = info.getID();
                sprite.setBitmap(bitmap);
                // The angle is cut to whole degrees before rotating, so 45.9 becomes 45.
                sprite.rotateBy((int) angle);
                sprite.setStyle(layer);
                // The current job is finished before any mode switch or stage change, so
                // unfinished work is not mixed with the new sprite.
                modeContext.onFinishJob();
                if (select) {
                    // The current mode is stored only when it is not already 3. Otherwise the
                    // earlier non-select mode would be lost.
                    if (getMode() != 3)
                        defaultMode = getMode();
                    sprite.select();
                    modeContext.changeModeTo(3);
                    if (modeChangedListener != null)
                        modeChangedListener.onModeChanged(3);
                }
                modeContext.stage.addSprite(sprite, true);
                // Without selection, every image and text list on both layers is activated again.
                // Only the list matching the kind of the first selected sprite receives it.
                if (!select) {
                    LinkedList<AbstractSprite> imageBackground = modeContext.stage.getBackgroundSprites(ImageSprite.class);
                    LinkedList<AbstractSprite> imageObjects = modeContext.stage.getObjectSprites(ImageSprite.class);

                    LinkedList<AbstractSprite> textBackground = modeContext.stage.getBackgroundSprites(TextSprite.class);
                    LinkedList<AbstractSprite> textObjects = modeContext.stage.getObjectSprites(TextSprite.class);
                    AbstractSprite current = null;
                    // The first sprite in the selected list that still reports isSelected is
                    // taken. If there is none, current stays null and the else branch passes null
                    // to the text lists.
                    for (AbstractSprite selected : modeContext.stage.getSelectedSprites()) {
                        if (selected.isSelected()) {
                            current = selected;
                            break;
                        }
                    }
                    // Re-activate the layer lists, passing the selected sprite to the list of its own kind.
                    if (current instanceof ImageSprite) {
                        modeContext.stage.activateSprites(2, imageBackground, current);
                        modeContext.stage.activateSprites(2, textBackground);

                        modeContext.stage.activateSprites(4, imageObjects, current);
                        modeContext.stage.activateSprites(4, textObjects);
                    } else {
                        modeContext.stage.activateSprites(2, imageBackground);
                        modeContext.stage.activateSprites(2, textBackground, current);

                        modeContext.stage.activateSprites(4, imageObjects);
                        modeContext.stage.activateSprites(4, textObjects, current);
                    }
                } else {
                    if (objectListener != null) {
                        objectListener.onObjectSelected(sprite.getObjectInfo(), true);
                    }
                    // Only a newly selected sprite is rendered here with code 1. The unselected
                    // path depends on the activated lists and the invalidate below.
                    modeContext.stage.renderSprite(1, sprite);
                }
                modeContext.invalidate();
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    protected void dispose() {
        modeContext.dispose();
    }

    /**
     * Does nothing when the mode context has no mode yet or is already in the requested mode.
     * Dropper mode is always switched off first. Modes 3 and 4 return early under a pen-only
     * setting, so the mode-changed listener is not told.
     */
    public void changeModeTo(int mode) {

        if (modeContext.mode != null) {
            if (modeContext.getMode() == mode)
                return;
        } else
            return;

        if (getDropperMode())
            setDropperMode(false);

        if (isLoading == true) {
            setZoomEnable(true);
            isLoading = false;
        }

        // Mode 1 leaves eraser mode, which restores lastPenType. With fitOnResize false and mode 4
        // as the previous mode, zoom is refitted to the view size.
        if (mode == 1) {
            if (isDirty == true) {
                setZoomEnable(true);
                isDirty = false;
            }

            setEraserMode2(false);
            if (fitOnResize) {
                modeContext.changeModeTo(1);
            } else {
                int prevMode = modeContext.getMode();
                modeContext.changeModeTo(1);
                if (prevMode == 4 && fitOnResize == false)
                    fitZoom(getWidth(), getHeight());
            }
        } else if (mode == 2) {
            if (isDirty == true) {
                setZoomEnable(true);
                isDirty = false;
            }
            // The pen type is saved only if it is not already the eraser type 4, so lastPenType
            // keeps the last real pen.
            if (getMode() == 1) {
                if (penSettingInfo != null && penSettingInfo.getPenType() != 4)
                    lastPenType = penSettingInfo.getPenType();
            }
            // Turning on the eraser type here is what makes mode 2 erase.
            setEraserMode2(true);
            if (fitOnResize) {
                modeContext.changeModeTo(2);
            } else {
                int prevMode = modeContext.getMode();
                modeContext.changeModeTo(2);
                if (prevMode == 4 && fitOnResize == false)
                    fitZoom(getWidth(), getHeight());
            }
            if (settingView != null) {
                PresetDataManager presetDataMgr = settingView.getPresetManager();
                // After the switch, the last preset is selected. For example, with 3 presets,
                // index 2 is chosen; with none, nothing changes.
                if (presetDataMgr.getPresetCount() > 0) {
                    presetDataMgr.setSelectedIndex(presetDataMgr.getPresetCount() - 1);
                }
            }
        } else if (mode == 3) {
            if (modeContext.setting.isPenOnly()) {
                return;
            }
            if (isDirty == true) {
                setZoomEnable(true);
                isDirty = false;
            }
            // Here and in modes 4, 5 and 6 the pen type is saved without the check for type 4.
            if (getMode() == 1) {
                if (penSettingInfo != null)
                    lastPenType = penSettingInfo.getPenType();
            }
            if (fitOnResize) {
                modeContext.changeModeTo(3);
            } else {
                int prevMode = modeContext.getMode();
                modeContext.changeModeTo(3);
                if (prevMode == 4)
                    fitZoom(getWidth(), getHeight());
            }
        } else if (mode == 4) {
            if (modeContext.setting.isPenOnly()) {
                return;
            }
            // The text editor is created once, on the first entry into mode 4.
            if (editTextInitialized == false) {
                createEditText();
                editTextInitialized = true;
            }
            if (getMode() == 1) {
                if (penSettingInfo != null)
                    lastPenType = penSettingInfo.getPenType();
            }
            modeContext.changeModeTo(4);

            // Zoom is pinned to 1.0. isDirty is set only when this call itself turns zooming off,
            // so a later switch re-enables zoom only in that case.
            if (fitOnResize == false) {
                setMinZoom(1.0F);
                zoomTo(1.0F);
                // Zooming is disabled in text mode; switching to another mode enables it again.
                if (zoomEnabled) {
                    isDirty = true;
                    setZoomEnable(false);
                }
            }
        } else if (mode == 5) {
            if (isDirty == true) {
                setZoomEnable(true);
                isDirty = false;
            }
            if (getMode() == 1) {
                if (penSettingInfo != null)
                    lastPenType = penSettingInfo.getPenType();
            }
            if (fitOnResize) {
                modeContext.changeModeTo(5);
            } else {
                int prevMode = modeContext.getMode();
                modeContext.changeModeTo(5);
                if (prevMode == 4)
                    fitZoom(getWidth(), getHeight());
            }
        } else if (mode == 6) {
            if (isDirty == true) {
                setZoomEnable(true);
                isDirty = false;
            }
            if (getMode() == 1) {
                if (penSettingInfo != null)
                    lastPenType = penSettingInfo.getPenType();
            }
            if (fitOnResize) {
                modeContext.changeModeTo(6);
            } else {
                int prevMode = modeContext.getMode();
                modeContext.changeModeTo(6);
                if (prevMode == 4)
                    fitZoom(getWidth(), getHeight());
            }
        }
        // The listener gets the requested number even when no branch matched. For example, mode 7
        // leaves the mode context unchanged yet still reports 7.
        if (modeChangedListener != null)
            modeChangedListener.onModeChanged(mode);
    }

    /**
     * Like changeModeTo, but without zoom, isLoading or isDirty handling, preset selection or
     * listener calls. Mode 4 here closes the setting view instead of creating the text editor.
     */
    private void applyMode(int mode) {

        if (modeContext.mode != null) {
            if (modeContext.getMode() == mode)
                return;
        } else
            return;

        if (getDropperMode())
            setDropperMode(false);

        if (mode == 1) {
            setEraserMode2(false);
            modeContext.changeModeTo(1);
        } else if (mode == 2) {
            if (getMode() == 1) {
                if (penSettingInfo != null && penSettingInfo.getPenType() != 4)
                    lastPenType = penSettingInfo.getPenType();
            }
            setEraserMode2(true);
            modeContext.changeModeTo(2);
        } else if (mode == 3) {
            if (modeContext.setting.isPenOnly()) {
                return;
            }
            if (getMode() == 1) {
                if (penSettingInfo != null)
                    lastPenType = penSettingInfo.getPenType();
            }
            modeContext.changeModeTo(3);
        } else if (mode == 4) {
            if (modeContext.setting.isPenOnly()) {
                return;
            }
            if (settingView != null) {
                settingView.closeView();
            }
            if (getMode() == 1) {
                if (penSettingInfo != null)
                    lastPenType = penSettingInfo.getPenType();
            }
            modeContext.changeModeTo(4);
        } else if (mode == 5) {
            if (getMode() == 1) {
                if (penSettingInfo != null)
                    lastPenType = penSettingInfo.getPenType();
            }
            modeContext.changeModeTo(5);
        } else if (mode == 6) {
            if (getMode() == 1) {
                if (penSettingInfo != null)
                    lastPenType = penSettingInfo.getPenType();
            }
            modeContext.changeModeTo(6);
        }
    }

    ModeContext getModeContext() {
        return modeContext;
    }

    /**
     * Stored on the mode context rather than here, so rotate, delete and the context's own history
     * changes all reach the same listener.
     */
    public void setOnHistoryChangeListener(OnHistoryChangeListener listener) {
        modeContext.historyChangeListener = listener;
    }

    public boolean isUndoable() {
        return modeContext.isUndoable();
    }

    public boolean isRedoable() {
        return modeContext.isRedoable();
    }

    /**
     * Returns false when there is no mode context, when history is turned off in the setting, or
     * when nothing can be undone. A null setting counts as history being on.
     */
    public boolean undo() {
        if (modeContext == null || (modeContext.setting != null && !modeContext.setting.bHistoricalOperationSupport) || !modeContext.isUndoable()) {
            return false;
        }
        modeContext.undo();
        if (redrawSuspended == false && historyState == 2) {
            // Cancelling before starting leaves at most one delayed redraw pending.
            cancelDelayedRedraw();
            startDelayedRedraw();
        }
        // An open text box is closed after the history step and the text settings are restored, so
        // stale editing state does not remain on the canvas.
        if (isShowTextBox()) {
            showTextBox(false);
            restoreTextSettingInfo();
        }
        return true;
    }

    /**
     * Mirrors undo, with the same guards, redraw restart and text box handling.
     */
    public boolean redo() {
        if (modeContext == null || (modeContext.setting != null && !modeContext.setting.bHistoricalOperationSupport) || !modeContext.isRedoable()) {
            return false;
        }
        modeContext.redo();
        if (redrawSuspended == false && historyState == 2) {
            cancelDelayedRedraw();
            startDelayedRedraw();
        }
        if (isShowTextBox()) {
            showTextBox(false);
            restoreTextSettingInfo();
        }
        return true;
    }

    /**
     * A null view is ignored. Otherwise the view is attached, a dropper view is created once, and
     * this view's listeners are wired onto the pen and text settings, creating those settings if
     * needed. The dirty flags are then reset and settings are optionally loaded from preferences.
     */
    public void setSettingView(SettingView settingView) {
        if (settingView != null) {
            this.settingView = settingView;
            text = this.settingView.presetName;
            if (dropperView == null) {
                createDropperView();
            }
            this.settingView.setVisibilityListener(settingViewListener);
            // Register default pen setting listener
            if (penSettingInfo == null) {
                penSettingInfo = new PenSettingInfo(getContext());
                if (penSettingInfo != null) {
                    penSettingInfo.setListener(penSettingListener);
                }
            } else {
                penSettingInfo.setListener(penSettingListener);
            }

            // Register default text setting listener
            if (textSettingInfo == null) {
                textSettingInfo = new TextSettingInfo(getContext());
                if (textSettingInfo != null) {
                    textSettingInfo.setListener(textSettingListener);
                }
            } else {
                textSettingInfo.setListener(textSettingListener);
            }

            this.settingView.setCanvasView(this);
            penDirty = false;
            textDirty = false;
            fillingDirty = false;

            if (textEditor != null) {
                textEditor.setHint(this.settingView.getCurrentName());
            }
            if (usePreferences == true) {
                preferencesManager = new SharedPreferencesManager(this.settingView.getThemeContext());
                loadPenSettings();
                loadFillingSettings();
                // Text settings are loaded only when objects are not limited to pen input.
                if (!getObjectSupportPenOnly()) {
                    loadTextSettings();
                }

                // After loading, the secondary listener receives the loaded pen type, color, width
                // and alpha so it matches the stored state.
                if (this.settingView.secondarySettingChangedListener != null) {
                    this.settingView.secondarySettingChangedListener.onPenTypeChanged(penSettingInfo.getPenType());
                    this.settingView.secondarySettingChangedListener.onPenColorChanged(penSettingInfo.getPenColor());
                    this.settingView.secondarySettingChangedListener.onPenWidthChanged(penSettingInfo.getPenWidth());
                    this.settingView.secondarySettingChangedListener.onPenAlphaChanged(penSettingInfo.getPenAlpha());
                }
            } else {
                this.settingView.settingChangedListener = this.settingView.secondarySettingChangedListener;
            }

            if (leftDrawable == null) {
                // The same image is loaded at 270, 0, 90 and 180 degrees for the four glow
                // drawables.
                leftDrawable = loadGlowDrawable(context, "/tw_overscroll_glow_holo.png", 270.0F);
            }
            if (overscrollGlowRight == null) {
                overscrollGlowRight = loadGlowDrawable(context, "/tw_overscroll_glow_holo.png", 0.0F);
            }
            if (overscrollGlowBottom == null) {
                overscrollGlowBottom = loadGlowDrawable(context, "/tw_overscroll_glow_holo.png", 90.0F);
            }
            if (bottomDrawable == null) {
                bottomDrawable = loadGlowDrawable(context, "/tw_overscroll_glow_holo.png", 180.0F);
            }
        }
    }

    /**
     * Created on first call and given this view's text listener, so it is never null afterwards.
     */
    public TextSettingInfo getTextSettingInfo() {
        if (textSettingInfo == null) {
            textSettingInfo = new TextSettingInfo(getContext());
            textSettingInfo.setListener(textSettingListener);
        }
        return textSettingInfo;
    }

    /**
     * Copies the five text fields into the existing object rather than replacing it, attaches the
     * listener again and fires every callback so the canvas applies the values. Does nothing while
     * the text setting object has not been created yet.
     */
    public void setTextSettingInfo(TextSettingInfo info) {
        if (info != null && textSettingInfo != null) {
            textSettingInfo.setTextType(info.getTextType());
            textSettingInfo.setTextColor(info.getTextColor());
            textSettingInfo.setTextSize(info.getTextSize());
            textSettingInfo.setTextFont(info.getTextFont());
            textSettingInfo.setTextAlignment(info.getTextAlignment());

            textSettingInfo.setListener(textSettingListener);
            textSettingListener.onTextTypeChanged(textSettingInfo.getTextType());
            textSettingListener.onTextColorChanged(textSettingInfo.getTextColor());
            textSettingListener.onTextSizeChanged(textSettingInfo.getTextSize());
            textSettingListener.onTextFontChanged(textSettingInfo.getTextFont());
            textSettingListener.onTextAlignmentChanged(textSettingInfo.getTextAlignment());
        }
    }

    /**
     * Returns null when no setting view is attached. Otherwise it prefers the setting view's own
     * object and falls back to this view's.
     */
    protected TextSettingInfo getTextSettingViewInfo() {
        if (settingView == null) {
            return null;
        }

        if (settingView.textSettingInfo == null) {
            return textSettingInfo;
        }
        return settingView.textSettingInfo;
    }

    /**
     * Same copy-and-notify steps as setTextSettingInfo, but it also needs a mode context with a
     * setting and then pushes the result into the setting view.
     */
    protected void setTextSettingViewInfo(TextSettingInfo info) {
        if (info != null && modeContext != null
                && modeContext.setting != null
                && textSettingInfo != null) {
            this.textSettingInfo.setTextType(info.getTextType());
            this.textSettingInfo.setTextColor(info.getTextColor());
            this.textSettingInfo.setTextSize(info.getTextSize());
            this.textSettingInfo.setTextFont(info.getTextFont());
            this.textSettingInfo.setTextAlignment(info.getTextAlignment());

            this.textSettingInfo.setListener(textSettingListener);
            textSettingListener.onTextTypeChanged(this.textSettingInfo.getTextType());
            textSettingListener.onTextColorChanged(this.textSettingInfo.getTextColor());
            textSettingListener.onTextSizeChanged(this.textSettingInfo.getTextSize());
            textSettingListener.onTextFontChanged(this.textSettingInfo.getTextFont());
            textSettingListener.onTextAlignmentChanged(this.textSettingInfo.getTextAlignment());
            if (settingView != null) {
                settingView.updateTextSettings(textSettingInfo);
            }
        }
    }

    /**
     * Created lazily with this view's pen listener, like getTextSettingInfo.
     */
    public PenSettingInfo getPenSettingInfo() {
        if (penSettingInfo == null) {
            penSettingInfo = new PenSettingInfo(getContext());
            penSettingInfo.setListener(penSettingListener);
        }
        return penSettingInfo;
    }

    protected PenSettingInfo getPenSettingViewInfo() {
        if (settingView == null) {
            return null;
        }

        if (settingView.penSettingInfo == null) {
            return penSettingInfo;
        }
        return settingView.penSettingInfo;
    }

    /**
     * Saves the outgoing pen type unless it is the eraser type 4, then copies the fields. The
     * eraser width is copied only for an incoming type 4, though its callback always fires. The
     * other callbacks pass the per-type alpha, color and width for the new type.
     */
    public void setPenSettingInfo(PenSettingInfo info) {
        if (info != null && penSettingInfo != null) {
            if (penSettingInfo.getPenType() != 4) {
                lastPenType = penSettingInfo.getPenType();
            }

            penSettingInfo.setPenType(info.getPenType());
            penSettingInfo.setPenColor(info.getPenColor());
            penSettingInfo.setPenWidth(info.getPenWidth());
            penSettingInfo.setPenAlpha(info.getPenAlpha());
            if (info.getPenType() == 4) {
                penSettingInfo.setEraserWidth(info.getEraserWidth());
            }

            penSettingInfo.setListener(penSettingListener);
            int penType = penSettingInfo.getPenType();
            penSettingListener.onPenTypeChanged(penType);
            penSettingListener.onEraserWidthChanged(penSettingInfo.getEraserWidth());
            penSettingListener.onPenAlphaChanged(penType, penSettingInfo.getPenAlpha(penType));
            penSettingListener.onPenColorChanged(penType, penSettingInfo.getPenColor(penType));
            penSettingListener.onPenWidthChanged(penType, penSettingInfo.getPenWidth(penType));
        }
    }

    /**
     * Besides copying and notifying, updates the setting view and its primary listener, or the
     * secondary one if there is no primary. It then switches to mode 2 for type 4 or to mode 1 for
     * any other type.
     */
    protected void setPenSettingViewInfo(PenSettingInfo info) {
        if (info != null) {
            if (penSettingInfo != null) {
                if (penSettingInfo.getPenType() != 4) {
                    lastPenType = penSettingInfo.getPenType();
                }

                penSettingInfo.setPenType(info.getPenType());
                penSettingInfo.setPenColor(info.getPenColor());
                penSettingInfo.setPenWidth(info.getPenWidth());
                penSettingInfo.setPenAlpha(info.getPenAlpha());
                if (info.getPenType() == 4) {
                    penSettingInfo.setEraserWidth(info.getEraserWidth());
                }

                penSettingInfo.setListener(penSettingListener);
                int penType = penSettingInfo.getPenType();
                penSettingListener.onPenTypeChanged(penType);
                if (info.getPenType() == 4) {
                    penSettingListener.onEraserWidthChanged(penSettingInfo.getEraserWidth());
                }
                penSettingListener.onPenAlphaChanged(penType, penSettingInfo.getPenAlpha(penType));
                penSettingListener.onPenColorChanged(penType, penSettingInfo.getPenColor(penType));
                penSettingListener.onPenWidthChanged(penType, penSettingInfo.getPenWidth(penType));
            }
            if (settingView != null) {
                settingView.updatePenSettings(info);
                if (settingView.settingChangedListener != null) {
                    settingView.settingChangedListener.onPenTypeChanged(info.getPenType());
                    settingView.settingChangedListener.onPenColorChanged(info.getPenColor());
                    settingView.settingChangedListener.onPenAlphaChanged(info.getPenAlpha());
                    settingView.settingChangedListener.onPenWidthChanged(info.getPenWidth());
                } else if (settingView.secondarySettingChangedListener != null) {
                    settingView.secondarySettingChangedListener.onPenTypeChanged(info.getPenType());
                    settingView.secondarySettingChangedListener.onPenColorChanged(info.getPenColor());
                    settingView.secondarySettingChangedListener.onPenAlphaChanged(info.getPenAlpha());
                    settingView.secondarySettingChangedListener.onPenWidthChanged(info.getPenWidth());
                }
            }
            // The mode switch runs setEraserMode2, which copies the setting view's pen values back
            // into penSettingInfo.
            if (penSettingInfo.getPenType() == 4) {
                changeModeTo(2);
            } else {
                changeModeTo(1);
            }
        }
    }

    /**
     * Created lazily with this view's filling listener.
     */
    protected FillingSettingInfo getFillingSettingInfo() {
        if (fillingSettingInfo == null) {
            fillingSettingInfo = new FillingSettingInfo();
            fillingSettingInfo.setListener(fillingSettingListener);
        }
        return fillingSettingInfo;
    }

    /**
     * Copies only the filling color and fires its callback. Does nothing until
     * getFillingSettingInfo has created the object.
     */
    protected void setFillingSettingInfo(FillingSettingInfo info) {
        if (info != null && fillingSettingInfo != null) {
            fillingSettingInfo.setFillingColor(info.getFillingColor());
            fillingSettingInfo.setListener(fillingSettingListener);
            fillingSettingListener.onFillingColorChanged(fillingSettingInfo.getFillingColor());
        }
    }

    /**
     * Prefers the setting view's filling object and falls back to this view's. Returns null when
     * no setting view is attached.
     */
    protected FillingSettingInfo getFillingSettingViewInfo() {
        if (settingView == null) {
            return null;
        }

        if (settingView.fillingSettingInfo == null) {
            return fillingSettingInfo;
        }
        return settingView.fillingSettingInfo;
    }

    /**
     * Updates this view's filling object, when it exists, and then the setting view, each
     * independently.
     */
    protected void setFillingSettingViewInfo(FillingSettingInfo info) {
        if (info != null) {
            if (fillingSettingInfo != null) {
                fillingSettingInfo.setFillingColor(info.getFillingColor());
                fillingSettingInfo.setListener(fillingSettingListener);
                fillingSettingListener.onFillingColorChanged(fillingSettingInfo.getFillingColor());
            }

            if (settingView != null) {
                settingView.updateFillingSettings(info);
            }
        }
    }

    /**
     * Converts the pen type into a stroke type and thickness parameter, then applies them and the
     * pen's alpha color to the mode context's setting. Nothing is applied when there is no
     * setting.
     */
    private void applyStrokeSettings(int penType) {
        StrokeSprite.Type penType2 = PenSettingInfo.toStrokeType(penType);
        StrokeSprite.ThicknessParameter parameter = AbstractSettingView.thicknessParameterFor(penType);
        if (modeContext != null && modeContext.setting != null) {
            modeContext.setting.setStrokeType(penType2);
            if (penSettingInfo != null) {
                modeContext.setting.setStrokeColor(penSettingInfo.getPenAlphaColor());
            }
            modeContext.setting.setStrokeParameter(parameter);
        }
    }

    /**
     * First copies the setting view's pen values into penSettingInfo, so the setting view decides
     * the state. Turning on switches a non-eraser pen to type 4, with the eraser width and Eraser
     * stroke. Turning off restores lastPenType and the pen width. For example, pen type 1 goes to
     * 4 and then back to 1.
     */
    void setEraserMode2(boolean set) {
        if (modeContext != null && modeContext.setting != null) {
            if (penSettingInfo != null && settingView != null && settingView.penSettingInfo != null) {
                penSettingInfo.setPenType(settingView.penSettingInfo.getPenType());
                penSettingInfo.setPenWidth(settingView.penSettingInfo.getPenWidth());
                penSettingInfo.setPenColor(settingView.penSettingInfo.getPenColor());
                penSettingInfo.setPenAlpha(settingView.penSettingInfo.getPenAlpha());
                if (penSettingInfo.getPenType() == 4) {
                    penSettingInfo.setEraserWidth(settingView.penSettingInfo.getEraserWidth());
                }
            }

            if (set) {
                if (penSettingInfo != null) {
                    if (penSettingInfo.getPenType() != 4) {
                        lastPenType = penSettingInfo.getPenType();
                    }
                    // An already-erasing pen is left alone, so lastPenType is not overwritten with
                    // 4 when this is called twice.
                    if (penSettingInfo.getPenType() != 4) {
                        if (settingView != null && settingView.penSettingInfo != null) {
                            settingView.penSettingInfo.setPenType(4);
                        }
                        penSettingInfo.setPenType(4);

                        if (settingView != null && settingView.penSettingInfo != null) {
                            penSettingInfo.setEraserWidth(settingView.penSettingInfo.getEraserWidth());
                        }

                        modeContext.setting.setStrokeWidth(penSettingInfo.getEraserWidth());
                        modeContext.setting.setStrokeType(StrokeSprite.Type.Eraser);
                    }
                }
            } else {
                // Only an eraser pen is restored; turning off while a normal pen is active changes
                // nothing.
                if (penSettingInfo != null && penSettingInfo.getPenType() == 4) {

                    if (settingView != null && settingView.penSettingInfo != null) {
                        settingView.penSettingInfo.setPenType(lastPenType);
                    }
                    // Both this view's and the setting view's pen objects get the restored type,
                    // so the next copy at the top of this method does not bring back type 4.
                    penSettingInfo.setPenType(lastPenType);

                    penSettingInfo.setPenWidth(penSettingInfo.getPenWidth());
                    modeContext.setting.setStrokeWidth(penSettingInfo.getPenWidth());
                }
            }
        }
    }

    /**
     * Names the edges, corners and center of a rectangle, with NONE for no handle.
     */
    private enum ResizeHandle {
        NONE,
        LEFT,
        TOP,
        RIGHT,
        BOTTOM,
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT,
        CENTER
    }

}
