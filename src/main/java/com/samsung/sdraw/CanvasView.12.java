/*
 * Hosts an editable drawing surface: a ModeContext holds the stage of sprites, the current mode
 * and the settings, and this view routes object edits, dropper picking, zoom and pan switches,
 * synthetic strokes and redraw requests into it. Object operations find sprites by objectID on the
 * stage, act by sprite type (image, text or stroke), switch the mode to match, and then report to
 * the object, mode-change and history listeners. Text sprites are edited through a text box:
 * selecting one hides the sprite and opens the box over its screen bounds, and deleting it or
 * finishing the edit closes the box and restores the text settings. Most methods dereference
 * modeContext, so it must be set before they are called, and the invalidate overrides drop every
 * repaint until it is.
 */
package com.samsung.sdraw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import java.util.Iterator;

/**
 * A view that draws the drawings, handles touch events and renders sprites.
 */
public class CanvasView extends View implements CanvasEventHandler {
    /**
     * Editor whose text deleteObject clears whenever it deletes a text sprite or dismisses the
     * open text box.
     */
    private ExEditText textEditor;
    /**
     * Read directly by changeObject and the apply methods, so these must be set before objects are
     * changed; deleteObject and selectObject reach the text mode through modeContext.getTextMode()
     * instead.
     */
    private TextMode textMode;
    private SelectMode selectMode;
    /**
     * Meta states that drawStrokePoint puts into its synthetic events: metaState 2 uses
     * mouseMetaState and metaState 1 uses autoShapeMetaState.
     */
    private int mouseMetaState;
    private int autoShapeMetaState;
    private OnObjectListener objectListener;
    private OnSettingViewShowListener settingViewShowListener;
    private MatrixController matrixController;
    /**
     * Created only when the Android release string begins with "4"; once it exists, it carries the
     * text-box hover listener in place of the hoverListener field.
     */
    private HoverDelegate hoverDispatcher;
    PenSettingInfo penSettingInfo;
    private OnDropperModeEnabledListener dropperModeEnabledListener;
    private OnTouchListener externalTouchListener;
    private OutOfMemoryListener outOfMemoryListener;
    private OnLongPressListener longPressListener;
    private OnModeChangedListener modeChangedListener;
    private View dropperView;
    /**
     * Mode captured when dropper mode turns on and handed back to restoreModeAfterDropper when it
     * turns off.
     */
    int modeBeforeDropper;
    private ModeContext modeContext;
    private Rect canvasRect;
    private int stateCode;
    /**
     * Mode that deleteObject switches to after it removes an image sprite.
     */
    private int defaultMode = 1;
    /**
     * When false, selecting a text sprite forces the zoom to 1 and turns zoom off while the text
     * box is open.
     */
    private boolean fitOnResize = true;
    /**
     * Cached style spans indexed by slot: applyTextInfo reads slots 1 to 4 for textStyle bits 1,
     * 2, 4 and 8, and no code in this class reads slots 0, 5 or 6.
     */
    private Object[] textStyleSpans = new Object[7];
    /**
     * Scene area that an image rectangle must lie within for applyImageInfo to accept it; it
     * starts as 800 by 480.
     */
    private RectF canvasBounds = new RectF(0.0F, 0.0F, 800.0F, 480.0F);
    /**
     * Set when selecting a text sprite turned zoom off, which records that zoom had been enabled
     * before.
     */
    private boolean isDirty = false;
    private boolean drawable = true;
    private boolean zoomEnabled = true;
    private boolean dropperMode = false;
    private OnDropperColorChangeListener dropperColorChangeListener = null;
    boolean fillColorMode = false;
    private boolean panningMode = false;
    private boolean multiTouchCancel = true;
    private boolean panEnabled = true;
    private OnHoverListener hoverListener = null;
    /**
     * Written by setTouchEventDispatchMode and returned by getTouchEventDispatchMode.
     */
    private boolean consumeTouch = false;
    /**
     * Reset to DropperTool.DEFAULT each time dropper mode is switched off.
     */
    private int dropperToolId = DropperTool.DEFAULT;
    private boolean dropperInUse = false;
    private Context context;

    /**
     * Forwards hover events to a listener that can be replaced at any time.
     */
    static class HoverDelegate {
        /**
         * Current target of hover events; while it is null, hover events are reported as not
         * handled.
         */
        public OnHoverListener hoverListener;
 
        /**
         * Reads hoverListener at each event, so a replacement set through setHoverListener takes
         * effect without registering this listener again.
         */
        public OnHoverListener defaultHoverListener = new OnHoverListener() {
			public boolean onHover(View view, MotionEvent event) {
				return (hoverListener != null) ? hoverListener.onHover(view, event) : false;
			}
		};
		
		public void setHoverListener(OnHoverListener listener) {
			hoverListener = listener;
		}
    }

	
    /**
     * Interface definition for a callback to be invoked when meeting out of memory state.
     */
    public interface OutOfMemoryListener {
        /**
         * Called when out of memory occurs.
         */
        void onOutOfMemory();
    }

    /**
     * Registers a callback to be invoked when out of memory occurs.
     * @param listener A listener to handle the out of memory situation.
     * @see OutOfMemoryListener#onOutOfMemory()
     */
    public void setOutOfMemoryListener(OutOfMemoryListener listener) {
        outOfMemoryListener = listener;
    }


    /**
     * Interface definition for a callback to be invoked when the {@code View} is long pressed.
     */
    public interface OnLongPressListener {
        /**
         * Called when the view is long pressed.
         */
        void onLongPress();
        
	    /**
	     * Called when the view is long pressed.
	     * @param x x coordinate of the press
	     * @param y y coordinate of the press
	     */
	    void onLongPress(float x, float y);
    }


    /**
     * Registers a callback to be invoked when the view is long pressed.
     */
    public void setOnLongPressListener(OnLongPressListener listener) {
        longPressListener = listener;
    }

    public interface OnDropperColorChangeListener {
        /**
         * Called when dropper color is changed.
         * @param color A color which is selected by dropper.
         */
        void onDropperColorChanged(int color);
    }

    /**
     * Interface definition for a callback when meeting on each setting view.
     */
    public interface OnSettingViewShowListener {
        /**
         * Called with the state of the pen setting view.
         */
        void onPenSettingViewShow(boolean show);
        /**
         * Called with the state of the eraser setting view.
         */
        void onEraserSettingViewShow(boolean show);
        /**
         * Called with the state of the text setting view.
         */
        void onTextSettingViewShow(boolean show);
        /**
         * Called with the state of the filling setting view.
         */
        void onFillingSettingViewShow(boolean show);
    }

    /**
     * Deletes the input object.<br>
     * It finishes text edit mode if the input object is deleted.
     * @param nObjectID The ID number of object to delete.<br>
     * @param bCanBeUndo If you want to be able to do undo about the editing, set the value to {@code true}.
     * @return The value of {@code true} is returned when the object is deleted.
     */
    public boolean deleteObject(int nObjectID, boolean bCanBeUndo) {
    	// Scans every sprite for the ID; a sprite with that ID that matches none of the branches
    	// below, such as a hidden image or stroke sprite, is passed over and the scan goes on.
    	Iterator<AbstractSprite> iter = modeContext.stage.getSprites().iterator();
    	AbstractSprite sprite = null;
    	while(iter.hasNext()) {
    		sprite = iter.next();
    		if(sprite.objectID != nObjectID) {
    			continue;
    		}
    		// The image is deselected and reported before it is deleted, and the report is sent
    		// only when a listener is set and the sprite was selected.
    		if (sprite instanceof ImageSprite && sprite.isVisible()) {
    			if(objectListener != null && sprite.isSelected()) {
                    sprite.deselect();
                    objectListener.onObjectSelected(((ImageSprite) sprite).getImageInfo(), false);
    			}
    			modeContext.stage.deleteSprite(sprite, bCanBeUndo);
    			// After an image is deleted, the view returns to defaultMode, reactivates the mode
    			// context and reports the new undo and redo availability.
    			changeModeTo(defaultMode);
    			modeContext.onActivate(true);
    			if (modeContext.historyChangeListener != null) {
    				modeContext.historyChangeListener.onHistoryChanged(modeContext.stage.isUndoable(),
    						modeContext.stage.isRedoable());
    			}
    			return true;
    		}else if(sprite instanceof TextSprite && sprite.isVisible()) {
                // For a visible text sprite, any text edit in progress is finished first; then the
                // sprite is deleted, the text box is closed and the text settings are restored.
                modeContext.getTextMode().onFinishJob(modeContext);
                modeContext.stage.deleteSprite(sprite, bCanBeUndo);
                sprite.deselect();
                showTextBox(false);
                restoreTextSettingInfo();
                if (textEditor != null) {
                    textEditor.setText("");
                }
                modeContext.onActivate(true);
                if (modeContext.historyChangeListener != null) {
                    modeContext.historyChangeListener.onHistoryChanged(modeContext.stage.isUndoable(),
                            modeContext.stage.isRedoable());
                }
                return true;
            }else if (sprite instanceof StrokeSprite && sprite.isVisible()) {
            	// Deleting a stroke always switches to mode 1 and tells the mode listener
            	// directly.
            	modeContext.stage.deleteSprite(sprite, bCanBeUndo);
            	modeContext.changeModeTo(1);
            	if(modeChangedListener != null )
            	{
            		modeChangedListener.onModeChanged(1);
                }
                modeContext.onActivate(true);
                if (modeContext.historyChangeListener != null) {
                    modeContext.historyChangeListener.onHistoryChanged(modeContext.stage.isUndoable(),
                            modeContext.stage.isRedoable());
                }
                return true;
            }else if (sprite instanceof TextSprite &&  sprite.isSelected()) {
                if(objectListener != null ) {
                    objectListener.onObjectSelected(((TextSprite) sprite).getTextInfo(), false);
                }
                modeContext.stage.deleteSprite(sprite, bCanBeUndo);
                sprite.deselect();
                showTextBox(false);
                restoreTextSettingInfo();
                if (textEditor != null) {
                    textEditor.setText("");
                }
                modeContext.onActivate(true);
                if (modeContext.historyChangeListener != null) {
                    modeContext.historyChangeListener.onHistoryChanged(modeContext.stage.isUndoable(),
                            modeContext.stage.isRedoable());
                }
                return true;
    		}
    	} // while
    	// no matching sprite: close an open text box instead
        if(isShowTextBox()) {
    		showTextBox(false);
    		restoreTextSettingInfo();
            if (textEditor != null) {
                textEditor.setText("");
            }
            // True is returned here even though the stage is unchanged, because closing an open
            // text box counts as a deletion.
            return true;
        }
        // False only when no sprite was deleted and no text box was shown.
        return false;
    }

     /**
      * Deletes the input {@link ObjectInfo}.<br>
      * It calls deleteObject(int, boolean).
      * @param objectInfo The {@link ObjectInfo} to remove.<br>
      * @param bCanBeUndo If you want to be able to undo a {@code Sprite} deletion, set this argument to {@code true}.
      * @return The value of {@code true} is returned when the object is deleted.
      * @see #deleteObject(int, boolean)
      */
    public boolean deleteObject(ObjectInfo objectInfo, boolean bCanBeUndo) {
		// Only the ID of objectInfo is used, so objectInfo must not be null.
		return deleteObject(objectInfo.getID(), bCanBeUndo);
    }

    
    /**
     * Selects the input ID of the object.<br>
     * If the object is selected, the mode also changes to the object's mode.
     * @param nObjectID The ID number of object to select.<br>
     * @return The value of {@code true} is returned when the object is selected.
     * @see #selectObject(int, int)
     */
    public boolean selectObject(int nObjectID) {
        // Stops at the first visible image or text sprite with the ID; hidden sprites with that ID
        // are skipped, and false is returned when none is found.
        Iterator<AbstractSprite> iter = modeContext.stage.getSprites().iterator();
        AbstractSprite sprite = null;
        boolean ret = false;

        while(iter.hasNext()) {
            sprite = iter.next();
            if(sprite.objectID == nObjectID) {
                if (sprite instanceof ImageSprite && sprite.isVisible()) {
                    sprite.select();
                    // Selecting an image enters mode 3 and redraws; this path sends no
                    // object-selected callback.
                    modeContext.changeModeTo(3);
                    modeContext.invalidate();
                    ret = true;
                	if(modeChangedListener != null ) {
                		modeChangedListener.onModeChanged(3);
                	}
                    break;
                } else if(sprite instanceof TextSprite && sprite.isVisible()) {
                    TextSprite textSprite = (TextSprite) sprite;
                    if(getMode() != 4)
                        modeContext.changeModeTo(4);

                    //set a sprite
                    modeContext.getTextMode().textSprite = textSprite;
                    sprite.select();
                    
					// With fitOnResize off, editing runs at scale 1: the minimum zoom and the
					// current zoom are set to 1 and zoom is disabled, and isDirty records that
					// zoom had been on.
					if (!fitOnResize) {
						setMinZoom(1.0f);
						zoomTo(1.0f);
						if(zoomEnabled){
							isDirty = true;
							setZoomEnable(false);
						}
					}

                    // The sprite stays hidden while the text box stands in for it, which is why
                    // deleteObject later meets it as a hidden, selected text sprite.
                    sprite.setVisible(false);

                    // Snapshot of the sprite's color, size, text, rectangle, style, alignment and
                    // font, used to seed the text box.
                    TextInfo textInfo = new TextInfo(textSprite.getColor(), textSprite.getSize(),
                            textSprite.getText().toString(),
                            textSprite.getRect(),
                            textSprite.getTextStyle (),
                            textSprite.getAlignment (),
                            textSprite.getFont ()
                            );

                    // mapFromScene converts the sprite bounds from scene coordinates to view
                    // coordinates, so the box lies over the sprite on screen.
                    this.createTextBox(modeContext.stage.mapFromScene(textSprite.getBounds()), textSprite.getText(), textInfo);
                    modeContext.getTextMode().updateEditing(modeContext);
                    
					if (!fitOnResize) {
						setZoomEnable(false);
					}             
                    
                    ret = true;
                	if(modeChangedListener != null ) {
                		modeChangedListener.onModeChanged(4);
                	}
                	if (objectListener != null) {
                        // Of the two paths, only the text path reports the selection to
                        // objectListener.
                        objectListener.onObjectSelected(textSprite.getTextInfo(), true);
                    }

                    break;
                }
            } // end if
        } // while

        return ret;
    }
    
    /**
     * Selects the object at the input position.<br>
     * If the object is selected, the mode also changes to the object's mode.
     * @param nXPos X coordinate
     * @param nYPos Y coordinate
     * @return The information of the selected object, or {@code null}.
     * @see #selectObject(int)
     */
    public ObjectInfo selectObject(int nXPos, int nYPos) {
        AbstractSprite sprite = null;
        ObjectInfo objectInfo = null;

        // Hit-tests the stage at the given coordinates; when nothing is hit, null is returned and
        // no mode changes.
        sprite = modeContext.stage.selectHittedSprite(new PointF(nXPos, nYPos));
        if(sprite != null) {
            if (sprite instanceof ImageSprite && sprite.isVisible()) {
                sprite.select();
                modeContext.changeModeTo(3);
            	if(modeChangedListener != null ) {
            		modeChangedListener.onModeChanged(3);
            	}
                modeContext.invalidate();

                objectInfo = ((ImageSprite) sprite).getImageInfo();
            } else if(sprite instanceof TextSprite ) {
                TextSprite textSprite = (TextSprite) sprite;

                if(getMode() != 4)
                	modeContext.changeModeTo(4);

                //set a sprite
                modeContext.getTextMode().textSprite = textSprite;
                sprite.select();
                
				if (!fitOnResize) {
					setMinZoom(1.0f);
					zoomTo(1.0f);
					if(zoomEnabled){
						isDirty = true;
						setZoomEnable(false);
					}
				}

                sprite.setVisible(false);

                TextInfo textInfo = new TextInfo(textSprite.getColor(), textSprite.getSize(),
                        textSprite.getText().toString(),
                        textSprite.getRect(),
                        textSprite.getTextStyle (),
                        textSprite.getAlignment (),
                        textSprite.getFont ()
                        );
                this.createTextBox(modeContext.stage.mapFromScene(textSprite.getBounds()), textSprite.getText(), textInfo);
                modeContext.getTextMode().updateEditing(modeContext);
                
				if (!fitOnResize) {
					setZoomEnable(false);
				}                            
                
            	if(modeChangedListener != null ) {
            		modeChangedListener.onModeChanged(4);
            	}
            	
                if (objectListener != null) {
                    objectListener.onObjectSelected(textSprite.getTextInfo(), true);
                }
                // The returned info is read after the box is created, from the same sprite that
                // was reported to objectListener.
                objectInfo = ((TextSprite) sprite).getTextInfo();
            }
        }//end if
        return objectInfo;
    }

    /**
     * Registers a callback to be invoked when any one of setting views is shown.<br>
     * @param onSettingViewShowListener The callback that will be invoked.
     */
    public void setOnSettingViewShowListener(OnSettingViewShowListener onSettingViewShowListener) {
        settingViewShowListener = onSettingViewShowListener;
    }


    /**
     * Sets historical event handling mode for stroke drawing.
     *
     * @param use If {@code true}, CanvasView handle historical events for more precise stroke.
     */
    public void setUsingHistoricalEventForStroke(boolean use) {
        // Ignored until a mode context exists.
        if (modeContext != null) {
            modeContext.setting.setUseHistoricalEvents(use);
        }
    }

    /**
     * Hides the soft keyboard and finishes text editing if a text box is shown.
     */
    public void hideImm() {
        // The keyboard is hidden first; text editing is then finished only when a box is shown and
        // mode 4 is current.
        InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        if (isShowTextBox() && modeContext != null && modeContext.getMode() == 4) {
            modeContext.getTextMode().onFinishJob(modeContext);
        }
    }

    /**
     * Returns the combined color of the fixed sprites and the layer at the given point
     * of the selected layer.
     */
	private int getPixelColor(float x ,float y ){
		// Returns 0 when there is no stage, or when y is at or past the height of fixedSprites2.
		if(modeContext == null || modeContext.stage == null){
			return 0;
		}
		android.graphics.PointF point = new PointF(x,y);
		// A 1 by 1 scratch bitmap blends the two samples: the fixed-sprite pixel is drawn first
		// and the layer pixel over it with a default paint, so a transparent layer pixel over
		// 0xFF336699 leaves 0xFF336699.
		Bitmap colors = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(colors);
		int pointColor  = 0;
		int layerColor = 0;
		if (point.y >= modeContext.stage.fixedSprites2.getHeight()) {
			return 0;
		}
		// Selected layer 0 samples mainFixedSprites and layer bitmap 0; otherwise the code samples
		// fixedSprites2 and layer bitmap 3, matching getSelectLayer, which maps layer ID 3 to 1.
		if (getSelectLayer() == 0) {
			// Coordinates are truncated to int, and only y is range-checked above, so x must
			// already be within the bitmap width.
			pointColor = modeContext.stage.mainFixedSprites.getPixel((int)point.x, (int)point.y);
			Paint paint = new Paint();
			paint.setColor(pointColor);
			canvas.drawPoint(0,  0, paint);
			layerColor  = modeContext.stage.getLayerBitmap(0).getPixel((int)point.x, (int)point.y);
			paint = new Paint();
			paint.setColor(layerColor);
			canvas.drawPoint(0,  0, paint);
		}else {
			pointColor = modeContext.stage.fixedSprites2.getPixel((int)point.x, (int)point.y);
			Paint paint = new Paint();
			paint.setColor(pointColor);
			canvas.drawPoint(0,  0, paint);
			layerColor  = modeContext.stage.getLayerBitmap(3).getPixel((int)point.x, (int)point.y);
			paint = new Paint();
			paint.setColor(layerColor);
			canvas.drawPoint(0,  0, paint);
		}
		int  resultColor = colors.getPixel(0, 0);
		// The pixel is read before the scratch bitmap is recycled, and the bitmap is not used
		// again.
		colors.recycle();
		return resultColor;
	}
	
    /**
     * Returns the dropper color at the given point.
     */
	public int getDropperColor(float x , float y){
		int realColor;
		// Delegates to pickColorAt with the current mode context and canvasRect and returns its
		// result unchanged.
		realColor = pickColorAt(x, y,modeContext,canvasRect);
		
return realColor;
	}

    /**
     * Enables or disables the dropper mode.
     */
    public void setDropperMode(boolean spoid_mode) {
        // The listener is notified at the end, both when dropper mode is enabled and when it is
        // disabled.
        dropperMode = spoid_mode;
        if (dropperMode) {
            // The mode is saved before showDropperView runs, so it can be restored when dropper
            // mode is disabled.
            modeBeforeDropper = getMode();
            showDropperView(getMode());
        } else {
            // Restoration is skipped when the dropper view is absent or already hidden; it
            // receives the tool ID that is still set, before the reset below.
            if (dropperView != null && dropperView.getVisibility() == View.VISIBLE) {
                restoreModeAfterDropper(modeBeforeDropper, dropperToolId, false);
            }
            dropperInUse = false;
            dropperToolId = DropperTool.DEFAULT;
            if (dropperView != null && dropperView.getVisibility() == View.VISIBLE) {
                dropperView.setVisibility(View.INVISIBLE);
            }
        }
        if (dropperModeEnabledListener != null) {
            dropperModeEnabledListener.onDropperModeEnabled(dropperMode);
        }
    }

    public void setOnDropperColorChangeListener(OnDropperColorChangeListener listener) {
        dropperColorChangeListener = listener;
    }

    protected void setFillColorMode(boolean mode) {
        fillColorMode = mode;
    }

    /**
     * Applies the changing to the input object.<br>
     * The previous information is used for part of object information when the input information is null.
     *
     * @param textInfo The information about text properties.
     * @return The result of applying.
     */
    private boolean applyTextInfo(TextInfo textInfo) {
        // Returns false for null; otherwise unset fields of textInfo are filled from the matching
        // sprite, so the caller's object is changed in place, and the size is clamped in place as
        // well.
        if(textInfo != null) {
        	 // limit 5 <= font size <= 20
        	if(textInfo.size<5)
        		textInfo.size = 5;
        	else if(textInfo.size>20)
        		textInfo.size = 20;
        	
            Iterator<AbstractSprite> iter = modeContext.stage.getSprites().iterator();
            TextSprite textSprite = null;
            AbstractSprite sprite = null;
            boolean ret = false;

            // Only the first text sprite with the matching ID is changed; if none exists, false is
            // returned.
            while (iter.hasNext()) {
                sprite = iter.next();

                if (sprite instanceof TextSprite) {
                    textSprite = (TextSprite) sprite;
                    if (textSprite.objectID != textInfo.getID())
                        continue;
                } else {
                    continue;
                }

                // A null rectangle keeps the sprite's own; a given one is truncated to ints and
                // must fit inside canvasRect, or the method returns false before it touches the
                // sprite. For example, with canvasRect 0,0,800,480, a rectangle 10.7,20,300,900
                // fails on its bottom edge.
                if (textInfo.rectf == null) {
                    textInfo.rectf = textSprite.getRect();
                } else if(canvasRect.contains((int)textInfo.rectf.left, 
						        		      (int)textInfo.rectf.top, 
						        		      (int)textInfo.rectf.right, 
						        		      (int)textInfo.rectf.bottom)){
                } else {
                	return false;
                }
                PointF position = new PointF(textInfo.rectf.left, textInfo.rectf.top);
                // Width and height are truncated to whole pixels.
                int nWidth = (int)textInfo.rectf.width();
                int nHeight = (int)textInfo.rectf.height();
                if (textInfo.alignment == null) {
                    textInfo.alignment = textSprite.getAlignment();
                }
                Layout.Alignment textAlign = textInfo.alignment;

                if (textInfo.text == null) {
                    textInfo.text = textSprite.getText().toString();
                }
                Editable spannableText = new SpannableStringBuilder(textInfo.text);
                // Color, size and font spans cover the whole text with inclusive flags, so text
                // inserted at either end takes the same attributes.
                spannableText.setSpan(new ForegroundColorSpan(textInfo.color), 0, spannableText.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                // The size is multiplied by 4 into an absolute pixel size: a requested 25 is
                // clamped to 20 above and becomes an 80 pixel span.
                spannableText.setSpan(new AbsoluteSizeSpan(textInfo.size * 4), 0, spannableText.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                
                // A font not listed in FontSpan.fontNames is replaced by Setting.defaultFontName,
                // and a null font keeps the sprite's current font.
                if (textInfo.textFont != null) {
                	boolean isExist = false;
                	for(String tFont : FontSpan.fontNames) {
                		if (tFont.equals(textInfo.textFont))
                			isExist = true;
                	}
                	if(!isExist) 	// unknown font => use the default font name
                		textInfo.textFont = Setting.defaultFontName;
                } else {
                	textInfo.textFont = textSprite.getFont();
                }
                
                spannableText.setSpan(new FontSpan(context, textInfo.textFont), 0, spannableText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                // style spans are pre-cached per style bit
                if ((textInfo.textStyle & 1) == 1) {
                    // Bit 1 uses slot 1, bit 2 slot 2, bit 4 slot 3 and bit 8 slot 4, so a
                    // textStyle of 5 applies slots 1 and 3.
                    spannableText.setSpan(textStyleSpans[1], 0, spannableText.length(),
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                if ((textInfo.textStyle & 2) == 2) {
                    spannableText.setSpan(textStyleSpans[2], 0, spannableText.length(),
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                if ((textInfo.textStyle & 4) == 4) {
                    spannableText.setSpan(textStyleSpans[3], 0, spannableText.length(),
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                if ((textInfo.textStyle & 8) == 8) {
                    spannableText.setSpan(textStyleSpans[4], 0, spannableText.length(),
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }

                modeContext.stage.modifyTextSprite(textSprite, position, nWidth, nHeight, textAlign, spannableText, true);
                ret = true;

                // After the stage modifies the sprite, the text mode refreshes its editing state
                // from it, and the loop stops.
                textMode.updateEditing(modeContext);
                break;
            }
            return ret;
        } else {
            return false;
        }
    }


    /**
     * Applies the changing to the input object.<br>
     * The previous information is used for part of object information when the input information is null.
     *
     * @param imageInfo The information about image properties.
     * @return The result of applying.
     */
    private boolean applyImageInfo(ImageInfo imageInfo, boolean bNeedResource) {
        // Returns false for null info, a missing image sprite or a rejected rectangle.
        if(imageInfo != null) {
            Iterator<AbstractSprite> iter = modeContext.stage.getSprites().iterator();
            ImageSprite imageSprite = null;
            AbstractSprite sprite = null;

            while (iter.hasNext()) {
                sprite = iter.next();

                if (sprite instanceof ImageSprite) {
                    imageSprite = (ImageSprite) sprite;
                    if (imageSprite.objectID != imageInfo.getID())
                        continue;
                } else {
                    continue;
                }

                // A null rectangle is filled from the sprite's bounds, which changes the caller's
                // object; a given one must lie inside canvasBounds and have positive width and
                // height. With the default 800 by 480 bounds, 100,100,100,200 is rejected for its
                // zero width.
                if (imageInfo.rectf == null) {
                	imageInfo.rectf = imageSprite.getBounds();
                } else if(canvasBounds.contains(imageInfo.rectf) &&
                           imageInfo.rectf.left < imageInfo.rectf.right &&
                           imageInfo.rectf.top < imageInfo.rectf.bottom) {
                } else {
                    return false;
                }
                // bNeedResource is passed to the stage unchanged, and the select mode then
                // refreshes its selection for the modified sprite.
                modeContext.stage.modifyImageSprite(imageSprite, imageInfo, bNeedResource);
                selectMode.updateSelection(modeContext, sprite);
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Changes the object with the input information.<br>
     * Applies the new information to the target object, and it modifies the state of the object.
     *
     * @param objectInfo The target object information to change.
     * @return The applying result.
     * @see ObjectInfo
     */
    public boolean changeObject(ObjectInfo objectInfo) {
        boolean result = false;
        if(objectInfo != null) {
        	// Any running text edit is ended before changes are applied, unless an image is the
        	// current selection.
        	if(selectMode.selectedSprite instanceof ImageSprite) {
        		// nothing to process
        	}else {
	        	// finish the text edit text
	            textMode.onFinishJob(modeContext);
        	}        	

            if(objectInfo instanceof ImageInfo) {
                result = applyImageInfo((ImageInfo)objectInfo, false);
            }
            else if(objectInfo instanceof TextInfo){
                result = applyTextInfo((TextInfo)objectInfo);
            }
            else {
                // Other ObjectInfo types return false and send no history notification.
                return result;
            }
            // The history listener is told after either apply path, even when the apply failed.
            if (modeContext.historyChangeListener != null) {
                modeContext.historyChangeListener.onHistoryChanged(modeContext.stage.isUndoable(), 
                		modeContext.stage.isRedoable());
            }
        }
        return result;
    }


    /**
     * Changes the object with the input information.<br>
     * If {@code bNeedResource} is {@code true}, only image objects are changed, together with their bitmap resource.
     *
     * @param objectInfo The target object information to change.
     * @return The applying result.
     * @see ObjectInfo
     */
    protected boolean changeObject(ObjectInfo objectInfo, boolean bNeedResource) {
        boolean result = false;
        // With bNeedResource false, this behaves exactly like the public changeObject; with it
        // true, only ImageInfo is applied, and a TextInfo returns false after still ending any
        // text edit.
        if(bNeedResource == false) {
        	result = changeObject(objectInfo);
        }
        else if(objectInfo != null) {
        	if(selectMode.selectedSprite instanceof ImageSprite) {
        		// nothing to process
        	}else {
	        	// finish the text edit text
	            textMode.onFinishJob(modeContext);
        	}

            if(objectInfo instanceof ImageInfo) {
                result = applyImageInfo((ImageInfo)objectInfo, bNeedResource);
                if (modeContext.historyChangeListener != null) {
                    modeContext.historyChangeListener.onHistoryChanged(modeContext.stage.isUndoable(), 
                    		modeContext.stage.isRedoable());
                }
            }
        }
        return result;
    }
    
    /**
     * Sets whether this view is panning mode or not.<br>
     * The default value is false.
     * @see #getPanningMode()
     */
    public void setPanningMode(boolean panningMode) {
        this.panningMode = panningMode;
    }

    /**
     * @return {@code true} if this view is in panning mode<br>
     * {@code false} otherwise.
     */
    public boolean getPanningMode() {
        return panningMode;
    }

    /**
     * Indicates whether this view is now drawing.<br>
     * @return {@code true} if this view is now drawing<br>
     * {@code false} otherwise.
     * @see #cancelDrawing()
     */
    public boolean isDrawing() {
        // False until a mode context exists.
        if (modeContext == null) {
            return false;
        }

        if (modeContext.getMode() == 1) {
            // Mode 1 is cast to PenMode, and a non-null stroke means a stroke is in progress.
            return ((PenMode) modeContext.mode).stroke != null;
        } else if (modeContext.getMode() == 4) {
            return isShowTextBox();
        } else {
            return false;
        }
    }

    /**
     * Cancels the current drawing by sending a cancel touch event.
     * @see #isDrawing()
     */
    public void cancelDrawing() {
        if(isDrawing()) {
            // A synthetic ACTION_CANCEL at 0,0 goes through onTouchEvent, so the current mode's
            // normal cancel path runs; the event is recycled after dispatch.
            MotionEvent event = MotionEvent.obtain(System.currentTimeMillis(),System.currentTimeMillis(), MotionEvent.ACTION_CANCEL, 0f, 0f, 0);
            onTouchEvent(event);
            event.recycle();
        }
    }

    /**
     * Sets the cancel flag about multi-touch in this view.<br>
     * The default value is {@code true}.
     *
     * @param enable If {@code true}, it cancels drawing a stroke by the second touch event.
     * @see #isDrawing()
     * @see #cancelDrawing()
     */
    public void setMultiTouchCancel(boolean enable) {
        multiTouchCancel = enable;
    }
    /**
     * Invalidates the specified rectangle.
     *
     * @param rect The rectangle to invalidate.
     */
    @Override
    public void invalidate(Rect rect) {
        // Repaints are dropped while no mode context exists or while its update flag is off;
        // setDrawingUpdatable controls that flag, and the other two invalidate overrides apply the
        // same test.
        if (modeContext != null && modeContext.isBUpdateScreen()) {
            super.invalidate(rect);
        }
    }

    /**
     * Invalidates the specified rectangle.
     *
     * @param l left position of rectangle
     * @param t top position of rectangle
     * @param r right position of rectangle
     * @param b bottom position of rectangle
     */
    @Override
    public void invalidate(int l, int t, int r, int b) {
        if (modeContext != null && modeContext.isBUpdateScreen()) {
            super.invalidate(l, t, r, b);
        }
    }

    /**
     * Invalidates the View.
     */
    @Override
    public void invalidate() {
        if (modeContext != null && modeContext.isBUpdateScreen()) {
            super.invalidate();
        }
    }

    /**
     * Sets the update state.
     *
     * @param update {@code true} if you want to update the drawing, {@code false} otherwise.
     */
    protected void setDrawingUpdatable(boolean update) {
        if (modeContext != null) {
        	modeContext.setBUpdateScreen(update);
        }
    }

    /**
     * Applies stroke information about pen setting to the instance which stores
     * pen settings in {@code CanvasView}.
     *
     * @param strokeInfo The stroke information.
     */
    private void applyStrokeInfo(StrokeInfo strokeInfo) {
        if (modeContext != null && strokeInfo != null) {
            // Both the stroke type and the thickness parameter are derived from strokeInfo.type.
            StrokeSprite.Type type = PenSettingInfo.toStrokeType(strokeInfo.type);
            StrokeSprite.ThicknessParameter thicknessParameter = AbstractSettingView.thicknessParameterFor(strokeInfo.type); 
            modeContext.setting.setStrokeType(type);
            modeContext.setting.setStrokeWidth(strokeInfo.width);
            // Packs alpha into the top byte over the RGB bits of color: alpha 0x80 with color
            // 0xFF112233 gives 0x80112233, and only the low 8 bits of alpha survive the shift.
            modeContext.setting.setStrokeColor((strokeInfo.alpha << 24) | (strokeInfo.color & 0x00FFFFFF));
            modeContext.setting.setStrokeParameter(thicknessParameter);
        }
    }

    /**
     * Returns a scale of canvas.
     * @return The canvas scale.
     * @see #setZoomEnable(boolean)
     */
    public float getScale() {
        // Returns 0 when no matrix controller is attached.
        return matrixController != null ? matrixController.getScale() : 0;
    }

    /**
     * Sets the drawing canvas to be able to zoom.<br>
     * The default value is {@code true}.
     * @param enable If {@code false}, it can't zoom in or out of canvas.
     * @see #getZoomEnable()
     * @see #getScale()
     */
    public void setZoomEnable(boolean enable) {
        // The flag is kept even when there is no controller, and getZoomEnable reports it.
        zoomEnabled = enable;
        if (matrixController != null) {
            matrixController.setZoomEnabled(enable);
        }
    }


    /**
     * Returns a zoom state of canvas.
     * @return The result(enabled/disabled)  of zoom feature.
     * @see #setZoomEnable(boolean)
     */
    protected boolean getZoomEnable() {
        return zoomEnabled;
    }


    /**
     * Sets the drawing canvas to be able to pan.<br>
     * The default value is {@code true}.
     * @param enable The result(enabled/disabled)  of pan feature.<br>
     * @see #setZoomEnable(boolean)
     */
    protected void setPanEnable(boolean enable) {
        panEnabled = enable;
        if (matrixController != null) {
            matrixController.setPanEnabled(enable);
        }
    }

    /**
     * Returns a pan feature's state of canvas.
     * @return If {@code true}, canvas can be panned. {@code false} is returned to it otherwise.
     */
    protected boolean getPanEnable() {
        return panEnabled;
    }


    /**
     * Draws a stroke point as if it were touched while in pen mode.
     * @param action The action of the touch event.
     * @param x The x coordinate to draw.
     * @param y The y coordinate to draw.
     * @param pressure Pressure of the pen.
     * @param metaState 0 for default, 1 for auto shape line, 2 for drawing without pressure.
     */
    public void drawStrokePoint(int action, float x, float y, float pressure, int metaState, long action_down_time, long event_time) { 
		// modeContext must already be set; without a stage, the call does nothing.
		if (modeContext.stage != null) {
			// x and y are given in scene coordinates and mapped to view coordinates, because
			// handleTouchEvent receives them as it would a real touch.
			android.graphics.PointF point = modeContext.stage.mapFromScene(new PointF(x ,y));
	        int meta = 0;
	        
	        // Any metaState other than 0, 1 or 2 gives meta 0.
	        if (metaState == 0) {
	        	meta = 0;
	        } else if (metaState == 1) {
	        	meta = autoShapeMetaState;
	        } else if (metaState == 2) {
	        	meta = mouseMetaState;
	        }
	        
	        // The event is delivered only in pen mode, carries the given pressure, a size of 1 and
	        // the chosen meta state, and is recycled after handling.
	        if (modeContext.mode instanceof PenMode) {
				MotionEvent event = MotionEvent.obtain (action_down_time, event_time, action, point.x, point.y, pressure, 1f, meta, 0f, 0f, 0, 0);
	    		handleTouchEvent (event);
	    		event.recycle();
	        }
		}
    }
    
    /**
     * Sets the touch listener for the EditText created to edit text.
     * @param textTouchlistener An interface to listen touch events about the EditText.
     */
    public void setOnSelectedTextViewTouchListener(OnTouchListener textTouchlistener) {
    	externalTouchListener = textTouchlistener;
    }

    /**
     * Sets the hover listener for the EditText created to edit text.
     * @param textHoverlistener An interface to listen hover events when the pen is over the EditText.
     */		
    public void setOnSelectedTextViewHoverListener(OnHoverListener textHoverlistener) {
    	// On a release string starting with "4", a HoverDelegate is created once and receives this
    	// and every later listener; otherwise the listener is stored in hoverListener.
    	String versionString = android.os.Build.VERSION.RELEASE;
    	
    	if (this.hoverDispatcher == null && versionString.startsWith("4"))
    		this.hoverDispatcher = new HoverDelegate();
    	
    	if (this.hoverDispatcher != null)	{
    		this.hoverDispatcher.setHoverListener(textHoverlistener);
    	}
    	else {
    		this.hoverListener = textHoverlistener;
    	}
    }
    
    /**
     * Selects the layer; only 0 and 1 are accepted.
     * @see #setDrawingFront(boolean)
     */
    protected void setSelectLayer(int layer) {
    	// Layer values other than 0 and 1 are ignored.
    	if (layer == 0 || layer == 1)
    		modeContext.stage.setSelectLayer(layer);
    }

    
    /**
     * @return 1 if the selected layer ID of the stage is 3, 0 otherwise.
     * @see #setSelectLayer(int)
     */
    protected int getSelectLayer() {
    	// Maps stage layer ID 3 to 1 and every other ID to 0.
    	return (modeContext.stage.getSelectedLayerID() == 3) ? 1 : 0;
    }


    /**
     * Sets the current layer to be drawn in front.
     * @param toFront If {@code true} the layer is topmost layer.
     * @see #setSelectLayer(int)
     */
    protected void setDrawingFront(boolean toFront) {
        if (modeContext != null && modeContext.stage != null) {
            modeContext.stage.setDrawingFront(toFront);
        }
    }


    /**
     * Gets a status of whether canvas can receive drawing by touch.
     * @return If {@code true}, it receives touch events  and draws to the canvas.
     */
    public boolean getDrawable() {
        return drawable;
    }


    /**
     * Sets the canvas' touch event dispatching mode.<br>
     * The default value is {@code false}.<br>
     * @param isTouchPass If {@code true}, it can send touch events to {@code View} under the {@code CanvasView}.
     */
    protected void setTouchEventDispatchMode(boolean isTouchPass) {
        consumeTouch = isTouchPass;
    }


    /**
     * Gets the canvas' touch event dispatching state.
     *
     * @return Touch event dispatching mode of {@code CanvasView}.
     */
    protected boolean getTouchEventDispatchMode() {
        return consumeTouch;
    }

    protected boolean getDropperMode() {
        return dropperMode;
    }

    protected boolean getFillColorMode() {
        return fillColorMode;
    }

}
