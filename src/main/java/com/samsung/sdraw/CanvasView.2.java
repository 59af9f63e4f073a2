/*
 * Handles touch input on the canvas's text box editor. On ACTION_DOWN it works out whether the
 * finger landed on an edge, a corner or the middle of the box. On ACTION_MOVE it resizes or drags
 * the editor by rewriting its RelativeLayout margins and size, and on ACTION_UP it clamps the box
 * to the canvas and re-places the delete button, its pointer arrow and, when center dragging is
 * off, the move button. State is carried between phases in fields: the grabbed handle and last raw
 * point are set on down and read on move, and isDragging2 tells a tap from a drag.
 */
package com.samsung.sdraw;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.DynamicLayout;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Canvas view whose touchListener drives resizing, dragging and tap-to-edit of the text box editor
 * together with its floating delete button and arrow.
 */
public class CanvasView extends View implements CanvasEventHandler {
	private SettingView settingView;
	private ImageButton moveButton;
	/**
	 * Offset subtracted from the text box's left/top margins to place the move button near the
	 * box's top-left corner.
	 */
	private int cornerButtonOffsetX;
	private int cornerButtonOffsetY;
	private ImageButton deleteButton;
	private int handleWidth;
	private int handleHeight;
	private ImageView arrowView;
	private int arrowWidth;
	private int arrowHeight;
	private Drawable backgroundDrawable;
	private DrawableLoader drawableLoader;
	private ResizeHandle resizeDirection;
	private ExEditText textEditor;
	/**
	 * Raw screen position of the last down or center-drag move; ACTION_MOVE computes deltaX/deltaY
	 * from it and then advances it, so each move applies only the step since the previous event.
	 */
	private int eraserStartX;
	private int eraserStartY;
	private View.OnTouchListener externalTouchListener;
	private ModeContext modeContext;
	private Rect canvasRect;
	private TextSettingInfo textSettingInfo;
	private boolean initialized;
	private boolean dirty2;
	private boolean defaultsApplied = false;
	/**
	 * Area the move button is clamped into, and whose top limits the text box's top edge while
	 * resizing from above; starts as 800 by 480.
	 */
	private RectF canvasBounds = new RectF(0.0F, 0.0F, 800.0F, 480.0F);
	String text = "";
	/**
	 * True only while ACTION_UP replays a synthetic down/up pair to the editor, so
	 * externalTouchListener does not receive those replayed events.
	 */
	private boolean isFingerTouching = false;
	/**
	 * Set on down for edge or corner grabs and for touches while the editor is in edit mode; a
	 * center grab starts false and becomes true once the finger moves more than 5 px, so on up a
	 * false value means a tap.
	 */
	private boolean isDragging2 = false;
	/**
	 * When true a middle grab drags the box and a middle tap enters edit mode; when false the move
	 * button is placed and kept next to the box instead.
	 */
	private boolean centerDragEnabled = true;

	/**
	 * Which part of the text box the current gesture grabbed; NONE means the gesture is not
	 * resizing or dragging and ACTION_MOVE ignores it.
	 */
	private enum ResizeHandle {
		NONE, LEFT, TOP, RIGHT, BOTTOM, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, CENTER
	}

	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			// Outside listener sees every real event first, whatever this listener decides to do
			// with it.
			if (!isFingerTouching && externalTouchListener != null)
				externalTouchListener.onTouch(view, motionEvent);
			// In dropper mode the event only updates the dropper view and is consumed, skipping
			// all text box handling.
			if (getDropperMode()) {
				motionEvent
						.setLocation(motionEvent.getX(), motionEvent.getY());
				updateDropperView(motionEvent, modeContext, canvasRect);
				return true;
			}
			switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				boolean upperControls = false;
				boolean lowerControls = false;
				boolean rightControls = false;
				boolean leftControls = false;

				// Inner height and width measured from the padded top/left; they set where the
				// bottom and right grab zones begin.
				int h = view.getHeight() - view.getPaddingTop();
				int w = view.getWidth() - view.getPaddingLeft();
				eraserStartX = (int) (motionEvent.getRawX());
				eraserStartY = (int) (motionEvent.getRawY());

				// Each zone is about 5 px wide: with paddingTop 20 and view height 200, h is 180,
				// so y below 25 grabs the top and y above 170 grabs the bottom.
				if (view.getPaddingTop() + 5 > motionEvent.getY())
					upperControls = true;
				if (view.getPaddingLeft() + 5 > motionEvent.getX())
					leftControls = true;

				if (h - 5 < motionEvent.getY() + 5)
					lowerControls = true;
				if (w - 5 < motionEvent.getX() + 5)
					rightControls = true;

				textEditor.setVisibility(View.VISIBLE);
				resizeDirection = ResizeHandle.NONE;
				isDragging2 = true;

				// Handles are only chosen while the editor is not in edit mode; once editing,
				// touches fall through to the editor with resizeDirection NONE.
				if (!textEditor.isFocusableInTouchMode()) {
					// Corners win over plain edges because left/right are tested first and then
					// refined by the upper/lower flags.
					if (leftControls) {
						if (upperControls) {
							resizeDirection = ResizeHandle.TOP_LEFT;
						} else if (lowerControls) {
							resizeDirection = ResizeHandle.BOTTOM_LEFT;
						} else {
							resizeDirection = ResizeHandle.LEFT;
						}
					} else if (rightControls) {
						if (upperControls) {
							resizeDirection = ResizeHandle.TOP_RIGHT;
						} else if (lowerControls) {
							resizeDirection = ResizeHandle.BOTTOM_RIGHT;
						} else {
							resizeDirection = ResizeHandle.RIGHT;
						}
					} else if (upperControls) {
						resizeDirection = ResizeHandle.TOP;
					} else if (lowerControls) {
						resizeDirection = ResizeHandle.BOTTOM;
					} else {
						// A middle touch is not yet a drag; it becomes one only after moving past
						// the 5 px threshold in ACTION_MOVE.
						isDragging2 = false;
						if (centerDragEnabled == true) {
							if (!textEditor.isFocusableInTouchMode())
								resizeDirection = ResizeHandle.CENTER;
						}
					}
				}

				// A grabbed handle consumes the gesture and cancels any pending long press so a
				// resize does not also open a long-press action.
				if (resizeDirection != ResizeHandle.NONE) {
					view.cancelLongPress();
					return true;
				}

				break;
			}
			case MotionEvent.ACTION_UP: {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textEditor
						.getLayoutParams();
				// Rect is used as a holder: right and bottom carry width and height, not edge
				// coordinates.
				Rect bounds = new Rect(params.leftMargin, params.topMargin,
						params.width, params.height);

				// Top-left of the text area, padding excluded, is mapped into scene coordinates
				// and then moved back by the padding, giving the box's outer corner on the stage.
				PointF stageLeftTop = modeContext.stage
						.mapToScene(new PointF(bounds.left
								+ textEditor.getPaddingLeft(), bounds.top
								+ textEditor.getPaddingTop()));
				stageLeftTop.x = Math.round(stageLeftTop.x
						- textEditor.getPaddingLeft());
				stageLeftTop.y = Math.round(stageLeftTop.y
						- textEditor.getPaddingTop());

				if (adjustTextBoxBounds(bounds, true)) {
					params.width = bounds.right;
					params.height = bounds.bottom;
				}
				// A box past the left or top of the stage keeps its far edge: the margin is folded
				// into the size and the margin set to 0.
				if (stageLeftTop.x < 0) {
					params.width += params.leftMargin;
					params.leftMargin = 0;
				}
				if (stageLeftTop.y < 0) {
					params.height += params.topMargin;
					params.topMargin = 0;
				}
				// Width or height is then cut so the box ends at the canvas rectangle's right or
				// bottom.
				if (stageLeftTop.x + params.width > canvasRect.right) {
					params.width = canvasRect.right - params.leftMargin;
				}
				if (stageLeftTop.y + params.height > canvasRect.bottom) {
					params.height = canvasRect.bottom - params.topMargin;
				}

				textEditor.setLayoutParams(params);

				// Move button sits just above and left of the box; if that would go off the top or
				// left it jumps to near the box's bottom-right (30 px in, 20 px up), and is then
				// clamped into canvasBounds.
				if (centerDragEnabled == false) {
					RelativeLayout.LayoutParams cornerParams = (RelativeLayout.LayoutParams) moveButton
							.getLayoutParams();
					cornerParams.leftMargin = params.leftMargin
							- cornerButtonOffsetX;
					cornerParams.topMargin = params.topMargin
							- cornerButtonOffsetY + 10;
					cornerParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
					cornerParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
					if (cornerParams.leftMargin < 0) {
						cornerParams.leftMargin = params.leftMargin
								+ params.width - 30;
					}
					if (cornerParams.topMargin < 0) {
						cornerParams.topMargin = params.topMargin
								+ params.height - 20;
					}
					if (cornerParams.leftMargin < canvasBounds.left) {
						cornerParams.leftMargin = (int) canvasBounds.left;
					}
					if (cornerParams.leftMargin + cornerParams.width > canvasBounds.right) {
						cornerParams.leftMargin = (int) (canvasBounds.right - cornerButtonOffsetX);
					}
					if (cornerParams.topMargin < canvasBounds.top) {
						cornerParams.topMargin = (int) canvasBounds.top;
					}
					if (cornerParams.topMargin + cornerParams.height > getBottom()) {
						cornerParams.topMargin = (int) (canvasBounds.bottom - cornerButtonOffsetY);
					}
					try {
						moveButton.setLayoutParams(cornerParams);
					} catch (Exception ee) {
						ee.printStackTrace();
					}
				}

				// 0: arrow below the delete button pointing down, 1: pointing up, 2: pointing down
				int arrowPosition = 0;
				RelativeLayout.LayoutParams removeParams = (RelativeLayout.LayoutParams) deleteButton
						.getLayoutParams();
				// Delete button is centered over the box and lifted by its own height plus the
				// scaled arrow height so the arrow fits between button and box.
				removeParams.leftMargin = (int) (params.leftMargin
						- textEditor.getPaddingLeft() * getScale()
						+ params.width * getScale() / 2.0F - arrowWidth / 4.0F);
				removeParams.topMargin = (int) (params.topMargin - handleHeight
						- arrowHeight * getScale());
				removeParams.width = handleWidth;
				removeParams.height = handleHeight;
				// With topMargin 50, handleHeight 60, arrowHeight 20 and scale 1 the button would
				// sit at -30, so it moves below the box and the arrow flips to point up.
				if (removeParams.topMargin < 0) {
					removeParams.topMargin = (int) (params.topMargin
							- textEditor.getPaddingTop() * getScale()
							+ params.height * getScale()
							+ textEditor.getPaddingBottom() / getScale()
							+ arrowHeight);
					arrowPosition = 1;
				}
				if (removeParams.topMargin < getTop()) {
					removeParams.topMargin = (int) (params.topMargin
							- textEditor.getPaddingTop() * getScale()
							+ params.height * getScale()
							+ textEditor.getPaddingBottom() / getScale()
							+ arrowHeight);
					arrowPosition = 1;
				}
				// If the lower placement runs past the view's bottom, the button is set inside the
				// box's bottom edge with the arrow pointing down.
				if (removeParams.topMargin + removeParams.height > getBottom()) {
					removeParams.topMargin = (int) (params.topMargin
							- textEditor.getPaddingTop() * getScale()
							+ params.height * getScale()
							- textEditor.getPaddingBottom() * getScale()
							- handleHeight);
					arrowPosition = 2;
				}
				try {
					deleteButton.setLayoutParams(removeParams);
				} catch (Exception ee) {
					ee.printStackTrace();
				}

				// Arrow
				RelativeLayout.LayoutParams arrowParams = (RelativeLayout.LayoutParams) arrowView
						.getLayoutParams();
				// Arrow is centered horizontally under the delete button; its vertical side
				// follows arrowPosition.
				arrowParams.leftMargin = removeParams.leftMargin + handleWidth / 2
						- arrowWidth / 2;
				if (arrowPosition == 2) {
					arrowParams.topMargin = removeParams.topMargin + handleHeight;
					arrowView
							.setImageDrawable(drawableLoader.loadDrawable("/ploating_popup_picker_down.png"));
				} else if (arrowPosition == 1) {
					arrowParams.topMargin = removeParams.topMargin - arrowHeight;
					arrowView
							.setImageDrawable(drawableLoader.loadDrawable("/ploating_popup_picker_up.png"));
				} else {
					arrowParams.topMargin = removeParams.topMargin + handleHeight;
					arrowView
							.setImageDrawable(drawableLoader.loadDrawable("/ploating_popup_picker_down.png"));
				}
				arrowParams.width = arrowWidth;
				arrowParams.height = arrowHeight;
				try {
					arrowView.setLayoutParams(arrowParams);
				} catch (Exception ee) {
					ee.printStackTrace();
				}

				// A center touch that never became a drag is a tap: it switches the editor into
				// edit mode with a background and 40 px padding, then replays the down/up pair so
				// the editor places its cursor at the touch.
				if (centerDragEnabled == true) {
					if (isDragging2 == false) {
						if (!textEditor.isFocusableInTouchMode()) {
							textEditor.setBackgroundDrawable(backgroundDrawable);
							textEditor.setPadding(40, 40, 40, 40);
							textEditor.setFocusableInTouchMode(true);
							isFingerTouching = true;
							motionEvent.setAction(MotionEvent.ACTION_DOWN);
							textEditor.onTouchEvent(motionEvent);
							motionEvent.setAction(MotionEvent.ACTION_UP);
							textEditor.onTouchEvent(motionEvent);
							isFingerTouching = false;
						}
					}
					// Reset here so the next gesture starts from its own ACTION_DOWN state.
					isDragging2 = false;
				}
				resizeDirection = ResizeHandle.NONE;
				view.setLongClickable(true);
				break;
			}
			case MotionEvent.ACTION_MOVE:
				// Moves are only handled while a handle or the center is grabbed; otherwise the
				// event is left unconsumed.
				if (resizeDirection != ResizeHandle.NONE) {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textEditor
							.getLayoutParams();
					Rect bounds = new Rect(params.leftMargin, params.topMargin,
							params.width, params.height);

					if (resizeDirection == ResizeHandle.LEFT
							|| resizeDirection == ResizeHandle.TOP_LEFT
							|| resizeDirection == ResizeHandle.BOTTOM_LEFT) {
						// Touch x is relative to the box, so correction is minus x divided by
						// scale. The width grows by it only if the result stays above the minimum
						// of four text sizes plus horizontal padding. Example: width 300, x -20,
						// scale 1, text size 20, padding 80 gives correction 20; 320 exceeds 160,
						// so leftMargin moves 20 left and the width becomes 320.
						int newStart = (int) (params.leftMargin + motionEvent
								.getX());
						int correction = Math.round((bounds.left - newStart)
								/ getScale());
						int padding = textEditor.getPaddingLeft()
								+ textEditor.getPaddingRight();
						bounds.right += correction;
						if (bounds.right > textSettingInfo.getTextSize() * 4
								+ padding) {
							bounds.left = params.leftMargin;
							params.leftMargin = newStart;
							params.width += correction;
							bounds.right += correction;
						}
						// The two additions and this subtraction leave bounds.right raised by
						// correction once when accepted and unchanged when rejected; it is then
						// clamped up to the minimum width.
						bounds.right -= correction;
						if (bounds.right < textSettingInfo.getTextSize() * 4
								+ padding) {
							bounds.right = textSettingInfo.getTextSize() * 4
									+ padding;
						}
					}

					if (resizeDirection == ResizeHandle.RIGHT
							|| resizeDirection == ResizeHandle.TOP_RIGHT
							|| resizeDirection == ResizeHandle.BOTTOM_RIGHT) {
						// Right edges follow the finger directly, with the same four-text-size
						// minimum.
						bounds.right = (int) motionEvent.getX();
						int padding = textEditor.getPaddingLeft()
								+ textEditor.getPaddingRight();
						if (bounds.right < textSettingInfo.getTextSize() * 4
								+ padding) {
							bounds.right = padding + textSettingInfo.getTextSize()
									* 4;
						}
					}

					if (resizeDirection == ResizeHandle.TOP
							|| resizeDirection == ResizeHandle.TOP_LEFT
							|| resizeDirection == ResizeHandle.TOP_RIGHT) {
						// Text is laid out at the current inner width to find its height, using
						// the default text (or "Insert Text") when empty, so the top edge can move
						// only while the inner height stays above the text's height.
						int y = (int) (params.topMargin + motionEvent.getY());
						int correct = Math.round((bounds.top - y) / getScale());

						TextPaint paint = new TextPaint();
						SpannableStringBuilder style = new SpannableStringBuilder(
								textEditor.getText());
						if (style.length() <= 0) {
							if (settingView != null) {
								style.append(settingView.getDefaultText());
							} else {
								style.append("Insert Text");
							}
						}
						DynamicLayout l = new DynamicLayout(
								style,
								paint,
								bounds.right
										- (textEditor.getPaddingLeft() + textEditor
												.getPaddingRight()),
								(textEditor.getLayout() == null ? null
										: textEditor.getLayout().getAlignment()),
								1.0f, 0.0f, false);

						int paddingHeight = textEditor.getPaddingTop()
								+ textEditor.getPaddingBottom();

						if (params.height + correct - paddingHeight > l.getHeight()) {
							params.topMargin = y;
							bounds.top = y;
							bounds.bottom += correct;
							params.height += correct;

							// If the new top passes canvasBounds.top, the overshoot divided by
							// scale is taken off the height and the top pinned there.
							if (params.topMargin < canvasBounds.top) {
								bounds.bottom -= Math
										.round((canvasBounds.top - params.topMargin)
												/ getScale());
								params.height -= Math
										.round((canvasBounds.top - params.topMargin)
												/ getScale());
								params.topMargin = (int) canvasBounds.top;
								bounds.top = (int) canvasBounds.top;
							}
						}
					}

					if (resizeDirection == ResizeHandle.BOTTOM
							|| resizeDirection == ResizeHandle.BOTTOM_LEFT
							|| resizeDirection == ResizeHandle.BOTTOM_RIGHT) {
						// Bottom edge follows the finger, but the height never drops below 100.
						bounds.bottom = (int) motionEvent.getY();
						if (bounds.bottom < 100) {
							bounds.bottom = 100;
						}
					}

					PointF stageLeftTop = modeContext.stage
							.mapToScene(new PointF(bounds.left
									+ textEditor.getPaddingLeft(), bounds.top
									+ textEditor.getPaddingTop()));
					stageLeftTop.x = Math.round(stageLeftTop.x
							- textEditor.getPaddingLeft());
					stageLeftTop.y = Math.round(stageLeftTop.y
							- textEditor.getPaddingTop());

					// Movement since the last recorded raw point, in screen pixels.
					final float deltaX = (motionEvent.getRawX() - eraserStartX);
					final float deltaY = (motionEvent.getRawY() - eraserStartY);

					if (resizeDirection == ResizeHandle.CENTER) {
						if (centerDragEnabled == true) {
							// Until the finger has moved more than 5 px in any direction the drag
							// has not started and the event is not consumed.
							if (!isDragging2) {
								if (deltaX > 5 || deltaX < -5 || deltaY > 5
										|| deltaY < -5) {
									isDragging2 = true;
								} else {
									return false;
								}
							}
						}

						// Canvas rectangle rebased to this view's origin and then shifted by twice
						// its own left/top, giving the limits the dragged box is held within.
						final RectF border = new RectF(canvasRect);
						border.left -= getLeft();
						border.top -= getTop();
						border.right -= getLeft();
						border.bottom -= getTop();
						border.offset(-border.left * 2, -border.top * 2);
						// Moving past the left limit (plus a sixth of the scaled left padding)
						// snaps leftMargin to that limit; moving past the right limit keeps
						// leftMargin and only sets rightMargin; otherwise the box moves by deltaX.
						if (stageLeftTop.x + deltaX < border.left
								+ textEditor.getPaddingLeft() / 6.f
								* getScale()) {
							params.leftMargin += (int) (border.left
									+ textEditor.getPaddingLeft() / 6.f
									* getScale() - stageLeftTop.x);
							params.rightMargin = 0;
						} else if (stageLeftTop.x + params.width + deltaX > border.right) {
							params.rightMargin = (int) (stageLeftTop.x + params.width
									* getScale());
						} else {
							params.leftMargin = (int) (deltaX + params.leftMargin);
							if ((int) stageLeftTop.x + params.width > border.right) {
								params.rightMargin = (int) (stageLeftTop.x + params.width
										* getScale());
							} else {
								params.rightMargin = -(int) stageLeftTop.x
										- params.width;
							}
						}
						// Vertical drag follows the same three cases against the top and bottom
						// limits.
						if (stageLeftTop.y + deltaY < border.top
								+ textEditor.getPaddingTop() / 6.f * getScale()) {
							params.topMargin = (int) (border.top
									+ textEditor.getPaddingTop() / 6.f
									* getScale() - stageLeftTop.y + params.topMargin);
							params.bottomMargin = 0;
						} else if (stageLeftTop.y + params.height + deltaY > border.bottom) {
							params.bottomMargin = (int) (params.topMargin
									+ params.height * getScale() - 1);
						} else {
							params.topMargin = (int) (params.topMargin + deltaY);
							if (params.topMargin + params.height > border.bottom) {
								params.bottomMargin = (int) (params.topMargin + params.height
										* getScale());
							} else {
								params.bottomMargin = -(int) stageLeftTop.y
										- params.height;
							}
						}
						// Start point advances after every applied drag step so the next delta is
						// incremental.
						eraserStartX = (int) (motionEvent.getRawX());
						eraserStartY = (int) (motionEvent.getRawY());
					} else {
						// For edge and corner resizes the helper's adjusted bounds, when it
						// reports a change, replace the box's size and position.
						if (adjustTextBoxBounds(bounds, false)) {
							params.width = bounds.right;
							params.height = bounds.bottom;
							params.leftMargin = bounds.left;
							params.topMargin = bounds.top;
						}

						// Right and bottom margins are set to the space left in this view so they
						// match the new size.
						params.rightMargin = getWidth()
								- (params.leftMargin + params.width);
						params.bottomMargin = getHeight()
								- (params.topMargin + params.height);
					}

					textEditor.setLayoutParams(params);

					// Move button, delete button and arrow are re-placed on every move so they
					// follow the box while it is resized or dragged.
					if (centerDragEnabled == false) {
						RelativeLayout.LayoutParams cornerParams = (RelativeLayout.LayoutParams) moveButton
								.getLayoutParams();
						cornerParams.leftMargin = params.leftMargin
								- cornerButtonOffsetX;
						cornerParams.topMargin = params.topMargin
								- cornerButtonOffsetY + 10;
						cornerParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
						cornerParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
						if (cornerParams.leftMargin < 0) {
							cornerParams.leftMargin = params.leftMargin
									+ params.width - 30;
						}
						if (cornerParams.topMargin < 0) {
							cornerParams.topMargin = params.topMargin
									+ params.height - 20;
						}
						if (cornerParams.leftMargin < canvasBounds.left) {
							cornerParams.leftMargin = (int) canvasBounds.left;
						}
						if (cornerParams.leftMargin + cornerParams.width > canvasBounds.right) {
							cornerParams.leftMargin = (int) (canvasBounds.right - cornerButtonOffsetX);
						}
						if (cornerParams.topMargin < canvasBounds.top) {
							cornerParams.topMargin = (int) canvasBounds.top;
						}
						if (cornerParams.topMargin + cornerParams.height > getBottom()) {
							cornerParams.topMargin = (int) (canvasBounds.bottom - cornerButtonOffsetY);
						}
						try {
							moveButton.setLayoutParams(cornerParams);
						} catch (Exception ee) {
							ee.printStackTrace();
						}
					}

					// 0: arrow below the delete button pointing down, 1: pointing up, 2: pointing down
					int arrowPosition = 0;
					RelativeLayout.LayoutParams removeParams = (RelativeLayout.LayoutParams) deleteButton
							.getLayoutParams();
					removeParams.leftMargin = (int) (params.leftMargin
							- textEditor.getPaddingLeft() * getScale()
							+ params.width * getScale() / 2.0F - arrowWidth / 4.0F);
					removeParams.topMargin = (int) (params.topMargin - handleHeight
							- arrowHeight * getScale());
					removeParams.width = handleWidth;
					removeParams.height = handleHeight;
					if (removeParams.topMargin < 0) {
						removeParams.topMargin = (int) (params.topMargin
								- textEditor.getPaddingTop() * getScale()
								+ params.height * getScale()
								+ textEditor.getPaddingBottom() / getScale()
								+ arrowHeight);
						arrowPosition = 1;
					}
					if (removeParams.topMargin < getTop()) {
						removeParams.topMargin = (int) (params.topMargin
								- textEditor.getPaddingTop() * getScale()
								+ params.height * getScale()
								+ textEditor.getPaddingBottom() / getScale()
								+ arrowHeight);
						arrowPosition = 1;
					}
					if (removeParams.topMargin + removeParams.height > getBottom()) {
						removeParams.topMargin = (int) (params.topMargin
								- textEditor.getPaddingTop() * getScale()
								+ params.height * getScale()
								- textEditor.getPaddingBottom() * getScale()
								- handleHeight);
						arrowPosition = 2;
					}
					// When the delete button runs past this view's right edge a right margin is
					// set for it; otherwise the right margin is cleared.
					if (removeParams.leftMargin + removeParams.width > getRight()) {
						removeParams.rightMargin = getRight()
								+ (getRight() - removeParams.leftMargin);
					} else {
						removeParams.rightMargin = 0;
					}
					try {
						deleteButton.setLayoutParams(removeParams);
					} catch (Exception ee) {
						ee.printStackTrace();
					}

					// Arrow
					RelativeLayout.LayoutParams arrowParams = (RelativeLayout.LayoutParams) arrowView
							.getLayoutParams();
					arrowParams.leftMargin = removeParams.leftMargin + handleWidth / 2
							- arrowWidth / 2;
					if (arrowPosition == 2) {
						arrowParams.topMargin = removeParams.topMargin + handleHeight;
						arrowView
								.setImageDrawable(drawableLoader.loadDrawable("/ploating_popup_picker_down.png"));
					} else if (arrowPosition == 1) {
						arrowParams.topMargin = removeParams.topMargin - arrowHeight;
						arrowView
								.setImageDrawable(drawableLoader.loadDrawable("/ploating_popup_picker_up.png"));
					} else {
						arrowParams.topMargin = removeParams.topMargin + handleHeight;
						arrowView
								.setImageDrawable(drawableLoader.loadDrawable("/ploating_popup_picker_down.png"));
					}
					arrowParams.width = arrowWidth;
					arrowParams.height = arrowHeight;
					// Arrow gets the same right-edge handling as the delete button.
					if (arrowParams.leftMargin + arrowParams.width > getRight()) {
						arrowParams.rightMargin = getRight()
								+ (getRight() - arrowParams.leftMargin);
					} else {
						arrowParams.rightMargin = 0;
					}
					try {
						arrowView.setLayoutParams(arrowParams);
					} catch (Exception ee) {
						ee.printStackTrace();
					}
					return true;
				}
				break;

			default:
				break;
			}
			// Unhandled events are reported as not consumed.
			return false;
		}
	};
}
