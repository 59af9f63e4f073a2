/*
 * An Android view that hosts a drawing canvas, replaying stroke and text objects onto a
 * mode-driven stage held by modeContext. It loads pen, text and filling settings from
 * preferencesManager and passes zoom, pan and canvas-size changes to a ZoomPanController. Stroke
 * replay uses the user's touch path: drawStrokeObject switches mode, feeds synthetic down, move
 * and up events, then restores the previous pen and mode. drawTextObject either places a finished
 * text sprite on the stage or opens an editable text box over it. Most drawing methods return
 * early while modeContext or its factory is null, so the stage must exist before objects are
 * replayed.
 */
package com.samsung.sdraw;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * getObjectID and setObjectID implement CanvasEventHandler by reading and writing currentMode, so
 * that field holds an object identifier rather than the active mode, which comes from getMode().
 */
public class CanvasView extends View implements CanvasEventHandler {
    
    /**
     * Result of getSelectedObjectType; None is returned when no sprite is selected and no text box
     * is showing.
     */
    public enum ObjectType {
        None,
        Stroke,
        Image,
        Text
    }
    
    private Context context;
    private ModeContext modeContext;
    /**
     * Starts at -1 and is overwritten by setObjectID and by drawTextObject with the replayed text
     * object's ID.
     */
    private int currentMode = -1;
    private int lastMode;
    private Rect canvasRect;
    private boolean initialized;
    
    private InitializeFinishListener initializeFinishListener;
    /**
     * Seven slots, of which drawTextObject reads indexes 1, 2 and 3 when it combines text styles
     * for an unselected text object.
     */
    private Object [] textStyleSpans = new Object [7];
    
    private boolean imeShown = false;
       
    /**
     * Written directly by setScrollDrawing and cleared by setBaseScale.
     */
    private boolean isAutoSave = true;
    
    /** true once the text edit has been created. */
    private boolean editTextInitialized = false;
       
    /** The on select change listener */
    private OnSelectChangeListener onSelectChangeListener = null;

    /** Matrix change listener. */
    private OnCanvasMatrixChangeListener matrixChangeListener = null;    

    /** The status controlling the zoom. */
    private boolean zoomEnabled = true;
    
    private TextMode textMode;

    /**
     * dirty, pendingWidth and pendingHeight are set by setCanvasSize when no matrixController
     * exists yet, keeping the size that could not be passed to the controller.
     */
    private boolean dirty = false;

    private int pendingWidth = 0;
    private int pendingHeight = 0;

    private TextSettingInfo textSettingInfo;

    private FillingSettingInfo fillingSettingInfo;

    private int nextSpriteIndex = 0;
    
    /**
     * Delay for message 1, which startDelayedRedraw posts to eventHandler and cancelDelayedRedraw
     * removes.
     */
    private long delayMillis = 1000L; // milliseconds
    /**
     * Selects the pen that drawStrokeObject restores after a replay: false takes penSettingInfo,
     * true takes settingView.penSettingInfo.
     */
    private boolean penDirty = false;

    /**
     * These four lists are created or emptied together by clearSpriteLists, which also resets
     * nextSpriteIndex to 0.
     */
    private ArrayList<StrokeSprite> strokeSprites;
    private ArrayList<StrokeSprite> pendingStrokeSprites;
    private ArrayList<AbstractSprite> abstractSprites;
    private ArrayList<ArrayList<Integer>> groupIdLists;

    private ZoomPanController matrixController;

    private OnInitializeFinishListener onInitializeFinishListener;
    private OnObjectListener objectListener;
    private SettingView settingView;
    private PenData lastPenData = null;

    /**
     * Fallback size drawTextObject gives a text sprite when the object's rect has zero or negative
     * width or height.
     */
    private int defaultTextBoxWidth = 200;
    private int defaultTextBoxHeight = 200;   
    private OutOfMemoryListener outOfMemoryListener;

    /**
     * Filled from stored pen data by loadPenSettings, then passed to setPenSettingInfo.
     */
    PenSettingInfo penSettingInfo;
    PenSettingInfo lastPenSettingInfo;
    SharedPreferencesManager preferencesManager;
    /**
     * drawTextObject stores here the mode that was active before it switched to mode 4 while
     * dropper mode was on.
     */
    int canvasLayer;
    int savedWidth;
    int savedHeight;
    boolean changed = false;
    
    public interface OnInitializeFinishListener{
        public void onFinish();
    }
    
    public void setOnInitializeFinishListener(OnInitializeFinishListener listener) {
        onInitializeFinishListener = listener;
    }

    /**
     * drawTextObject calls onObjectSelected with isSave true after it selects a replayed text
     * sprite.
     */
    public interface OnObjectListener {

        boolean onStrokeInserting(StrokeInfo strokeInfo);

        void onObjectInserted(ObjectInfo objectInfo, boolean isFront, boolean isSave);

        void onObjectDeleted(ObjectInfo objectInfo, boolean isFront, boolean isSave, boolean isEraser);

        void onObjectClearAll(boolean isSave);

        void onObjectChanged(ObjectInfo objectInfo, boolean isSave, boolean isEraser);

        void onObjectSelected(ObjectInfo objectInfo, boolean isSave);

    }

    /**
     * setMatrix calls onMatrixChanged with the matrix it has just applied.
     */
    public interface OnCanvasMatrixChangeListener {

        void onMatrixChangeEnd();

        void onMatrixChanged(Matrix matrix);

        void onMatrixChangedByScrollbar(Matrix matrix);

    }

    public interface OnSelectChangeListener {

        void onSelectChanged();

    }
	
	/**
	 * Clamps the stroke's type, width and alpha in place, replays its points as touch events in
	 * pen or eraser mode, and then restores the previous pen and mode; returns false with nothing
	 * drawn when strokeInfo, modeContext or its factory is null.
	 */
	protected boolean drawStrokeObject(StrokeInfo strokeInfo) {
		if(strokeInfo == null) { return false; }
		if(modeContext == null || modeContext.factory == null) return false;
		 
		int type = strokeInfo.type;
		float width = strokeInfo.width;
		int alpha = strokeInfo.alpha;
		
		// Type 7 or -1 becomes 0; width 0.5 becomes 1; with type 4, width 80 becomes 69, with any
		// other type it becomes 72; alpha 300 becomes 255 and -5 becomes 0. The width limit is
		// chosen from the already-clamped type.
		if (type >= 6 || type < 0)
		    strokeInfo.type = 0; 
		if (width < 1.0f) {
		    strokeInfo.width = 1;
		} else {
		    if (strokeInfo.type == 4) { // eraser
		         if (width > 69) {
		                strokeInfo.width = 69;
		        }
		    }
		    else if (width > 72){
		        strokeInfo.width = 72;
		    }
		}
		if (alpha < 0) {
		    strokeInfo.alpha = 0;
		} else if (alpha > 255) {
		    strokeInfo.alpha = 255;
		}
		
		// back pairs the current pen's type, color, alpha and width with this stroke's points so
		// that applyStrokeInfo(back) can restore the pen after the replay; when the chosen
		// PenSettingInfo is null, back stays null.
		StrokeInfo back = null;
		if(penDirty == false) {
		    if(penSettingInfo != null) {
                back = new StrokeInfo(penSettingInfo.getPenType(), penSettingInfo.getPenColor(), 
                                        penSettingInfo.getPenAlpha(), penSettingInfo.getPenWidth(), 
                                            strokeInfo.pressure, strokeInfo.points, 
                                                strokeInfo.meta_state, strokeInfo.event_time);   		        
		    }
		} else {
		    if(settingView.penSettingInfo != null) {
	            back = new StrokeInfo(settingView.penSettingInfo.getPenType(), settingView.penSettingInfo.getPenColor(), 
	                    settingView.penSettingInfo.getPenAlpha(), settingView.penSettingInfo.getPenWidth(), 
	                    strokeInfo.pressure, strokeInfo.points, 
	                    strokeInfo.meta_state, strokeInfo.event_time); 
		    }
		}		
        // The mode is saved so it can be restored after replay: type 4 strokes are drawn in mode
        // 2, all others in mode 1.
        int saveMode = getMode();
        if(strokeInfo.type == 4) { // eraser
            applyMode(2);
        } else {
            applyMode(1);
        }		
        
		applyStrokeInfo(strokeInfo);
		// The first point becomes ACTION_DOWN, the last ACTION_UP and the rest ACTION_MOVE, with
		// pressure indexed in step, so pressure must be at least as long as points. A single-point
		// stroke gets only ACTION_DOWN because the first branch wins, and an empty array sends no
		// events.
		for(int i = 0 ; i < strokeInfo.points.length ; i++) {
			if(i == 0) {			
				addTouchEvent(MotionEvent.ACTION_DOWN, 
						strokeInfo.points[0].x, strokeInfo.points[0].y, 
						strokeInfo.pressure[0], strokeInfo.meta_state, 0, 0);
                // Right after ACTION_DOWN the pen mode's current sprite is the new stroke, so it
                // is tagged with the object ID here; layer ID 0 stays 0 and any other layer ID
                // maps to 3.
                if(modeContext.mode instanceof PenMode) {
                    StrokeSprite strokeSprite = ((PenMode)modeContext.mode).getSprite();
                    if(strokeSprite != null) {
                        strokeSprite.objectID = strokeInfo.getID();
                        if(strokeInfo.getLayerID() == 0) {
                            strokeSprite.setLayerID(0); 
                        }
                        else {
                            strokeSprite.setLayerID(3);
                        }
                    }
                }
			} else if (i == strokeInfo.points.length -1) {
				addTouchEvent(MotionEvent.ACTION_UP, 
						strokeInfo.points[i].x, strokeInfo.points[i].y, 
						strokeInfo.pressure[i], strokeInfo.meta_state, 0, 0);
			} else {
				addTouchEvent(MotionEvent.ACTION_MOVE, 
						strokeInfo.points[i].x, strokeInfo.points[i].y, 
						strokeInfo.pressure[i], strokeInfo.meta_state, 0, 0);
			}
		}		
		applyStrokeInfo(back);
        applyMode(saveMode);
        // Returning to mode 2 resets the stroke type to Eraser and the width to the eraser width,
        // because back carried the pen's type and width rather than the eraser's.
        if(saveMode == 2) {
            modeContext.setting.setStrokeType(StrokeSprite.Type.Eraser);
            if(penSettingInfo != null) {
                modeContext.setting.setStrokeWidth(penSettingInfo.getEraserWidth());
            }
        }
		return true;
	}
	
	/**
	 * Returns false when the setting is locked or inputs are missing. With select false it builds
	 * a layered sprite and adds it to the stage directly. With select true it switches to mode 4,
	 * opens a text box with the text and selects a new sprite behind it. The edit text is created
	 * lazily on the first call.
	 */
	protected boolean drawTextObject(TextInfo textInfo, boolean select) {
		if (modeContext != null && modeContext.setting.isLocked()) return false;
		if(editTextInitialized == false) {
			createEditText();
			editTextInitialized = true;
		}
		if(textInfo == null) return false;
		if(modeContext == null || modeContext.factory == null) return false;
		
        // The text size is swapped for textInfo.size so the size span below uses the object's
        // size; size_temp holds the previous value so the unselected path can restore it.
        int size_temp = textSettingInfo.getTextSize();
        textSettingInfo.setTextSize(textInfo.size);       
        RectF rect = new RectF(textInfo.rectf);        
        PointF pos = new PointF(rect.left , rect.top  );
      
        String fontFileName = textInfo.textFont;
        FontSpan fontSpanTemp = new FontSpan(context, textInfo.textFont);
        
        SpannableStringBuilder spans = new SpannableStringBuilder(textInfo.text);   
        
        spans.setSpan(new ForegroundColorSpan(textInfo.color), 0, spans.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The pixel size is four times the text size, for example size 10 gives a 40-pixel span.
        spans.setSpan(new AbsoluteSizeSpan(textSettingInfo.getTextSize() * 4), 0, spans.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);       
        spans.setSpan(fontSpanTemp, 0, spans.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        TextSprite textSprite = null;
        // Layer ID 0 is created on layer 2 and any other layer ID on layer 4.
        if(textInfo.getLayerID() == 0) {
            textSprite = modeContext.factory.createLayeredTextSprite((int) rect.width(), (int) rect.height(), textInfo.alignment, spans, fontFileName, 2);
        }
        else {
            textSprite = modeContext.factory.createLayeredTextSprite((int) rect.width(), (int) rect.height(), textInfo.alignment, spans, fontFileName, 4);
        }
		currentMode = textInfo.getID();
        textSprite.objectID = textInfo.getID();
        // The bottom is recomputed from the laid-out text height, for example top 100 with a
        // layout height of 60 gives bottom 160, so the box fits the text rather than the stored
        // rect.
        if (textSprite.textRect != null && textSprite.getTextLayout() != null) {
            textSprite.textRect.bottom = rect.top + textSprite.getTextLayout().getHeight();
            rect.bottom = rect.top + textSprite.getTextLayout().getHeight();
        }
        applyTextSize(textInfo.size);
        if(select == false) {
            int length = spans.length();
            // textStyle combines flags: 1 adds span 1, 2 adds span 2 and 4 adds span 3, so 5 adds
            // spans 1 and 3 and 7 adds all three; values outside 0 to 7 add no style.
            switch (textInfo.textStyle) {
            case 0:
                break;
            case 1:
                spans.setSpan(textStyleSpans[1], 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                break;
            case 2:
                spans.setSpan(textStyleSpans[2], 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                break;
            case 3:
                spans.setSpan(textStyleSpans[1], 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                spans.setSpan(textStyleSpans[2], 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                break;
            case 4:
                spans.setSpan(textStyleSpans[3], 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                break;
            case 5:
                spans.setSpan(textStyleSpans[1], 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                spans.setSpan(textStyleSpans[3], 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                break;
            case 6:
                spans.setSpan(textStyleSpans[2], 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                spans.setSpan(textStyleSpans[3], 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                break;
            case 7:
                spans.setSpan(textStyleSpans[1], 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                spans.setSpan(textStyleSpans[2], 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                spans.setSpan(textStyleSpans[3], 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                break;
            default:
                break;
            }
            spans.setSpan(textInfo.alignment, 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            textSprite.updateText(spans, pos, (int) rect.width(), (int) rect.height(), textInfo.alignment, true);
            textSprite.setVisible(true);               

            // After the sprite is added, image and text sprites go back to layer 2 and deleted
            // ones to layer 4. The first selected sprite is excluded from its own type's lists so
            // it keeps its layer; with no selection, activeTextSprite stays null.
            modeContext.stage.addSprite(textSprite, true);
            LinkedList<AbstractSprite> imageSprites = modeContext.stage.getSprites(ImageSprite.class);
            LinkedList<AbstractSprite> imageDeletedSprites = modeContext.stage.getDeletedSprites(ImageSprite.class);
            LinkedList<AbstractSprite> textSprites = modeContext.stage.getSprites(TextSprite.class);
            LinkedList<AbstractSprite> textDeletedSprites = modeContext.stage.getDeletedSprites(TextSprite.class);
           
            AbstractSprite activeTextSprite = null;
            
            ArrayList<AbstractSprite> selectedSprites = modeContext.stage.getSelectedSprites();                   
            for(AbstractSprite sprite : selectedSprites) {
                if(sprite.isSelected()) {
                    activeTextSprite = sprite;
                    break;
                }
            }
            if(activeTextSprite instanceof ImageSprite) {
                modeContext.stage.setSpritesLayerExcept(2, imageSprites, activeTextSprite);
                modeContext.stage.setSpritesLayer(2, textSprites);
                modeContext.stage.setSpritesLayerExcept(4, imageDeletedSprites, activeTextSprite);
                modeContext.stage.setSpritesLayer(4, textDeletedSprites);
            }
            else {
               modeContext.stage.setSpritesLayer(2, imageSprites);
               modeContext.stage.setSpritesLayerExcept(2, textSprites, activeTextSprite);
               modeContext.stage.setSpritesLayer(4, imageDeletedSprites);
               modeContext.stage.setSpritesLayerExcept(4, textDeletedSprites, activeTextSprite);
            }
            
            textSettingInfo.setTextSize(size_temp);
            applyTextSize(size_temp);
            modeContext.invalidate();
           
        }
        else {
            // Finishes any running text job and notes whether dropper mode was on. It closes the
            // setting view unless mode 4 is already active, then switches to mode 4.
            textMode.onFinishJob(modeContext);
            boolean isSettingDropperMode = false;
            int changeMode = 0;
            if (getDropperMode()) {  
                changeMode = getMode();
                isSettingDropperMode = true;
            }
            if (settingView != null) {
                if (getMode() != 4) {
                    settingView.closeView();
                }
            }
            changeModeTo(4);
            // If entering mode 4 turned dropper mode off, it is switched back on and the earlier
            // mode is kept in canvasLayer.
            if (isSettingDropperMode && !getDropperMode()) {
                setDropperMode(true);
                canvasLayer = changeMode;
            }
                       
            // The text box is opened over the scene rect mapped to view coordinates; its alignment
            // and text are then read back to build the sprite.
            createTextBox(modeContext.stage.mapFromScene(rect), spans, textInfo);
            
            android.graphics.PointF pointTmp = new PointF();
            // The position is clamped to be non-negative and then made relative to the view's left
            // and top edges.
            pointTmp.x = Math.max(rect.left, 0.0f);
            pointTmp.y = Math.max(rect.top, 0.0f);
            pointTmp.x -= (float) modeContext.view.getLeft();
            pointTmp.y -= (float) modeContext.view.getTop();
            
            int boxWidth = rect.width() <= 0 ? defaultTextBoxWidth : (int) rect.width();
            int boxHeight = rect.height() <= 0 ? defaultTextBoxHeight : (int) rect.height();

            Layout.Alignment alignment = getTextBoxAlignment();
            Editable editable = getTextBoxText();
            
            // An empty box returns false without adding a sprite, although the switch to mode 4
            // has already happened.
            if(editable.length() == 0) {
                return false;
            }
            
            textSprite = modeContext.factory.createTextSprite(boxWidth, boxHeight, alignment, editable, modeContext.setting.getTextFont());             
            textSprite.objectID = textInfo.getID();
            setObjectID(textInfo.getID());
            
            textSprite.moveTo(pointTmp.x, pointTmp.y);
            modeContext.stage.addSprite(textSprite, true);
            
            showTextBox(false);
            // The sprite becomes the text mode's active, selected but hidden sprite while the box
            // is open. textInfo is then rebuilt from the sprite, and the box is reopened over the
            // sprite's bounds before the text job starts.
            modeContext.getTextMode().activeSprite = textSprite;
            textSprite.select();
            textSprite.setVisible(false);
            
            textInfo = new TextInfo(textSprite.getTextColor(), textSprite.getTextSize(), textSprite.getText().toString(),
                    textSprite.getTextRect(), textSprite.getTextFont(), textSprite.getTextAlignment(), textSprite.getTextStyle());
            
            createTextBox(modeContext.stage.mapFromScene(textSprite.getBounds()),
                    textSprite.getText(), textInfo);
            modeContext.getTextMode().startJob(modeContext);
            
            if(objectListener != null) {
                objectListener.onObjectSelected(textSprite.getObjectInfo(), true);
            }
            
        }
        return true;
		
	}
	/**
	 * Re-enters the mode modeContext reports, rebuilds the text style spans and marks the input
	 * method as shown.
	 */
	private void resetMode() {
	    changeModeTo(modeContext.getMode());
        initTextSpans();
        imeShown = true;
    }
    
	/**
	 * Each non-null stored entry is applied in index order: index 4 sets only the eraser width,
	 * and every other index is chosen as pen type before its color, alpha and width are set. The
	 * stored pen type then picks the active pen, and lastPenData is built from it only on the
	 * first call.
	 */
	private void loadPenSettings() {
        PenData [] penDatas = preferencesManager.getPenDatas();
                
        if(penSettingInfo == null && this.getContext() != null) {
            penSettingInfo = new PenSettingInfo(getContext());
        }
        if(penSettingInfo == null) {
            return;
        }
        for(int i = 0 ; i < penDatas.length ; i++) {          
            if(penDatas[i] == null) continue; 
            if(i == 4) { // eraser
                penSettingInfo.setEraserWidth(penDatas[i].getPenSize());
            }
            else {
                penSettingInfo.setPenType(i);
                penSettingInfo.setPenColor(penDatas[i].getColor());
                penSettingInfo.setPenAlpha(penDatas[i].getAlpha());
                penSettingInfo.setPenWidth(penDatas[i].getPenSize());
            }
        }
        int penType = preferencesManager.getPenType();
        penSettingInfo.setPenType(penType);
        setPenSettingInfo(penSettingInfo);
        
        if(lastPenData == null) {
            lastPenData = new PenData();
            lastPenData.setPenType(penSettingInfo.getPenType());
            lastPenData.setPenSize(penSettingInfo.getPenWidth());
            lastPenData.setColor(penSettingInfo.getPenColor());
            lastPenData.setAlpha(penSettingInfo.getPenAlpha());
        }
    }
	
	/**
	 * Returns before touching settings when settingView is null; initTextSetting still runs when
	 * no text data is stored.
	 */
	private void loadTextSettings() {
        TextData textData = preferencesManager.getTextData();
 
        if(settingView == null) return;
        
        settingView.initTextSetting();
        if(textData == null) return;
        
        if(textSettingInfo == null && this.getContext() != null) {
            textSettingInfo = new TextSettingInfo(getContext());
        }
        if(textSettingInfo == null) {
            return;
        }
        textSettingInfo.setTextFont(textData.getFont());
        
        // The stored alignment string is compared with the enum constant names: a center or
        // opposite match selects that alignment, and anything else falls back to ALIGN_NORMAL.
        String temp = textData.getAlignment();
        if(temp.equals(Layout.Alignment.ALIGN_CENTER.toString()) == true) {
            textSettingInfo.setTextAlignment(Layout.Alignment.ALIGN_CENTER);
        }
        else if(temp.equals(Layout.Alignment.ALIGN_OPPOSITE.toString()) == true) {
            textSettingInfo.setTextAlignment(Layout.Alignment.ALIGN_OPPOSITE);
        }
        else {        
            textSettingInfo.setTextAlignment(Layout.Alignment.ALIGN_NORMAL);
        }
        textSettingInfo.setTextColor(textData.getColor());
        textSettingInfo.setTextType(textData.getTextType());
        textSettingInfo.setTextSize(textData.getSize());      
        setTextSettingInfo(textSettingInfo);
    }
	
	/**
	 * Applies the stored filling color, creating fillingSettingInfo on first use; nothing changes
	 * when no filling data is stored.
	 */
	private void loadFillingSettings() {
	    FillingData fillingData = preferencesManager.getFillingData();
	    
	    if(fillingData == null) return;
	    if(fillingSettingInfo == null && this.getContext() != null) {
	        fillingSettingInfo = new FillingSettingInfo(getContext());
	    }
	    if(fillingSettingInfo == null) return;
	    
	    fillingSettingInfo.setFillingColor(fillingData.getFillingColor());
	    setFillingSettingInfo(fillingSettingInfo);
	}
	
	/**
	 * Stores the current object list in objectInfos through setReObjectInfos before the mode
	 * context is cleared, so getReObjectInfos can still return what was on the canvas.
	 */
	public void NewClearView()
    {
        setReObjectInfos(objectInfos);
        if(modeContext != null) {
            modeContext.clear();
        }
    }
    
    LinkedList<ObjectInfo> objectInfos;
    public void setReObjectInfos(LinkedList<ObjectInfo> ObjectInfos)
    {
        // Stores the result of getObjectInfos() in objectInfos.
        objectInfos = getObjectInfos();
    }
    
    public LinkedList<ObjectInfo> getReObjectInfos()
    {
        return objectInfos;
    }

    /**
     * Sets the object change listener.
     * 
     * @param listener The OnSelectChangeListener instance.<br/>
     */    
    public void setOnSelectChangeListener(OnSelectChangeListener listener) {
        this.onSelectChangeListener = listener;
    }
    
    /**
     * Sets the callback that will be called when the current matrix is changed. 
     * 
     * @param listener The MatrixChangeListener to use.
     */
    public void setOnCanvasMatrixChangeListener(final OnCanvasMatrixChangeListener listener) {
        matrixChangeListener = listener;
    }

    /**
     * Sets minimum Zoom level value that can be zoomed out through zoom function. 
     *
     * @param minZoom  {@code float} Minimum zoom value. Values of 0 or less will be ignored.
     *
     * @see #setMaxZoom(float)
     * @see #setBaseScale(float)
     */ 
    public void setMinZoom(float minZoom) {
        if (minZoom <= 0) {
            return;
        }
        // The controller is created here when missing, using canvasRect and an empty rect, so a
        // minimum zoom can be set before the canvas is set up.
        if(matrixController == null) {
            matrixController = new ZoomPanController(getContext(), canvasRect, new Rect());
        }
        matrixController.setMinZoom(minZoom);
    }
    
    /**
     * Sets maximum Zoom value that can be controlled by zoom control unit. 
     * 
     * @param maxZoom  {@code float} Maximum zoom value.    
     * @see #setMinZoom(float)
     * @see #setBaseScale(float)
     */
    public void setMaxZoom(float maxZoom) {
    	matrixController.setMaxZoom(maxZoom);
    }
    
    /**
     * Both calls pass false to the mode context's serialize and deserialize methods;
     * restoreContext returns the deserialize result.
     */
    void saveContext() {
        modeContext.serializeContext(false);
    }

    boolean restoreContext() {
        return modeContext.deserializeContext(false);
    }

    /**
     * Enables to use zoom extension.
     * 
     * @param enableZoom The status controlling the zoom.<br/>
     * true: Enables to zoom extension, false: Disables to zoom extension.<br/>
     */
    public void setEnableZoom(boolean enableZoom) {
        // The flag is kept even without a controller, and zoomTo checks it before zooming.
        zoomEnabled = enableZoom;
        if(matrixController != null) {
            matrixController.setZoomEnabled(enableZoom);
        }
    }

    /**
     * Sets a matrix that users want to change to the drawing canvas. Zoom is disabled by this call. <br/> 
     * @param matrix : The matrix that want to change.
     * @see #setEnableZoom(boolean)
     */
    public void setMatrix(Matrix matrix) {
    	// Zoom is switched off before the matrix is applied; the listener is notified even when
    	// modeContext is null and nothing was applied.
    	zoomEnabled = false;
    	if(modeContext != null) {
    		modeContext.setMatrix(matrix);
    		invalidate();
    	}        
        if(matrixChangeListener != null) {
        	matrixChangeListener.onMatrixChanged(matrix);
        }
    }
    
    /**
     * Moves current canvas to set position.  <br/> 
     * @param innerX : The horizontal position that want to move.
     * @param innerY : The vertical position that want to move.
     */
    public void panTo(float innerX, float innerY) {
    	if(matrixController != null) {
    		matrixController.panTo(innerX, innerY);
    	}
    }
    
    /**
     * Sets the canvas size. <br/>
     * 
     * @param width Canvas width
     * @param height Canvas height<br/>
     */
    public void setCanvasSize(int width, int height) {
        // An open text box has its input method hidden before the canvas is resized.
        if(isShowTextBox()) {
            hideImm();
        }
        canvasRect = new Rect(0, 0, width, height);
        if(modeContext != null) {
        	try {
        		modeContext.changeCanvasSize(canvasRect);
                modeContext.changeScreenSize(canvasRect);
        	} catch (OutOfMemoryError e) {
        		if(outOfMemoryListener != null)
        			outOfMemoryListener.onOutOfMemory();
        		return;
        	}
            // A successful resize resets zoom to 1 and pan to (0, 0).
            modeContext.setZoom(1);
            modeContext.setPanning(0, 0);
            if(matrixController != null) {
                matrixController.setCanvasRect(canvasRect);
            }
            else {
                dirty = true;
                pendingWidth = width;
                pendingHeight = height;
            }       
        }
    }
    
    public interface InitializeFinishListener{
        public void onFinish();
    }
    
    public void setInitializeFinishListener(InitializeFinishListener listener) {
        initializeFinishListener = listener;
    }
     
    public void setScrollDrawing(boolean scroll) {
        isAutoSave = scroll;  
    }
   
    public void zoomTo(float zoom, float x, float y) {    	
        if(zoomEnabled == true) {
        	if(matrixController != null) {
        		matrixController.zoomTo(zoom, x, y);
        	}        	
        }
    }

    /**
     * This operation controls based on fit-in matrix of scaling matrix set to setBaseScale(float zoomScale) method parameter value.
     * @param zoomScale Scale value to be initialized.
     */
    public void setBaseScale(float zoomScale) {
        // Scales the base matrix and re-applies zoom 1 at the origin, so later zoom levels are
        // relative to this scale; it also clears isAutoSave.
        matrixController.baseMatrix.setScale(zoomScale, zoomScale);
        matrixController.zoomTo(1.0f, 0, 0);
        isAutoSave = false;
    }
       
    /**
     * Lists are created on first use and emptied afterwards.
     */
    private void clearSpriteLists() {
        if(strokeSprites == null) {
            strokeSprites = new ArrayList<StrokeSprite>();
        }
        else {
            strokeSprites.clear();
        }
        if(pendingStrokeSprites == null) {
            pendingStrokeSprites = new ArrayList<StrokeSprite>();
        }
        else {
            pendingStrokeSprites.clear();
        }
        if(abstractSprites == null) {
            abstractSprites = new ArrayList<AbstractSprite>();
        }
        else {
            abstractSprites.clear();
        }
        if(groupIdLists == null) {
            groupIdLists = new ArrayList<ArrayList<Integer>>();
        }
        else {
            groupIdLists.clear();
        }
        nextSpriteIndex = 0;
    }
    
    /**
     * Posts message 1 after delayMillis, 1000 ms unless changed.
     */
    private void startDelayedRedraw() {
        eventHandler.sendEmptyMessageDelayed(1, delayMillis);
    }

    private void cancelDelayedRedraw() {
        eventHandler.removeMessages(1);
    }
    
    /**
     * Sets the object identifier.<br/>
     * 
     * @param ID The object identifier.<br/>
     * @see #getObjectID()
     */ 
    @Override
    public void setObjectID(int ID) {
        currentMode = ID ;
    }

    /**
     * Gets the object identifier.<br/>
     * 
     * @return {@code int} The current object identifier.<br/> 
     * @see #setObjectID(int)
     */ 
    @Override
    public int getObjectID() {
        return currentMode ;
    }
    
    /**
     * Gets the bounds of Canvas object.<br/>
     * 
     * @return bounds Returns the size of bounds .<br/>
     */ 
    public RectF getSelectedObjectBounds()
    {
        // Returns the first selected sprite's bounds. With no selection it returns the open text
        // box's rect, offset to its position, and otherwise an empty RectF.
        ArrayList<AbstractSprite> sprites = modeContext.stage.getSelectedSprites();
        RectF bounds = new RectF();
        
        if(sprites.size() != 0) {
            AbstractSprite sprite = sprites.get(0);
            bounds = sprite.getBounds();
        }
        else if(isShowTextBox() == true) {
            Point position = getTextBoxPosition();
            int width = getTextBoxWidth();
            int height = getTextBoxHeight();
            bounds = new RectF(0,0,width,height);
            bounds.offset(position.x, position.y);
        }
        return bounds;
    }
    
    /**
     * Gets the type of Canvas object.<br/>
     * 
     * @return type Returns the type of object.<br/>
     */ 
    public ObjectType getSelectedObjectType()
    {
        // The first selected sprite decides the type; an open text box with no selection counts as
        // Text.
        ArrayList<AbstractSprite> sprites = modeContext.stage.getSelectedSprites();
       
        ObjectType objectType = ObjectType.None;
        
        if(sprites.size() != 0) {
            AbstractSprite sprite = sprites.get(0);
            if(sprite instanceof StrokeSprite) {
                objectType = ObjectType.Stroke;
            }
            else if(sprite instanceof ImageSprite) {
                objectType = ObjectType.Image;
            }
            else if(sprite instanceof TextSprite) {
                objectType = ObjectType.Text;
            }
        }
        else if(isShowTextBox() == true) {
            objectType = ObjectType.Text;
        }
        return objectType ;
    }
    
    /*
     * Returns whether its present orientation is Portrait mode or not.
     */
    private boolean isPortrait() {
        WindowManager windowManager = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE));
        int rotation = windowManager.getDefaultDisplay().getRotation();
        
        // Rotations 0 and 180 count as portrait; 90 and 270 do not.
        if ((rotation == Surface.ROTATION_0) || (rotation == Surface.ROTATION_180))
            return true;
        else    
            return false;
    }
    
    /**
     * Sets the object listener. 
     * 
     * @param listener The OnObjectListener instance.<br/>
     */ 
    public void setOnObjectListener(OnObjectListener listener) {
        objectListener = listener;
    }
    
    /**
     * defaultHoverListener forwards hover events to whichever listener was set and returns false
     * when none is set.
     */
    static class HoverDelegate { 
        public View.OnHoverListener hoverListener;
        
        public void setHoverListener(View.OnHoverListener listener) {
            this.hoverListener = listener;
        }
        
        public View.OnHoverListener defaultHoverListener = new View.OnHoverListener() {
             
            @Override
            public boolean onHover(View view, MotionEvent event) {
                boolean runNext = false;
                if(hoverListener != null)
                {
                    runNext = hoverListener.onHover(view, event);
                }
                return runNext;
            }
        };
    }
    
    /**
     * A resize handle on a box edge or corner, CENTER, or NONE.
     */
    private enum ResizeHandle {
        NONE,
        LEFT, TOP, RIGHT, BOTTOM,
        TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, CENTER
    }

}
