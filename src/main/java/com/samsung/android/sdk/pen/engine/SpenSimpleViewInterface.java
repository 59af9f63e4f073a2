package com.samsung.android.sdk.pen.engine;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.samsung.android.sdk.pen.SpenSettingViewEraserInterface;
import com.samsung.android.sdk.pen.SpenSettingViewInterface;
import com.samsung.android.sdk.pen.SpenSettingViewPenInterface;
import com.samsung.android.sdk.pen.SpenSettingViewRemoverInterface;
import com.samsung.android.sdk.pen.SpenSettingViewSelectionInterface;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.document.SpenPageDoc.HistoryUpdateInfo;

/**
 * Design the interactions among the event handling, method invoking, and view.
 */
public interface SpenSimpleViewInterface extends
		SpenSettingViewInterface,
		SpenSettingViewEraserInterface,
		SpenSettingViewRemoverInterface,
		SpenSettingViewPenInterface,
		SpenSettingViewSelectionInterface {
	
	/**
	 * This method close the View.
	 */
	public void close();

	/**
	 * This method cancel the Stroke.
	 */
	public void cancelStroke();

	/**
	 * This method reset the currentview.
	 */
	public void update();

	/**
	 * Captures the visible view as a bitmap; the flag asks for a callback when the capture
	 * completes.
	 */
	public Bitmap captureCurrentView(boolean callbackWhenCapturingFinished);

	/**
	 * This method captures the current page of SPD and converts into Bitmap.
	 * @param scale The scaling ratio.
	 * @param backgroundColor Specify the color of the background.
	 * @return The screen capturing returns bitmap for incoming event.
	 */
	public Bitmap capturePage(float scale, int backgroundColor);

	/**
	 * Attaches the page document to the view; doVisible picks whether it is shown at once.
	 */
	public boolean setPageDoc(SpenPageDoc pageDoc, boolean doVisible);
	
	///////////////////////////////////////
	// Control
	///////////////////////////////////////
	public void setControl(SpenControlBase control);

	public SpenControlBase getControl();

	// Getter for Zoom.
	public float getZoomRatio();

	public float getMaxZoomRatio();

	public float getMinZoomRatio();

	public PointF getPan();

	// Setter for Zoom.
	public boolean setMaxZoomRatio(float maxZoomRatio);

	public boolean setMinZoomRatio(float minZoomRatio);

	/**
	 * Sets the zoom ratio and the pan offset in one call.
	 */
	public void setZoom(float zoomRatio, float panX, float panY);

	public void setPan(PointF pan);
	
	public boolean isZoomable();

	public void setZoomable(boolean zoomable);

	public void setScrollBarEnabled(boolean scrollbar);

	public boolean isScrollBarEnabled();

	//  Getter & Setter for Colors.
	public boolean setTransparentBackgroundColor(boolean transspaentMode, int blackkeyRatio);

	public boolean setTransparentBackgroundImage(Bitmap image, int blackkeyRatio);

	public void setBlankColor(int blankColor);

	public int getBlankColor();

	// Setter for Drawing.
	public void setToolTipEnabled(boolean tooltip);

	public boolean isToolTipEnabled();

	public void setSetPageDocListener(SpenSetPageDocListener listener);
	
	public void setColorPickerListener(SpenColorPickerListener listener);

	public void setControlListener(SpenControlListener controllistener);

	public void setLongPressListener(SpenLongPressListener listener);

	public void setPenChangeListener(SpenPenChangeListener listener);

	public void setRemoverChangeListener(SpenRemoverChangeListener listener);

	public void setSelectionChangeListener(SpenSelectionChangeListener listener);

	public void setPreTouchListener(SpenTouchListener listener);

	public void setTouchListener(SpenTouchListener listener);

	/**
	 * Stretches the view to the given width and height instead of its natural aspect.
	 */
	public boolean setForceStretchView(boolean isStretched, int width, int height);

	public void setPenDetachmentListener(SpenPenDetachmentListener listener);

	/**
	 * Reapplies the given history records to the view after an undo, and the next method after a
	 * redo.
	 */
	public void updateUndo(HistoryUpdateInfo[] infos);

	public void updateRedo(HistoryUpdateInfo[] infos);

	public void setZoomListener(SpenZoomListener listener);
}
