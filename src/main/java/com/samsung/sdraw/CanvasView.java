/*
 * A drawing-canvas View that holds the mode and meta-state constants, the callback interfaces it
 * exposes, and the state for scrolling, edge glow, resize handles, text editing and undo. Its
 * three setting listeners do most of the visible work. Each pen, filling or text callback reads
 * the current value back from penSettingInfo, fillingSettingInfo or textSettingInfo, pushes it
 * into modeContext.setting, and then asks modeContext to redraw. The text callbacks also rebuild
 * the spans in textEditor and keep the user's selection. The matrix listener forwards each new
 * canvas transform to modeContext and any external listener, then stores it. Every callback
 * depends on modeContext being assigned first; until then the callbacks do nothing except the
 * calls that have no null guard.
 */
package com.samsung.sdraw;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageButton;
import android.widget.ImageView;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Implements CanvasEventHandler. Most fields below are plain state flags or cached views, shared
 * between the anonymous listeners and the rest of the class.
 */
public class CanvasView extends View implements CanvasEventHandler {
    /**
     * Notified from matrixListener after modeContext has already received the matrix. When it is
     * null, no external notification is sent.
     */
    private OnCanvasMatrixChangeListener matrixChangeListener = null;
    /**
     * Gates onEdgeGlow. While it is false, edge-glow calls leave all four active flags and speed
     * values unchanged.
     */
    private boolean glowEffectEnabled = false;
    /**
     * Assigned by reference in onMatrixChanged, so it aliases the Matrix object handed over by the
     * controller instead of copying its values.
     */
    private Matrix canvasMatrix = new Matrix();
    /**
     * Receives the side-1 speed unchanged. The right and bottom values are stored negated, so a
     * speed of 3.5 on side 3 becomes -3.5 in matrixRightValue.
     */
    private float leftGlowSpeed = 0.0F;
    /**
     * Despite its name, this receives the side-2 (top) glow speed as given, not a matrix entry.
     */
    private float matrixTopValue = 0.0F;
    /**
     * Holds the negated side-3 speed from onEdgeGlow.
     */
    private float matrixRightValue = 0.0F;
    /**
     * Holds the negated side-4 speed. Only the right and bottom values flip sign.
     */
    private float bottomGlowSpeed = 0.0F;
    /**
     * onEdgeGlow only ever sets these four flags to true, each paired with its speed field.
     */
    private boolean leftGlowActive = false;
    private boolean topGlowActive = false;
    private boolean rightGlowActive = false;
    private boolean bottomGlowActive = false;
    private Context context;

    /**
     * Possible values of resizeDirection: no handle, the four edges, the four corners, or the
     * center.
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

    /**
     * Registers defaultHoverListener once and swaps the real target through hoverListener, so the
     * target can change or be cleared without re-registering a listener.
     */
    static class HoverDelegate {
        public View.OnHoverListener hoverListener;
        public View.OnHoverListener defaultHoverListener = new View.OnHoverListener() {
            @Override
            public boolean onHover(View v, MotionEvent event) {
                // With no target set, the event is reported as not handled (false) instead of
                // throwing.
                return HoverDelegate.this.hoverListener != null ? HoverDelegate.this.hoverListener.onHover(v, event) : false;
            }
        };

        /**
         * Passing null here makes defaultHoverListener fall back to returning false.
         */
        public void setHoverListener(View.OnHoverListener listener) {
            hoverListener = listener;
        }
    }

    public interface InitializeFinishListener {
        public abstract void onFinish();
    }

    public interface OnDropperModeEnabledListener {
        void onDropperModeEnabled(boolean enabled);
    }

    public interface OnInitializeFinishListener {
        void onFinish();
    }

    public interface OnLongPressListener {
        public abstract void onLongPress();

        public abstract void onLongPress(float x, float y);
    }

    public interface OnModeChangedListener {
        public abstract void onModeChanged(int newMode);
    }

    public interface OnObjectListener {
        public void onObjectChanged(ObjectInfo info, boolean isResize, boolean fromUndo);
        public void onObjectClearAll(boolean recordHistory);
        public void onObjectDeleted(ObjectInfo info, boolean isUserDriven, boolean recordHistory, boolean isSelection);
        public void onObjectInserted(ObjectInfo info, boolean isUserDriven, boolean recordHistory);
        public void onObjectSelected(ObjectInfo info, boolean hasSelection);
        public boolean onStrokeInserting(StrokeInfo info);
    }

    public interface OnSettingViewShowListener {
        public abstract void onEraserSettingViewShow(boolean show);
        public abstract void onFillingSettingViewShow(boolean show);
        public abstract void onPenSettingViewShow(boolean show);
        public abstract void onTextSettingViewShow(boolean show);
    }

    public abstract interface OutOfMemoryListener {
        public abstract void onOutOfMemory();
    }

    /**
     * Mode ids run from PEN_MODE 1 to IMAGE_FILLING_MODE 6. currentMode starts at -1, outside this
     * range, to mean no mode chosen yet.
     */
    public static final int ERASER_MODE = 2;
    public static final int FILLING_MODE = 5;
    public static final int IMAGE_FILLING_MODE = 6;
    protected static final int LAYER1 = 0;
    protected static final int LAYER2 = 1;
    /**
     * The meta-states are 0, 1 and 2, and METASTATE_MAX 3 is one past the last, usable as a count
     * or an exclusive bound.
     */
    public static final int METASTATE_ERASER = 2;
    public static final int METASTATE_HAND = 0;
    public static final int METASTATE_MAX = 3;
    public static final int METASTATE_PEN = 1;
    public static final int PEN_MODE = 1;
    // 호버 스크롤 방향 비트 플래그
    protected static final int SCROLL_ON_HOVER_BOTTOM = 8;
    /**
     * Each direction is a distinct power of two, so directions can be combined. For example, LEFT
     * | TOP gives 3, while NONE (0) has no bits set.
     */
    protected static final int SCROLL_ON_HOVER_LEFT = 1;
    protected static final int SCROLL_ON_HOVER_NONE = 0;
    protected static final int SCROLL_ON_HOVER_RIGHT = 4;
    protected static final int SCROLL_ON_HOVER_TOP = 2;
    public static final int SELECT_MODE = 3;
    public static final int TEXT_MODE = 4;
    private static int[] alignmentOrdinals;
    /**
     * Both timeouts are read once, when the class is loaded, from the system ViewConfiguration
     * defaults in milliseconds.
     */
    private static final int LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();
    private static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
    private SettingView settingView;
    private CanvasHelper canvasHelper;
    private int viewWidth;
    private int viewHeight;
    private ImageButton moveButton;
    private int handleWidth;
    private int handleHeight;
    private int cornerButtonOffsetX;
    private int cornerButtonOffsetY;
    private ImageButton deleteButton;
    private int lastTouchX;
    private int lastTouchY;
    private ImageView handleImageView;
    private int resizeOffsetX;
    private int resizeOffsetY;
    /**
     * Source of truth for pen and eraser width and color. penSettingListener reads this object
     * instead of trusting its callback arguments.
     */
    PenSettingInfo penSettingInfo;
    private Drawable backgroundDrawable;
    private Drawable penIconDrawable;
    private EditHelper editHelper;
    private float scaleFactor;
    private Editable editable;
    private ResizeHandle resizeDirection;
    private ExEditText textEditor;
    private TextMode textMode;
    private SelectMode selectMode;
    private int lastDragX;
    private int lastDragY;
    private boolean isMoved;
    LinkedList<ObjectInfo> objectInfos;
    private InitializeFinishListener initializeFinishListener;
    private ArrayList<StrokeSprite> strokeSprites;
    private ArrayList<StrokeSprite> removedStrokeSprites;
    private ArrayList<AbstractSprite> sprites;
    private ArrayList<ArrayList<Integer>> spriteIndexGroups;
    private OnInitializeFinishListener onInitializeFinishListener;
    private OnObjectListener objectListener;
    private OnSettingViewShowListener settingViewShowListener;
    private MatrixController matrixController;
    private int canvasWidth;
    private int canvasHeight;
    private ContextMenu contextMenu;
    private HoverDelegate hoverDelegate;
    PenSettingInfo penSettingInfo2;
    private OnDropperModeEnabledListener dropperModeListener;
    private View.OnTouchListener externalTouchListener;
    private OutOfMemoryListener outOfMemoryListener;
    private OnLongPressListener longPressListener;
    private OnModeChangedListener modeChangedListener;
    private View colorPreview;
    private ImageButton clearButton;
    private View popupView;
    SpannableStringBuilder textBuilder;
    SharedPreferencesManager pm;
    int offsetX;
    int offsetY;
    int margin;
    private ModeContext modeContext;
    private Rect canvasRect;
    private TextSettingInfo textSettingInfo;
    private FillingSettingInfo fillingSettingInfo;
    private TextSettingInfo defaultTextSetting;
    private float outOfDomainWidth;
    private boolean isScrolling;
    private boolean inclineScroll;
    private int touchSlop;
    /**
     * -1 never equals any of the mode constants, so the first mode change is always
     * distinguishable from staying in a mode.
     */
    private int currentMode = -1;
    private boolean isPen = false;
    private boolean bStop = false;
    private int defaultMode = PEN_MODE;
    private boolean isDropperMode = false;
    private Rect mRect = new Rect();
    private Rect mStrokeRect = new Rect();
    private boolean defaultsApplied = false;
    private boolean isPenInserting = false;
    private boolean gestureEnabled = true;
    private boolean imeShown = false;
    /**
     * Seven span slots. The font callback always applies slot 5 and applies slots 1 to 4 according
     * to the text-attribute bits 1, 2, 4 and 8; slots 0 and 6 are not touched here.
     */
    private Object[] textStyleSpans = new Object[7];
    /**
     * Copied from textSettingInfo in onTextTypeChanged and replayed through applyTextType whenever
     * the font changes, so the style survives the span rebuild.
     */
    private int textStyleFlags = 0;
    private Layout.Alignment textAlignment = Layout.Alignment.ALIGN_NORMAL;
    /**
     * Fallback 800 by 480 bounds, in effect until something replaces them.
     */
    private RectF canvasBounds = new RectF(0.0F, 0.0F, 800.0F, 480.0F);
    private boolean isDragging = false;
    private boolean editTextFailed = false;
    String textContent = "";
    private String fontDirectory = "/system/fonts/";
    boolean isSaving = false;
    private boolean fitOnResize = true;
    private boolean isEraserActive = false;
    private boolean isPenActive = false;
    private boolean isTextActive = false;
    private boolean isZoomEnabled = false;
    private boolean isDeleteActive = false;
    private float scrollX = 0.0F;
    private float scrollY = 0.0F;
    private float scrollStartX = 0.0F;
    private float scrollStartY = 0.0F;
    private int maxScrollSteps = 50;
    private boolean isHoverScrolling = false;
    private boolean hovering = true;
    private boolean isHorizontalDown = false;
    /**
     * Upper limit for stored undo steps, set to 10 here.
     */
    private int maxUndoCount = 10;
    private boolean isUndoEnabled = false;
    private boolean isRedoEnabled = false;
    private int hScrollAlpha = 0;
    private boolean horizontalScrollBarState = true;
    private int horizontalScrollAlpha = 0;
    private int horizontalScrollAlpha2 = 0;
    private RectF horizontalScrollBar = null;
    private RectF previewBounds = null;
    private long horizontalFadeTime = 0L;
    private long horizontalFadeStart = 0L;
    private long doubleTapInterval = 500L;
    private boolean hScrollIn = false;
    private boolean dragNdropScrollEnabled = false;
    private boolean cornerDrag = false;
    private boolean textSpansInitialized = false;
    /**
     * Shared by every transform change. It updates modeContext first, then the external listener,
     * then redraws, and stores the matrix last.
     */
    private MatrixController.MatrixListener matrixListener = new MatrixController.MatrixListener() {
        @Override
        public void onMatrixChanged(Matrix matrix) {
            // modeContext gets the new matrix before anyone else. During the external callback,
            // canvasMatrix still holds the previous matrix, because the assignment comes last.
            CanvasView.this.modeContext.setMatrix(matrix);
            if (CanvasView.this.matrixChangeListener != null) {
                CanvasView.this.matrixChangeListener.onMatrixChanged(matrix);
            }
            // Calls this listener's own onInvalidateRequested, which only invalidates the view.
            onInvalidateRequested();
            CanvasView.this.canvasMatrix = matrix;
        }

        @Override
        public void onInvalidateRequested() {
            CanvasView.this.invalidate();
        }

        // side: 1 왼쪽, 2 위, 3 오른쪽, 4 아래
        @Override
        public void onEdgeGlow(int side, float speed) {
            if (CanvasView.this.glowEffectEnabled) {
                // Any side value other than 1 to 4 is ignored silently, even when glow is enabled.
                if (side == 1) {
                    CanvasView.this.leftGlowActive = true;
                    CanvasView.this.leftGlowSpeed = speed;
                } else if (side == 2) {
                    CanvasView.this.topGlowActive = true;
                    CanvasView.this.matrixTopValue = speed;
                } else if (side == 3) {
                    CanvasView.this.rightGlowActive = true;
                    CanvasView.this.matrixRightValue = -speed;
                } else if (side == 4) {
                    CanvasView.this.bottomGlowActive = true;
                    CanvasView.this.bottomGlowSpeed = -speed;
                }
            }
        }
    };
    /**
     * The pen callbacks ignore their type, width, color and alpha arguments and re-read
     * penSettingInfo, so modeContext.setting always matches the stored pen state.
     */
    private PenSettingInfo.OnPenSettingChangedListener penSettingListener = new PenSettingInfo.OnPenSettingChangedListener() {
        @Override
        public void onPenWidthChanged(int type, int width) {
            // All three objects must exist before writing. If only modeContext exists, the redraw
            // below still happens with the old width.
            if (CanvasView.this.modeContext != null && CanvasView.this.modeContext.setting != null && CanvasView.this.penSettingInfo != null) {
                CanvasView.this.modeContext.setting.setStrokeWidth(CanvasView.this.penSettingInfo.getPenWidth());
            }
            if (CanvasView.this.modeContext != null) {
                CanvasView.this.modeContext.invalidate();
            }
        }

        @Override
        public void onPenTypeChanged(int type) {
            // applyPenType runs without any null check on modeContext, unlike the other pen
            // callbacks.
            CanvasView.this.applyPenType(type);
            if (CanvasView.this.modeContext != null) {
                CanvasView.this.modeContext.invalidate();
            }
        }

        @Override
        public void onPenColorChanged(int type, int color) {
            if (CanvasView.this.modeContext != null && CanvasView.this.modeContext.setting != null && CanvasView.this.penSettingInfo != null) {
                // Both color and alpha changes push the combined getPenAlphaColor value. A new
                // alpha on an unchanged color therefore still updates the stroke color.
                CanvasView.this.modeContext.setting.setStrokeColor(CanvasView.this.penSettingInfo.getPenAlphaColor());
            }
            if (CanvasView.this.modeContext != null) {
                CanvasView.this.modeContext.invalidate();
            }
        }

        @Override
        public void onPenAlphaChanged(int type, int alpha) {
            if (CanvasView.this.modeContext != null && CanvasView.this.modeContext.setting != null && CanvasView.this.penSettingInfo != null) {
                CanvasView.this.modeContext.setting.setStrokeColor(CanvasView.this.penSettingInfo.getPenAlphaColor());
            }
            if (CanvasView.this.modeContext != null) {
                CanvasView.this.modeContext.invalidate();
            }
        }

        @Override
        public void onEraserWidthChanged(int width) {
            // The eraser width only reaches the active setting in mode 2 (ERASER_MODE). In any
            // other mode the stroke width keeps the pen width, but the view is still redrawn.
            if (CanvasView.this.modeContext != null && CanvasView.this.modeContext.setting != null && CanvasView.this.penSettingInfo != null
                    && CanvasView.this.getMode() == 2) {
                CanvasView.this.modeContext.setting.setStrokeWidth(CanvasView.this.penSettingInfo.getEraserWidth());
            }
            if (CanvasView.this.modeContext != null) {
                CanvasView.this.modeContext.invalidate();
            }
        }
    };
    /**
     * Like the pen callbacks, this ignores the color argument and reads fillingSettingInfo
     * instead.
     */
    private FillingSettingInfo.OnFillingSettingChangedListener fillingSettingListener = new FillingSettingInfo.OnFillingSettingChangedListener() {
        @Override
        public void onFillingColorChanged(int color) {
            if (CanvasView.this.modeContext != null && CanvasView.this.modeContext.setting != null && CanvasView.this.fillingSettingInfo != null) {
                CanvasView.this.modeContext.setting.setFillingColor(CanvasView.this.fillingSettingInfo.getFillingColor());
            }
            if (CanvasView.this.modeContext != null) {
                CanvasView.this.modeContext.invalidate();
            }
        }
    };
    /**
     * Text callbacks update modeContext.setting and, when an editor exists, rewrite its content so
     * the new style shows up in the text being typed.
     */
    private TextSettingInfo.OnTextSettingChangedListener textSettingListener = new TextSettingInfo.OnTextSettingChangedListener() {
        @Override
        public void onTextTypeChanged(int type) {
            if (CanvasView.this.modeContext != null && CanvasView.this.modeContext.setting != null && CanvasView.this.textSettingInfo != null) {
                // With no editor, the method returns early, so neither the setting nor the redraw
                // below is applied.
                if (CanvasView.this.textEditor == null) {
                    return;
                }
                CanvasView.this.modeContext.setting.setTextType(CanvasView.this.textSettingInfo.getTextType());
                CanvasView.this.textStyleFlags = CanvasView.this.textSettingInfo.getTextType();
                // The true flag is passed on each call here and again in the font callback below.
                CanvasView.this.applyTextType(CanvasView.this.textSettingInfo.getTextType(), true);
            }
            if (CanvasView.this.modeContext != null) {
                CanvasView.this.modeContext.invalidate();
            }
        }

        @Override
        public void onTextColorChanged(int color) {
            if (CanvasView.this.modeContext != null && CanvasView.this.modeContext.setting != null && CanvasView.this.textSettingInfo != null) {
                CanvasView.this.modeContext.setting.setTextColor(CanvasView.this.textSettingInfo.getTextColor());
                // Spans are built lazily on the first color, size or font change. This runs before
                // the editor check, so they exist even when no editor is open yet.
                if (!CanvasView.this.textSpansInitialized) {
                    CanvasView.this.initTextSpans();
                    CanvasView.this.textSpansInitialized = true;
                }
                if (CanvasView.this.textEditor == null) {
                    return;
                }
                // The cast requires the editor's content to be a SpannableStringBuilder. Setting
                // the same text back forces a re-layout with the new setting.
                CanvasView.this.textBuilder = (SpannableStringBuilder) CanvasView.this.textEditor.getText();
                // The selection is saved first because setText moves the cursor; restoring it
                // keeps the user's caret or highlighted range where it was.
                int selectionStart = CanvasView.this.textEditor.getSelectionStart();
                int selectionEnd = CanvasView.this.textEditor.getSelectionEnd();
                CanvasView.this.textEditor.setText(CanvasView.this.textBuilder);
                CanvasView.this.textEditor.setSelection(selectionStart, selectionEnd);
            }
            if (CanvasView.this.modeContext != null) {
                CanvasView.this.modeContext.invalidate();
            }
        }

        @Override
        public void onTextSizeChanged(int size) {
            if (CanvasView.this.modeContext != null && CanvasView.this.modeContext.setting != null && CanvasView.this.textSettingInfo != null) {
                // The maximum is set before the size itself, so the new size is applied against
                // the current limit.
                CanvasView.this.modeContext.setting.setMaxTextSize(CanvasView.this.getMaxTextSize());
                CanvasView.this.modeContext.setting.setTextSize(CanvasView.this.textSettingInfo.getTextSize());
                if (!CanvasView.this.textSpansInitialized) {
                    CanvasView.this.initTextSpans();
                    CanvasView.this.textSpansInitialized = true;
                }
                if (CanvasView.this.textEditor == null) {
                    return;
                }
                CanvasView.this.textBuilder = (SpannableStringBuilder) CanvasView.this.textEditor.getText();
                int selectionStart = CanvasView.this.textEditor.getSelectionStart();
                int selectionEnd = CanvasView.this.textEditor.getSelectionEnd();
                CanvasView.this.textEditor.setText(CanvasView.this.textBuilder);
                CanvasView.this.textEditor.setSelection(selectionStart, selectionEnd);
            }
            if (CanvasView.this.modeContext != null) {
                CanvasView.this.modeContext.invalidate();
            }
        }

        @Override
        public void onTextFontChanged(String font) {
            if (CanvasView.this.modeContext != null && CanvasView.this.modeContext.setting != null && CanvasView.this.textSettingInfo != null) {
                CanvasView.this.modeContext.setting.setTextFont(CanvasView.this.textSettingInfo.getTextFont());
                if (!CanvasView.this.textSpansInitialized) {
                    CanvasView.this.initTextSpans();
                    CanvasView.this.textSpansInitialized = true;
                }
                if (CanvasView.this.textEditor == null) {
                    return;
                }
                // 캐시에 없는 폰트는 파일에서 읽고, 실패하면 기본 sans-serif 사용
                if (!FontSpan.typefaceCache.containsKey(CanvasView.this.textSettingInfo.getTextFont())) {
                    try {
                        // fontPaths maps a font name to a file path. Any failure in loading, such
                        // as a missing path or an unreadable file, lands in the catch block below.
                        Typeface typeface = Typeface.createFromFile(FontSpan.fontPaths.get(CanvasView.this.textSettingInfo.getTextFont()));
                        CanvasView.this.textEditor.setTypeface(typeface);
                    } catch (Exception e) {
                        CanvasView.this.textEditor.setTypeface(Typeface.create(Typeface.SANS_SERIF, 0));
                    }
                } else {
                    Typeface typeface = FontSpan.typefaceCache.get(CanvasView.this.textSettingInfo.getTextFont());
                    CanvasView.this.textEditor.setTypeface(typeface);
                }
                FontSpan fontSpan = new FontSpan(CanvasView.this.context, CanvasView.this.textSettingInfo.getTextFont());
                // Built from the plain string, which drops every existing span. Size, font, color,
                // span slot 5, alignment, style and attribute spans are then reapplied, in this
                // order.
                CanvasView.this.textBuilder = new SpannableStringBuilder(CanvasView.this.textEditor.getText().toString());
                CanvasView.this.applyTextSize(CanvasView.this.textSettingInfo.getTextSize());
                // Flag 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE, so characters typed at either end
                // of the text also pick up this span.
                CanvasView.this.textBuilder.setSpan(fontSpan, 0, CanvasView.this.textBuilder.length(), 18);
                CanvasView.this.textBuilder.setSpan(new ForegroundColorSpan(CanvasView.this.textSettingInfo.getTextColor()), 0,
                        CanvasView.this.textBuilder.length(), 18);
                CanvasView.this.textBuilder.setSpan(CanvasView.this.textStyleSpans[5], 0, CanvasView.this.textBuilder.length(), 18);
                CanvasView.this.setTextAlignment(CanvasView.this.textSettingInfo.getTextAlignment());
                // The selection is read from the editor before its text is replaced below, then
                // restored after setText.
                int selectionStart = CanvasView.this.textEditor.getSelectionStart();
                int selectionEnd = CanvasView.this.textEditor.getSelectionEnd();
                CanvasView.this.applyTextType(CanvasView.this.textStyleFlags, true);
                // Bits 1, 2, 4 and 8 select span slots 1 to 4. For example, an attribute of 5 (1 |
                // 4) applies slots 1 and 3 and skips 2 and 4.
                if ((CanvasView.this.getTextAttribute() & 1) == 1) {
                    CanvasView.this.textBuilder.setSpan(CanvasView.this.textStyleSpans[1], 0, CanvasView.this.textBuilder.length(), 18);
                }
                if ((CanvasView.this.getTextAttribute() & 2) == 2) {
                    CanvasView.this.textBuilder.setSpan(CanvasView.this.textStyleSpans[2], 0, CanvasView.this.textBuilder.length(), 18);
                }
                if ((CanvasView.this.getTextAttribute() & 4) == 4) {
                    CanvasView.this.textBuilder.setSpan(CanvasView.this.textStyleSpans[3], 0, CanvasView.this.textBuilder.length(), 18);
                }
                if ((CanvasView.this.getTextAttribute() & 8) == 8) {
                    CanvasView.this.textBuilder.setSpan(CanvasView.this.textStyleSpans[4], 0, CanvasView.this.textBuilder.length(), 18);
                }
                // Only now does the rebuilt builder replace the editor's content; everything above
                // worked on the detached copy.
                CanvasView.this.textEditor.setText(CanvasView.this.textBuilder);
                CanvasView.this.textEditor.setSelection(selectionStart, selectionEnd);
            }
            if (CanvasView.this.modeContext != null) {
                CanvasView.this.modeContext.invalidate();
            }
        }

        @Override
        public void onTextAlignmentChanged(Layout.Alignment alignment) {
            if (CanvasView.this.modeContext != null && CanvasView.this.modeContext.setting != null && CanvasView.this.textSettingInfo != null) {
                // As with the type change, a missing editor skips the setting update and the
                // redraw entirely.
                if (CanvasView.this.textEditor == null) {
                    return;
                }
                CanvasView.this.modeContext.setting.setTextAlignment(CanvasView.this.textSettingInfo.getTextAlignment());
                // Applied twice: once to the shared setting for later drawing, and once to the
                // live editor through setTextAlignment.
                CanvasView.this.setTextAlignment(CanvasView.this.textSettingInfo.getTextAlignment());
            }
            if (CanvasView.this.modeContext != null) {
                CanvasView.this.modeContext.invalidate();
            }
        }
    };
    int imageCount = 0;
    private boolean drawingEnabled = true;
    private boolean initialized = false;
    private boolean isDirty = false;
}
