/*
 * Keeps the canvas's drawing options and forwards most of them to the shared modeContext and its
 * setting, stage and factory; each forwarder falls back to a fixed default or does nothing when
 * modeContext is null. Fill requests become FillSprites on layer 0 or 3, after which that layer is
 * cleared and redrawn. Hover pointer images for pens and the eraser are drawn into fresh bitmaps.
 * Pen switching cycles through presets, the eraser and the last custom pen, using currentPenData
 * and lastPenData. updatePenData creates both of these, so it has to run before applyPenSetting or
 * getNextPenSetting read lastPenData.
 */
package com.samsung.sdraw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

/**
 * View that hosts the drawing modes and their settings.
 */
public class CanvasView extends View implements CanvasEventHandler {
	
	/**
	 * Passed to StrokeSpriteBuilder, Setting and DrawableLoader when the hover preview images are
	 * built.
	 */
	private Context context;

	/**
	 * readyToFileLoad switches back to this mode when mode 3 is active.
	 */
	private int defaultMode = 1;
	/**
	 * setTextBoxDefaultSize writes these into the text editor's layout params.
	 */
	private int defaultTextBoxWidth = 200;
	private int defaultTextBoxHeight = 200;
	
	
	/**
	 * restoreTextSettingInfo acts only while this is true, and resets it to false once the
	 * defaults are reapplied.
	 */
	private boolean defaultsApplied = false;
	
	private SettingView settingView;
	
	/**
	 * Set through setRemoveLongPressStroke and read back unchanged.
	 */
	private boolean clearStrokeOnTouch = true;
	private OnModeChangedListener modeChangedListener;
	
	/**
	 * Notified when rebuilding the canvas in setObjectSupportPenOnly throws OutOfMemoryError.
	 */
	private OutOfMemoryListener outOfMemoryListener;

	// module fields
	private ModeContext modeContext;
	/**
	 * applyTextSetting does nothing while this is null, but getSelectedObjectInfos reads it
	 * without checking.
	 */
	private TextSettingInfo textSettingInfo = null;
	private FillingSettingInfo fillingSettingInfo = null;
	
	/**
	 * setObjectSupportPenOnly resizes and redraws the canvas only when this is non-null.
	 */
	private Rect canvasRect = null;

	/**
	 * Besides the active type, holds width, colour and alpha slots for pen types 0 to 5, which
	 * updatePenData copies; type 4 is the eraser throughout this class.
	 */
	PenSettingInfo penSettingInfo;
	PenSettingInfo savedPenSettingInfo;
	private float scaleFactor;
	private ExEditText textEditor;
	int selectedLayer;
	private int currentMode;
	/**
	 * Base location given to DrawableLoader when the hover overlay images are loaded.
	 */
	String imagePath = "";
	boolean isDrawing = false;

	// internal fields
	private TextSettingInfo defaultTextSetting = null;

	/**
	 * Makes the first setTextBoxDefaultSize call create the editor, and later calls only resize
	 * it.
	 */
	private boolean editTextInitialized = false;

	private enum HandlePosition {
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

	// forwards hover events to the listener that is set later
	static class HoverListenerProxy {
		public View.OnHoverListener listener;
		/**
		 * This one listener object can be registered once, and setListener then swaps its target
		 * without registering again; with no target it reports the event as unhandled.
		 */
		public View.OnHoverListener proxyListener = new View.OnHoverListener() {
			@Override
			public boolean onHover(View v, MotionEvent event) {
				return listener != null ? listener.onHover(v, event) : false;
			}
		};

		public void setListener(View.OnHoverListener hoverListener) {
			listener = hoverListener;
		}
	}
	
	/**
	 * Returns false only when modeContext is null or the point lies outside the canvas. A fill
	 * that would change nothing still returns true.
	 */
	protected boolean drawFillColorObject(FillColorInfo fillColorInfo) {
		if (modeContext != null) {
			Rect canvasRect = modeContext.setting.getCanvasRect();

			// Bounds are inclusive, so x equal to the canvas width passes this check.
			if (fillColorInfo.x >= 0 && fillColorInfo.x <= canvasRect.width() && fillColorInfo.y >= 0 && fillColorInfo.y <= canvasRect.height()) {
				int oldColor;
				// Alpha is forced to opaque, so 0x80FF0000 becomes 0xFFFF0000 and can match the
				// opaque pixel values it is compared against.
				int newColor = 0xff000000 | (0xffffff & fillColorInfo.color);
				{
					PointF pointF = new PointF(fillColorInfo.x, fillColorInfo.y);
					int[] bitmapBuffer = new int[canvasRect.width() * canvasRect.height()];
					// Layer 0 is used when layer 0 is selected; any other selection uses layer 3,
					// and the sprite below goes to the same layer.
					if (getSelectLayer() == 0)
						modeContext.stage.getLayerBitmap(0).getPixels(bitmapBuffer, 0, canvasRect.width(), 0, 0, canvasRect.width(), canvasRect.height());
					else
						modeContext.stage.getLayerBitmap(3).getPixels(bitmapBuffer, 0, canvasRect.width(), 0, 0, canvasRect.width(), canvasRect.height());

					// Coordinates are truncated to whole pixels before the colour under the touch
					// point is read.
					oldColor = getPixelColor((float) (int) pointF.x, (float) (int) pointF.y);
					// nothing to fill when the point already has the target color
					if (oldColor == newColor) {
						return true;
					}
					
					// The filled bitmap, when there is one, is written to a cache file, and that
					// path is stored on the sprite.
					if(fillColorInfo.getFilledBitmap() != null)
						fillColorInfo.cachePath = modeContext.setting.makeFillCacheFile(modeContext, fillColorInfo.getFilledBitmap());
					
					FillSprite fs;
					if (getSelectLayer() == 0)
						fs = modeContext.factory.createFillSprite(modeContext, fillColorInfo.x, fillColorInfo.y, newColor, fillColorInfo.fillingBound, fillColorInfo.cachePath, 0);
					else
						fs = modeContext.factory.createFillSprite(modeContext, fillColorInfo.x, fillColorInfo.y, newColor, fillColorInfo.fillingBound, fillColorInfo.cachePath, 3);
					// Keeps the caller's object ID so the fill can be matched to its FillColorInfo
					// later.
					fs.objectID = fillColorInfo.getID();
					modeContext.stage.addSprite(fs, true);
					// The layer is wiped and rebuilt, fixed sprites first and then the live ones,
					// so the new fill is drawn in its place in the stacking order.
					modeContext.stage.clearLayer(fs.getLayerID());
					if(fs.getLayerID() == 0) {
						modeContext.stage.renderFixedSprites(0);
					}
					else{
						modeContext.stage.renderFixedSprites(3);
					}
					modeContext.stage.renderSprites(fs.getLayerID());

					modeContext.invalidate();

				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Turning support off also drops the stage history and tells the listener that neither undo
	 * nor redo is available.
	 */
	protected void setHistoricalOperationSupport(boolean bSupport) {
		if(modeContext != null && modeContext.setting != null) {
			modeContext.setting.bHistoricalOperationSupport = bSupport;

			if (!bSupport) {
				if (modeContext.stage != null)
					modeContext.stage.clearHistory();

				if (modeContext.historyChangeListener != null)
					modeContext.historyChangeListener.onHistoryChanged(false, false);
			}
		}
	}
	
	/**
	 * Reports true when no context exists yet.
	 */
	protected boolean isHistoricalOperationSupport() {
		if(modeContext != null && modeContext.setting != null)
			return modeContext.setting.bHistoricalOperationSupport;
		else
			return true;
	}
	
	protected boolean getTextLongClickSelectOption() { 
		if(modeContext != null && modeContext.setting != null)
			return modeContext.setting.getTextLongClickSelectOption(); 
		else 
			return true;
	}
	protected void setTextLongClickSelectOption(boolean bTextLongClickSelectable) {
		if(modeContext != null && modeContext.setting != null)
			modeContext.setting.setTextLongClickSelectOption(bTextLongClickSelectable);
	} 

	/** 
	 * Apply TextSettingInfo when Text properties are changed
	 * 
	 * @param info Current set TextSettingInfo
	 * @param type index of the text property to copy
	 */
	
	void applyTextSetting(TextSettingInfo info,
			final int type) {

		if (textSettingInfo == null)
			return;

		switch (type) {
		case 0:
			textSettingInfo.setTextType(info.getTextType());
			break;
		case 1:
			textSettingInfo.setTextColor(info.getTextColor());
			break;
		case 2:
			textSettingInfo.setTextSize(info.getTextSize());
			break;
		case 3:
			textSettingInfo.setTextFont(info.getTextFont());
			break;
		case 4:
			textSettingInfo.setTextAlignment(info.getTextAlignment());
			break;

		default:
			break;
		}
	}

	/**
	 * Apply FillingSettingInfo when Filling properties are changed
	 * 
	 * @param info Current set FillingSettingInfo
	 */
	
	void applyFillingSetting(FillingSettingInfo info) {

		if (fillingSettingInfo != null)
			fillingSettingInfo.setFillingColor(info.getFillingColor());
	}

	/**
	 * Changing dual layer mode.
	 * @param isDualLayerMode whether dual layer mode is enabled
	 */
	protected void setDualLayerMode(boolean isDualLayerMode){
		if(modeContext != null && modeContext.setting != null)
			modeContext.setting.setDualLayerMode(isDualLayerMode);
	}
	
	/**
	 * @return Current dual layer mode
	 */
	protected boolean getDualLayerMode(){
		if(modeContext != null && modeContext.setting != null)
			return modeContext.setting.isDualLayerMode();
		else
			return false;
	}

	/**
	 * Returns to the default mode when mode 3 is active and hides the input method before a file is loaded.
	 */
	protected void readyToFileLoad() {
		if (getMode() == 3) {
			changeModeTo(defaultMode);
		}
		hideImm();
	}
	
	/**
	 * Set the minimum editable size of image object.
	 * 
	 * @param nMinSize minimum editable size
	 */
	protected void setImageObjectMinimumEditableSize(int nMinSize)
	{
		if (modeContext != null)
			modeContext.setting.setImageObjectMinimumEditableSize(nMinSize); 
	}
	
	/**
	 * Get the minimum editable size
	 * 
	 * @return minimum editable size
	 */
	protected int getImageObjectMinimumEditableSize()
	{
		// Returns 0 while there is no modeContext.
		return (modeContext != null)?modeContext.setting.getImageObjectMinimumEditableSize():0; 
	}
	
	/**
	 * Creates the hover pointer image for the given pen or eraser setting.
	 */
	protected Bitmap createCanvasHoverPointerForStroke(PenSettingInfo penSettingInfo, int maxWidth, int maxHeight) {
		if (penSettingInfo == null || maxWidth <= 0 || maxHeight <= 0)
			return null;

		Bitmap bmp = null;

		// Pen type 4 (the eraser) gets an outline circle; every other type gets a stroke preview
		// with an icon overlay.
		bmp = (penSettingInfo.getPenType() != 4) ? createPenHoverBitmap(penSettingInfo, maxWidth, maxHeight)
				: createEraserHoverBitmap(penSettingInfo, maxWidth, maxHeight);

		return bmp;
	}

	private Bitmap createPenHoverBitmap(PenSettingInfo penSettingInfo, int maxWidth, int maxHeight) {
		if (penSettingInfo == null || maxWidth <= 0 || maxHeight <= 0)
			return null;

		Bitmap bmp = null;
		Bitmap penImg = null;
		// Indexed by pen type. Slot 4 (eraser) is null, which makes loadScaledBitmap return null.
		// A type outside 0 to 5 would throw ArrayIndexOutOfBoundsException.
		String penImgFile[] = new String[] { "/snote_popup_btn_03_hover.png", "/snote_popup_btn_04_hover.png", "/snote_popup_btn_02_hover.png",
				"/snote_popup_btn_01_hover.png", null, "/snote_popup_btn_05_hover.png" };

		penImg = loadScaledBitmap(penImgFile[penSettingInfo.getPenType()], maxWidth, maxHeight);
		if (penImg == null)
			return null;

		bmp = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bmp);

		// Type 3 is previewed as a filled bar instead of a stroke: x runs from 24 to 55, centred
		// on y 63, and the height equals the pen width, so width 10 gives y 58 to 68.
		if (penSettingInfo.getPenType() != 3) {
			StrokeSprite strokeSprite = createPenStrokeSprite(penSettingInfo, maxWidth, maxHeight);
			strokeSprite.render(canvas, strokeSprite.getBounds());
			strokeSprite.dispose();
		} else {
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(penSettingInfo.getPenColor());
			paint.setAlpha(penSettingInfo.getPenAlpha());

			canvas.drawRect(24.0f, 63.0f - (penSettingInfo.getPenWidth() / 2.0f),
							55.0f, 63.0f + (penSettingInfo.getPenWidth() / 2.0f), paint);
		}

		// The icon is drawn last, so it sits on top of the preview stroke or bar.
		canvas.drawBitmap(penImg, 0, 0, null);

		return bmp;
	}

	private Bitmap createEraserHoverBitmap(PenSettingInfo penSettingInfo, int maxWidth, int maxHeight) {
		if (penSettingInfo == null || maxWidth <= 0 || maxHeight <= 0)
			return null;

		Bitmap bmp = null;

		bmp = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_8888);

		if (bmp == null)
			return null;

		Canvas canvas = new Canvas(bmp);

		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

		Paint paint = new Paint();

		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1.0f);

		// The circle's diameter equals the eraser width, drawn as a 1-pixel outline around the
		// bitmap centre.
		canvas.drawCircle(maxWidth / 2.0f, maxHeight / 2.0f, penSettingInfo.getEraserWidth() / 2.0f, paint);

		return bmp;
	}

	private StrokeSprite createPenStrokeSprite(PenSettingInfo penSettingInfo, int maxWidth, int maxHeight) {

		if (penSettingInfo == null || maxWidth <= 0 || maxHeight <= 0)
			return null;

		StrokeSpriteBuilder strokeBuilder = new StrokeSpriteBuilder(context);
		StrokeSprite strokeSprite = null;

		// A fresh Setting is used only to get default render and input options for the preview
		// stroke.
		Setting setting = new Setting(context);

		// Colour packing takes the top byte from alpha and the low 24 bits from the pen colour, so
		// alpha 0x80 with 0xFF00FF00 gives 0x8000FF00.
		strokeSprite = strokeBuilder.createStrokeSprite(PenSettingInfo.getStrokeType(penSettingInfo.getPenType()),
				StrokeSprite.ThicknessParameter.Constant,
				StrokeSprite.InputMethod.Tablet, penSettingInfo.getPenWidth(),
				((int)(penSettingInfo.getPenAlpha() & 0xFF) << 24) +
						(0x00FFFFFF & penSettingInfo.getPenColor()));

		strokeSprite.setVisible(true);
		strokeSprite.applyRenderOption(setting.getRenderOption());
		strokeSprite.applyInputOption(setting.getInputOption());

		PointF p[] = createPenPreviewPoints(penSettingInfo.getPenType(), maxWidth, maxHeight);
		if (p == null)
			return null;

		for (int idx = 0; idx < p.length; idx++) {
			// Every preview point gets full pressure 255 and the same timestamp.
			strokeSprite.addPoint(p[idx].x, p[idx].y, 255f, 1l);
			strokeSprite.setDirty(true);
		}

		// Types 5 and 1 are left without endStroke, but they are still marked completed.
		if (penSettingInfo.getPenType() != 5
				&& penSettingInfo.getPenType() != 1)
			strokeSprite.endStroke();
		strokeSprite.setCompleted(true);

		return strokeSprite;
	}

	private PointF[] createPenPreviewPoints(final int penType, int maxWidth, int maxHeight) {
		PointF p[] = null;

		if (maxWidth <= 0 || maxHeight <= 0)
			return null;

		// Five points form a shallow arch whose middle point sits 2 px above the ends. With
		// maxHeight 100 and maxWidth 100, yOffset is 60 and width is 55, so p[2] starts at (55,
		// 58).
		p = new PointF[5];

		float margin = 10.f;

		float yOffset = (maxHeight / 2.0f) + margin;

		float width = (maxWidth / 2.0f) + 5.0f;

		p[0] = new PointF((width / 2.0f) + (margin * 2.0f), yOffset);
		p[1] = new PointF((2.0f * width / 3.0f) + (margin * 2.0f), (yOffset - 1.0f));
		p[2] = new PointF(width, (yOffset - 2.0f));
		p[3] = new PointF(4.0f * width / 3.0f, (yOffset - 1.0f));
		p[4] = new PointF((maxWidth - (width / 2.0f))
				- margin, yOffset);

		// Every point is then moved 12.5 px left and 5 px down; in the example p[2] ends at (42.5,
		// 63).
		for (PointF point : p)
			point.offset(-12.5f, 5.0f);

		// Type 3 lifts every point another 3 px and spreads them from 14 px left to 7 px right.
		if (penType == 3) {
			p[0].offset(-14.0f, -3.0f);

			p[1].offset(-7.0f, -3.0f);

			p[2].offset(0.0f, -3.0f);

			p[3].offset(3.0f, -3.0f);

			p[4].offset(7.0f, -3.0f);

		}

		return p;
	}

	private Bitmap loadScaledBitmap(String strPngFile, int maxWidth, int maxHeight) {
		// A null or empty name returns null, which also covers the eraser slot of the image table.
		if (strPngFile == null || strPngFile.isEmpty())
			return null;

		Bitmap displayedBitmap = null;
		DrawableLoader drawableLoader = new DrawableLoader(context, this.imagePath);
		displayedBitmap = drawableLoader.loadBitmap(strPngFile);

		// The image is stretched to exactly maxWidth by maxHeight, ignoring its aspect ratio.
		return displayedBitmap != null ? Bitmap.createScaledBitmap(displayedBitmap, maxWidth, maxHeight, true)
									   : null;
	}
	
	
	/**
	 * Hands the chosen setting to setPenSettingViewInfo and returns it, which may be null when no
	 * switch applies.
	 */
	protected PenSettingInfo changeNextPenSetting(boolean checkDefined,
			boolean checkCustom, boolean checkEraser) {
		PenSettingInfo newPenSettingInfo = getNextPenSetting(checkDefined,
				checkCustom, checkEraser);
		this.setPenSettingViewInfo(newPenSettingInfo);
		return newPenSettingInfo;
	}
	
	protected PenSettingInfo getNextPenSetting(boolean checkDefined,
			boolean checkCustom, boolean checkEraser)
	{
		PenSettingInfo newPenSettingInfo = null;
		
		// Creates the pen data on first use, unless the eraser is active.
		if (penSettingInfo.getPenType() != 4 && currentPenData == null) {
			updatePenData(penSettingInfo);
		}
		
		// With all three options off, nothing is switched; the pen data may still have been
		// initialised above.
		if (!checkDefined && !checkCustom && !checkEraser)
			return null;

		boolean isEraserMode = (penSettingInfo.getPenType() == 4);
		boolean isCheckedDefinedPen = checkDefined;
		PresetDataManager presetMgr = settingView.getPresetManager();
		
		
		PenSettingInfo lastPenSettingInfo = new PenSettingInfo();
		lastPenSettingInfo.setPenType(lastPenData.getPenType());
		lastPenSettingInfo.setPenWidth(lastPenData.getPenSize());
		lastPenSettingInfo.setPenColor(lastPenData.getColor());
		lastPenSettingInfo.setPenAlpha(lastPenData.getAlpha());

		// When the last custom pen is already a preset, it is not offered again as a separate
		// stop.
		boolean isSamePen = presetMgr.contains(lastPenSettingInfo, false);

		if (isSamePen)
			isCheckedDefinedPen = false;
		
		if (checkCustom) {
			// If presets exist and the current pen matches none of them, the cycle restarts at the
			// first preset.
			if (presetMgr.getPresetCount() > 0 && !isEraserMode) {
				boolean isSameAsCurrPen = presetMgr.contains(penSettingInfo, true);

				if (!isSameAsCurrPen) {
					presetMgr.resetCursor();
					newPenSettingInfo = createPenSettingFromPreset(presetMgr);
					return newPenSettingInfo;
				}
			}
			// Order of the custom cycle: each preset in turn, then the eraser if allowed, then the
			// last custom pen if it is a stop, and finally the first preset again.
			if ((presetMgr.moveToNext() == true)) {
				newPenSettingInfo = createPenSettingFromPreset(presetMgr);
			} else {
				if (checkEraser && !isEraserMode) {
					newPenSettingInfo = createEraserSetting(penSettingInfo
							.getEraserWidth());
				} else {
					if (isCheckedDefinedPen) {	
						// Leaving the eraser with no saved pen first records a type 0 pen so there
						// is data to return to.
						if (isEraserMode && lastPenData == null) {
							penSettingInfo.setPenType(0);
							updatePenData(penSettingInfo);
						}
						newPenSettingInfo = createPenSettingFromData(lastPenData);
						presetMgr.resetCursor();
					}
					// default pen
					else {
						presetMgr.resetCursor();
						newPenSettingInfo = createPenSettingFromPreset(presetMgr);
					}
				}
			}
		}
		else
		{
			// Without presets, only two moves exist: from eraser back to the current pen, or from
			// a pen to the eraser; any other case returns null.
			if(isEraserMode && isCheckedDefinedPen)
			{
				newPenSettingInfo = createPenSettingFromData(currentPenData);
			}
			else if(!isEraserMode && checkEraser)
			{
				newPenSettingInfo = createEraserSetting(penSettingInfo.getEraserWidth());
			}
		}

		return newPenSettingInfo;
	}
	
	
	/**
	 * Only the pen type is copied into penSettingInfo. The full pen is saved as the last custom
	 * pen unless it matches a preset, so lastPenData must already exist from updatePenData.
	 */
	void applyPenSetting(PenSettingInfo pInfo) {
		this.penSettingInfo.setPenType(pInfo.getPenType());

		PresetDataManager presetMgr = settingView.getPresetManager();
		boolean isSamePen = presetMgr.contains(pInfo, false);

		if (!isSamePen) {
			lastPenData.setPenType(pInfo.getPenType());
			lastPenData.setPenSize(pInfo.getPenWidth());
			lastPenData.setColor(pInfo.getPenColor());
			lastPenData.setAlpha(pInfo.getPenAlpha());
		}
	}
	
	void updatePenData(PenSettingInfo pInfo)
	{
		int penType;
		// Both PenData holders are created on the first call, and later calls reuse them.
		if (currentPenData == null) {
			currentPenData = new PenData();
		}

		if (lastPenData == null) {
			lastPenData = new PenData();
		}

		PresetDataManager presetMgr = settingView.getPresetManager();
		boolean isSamePen = presetMgr.contains(pInfo, false);
		// Eraser settings and pens equal to a preset never overwrite the remembered custom pen.
		if (isSamePen == false && pInfo.getPenType() != 4) {
			lastPenData.setPenType(pInfo.getPenType());
			lastPenData.setPenSize(pInfo.getPenWidth());
			lastPenData.setColor(pInfo.getPenColor());
			lastPenData.setAlpha(pInfo.getPenAlpha());
		}

		penType = pInfo.getPenType();
		// currentPenData takes the per-type slot values for the pen's type, not its single active
		// values.
		if(penType != 4){
			currentPenData.setPenType(penType);
			currentPenData.setPenSize(pInfo.getPenWidth(penType));
			currentPenData.setColor(pInfo.getPenColor(penType));
			currentPenData.setAlpha(pInfo.getPenAlpha(penType));
		}
		
		// All six type slots are copied so that each pen type keeps its own width, colour and
		// alpha.
		for(int i=0; i < 6; i++){
			penSettingInfo.setPenWidth(i,pInfo.getPenWidth(i));
			penSettingInfo.setPenColor(i,pInfo.getPenColor(i));
			penSettingInfo.setPenAlpha(i,pInfo.getPenAlpha(i));
		}
		
		// previousPenType and lastPenType both take the type active before the switch; an eraser
		// input leaves the active type unchanged.
		if(penType != 4){
			previousPenType = penSettingInfo.getPenType();
			lastPenType = penSettingInfo.getPenType();
			penSettingInfo.setPenType(penType);
		}
	}

	/**
	 * Returns null when there is no manager or no current preset.
	 */
	private PenSettingInfo createPenSettingFromPreset(PresetDataManager presetMgr) {
		if (presetMgr == null)
			return null;

		PenSettingInfo penSettingInfo = null;
		PenPreset selectedPreset = presetMgr.getCurrent();

		if (selectedPreset != null) {
			penSettingInfo = new PenSettingInfo();
			penSettingInfo.setPenType(selectedPreset.getPenType());
			penSettingInfo.setPenColor(selectedPreset.getColor());
			penSettingInfo.setPenAlpha(selectedPreset.getAlpha());
			penSettingInfo.setPenWidth(selectedPreset.getPenSize());
		} 

		return penSettingInfo;
	}

	private PenSettingInfo createPenSettingFromData(PenData penData) {
		PenSettingInfo penSettingInfo = new PenSettingInfo();
		penSettingInfo.setPenType(penData.getPenType());
		penSettingInfo.setPenColor(penData.getColor());
		penSettingInfo.setPenAlpha(penData.getAlpha());
		penSettingInfo.setPenWidth(penData.getPenSize());

		return penSettingInfo;
	}

	/**
	 * Only the type and eraser width are set; all other fields keep PenSettingInfo's defaults.
	 */
	private PenSettingInfo createEraserSetting(int eraserSize) {
		PenSettingInfo eraserSetting = new PenSettingInfo();
		eraserSetting.setPenType(4);
		eraserSetting.setEraserWidth(eraserSize);
		return eraserSetting;
	}
	

	protected boolean getObjectSupportPenOnly() {
		if (modeContext != null && modeContext.setting != null)
			return modeContext.setting.isObjectSupportPenOnly();
		else
			return false;
	}

	protected void setObjectSupportPenOnly(boolean bObjectSupportPenOnly) {
		// Does nothing when there is no context or the value is unchanged.
		if (modeContext == null || modeContext.setting.isObjectSupportPenOnly() == bObjectSupportPenOnly)
			return;

		modeContext.setting.setObjectSupportPenOnly(bObjectSupportPenOnly);

		if (canvasRect != null) {
			try {
				// On OutOfMemoryError the listener is told, and the method returns before the
				// text-save flag below is updated.
				modeContext.changeCanvasSize(canvasRect);
			} catch (OutOfMemoryError e) {
				if (outOfMemoryListener != null)
					outOfMemoryListener.onOutOfMemory();
				return;
			}

			// Turning pen-only on clears the object layer, and the undo and redo state is sent
			// again because the history may have changed.
			if (bObjectSupportPenOnly && modeContext.stage != null) {
				modeContext.stage.cleanUpObjectLayer();
				if (modeContext.historyChangeListener != null)
					modeContext.historyChangeListener.onHistoryChanged(modeContext.isUndoable(), modeContext.isRedoable());
			}

			modeContext.invalidate();
		}

		// Called on the class rather than on an instance.
		AbstractSettingView.setTextSaveSkipped(bObjectSupportPenOnly);
	}
	
	public interface OnModeChangedListener {
		public void onModeChanged(int mode);
	}
	
	
	
	public void setOnModeChangedListener(OnModeChangedListener l) {
		modeChangedListener = l;
	}
	
	
	
	/**
	 * Returns null without a stage. While the text box is shown, text entries come first, built
	 * from the editor's current box and text settings; visible image sprites follow.
	 */
	protected LinkedList<ObjectInfo> getSelectedObjectInfos() {
		if (modeContext == null || modeContext.stage == null)
			return null;

		LinkedList<ObjectInfo> objectInfos = new LinkedList<ObjectInfo>();

		ArrayList<AbstractSprite> selectedSprites = modeContext.stage.getSelectedSprites();

		CanvasEventHandler edit = modeContext.getEdit();

		if (edit.isShowTextBox()) {
			// get Edit Text info
			if (selectedSprites.size() != 0) {
				for (int i = 0; i < selectedSprites.size(); i++) {
					if (selectedSprites.get(i) instanceof TextSprite) {
						// The box rectangle runs from the editor position to that position plus
						// the box size, so (10,20) with 200 by 200 gives (10,20,210,220).
						RectF textBoxPosition = new RectF(edit.getTextBoxPosition().x, edit.getTextBoxPosition().y,
								edit.getTextBoxPosition().x + edit.getTextBoxWidth(), edit.getTextBoxPosition().y
										+ edit.getTextBoxHeight());

						TextInfo textInfo = new TextInfo(textSettingInfo.getTextColor(), textSettingInfo
								.getTextSize(), edit.getTextBoxText().toString(), textBoxPosition, 
								textSettingInfo.getTextType(), textSettingInfo.getTextAlignment(),
								textSettingInfo.getTextFont(), getSelectLayer());

						// An edited existing text keeps its sprite's ID; new, unsaved text below
						// gets a new ID from getObjectID.
						textInfo.setID(((TextSprite) selectedSprites.get(i)).getTextInfo().getID());

						objectInfos.add(textInfo);
					}
				}
			} else {
				// An empty new text box is not reported.
				if (edit.getTextBoxText().length() != 0) {
					RectF textBoxPosition = new RectF(edit.getTextBoxPosition().x, edit.getTextBoxPosition().y,
							edit.getTextBoxPosition().x + edit.getTextBoxWidth(), edit.getTextBoxPosition().y
									+ edit.getTextBoxHeight());
					TextInfo textInfo = new TextInfo(textSettingInfo.getTextColor(), textSettingInfo.getTextSize(),
							edit.getTextBoxText().toString(), textBoxPosition, textSettingInfo.getTextType(),
							textSettingInfo.getTextAlignment(), textSettingInfo.getTextFont(), getSelectLayer());

					textInfo.setID(getObjectID());

					objectInfos.add(textInfo);
				}
			}
		}
		for (int i = 0; i < selectedSprites.size(); i++) {
			
			if(selectedSprites.get(i).isVisible() && selectedSprites.get(i) instanceof ImageSprite){
				objectInfos.add(((ImageSprite) selectedSprites.get(i)).getObjectInfo());

			}

		}
		return objectInfos;
	}
	
	
	@Override
	public void restoreTextSettingInfo() {
		// Reapplies the saved default text settings once the text box has closed, and only after
		// defaults were applied.
		if (!isShowTextBox() && defaultsApplied) {
			if (defaultTextSetting != null) {
				setTextSettingViewInfo(defaultTextSetting);
				defaultsApplied = false;
			}
		}
	}
	
	/**
	 * Sets whether the long press listener is used.
	 * @param bUseLongPressListener Whether the long press listener is used
	 */
	protected void setUseLongPressListener(boolean bUseLongPressListener) {
		useLongPressListener = bUseLongPressListener;
	}
	
	
	/**
	 * Default is true until setUseLongPressListener changes it.
	 */
	private boolean useLongPressListener = true;
	private PenData currentPenData = null;
	private PenData lastPenData = null;
	private int previousPenType = 0;
	int lastPenType = 0;
	
	/**
	 * Returns the values of the color list.
	 * 
	 * @return integer array of the pre-defined colors.
	 */
	protected int[] getSettingColorValues() {
		ColorPalette colorPalette = new ColorPalette(this.getContext());
		int[] colors = colorPalette.getColors();
		int colorSetSize = colorPalette.getColorCount();
		// cut the list at the last entry holding the hidden color
		for (int i = colorSetSize - 1; i > 0; i--) {
			if (colors[i] == colorPalette.getHiddenColor()) {
				colorSetSize = i;
				break;
			}

		}
		return Arrays.copyOfRange(colors, 0, colorSetSize);
	}
	
	/**
	 * Sets the size of the default text box used when adding a new text object. <br>
	 * the default size of a text box is 200 width and 200 height.
	 * @param  nTextBoxDefaultWidth default width size of text box
	 * @param  nTextBoxDefaultHeight default height size of text box
	 */
	protected void setTextBoxDefaultSize(int nTextBoxDefaultWidth, int nTextBoxDefaultHeight)
	{
		defaultTextBoxWidth = nTextBoxDefaultWidth;
		defaultTextBoxHeight = nTextBoxDefaultHeight;
		
		// change of text editing EditText box size
		if(!editTextInitialized)
		{
			createEditText();
			this.editTextInitialized = true;
		}
		else
		{					
			RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) textEditor.getLayoutParams();			
			relativeLayoutParams.width = defaultTextBoxWidth;
			relativeLayoutParams.height = defaultTextBoxHeight;				
			textEditor.setLayoutParams(relativeLayoutParams);
		}
	}
	
	/***
	 * Sets whether a stroke drawn by a long press is removed.
	 * @param isRemove Determines whether the stroke object is deleted when a line is drawn by long pressing on the SDraw screen.
	 */
	protected void setRemoveLongPressStroke(boolean isRemove){
		clearStrokeOnTouch = isRemove;
	}
	
	protected boolean getRemoveLongPressStroke(){
		return clearStrokeOnTouch;
	}
	
	/**
	 * Stored by setRestoreEnable and returned by getRestoreEnable.
	 */
	private boolean restoreEnabled = true;
	
	protected void setRestoreEnable(boolean e){
		restoreEnabled = e;
	}
	
	protected boolean getRestoreEnable(){
		return restoreEnabled;
	}
	

}
