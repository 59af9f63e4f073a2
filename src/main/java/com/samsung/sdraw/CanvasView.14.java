/*
 * Backs a drawing surface View with four jobs. On each size change, createCanvasView builds the
 * canvas rectangle once, restores the canvas, sizes it, resets zoom and notifies the finish
 * listeners. Pan and zoom requests go to MatrixController, and each request also sets the
 * scrollbar and undo/redo flag fields. An eyedropper adds a floating view to the parent
 * RelativeLayout, reads a color by compositing the stage layers of a ModeContext at a touched
 * point, and applies that color to the pen, text or filling settings. Hover events near the view
 * edges set direction bits that drive a hover-scroll listener.
 */
package com.samsung.sdraw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/*@ 캔버스 뷰 클래스 */
public class CanvasView extends View implements CanvasEventHandler {
    /**
     * Optional settings panel; when it is null, the dropper reads and writes colors through
     * penSettingInfo, textSettingInfo and fillingSettingInfo instead.
     */
    private SettingView settingView;
    PenSettingInfo penSettingInfo;
    /**
     * Created in createDropperView and used to convert dp sizes to pixels and to load the dropper
     * images.
     */
    private DrawableLoader drawableLoader;
    private float availableHeight;
    private ExEditText textEditor;
    /**
     * Despite its name, this holds the isPortrait() result from the last layout pass, so
     * createCanvasView can detect a change of orientation.
     */
    private boolean isDragging;
    private InitializeFinishListener initializeFinishListener;
    private OnInitializeFinishListener onInitializeFinishListener;
    private MatrixController matrixController;
    private HoverDelegate hoverDispatcher;
    private OnDropperModeEnabledListener dropperModeListener;
    // <IMAGE: snote_spoid_bg.png>
    private View dropperView;
    // <IMAGE: snote_spoid_btn_close_normal.png>
    private ImageButton clearButton;
    /**
     * Swatch inside the dropper panel that shows the picked color.
     */
    private View colorPreview;
    /**
     * Holds the stage layers, matrices and current mode that layout, the color picker and hover
     * handling all read.
     */
    private ModeContext modeContext;
    /**
     * Built once from padding on the first layout and then reused; updateDropperView compares
     * stage rectangles against this exact object.
     */
    private Rect canvasRect;
    private TextSettingInfo textSettingInfo;
    private FillingSettingInfo fillingSettingInfo;
    private TextSettingInfo defaultTextSetting;
    private boolean dirty2;
    private boolean initialized;

    /**
     * Starts at -1, so no mode is selected before the first layout.
     */
    private int currentMode = -1;
    private boolean isTextEdited = false;
    /*@ Default mode */
    private int defaultMode = 1;
    /**
     * Set to the full view size after a portrait layout; penRect is set instead after a landscape
     * layout.
     */
    private Rect dirtyRect = new Rect();
    private Rect penRect = new Rect();
    private boolean isInitialized = false;
    private boolean fitOnResize = true;

    /**
     * While this is true, createCanvasView skips resizing and zoom reset and only refits when the
     * orientation changes.
     */
    private boolean imeShown = false;
    String text = "";

    private boolean isUndoEnabled = false;
    private boolean isRedoEnabled = false;

    /**
     * This and the two fields below are set to 0xff (255) by every pan or zoom call made with
     * autoHide false.
     */
    private int hScrollAlpha = 0;

    private int horizontalScrollAlpha = 0;

    private int horizontalScrollAlpha2 = 0;

    private boolean isSaving = false;

    /**
     * When false, both zoomTo overloads return before anything changes.
     */
    private boolean zoomEnabled = true;  /*@ 줌 기능 사용 여부(Default: True(사용)) */

    /**
     * When set, the next layout uses pendingWidth and pendingHeight instead of the new view size,
     * then clears the flag.
     */
    private boolean dirty = false;
    private int pendingWidth = 0;
    private int pendingHeight = 0;
    private boolean dropperActive = false;
    private OnDropperColorChangeListener dropperColorListener = null;

    boolean fillColorMode = false;

    private View.OnHoverListener hoverListener = null;

    private float zoomFactor = 1.0f;

    private boolean useFixedZoom = false;

    private int scrollBarState = 0;

    /**
     * Holds the dropper color. Values stored by this class always have the alpha byte forced to
     * 0xff, so it is opaque.
     */
    private int defaultToolId = ColorPalette.DEFAULT_COLOR;

    /**
     * Once true, showDropperView shows defaultToolId directly instead of reading the color from
     * the current tool settings.
     */
    private boolean dropperColorSet = false;

    /**
     * Width in pixels of the band along each view edge where hovering counts as an edge hover.
     */
    private int hoverEdgeWidth = 36;

    /**
     * Bit set of edge hovers, following the inline comments: 1 left, 2 top, 4 right, 8 bottom. 0
     * means no edge is active.
     */
    private int hoverScrollDirection = 0;

    // 호버 이벤트 플래그 변수
    private boolean isHovering = false;

    /**
     * These four flags track edge effects; they are cleared when hover scrolling ends or the hover
     * exits.
     */
    private boolean leftGlowActive = false;
    private boolean topGlowActive = false;

    private boolean rightGlowActive = false;
    private boolean bottomGlowActive = false;

    private OnHoverScrollListener hoverScrollListener = null;

    private Context context;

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

    /**
     * Listener interface for a boolean enabled/disabled change of dropper mode.
     */
    public interface OnDropperModeEnabledListener {
        void onDropperModeEnabled(boolean enabled);
    }

    /**
     * Called with the new view size. The first call creates canvasRect, restores the canvas and,
     * after a text edit, redraws the background theme. Every call then updates the matrix bounds
     * and the ModeContext layout. When the keyboard is hidden, it sizes the canvas, resets zoom
     * and notifies the listeners. When the keyboard is shown, it only refits on a change of
     * orientation.
     */
    protected void createCanvasView(int w, int h) {
        if (!initialized) {
            if (canvasRect == null) {
                // For example, with zero padding and getLeft() and getTop() both 0, a 720x1280
                // size gives the rectangle (0,0,720,1280).
                canvasRect = new Rect(getPaddingLeft(), getPaddingTop(), getLeft() + w - getPaddingRight(), getTop() + h - getPaddingBottom());
            }
            initialized = true;
            // Runs only on the first pass, because initialized is set just before it and never
            // cleared in this class.
            restoreCanvas();

            if (isTextEdited) {
                isTextEdited = false;

                // 현재 백그라운드 테마 그리기
                if (modeContext != null) {
                    modeContext.drawBackgroundTheme();
                }
            }
        }

        if (imeShown) {
            // 텍스트 모드에서 화면 방향이 바뀌면 키보드를 숨김
            if (isDragging != isPortrait() && modeContext != null && modeContext.getMode() == 4) {
                hideImm();
            }
        }
        if (matrixController != null) {
            // Bounds run from minus the left and top padding to the size minus the right and
            // bottom padding, so padding on the left or top moves the origin to a negative value.
            matrixController.setBounds(true, 0 - getPaddingLeft(), 0 - getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        }

        // Context 인스턴스 레이아웃 설정
        if (modeContext != null) {
            // Passes a copy, so ModeContext.onLayout cannot change canvasRect itself.
            Rect c2 = new Rect(canvasRect);
            modeContext.onLayout(c2);
        }

        if (!imeShown) {
            // A pending size from an earlier request wins over the actual view size exactly once,
            // because dirty is cleared here.
            if (dirty) {
                dirty = false;
                setCanvasSize(pendingWidth, pendingHeight);
            } else {
                setCanvasSize(w - 0, h - 0);
            }

            // Only one of dirtyRect and penRect is refreshed on each pass, depending on
            // orientation; the other keeps its older value.
            isInitialized = isPortrait();
            if (isInitialized) {
                dirtyRect = new Rect(0, 0, w - 0, h - 0);
            } else {
                penRect = new Rect(0, 0, w - 0, h - 0);
            }

            // With useFixedZoom set, zoomFactor becomes both the minimum zoom and the current
            // zoom; otherwise both are reset to 1.0.
            if (useFixedZoom) {
                setMinZoom(zoomFactor);
                zoomTo(zoomFactor);
            } else {
                setMinZoom(1.0f);
                zoomTo(1.0f);
            }

            // Records the current orientation before resetMode, so the next layout can compare
            // against it.
            isDragging = isPortrait();
            resetMode();

            // Both finish listeners fire on every layout pass while the keyboard is hidden, not
            // only on the first one.
            if (this.initializeFinishListener != null) {
                this.initializeFinishListener.onFinish();
            }
            // The hover listener is handed to hoverDispatcher only when both exist at layout time.
            if (hoverDispatcher != null) {
                if (hoverListener != null) {
                    hoverDispatcher.setHoverListener(hoverListener);
                }
            }

            if (onInitializeFinishListener != null) {
                onInitializeFinishListener.onFinish();
            }

        } else {
            if (modeContext != null) {
                // On a change of orientation, text mode with fitOnResize false only records the
                // new orientation and does not refit; every other case calls fitZoom. Neither
                // fitZoom branch updates isDragging here.
                if (isDragging != isPortrait()) {
                    if (modeContext.getMode() == 4) {
                        if (fitOnResize) {
                            fitZoom(w - 0, h - 0);
                        } else {
                            isDragging = isPortrait();
                        }
                    } else {
                        fitZoom(w - 0, h - 0);
                    }
                }
                modeContext.invalidate();
            }
        }
        if (settingView != null) {
            // Relayout of the settings panel runs on every call, whichever branch was taken.
            settingView.relayoutSettingView(isPortrait(), true);
        }
        DebugLog.log("CanvasView Size : " + (w - 0) + ", h " + (h - 0));
    }

    /*@ x, y 값으로 캔버스를 이동 */
    protected void panBy(float x, float y, boolean autoHide) {
        // With autoHide false the pan marks the scrollbar state as 1, sets the three alpha fields
        // to 255 and sets isUndoEnabled. With autoHide true it sets the state to 0, sets
        // isRedoEnabled and clears isUndoEnabled. Nothing happens without a MatrixController.
        if (matrixController != null) {
            if (!autoHide) {
                scrollBarState = 1;
                hScrollAlpha = 0xff;
                horizontalScrollAlpha = 0xff;
                horizontalScrollAlpha2 = 0xff;
                this.isUndoEnabled = true;
            } else {
                scrollBarState = 0;
                this.isRedoEnabled = true;
                this.isUndoEnabled = false;
            }

            // Relative move, unlike panTo, which passes absolute coordinates to MatrixController.
            matrixController.pan(x, y);
        }
    }


    /*@ 줌값으로 캔버스를 확대/축소 */
    protected void zoomTo(float zoomValue, boolean autoHide) {
        // Checked before any state changes, so a disabled zoom leaves the scrollbar fields
        // untouched as well.
        if (!zoomEnabled) return;
        if (matrixController != null) {
            if (!autoHide) {
                scrollBarState = 1;
                hScrollAlpha = 0xff;
                horizontalScrollAlpha = 0xff;
                horizontalScrollAlpha2 = 0xff;
                isUndoEnabled = true;
            } else {
                scrollBarState = 0;
                isRedoEnabled = true;
                isUndoEnabled = false;
            }
            matrixController.zoom(zoomValue);
        }
    }

    /*@ x, y 값으로 캔버스를 이동 */
    protected void panTo(float x, float y, boolean autoHide) {
        // Same flag handling as panBy, but the target is an absolute position passed to
        // matrixController.panTo.
        if (matrixController != null) {
            if (!autoHide) {
                scrollBarState = 1;
                hScrollAlpha = 0xff;
                horizontalScrollAlpha = 0xff;
                horizontalScrollAlpha2 = 0xff;
                isUndoEnabled = true;
            } else {
                scrollBarState = 0;
                isRedoEnabled = true;
                isUndoEnabled = false;
            }

            matrixController.panTo(x, y);
        }
    }

    /*@ 기준 좌표와 줌값으로 캔버스를 확대/축소 */
    protected void zoomTo(float zoomValue, float px, float py, boolean autoHide) {
        // Zooms around the pivot px, py. The flag handling matches panBy, and a disabled zoom
        // returns early.
        if (!zoomEnabled) return;
        if (matrixController != null) {
            if (!autoHide) {
                scrollBarState = 1;
                hScrollAlpha = 0xff;
                horizontalScrollAlpha = 0xff;
                horizontalScrollAlpha2 = 0xff;
                isUndoEnabled = true;
            } else {
                scrollBarState = 0;
                isRedoEnabled = true;
                isUndoEnabled = false;
            }
            matrixController.zoomAt(zoomValue, px, py);
        }
    }

    /**
     * Builds the inner content of the dropper panel: a close button and a color swatch, both
     * positioned in dp. When z is true, large sizes are scaled by per-density factors; otherwise
     * small sizes are used. i is the display densityDpi.
     */
    private ViewGroup buildDropperLayout(boolean z, int i) {
        int i2 = 0;
        float f = 1.0f;
        float f2 = 1.0f;
        float f3 = 1.0f;
        float f4 = 1.0f;
        float f5 = 1.0f;
        float f6 = 1.0f;
        float f7 = 1.0f;
        // At 213 dpi the large layout is shrunk. For example, the container becomes 198*0.75 =
        // 148.5 dp by 64*0.75 = 48 dp instead of 198 by 64.
        if (i == 213) {
            f = 0.79f;
            f2 = 0.75f;
            f5 = 0.755f;
            f4 = 0.755f;
            f3 = 0.755f;
            f6 = 0.77f;
            f7 = 0.755f;
        }
        // At 240 dpi z is false, and i2 switches the small layout to half-step sizes: a 24.5 dp
        // button at 71.5 dp and a 21 dp swatch instead of 24, 72 and 20.
        if (i == 240) {
            i2 = 1;
        }
        RelativeLayout relativeLayout = new RelativeLayout(this.context);
        // At 160 dpi all factors stay 1.0, giving a 198 by 64 dp container. The small layout is
        // exactly half that, 99 by 32 dp.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.drawableLoader.dpToPx(z ? 198.0f * f2 : 99.0f), this.drawableLoader.dpToPx(z ? 64.0f * f2 : 32.0f));
        relativeLayout.setLayoutParams(layoutParams);
        this.clearButton = new ImageButton(this.context);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(this.drawableLoader.dpToPx(z ? 48.0f * f7 : i2 != 0 ? 24.5f : 24.0f), this.drawableLoader.dpToPx(z ? 48.0f * f7 : i2 != 0 ? 24.5f : 24.0f));
        lp2.leftMargin = this.drawableLoader.dpToPx(z ? 143.0f * f3 : i2 != 0 ? 71.5f : 72.0f);
        lp2.topMargin = this.drawableLoader.dpToPx(z ? 6.0f * f6 : 3.0f);
        this.clearButton.setLayoutParams(lp2);
        // The button uses the same press image for both of the last two state arguments.
        this.clearButton.setBackgroundDrawable(this.drawableLoader.loadStateDrawable("/snote_spoid_btn_close_normal.png", "/snote_spoid_btn_close_press.png", "/snote_spoid_btn_close_press.png"));
        // The close button and the swatch share toolClickListener, so that listener must tell the
        // two views apart.
        this.clearButton.setOnClickListener(this.toolClickListener);
        relativeLayout.addView(this.clearButton);
        this.colorPreview = new View(this.context);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(this.drawableLoader.dpToPx(z ? 40.0f * f5 : i2 != 0 ? 21.0f : 20.0f), this.drawableLoader.dpToPx(z ? 40.0f * f5 : i2 != 0 ? 21.0f : 20.0f));
        lp1.leftMargin = this.drawableLoader.dpToPx(z ? 89.0f * f4 : 44.5f);
        lp1.topMargin = this.drawableLoader.dpToPx(z ? 10.0f * f : 5.0f);
        this.colorPreview.setLayoutParams(lp1);
        this.colorPreview.setOnClickListener(this.toolClickListener);
        relativeLayout.addView(this.colorPreview);
        return relativeLayout;
    }

    /**
     * Creates the dropper panel once and adds it to the parent, hidden. It requires the parent to
     * be a RelativeLayout and logs an error and returns otherwise, leaving dropperView null.
     */
    private void createDropperView() {
        if (!(getParent() instanceof RelativeLayout)) {
            ErrorLog.log("makeDropperSettingView, CanvasView must set on RelativeLayout");
            return;
        }
        RelativeLayout group = (RelativeLayout) getParent();
        // A new loader is created on every call, even when dropperView already exists.
        this.drawableLoader = new DrawableLoader(this.context, text);
        if (this.dropperView == null) {
            PenSettingRootView rootView = new PenSettingRootView(this.context);
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            // -2 is WRAP_CONTENT, so the panel sizes to its content except at 240 dpi, where it
            // gets the fixed 99 by 32 dp size of the small layout.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
            if (metrics.densityDpi == 240) {
                lp = new LinearLayout.LayoutParams(this.drawableLoader.dpToPx(99.0f), this.drawableLoader.dpToPx(32.0f));
            }
            rootView.setLayoutParams(lp);
            rootView.setBackgroundDrawable(this.drawableLoader.loadDrawable("/snote_spoid_bg.png"));
            // Only 160 and 213 dpi use the large layout; every other density uses the small one.
            if (metrics.densityDpi == 160 || metrics.densityDpi == 213) {
                rootView.addView(buildDropperLayout(true, metrics.densityDpi));
            } else {
                rootView.addView(buildDropperLayout(false, metrics.densityDpi));
            }
            this.dropperView = rootView;
            this.dropperView.setOnTouchListener(this.toolTouchListener);
            // 4 is View.INVISIBLE, so the panel takes part in layout and gets measured before
            // showDropperView first shows it.
            this.dropperView.setVisibility(4);
            if (group != null) {
                group.addView(this.dropperView);
            }
        }
    }

    /**
     * Opens the dropper for a tool mode. It closes the settings panel, finishes any active text
     * edit, fills the swatch with either the stored dropper color or the tool's current color,
     * keeps the panel inside the view bounds and makes it visible.
     */
    private void showDropperView(int mode) {
        if (this.settingView != null) {
            this.settingView.closeView();
        }
        if (this.dropperView == null) {
            createDropperView();
        }
        // In mode 4 with the text editor visible, the text job is finished first, so the edit is
        // committed before sampling. textEditor must be non-null here.
        if (getMode() == 4) {
            if (this.textEditor.getVisibility() == View.VISIBLE && this.modeContext != null) {
                this.modeContext.getTextMode().onFinishJob(this.modeContext);
            }
        } else if (getMode() == 3) {
            // From mode 3 the canvas switches to defaultMode and that mode's color is used. A
            // defaultMode of 2 aborts the call without showing the panel.
            if (this.defaultMode == 2) {
                this.dropperActive = false;
                return;
            }
            changeModeTo(this.defaultMode);
            this.dropperActive = true;
            mode = this.defaultMode;
        }
        // A color that was already picked is kept across openings of the panel.
        if (this.dropperColorSet) {
            this.colorPreview.setBackgroundColor(this.defaultToolId);
        } else {
            int defaultColor;
            // Reads the color from settingView's panels when they exist, otherwise from the info
            // objects: mode 1 pen, 4 text, 5 filling. Any other mode returns without showing the
            // panel. A null source leaves defaultToolId unchanged.
            if (this.settingView != null) {
                if (mode == 1) {
                    if (this.settingView.penSetting != null) {
                        defaultColor = this.settingView.penSetting.getPenColor();
                        this.defaultToolId = defaultColor;
                    }
                } else if (mode == 4) {
                    if (this.settingView.textSetting != null) {
                        defaultColor = this.settingView.textSetting.getTextColor();
                        this.defaultToolId = defaultColor;
                    }
                } else if (mode == 5) {
                    if (this.settingView.fillingSetting != null) {
                        defaultColor = this.settingView.fillingSetting.getFillingColor();
                        this.defaultToolId = defaultColor;
                    }
                } else {
                    return;
                }
            } else if (mode == 1) {
                if (this.penSettingInfo != null) {
                    defaultColor = this.penSettingInfo.getPenColor();
                    this.defaultToolId = defaultColor;
                }
            } else if (mode == 4) {
                if (this.textSettingInfo != null) {
                    defaultColor = this.textSettingInfo.getTextColor();
                    this.defaultToolId = defaultColor;
                }
            } else if (mode == 5) {
                if (this.fillingSettingInfo != null) {
                    defaultColor = this.fillingSettingInfo.getFillingColor();
                    this.defaultToolId = defaultColor;
                }
            } else {
                return;
            }
            // -16777216 is 0xff000000; the OR forces full alpha, so a stored color is never partly
            // transparent.
            this.defaultToolId |= -16777216;
            // The swatch gets a bitmap decoded from bundled bytes here, not the tool color; the
            // color is shown only through the dropperColorSet branch on later openings.
            this.colorPreview.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeByteArray(ImageAssets.iconData, 0, ImageAssets.iconData.length)));
            this.dropperColorSet = true;
        }
        // Clamps the panel to the view. For example, a 720 px wide view, a 200 px panel and a left
        // margin of 600 give 600+200 > 720, so the margin becomes 520. Vertical clamping works the
        // same way.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.dropperView.getLayoutParams();
        if (lp.leftMargin + this.dropperView.getMeasuredWidth() > getWidth()) {
            lp.leftMargin = getWidth() - this.dropperView.getMeasuredWidth();
        }
        if (lp.topMargin + this.dropperView.getMeasuredHeight() > getHeight()) {
            lp.topMargin = getHeight() - this.dropperView.getMeasuredHeight();
        }
        this.dropperView.setLayoutParams(lp);
        if (this.dropperView.getVisibility() == View.INVISIBLE) {
            this.dropperView.setVisibility(View.VISIBLE);
        }
        this.dropperView.invalidate();
    }

    /**
     * Stores a picked color with forced full alpha and refreshes the swatch. A color of 0 is
     * ignored entirely, so a fully transparent pick never replaces the current color.
     */
    private void setDropperColorValue(int color) {
        if (color != 0) {
            this.defaultToolId = 0xff000000 | color;
            this.dropperColorSet = true;
            if (this.dropperView != null && this.colorPreview != null) {
                this.colorPreview.setBackgroundColor(this.defaultToolId);
                this.dropperView.invalidate();
            }
        }
    }

    /**
     * Hides the panel and writes the color into the settings for the mode: mode 3 is first
     * replaced by defaultMode, and modes 1, 4 and 5 map to panel tabs 1, 3 and 4. isUpFinish
     * chooses between reopening that tab and closing the panel. dropperView and the matching info
     * object must be non-null.
     */
    private void applyDropperColor(int mode, int color, boolean isUpFinish) {
        if (this.dropperView.getVisibility() == View.VISIBLE) {
            this.dropperView.setVisibility(View.INVISIBLE);
        }
        if (mode == 3) {
            mode = this.defaultMode;
        }
        if (mode == 1) {
            // Only the pen color is pushed on through updatePenData; the text and filling colors
            // are only stored in their info objects.
            this.penSettingInfo.setPenColor(color);
            updatePenData(this.penSettingInfo);
            if (this.settingView != null) {
                this.settingView.updateColor(1, color);
                if (isUpFinish) {
                    this.settingView.showView(1);
                } else {
                    this.settingView.closeView();
                }
            }
        } else if (mode == 4) {
            this.textSettingInfo.setTextColor(color);
            if (this.settingView != null) {
                this.settingView.updateColor(3, color);
                if (isUpFinish) {
                    this.settingView.showView(3);
                } else {
                    this.settingView.closeView();
                }
            }
        } else if (mode == 5) {
            this.fillingSettingInfo.setFillingColor(color);
            if (this.settingView != null) {
                this.settingView.updateColor(4, color);
                if (isUpFinish) {
                    this.settingView.showView(4);
                } else {
                    this.settingView.closeView();
                }
            }
        }
        // Switches to the resolved mode in every case, even when the mode was none of 1, 4 or 5
        // and no color was applied.
        changeModeTo(mode);
    }

    /**
     * Returns the ModeContext matrix, or its inverse when invert is true, as a new Matrix. Callers
     * can change the result without touching the view's transform. It returns null before a
     * ModeContext exists.
     */
    protected Matrix getMatrix(boolean invert) {
        if (this.modeContext != null) {
            return invert ? new Matrix(this.modeContext.inverseMatrix) : new Matrix(this.modeContext.matrix);
        } else {
            return null;
        }
    }

    /*@ 드로퍼 모드 활성화 Listener 설정 */
    public void setOnDropperModeEnabledListener(OnDropperModeEnabledListener listener) {
        this.dropperModeListener = listener;
    }

    /**
     * The stored dropper color: opaque once it has been set through this class.
     */
    protected int getDropperColor() {
        return this.defaultToolId;
    }

    /**
     * Rejects 0 with a log entry; any other value is stored opaque, so 0x123456 becomes
     * 0xff123456.
     */
    protected void setDropperColor(int color) {
        if (color == 0) {
            ErrorLog.log("setDropperColor, Transparent can not be set.");
        } else {
            setDropperColorValue(color);
        }
    }

    /**
     * Samples a color on a touch-down inside the view bounds; other actions only invalidate the
     * panel. When last differs from the view's own ModeContext, both are sampled and last is
     * applied second, so its color wins unless it returns 0.
     */
    protected void updateDropperView(MotionEvent event, ModeContext last, Rect stageRect) {
        float xPos;
        float yPos;
        if (this.dropperView != null) {
            this.dropperView.invalidate();
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight()).contains(event.getX(), event.getY())) {
            xPos = event.getX();
            yPos = event.getY();
            // This is an object comparison, not a comparison of values. For example,
            // stageRect.left 100 with getLeft() 20 gives an offset of 80, so a touch at x 300
            // becomes 220 and the right edge 900 becomes 820 in a rectangle moved to the origin.
            if (stageRect != this.canvasRect) {
                int offsetX = stageRect.left - getLeft();
                int offsetY = stageRect.top - getTop();
                xPos -= (float) offsetX;
                yPos -= (float) offsetY;
                stageRect = new Rect(0, 0, stageRect.right - offsetX, stageRect.bottom - offsetY);
            }
            if (this.modeContext != last) {
                setDropperColorValue(pickColorAt(xPos, yPos, this.modeContext, stageRect));
            }
            setDropperColorValue(pickColorAt(xPos, yPos, last, stageRect));
        }
    }

    /**
     * Maps the view point into scene coordinates and clamps it inside the canvas bounds. It then
     * draws each layer's pixel at that point, bottom to top, onto one 1x1 ARGB bitmap. Default
     * Paint blending composites them, so transparent upper pixels leave lower colors showing. It
     * returns the composite and notifies the color listener when it is non-zero.
     */
    private int pickColorAt(float x, float y, ModeContext mode, Rect canvasBounds) {
        // Returns 0 without a stage, so the caller's setDropperColorValue ignores the pick.
        if (mode.stage == null) return 0;

        int resultColor = 0;
        PointF scenePoint = mode.stage.mapToScene(new PointF(x, y));
        // A fresh 1x1 bitmap starts fully transparent, so if every layer is transparent at the
        // point, the result is 0.
        Bitmap colorBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Canvas colorCanvas = new Canvas(colorBitmap);

        // 장면 좌표가 캔버스 경계 밖에 있을 경우 클리핑 처리
        if (scenePoint.x < canvasBounds.left + 1) {
            // Keeps a 1 px margin. For example, with bounds (0,0,800,1280), a scene x of -5
            // becomes 1 and a scene x of 900 becomes 799, so getPixel stays inside the layer
            // bitmaps.
            scenePoint.x = canvasBounds.left + 1;
        }
        if (scenePoint.y < canvasBounds.top + 1) {
            scenePoint.y = canvasBounds.top + 1;
        }
        if (scenePoint.x > canvasBounds.right - 1) {
            scenePoint.x = canvasBounds.right - 1;
        }
        if (scenePoint.y > canvasBounds.bottom - 1) {
            scenePoint.y = canvasBounds.bottom - 1;
        }

        Paint layerPaint;

        // The dual-layer order is: color layer, sprite 0, fixedSprites2, sprite 3, sprite 1. The
        // color layer and sprite 0 are included only when the setting reports a color layer.
        if (mode.setting != null && mode.setting.isDualLayer()) {
            if (mode.stage.colorLayer != null && mode.setting != null && mode.setting.hasColorLayer()) {
                int bgColor = mode.stage.colorLayer.getPixel((int) scenePoint.x, (int) scenePoint.y);
                layerPaint = new Paint();
                layerPaint.setColor(bgColor);
                colorCanvas.drawPoint(0, 0, layerPaint);

                int sprite0Color = mode.stage.getSprite(0).getPixel((int) scenePoint.x, (int) scenePoint.y);
                layerPaint = new Paint();
                layerPaint.setColor(sprite0Color);
                colorCanvas.drawPoint(0, 0, layerPaint);
            }
            int compositeColor = mode.stage.fixedSprites2.getPixel((int) scenePoint.x, (int) scenePoint.y);
            layerPaint = new Paint();
            layerPaint.setColor(compositeColor);
            colorCanvas.drawPoint(0, 0, layerPaint);

            int sprite3Color = mode.stage.getSprite(3).getPixel((int) scenePoint.x, (int) scenePoint.y);
            layerPaint = new Paint();
            layerPaint.setColor(sprite3Color);
            colorCanvas.drawPoint(0, 0, layerPaint);

            int sprite1Color = mode.stage.getSprite(1).getPixel((int) scenePoint.x, (int) scenePoint.y);
            layerPaint = new Paint();
            layerPaint.setColor(sprite1Color);
            colorCanvas.drawPoint(0, 0, layerPaint);
        } else {
            // The single-layer order adds sprite 2 above the color layer and sprite 4 above
            // fixedSprites2; sprites 3 and 1 are still drawn last.
            if (mode.stage.colorLayer != null && mode.setting != null && mode.setting.hasColorLayer()) {
                int bgColor = mode.stage.colorLayer.getPixel((int) scenePoint.x, (int) scenePoint.y);
                layerPaint = new Paint();
                layerPaint.setColor(bgColor);
                colorCanvas.drawPoint(0, 0, layerPaint);

                int sprite2Color = mode.stage.getSprite(2).getPixel((int) scenePoint.x, (int) scenePoint.y);
                layerPaint = new Paint();
                layerPaint.setColor(sprite2Color);
                colorCanvas.drawPoint(0, 0, layerPaint);

                int sprite0Color = mode.stage.getSprite(0).getPixel((int) scenePoint.x, (int) scenePoint.y);
                layerPaint = new Paint();
                layerPaint.setColor(sprite0Color);
                colorCanvas.drawPoint(0, 0, layerPaint);
            }

            int fixedSpriteColor = mode.stage.fixedSprites2.getPixel((int) scenePoint.x, (int) scenePoint.y);
            layerPaint = new Paint();
            layerPaint.setColor(fixedSpriteColor);
            colorCanvas.drawPoint(0, 0, layerPaint);

            int sprite4Color = mode.stage.getSprite(4).getPixel((int) scenePoint.x, (int) scenePoint.y);
            layerPaint = new Paint();
            layerPaint.setColor(sprite4Color);
            colorCanvas.drawPoint(0, 0, layerPaint);

            int sprite3Color = mode.stage.getSprite(3).getPixel((int) scenePoint.x, (int) scenePoint.y);
            layerPaint = new Paint();
            layerPaint.setColor(sprite3Color);
            colorCanvas.drawPoint(0, 0, layerPaint);

            int sprite1Color = mode.stage.getSprite(1).getPixel((int) scenePoint.x, (int) scenePoint.y);
            layerPaint = new Paint();
            layerPaint.setColor(sprite1Color);
            colorCanvas.drawPoint(0, 0, layerPaint);
        }

        // An open text box is sampled on top of every layer by rendering its sprite into a bitmap
        // the size of the editor.
        if (isShowTextBox()) {
            TextSprite sprite = this.modeContext.getTextMode().textSprite;
            RelativeLayout.LayoutParams paramsEditor = (RelativeLayout.LayoutParams) this.textEditor.getLayoutParams();
            RectF textBoxRect = new RectF(sprite.getBounds().left, sprite.getBounds().top, sprite.getBounds().left + paramsEditor.width, sprite.getBounds().top + paramsEditor.height);
            // After this offset, the rectangle starts at 0,0 with the editor's width and height,
            // and it is tested against the scene point as is.
            textBoxRect.offset(-textBoxRect.left, -textBoxRect.top);
            if (textBoxRect.contains(scenePoint.x, scenePoint.y)) {
                Bitmap spriteBitmap = Bitmap.createBitmap(this.textEditor.getLayoutParams().width, this.textEditor.getLayoutParams().height, Bitmap.Config.ARGB_8888);
                Canvas spriteCanvas = new Canvas(spriteBitmap);
                spriteCanvas.save();
                // The translation moves the sprite's bounds to the origin, shifted by the editor
                // padding, so the sprite lands where the editor shows its text.
                spriteCanvas.translate(-sprite.getBounds().left + ((float) this.textEditor.getPaddingLeft()), -sprite.getBounds().top + ((float) this.textEditor.getPaddingTop()));
                // The sprite is made visible only for this draw and hidden again right after it.
                sprite.setVisible(true);
                sprite.draw(spriteCanvas, sprite.getBounds());
                sprite.setVisible(false);
                spriteCanvas.restore();
                int spriteColor = spriteBitmap.getPixel((int) scenePoint.x, (int) scenePoint.y);
                layerPaint = new Paint();
                layerPaint.setColor(spriteColor);
                colorCanvas.drawPoint(0, 0, layerPaint);
            }
        }
        // Read before recycle, which frees the bitmap; the bitmap must not be used after that
        // call.
        resultColor = colorBitmap.getPixel(0, 0);
        colorBitmap.recycle();

        // Fires on every non-zero pick, so one touch with two contexts in updateDropperView can
        // notify the listener twice.
        if (this.dropperColorListener != null && resultColor != 0) {
            this.dropperColorListener.onDropperColorChanged(resultColor);
        }
        return resultColor;
    }

    /**
     * Hover handling needs a ModeContext with a stage and a setting; without them it only calls
     * the base handler. The canvas rectangle is mapped into view coordinates, so the edge checks
     * run only along axes where the canvas is wider or taller than the view.
     */
    @Override
    public boolean onHoverEvent(MotionEvent event) {
        boolean result;
        int prevScrollDirection;

        if (modeContext == null) {
            result = super.onHoverEvent(event);
        } else if (modeContext.stage == null || modeContext.setting == null) {
            result = super.onHoverEvent(event);
        } else {
            Rect canvasBounds = modeContext.stage.mapFromScene(modeContext.setting.getCanvasRect());
            // Kept so that changes in hoverScrollDirection can be detected after the switch.
            prevScrollDirection = hoverScrollDirection; // 호버 이전 상태 저장
            switch (event.getAction()) {
                case MotionEvent.ACTION_HOVER_ENTER:    // 호버링 진입
                    isHovering = true;
                    // An isSaving flag that is set is consumed by the first hover enter instead of
                    // setting isUndoEnabled.
                    if (this.isSaving) {
                        this.isSaving = false;
                    } else {
                        this.isUndoEnabled = true;
                    }
                    // 가로 확장 상태이면서 호버가 진입한 경우를 체크
                    if (canvasBounds.width() > getWidth()) {
                        // 호버 위치가 캔버스 오른쪽 가장자리
                        if (event.getX() > getWidth() - hoverEdgeWidth) {
                            // For example, with a view width of 1080 and an edge width of 36, any
                            // x above 1044 sets bit 4 and any x below 36 sets bit 1.
                            this.hoverScrollDirection |= 4;
                        }
                        // 호버 위치가 캔버스 왼쪽 가장자리
                        else if (event.getX() < hoverEdgeWidth) {
                            this.hoverScrollDirection |= 1;
                        } else {
                            // ~5 clears only the left and right bits and keeps any vertical bits;
                            // ~0xa below clears only the top and bottom bits.
                            this.hoverScrollDirection &= ~5; // 초기화
                        }
                    }
                    // 세로 확장 상태이면서 호버가 진입한 경우를 체크
                    if (canvasBounds.height() > getHeight()) {
                        // 호버 위치가 캔버스 하단
                        if (event.getY() > getHeight() - hoverEdgeWidth) {
                            this.hoverScrollDirection |= 8;
                        }
                        // 호버 위치가 캔버스 상단
                        else if (event.getY() < hoverEdgeWidth) {
                            this.hoverScrollDirection |= 2;
                        } else {
                            this.hoverScrollDirection &= ~0xa; // 초기화
                        }
                    }

                    // 이전 호버 상태와 현재 상태가 다를 경우 호버 스크롤 상태 변화 이벤트를 호출
                    if (prevScrollDirection != this.hoverScrollDirection && this.hoverScrollDirection != 0 && hoverScrollListener != null) {
                        hoverScrollListener.onHoverScrollChange(this.hoverScrollDirection);
                        invalidate();
                    }
                    break;

                case MotionEvent.ACTION_HOVER_MOVE:     // 호버링 이동
                    // 가로 확장 상태인 경우를 체크
                    if (canvasBounds.width() > getWidth()) {
                        // 호버 위치가 캔버스 오른쪽 가장자리
                        if (event.getX() > getWidth() - hoverEdgeWidth) {
                            // During moves, each frame in an edge band invalidates the view, not
                            // only frames that change the direction.
                            this.hoverScrollDirection |= 4;
                            invalidate();
                        }
                        // 호버 위치가 캔버스 왼쪽 가장자리
                        else if (event.getX() < hoverEdgeWidth) {
                            this.hoverScrollDirection |= 1;
                            invalidate();
                        } else {
                            this.hoverScrollDirection &= ~5;   // 초기화
                        }
                    }
                    // 세로 확장 상태인 경우를 체크
                    if (canvasBounds.height() > getHeight()) {
                        // 호버 위치가 캔버스 하단
                        if (event.getY() > getHeight() - hoverEdgeWidth) {
                            this.hoverScrollDirection |= 8;
                            invalidate();
                        }
                        // 호버 위치가 캔버스 상단
                        else if (event.getY() < hoverEdgeWidth) {
                            this.hoverScrollDirection |= 2;
                            invalidate();
                        } else {
                            this.hoverScrollDirection &= ~0xa;  // 초기화
                        }
                    }

                    // 이전 호버 상태와 현재 상태가 다를 경우 호버 스크롤 상태 변화 이벤트를 호출
                    if (prevScrollDirection != this.hoverScrollDirection && this.hoverScrollDirection != 0 && hoverScrollListener != null) {
                        // A change between two non-zero directions reports the new bits. A drop to
                        // zero reports the end and clears the four edge-effect flags with a full
                        // redraw.
                        hoverScrollListener.onHoverScrollChange(this.hoverScrollDirection);
                    }
                    // 이전에 호버 상태였으나 현재 호버 상태가 해제된 경우 호버 스크롤 종료 이벤트를 호출하고 UI 상태를 초기화
                    else if (prevScrollDirection != 0 && this.hoverScrollDirection == 0 && hoverScrollListener != null) {
                        hoverScrollListener.onHoverScrollEnd();
                        leftGlowActive = false;
                        topGlowActive = false;
                        rightGlowActive = false;
                        bottomGlowActive = false;
                        invalidate(); // Full Invalidate
                    }
                    break;

                case MotionEvent.ACTION_HOVER_EXIT:     // 호버링 종료
                    // Exit always clears the direction and the hover flags. It reports the end
                    // only when a direction was active before this event.
                    isHovering = false;
                    isUndoEnabled = false;
                    // 호버 스크롤 종료 이벤트가 지정된 경우 호출
                    if (prevScrollDirection != 0 && hoverScrollListener != null) {
                        hoverScrollListener.onHoverScrollEnd();
                    }
                    this.hoverScrollDirection = 0;    // 초기화

                    // 표시 중인 가장자리 효과가 없으면 종료
                    if (!leftGlowActive && !topGlowActive && !rightGlowActive && !bottomGlowActive) {
                        // Without active edge effects, the flags need no reset and the redraw is
                        // skipped.
                        break;
                    }
                    // 가장자리 효과를 지우기 위해 전체 무효화
                    else {
                        invalidate();
                    }
                    leftGlowActive = false;
                    topGlowActive = false;
                    rightGlowActive = false;
                    bottomGlowActive = false;
                    break;

                default:
                    break;
            }
            // The base handler still runs for every action once the stage checks pass, so its
            // result is what this method returns.
            result = super.onHoverEvent(event);
        }
        return result;
    }
}
