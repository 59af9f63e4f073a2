/*
 * A drawing-canvas view that sets up its drawing state from its first size, keeps zoom and scroll
 * bars in step with layout changes, and saves and rebuilds that state when it is detached from and
 * re-attached to a window. init() builds a ModeContext and the pen, text and filling settings, and
 * restoreCanvas() then sizes the canvas and creates the MatrixController. onLayout() and fitZoom()
 * reset or rescale the zoom when the orientation changes. handleScrollTouch() turns touches on the
 * scroll-bar strips into matrix offsets. A draggable dropper view is clamped inside the canvas and
 * applies its picked color when clicked.
 */
package com.samsung.sdraw;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.StatFs;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

/**
 * The field state below is shared across layout, attach/detach and touch handling, so a field set
 * in one callback often decides the branch taken in another.
 */
public class CanvasView extends View implements CanvasEventHandler {
  private SettingView settingView;

  private CanvasHelper canvasHelper;

  PenSettingInfo penSettingInfo;

  private ExEditText textEditor;

  private TextMode textMode;
  private SelectMode selectMode;

  /**
   * Set from the platform release in configurePlatform(). They stay 0 on releases that match none
   * of its prefixes.
   */
  private int fullScreenFlag;
  private int hideNavigationFlag;

  /**
   * Holds the orientation (isPortrait()) last recorded by layout or fitZoom(). Comparing it with
   * the current orientation is how onLayout detects a rotation.
   */
  private boolean isDragging;

  private InitializeFinishListener initializeFinishListener;
  private OnInitializeFinishListener onInitializeFinishListener;

  private MatrixController matrixController;

  private HoverDelegate hoverDispatcher;

  PenSettingInfo penSettingInfo2;

  private OutOfMemoryListener outOfMemoryListener;

  private View dropperView;

  int dropperColor;
  int lastRawX;
  int lastRawY;

  private ModeContext modeContext;

  private Rect canvasRect;

  private TextSettingInfo textSettingInfo;

  private FillingSettingInfo fillingSettingInfo;

  private TextSettingInfo defaultTextSetting;

  /**
   * Guards onSizeChanged so restoreCanvas() runs once per init(). init() clears it again.
   */
  private boolean initialized;

  /**
   * Taken from hashCode() in init() and used both as the setting context id and as the mode
   * context's current handle.
   */
  private int lastMode;

  private int currentMode = -1;

  private boolean modeChanged = false;
  private boolean isTextEdited = false;

  /**
   * dirtyRect keeps the layout size seen when the initial layout was portrait, and penRect keeps
   * it when that layout was landscape. fitZoom() divides by whichever one matches isInitialized.
   */
  private Rect dirtyRect = new Rect();
  private Rect penRect = new Rect();

  /**
   * Records isPortrait() at the last layout made without the input method shown. fitZoom() resets
   * zoom when the current orientation still equals it.
   */
  private boolean isInitialized = false;

  /**
   * When false, a rotation in mode 4 only records the orientation and does not rescale.
   */
  private boolean fitOnResize = true;

  /**
   * Starts at 800 by 480 and is replaced by the setting's canvas rect in restoreCanvas().
   */
  private RectF canvasBounds = new RectF(0.0F, 0.0F, 800.0F, 480.0F);

  private boolean imeShown = false;

  String savedFileName = "";

  /**
   * onDetachedFromWindow sets this when enough storage is free, and onAttachedToWindow rebuilds
   * the canvas only when it is set, clearing it afterwards.
   */
  boolean isDropperMode = false;

  /**
   * Serialization switch: when true, a detach saves the context and a re-attach loads it.
   * setSerializeEnable() sets it.
   */
  private boolean isFirstDraw = true;

  /**
   * Drag states of handleScrollTouch(). horizontalThumbDrag is a drag on the horizontal bar and
   * isTextActive one on the vertical bar. isEraserActive is a tap on the horizontal track,
   * isPenActive a tap on the vertical track, and cornerDrag a tap in the bottom-right corner.
   */
  private boolean isEraserActive = false;
  private boolean isPenActive = false;
  private boolean horizontalThumbDrag = false;
  private boolean isTextActive = false;
  private boolean cornerDrag = false;

  /**
   * Touch point and matrix offsets captured on the DOWN that starts a thumb drag. MOVE events
   * measure from these, not from the previous event.
   */
  private float scrollX = 0.0F;
  private float scrollY = 0.0F;
  private float scrollStartX = 0.0F;
  private float scrollStartY = 0.0F;

  // width of the touch area along the scroll bars
  private int maxScrollSteps = 50;

  /**
   * True once a DOWN (or a MOVE standing in for it) has been seen. It lets a MOVE that arrives
   * without a DOWN be treated as the start of a gesture.
   */
  private boolean isHoverScrolling = false;

  /**
   * In handleScrollTouch() this is subtracted from the scroll-bar travel range, so it acts as
   * padding in pixels.
   */
  private int maxUndoCount = 10;

  /**
   * Opacity and start time of each bar's fade. Every scroll by the bars sets the opacity to 255
   * and stamps the current time. The ...2/FadeTime pair follows horizontal moves and the other
   * pair follows vertical moves.
   */
  private int horizontalScrollAlpha = 0;
  private int horizontalScrollAlpha2 = 0;

  /**
   * Current bounds of the horizontal and vertical scroll bars. handleScrollTouch() does nothing
   * while either is null.
   */
  private RectF horizontalScrollBar = null;
  private RectF previewBounds = null;

  private long horizontalFadeTime = 0L;
  private long horizontalFadeStart = 0L;

  private boolean editTextInitialized = false;

  /**
   * Both selection listeners forward text and image selection to objectListener, and do nothing
   * while it is null.
   */
  private TextMode.OnTextSelectedListener textSelectListener = new TextMode.OnTextSelectedListener() {
    @Override
    public void onTextSelected(ObjectInfo objectInfo, boolean bSelected) {
      if (objectListener != null)
        objectListener.onObjectSelected(objectInfo, bSelected);
    }
  };

  private SelectMode.OnImageSelectedListener imageSelectListener = new SelectMode.OnImageSelectedListener() {
    @Override
    public void onImageSelected(ObjectInfo objectInfo, boolean bSelected) {
      if (objectListener != null)
        objectListener.onObjectSelected(objectInfo, bSelected);
    }
  };

  private OnCanvasMatrixChangeListener matrixChangeListener = null;

  /**
   * A pending canvas size. When dirty is set, the next layout without the input method uses pW by
   * pH instead of the layout size, then clears the flag.
   */
  private boolean dirty = false;
  private int pW = 0;
  private int pH = 0;

  private enum HitRegion {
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

  /**
   * Lets a hover listener be swapped in after registration: defaultHoverListener stays fixed and
   * forwards to whatever hoverListener holds, returning false (not consumed) while it is null.
   */
  static class HoverDelegate {
    public OnHoverListener hoverListener;
    public OnHoverListener defaultHoverListener = new OnHoverListener() {
      @Override
      public boolean onHover(View v, MotionEvent event) {
        return (hoverListener != null) ? hoverListener
            .onHover(v, event)
            : false;
      }
    };

    public void setHoverListener(OnHoverListener hoverListener) {
      this.hoverListener = hoverListener;
    }
  }

  public interface OnDropperColorChangeListener {
    void onDropperColorChanged(int color);
  }

  public interface OnHoverScrollListener {
    void onHoverScrollChange(int direction);

    void onHoverScrollEnd();
  }

  private boolean dropperEnabled = false;

  private OnDropperColorChangeListener dropperColorChangeListener = null;

  boolean dropperShown = false;

  private boolean zoomLocked = false;
  private boolean zoomEnabled = true;
  private boolean panEnabled = true;

  private View.OnHoverListener hoverListener = null;

  private boolean penOnlyMode = false;
  private boolean historyEnabled = true;

  private float zoomFactor = 1.0F;
  private boolean useFixedZoom = false;

  private int strokeCount = 0;

  private PenData penData = null;
  private PenData eraserData = null;

  private boolean scrollBarEnabled = true;

  private int dropperViewWidth = 200;
  private int dropperViewHeight = 200;

  private boolean horizontalScrollEnabled = true;
  private boolean verticalScrollEnabled = true;

  private int backgroundColor = 0;

  private int dropperDefaultColor = DefaultValues.DEFAULT_COLOR;

  private boolean dropperMoved = false;

  /**
   * Applies the picked color and leaves dropper mode. The third argument is false only when the
   * click comes from an ImageButton.
   */
  private View.OnClickListener dropperClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (v instanceof ImageButton) {
        applyDropperColor(dropperColor, dropperDefaultColor, false);
      } else {
        applyDropperColor(dropperColor, dropperDefaultColor, true);
      }
      setDropperMode(false);
    }
  };

  // drags the dropper view inside the bounds of the canvas
  private View.OnTouchListener dropperTouchListener = new View.OnTouchListener() {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      boolean handled;
      switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        lastRawX = (int) event.getRawX();
        lastRawY = (int) event.getRawY();
        handled = true;
        break;
      case MotionEvent.ACTION_UP:
        handled = true;
        break;
      case MotionEvent.ACTION_MOVE: {
        // Deltas are measured from the previous event because lastRawX/Y are updated on every
        // move. A move that would push the view past the right or bottom edge leaves that margin
        // unchanged, while one going below 0 snaps to 0. Example: leftMargin 10 with deltaX -15
        // gives 0.
        float deltaX = event.getRawX() - lastRawX;
        float deltaY = event.getRawY() - lastRawY;
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) dropperView
            .getLayoutParams();
        if (param.leftMargin + deltaX < 0.0F) {
          param.leftMargin = 0;
        } else if (param.leftMargin + dropperView.getWidth() + deltaX < getWidth()) {
          param.leftMargin = (int) (deltaX + param.leftMargin);
        }
        if (param.topMargin + deltaY < 0.0F) {
          param.topMargin = 0;
        } else if (param.topMargin + dropperView.getHeight() + deltaY < getHeight()) {
          param.topMargin = (int) (param.topMargin + deltaY);
        }
        dropperView.setLayoutParams(param);
        lastRawX = (int) event.getRawX();
        lastRawY = (int) event.getRawY();
        handled = true;
        break;
      }
      default:
        handled = false;
        break;
      }
      return handled;
    }
  };

  private int defaultFontSize = 36;
  private int textColor = 0;

  private boolean hoverScrollEnabled = true;
  private boolean hoverScrolling = false;
  private float hoverScrollStep = 10.0F;

  private Matrix canvasMatrix = new Matrix();

  private int hoverAreaLeft = 0;
  private int hoverAreaTop = 0;
  private int hoverAreaRight = 0;
  private int hoverAreaBottom = 0;

  private float hoverStartX = 0.0F;
  private float hoverStartY = 0.0F;
  private float hoverLastX = 0.0F;
  private float hoverLastY = 0.0F;

  private int hoverScrollDelay = 100;

  private Drawable hoverLeftDrawable = null;
  private Drawable hoverUpDrawable = null;
  private Drawable hoverRightDrawable = null;
  private Drawable hoverDownDrawable = null;

  private boolean hoverScrollLeft = false;
  private boolean hoverScrollUp = false;
  private boolean hoverScrollRight = false;
  private boolean hoverScrollDown = false;

  private OnHoverScrollListener hoverScrollListener = null;

  private Context context;

  public CanvasView(final Context context) {
    super(context);
    this.context = context;
    init();
  }

  public CanvasView(final Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    init();
  }

  /**
   * Only this constructor also calls resetMode() after init().
   */
  public CanvasView(final Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
    init();

    resetMode();
  }

  /**
   * Deletes the setting cache files, then saves the context if more than 30 MB are free and
   * serialization is on. After that it disposes the canvas and marks it for rebuilding on the next
   * attach.
   */
  @Override
  protected void onDetachedFromWindow() {
    modeContext.setting.removeCacheFiles();

    // The long cast before multiplying keeps the byte count from overflowing int. Example: 10,000
    // free blocks of 4096 bytes are 40,960,000 bytes, or 39 MB after dividing by 1,048,576.
    StatFs stat = new StatFs("/mnt/sdcard");
    long size = (long) stat.getAvailableBlocks() * stat.getBlockSize()
        / (1024 * 1024);

    if (size > 30 && isFirstDraw) {
      saveContext();
    }
    dispose();
    textEditor = null;
    // The rebuild flag depends on free space alone, not on isFirstDraw, so a canvas is rebuilt on
    // re-attach even when its context was not saved.
    if (size > 30) {
      isDropperMode = true;
    }
    super.onDetachedFromWindow();
  }

  /**
   * Rebuilds everything disposed at detach: a fresh mode context, canvas sizing from the kept
   * canvasRect, and the saved context when serialization is on. It then reports the restored
   * undo/redo state to the history listener.
   */
  @Override
  protected void onAttachedToWindow() {
    if (isDropperMode) {
      init();
      restoreCanvas();

      if (isFirstDraw)
        loadContext();

      if (modeContext.historyChangeListener != null) {
        modeContext.historyChangeListener.onHistoryChanged(
            modeContext.stage.isUndoable(), modeContext.stage.isRedoable());
      }

      isDropperMode = false;
      editTextInitialized = false;
      super.onAttachedToWindow();
    }
  }

  /**
   * Must be called before detach to affect saving, and before re-attach to affect loading.
   */
  protected void setSerializeEnable(boolean isEnable) {
    isFirstDraw = isEnable;
  }

  /**
   * Chooses the window flags, fitOnResize and the text zoom mode by the prefix of the release
   * string. It needs modeContext.setting, so it has to run after the ModeContext is created in
   * init().
   */
  private void configurePlatform() {
    String version = Build.VERSION.RELEASE;

    if (version.startsWith("2.3")) {
      fullScreenFlag = 1024;
      hideNavigationFlag = 512;
      fitOnResize = false;
      modeContext.setting.setTextZoomMode(false);
    } else if (version.startsWith("3")) {
      fullScreenFlag = 67108864;
      hideNavigationFlag = 33554432;
      fitOnResize = true;
      modeContext.setting.setTextZoomMode(true);
    } else if (version.startsWith("4")) {
      fullScreenFlag = 4;
      hideNavigationFlag = 2;
      fitOnResize = true;
      modeContext.setting.setTextZoomMode(true);
    }
  }

  /**
   * Creates the mode context and the setting objects of the canvas.
   */
  private void init() {
    // Clearing initialized lets the next onSizeChanged run restoreCanvas() again for the new mode
    // context.
    initialized = false;
    lastMode = hashCode();
    modeContext = new ModeContext(this);
    modeContext.setting.setContextId(lastMode);
    modeContext.currentHandle = lastMode;

    this.penSettingInfo = new PenSettingInfo(getContext());
    if (penSettingInfo != null)
      this.penSettingInfo.setUpdater(penSettingUpdater);

    this.textSettingInfo = new TextSettingInfo(getContext());
    this.defaultTextSetting = new TextSettingInfo(getContext());
    if (textSettingInfo != null)
      this.textSettingInfo.setUpdater(textSettingUpdater);

    this.fillingSettingInfo = new FillingSettingInfo(getContext());
    if (fillingSettingInfo != null)
      this.fillingSettingInfo.setUpdater(fillingSettingUpdater);

    canvasHelper = new CanvasHelper();

    setOnLongClickListener(new OnLongClickListener() {
      public boolean onLongClick(View v) {
        return false;
      }
    });

    configurePlatform();

    ((Stage) modeContext.stage)
        .setSpriteChangeListener(spriteChangeListener);

    // The delegate is created only on releases starting with "4" and only once, because dispose
    // and init never clear it.
    String version = Build.VERSION.RELEASE;
    if (hoverDispatcher == null && version.startsWith("4") == true)
      hoverDispatcher = new HoverDelegate();
  }

  /**
   * Sets up the canvas size, the matrix controller and the selection listeners.
   */
  private void restoreCanvas() {
    // On OutOfMemoryError the listener is told and the method returns before the zoom, matrix
    // controller and mode listeners are set up.
    try {

      modeContext.changeCanvasSize(canvasRect);

      modeContext.changeScreenSize(canvasRect);

    } catch (OutOfMemoryError e) {
      if (outOfMemoryListener != null)
        outOfMemoryListener.onOutOfMemory();
      return;
    }

    canvasBounds = new RectF(modeContext.setting.getCanvasRect());

    // Zoom and panning are reset before onActivate so the mode starts from an unscaled, unpanned
    // canvas.
    modeContext.setZoom(1f);
    modeContext.setPanning(0f, 0f);
    modeContext.onActivate(true);

    Rect visibleRect = new Rect();
    // A new controller is made on every call, so listeners set on the old one are lost. That is
    // why matrixListener is set again here.
    matrixController = new MatrixController(getContext(), canvasRect,
        visibleRect);
    if (matrixController != null)
      matrixController.setMatrixListener(matrixListener);

    modeContext.drawBackgroundTheme();

    // The text and select modes come from the current mode context, so after a rebuild the
    // selection listeners must be set again on the new instances.
    textMode = modeContext.getTextMode();
    selectMode = modeContext.getSelectMode();

    textMode.setOnTextSelectedListener(textSelectListener);
    selectMode.setOnImageSelectedListener(imageSelectListener);
  }

  /**
   * Only runs its work when the bounds changed. With the input method hidden it resizes the canvas
   * and resets zoom. With the input method shown it keeps the canvas and only refits zoom and the
   * dropper after a rotation.
   */
  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);

    if (changed) {

      // A rotation while the input method is up in mode 4 hides it.
      if (imeShown && isDragging != isPortrait() ) {
        if (modeContext != null
            && modeContext.getMode() == 4) {
          hideImm();
        }
      }

      // The matrix controller gets the layout bounds shrunk by the padding.
      if (matrixController != null) {
        Rect nR = new Rect(l - getPaddingLeft(), t - getPaddingTop(), r
            - getPaddingRight(), b - getPaddingBottom());
        matrixController.onLayout(changed, nR.left, nR.top, nR.right,
            nR.bottom);
      }

      if (modeContext != null) {
        Rect effectRect = new Rect(canvasRect);
        modeContext.onLayout(effectRect);
      }

      // The path for a normal layout: the canvas is sized, the orientation and size are recorded
      // for later fitZoom() calls, zoom returns to 1 (or the fixed factor), and the finish and
      // hover listeners are wired.
      if (!imeShown ) {
        if (dirty) {
          dirty = false;
          setCanvasSize(pW, pH);
        } else {
          setCanvasSize(r - l, b - t);
        }

        isInitialized = isPortrait();

        if (isInitialized) {
          dirtyRect = new Rect(0, 0, r - l, b - t);
        } else {
          penRect = new Rect(0, 0, r - l, b - t);
        }

        if (useFixedZoom) {
          setMinZoom(zoomFactor);
          zoomTo(zoomFactor);
        } else {
          setMinZoom(1f);
          zoomTo(1f);
        }
        isDragging = isPortrait();
        resetMode();
        if (initializeFinishListener != null)
          initializeFinishListener.onFinish();
        if (hoverDispatcher != null && hoverListener != null)
          hoverDispatcher.setHoverListener(hoverListener);
        if (onInitializeFinishListener != null)
          onInitializeFinishListener.onFinish();
      } else if (modeContext != null ) {

        // Rotation with the input method shown: pull the dropper back inside the new bounds and
        // re-add it if it lost its parent. Example: leftMargin 700 and width 200 in a 800-wide
        // view gives 600.
        if (isDragging != isPortrait() ) {
          if (dropperView != null) {
            if (dropperView.getVisibility() == View.VISIBLE) {
              RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) dropperView
                  .getLayoutParams();
              if (param.leftMargin + dropperView.getWidth() > getWidth())
                param.leftMargin = getWidth() - dropperView.getWidth();
              if (param.topMargin + dropperView.getHeight() > getHeight())
                param.topMargin = getHeight() - dropperView.getHeight();

              dropperView.setLayoutParams(param);
              dropperView.post(new Runnable() {
                public void run() {
                  dropperView.requestLayout();
                  dropperView.invalidate();

                }
              });
            }
            if (dropperView.getParent() == null) {
              RelativeLayout parent = (RelativeLayout) getParent();
              if (parent != null)
                parent.addView(dropperView);
            }
          }

          // In mode 4, fitOnResize decides between rescaling and only recording the new
          // orientation. Other modes always rescale.
          if (modeContext
              .getMode() == 4) {
            if (fitOnResize)
              fitZoom(r - l, b - t);
            else
              isDragging = isPortrait();
          } else {
            fitZoom(r - l, b - t);
          }
        }
        modeContext.invalidate();

      }
      if (settingView != null)
        settingView.relayoutSettingView(isPortrait(), true);
      DebugLog.log("CanvasView Size : " + (r - l) + ", h " + (b - t));
    }
  }

  /**
   * Picks the minimum zoom for size w by h. It returns to 1 (or the fixed factor) when the
   * orientation equals the one recorded at the last full layout. Otherwise it scales the recorded
   * size to cover the new one.
   */
  private void fitZoom(int w, int h) {
    if (isInitialized == isPortrait() ) {
      if (useFixedZoom) {
        setMinZoom(zoomFactor);
        zoomTo(zoomFactor);
      } else {
        setMinZoom(1f);
        zoomTo(1f);
      }
    } else {
      // Example: recorded portrait 480 by 800, now 800 by 480. scaleX is 800/480 ≈ 1.67 and scaleY
      // is 480/800 = 0.6, so the larger, 1.67, becomes the minimum zoom and the canvas still fills
      // the width.
      float scaleX = (float) w
          / (isInitialized ? dirtyRect.width() : penRect.width());
      float scaleY = (float) h
          / (isInitialized ? dirtyRect.height() : penRect.height());
      float minValue = Math.max(scaleX, scaleY);

      if (useFixedZoom) {
        setMinZoom(zoomFactor);
        zoomTo(zoomFactor);
      } else {
        setMinZoom(minValue);
        zoomTo(minValue);
      }

    }
    isDragging = isPortrait();
  }

  /**
   * restoreCanvas() needs canvasRect, so the first real size change creates it, unless a rect kept
   * from before a detach already exists.
   */
  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    if (initialized == false) {
      if (w != oldw || h != oldh) {

        // The rect uses getLeft()/getTop() plus the new size, inset by padding.
        if (canvasRect == null)
          canvasRect = new Rect(getPaddingLeft(), getPaddingTop(), getLeft()
              + w - getPaddingRight(), getTop() + h
              - getPaddingBottom());

        // Set before restoreCanvas() so a size change during restore doesn't run it twice.
        initialized = true;

        restoreCanvas();

        if (isTextEdited) {
          isTextEdited = false;

          if (modeContext != null)
            modeContext.drawBackgroundTheme();
        }
      }
    }
    super.onSizeChanged(w, h, oldw, oldh);
  }

  /**
   * Returns true when the touch was used by a scroll bar, a track or the corner, and false to let
   * the caller treat it as drawing. A gesture that starts on a bar region keeps being consumed by
   * that state until UP.
   */
  private boolean handleScrollTouch(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      isHoverScrolling = true;
    } else if (event.getAction() == MotionEvent.ACTION_UP|| event.getAction() == MotionEvent.ACTION_CANCEL) {
      // Ending a gesture hands interception back to the parent and redraws the bars if any scroll
      // state was active.
      isHoverScrolling = false;
      if (getParent() != null)
        getParent().requestDisallowInterceptTouchEvent(false);

      if (horizontalThumbDrag || isTextActive || isPenActive || isEraserActive || cornerDrag) {
        invalidate();
      }
    }

    int action = event.getAction();

    // A MOVE with no DOWN before it is handled as a DOWN, so a gesture first seen mid-stroke can
    // still grab a bar.
    if (action == MotionEvent.ACTION_MOVE && !isHoverScrolling) {
      isHoverScrolling = true;
      action = MotionEvent.ACTION_DOWN;
    }

    if (matrixController != null && horizontalScrollBar != null
        && previewBounds != null) {
      RectF rect = new RectF(horizontalScrollBar);
      RectF rect2 = new RectF(previewBounds);

      // The horizontal bar's hit rect is stretched maxScrollSteps upward and the vertical bar's
      // maxScrollSteps leftward. This widens each touch target beyond the drawn bar.
      rect.union(horizontalScrollBar.right, horizontalScrollBar.top
          - maxScrollSteps);

      rect2.union(previewBounds.left - maxScrollSteps, previewBounds.bottom);

      // A thumb drag starts only when the scaled canvas is larger than the view along that axis.
      // Example: a canvas 800 wide at scale 1 in an 800-wide view gives 800 ≤ 800, so no drag.
      if (action == MotionEvent.ACTION_DOWN
          && rect.contains(event.getX(), event.getY())
          && !(canvasRect.width() * matrixController.getScale() <= this
              .getWidth())) {

        if (getParent() != null)
          getParent().requestDisallowInterceptTouchEvent(true);
        horizontalThumbDrag = true;

        scrollX = event.getX();
        scrollY = event.getY();

        scrollStartX = matrixController.getOffsetX();
        scrollStartY = matrixController.getOffsetY();

        invalidate(new Rect((int) rect.left, (int) rect.top,
            (int) (rect.right), (int) (rect.bottom)));

        return true;
      } else if (action == MotionEvent.ACTION_DOWN
          && rect2.contains(event.getX(), event.getY())
          && !(canvasRect.height() * matrixController.getScale() <= this
              .getHeight())) {

        // Same as the horizontal case, for the vertical bar. The parent is kept from intercepting
        // so scrolling containers don't steal the drag.
        if (getParent() != null)
          getParent().requestDisallowInterceptTouchEvent(true);
        isTextActive = true;
        scrollX = event.getX();
        scrollY = event.getY();

        scrollStartX = matrixController.getOffsetX();
        scrollStartY = matrixController.getOffsetY();

        invalidate(new Rect((int) rect2.left, (int) rect2.top,
            (int) (rect2.right), (int) (rect2.bottom)));

        return true;
      } else {
        // On UP the two thumb flags are cleared here, before the per-state checks below are
        // reached.
        if (action == MotionEvent.ACTION_UP) {
          horizontalThumbDrag = false;
          isTextActive = false;
        }
        // DOWN outside both bars: check the bottom strip, the right strip and the corner square
        // where they meet, each maxScrollSteps thick.
        if (action == MotionEvent.ACTION_DOWN) {
          RectF scrollDownRegion = new RectF(0.0F, getHeight()
              - this.maxScrollSteps, getWidth() - this.maxScrollSteps,
              getHeight());
          RectF scrollRightRegion = new RectF(getWidth()
              - this.maxScrollSteps, 0.0F, getWidth(),
              getHeight() - this.maxScrollSteps);
          RectF scrollCornerRegion = new RectF(getWidth()
              - this.maxScrollSteps, getHeight()
              - this.maxScrollSteps, getWidth(), getHeight());

          if (scrollCornerRegion.contains(event.getX(), event.getY())) {

            if (getParent() != null)
              getParent().requestDisallowInterceptTouchEvent(true);
            cornerDrag = true;
            scrollStartX = matrixController.getOffsetX();
            scrollStartY = matrixController.getOffsetY();

            // One page step is the scaled canvas length divided by the view-to-bar ratio. Example:
            // 800 × 2 / (800 / 200) = 400. The corner shifts both offsets by one step.
            scrollStartX -= canvasRect.width()
                * matrixController.getScale()
                / (getWidth() / rect.width());

            scrollStartY -= canvasRect.height()
                * matrixController.getScale()
                / (getHeight() / rect2.height());

            matrixController.setOffset(-scrollStartX, -scrollStartY);
            if (matrixChangeListener != null)
              matrixChangeListener.onMatrixChangedByScrollbar(canvasMatrix);

            horizontalScrollAlpha2 = 255;
            horizontalFadeTime = System.currentTimeMillis();

            horizontalScrollAlpha = 255;
            horizontalFadeStart = System.currentTimeMillis();

            return true;
          } else {
            if (scrollDownRegion.contains(event.getX(), event.getY())) {

              // A tap on the horizontal track, outside the widened bar, pages toward the tap:
              // right of the bar subtracts a step from scrollStartX, left adds one. The negated
              // value is passed to setOffset.
              if (!rect.contains(event.getX(), event.getY())) {
                if (getParent() != null)
                  getParent().requestDisallowInterceptTouchEvent(true);
                isEraserActive = true;
                scrollStartX = matrixController.getOffsetX();
                scrollStartY = matrixController.getOffsetY();
                if (event.getX() > rect.right) {

                  scrollStartX -= canvasRect.width()
                      * matrixController.getScale()
                      / (getWidth() / rect.width());
                } else {

                  scrollStartX += canvasRect.width()
                      * matrixController.getScale()
                      / (getWidth() / rect.width());
                }
                matrixController.setOffset(-scrollStartX, -scrollStartY);
                if (matrixChangeListener != null)
                  matrixChangeListener
                      .onMatrixChangedByScrollbar(canvasMatrix);

                horizontalScrollAlpha2 = 255;
                horizontalFadeTime = System.currentTimeMillis();

                return true;
              }
            } else if (scrollRightRegion.contains(event.getX(),
                event.getY())) {
              // Same paging for the vertical track, choosing the direction by whether the tap is
              // below rect2.top.
              if (!rect2.contains(event.getX(), event.getY())) {
                if (getParent() != null)
                  getParent().requestDisallowInterceptTouchEvent(true);
                isPenActive = true;
                scrollStartX = matrixController.getOffsetX();
                scrollStartY = matrixController.getOffsetY();
                if (event.getY() > rect2.top) {

                  scrollStartY -= canvasRect.height()
                      * matrixController.getScale()
                      / (getHeight() / rect2.height());
                } else {

                  scrollStartY += canvasRect.height()
                      * matrixController.getScale()
                      / (getHeight() / rect2.height());
                }
                matrixController.setOffset(-scrollStartX, -scrollStartY);
                if (matrixChangeListener != null)
                  matrixChangeListener
                      .onMatrixChangedByScrollbar(canvasMatrix);

                horizontalScrollAlpha = 255;
                horizontalFadeStart = System.currentTimeMillis();

                return true;
              }
            }
          }
        }
        // The thumb moves in proportion to the scrollable length. Example: scale 2, canvas 800,
        // view 800 gives scrollWidth 800. With a bar 190 wide and padding 10, rangeWidth is 600,
        // so a 30 px drag moves the offset by 40.
        if (horizontalThumbDrag) {
          if (action == MotionEvent.ACTION_MOVE) {

            float vDeltaX = event.getX() - scrollX;

            float scrollWidth = matrixController.getScale()
                * canvasRect.width() - getWidth();
            float rangeWidth = getWidth() - horizontalScrollBar.width()
                - maxUndoCount;

            float nX = -scrollStartX + vDeltaX * scrollWidth / rangeWidth;

            matrixController.setOffset(nX, -scrollStartY);
            if (matrixChangeListener != null)
              matrixChangeListener
                  .onMatrixChangedByScrollbar(canvasMatrix);

            horizontalScrollAlpha2 = 255;
            horizontalFadeTime = System.currentTimeMillis();

            return true;
          } else if (action == MotionEvent.ACTION_UP) {
            horizontalThumbDrag = false;
            return true;
          }
        } else if (isTextActive) {
          if (action == MotionEvent.ACTION_MOVE) {

            float vDeltaY = event.getY() - scrollY;

            // Same mapping vertically: the y delta is scaled by the scrollable height over the
            // bar's travel, and x stays at its start.
            float scrollHeight = matrixController.getScale()
                * canvasRect.height() - getHeight();
            float rangeHeight = getHeight() - previewBounds.height()
                - maxUndoCount;

            float nX = -scrollStartX;
            float nY = -scrollStartY + vDeltaY
                * scrollHeight / rangeHeight;

            matrixController.setOffset(nX, nY);
            if (matrixChangeListener != null)
              matrixChangeListener.onMatrixChangedByScrollbar(canvasMatrix);
            horizontalScrollAlpha = 255;
            horizontalFadeStart = System.currentTimeMillis();

            return true;
          } else if (action == MotionEvent.ACTION_UP) {
            isTextActive = false;
            return true;
          }
        } else if (cornerDrag) {
          // Corner and track taps act on DOWN only, so later MOVE events are consumed without
          // moving, until UP clears the state.
          if (action == MotionEvent.ACTION_MOVE)
            return true;
          else if (action == MotionEvent.ACTION_UP) {
            cornerDrag = false;

            return true;
          }
        } else if (isEraserActive) {
          if (action == MotionEvent.ACTION_MOVE)
            return true;
          else if (action == MotionEvent.ACTION_UP) {
            isEraserActive = false;

            return true;
          }
        } else if (isPenActive) {

          if (action == MotionEvent.ACTION_MOVE)
            return true;
          else if (action == MotionEvent.ACTION_UP) {
            isPenActive = false;

            return true;
          }
        }
      }
    }
    // Also reached when the matrix controller or either bar rect is still null.
    return false;
  }
}
