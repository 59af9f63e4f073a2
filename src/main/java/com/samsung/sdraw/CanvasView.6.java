/*
 * Routes touches on a drawing surface to a mode context that draws strokes, edits a text box and
 * selects images, while a matrix controller pans and zooms on multi-pointer gestures. onTouchEvent
 * filters and prioritises events (scroll handling, then the colour dropper, then the gesture or
 * normal path), and only the normal path schedules the delayed long-press message and applies
 * tool-type mode switches. Flags set during touch handling, chiefly isUndoEnabled, drive the
 * scroll bars that onDraw fades in and out. getBitmap and getData export the stage by compositing
 * numbered layers; setBitmap and setData clear the stage, load pixels into it and report an empty
 * history.
 */
package com.samsung.sdraw;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * CanvasView holds the ModeContext that defines the operation of the view.<BR>
 * In addition, CanvasView holds the MatrixController which can translate and scale the canvas, and the editText for text object editing.<BR>
 */
public class CanvasView extends View implements ICanvasEventHandller
{
	/**
	 * Directions used for resizing the EditText box
	 */
	private enum ResizeHandle{NONE, LEFT, TOP, RIGHT, BOTTOM, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, CENTER};

	/**
	 * Read once when the class loads; onTouchEvent adds both to the down time, so with a 100 ms
	 * tap timeout and a 500 ms long-press timeout the canvasHelper message is due 600 ms after the
	 * down.
	 */
	private static final int LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();
	private static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
	
	private boolean initialized;
	private ModeContext modeContext;
	
	private boolean defaultsApplied = false;
	
	/**
	 * Created lazily by onDraw(Canvas) when null; every touch path checks for null, so until the
	 * first draw multi-pointer gestures fall through to the mode context.
	 */
	private MatrixController matrixController; 
	
	/**
	 * Gets message 2 carrying pos_x and pos_y. It is reposted on every event with the same
	 * absolute due time and removed on up, so it fires only if the gesture is still running that
	 * long after the down.
	 */
	private LongPressHandler canvasHelper;
	
	/**The editText for text object editing*/
	private ExEditText textEditor;

	/**
	 * Chosen on the down while mode 4 shows the text box, kept through the moves and reset to NONE
	 * on the up.
	 */
	private ResizeHandle resizeDirection;
	
	/**Mode restored when select mode is left without a selected image*/
	private int defaultMode = 1;
	
	/**
	 * Reset on each down; set when a second pointer joins or a move drifts more than 15 px from
	 * the down point.
	 */
	private boolean isScrolling = false;
	/**
	 * Holds the X of the last down; lastTouchY holds its Y, and both feed the 15 px drift test on
	 * moves.
	 */
	private int eraserWidthValue;
	private int lastTouchY;

	/**
	 * When true, handleScrollTouch sees every event first and the rest of onTouchEvent is skipped
	 * whenever it returns true.
	 */
	private boolean gestureEnabled = true;
	/**
	 * True while a tool matching toolSwitchMask has temporarily moved mode 1 to mode 2 with stroke
	 * width 40; savedStrokeSize holds the width restored on the up.
	 */
	private boolean isZoomEnabled = false;
	private float savedStrokeSize;
	
	// feature : scroll bar
	private int maxUndoCount = 10;
	/**
	 * True while a multi-pointer gesture runs; it makes drawScrollBars fade the bars in, and on
	 * the final up it triggers onMatrixChangeEnd once before being cleared.
	 */
	private boolean isUndoEnabled = false;
	private boolean isRedoEnabled = false;
	/**
	 * Gates all scroll-bar drawing in drawScrollBars.
	 */
	private boolean isAutoSave = true;
	/**
	 * Alpha of the vertical bar, from 0 to 255 in steps of 20; horizontalScrollAlpha2 plays the
	 * same role for the horizontal bar.
	 */
	private int horizontalScrollAlpha = 0;
	private int horizontalScrollAlpha2 = 0;
	/**
	 * Rebuilt on every draw: horizontalScrollBar is the horizontal bar's rectangle and
	 * previewBounds the vertical one's.
	 */
	private RectF horizontalScrollBar = null;
	private RectF previewBounds = null;
	/**
	 * Time of the last fade-in frame; fading out starts doubleTapInterval ms later, and 0 means no
	 * fade-out is pending.
	 */
	private long horizontalFadeTime = 0;	
	private long horizontalFadeStart = 0;
	private long doubleTapInterval = 500;
	private boolean isSaving = false;
	// endfeature : scroll bar
	
	private Rect canvasRect;
	private OnObjectListener objectListener;
	
	private HoverDelegate hoverDispatcher;
	
	/**
	 * When false, single-pointer events are consumed without reaching the mode context, while
	 * multi-pointer gestures still pan and zoom.
	 */
	private boolean drawable = true;
	private OnCanvasMatrixChangeListener matrixChangeListener = null;

	/**
	 * Cleared on up and cancel; while true, multi-pointer events in the normal path are not given
	 * to the matrix controller.
	 */
	private boolean longPressPending = false;
	private boolean dropperActive = false;
	private View dropperView;

	private int lastMode;
	/**
	 * toolSwitchMask matches when any of its bits is set in the tool type or meta state;
	 * tabletMask only when all of its bits are set.
	 */
	private int toolSwitchMask;
	private int tabletMask;

	/**
	 * Selects a path that does not claim the touch from the parent and does not post the delayed
	 * messages.
	 */
	private boolean gestureMode = false;
	private boolean consumeTouch;
	/**
	 * When true, the normal drawing path leaves result false so the event can propagate to the
	 * parent.
	 */
	private boolean touchPassThrough = false;
	
	/**
	 * The method used to detect a touch event.<BR>
	 * Check the ModeContext: check whether it and its setting are null, then dispatch the event
	 * to the matrix controller or to the current mode.
	 * @see ModeContext 
	 * @param event Event input of touch point information occurred.
	 * @return Return true if the event is consumed, otherwise return false.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Stays false only if touchPassThrough is set or the matrix controller or dispatchTouch
		// returns false.
		boolean result = false;
		// ModeContext is null
		if(modeContext == null) {
			result = true;
		}
		else if(modeContext.setting == null) {
			result = true;
		}
		else {
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			// Only the down is tested against canvasRect in scene coordinates; later events of the
			// same gesture still take the paths below.
			PointF screenPoint = new PointF(event.getX(), event.getY());
			android.graphics.PointF scenePoint = modeContext.stage.mapToScene(screenPoint);
			if(!canvasRect.contains((int)scenePoint.x, (int)scenePoint.y)) {
				result = true;
				return result;
			}
		}

		if(gestureEnabled && handleScrollTouch(event)) {
			result = true;
		} else 	if(dropperActive && drawable && getMode() != 3) {

			// While the dropper is active, single-pointer moves only update the dropper view; a
			// second pointer or the up ends it and goes to dispatchTouch, which never draws
			// through the mode.
			if(event.getPointerCount()>1 || event.getAction()==MotionEvent.ACTION_UP) {
				if(dropperView != null) dropperView.invalidate();
				result = dispatchTouch(event);
			} else {
				updateDropperView(event, modeContext, canvasRect);
				result = true;
			}
		} else {
			
		// This is the raw action, so pointer events keep their pointer-index bits; the
		// ACTION_POINTER_DOWN tests therefore mask it first.
		int actionMask = event.getAction();
		
		if(gestureMode){ 
			//Gesture Mode 
			if(consumeTouch) {
				// If consumeTouch is set true, onTouchEvent does not handle any events and
				// does not draw anything (only MatrixController handles the event)
				if(matrixController != null)
					result = matrixController.handleTouch(this, event);
				else {
					result= true;
				}
			}
			else if(matrixController != null && event.getPointerCount()> 1 && modeContext.getMode() != 3) {
				// When the second finger lands, a cancel is sent to the mode so the stroke begun
				// by the first finger is dropped before the matrix controller takes over.
				isScrolling = true;
				isUndoEnabled = true;
				if((actionMask&MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
					// Cancel an event and clears the stroke.
					MotionEvent cancelEvent = MotionEvent.obtain(event);
					cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
					modeContext.onTouchEvent(cancelEvent);
					cancelEvent.recycle();				
				}
				result = matrixController.handleTouch(this, event);
			}
			else {
				// On the final up the matrix controller finishes the gesture, and the listener
				// hears of a matrix change only if a multi-pointer gesture actually happened.
				if(matrixController != null && actionMask == MotionEvent.ACTION_UP) {
					isRedoEnabled = true;
					if(matrixController != null) matrixController.handleTouch(this, event);
					
					if (isUndoEnabled && matrixChangeListener != null)
						matrixChangeListener.onMatrixChangeEnd();
					
					isUndoEnabled = false;
				}
				result = true;
			}

		}
		else
		{
			if(actionMask == MotionEvent.ACTION_DOWN) {
				// Cancel the parent's touch handling so that it does not act on this gesture.
                ViewParent parent = getParent();
                // The parent is barred from intercepting, and a synthetic cancel resets any
                // gesture it had already begun on this down.
                if(parent != null && parent instanceof ViewGroup){
                	parent.requestDisallowInterceptTouchEvent(true);
                	ViewGroup p = (ViewGroup)parent;
                    MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0.f, 0.f, 0);
                    p.onTouchEvent(e);
                    e.recycle();
                }

				// Message 2 is due TAP_TIMEOUT plus 300 ms after the down; it is removed again
				// once a multi-pointer gesture starts.
				eventHandler.removeMessages(2);
				eventHandler.sendEmptyMessageAtTime(2, event.getDownTime()+TAP_TIMEOUT+300L);
			} else if(actionMask == MotionEvent.ACTION_UP) {
				longPressPending = false;
				isSaving = true;
		
				ViewParent parent = getParent();
				// On the up the parent may intercept again, undoing the request made on the down.
				if(parent != null && parent instanceof ViewGroup) parent.requestDisallowInterceptTouchEvent(false);
				
			} else if(actionMask == MotionEvent.ACTION_CANCEL) {
				longPressPending = false;
				isSaving = true;
			}
			
			DebugLog.log("onTouch : " + actionMask);

			if(consumeTouch) {
				if(matrixController != null) 
					result = matrixController.handleTouch(this, event);
				else {
					result = true;
				}
				
			} else if(matrixController != null && event.getPointerCount()>1 && modeContext.getMode() != 3 && !longPressPending) {
				eventHandler.removeMessages(2);
				isScrolling = true;
				isUndoEnabled = true;
				if((actionMask&MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
					// Cancel an event and clears the stroke.
					MotionEvent cancelEvent = MotionEvent.obtain(event);
					cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
					if(getDrawable()) modeContext.onTouchEvent(cancelEvent);
					cancelEvent.recycle();
				}
				result = matrixController.handleTouch(this, event);
				
			} else {
				
				// Same finish as in gesture mode, but here the view is also redrawn so the scroll
				// bars begin fading.
				if(matrixController != null && actionMask == MotionEvent.ACTION_UP) {
					isRedoEnabled = true;

					if(matrixController != null) matrixController.handleTouch(this, event);

					if (isUndoEnabled && matrixChangeListener != null)
					{
						matrixChangeListener.onMatrixChangeEnd();
						invalidate();
					}

					isUndoEnabled = false;
				}
				if(!drawable)
				{
					result = true;
				}
				else{
					if(event.getAction() == MotionEvent.ACTION_DOWN){
						isScrolling = false;
					}
					if(modeContext.getMode() == 4
							&& isShowTextBox())
					{
						// Down picks a resize handle, consumes the event and cancels the editor's
						// long press so that dragging a handle does not start text selection; move
						// resizes; up restores long-clickability.
						switch(actionMask)
						{
						case MotionEvent.ACTION_DOWN :
						{
							boolean left = (-1f > textEditor.getRight() - 1 - 30 && -1f < textEditor.getRight() - 1 + 30);						
							boolean top = (-1f > textEditor.getBottom() - 1 - 30 &&  -1f < textEditor.getBottom() - 1 + 30);
							if(left && top) {
								resizeDirection = ResizeHandle.BOTTOM_RIGHT;
								
							} else if(left) {
								resizeDirection = ResizeHandle.RIGHT;
							} else if(top) {
								resizeDirection = ResizeHandle.BOTTOM;
							} else {
								resizeDirection = ResizeHandle.NONE;
							}
							if(resizeDirection != ResizeHandle.NONE){
								textEditor.cancelLongPress();
								return true;
							}
							break;
						}
						case MotionEvent.ACTION_UP:
						{
							resizeDirection = ResizeHandle.NONE; 
							textEditor.setLongClickable(true);
							break;
						}
						case MotionEvent.ACTION_MOVE:
						{
							
							if(resizeDirection != ResizeHandle.NONE) 
							{
								RelativeLayout.LayoutParams layoutparam =  (RelativeLayout.LayoutParams) textEditor.getLayoutParams();
								// The Rect carries the margins in left and top and the width and
								// height in right and bottom. Width and height are copied back
								// only when adjustTextBoxBounds returns true, but the params are
								// reapplied either way.
								Rect rect = new Rect(layoutparam.leftMargin, layoutparam.topMargin,  layoutparam.width, layoutparam.height);
								// Resize the width.
								if(resizeDirection == ResizeHandle.RIGHT
										|| resizeDirection == ResizeHandle.BOTTOM_RIGHT) {
									rect.right = (int)-1f - textEditor.getLeft();
								}
								// Resize the height
								if(resizeDirection == ResizeHandle.BOTTOM 
										|| resizeDirection == ResizeHandle.BOTTOM_RIGHT) {
									rect.bottom = (int)-1f - textEditor.getTop();
								}
								
								if(adjustTextBoxBounds(rect, false)) {
									layoutparam.width = rect.right;
									layoutparam.height = rect.bottom;
								}
								textEditor.setLayoutParams(layoutparam);
								
								return true;
							}
							break;
						}
						}
					}
					// In mode 3 with no image selected, the view returns to defaultMode, drops the
					// pending long-press message and consumes the event without passing it to the
					// mode.
					if(modeContext.getMode() == 3 
							 && ((Stage)(modeContext.stage)).selectedImageSprite() == null){ 
						 changeModeTo(defaultMode);
						 canvasHelper.removeMessages(2);
						 result = true;
					}
					else{
						// Drift test: a down at x=100 followed by a move to x=116 gives 16 > 15
						// and marks scrolling; a move to x=115 does not.
						if(event.getAction() == MotionEvent.ACTION_MOVE  
								 && modeContext.getMode() != 3 
								 && (Math.abs((int)event.getX() - eraserWidthValue) > 15
								 || Math.abs((int)event.getY() - lastTouchY) > 15)) {
							 isScrolling = true;
						 }
						
						// The release string is matched on its leading "4" to decide between
						// getToolType and the meta state.
						if (Build.VERSION.RELEASE.startsWith("4"))
						{
							// Only the first pointer's tool type is checked; the switch happens
							// once per gesture because isZoomEnabled blocks repeats until the up
							// restores mode 1.
							if (modeContext.getMode() == 1 
									&& (event.getToolType(0) & toolSwitchMask) != 0
									&& !isZoomEnabled) {
								changeModeTo(2);
								savedStrokeSize = modeContext.setting.getStrokeWidth();
								modeContext.setting.setStrokeWidth(40);
								isZoomEnabled = true;
							} 
							if ((event.getToolType(0) & tabletMask)
									== tabletMask) {
								modeContext.setInputMethod(StrokeSprite.InputMethod.Tablet);
							} else {
								modeContext.setInputMethod(StrokeSprite.InputMethod.Hand);
							}
						}
						else
						{
							// 현 버전에서는 MotionEvent에 Tool type을 얻을 수 없으므로
							// Meta State를 대응하는 pen type을 비교해, Tool type을 결정함.
							if (modeContext.getMode() == 1 
									&& (event.getMetaState() & toolSwitchMask) != 0
									&& !isZoomEnabled) {
								changeModeTo(2);
								savedStrokeSize = modeContext.setting.getStrokeWidth();
								modeContext.setting.setStrokeWidth(40);
								isZoomEnabled = true;
							} 
							if ((event.getMetaState() & tabletMask)
									== tabletMask) {
								modeContext.setInputMethod(StrokeSprite.InputMethod.Tablet);
							} else {
								modeContext.setInputMethod(StrokeSprite.InputMethod.Hand);
							}
						}
						
						// Called after the input method is set, so the mode sees the current pen
						// or hand setting for this event.
						modeContext.onTouchEvent(event);
						// A mode-3 gesture that ends with nothing selected returns to defaultMode.
						if(getMode() == 3 && event.getAction() == MotionEvent.ACTION_UP
								&& ((Stage)(modeContext.stage)).selectedImageSprite() == null){
							changeModeTo(defaultMode);
						}
						// Brush trembling effect
						if (modeContext.getMode() == 1)
						{
							// For pen type 3, once the stroke holds more vectors than
							// getMaxTrembleVectorSize, a synthetic ACTION_UP (1) and ACTION_DOWN
							// (0) at the same point end the current stroke and start a new one, so
							// each segment stays under the limit.
							if (getPenSettingInfo().getPenType() == 3
									&& actionMask == MotionEvent.ACTION_MOVE)
							{
								PenMode pt = (PenMode)modeContext.mode;
								if (pt.getStrokeVertorSize() > modeContext.setting.getMaxTrembleVectorSize()) {
									// Complete the Tremble effect
									MotionEvent cancelEvent = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), 1, event.getX(), event.getY(), 0);
									modeContext.onTouchEvent(cancelEvent);
									cancelEvent.recycle();

									// Start the tremble effect from next
									MotionEvent downEvent = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), 0, event.getX(), event.getY(), 0);
									modeContext.onTouchEvent(downEvent);
									downEvent.recycle();
								}
							}
						}
						canvasHelper.removeMessages(2);
						Message msg = Message.obtain(canvasHelper, 2);
						
						Bundle bundle = new Bundle();
						bundle.putFloat("pos_x", event.getX());
						bundle.putFloat("pos_y", event.getY());
						msg.setData(bundle);
						// The down point is recorded for the 15 px drift test on later moves.
						if(actionMask == MotionEvent.ACTION_DOWN) {
							eraserWidthValue = (int)event.getX();
							lastTouchY = (int)event.getY();
						}
						canvasHelper.sendMessageAtTime(msg, event.getDownTime()+TAP_TIMEOUT+LONG_PRESS_TIMEOUT);
						// The message just posted is removed again on the up, so it never fires
						// for a gesture that ended.
						if(event.getAction() == MotionEvent.ACTION_UP){
							canvasHelper.removeMessages(2);
						}
						// Ends the temporary mode-2 switch by restoring the saved stroke width and
						// mode 1.
						if(actionMask == MotionEvent.ACTION_UP && isZoomEnabled) {
							isZoomEnabled = false;
							modeContext.setting.setStrokeWidth(savedStrokeSize);
							changeModeTo(1);
						}
						if(!touchPassThrough) result = true;
					}
				}
			}
		}
		}
		}
		
		return result;
		
	}

	/**
	 * Internal function used for result of processing
	 * @param event
	 * @return according to operation result
	 */
	private boolean dispatchTouch(MotionEvent event)
	{
		// Returns true unless the matrix controller says otherwise. Single-pointer events never
		// reach the mode here; only multi-pointer gestures and the final up are handled, and
		// unlike onTouchEvent the up clears isUndoEnabled without notifying matrixChangeListener.
		boolean isRedraw = true;
		
		int actionMask = event.getAction();
		if(gestureMode){ 
			if(consumeTouch){
				if(matrixController != null) 
					isRedraw = matrixController.handleTouch(this, event);
			}else if(matrixController != null && event.getPointerCount()>1 && modeContext.getMode() != 3) {
				isScrolling = true;
				isUndoEnabled = true;
				if((actionMask&MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
					// Cancel an event and clears the stroke.
					MotionEvent cancelEvent = MotionEvent.obtain(event);
					cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
					modeContext.onTouchEvent(cancelEvent);
					cancelEvent.recycle();				
				}

				isRedraw = matrixController.handleTouch(this, event);
				
			} else {
				if(matrixController != null && actionMask == MotionEvent.ACTION_UP) {

					isRedoEnabled = true;
					isUndoEnabled = false;

					if(matrixController != null) matrixController.handleTouch(this, event);
				}
			}
		}else{
			if(consumeTouch){
				if(matrixController != null) 
					isRedraw = matrixController.handleTouch(this, event);
			}else if(matrixController != null && event.getPointerCount()>1 && modeContext.getMode() != 3 && !longPressPending) {
				eventHandler.removeMessages(2);
				isScrolling = true;
				isUndoEnabled = true;
				if((actionMask&MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
					// Cancel an event and clears the stroke.
					MotionEvent cancelEvent = MotionEvent.obtain(event);
					cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
					modeContext.onTouchEvent(cancelEvent);
					cancelEvent.recycle();				
				}

				isRedraw = matrixController.handleTouch(this, event);
				
			} else {
				if(matrixController != null && actionMask == MotionEvent.ACTION_UP) {
					isRedoEnabled = true;
					isUndoEnabled = false;

					if(matrixController != null) matrixController.handleTouch(this, event);
				}
			}
		}
		return isRedraw;
	}

	/**Draws the canvas content into the given bitmap.
	 */
	protected void onDraw(Bitmap targetBitmap)
	{
		// As side effects the canvas is resized to the bitmap and mode 1 is selected before the
		// mode draws unclipped into the bitmap.
		if(modeContext == null || targetBitmap == null) return;
		
		setCanvasSize(targetBitmap.getWidth(), targetBitmap.getHeight());
		changeModeTo(1);
		
		Canvas targetCanvas = new Canvas(targetBitmap);
		
		modeContext.onDraw(targetCanvas);
		
		
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		// Nothing is drawn unless the mode context asks for a screen update.
		if(modeContext != null && modeContext.isBUpdateScreen()) {
			DebugLog.log("CanvasView onDraw");
			
			canvas.save();
			// Clipping to the padded area and translating lets the mode draw in content
			// coordinates.
			canvas.clipRect(new Rect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom()));
			canvas.translate(getPaddingLeft(), getPaddingTop());
			
			if(matrixController == null) {
				// The matrix controller is built on the first draw from canvasRect and an empty
				// Rect.
				matrixController = new MatrixController(getContext(), canvasRect, new Rect());
				
				if(matrixController == null) {
					canvas.restore();
					return;
				}
			}
			
			if(modeContext == null) {
				canvas.restore();
				throw new NullPointerException();
			}
			
			if(modeContext.mode == null) {
				// A PenMode fallback lets setAnimating below always find a mode.
				modeContext.mode = new PenMode();
			}
			modeContext.mode.setAnimating(matrixController.isAnimating());
					
			modeContext.onDraw(canvas);
			
			drawGlows(canvas);

		    // Restored before the scroll bars are drawn, so the bars use view coordinates and sit
		    // over the padding.
		    canvas.restore();
			drawScrollBars(canvas);
			applyHoverScroll();
		}
	}
	
	/**
	 * Method to draw scrollbars
	 **/
	private void drawScrollBars(Canvas canvas)
	{
		
		if(isAutoSave && modeContext != null) {
			canvas.save();
			// Each frame of a gesture adds 20 and refreshes both timestamps until 255; starting at
			// 0, the thirteenth frame reaches 260 and is clamped to 255, and redraws stop then.
			if(isUndoEnabled) {
				horizontalFadeTime = System.currentTimeMillis();
				horizontalFadeStart = System.currentTimeMillis();
				horizontalScrollAlpha += 20;
				horizontalScrollAlpha2 += 20;
				if(horizontalScrollAlpha >= 255 || horizontalScrollAlpha2 >= 255)
				{
					if(horizontalScrollAlpha >= 255) 
					{
						horizontalScrollAlpha = 255;
					}
					if(horizontalScrollAlpha2 >= 255) 
					{
						horizontalScrollAlpha2 = 255;
					}
					
				}
				else
				{
					invalidate();
				}
			} else {
				// Once doubleTapInterval ms pass without a gesture frame, each frame subtracts 20;
				// a bar reaching 0 is clamped and its timestamp cleared, and redraws continue
				// while either bar is still visible.
				if(horizontalFadeTime != 0 && (System.currentTimeMillis() - horizontalFadeTime) > doubleTapInterval) horizontalScrollAlpha2 -= 20;
				if(horizontalFadeStart != 0 && (System.currentTimeMillis() - horizontalFadeStart) > doubleTapInterval) horizontalScrollAlpha -= 20;
				if(horizontalScrollAlpha>0 && horizontalScrollAlpha2>0) {
					invalidate();
				} else {
					if(horizontalScrollAlpha <= 0) { horizontalFadeStart = 0; horizontalScrollAlpha = 0;}
					if(horizontalScrollAlpha2 <= 0) { horizontalFadeTime = 0; horizontalScrollAlpha2 = 0;}
					if(horizontalScrollAlpha>0 || horizontalScrollAlpha2>0) invalidate();
				}
			}


			Paint vPaint = new Paint();
			Paint hPaint = new Paint();

			vPaint.setColor(Color.DKGRAY);
			hPaint.setColor(Color.DKGRAY);
			// A bar stays invisible when the scaled canvas already fits the view along its axis.
			if(canvasRect.height() * matrixController.getScale() <= getHeight()){
				vPaint.setAlpha(0);
			} else {
				vPaint.setAlpha(horizontalScrollAlpha);
			}
			if(canvasRect.width() * matrixController.getScale() <= getWidth()){
				hPaint.setAlpha(0);
			} else {
				hPaint.setAlpha(horizontalScrollAlpha2);
			}

			float scale = 1;
			if(matrixController != null) scale =  matrixController.getScale();
			// maxUndoCount is used as the bar thickness in pixels; a hidden bar's thickness is not
			// subtracted from the other bar's track.
			int currentMaxUndoCountH = maxUndoCount;
			int currentMaxUndoCountV = maxUndoCount;
			if(hPaint.getAlpha() == 0){
				currentMaxUndoCountH = 0;
			}
			if(vPaint.getAlpha() == 0){
				currentMaxUndoCountV = 0;
			}

			// Bar length is track length times view/content ratio: a 1000 px view, a 1000 px
			// canvas, scale 2 and a 10 px vertical bar give 990*1000/2000 = 495.
			float sh = (scale == 0)? 0 : (getWidth() - currentMaxUndoCountV) * getWidth()/(canvasRect.width() * scale);
			horizontalScrollBar = new RectF(0, getHeight()-maxUndoCount, sh, getHeight());
			float d = 0;
			// With translateX -1000 in that setup, d = -1000*1000/2000*990/1000 = -495, so the bar
			// spans 495 to 990 at the right end of its track.
			if(matrixController != null) d = (matrixController.getTranslateX() * getWidth()/(canvasRect.width() * scale)) * ((float)(getWidth() - currentMaxUndoCountV)/getWidth());
			horizontalScrollBar.offset(-d, 0.f);
			canvas.drawRoundRect(horizontalScrollBar, 5, 5, hPaint);



			// Same computation as the horizontal bar, using heights, translateY and the horizontal
			// bar's thickness.
			float sv = (scale == 0)? 0 : (getHeight() - currentMaxUndoCountH) * getHeight()/(canvasRect.height() * scale);
			previewBounds = new RectF(getWidth()-maxUndoCount, 0, getWidth(), sv);
			float od = 0;
			if(matrixController != null) od = matrixController.getTranslateY() * getHeight()/(scale * canvasRect.height()) * ((float)(getHeight() - currentMaxUndoCountH)/getHeight());
			previewBounds.offset(0, -od);
			canvas.drawRoundRect(previewBounds, 5, 5, vPaint);

			canvas.restore();
		
				
		}
	}

	/**
	 * get current canvas bitmap
	 * 
	 * @param bOnlyIncludeForegroud if false, the background theme is drawn before composing the layers
	 * @return canvas bitmap
	 */
	public Bitmap getBitmap(boolean bOnlyIncludeForegroud)
	{
		if(modeContext == null) return null;
		// Layer 3 sets the size of the exported bitmap.
		Bitmap bitmap = modeContext.stage.getLayerBitmap(3);
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		
		Canvas resultCanvas = new Canvas(result);
		// Final-layer-only composes only layer 3, on top of layer 0 when a background layer
		// exists.
		if(modeContext.setting.isFinalLayerOnly())
		{
			if(modeContext.setting.hasBackgroundLayer())
			{
				resultCanvas.drawBitmap(modeContext.stage.getLayerBitmap(0), 0, 0, null);
				resultCanvas.drawBitmap(modeContext.stage.getLayerBitmap(3), 0, 0, null);
			}
			else 
			{
				resultCanvas.drawBitmap(modeContext.stage.getLayerBitmap(3), 0, 0, null);
			}
		}
		else
		{
			// Without the foreground-only flag the background theme is drawn first; with it, layer
			// 2 or 4 is cleared instead, so the theme is left out.
			if(!bOnlyIncludeForegroud)
				modeContext.stage.drawBackgroundTheme();
			else{
				if(modeContext.setting.hasBackgroundLayer())
					modeContext.stage.listOfLayers.get(2).clear();
				else
					modeContext.stage.listOfLayers.get(4).clear();
			}
			LinkedList<AbstractSprite> imageSpritesBack = modeContext.stage.getBackSprites(ImageSprite.class);
			LinkedList<AbstractSprite> imageSpritesFront = modeContext.stage.getFrontSprites(ImageSprite.class);
			LinkedList<AbstractSprite> textSpritesBack = modeContext.stage.getBackSprites(TextSprite.class);
			LinkedList<AbstractSprite> textSpritesFront = modeContext.stage.getFrontSprites(TextSprite.class);
			ArrayList<AbstractSprite> selectedSprites = modeContext.stage.getSelectedSprites();
			AbstractSprite selectedSprite = null;	

			// Only the first selected sprite is handled, and it is made visible so that it appears
			// in the export.
			if(selectedSprites.size() != 0)
			{
				selectedSprite = selectedSprites.get(0);
				selectedSprite.setVisible(true);
			}
			// Back sprites are drawn into layer 2 and layers compose in the order 2, 0, 4, 3;
			// layer 2 is then cleared so the export drawing does not stay on screen.
			if(modeContext.setting.hasBackgroundLayer())
			{

				modeContext.stage.drawSprites(2, imageSpritesBack);

				modeContext.stage.drawSprites(2, textSpritesBack);

				resultCanvas.drawBitmap(modeContext.stage.getLayerBitmap(2), 0, 0, null);
				resultCanvas.drawBitmap(modeContext.stage.getLayerBitmap(0), 0, 0, null);
				resultCanvas.drawBitmap(modeContext.stage.getLayerBitmap(4), 0, 0, null);
				resultCanvas.drawBitmap(modeContext.stage.getLayerBitmap(3), 0, 0, null);
				
				modeContext.stage.clearLayer(2);		

			}
			else
			{

				modeContext.stage.drawSprites(4, imageSpritesFront);

				modeContext.stage.drawSprites(4, textSpritesFront);			


				resultCanvas.drawBitmap(modeContext.stage.getLayerBitmap(4), 0, 0, null);
				resultCanvas.drawBitmap(modeContext.stage.getLayerBitmap(3), 0, 0, null);

				modeContext.stage.clearLayer(4);
			}
			// After exporting, the theme and sprites are redrawn to restore the on-screen layers;
			// a selected text sprite is hidden again and drawn through drawSpritesWithSelection.
			modeContext.stage.drawBackgroundTheme();

			if(modeContext.setting.hasBackgroundLayer())
			{
				if(selectedSprites.size() == 0)
				{

					modeContext.stage.drawSprites(2, imageSpritesBack);
					modeContext.stage.drawSprites(2, textSpritesBack);
				}
				else
				{
					if(selectedSprite instanceof TextSprite)
					{

						modeContext.stage.drawSprites(2, imageSpritesBack);

						selectedSprite.setVisible(false);
						modeContext.stage.drawSpritesWithSelection(2, textSpritesBack, selectedSprite);
					}
					else if(selectedSprite instanceof ImageSprite)
					{

						modeContext.stage.drawSpritesWithSelection(2, imageSpritesBack, selectedSprite);
						modeContext.stage.drawSprites(2, textSpritesBack);
					}					
				}
			}
			else
			{
				if(selectedSprites.size() == 0)
				{
					modeContext.stage.drawSprites(4, imageSpritesFront);
					modeContext.stage.drawSprites(4, textSpritesFront);
				}
				else
				{
					if(selectedSprite instanceof TextSprite)
					{

						modeContext.stage.drawSprites(4, imageSpritesFront);

						selectedSprite.setVisible(false);
						modeContext.stage.drawSpritesWithSelection(4, textSpritesFront, selectedSprite);
					}
					else if(selectedSprite instanceof ImageSprite)
					{

						modeContext.stage.drawSpritesWithSelection(4, imageSpritesFront, selectedSprite);
						modeContext.stage.drawSprites(4, textSpritesFront);
					}	
				}
			}
		}
		
		return result;
	}

	/**
	 * set canvas bitmap
	 * 
	 * @param bitmap
	 * @param copiedBitmap
	 */
	public void setBitmap(Bitmap bitmap, boolean copiedBitmap)
	{
		// A null bitmap, or an immutable one without the copy flag, is ignored silently; the
		// method requires modeContext to be set.
		if(bitmap == null || (!bitmap.isMutable() && !copiedBitmap)) return;
		
		if(copiedBitmap) {
			// The copy keeps the source config and is recycled at the end, after its pixels were
			// drawn into the stage, so the caller's bitmap is never recycled.
			Bitmap copy = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
			new Canvas(copy).drawBitmap(bitmap, 0, 0, null);
			bitmap = copy;
		}
		
		// After clearing, the pixels go into both the stored base bitmap and layer 0 or 3, and
		// listeners are told that all objects and history were reset.
		modeContext.stage.clearStage();
		Canvas canvas = null;
		if(modeContext.setting.hasBackgroundLayer()){
			new Canvas(modeContext.stage.backgroundBitmap).drawBitmap(bitmap, 0, 0, null);
			canvas = modeContext.stage.getLayerCanvas(0);
		}else{
			new Canvas(modeContext.stage.fixedSprites2).drawBitmap(bitmap, 0, 0, null);
			canvas = modeContext.stage.getLayerCanvas(3);
		}
		canvas.drawBitmap(bitmap, 0, 0, null);
		if(objectListener != null){
			objectListener.onObjectClearAll(true);
		}

		if(modeContext.historyChangeListener!=null)
			modeContext.historyChangeListener.onHistoryChanged(false, false);
		
		invalidate();
		
		if(copiedBitmap) bitmap.recycle();

	}
	
	/**
	 * get current canvas byte array
	 * 
	 * @return canvas byte array
	 */
	public byte[] getData()
	{
		// Exports getBitmap(false), so the background theme is included; PNG is lossless, so the
		// quality argument of 0 has no effect.
		if(modeContext == null) return null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		Bitmap result = getBitmap(false);
		if(result != null)
			result.compress(Bitmap.CompressFormat.PNG, 0 , bos);

		return bos.toByteArray();
	}

	/**
	 * set byte array
	 * 
	 * @param data
	 */
	public void setData(byte[] data)
	{
		// Null or undecodable data is ignored. Unlike setBitmap, this method neither notifies
		// objectListener nor calls invalidate, and the decoded bitmap is not recycled.
		if(data == null) return;
		
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

		if(bitmap == null) return;
		
		modeContext.stage.clearStage();
		if(modeContext.setting.hasBackgroundLayer()){
			new Canvas(modeContext.stage.backgroundBitmap).drawBitmap(bitmap, 0 , 0, null);
			modeContext.stage.getLayerCanvas(0).drawBitmap(bitmap, 0, 0, null);
		}else{
			new Canvas(modeContext.stage.fixedSprites2).drawBitmap(bitmap, 0 , 0, null);
			modeContext.stage.getLayerCanvas(3).drawBitmap(bitmap, 0, 0, null);
		}
		if(modeContext.historyChangeListener!=null)
			modeContext.historyChangeListener.onHistoryChanged(false, false);
	}

}
