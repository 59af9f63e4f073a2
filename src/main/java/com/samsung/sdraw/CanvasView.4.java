/*
 * Hosts a drawing canvas and the floating controls around a text editor placed on it. The touch
 * listeners drag the editor inside the canvas and then rebuild the layout params of the move
 * button, the delete button and the arrow from the editor's margins. Selection and stage sprite
 * events are passed on to the object listener, and stroke changes are reported through a Handler
 * that turns message codes into StrokeListener calls. boundsClamped and dualLayerPending are
 * decided on ACTION_UP and reused by later ACTION_MOVE events. Each setting info is pushed into
 * the setting view once, the first time its palette event fires.
 */
package com.samsung.sdraw;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import java.util.ArrayList;
import java.util.LinkedList;

public class CanvasView extends View implements CanvasEventHandler {
	private enum ResizeHandle {
		NONE, LEFT, TOP, RIGHT, BOTTOM, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, CENTER
	}

	/**
	 * Lets the hover target change without re-registering a listener: defaultHoverListener always
	 * forwards to whatever hoverListener holds at the time of the event, and returns false (not
	 * consumed) when it is null.
	 */
	static class HoverDelegate {
		public View.OnHoverListener hoverListener;

		public View.OnHoverListener defaultHoverListener = new View.OnHoverListener() {
			@Override
			public boolean onHover(View v, MotionEvent event) {
				return hoverListener != null ? hoverListener.onHover(v, event) : false;
			}

		};

		public void setHoverListener(View.OnHoverListener listener) {
			hoverListener = listener;
		}
	}

	public interface OnCanvasMatrixChangeListener {
		void onMatrixChanged(Matrix canvasMatrix);

		void onMatrixChangedByScrollbar(Matrix prevCanvasMatrix);

		void onMatrixChangeEnd();
	}

	/**
	 * Receives the StrokeInfo lists built by handler message 1; which method is called depends on
	 * historyState.
	 */
	private interface StrokeListener {

		void onStrokesAdded(LinkedList<StrokeInfo> strokes);

		void onStrokesRemoved(LinkedList<StrokeInfo> strokes);

		void onStrokesChanged(LinkedList<StrokeInfo> strokes);
	}

	public interface OnSelectChangeListener {
		void onSelectChanged();
	}

	/**
	 * Committed stroke sprites; when historyState is 3, message 1 appends pendingStrokeSprites
	 * here.
	 */
	private ArrayList<StrokeSprite> strokeSprites;

	/**
	 * Read by message 1 for every historyState except 2, and set to null after a historyState 3
	 * merge, so it must be assigned again before the next such message.
	 */
	private ArrayList<StrokeSprite> pendingStrokeSprites;

	private int currentMode = -1;

	/**
	 * Raw screen coordinates from the last DOWN or MOVE; each MOVE takes its delta from these.
	 */
	private int lastTouchX;

	private int lastTouchY;

	/**
	 * Subtracted from the editor's margins to place the move button up and to the left of the
	 * editor.
	 */
	private int cornerButtonOffsetX;

	private int cornerButtonOffsetY;

	/**
	 * Set on DOWN and cleared once the finger leaves the button, so the delete on UP only runs for
	 * a press that stayed inside.
	 */
	private boolean deletePressed = false;

	private DrawableLoader drawableLoader;

	private ExEditText textEditor;

	private ImageButton deleteButton;

	private ImageButton moveButton;

	private ImageView arrowView;

	private int handleHeight;

	private int handleWidth;

	private int arrowWidth;

	private int arrowHeight;

	private ModeContext modeContext;

	private boolean initialized;

	private boolean prepared;

	/**
	 * Drags clamp the editor against this rectangle, and flipped move-button placements clamp
	 * against its width and height.
	 */
	private RectF canvasBounds = new RectF(0, 0, 800, 480);

	String text = "";

	PenSettingInfo penSettingInfo;

	PenSettingInfo penSettingInfo2;

	private FillingSettingInfo fillingSettingInfo;

	private TextSettingInfo textSettingInfo;

	/**
	 * Set on ACTION_UP when the move button would start left of 0; it is then anchored 30 px
	 * inside the editor's right edge, and later MOVE events keep that anchor.
	 */
	boolean boundsClamped = false;

	/**
	 * Same as boundsClamped, but vertical: the move button is anchored 20 px above the editor's
	 * bottom edge.
	 */
	boolean dualLayerPending = false;

	private SettingView settingView;

	private OnObjectListener objectListener;

	private OnSettingViewShowListener settingViewShowListener;


	/**
	 * Message 2 only marks a long press while this is false, meaning the finger is still down.
	 */
	private boolean touchReleased = true;

	// Drags the text editor and keeps the move button, delete button and arrow placed around it.
	private View.OnTouchListener resizeTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent e) {
			// 0 puts the delete button above the editor with a down arrow under it; 1 moves it
			// below the editor with an up arrow above it; 2 pulls it inside the editor's bottom
			// when it would pass getBottom().
			int layoutMode = 0;

			// Raw coordinates are used because the dragged views move under the finger, so
			// view-relative coordinates would drift between events.
			int x = (int) e.getRawX();
			int y = (int) e.getRawY();

			switch (e.getAction()) {

				case MotionEvent.ACTION_DOWN:
					lastTouchX = (int) e.getRawX();
					lastTouchY = (int) e.getRawY();

					textEditor.clearFocus();
					break;


				case MotionEvent.ACTION_MOVE:

					RelativeLayout.LayoutParams ret = null;
					RelativeLayout.LayoutParams test = null;
					RelativeLayout.LayoutParams test2 = null;

					float dx = x - lastTouchX;
					float dy = y - lastTouchY;

					// Maps canvasBounds into this view's space. Example: canvasBounds
					// (0,0,800,480) with getLeft() 100 and getTop() 50 becomes (-100,-50,700,430),
					// then the offset by (200,100) gives (100,50,900,530).
					RectF bounds = new RectF(canvasBounds);
					bounds.left -= getLeft();
					bounds.top -= getTop();
					bounds.right -= getLeft();
					bounds.bottom -= getTop();

					bounds.offset(-bounds.left * 2, -bounds.top * 2);

					// The width and height are limited to the view's own size; in the example
					// above, with getWidth() 600, right becomes 700.
					bounds.right = bounds.left + Math.min(bounds.width(), getWidth());
					bounds.bottom = bounds.top + Math.min(bounds.height(), getHeight());

					test = (RelativeLayout.LayoutParams) textEditor.getLayoutParams();
					ret = (RelativeLayout.LayoutParams) moveButton.getLayoutParams();

					// Snaps to the left bound, snaps the right edge to the right bound, or applies
					// the delta. Example: leftMargin 120 with dx -30 against bounds.left 100 gives
					// 90 < 100, so the margin becomes 100.
					if (test.leftMargin + dx < bounds.left) {
						test.leftMargin = (int) bounds.left;
					} else if (test.leftMargin + test.width + dx > bounds.right) {
						test.leftMargin = (int) (bounds.right - test.width);
					} else {
						test.leftMargin = (int) (test.leftMargin + dx);
					}

					if (test.topMargin + dy < bounds.top) {
						test.topMargin = (int) bounds.top;

					} else if (test.topMargin + test.height + dy > bounds.bottom) {
						test.topMargin = (int) (bounds.bottom - test.height);
					} else {
						test.topMargin = (int) (test.topMargin + dy);
					}

					// bounds.top can be nonzero after the offset, so bounds.bottom can exceed
					// getHeight(); this keeps the editor's bottom inside the view.
					if (test.topMargin + test.height >= getHeight()) {
						test.topMargin = (getHeight() - test.height);
					}

					// The move button stays at the corner offset, shifted 10 px down.
					ret.leftMargin = test.leftMargin - cornerButtonOffsetX;
					ret.topMargin = test.topMargin - cornerButtonOffsetY + 10;
					ret.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
					ret.height = RelativeLayout.LayoutParams.WRAP_CONTENT;

					// Keeps the right-edge placement chosen at the last ACTION_UP and pulls it
					// back so the button fits inside the canvas width.
					if (boundsClamped) {
						ret.leftMargin = test.leftMargin + test.width - 30;
						if (ret.leftMargin + moveButton.getWidth() > canvasBounds.width()) {
							ret.leftMargin = (int) canvasBounds.width() - moveButton.getWidth();
						}
					}

					if (dualLayerPending) {
						ret.topMargin = test.topMargin + test.height - 20;
						if (ret.topMargin + moveButton.getHeight() > canvasBounds.height()) {
							ret.topMargin = (int) canvasBounds.height() - moveButton.getHeight();
						}
					}

					// Updated even when the move was clamped, so at an edge the finger and the
					// editor drift apart instead of catching up later.
					lastTouchX = x;
					lastTouchY = y;

					moveButton.setLayoutParams(ret);

					textEditor.setLayoutParams(test);

					RelativeLayout.LayoutParams deletebutton = (RelativeLayout.LayoutParams) deleteButton.getLayoutParams();

					// Roughly centers the delete button over the editor's scaled width, and lifts
					// it by its own height plus the scaled arrow height.
					deletebutton.leftMargin = test.leftMargin - (int) (textEditor.getPaddingLeft() * getScale()) + (int) (test.width * getScale() / 2) - arrowWidth / 4;
					deletebutton.topMargin = (int) (test.topMargin - handleHeight - arrowHeight * getScale());
					deletebutton.width = handleWidth;
					deletebutton.height = handleHeight;

					// Both checks, below 0 and above getTop(), flip the button below the editor
					// and switch to mode 1.
					if (deletebutton.topMargin < 0) {
						deletebutton.topMargin = test.topMargin - (int) (textEditor.getPaddingTop() * getScale()) + (int) (test.height * getScale())
								+ (int) (textEditor.getPaddingBottom() / getScale()) + arrowHeight;
						layoutMode = 1;
					}

					if (deletebutton.topMargin < getTop()) {
						deletebutton.topMargin = test.topMargin - (int) (textEditor.getPaddingTop() * getScale()) + (int) (test.height * getScale())
								+ (int) (textEditor.getPaddingBottom() / getScale()) + arrowHeight;
						layoutMode = 1;
					}

					// Checked after the flips, so a flipped position that runs past getBottom()
					// ends up as mode 2.
					if ((deletebutton.topMargin + deletebutton.height) > getBottom()) {
						int top = test.topMargin - (int) (textEditor.getPaddingTop() * getScale());
						deletebutton.topMargin = (int) (test.height * getScale()) + top - (int) (textEditor.getPaddingBottom() * getScale()) - handleHeight;
						layoutMode = 2;
					}

					// A failure here is only printed; the drag continues and the arrow is still
					// placed.
					try {
						deleteButton.setLayoutParams(deletebutton);
					} catch (Exception exe) {
						exe.printStackTrace();
					}

					test2 = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
					// Centers the arrow horizontally on the delete button.
					test2.leftMargin = deletebutton.leftMargin + handleWidth / 2 - arrowWidth / 2;

					if (layoutMode == 2) {
						test2.topMargin = deletebutton.topMargin + handleHeight;
						arrowView.setImageDrawable(drawableLoader.getDrawable("/ploating_popup_picker_down.png"));
					} else if (layoutMode == 1) {
						test2.topMargin = deletebutton.topMargin - arrowHeight;
						arrowView.setImageDrawable(drawableLoader.getDrawable("/ploating_popup_picker_up.png"));

					} else {
						test2.topMargin = deletebutton.topMargin + handleHeight;
						arrowView.setImageDrawable(drawableLoader.getDrawable("/ploating_popup_picker_down.png"));
					}

					test2.width = arrowWidth;
					test2.height = arrowHeight;

					try {
						arrowView.setLayoutParams(test2);
					} catch (Exception exe) {
						exe.printStackTrace();
					}

					break;
				// On release, the placements are rebuilt from the editor's final params and both
				// flip flags are decided again from scratch.
				case MotionEvent.ACTION_UP:
					RelativeLayout.LayoutParams test1 = (RelativeLayout.LayoutParams) textEditor.getLayoutParams();
					RelativeLayout.LayoutParams moveparams = (RelativeLayout.LayoutParams) moveButton.getLayoutParams();

					boundsClamped = false;
					dualLayerPending = false;

					moveparams.leftMargin = test1.leftMargin - cornerButtonOffsetX;
					moveparams.topMargin = test1.topMargin - cornerButtonOffsetY + 10;

					// A move button that would start left of the parent is moved inside the
					// editor's right edge, and the flip is remembered for the next drag.
					if (moveparams.leftMargin < 0) {
						boundsClamped = true;
						moveparams.leftMargin = test1.leftMargin + test1.width - 30;
					}

					if (moveparams.topMargin < 0) {
						dualLayerPending = true;
						moveparams.topMargin = test1.topMargin + test1.height - 20;
					}

					moveButton.setLayoutParams(moveparams);

					RelativeLayout.LayoutParams deletebutton2 = (RelativeLayout.LayoutParams) deleteButton.getLayoutParams();

					deletebutton2.leftMargin = test1.leftMargin - (int) (textEditor.getPaddingLeft() * getScale()) + (int) (test1.width * getScale() / 2) - arrowWidth / 4;
					deletebutton2.topMargin = (int) (test1.topMargin - handleHeight - arrowHeight * getScale());
					deletebutton2.width = handleWidth;
					deletebutton2.height = handleHeight;

					if (deletebutton2.topMargin < 0) {
						// Same placement as on MOVE, but computed in float and truncated once, so
						// it can differ by a pixel from the MOVE result.
						deletebutton2.topMargin = (int) (test1.topMargin - textEditor.getPaddingTop() * getScale() + test1.height * getScale() + textEditor.getPaddingBottom()
								/ getScale() + arrowHeight);
						layoutMode = 1;
					}

					if (deletebutton2.topMargin < getTop()) {
						deletebutton2.topMargin = (int) (test1.topMargin - textEditor.getPaddingTop() * getScale() + test1.height * getScale() + textEditor.getPaddingBottom()
								/ getScale() + arrowHeight);
						layoutMode = 1;
					}

					if ((deletebutton2.topMargin + deletebutton2.height) > getBottom()) {
						float top = test1.topMargin - textEditor.getPaddingTop() * getScale();
						deletebutton2.topMargin = (int) (test1.height * getScale() + top - textEditor.getPaddingBottom() * getScale() - handleHeight);
						layoutMode = 2;
					}

					try {
						deleteButton.setLayoutParams(deletebutton2);
					} catch (Exception exe) {
						exe.printStackTrace();
					}

					RelativeLayout.LayoutParams arrowparams = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
					arrowparams.leftMargin = deletebutton2.leftMargin + handleWidth / 2 - arrowWidth / 2;

					if (layoutMode == 2) {
						arrowparams.topMargin = deletebutton2.topMargin + handleHeight;
						arrowView.setImageDrawable(drawableLoader.getDrawable("/ploating_popup_picker_down.png"));
					} else if (layoutMode == 1) {
						arrowparams.topMargin = deletebutton2.topMargin - arrowHeight;
						arrowView.setImageDrawable(drawableLoader.getDrawable("/ploating_popup_picker_up.png"));
					} else {
						arrowparams.topMargin = deletebutton2.topMargin + handleHeight;
						arrowView.setImageDrawable(drawableLoader.getDrawable("/ploating_popup_picker_down.png"));
					}

					arrowparams.width = arrowWidth;
					arrowparams.height = arrowHeight;

					try {
						arrowView.setLayoutParams(arrowparams);
					} catch (Exception exe) {
						exe.printStackTrace();
					}

					break;


				default:
					break;
			}

			// Returning false leaves the event unconsumed, so the touched view's own onTouchEvent
			// still runs after this listener.
			return false;
		}

	};

	private View.OnTouchListener deleteTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent e) {
			// Local coordinates, so they can be tested directly against the button-sized hit rect
			// used on MOVE.
			PointF p = new PointF(e.getX(), e.getY());

			switch (e.getAction()) {
				case MotionEvent.ACTION_DOWN:
					deleteButton.setImageBitmap(drawableLoader.getBitmap("/ploating_popup_icon_delete_d.png"));
					deleteButton.setBackgroundDrawable(drawableLoader.getDrawable("/ploating_popup_text_p.png"));
					deletePressed = true;
					break;

				case MotionEvent.ACTION_UP:
					deleteButton.setImageBitmap(drawableLoader.getBitmap("/ploating_popup_icon_delete_n.png"));
					deleteButton.setBackgroundDrawable(drawableLoader.getDrawable("/ploating_popup_text_n.png"));

					if (deletePressed == true) {
						deleteButton.playSoundEffect(SoundEffectConstants.CLICK);
						deleteSelectedObject();
					}
					break;

				case MotionEvent.ACTION_MOVE:

					// Sliding outside the button cancels the press for good; moving back inside
					// does not set deletePressed again.
					Rect hitRect = new Rect(0, 0, deleteButton.getWidth(), deleteButton.getHeight());

					if (!hitRect.contains((int) p.x, (int) p.y)) {
						deleteButton.setImageBitmap(drawableLoader.getBitmap("/ploating_popup_icon_delete_n.png"));
						deleteButton.setBackgroundDrawable(drawableLoader.getDrawable("/ploating_popup_text_n.png"));
						deletePressed = false;

					}

					break;


				default:
					break;
			}

			return false;
		}

	};

	/**
	 * Forwards text selection to objectListener, and does nothing when none is set.
	 */
	private TextMode.OnTextSelectedListener textSelectListener = new TextMode.OnTextSelectedListener() {

		@Override
		public void onTextSelected(ObjectInfo textInfo, boolean selected) {
			if (objectListener != null) {
				objectListener.onObjectSelected(textInfo, selected);
			}
		}
	};

	/**
	 * Forwards image selection the same way as text selection.
	 */
	private SelectMode.OnImageSelectedListener imageSelectListener = new SelectMode.OnImageSelectedListener() {

		@Override
		public void onImageSelected(ObjectInfo image, boolean selected) {
			if (objectListener != null) {
				objectListener.onObjectSelected(image, selected);
			}
		}
	};

	private OnSelectChangeListener onSelectChangeListener = null;

	private OnCanvasMatrixChangeListener matrixChangeListener = null;

	private boolean zoomEnabled = true;

	private boolean dirty = false;
	
	private int pendingWidth = 0;
	
	private int pendingHeight = 0;

	/**
	 * 1 reports added strokes, 2 removed strokes and 3 changed strokes; any other value builds the
	 * list but notifies nothing.
	 */
	private int historyState = 0;

	/**
	 * First index scanned when historyState is 2.
	 */
	private int nextSpriteIndex = 0;
	
	private boolean notifyScheduled = false;

	private long delayMillis = 1000;

	private boolean longPressPending = false;
	
	/**
	 * Created with no explicit Looper, so messages run on the thread that constructed the view. 1
	 * reports strokes, 2 marks a long press, and 3 adds a fill.
	 */
	private Handler eventHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					if (strokeChangeListener != null) {
						setDrawable(false);

						LinkedList<StrokeInfo> infolist = new LinkedList<StrokeInfo>();

						// Walks from nextSpriteIndex to the undo list's size, reading the sprites
						// list at the same index, so sprites must hold at least that many entries.
						// Example: nextSpriteIndex 3 and an undo list of 5 check sprites 3 and 4,
						// keeping only StrokeSprites.
						if (historyState == 2) {
							LinkedList<AbstractSprite> sprites = modeContext.stage.getSprites();
							LinkedList<SpriteCommand> undoList = modeContext.stage.getUndoList();

							for (int i = nextSpriteIndex; i < undoList.size(); i++) {
								if (sprites.get(i) instanceof StrokeSprite) {
									infolist.add(((StrokeSprite) sprites.get(i)).getStrokeInfo());
								}
							}
						} else {
							for (int i = 0; i < pendingStrokeSprites.size(); i++) {
								infolist.add(((StrokeSprite) pendingStrokeSprites.get(i)).getStrokeInfo());
							}

							// Commits the pending sprites before notifying, so the changed strokes
							// are already in strokeSprites when the listener runs.
							if (historyState == 3) {
								strokeSprites.addAll(pendingStrokeSprites);
								pendingStrokeSprites = null;
							}
						}
						if (historyState == 1) {
							strokeChangeListener.onStrokesAdded(infolist);

						} else if (historyState == 2) {
							strokeChangeListener.onStrokesRemoved(infolist);

						} else if (historyState == 3) {
							strokeChangeListener.onStrokesChanged(infolist);
						}
					}

					break;

				// Meant for a delayed post: if the finger is still down when it arrives, the press
				// becomes a long press.
				case 2:
					if (!touchReleased) {
						longPressPending = true;
					}
					break;

				// msg.obj must be a FillSprite. The current mode's layer is cleared before it is
				// rendered again, so it is redrawn from the sprites without stale pixels.
				case 3:
					FillSprite sprite = (FillSprite) msg.obj;
					modeContext.stage.addSprite(sprite, true);
					modeContext.stage.clearLayer(modeContext.mode.getLayerID(modeContext));
					modeContext.stage.renderSprites(modeContext.mode.getLayerID(modeContext));
					modeContext.invalidate();
					break;
			}

			super.handleMessage(msg);
		}
	};

	private StrokeListener strokeChangeListener = null;

	/**
	 * Passes stage object events on to objectListener. Sprite undo/redo state is ignored, and
	 * stroke insertion is refused (false) when no listener is set.
	 */
	private Stage.OnSpriteChangeListener spriteChangeListener = new Stage.OnSpriteChangeListener() {
	
		@Override
		public void onSpriteChanged(boolean undoable, boolean redoable) {
		}

		@Override
		public void onObjectChanged(ObjectInfo objectInfo, boolean byUndo, boolean byRedo) {
			if (objectListener != null) {
				objectListener.onObjectChanged(objectInfo, byUndo, byRedo);
			}
		}
	
		@Override
		public void onObjectInserted(ObjectInfo objectInfo, boolean byUndo, boolean byRedo) {
			if (objectListener != null) {
				objectListener.onObjectInserted(objectInfo, byUndo, byRedo);
			}
		}
	
		@Override
		public boolean onStrokeInserting(StrokeInfo strokeInfo) {
			return (objectListener != null ? objectListener.onStrokeInserting(strokeInfo) : false);
		}
	
		@Override
		public void onObjectDeleted(ObjectInfo objectInfo, boolean byUndo, boolean byRedo, boolean bFreeMemory) {
			if (objectListener != null) {
				objectListener.onObjectDeleted(objectInfo, byUndo, byRedo, bFreeMemory);
			}
		}

		@Override
		public void onObjectClearAll(boolean bFreeMemory) {
			if (objectListener != null) {
				objectListener.onObjectClearAll(bFreeMemory);
			}
		}

	};

	/**
	 * Each flag makes its setting info go into settingView only once, on the first visibility
	 * event of that palette.
	 */
	private boolean penDirty = false;
	private boolean textDirty = false;
	private boolean fillingDirty = false;


	AbstractSettingView.PalletVisibilityListener settingViewListener = new AbstractSettingView.PalletVisibilityListener() {
		@Override
		public void onFillingPalletVisibilityChanged(boolean bShow) {
			// Unlike the other palettes, the text setting info is pushed here only when a show
			// listener is set.
			if (settingViewShowListener != null) {
				settingViewShowListener.onTextSettingViewShow(bShow);

				if(textDirty == false) {
					settingView.setTextSettingInfo(textSettingInfo);
					textDirty = true;
				}							
			}
		}

		@Override
		public void onPenPalletVisibilityChanged(boolean bShow) {
			if (settingViewShowListener != null) {
				settingViewShowListener.onPenSettingViewShow(bShow);
			}

			if(penDirty == false) {
				settingView.setPenSettingInfo(penSettingInfo);
				penDirty = true;
			}
			
		}

		@Override
		public void onEraserSettingToggled(boolean bShow) {
			if (settingViewShowListener != null) {
				settingViewShowListener.onEraserSettingViewShow(bShow);
			}

			if(penDirty == false) {
				settingView.setPenSettingInfo(penSettingInfo);
				// When mode is 2 on the first eraser toggle, eraser mode 2 is also turned on.
				if(getMode() == 2){
					setEraserMode2(true);
				} 
				
				penDirty = true;
			}
		}

		@Override
		public void onFillingPalletVisibilityChanged2(boolean bShow) {
			if(settingViewShowListener != null) {
				settingViewShowListener.onFillingSettingViewShow(bShow);
			}
			
			// Pushes the filling setting info on the first event, whether or not a show listener
			// is set.
			if(fillingDirty == false) {
				settingView.setFillingSettingInfo(fillingSettingInfo);
				fillingDirty = true;
			}
		}
	};

}
