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
import android.graphics.PointF;
import android.text.DynamicLayout;
import android.text.TextPaint;
import android.widget.RelativeLayout;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.inputmethod.InputMethodManager;
import android.os.Handler;
import android.os.Message;
import android.view.SoundEffectConstants;
import android.os.Build;
import android.os.StatFs;
import android.util.AttributeSet;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewParent;
import java.io.ByteArrayOutputStream;
import android.text.Spannable;
import android.text.style.AlignmentSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.text.InputType;
import android.view.Gravity;
import android.widget.TextView;
import android.graphics.Point;
import android.text.Layout.Alignment;
import android.widget.RelativeLayout.LayoutParams;
import android.view.Surface;
import android.view.WindowManager;
import java.util.Iterator;
import android.graphics.PorterDuff;
import java.util.Arrays;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import android.graphics.NinePatch;
import android.graphics.drawable.NinePatchDrawable;
import android.provider.Settings;
import android.util.Log;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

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

    // ---- members first kept in CanvasView.2.java ----

    /*
     * Handles touch input on the canvas's text box editor. On ACTION_DOWN it works out whether the
     * finger landed on an edge, a corner or the middle of the box. On ACTION_MOVE it resizes or drags
     * the editor by rewriting its RelativeLayout margins and size, and on ACTION_UP it clamps the box
     * to the canvas and re-places the delete button, its pointer arrow and, when center dragging is
     * off, the move button. State is carried between phases in fields: the grabbed handle and last raw
     * point are set on down and read on move, and isDragging2 tells a tap from a drag.
     */

    /**
     * Canvas view whose touchListener drives resizing, dragging and tap-to-edit of the text box editor
     * together with its floating delete button and arrow.
     */

	/**
	 * Offset subtracted from the text box's left/top margins to place the move button near the
	 * box's top-left corner.
	 */
	private int cornerButtonOffsetX;
	private ImageView arrowView;
	private int arrowWidth;
	private int arrowHeight;
	private DrawableLoader drawableLoader;
	/**
	 * Raw screen position of the last down or center-drag move; ACTION_MOVE computes deltaX/deltaY
	 * from it and then advances it, so each move applies only the step since the previous event.
	 */
	private int eraserStartX;
	private int eraserStartY;
	private boolean initialized;
	private boolean dirty2;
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

    // ---- members first kept in CanvasView.3.java ----

    /*
     * Keeps an on-canvas text editor sized to its content and surrounds it with a move button, a
     * delete popup and a pointer arrow. The text watcher works in pairs: beforeTextChanged saves a
     * copy of the text, the caret position, the text size and the line count. afterTextChanged then
     * re-measures the text with a DynamicLayout and compares the result. It grows, shrinks or lifts
     * the editor within availableHeight, or undoes the edit when the text no longer fits, and then
     * re-places the buttons and arrow from the editor's new layout params. A focus listener shows or
     * hides the soft keyboard, and HoverDelegate forwards hover events to a listener that can be
     * swapped.
     */

    /**
     * Largest height, in layout pixels, the editor may grow to; afterTextChanged compares measured
     * content against it and recomputes it when the editor is lifted.
     */
    private float availableHeight;
    /**
     * Copy of the editor text taken before each edit, restored when the edited text overflows.
     */
    private Editable editable;
    PenSettingInfo penSettingInfo2 = null;
    /**
     * Index 0 is cast to ForegroundColorSpan in afterTextChanged, so it must hold one before the
     * first edit reaches a laid-out editor.
     */
    private Object[] textStyleSpans = new Object[7];
    /**
     * Limits used to keep the move button on screen; the move button is clamped to these edges.
     */
    private RectF canvasBounds = new RectF( 0, 0, 800, 480 );
    /**
     * While true, afterTextChanged leaves the move button where it is.
     */
    private boolean moveButtonHidden = true;
    boolean boundsClamped = false;
    boolean dualLayerPending = false;

    /**
     * Shows the soft keyboard for the view that gains focus; on focus loss it hides it through
     * this view's window token.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

            if ( hasFocus ) {
                mgr.showSoftInput( v, 0 );
            } else {
                mgr.hideSoftInputFromWindow( getWindowToken(), 0 );
            }
        }

    };
    /**
     * Line count, text size and caret position recorded by beforeTextChanged and read by
     * afterTextChanged.
     */
    private int lastLineCount = 0;
    private int lastTextSize = 10;
    /**
     * While true, afterTextChanged skips all resizing and repositioning.
     */
    private boolean creatingTextBox2 = false;
    private int lastSelectionEnd = 0;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // A separate builder is needed because the editor's own Editable is changed in place
            // by the edit that follows.
            editable = new SpannableStringBuilder(textEditor.getText());

            lastSelectionEnd = textEditor.getSelectionEnd();
            lastTextSize = getTextSize();

            // An empty editor is measured with its placeholder text
            SpannableStringBuilder sb = new SpannableStringBuilder(textEditor.getText());
            // An empty editor is measured with the placeholder at size 40, so an empty box keeps
            // the height of its placeholder.
            if (sb.length() <= 0) {
                if (settingView != null)
                    sb.append(settingView.getDefaultText());
                else
                    sb.append("Insert Text");

                sb.setSpan(new AbsoluteSizeSpan(40), 0, sb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }

            // Math.max keeps the wrap width at least 1 before the editor is laid out, when
            // getWidth minus padding can be zero or negative; a null alignment is passed when the
            // editor has no layout yet.
            DynamicLayout mLayout = new DynamicLayout(sb, textEditor.getPaint(), Math.max(1, textEditor.getWidth() - (textEditor.getPaddingLeft() + textEditor.getPaddingRight())), textEditor.getLayout() != null ? textEditor.getLayout().getAlignment() : null, 1.0f, 0.0f, false);
            lastLineCount = mLayout.getLineCount();

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Until the editor has a width nothing is measured, so edits made before layout leave
            // the box and buttons untouched.
            if (textEditor.getWidth() > 0) {
                // Re-applies colour, style, alignment and size from the current settings so newly
                // typed text picks them up.
                applyTextColor(((ForegroundColorSpan) textStyleSpans[0]).getForegroundColor());
                applyTextStyle(modeContext.setting.getTextType(), true);
                setTextAlignment(modeContext.setting.getTextAlignment());

                int newSize = modeContext.setting.getTextSize();
                applyTextSize(newSize);

                DynamicLayout mLayout = null;
                int lineCount = 0;

                RelativeLayout.LayoutParams tmpParams = (RelativeLayout.LayoutParams) textEditor.getLayoutParams();

                int newTextSize = 10;
                if (textSettingInfo != null)
                    newTextSize = textSettingInfo.getTextSize();

                if (textEditor.getText() != null) {
                    SpannableStringBuilder sb = new SpannableStringBuilder(textEditor.getText());
                    if (sb.length() <= 0) {
                        if (settingView != null)
                            sb.append(settingView.getDefaultText());
                        else
                            sb.append("Insert Text");

                        sb.setSpan(new AbsoluteSizeSpan(40), 0, sb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }

                    int hPadding = textEditor.getPaddingLeft() + textEditor.getPaddingRight();
                    // Enforces a minimum width of four characters at the setting size, e.g. size
                    // 10 with 8 px padding on each side gives 56.
                    if (tmpParams.width < newTextSize * 4 + hPadding) {
                        tmpParams.width = newTextSize * 4 + hPadding;
                        textEditor.setLayoutParams(tmpParams);
                    }

                    // Wraps at the layout-param width when it is a real size larger than the
                    // padding; WRAP_CONTENT and MATCH_PARENT are negative, so those fall back to
                    // the measured width.
                    if (textEditor.getLayoutParams().width > textEditor.getPaddingLeft() + textEditor.getPaddingRight()) {
                        mLayout = new DynamicLayout(sb, textEditor.getPaint(), textEditor.getLayoutParams().width - (textEditor.getPaddingLeft() + textEditor.getPaddingRight()), textEditor.getLayout() != null ? textEditor.getLayout().getAlignment() : null, 1.0f, 0.0f, false);
                    } else {
                        mLayout = new DynamicLayout(sb, textEditor.getPaint(), textEditor.getWidth() - (textEditor.getPaddingLeft() + textEditor.getPaddingRight()), textEditor.getLayout() != null ? textEditor.getLayout().getAlignment() : null, 1.0f, 0.0f, false);
                    }

                    lineCount = mLayout.getLineCount();
                }

                // Layout is redone only when wrapping produced a different number of lines or the
                // text size changed.
                if ((lineCount != lastLineCount || newTextSize != lastTextSize) && !creatingTextBox2) {
                    if (lineCount > 0 && mLayout != null) {

                        Rect rect = new Rect();
                        int margins = textEditor.getPaddingBottom() + textEditor.getPaddingTop();

                        // The bottom of the last line plus vertical padding is the height the
                        // content needs.
                        mLayout.getLineBounds(lineCount - 1, rect);

                        // Content fits, so the height is set exactly and bottomMargin is
                        // recomputed so top, height and bottom margins add up to this view's
                        // height.
                        if (rect.bottom + margins < availableHeight) {

                            tmpParams.height = rect.bottom + margins;

                            if (tmpParams.height > availableHeight)
                                tmpParams.height = (int) (availableHeight - 10);

                            tmpParams.bottomMargin = getHeight() - (tmpParams.topMargin + tmpParams.height);
                            textEditor.setLayoutParams(tmpParams);

                        } else if (rect.bottom + margins + modeContext.setting.getCanvasRect().top < modeContext.setting.getCanvasRect().height() && textEditor.getHeight() < rect.bottom + margins) {
                            Rect rect2 = new Rect();

                            textEditor.getLineBounds(0, rect2);

                            // Moves the top up by one scaled line height, taken from the first
                            // line's bounds.
                            tmpParams.topMargin = (int) (tmpParams.topMargin - rect2.height() * getScale());

                            // A top margin that maps above the scene origin is pinned to 0, and
                            // the room below the new top becomes the new availableHeight, less 10
                            // for the height.
                            android.graphics.PointF scrPt = modeContext.stage.mapToScene(new PointF(0, tmpParams.topMargin));

                            if (scrPt.y < 0)
                                tmpParams.topMargin = 0;

                            availableHeight = modeContext.setting.getCanvasRect().height() - scrPt.y - modeContext.setting.getCanvasRect().top;

                            tmpParams.height = (int) (availableHeight - 10);

                            textEditor.setLayoutParams(tmpParams);
                        } else if (rect.bottom + margins > availableHeight) {
                            // Text no longer fits: restore the text from before the change
                            textEditor.removeTextChangedListener(textWatcher);
                            textEditor.setText(editable);
                            textEditor.addTextChangedListener(textWatcher);
                            textEditor.setSelection(lastSelectionEnd);
                        }

                        if (!moveButtonHidden) {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) moveButton.getLayoutParams();

                            // The move button goes up and left of the editor's top-left corner by
                            // the corner offsets, or near its bottom-right corner (width minus 40,
                            // height minus 30) when that would be negative.
                            params.leftMargin = tmpParams.leftMargin - cornerButtonOffsetX;
                            params.topMargin = tmpParams.topMargin - cornerButtonOffsetY + 10;

                            params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;

                            if (params.leftMargin < 0) {
                                params.leftMargin = tmpParams.leftMargin + tmpParams.width - 40;
                            }

                            if (params.topMargin < 0) {
                                params.topMargin = tmpParams.topMargin + tmpParams.height - 30;
                            }

                            // Then clamped to canvasBounds; width is WRAP_CONTENT here, so the
                            // right-edge test uses that value as the width.
                            if (params.leftMargin < canvasBounds.left) {
                                params.leftMargin = (int) canvasBounds.left;
                            }

                            if (params.leftMargin + params.width > canvasBounds.right) {
                                params.leftMargin = (int) (canvasBounds.right - cornerButtonOffsetX);
                            }

                            if (params.topMargin < canvasBounds.top) {
                                params.topMargin = (int) canvasBounds.top;
                            }

                            if (params.topMargin + params.height > getBottom()) {
                                params.topMargin = (int) (canvasBounds.bottom - cornerButtonOffsetY);
                            }

                            // Layout failures are only logged, so one misplaced button does not
                            // stop the popup and arrow from being placed.
                            try {
                                moveButton.setLayoutParams(params);
                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                        }

                        // 0: popup above the text box, 1: popup below it, 2: popup pushed up from the bottom edge
                        int appearAboveTextView = 0;

                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) deleteButton.getLayoutParams();

                        // Centres the popup on the editor: left margin, minus scaled left padding,
                        // plus half the scaled width, minus a quarter of the arrow width.
                        params.leftMargin = tmpParams.leftMargin +
                                - (int) (textEditor.getPaddingLeft() * getScale()) +
                                (int) (tmpParams.width * getScale() / 2) - arrowWidth / 4;

                        // Default spot is above the editor, leaving room for the popup height and
                        // the scaled arrow.
                        params.topMargin = (int) (tmpParams.topMargin - handleHeight - arrowHeight * getScale());

                        params.width = handleWidth;
                        params.height = handleHeight;

                        // Above the top of the view, the popup moves below the editor's bottom,
                        // past the arrow height, and mode becomes 1.
                        if (params.topMargin < 0) {
                            appearAboveTextView = 1;
                            params.topMargin = (int) (tmpParams.topMargin - textEditor.getPaddingTop() * getScale() +
                                    tmpParams.height * getScale() + textEditor.getPaddingBottom() / getScale() + arrowHeight);
                        }

                        if (params.topMargin < getTop()) {
                            appearAboveTextView = 1;
                            params.topMargin = (int) (tmpParams.topMargin - textEditor.getPaddingTop() * getScale() +
                                    tmpParams.height * getScale() + textEditor.getPaddingBottom() / getScale() + arrowHeight);
                        }

                        // Checked last, so it overrides the earlier modes: the popup is drawn
                        // inside the editor, its bottom at the editor's bottom minus padding.
                        if (params.topMargin + params.height > getBottom()) {
                            appearAboveTextView = 2;
                            params.topMargin = (int) (tmpParams.topMargin - textEditor.getPaddingTop() * getScale() +
                                    tmpParams.height * getScale() - textEditor.getPaddingBottom() * getScale() - handleHeight);
                        }


                        try {
                            deleteButton.setLayoutParams(params);
                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                        RelativeLayout.LayoutParams arrowParams = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();

                        // Arrow is centred horizontally on the popup.
                        arrowParams.leftMargin = params.leftMargin + handleWidth / 2 - arrowWidth / 2;

                        // Modes 0 and 2 put a down-pointing arrow under the popup; mode 1 puts an
                        // up-pointing arrow above it.
                        if (appearAboveTextView == 2) {
                            arrowParams.topMargin = params.topMargin + handleHeight;
                            arrowView.setImageDrawable(drawableLoader.loadDrawable("/ploating_popup_picker_down.png"));
                        } else if (appearAboveTextView == 1) {
                            arrowParams.topMargin = params.topMargin - arrowHeight;
                            arrowView.setImageDrawable(drawableLoader.loadDrawable("/ploating_popup_picker_up.png"));
                        } else {
                            arrowParams.topMargin = params.topMargin + handleHeight;
                            arrowView.setImageDrawable(drawableLoader.loadDrawable("/ploating_popup_picker_down.png"));
                        }

                        arrowParams.width = arrowWidth;
                        arrowParams.height = arrowHeight;

                        try {
                            arrowView.setLayoutParams(arrowParams);
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    };

    /**
     * Forwards hover events from defaultHoverListener to whichever listener was last set; with
     * none set it returns false, leaving the event unconsumed, so defaultHoverListener can be
     * registered once and its target changed later.
     */
    static class HoverDelegate {

        public View.OnHoverListener defaultHoverListener = new View.OnHoverListener() {

            @Override
            public boolean onHover(View v, MotionEvent event) {
                return hoverListener != null ? hoverListener.onHover(v, event) : false;
            }
        };

        public View.OnHoverListener hoverListener;

        public void setHoverListener(View.OnHoverListener hoverListener) {
            this.hoverListener = hoverListener;
        }
    }

    /**
     * Callbacks that each take the list of StrokeInfo entries that were added, removed or changed.
     */
    private interface StrokeListener {

        void onStrokesAdded( LinkedList< StrokeInfo > strokes );

        void onStrokesRemoved( LinkedList< StrokeInfo > strokes );

        void onStrokesChanged( LinkedList< StrokeInfo > strokes );
    }

    // ---- members first kept in CanvasView.4.java ----

    /*
     * Hosts a drawing canvas and the floating controls around a text editor placed on it. The touch
     * listeners drag the editor inside the canvas and then rebuild the layout params of the move
     * button, the delete button and the arrow from the editor's margins. Selection and stage sprite
     * events are passed on to the object listener, and stroke changes are reported through a Handler
     * that turns message codes into StrokeListener calls. boundsClamped and dualLayerPending are
     * decided on ACTION_UP and reused by later ACTION_MOVE events. Each setting info is pushed into
     * the setting view once, the first time its palette event fires.
     */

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

	/**
	 * Subtracted from the editor's margins to place the move button up and to the left of the
	 * editor.
	 */
	private int cornerButtonOffsetX;

	/**
	 * Set on DOWN and cleared once the finger leaves the button, so the delete on UP only runs for
	 * a press that stayed inside.
	 */
	private boolean deletePressed = false;

	private boolean prepared;

	/**
	 * Drags clamp the editor against this rectangle, and flipped move-button placements clamp
	 * against its width and height.
	 */
	private RectF canvasBounds = new RectF(0, 0, 800, 480);

	PenSettingInfo penSettingInfo;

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

    // ---- members first kept in CanvasView.5.java ----

    /*
     * A drawing-canvas view that sets up its drawing state from its first size, keeps zoom and scroll
     * bars in step with layout changes, and saves and rebuilds that state when it is detached from and
     * re-attached to a window. init() builds a ModeContext and the pen, text and filling settings, and
     * restoreCanvas() then sizes the canvas and creates the MatrixController. onLayout() and fitZoom()
     * reset or rescale the zoom when the orientation changes. handleScrollTouch() turns touches on the
     * scroll-bar strips into matrix offsets. A draggable dropper view is clamped inside the canvas and
     * applies its picked color when clicked.
     */

    /**
     * The field state below is shared across layout, attach/detach and touch handling, so a field set
     * in one callback often decides the branch taken in another.
     */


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

  private HoverDelegate hoverDispatcher;

  private View dropperView;

  int dropperColor;
  int lastRawX;
  int lastRawY;

  /**
   * Guards onSizeChanged so restoreCanvas() runs once per init(). init() clears it again.
   */
  private boolean initialized;

  /**
   * Taken from hashCode() in init() and used both as the setting context id and as the mode
   * context's current handle.
   */
  private int lastMode;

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
  private boolean horizontalThumbDrag = false;

  /**
   * Touch point and matrix offsets captured on the DOWN that starts a thumb drag. MOVE events
   * measure from these, not from the previous event.
   */
  private float scrollX = 0.0F;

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

  /**
   * Current bounds of the horizontal and vertical scroll bars. handleScrollTouch() does nothing
   * while either is null.
   */
  private RectF horizontalScrollBar = null;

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

    // ---- members first kept in CanvasView.6.java (its class line: public class CanvasView extends View implements ICanvasEventHandller) ----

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

    /**
     * CanvasView holds the ModeContext that defines the operation of the view.<BR>
     * In addition, CanvasView holds the MatrixController which can translate and scale the canvas, and the editText for text object editing.<BR>
     */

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
	/**
	 * Gates all scroll-bar drawing in drawScrollBars.
	 */
	private boolean isAutoSave = true;
	/**
	 * Alpha of the vertical bar, from 0 to 255 in steps of 20; horizontalScrollAlpha2 plays the
	 * same role for the horizontal bar.
	 */
	private int horizontalScrollAlpha = 0;
	/**
	 * Rebuilt on every draw: horizontalScrollBar is the horizontal bar's rectangle and
	 * previewBounds the vertical one's.
	 */
	private RectF horizontalScrollBar = null;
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
	
	/**
	 * When false, single-pointer events are consumed without reaching the mode context, while
	 * multi-pointer gestures still pan and zoom.
	 */
	private boolean drawable = true;

	/**
	 * Cleared on up and cancel; while true, multi-pointer events in the normal path are not given
	 * to the matrix controller.
	 */
	private boolean longPressPending = false;
	private boolean dropperActive = false;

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

    // ---- members first kept in CanvasView.7.java ----

    /*
     * Coordinates a drawing canvas's editing state by sending mode switches, undo and redo, and sprite
     * insertion, deletion and rotation to a shared ModeContext and its stage. It also keeps pen, text
     * and filling settings in step between its own setting objects and an attached SettingView. Mode
     * switches go through changeModeTo. That method turns eraser pen type on or off via
     * setEraserMode2, records lastPenType so the earlier pen can come back, and changes zoom when
     * entering or leaving mode 4. Setting objects are created lazily, and this view's listeners are
     * attached again before their callbacks are fired by hand. Most methods need modeContext to be
     * set, and history listeners are told only after the stage has changed.
     */

    int touchState;
    /**
     * Package-visible and created lazily by setSettingView or getPenSettingInfo. setEraserMode2
     * overwrites it from the setting view's own pen object whenever both exist.
     */
    PenSettingInfo penSettingInfo;
    private int viewMode;
    /**
     * Mode that deleteSelectedObject returns to after removing an image; drawImageObject stores
     * the mode that was active before it switches to mode 3 to select a new image.
     */
    private int defaultMode = 1;
    /**
     * When false, leaving mode 4 calls fitZoom with the view size, and entering mode 4 pins zoom
     * to 1.0 and turns zooming off.
     */
    private boolean fitOnResize = true;
    /**
     * Cleared by the first changeModeTo that gets past its early returns, which also turns zooming
     * back on.
     */
    private boolean isLoading = false;
    /**
     * Set only when entering mode 4 turned zooming off. The next switch to mode 1, 2, 3, 5 or 6
     * turns zooming back on and clears the flag.
     */
    private boolean isDirty = false;
    /**
     * Pen type to restore when setEraserMode2(false) leaves the eraser type 4.
     */
    int lastPenType = 0;
    /**
     * undo and redo restart the delayed redraw only when this equals 2 and redrawing is not
     * suspended.
     */
    private int historyState = 0;
    private boolean redrawSuspended = false;
    /**
     * These three flags are reset to false each time a setting view is attached.
     */
    private boolean penDirty = false;
    /**
     * When true, setSettingView builds a SharedPreferencesManager and loads saved pen, filling and
     * text settings. When false, the setting view's primary listener is replaced by its secondary
     * one.
     */
    private boolean usePreferences = true;
    /**
     * This drawable and the other three glow drawables are loaded once, in setSettingView, from
     * the same image at different rotations.
     */
    private Drawable leftDrawable = null;
    private Drawable overscrollGlowRight = null;
    private Drawable overscrollGlowBottom = null;

    SharedPreferencesManager preferencesManager;

    private Drawable bottomDrawable = null;

    /**
     * Receives the stage's undoable and redoable flags after rotate, delete and other history
     * changes reported through modeContext.historyChangeListener.
     */
    public interface OnHistoryChangeListener {
        public void onHistoryChanged(boolean undoable, boolean redoable);
    }

    /**
     * Works only in mode 3. It rotates the first selected ImageSprite by 90 degrees, or -90 when
     * toLeft is true, and stops there, so only one image turns per call. The selection is
     * refreshed and history listeners are told even when no selected image was found. The cast
     * assumes that mode 3's mode object is a SelectMode.
     */
    public void rotateImageSprite(boolean toLeft) {
        if (modeContext.getMode() == 3) {
            LinkedList<AbstractSprite> sprites = modeContext.stage.getSprites();
            for (AbstractSprite sprite : sprites) {
                if (!(sprite instanceof ImageSprite) || !sprite.isSelected()) {
                    continue;
                }
                // The angle is read before rotateBy so the stage can record both values. For
                // example, 0 turned right gives a new rotation of 90 and a previous value of 0.
                int previous = ((ImageSprite) sprite).rotation;
                ((ImageSprite) sprite).rotateBy(toLeft ? -90 : 90);
                modeContext.stage.rotateSprite(sprite, ((ImageSprite) sprite).rotation, previous, true);
                break;
            }
            ((SelectMode) (modeContext.mode)).updateSelection(modeContext);

            if (modeContext.historyChangeListener != null) {
                modeContext.historyChangeListener.onHistoryChanged(modeContext.stage.isUndoable(), modeContext.stage.isRedoable());
            }
        }
    }

    /**
     * Deletes the first selected sprite that is an image or text sprite; other selected sprites
     * are skipped by the continue. Returns true when a sprite was deleted. If nothing was deleted
     * but the text box is showing, the box is hidden and true is still returned. Otherwise returns
     * false.
     */
    public boolean deleteSelectedObject() {
        boolean result = false;
        boolean removed = false;
        for (AbstractSprite sprite : modeContext.stage.getSprites()) {
            if (sprite.isSelected()) {
                if (sprite instanceof ImageSprite) {
                    if (objectListener != null) {
                        // The listener is told the object is deselected before the sprite leaves
                        // the stage, while its object info can still be read.
                        objectListener.onObjectSelected(((ImageSprite) sprite).getObjectInfo(), false);
                    }
                    modeContext.stage.deleteSprite(sprite, true);
                    removed = true;
                    // After deleting an image, the view goes back to the mode stored in
                    // defaultMode, which drawImageObject saved before it selected the image.
                    changeModeTo(defaultMode);
                    modeContext.invalidate();
                } else if (sprite instanceof TextSprite) {
                    // The text mode's current job is finished before the text sprite is deleted.
                    // Afterwards the text box is hidden, the text settings are restored, the
                    // editor is emptied and the mode context is activated again.
                    modeContext.getTextMode().onFinishJob(modeContext);
                    if (objectListener != null) {
                        objectListener.onObjectSelected(((TextSprite) sprite).getObjectInfo(), false);
                    }
                    modeContext.stage.deleteSprite(sprite, true);
                    removed = true;
                    sprite.deselect();
                    showTextBox(false);
                    restoreTextSettingInfo();
                    if (textEditor != null) {
                        textEditor.setText("");
                    }
                    modeContext.onActivate(true);
                } else {
                    continue;
                }
                if (removed) {
                    if (modeContext.historyChangeListener != null) {
                        modeContext.historyChangeListener.onHistoryChanged(modeContext.stage.isUndoable(), modeContext.stage.isRedoable());
                    }
                    result = true;
                }
                // Only one sprite is handled per call, even if several are selected.
                break;
            }

        }
        // With no sprite deleted, an open text box is still discarded along with its editor
        // contents, and the call counts as a success.
        if (!removed && isShowTextBox()) {
            showTextBox(false);
            restoreTextSettingInfo();
            if (textEditor != null) {
                textEditor.setText("");
            }
            return true;
        } else {
            return result;
        }
    }

    /**
     * Returns false without changing anything when the setting is pen-only, the source bitmap is
     * recycled, or there is no modeContext or sprite factory. When select is true, the new image
     * becomes the selection and the view switches to mode 3. When select is false, the stage's
     * layer lists are activated again around the current selection.
     */
    protected boolean drawImageObject(ImageInfo info, boolean select) {
        ImageSprite sprite = null;

        if (modeContext == null || !modeContext.setting.isPenOnly()) {
            Bitmap bitmap = null;
            if (info.getImg().isRecycled()) {
                return false;
            }
            if (modeContext != null && modeContext.factory != null) {
                Canvas canvas = new Canvas();
                // The image is drawn into a new ARGB_8888 bitmap of the same size, so the sprite
                // holds its own copy rather than the caller's bitmap.
                bitmap = Bitmap.createBitmap(info.getImg().getWidth(), info.getImg().getHeight(), Bitmap.Config.ARGB_8888);
                canvas.setBitmap(bitmap);
                canvas.drawBitmap(info.getImg(), 0.0F, 0.0F, new Paint());
                RectF rectF = info.getRect();

                float angle = info.getAngle();
                int layer = info.getStyle();
                // The rect's float size and position are cut to ints when the sprite is made. For
                // example, a left edge of 10.7 becomes 10.
                PointF size = new PointF(rectF.width(), rectF.height());
                PointF position = new PointF(rectF.left, rectF.top);

                // Layer ID 0 creates the sprite with code 2 and any other ID with code 4. These
                // are the same codes that activateSprites uses below for the background lists and
                // the object lists.
                if (info.getLayerID() == 0)
                    sprite = modeContext.factory.createImageSprite((int) position.x, (int) position.y, (int) size.x,
                            (int) size.y, 2, layer);
                else sprite = modeContext.factory.createImageSprite((int) position.x, (int) position.y, (int) size.x,
                        (int) size.y, 4, layer);
                sprite.objectID = info.getID();
                sprite.setBitmap(bitmap);
                // The angle is cut to whole degrees before rotating, so 45.9 becomes 45.
                sprite.rotateBy((int) angle);
                sprite.setStyle(layer);
                // The current job is finished before any mode switch or stage change, so
                // unfinished work is not mixed with the new sprite.
                modeContext.onFinishJob();
                if (select) {
                    // The current mode is stored only when it is not already 3. Otherwise the
                    // earlier non-select mode would be lost.
                    if (getMode() != 3)
                        defaultMode = getMode();
                    sprite.select();
                    modeContext.changeModeTo(3);
                    if (modeChangedListener != null)
                        modeChangedListener.onModeChanged(3);
                }
                modeContext.stage.addSprite(sprite, true);
                // Without selection, every image and text list on both layers is activated again.
                // Only the list matching the kind of the first selected sprite receives it.
                if (!select) {
                    LinkedList<AbstractSprite> imageBackground = modeContext.stage.getBackgroundSprites(ImageSprite.class);
                    LinkedList<AbstractSprite> imageObjects = modeContext.stage.getObjectSprites(ImageSprite.class);

                    LinkedList<AbstractSprite> textBackground = modeContext.stage.getBackgroundSprites(TextSprite.class);
                    LinkedList<AbstractSprite> textObjects = modeContext.stage.getObjectSprites(TextSprite.class);
                    AbstractSprite current = null;
                    // The first sprite in the selected list that still reports isSelected is
                    // taken. If there is none, current stays null and the else branch passes null
                    // to the text lists.
                    for (AbstractSprite selected : modeContext.stage.getSelectedSprites()) {
                        if (selected.isSelected()) {
                            current = selected;
                            break;
                        }
                    }
                    // Re-activate the layer lists, passing the selected sprite to the list of its own kind.
                    if (current instanceof ImageSprite) {
                        modeContext.stage.activateSprites(2, imageBackground, current);
                        modeContext.stage.activateSprites(2, textBackground);

                        modeContext.stage.activateSprites(4, imageObjects, current);
                        modeContext.stage.activateSprites(4, textObjects);
                    } else {
                        modeContext.stage.activateSprites(2, imageBackground);
                        modeContext.stage.activateSprites(2, textBackground, current);

                        modeContext.stage.activateSprites(4, imageObjects);
                        modeContext.stage.activateSprites(4, textObjects, current);
                    }
                } else {
                    if (objectListener != null) {
                        objectListener.onObjectSelected(sprite.getObjectInfo(), true);
                    }
                    // Only a newly selected sprite is rendered here with code 1. The unselected
                    // path depends on the activated lists and the invalidate below.
                    modeContext.stage.renderSprite(1, sprite);
                }
                modeContext.invalidate();
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    protected void dispose() {
        modeContext.dispose();
    }

    /**
     * Does nothing when the mode context has no mode yet or is already in the requested mode.
     * Dropper mode is always switched off first. Modes 3 and 4 return early under a pen-only
     * setting, so the mode-changed listener is not told.
     */
    public void changeModeTo(int mode) {

        if (modeContext.mode != null) {
            if (modeContext.getMode() == mode)
                return;
        } else
            return;

        if (getDropperMode())
            setDropperMode(false);

        if (isLoading == true) {
            setZoomEnable(true);
            isLoading = false;
        }

        // Mode 1 leaves eraser mode, which restores lastPenType. With fitOnResize false and mode 4
        // as the previous mode, zoom is refitted to the view size.
        if (mode == 1) {
            if (isDirty == true) {
                setZoomEnable(true);
                isDirty = false;
            }

            setEraserMode2(false);
            if (fitOnResize) {
                modeContext.changeModeTo(1);
            } else {
                int prevMode = modeContext.getMode();
                modeContext.changeModeTo(1);
                if (prevMode == 4 && fitOnResize == false)
                    fitZoom(getWidth(), getHeight());
            }
        } else if (mode == 2) {
            if (isDirty == true) {
                setZoomEnable(true);
                isDirty = false;
            }
            // The pen type is saved only if it is not already the eraser type 4, so lastPenType
            // keeps the last real pen.
            if (getMode() == 1) {
                if (penSettingInfo != null && penSettingInfo.getPenType() != 4)
                    lastPenType = penSettingInfo.getPenType();
            }
            // Turning on the eraser type here is what makes mode 2 erase.
            setEraserMode2(true);
            if (fitOnResize) {
                modeContext.changeModeTo(2);
            } else {
                int prevMode = modeContext.getMode();
                modeContext.changeModeTo(2);
                if (prevMode == 4 && fitOnResize == false)
                    fitZoom(getWidth(), getHeight());
            }
            if (settingView != null) {
                PresetDataManager presetDataMgr = settingView.getPresetManager();
                // After the switch, the last preset is selected. For example, with 3 presets,
                // index 2 is chosen; with none, nothing changes.
                if (presetDataMgr.getPresetCount() > 0) {
                    presetDataMgr.setSelectedIndex(presetDataMgr.getPresetCount() - 1);
                }
            }
        } else if (mode == 3) {
            if (modeContext.setting.isPenOnly()) {
                return;
            }
            if (isDirty == true) {
                setZoomEnable(true);
                isDirty = false;
            }
            // Here and in modes 4, 5 and 6 the pen type is saved without the check for type 4.
            if (getMode() == 1) {
                if (penSettingInfo != null)
                    lastPenType = penSettingInfo.getPenType();
            }
            if (fitOnResize) {
                modeContext.changeModeTo(3);
            } else {
                int prevMode = modeContext.getMode();
                modeContext.changeModeTo(3);
                if (prevMode == 4)
                    fitZoom(getWidth(), getHeight());
            }
        } else if (mode == 4) {
            if (modeContext.setting.isPenOnly()) {
                return;
            }
            // The text editor is created once, on the first entry into mode 4.
            if (editTextInitialized == false) {
                createEditText();
                editTextInitialized = true;
            }
            if (getMode() == 1) {
                if (penSettingInfo != null)
                    lastPenType = penSettingInfo.getPenType();
            }
            modeContext.changeModeTo(4);

            // Zoom is pinned to 1.0. isDirty is set only when this call itself turns zooming off,
            // so a later switch re-enables zoom only in that case.
            if (fitOnResize == false) {
                setMinZoom(1.0F);
                zoomTo(1.0F);
                // Zooming is disabled in text mode; switching to another mode enables it again.
                if (zoomEnabled) {
                    isDirty = true;
                    setZoomEnable(false);
                }
            }
        } else if (mode == 5) {
            if (isDirty == true) {
                setZoomEnable(true);
                isDirty = false;
            }
            if (getMode() == 1) {
                if (penSettingInfo != null)
                    lastPenType = penSettingInfo.getPenType();
            }
            if (fitOnResize) {
                modeContext.changeModeTo(5);
            } else {
                int prevMode = modeContext.getMode();
                modeContext.changeModeTo(5);
                if (prevMode == 4)
                    fitZoom(getWidth(), getHeight());
            }
        } else if (mode == 6) {
            if (isDirty == true) {
                setZoomEnable(true);
                isDirty = false;
            }
            if (getMode() == 1) {
                if (penSettingInfo != null)
                    lastPenType = penSettingInfo.getPenType();
            }
            if (fitOnResize) {
                modeContext.changeModeTo(6);
            } else {
                int prevMode = modeContext.getMode();
                modeContext.changeModeTo(6);
                if (prevMode == 4)
                    fitZoom(getWidth(), getHeight());
            }
        }
        // The listener gets the requested number even when no branch matched. For example, mode 7
        // leaves the mode context unchanged yet still reports 7.
        if (modeChangedListener != null)
            modeChangedListener.onModeChanged(mode);
    }

    /**
     * Like changeModeTo, but without zoom, isLoading or isDirty handling, preset selection or
     * listener calls. Mode 4 here closes the setting view instead of creating the text editor.
     */
    private void applyMode(int mode) {

        if (modeContext.mode != null) {
            if (modeContext.getMode() == mode)
                return;
        } else
            return;

        if (getDropperMode())
            setDropperMode(false);

        if (mode == 1) {
            setEraserMode2(false);
            modeContext.changeModeTo(1);
        } else if (mode == 2) {
            if (getMode() == 1) {
                if (penSettingInfo != null && penSettingInfo.getPenType() != 4)
                    lastPenType = penSettingInfo.getPenType();
            }
            setEraserMode2(true);
            modeContext.changeModeTo(2);
        } else if (mode == 3) {
            if (modeContext.setting.isPenOnly()) {
                return;
            }
            if (getMode() == 1) {
                if (penSettingInfo != null)
                    lastPenType = penSettingInfo.getPenType();
            }
            modeContext.changeModeTo(3);
        } else if (mode == 4) {
            if (modeContext.setting.isPenOnly()) {
                return;
            }
            if (settingView != null) {
                settingView.closeView();
            }
            if (getMode() == 1) {
                if (penSettingInfo != null)
                    lastPenType = penSettingInfo.getPenType();
            }
            modeContext.changeModeTo(4);
        } else if (mode == 5) {
            if (getMode() == 1) {
                if (penSettingInfo != null)
                    lastPenType = penSettingInfo.getPenType();
            }
            modeContext.changeModeTo(5);
        } else if (mode == 6) {
            if (getMode() == 1) {
                if (penSettingInfo != null)
                    lastPenType = penSettingInfo.getPenType();
            }
            modeContext.changeModeTo(6);
        }
    }

    ModeContext getModeContext() {
        return modeContext;
    }

    /**
     * Stored on the mode context rather than here, so rotate, delete and the context's own history
     * changes all reach the same listener.
     */
    public void setOnHistoryChangeListener(OnHistoryChangeListener listener) {
        modeContext.historyChangeListener = listener;
    }

    public boolean isUndoable() {
        return modeContext.isUndoable();
    }

    public boolean isRedoable() {
        return modeContext.isRedoable();
    }

    /**
     * Returns false when there is no mode context, when history is turned off in the setting, or
     * when nothing can be undone. A null setting counts as history being on.
     */
    public boolean undo() {
        if (modeContext == null || (modeContext.setting != null && !modeContext.setting.bHistoricalOperationSupport) || !modeContext.isUndoable()) {
            return false;
        }
        modeContext.undo();
        if (redrawSuspended == false && historyState == 2) {
            // Cancelling before starting leaves at most one delayed redraw pending.
            cancelDelayedRedraw();
            startDelayedRedraw();
        }
        // An open text box is closed after the history step and the text settings are restored, so
        // stale editing state does not remain on the canvas.
        if (isShowTextBox()) {
            showTextBox(false);
            restoreTextSettingInfo();
        }
        return true;
    }

    /**
     * Mirrors undo, with the same guards, redraw restart and text box handling.
     */
    public boolean redo() {
        if (modeContext == null || (modeContext.setting != null && !modeContext.setting.bHistoricalOperationSupport) || !modeContext.isRedoable()) {
            return false;
        }
        modeContext.redo();
        if (redrawSuspended == false && historyState == 2) {
            cancelDelayedRedraw();
            startDelayedRedraw();
        }
        if (isShowTextBox()) {
            showTextBox(false);
            restoreTextSettingInfo();
        }
        return true;
    }

    /**
     * A null view is ignored. Otherwise the view is attached, a dropper view is created once, and
     * this view's listeners are wired onto the pen and text settings, creating those settings if
     * needed. The dirty flags are then reset and settings are optionally loaded from preferences.
     */
    public void setSettingView(SettingView settingView) {
        if (settingView != null) {
            this.settingView = settingView;
            text = this.settingView.presetName;
            if (dropperView == null) {
                createDropperView();
            }
            this.settingView.setVisibilityListener(settingViewListener);
            // Register default pen setting listener
            if (penSettingInfo == null) {
                penSettingInfo = new PenSettingInfo(getContext());
                if (penSettingInfo != null) {
                    penSettingInfo.setListener(penSettingListener);
                }
            } else {
                penSettingInfo.setListener(penSettingListener);
            }

            // Register default text setting listener
            if (textSettingInfo == null) {
                textSettingInfo = new TextSettingInfo(getContext());
                if (textSettingInfo != null) {
                    textSettingInfo.setListener(textSettingListener);
                }
            } else {
                textSettingInfo.setListener(textSettingListener);
            }

            this.settingView.setCanvasView(this);
            penDirty = false;
            textDirty = false;
            fillingDirty = false;

            if (textEditor != null) {
                textEditor.setHint(this.settingView.getCurrentName());
            }
            if (usePreferences == true) {
                preferencesManager = new SharedPreferencesManager(this.settingView.getThemeContext());
                loadPenSettings();
                loadFillingSettings();
                // Text settings are loaded only when objects are not limited to pen input.
                if (!getObjectSupportPenOnly()) {
                    loadTextSettings();
                }

                // After loading, the secondary listener receives the loaded pen type, color, width
                // and alpha so it matches the stored state.
                if (this.settingView.secondarySettingChangedListener != null) {
                    this.settingView.secondarySettingChangedListener.onPenTypeChanged(penSettingInfo.getPenType());
                    this.settingView.secondarySettingChangedListener.onPenColorChanged(penSettingInfo.getPenColor());
                    this.settingView.secondarySettingChangedListener.onPenWidthChanged(penSettingInfo.getPenWidth());
                    this.settingView.secondarySettingChangedListener.onPenAlphaChanged(penSettingInfo.getPenAlpha());
                }
            } else {
                this.settingView.settingChangedListener = this.settingView.secondarySettingChangedListener;
            }

            if (leftDrawable == null) {
                // The same image is loaded at 270, 0, 90 and 180 degrees for the four glow
                // drawables.
                leftDrawable = loadGlowDrawable(context, "/tw_overscroll_glow_holo.png", 270.0F);
            }
            if (overscrollGlowRight == null) {
                overscrollGlowRight = loadGlowDrawable(context, "/tw_overscroll_glow_holo.png", 0.0F);
            }
            if (overscrollGlowBottom == null) {
                overscrollGlowBottom = loadGlowDrawable(context, "/tw_overscroll_glow_holo.png", 90.0F);
            }
            if (bottomDrawable == null) {
                bottomDrawable = loadGlowDrawable(context, "/tw_overscroll_glow_holo.png", 180.0F);
            }
        }
    }

    /**
     * Created on first call and given this view's text listener, so it is never null afterwards.
     */
    public TextSettingInfo getTextSettingInfo() {
        if (textSettingInfo == null) {
            textSettingInfo = new TextSettingInfo(getContext());
            textSettingInfo.setListener(textSettingListener);
        }
        return textSettingInfo;
    }

    /**
     * Copies the five text fields into the existing object rather than replacing it, attaches the
     * listener again and fires every callback so the canvas applies the values. Does nothing while
     * the text setting object has not been created yet.
     */
    public void setTextSettingInfo(TextSettingInfo info) {
        if (info != null && textSettingInfo != null) {
            textSettingInfo.setTextType(info.getTextType());
            textSettingInfo.setTextColor(info.getTextColor());
            textSettingInfo.setTextSize(info.getTextSize());
            textSettingInfo.setTextFont(info.getTextFont());
            textSettingInfo.setTextAlignment(info.getTextAlignment());

            textSettingInfo.setListener(textSettingListener);
            textSettingListener.onTextTypeChanged(textSettingInfo.getTextType());
            textSettingListener.onTextColorChanged(textSettingInfo.getTextColor());
            textSettingListener.onTextSizeChanged(textSettingInfo.getTextSize());
            textSettingListener.onTextFontChanged(textSettingInfo.getTextFont());
            textSettingListener.onTextAlignmentChanged(textSettingInfo.getTextAlignment());
        }
    }

    /**
     * Returns null when no setting view is attached. Otherwise it prefers the setting view's own
     * object and falls back to this view's.
     */
    protected TextSettingInfo getTextSettingViewInfo() {
        if (settingView == null) {
            return null;
        }

        if (settingView.textSettingInfo == null) {
            return textSettingInfo;
        }
        return settingView.textSettingInfo;
    }

    /**
     * Same copy-and-notify steps as setTextSettingInfo, but it also needs a mode context with a
     * setting and then pushes the result into the setting view.
     */
    protected void setTextSettingViewInfo(TextSettingInfo info) {
        if (info != null && modeContext != null
                && modeContext.setting != null
                && textSettingInfo != null) {
            this.textSettingInfo.setTextType(info.getTextType());
            this.textSettingInfo.setTextColor(info.getTextColor());
            this.textSettingInfo.setTextSize(info.getTextSize());
            this.textSettingInfo.setTextFont(info.getTextFont());
            this.textSettingInfo.setTextAlignment(info.getTextAlignment());

            this.textSettingInfo.setListener(textSettingListener);
            textSettingListener.onTextTypeChanged(this.textSettingInfo.getTextType());
            textSettingListener.onTextColorChanged(this.textSettingInfo.getTextColor());
            textSettingListener.onTextSizeChanged(this.textSettingInfo.getTextSize());
            textSettingListener.onTextFontChanged(this.textSettingInfo.getTextFont());
            textSettingListener.onTextAlignmentChanged(this.textSettingInfo.getTextAlignment());
            if (settingView != null) {
                settingView.updateTextSettings(textSettingInfo);
            }
        }
    }

    /**
     * Created lazily with this view's pen listener, like getTextSettingInfo.
     */
    public PenSettingInfo getPenSettingInfo() {
        if (penSettingInfo == null) {
            penSettingInfo = new PenSettingInfo(getContext());
            penSettingInfo.setListener(penSettingListener);
        }
        return penSettingInfo;
    }

    protected PenSettingInfo getPenSettingViewInfo() {
        if (settingView == null) {
            return null;
        }

        if (settingView.penSettingInfo == null) {
            return penSettingInfo;
        }
        return settingView.penSettingInfo;
    }

    /**
     * Saves the outgoing pen type unless it is the eraser type 4, then copies the fields. The
     * eraser width is copied only for an incoming type 4, though its callback always fires. The
     * other callbacks pass the per-type alpha, color and width for the new type.
     */
    public void setPenSettingInfo(PenSettingInfo info) {
        if (info != null && penSettingInfo != null) {
            if (penSettingInfo.getPenType() != 4) {
                lastPenType = penSettingInfo.getPenType();
            }

            penSettingInfo.setPenType(info.getPenType());
            penSettingInfo.setPenColor(info.getPenColor());
            penSettingInfo.setPenWidth(info.getPenWidth());
            penSettingInfo.setPenAlpha(info.getPenAlpha());
            if (info.getPenType() == 4) {
                penSettingInfo.setEraserWidth(info.getEraserWidth());
            }

            penSettingInfo.setListener(penSettingListener);
            int penType = penSettingInfo.getPenType();
            penSettingListener.onPenTypeChanged(penType);
            penSettingListener.onEraserWidthChanged(penSettingInfo.getEraserWidth());
            penSettingListener.onPenAlphaChanged(penType, penSettingInfo.getPenAlpha(penType));
            penSettingListener.onPenColorChanged(penType, penSettingInfo.getPenColor(penType));
            penSettingListener.onPenWidthChanged(penType, penSettingInfo.getPenWidth(penType));
        }
    }

    /**
     * Besides copying and notifying, updates the setting view and its primary listener, or the
     * secondary one if there is no primary. It then switches to mode 2 for type 4 or to mode 1 for
     * any other type.
     */
    protected void setPenSettingViewInfo(PenSettingInfo info) {
        if (info != null) {
            if (penSettingInfo != null) {
                if (penSettingInfo.getPenType() != 4) {
                    lastPenType = penSettingInfo.getPenType();
                }

                penSettingInfo.setPenType(info.getPenType());
                penSettingInfo.setPenColor(info.getPenColor());
                penSettingInfo.setPenWidth(info.getPenWidth());
                penSettingInfo.setPenAlpha(info.getPenAlpha());
                if (info.getPenType() == 4) {
                    penSettingInfo.setEraserWidth(info.getEraserWidth());
                }

                penSettingInfo.setListener(penSettingListener);
                int penType = penSettingInfo.getPenType();
                penSettingListener.onPenTypeChanged(penType);
                if (info.getPenType() == 4) {
                    penSettingListener.onEraserWidthChanged(penSettingInfo.getEraserWidth());
                }
                penSettingListener.onPenAlphaChanged(penType, penSettingInfo.getPenAlpha(penType));
                penSettingListener.onPenColorChanged(penType, penSettingInfo.getPenColor(penType));
                penSettingListener.onPenWidthChanged(penType, penSettingInfo.getPenWidth(penType));
            }
            if (settingView != null) {
                settingView.updatePenSettings(info);
                if (settingView.settingChangedListener != null) {
                    settingView.settingChangedListener.onPenTypeChanged(info.getPenType());
                    settingView.settingChangedListener.onPenColorChanged(info.getPenColor());
                    settingView.settingChangedListener.onPenAlphaChanged(info.getPenAlpha());
                    settingView.settingChangedListener.onPenWidthChanged(info.getPenWidth());
                } else if (settingView.secondarySettingChangedListener != null) {
                    settingView.secondarySettingChangedListener.onPenTypeChanged(info.getPenType());
                    settingView.secondarySettingChangedListener.onPenColorChanged(info.getPenColor());
                    settingView.secondarySettingChangedListener.onPenAlphaChanged(info.getPenAlpha());
                    settingView.secondarySettingChangedListener.onPenWidthChanged(info.getPenWidth());
                }
            }
            // The mode switch runs setEraserMode2, which copies the setting view's pen values back
            // into penSettingInfo.
            if (penSettingInfo.getPenType() == 4) {
                changeModeTo(2);
            } else {
                changeModeTo(1);
            }
        }
    }

    /**
     * Created lazily with this view's filling listener.
     */
    protected FillingSettingInfo getFillingSettingInfo() {
        if (fillingSettingInfo == null) {
            fillingSettingInfo = new FillingSettingInfo();
            fillingSettingInfo.setListener(fillingSettingListener);
        }
        return fillingSettingInfo;
    }

    /**
     * Copies only the filling color and fires its callback. Does nothing until
     * getFillingSettingInfo has created the object.
     */
    protected void setFillingSettingInfo(FillingSettingInfo info) {
        if (info != null && fillingSettingInfo != null) {
            fillingSettingInfo.setFillingColor(info.getFillingColor());
            fillingSettingInfo.setListener(fillingSettingListener);
            fillingSettingListener.onFillingColorChanged(fillingSettingInfo.getFillingColor());
        }
    }

    /**
     * Prefers the setting view's filling object and falls back to this view's. Returns null when
     * no setting view is attached.
     */
    protected FillingSettingInfo getFillingSettingViewInfo() {
        if (settingView == null) {
            return null;
        }

        if (settingView.fillingSettingInfo == null) {
            return fillingSettingInfo;
        }
        return settingView.fillingSettingInfo;
    }

    /**
     * Updates this view's filling object, when it exists, and then the setting view, each
     * independently.
     */
    protected void setFillingSettingViewInfo(FillingSettingInfo info) {
        if (info != null) {
            if (fillingSettingInfo != null) {
                fillingSettingInfo.setFillingColor(info.getFillingColor());
                fillingSettingInfo.setListener(fillingSettingListener);
                fillingSettingListener.onFillingColorChanged(fillingSettingInfo.getFillingColor());
            }

            if (settingView != null) {
                settingView.updateFillingSettings(info);
            }
        }
    }

    /**
     * Converts the pen type into a stroke type and thickness parameter, then applies them and the
     * pen's alpha color to the mode context's setting. Nothing is applied when there is no
     * setting.
     */
    private void applyStrokeSettings(int penType) {
        StrokeSprite.Type penType2 = PenSettingInfo.toStrokeType(penType);
        StrokeSprite.ThicknessParameter parameter = AbstractSettingView.thicknessParameterFor(penType);
        if (modeContext != null && modeContext.setting != null) {
            modeContext.setting.setStrokeType(penType2);
            if (penSettingInfo != null) {
                modeContext.setting.setStrokeColor(penSettingInfo.getPenAlphaColor());
            }
            modeContext.setting.setStrokeParameter(parameter);
        }
    }

    /**
     * First copies the setting view's pen values into penSettingInfo, so the setting view decides
     * the state. Turning on switches a non-eraser pen to type 4, with the eraser width and Eraser
     * stroke. Turning off restores lastPenType and the pen width. For example, pen type 1 goes to
     * 4 and then back to 1.
     */
    void setEraserMode2(boolean set) {
        if (modeContext != null && modeContext.setting != null) {
            if (penSettingInfo != null && settingView != null && settingView.penSettingInfo != null) {
                penSettingInfo.setPenType(settingView.penSettingInfo.getPenType());
                penSettingInfo.setPenWidth(settingView.penSettingInfo.getPenWidth());
                penSettingInfo.setPenColor(settingView.penSettingInfo.getPenColor());
                penSettingInfo.setPenAlpha(settingView.penSettingInfo.getPenAlpha());
                if (penSettingInfo.getPenType() == 4) {
                    penSettingInfo.setEraserWidth(settingView.penSettingInfo.getEraserWidth());
                }
            }

            if (set) {
                if (penSettingInfo != null) {
                    if (penSettingInfo.getPenType() != 4) {
                        lastPenType = penSettingInfo.getPenType();
                    }
                    // An already-erasing pen is left alone, so lastPenType is not overwritten with
                    // 4 when this is called twice.
                    if (penSettingInfo.getPenType() != 4) {
                        if (settingView != null && settingView.penSettingInfo != null) {
                            settingView.penSettingInfo.setPenType(4);
                        }
                        penSettingInfo.setPenType(4);

                        if (settingView != null && settingView.penSettingInfo != null) {
                            penSettingInfo.setEraserWidth(settingView.penSettingInfo.getEraserWidth());
                        }

                        modeContext.setting.setStrokeWidth(penSettingInfo.getEraserWidth());
                        modeContext.setting.setStrokeType(StrokeSprite.Type.Eraser);
                    }
                }
            } else {
                // Only an eraser pen is restored; turning off while a normal pen is active changes
                // nothing.
                if (penSettingInfo != null && penSettingInfo.getPenType() == 4) {

                    if (settingView != null && settingView.penSettingInfo != null) {
                        settingView.penSettingInfo.setPenType(lastPenType);
                    }
                    // Both this view's and the setting view's pen objects get the restored type,
                    // so the next copy at the top of this method does not bring back type 4.
                    penSettingInfo.setPenType(lastPenType);

                    penSettingInfo.setPenWidth(penSettingInfo.getPenWidth());
                    modeContext.setting.setStrokeWidth(penSettingInfo.getPenWidth());
                }
            }
        }
    }

    /**
     * Names the edges, corners and center of a rectangle, with NONE for no handle.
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

    // ---- members first kept in CanvasView.8.java ----

    /*
     * A drawing View that wraps a ModeContext and a MatrixController. The ModeContext holds the stage
     * of sprites, the settings and the active mode, and the MatrixController handles zoom and pan.
     * Public calls clear the stage, build background layers from bitmaps scaled to the canvas size,
     * switch between pen and eraser modes, and collect info objects from visible sprites. Real touches
     * and events built by addTouchEvent both go through handleTouchEvent into the ModeContext. A group
     * of private helpers measures the text in the ExEditText overlay, sizes that overlay to fit the
     * canvas, and places a delete button and arrow beside it.
     */

    /**
     * Canvas bounds in scene coordinates. The text-box helpers clamp against its right and bottom
     * edges, and availableHeight is measured down to its bottom.
     */
    private Rect canvasRect;
    private boolean drawable = true;

    /**
     * Checked on ACTION_UP in handleTouchEvent: when set, it is cleared, the stroke width is
     * restored from savedStrokeWidth and changeModeTo(1) is called.
     */
    private boolean isZoomEnabled = false;
    private float savedStrokeWidth;
    /**
     * Gates zoomTo only; panBy ignores it.
     */
    private boolean zoomEnabled = true;
    /**
     * Recomputed by every adjustTextBoxBounds call as canvasRect.bottom minus the text box's top
     * in scene coordinates, so availableHeight + that top always equals canvasRect.bottom.
     */
    private float availableHeight;
    /**
     * downY and downX serve as meta-state bit masks, not coordinates. addTouchEvent puts downY
     * into the event for meta_state 1 and downX for meta_state 2. handleTouchEvent picks Tablet
     * input when every bit of downY is set.
     */
    private int downY;
    private int downX;
    boolean defaultsApplied = false;
    /**
     * Partial snapshot of the pen settings, filled by savePenSettings and applied again by
     * setLatestPenInfo.
     */
    PenSettingInfo penSettingInfo2;

    /**
     * Lets one listener be installed once while its target changes. defaultHoverListener forwards
     * to hoverListener and reports the event as not consumed (false) while none is set.
     */
    static class HoverDelegate {
        public View.OnHoverListener hoverListener;
        public View.OnHoverListener defaultHoverListener = new View.OnHoverListener() {
            @Override
            public boolean onHover(View v, MotionEvent event) {
                return hoverListener != null ? hoverListener.onHover(v, event) : false;
            }
        };

        public void setHoverListener(View.OnHoverListener hoverListener) {
            this.hoverListener = hoverListener;
        }
    }

    /**
     * Works in a fixed order. It closes the text box, deselects selected sprites and reports each
     * one, sends the clear-all notice, then either wipes the stage or records an undoable clear,
     * and finally empties the sprite lists. The listener's flag is the inverse of isUndoable, so
     * it is true when the clear cannot be undone.
     */
    public void clearAll(boolean isUndoable) {
        if (this.modeContext == null) {
            return;
        }

        // An open text box is dropped first: the active text sprite is detached, the editor is
        // emptied and hidden, and the text settings are restored.
        if (isShowTextBox()) {
            modeContext.getTextMode().activeSprite = null;
            textEditor.setText("");
            showTextBox(false);
            restoreTextSettingInfo();
        }

        // Each selected sprite is deselected, and the listener gets the info object of that
        // sprite's type with false. Selected sprites of any other type are deselected without a
        // notice.
        if (objectListener != null) {
            for (AbstractSprite sprite : this.modeContext.stage.getSprites()) {
                if (sprite.isSelected()) {
                    sprite.deselect();
                    if (sprite instanceof TextSprite) {
                        objectListener.onObjectSelected(((TextSprite) sprite).getTextInfo(), false);
                    }
                    else if (sprite instanceof ImageSprite) {
                        objectListener.onObjectSelected(((ImageSprite) sprite).getImageInfo(), false);
                    }
                    else if (sprite instanceof StrokeSprite) {
                        objectListener.onObjectSelected(((StrokeSprite) sprite).getStrokeInfo(), false);
                    }
                    else if (sprite instanceof FillSprite) {
                        objectListener.onObjectSelected(((FillSprite) sprite).getFillColorInfo(), false);
                    }
                }
            }
        }
        if (objectListener != null) {
            objectListener.onObjectClearAll(!isUndoable);
        }

        if (!isUndoable) {
            this.modeContext.clear();
        } else {
            // The clear-all command is added to the stage before clearAll runs, which is what
            // makes this branch undoable; the other branch records nothing.
            this.modeContext.stage.addClearAllCommand();
            this.modeContext.clearAll();
        }

        clearSpriteLists();
    }

    @Deprecated
    public void clearAll() {
        clearAll(true);
    }

    /**
     * Same as clearAll(false) with no text-box handling and no listener calls.
     */
    public void clear() {
        if (modeContext != null) {
            modeContext.clear();
        }
        clearSpriteLists();
    }

    public void zoomTo(float scale) {
        if (zoomEnabled && this.matrixController != null) {
            matrixController.zoomTo(scale);
        }
    }

    public void panBy(float x, float y) {
        if (this.matrixController != null) {
            matrixController.panBy(x, y);
        }
    }

    /**
     * Each non-null bitmap is capped to the canvas size by scaleBitmap, and null stays null. The
     * three results fill the stage's top, middle and bottom slots, and the background theme is
     * redrawn. The method always returns true.
     */
    private boolean applyBackgroundImages(Bitmap bitmap1, Bitmap bitmap2, Bitmap bitmap3) {

        int systemCanvasWidth = this.modeContext.setting.getCanvasWidth();
        int systemCanvasHeight = this.modeContext.setting.getCanvasHeight();

        Bitmap bg1 = bitmap1 != null ? scaleBitmap(bitmap1, systemCanvasWidth, systemCanvasHeight) : null;
        Bitmap bg2 = bitmap2 != null ? scaleBitmap(bitmap2, systemCanvasWidth, systemCanvasHeight) : null;
        Bitmap bg3 = bitmap3 != null ? scaleBitmap(bitmap3, systemCanvasWidth, systemCanvasHeight) : null;

        this.modeContext.stage.setBackgroundImages(bg1, bg2, bg3);
        this.modeContext.drawBackgroundTheme();

        return true;
    }

    // A limit of 1 keeps the bitmap's own size in that direction.
    private Bitmap scaleBitmap(Bitmap sourceBitmap, int maxWidth, int maxHeight) {

        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();

        // Only ever shrinks, since min never exceeds the source size. Example: a 2000x500 source
        // with limits 1080 and 1 becomes 1080x500. The one-row strip from setBackgroundColor with
        // limits canvasWidth and canvasHeight stays canvasWidth x 1.
        if (maxWidth != 1) {
            width = Math.min(maxWidth, sourceBitmap.getWidth());
        }
        if (maxHeight != 1) {
            height = Math.min(maxHeight, sourceBitmap.getHeight());
        }

        return Bitmap.createScaledBitmap(sourceBitmap, width, height, true);
    }

    public boolean setBackgroundTemplate(Bitmap topBG, Bitmap middleBG, Bitmap bottomBG) {
        return applyBackgroundImages(topBG, middleBG, bottomBG);
    }

    /**
     * Returns false and changes nothing when modeContext is null, the background is locked, or the
     * bitmap is null or recycled. Otherwise the bitmap is stretched to exactly the canvas size,
     * without keeping its aspect ratio as scaleBitmap does. It goes into the middle slot, and the
     * top and bottom slots are set to null.
     */
    public boolean setBackgroundImage(Bitmap bitmap) {

        boolean result = false;
        if (modeContext != null && !this.modeContext.setting.isBackgroundLocked() && bitmap != null
                && !bitmap.isRecycled()) {

            int systemCanvasWidth = this.modeContext.setting.getCanvasWidth();
            int systemCanvasHeight = this.modeContext.setting.getCanvasHeight();
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();

            Bitmap result2x;

            // A bitmap that already matches the canvas size goes through createBitmap instead of
            // scaling.
            if(systemCanvasWidth == bitmapWidth && systemCanvasHeight == bitmapHeight) {
                result2x = Bitmap.createBitmap(bitmap);
            } else {
                result2x = Bitmap.createScaledBitmap(bitmap, systemCanvasWidth, systemCanvasHeight, true);
            }

            this.modeContext.stage.setBackgroundImages(null, result2x, null);
            this.modeContext.drawBackgroundTheme();
            result = true;
        }
        return result;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Builds a one-pixel-high strip as wide as the canvas, fills it with the color and hands
        // it over as the middle background. Nothing happens while the background is locked or
        // modeContext is null.
        if (modeContext != null && !this.modeContext.setting.isBackgroundLocked()) {
            Bitmap temp = Bitmap.createBitmap(this.modeContext.setting.getCanvasWidth(), 1,
                    Bitmap.Config.ARGB_8888);

            temp.eraseColor(color);
            applyBackgroundImages(null, temp, null);
            if (temp != null && !temp.isRecycled()) {
                temp.recycle();
            }
        }
    }

    /**
     * Returns null when there is no modeContext or stage, when neither layerBitmap nor
     * fixedSprites2 exists, or when the background is locked. Otherwise it renders the top, middle
     * and bottom drawables into a new canvas-sized bitmap, scaling each one to the layer width
     * while keeping its aspect ratio.
     */
    public Bitmap getBackgroundImage() {
        Bitmap image = null;
        if (this.modeContext == null || this.modeContext.stage == null
                || (this.modeContext.stage.layerBitmap == null && this.modeContext.stage.fixedSprites2 == null)
                || this.modeContext.setting.isBackgroundLocked()) {
            return image;
        }

        image = Bitmap.createBitmap(this.modeContext.setting.getCanvasWidth(),
                this.modeContext.setting.getCanvasHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);

        if (canvas == null) {
            return image;
        }

        int canvas_width = 0;
        int canvas_height = 0;

        // The width and height used for layout come from layerBitmap only when it exists and the
        // setting says it is in use; otherwise they come from fixedSprites2.
        if (this.modeContext.stage.layerBitmap != null && this.modeContext.setting != null
                && this.modeContext.setting.isLayerBitmapUsed()) {

            canvas_width = this.modeContext.stage.layerBitmap.getWidth();
            canvas_height = this.modeContext.stage.layerBitmap.getHeight();
        } else {

            canvas_width = this.modeContext.stage.fixedSprites2.getWidth();
            canvas_height = this.modeContext.stage.fixedSprites2.getHeight();
        }

        float top_height = 0.0f;
        float middle_height = 0.0f;
        float bottome_height = 0.0f;

        if (this.modeContext.stage.topBackground != null) {
            // Height scales with width. Example: canvas_width 1080 and a 540x100 drawable give
            // 1080/540*100 = 200, so the top image fills rows 0 to 200.
            top_height = canvas_width / (float)this.modeContext.stage.topBackground.getIntrinsicWidth()
                    * (float)this.modeContext.stage.topBackground.getIntrinsicHeight();
            this.modeContext.stage.topBackground.setBounds(0, 0, canvas_width,
                    (int)top_height);
            this.modeContext.stage.topBackground.draw(canvas);
        }
        // The middle image is tiled downwards from the bottom of the top image.
        if (this.modeContext.stage.middleBackground != null) {
            middle_height = canvas_width / (float)this.modeContext.stage.middleBackground.getIntrinsicWidth()
                    * (float)this.modeContext.stage.middleBackground.getIntrinsicHeight();
            // Tiles start where the top image ends and continue while start_y <= canvas_height. A
            // middle height that truncates to 0 skips the loop, so it cannot run forever. Example:
            // top 200, middle 300, height 1000 gives tiles at 200, 500 and 800. Each step
            // truncates to int, and since a tile's bottom equals the next start, no gaps open.
            for (int start_y = (int)top_height; start_y <= canvas_height
                    && (int)middle_height != 0; start_y = (int)(start_y + middle_height)) {

                this.modeContext.stage.middleBackground.setBounds(0, start_y, canvas_width, (int)(start_y + middle_height));

                this.modeContext.stage.middleBackground.draw(canvas);
            }
        }

        if (this.modeContext.stage.bottomBackground != null) {
            bottome_height = canvas_width / (float)this.modeContext.stage.bottomBackground.getIntrinsicWidth()
                    * (float)this.modeContext.stage.bottomBackground.getIntrinsicHeight();
            // Anchored to the bottom edge and drawn last, so it covers any middle tile there.
            // Example: height 1000 and bottom height 150 give rows 850 to 1000.
            this.modeContext.stage.bottomBackground.setBounds(0, (int)(canvas_height - bottome_height), canvas_width, canvas_height);
            this.modeContext.stage.bottomBackground.draw(canvas);
        }

        return image;
    }

    public float getZoomLevel() {
        // Returns 0 while there is no MatrixController.
        return matrixController != null ? matrixController.getZoomLevel() : 0.0f;
    }

    /**
     * The eraser stroke type is set and, when penSettingInfo exists, the eraser width; both are
     * written before the switch to mode 2. The listener is then told 2.
     */
    public void setEraserMode() {
        if (modeContext != null && this.modeContext.setting != null) {
            this.modeContext.setting.setStrokeType(StrokeSprite.Type.Eraser);
            if (penSettingInfo != null) {
                this.modeContext.setting.setStrokeWidth(penSettingInfo.getEraserWidth());
            }
            this.modeContext.changeModeTo(2);
            if (modeChangedListener != null) {
                modeChangedListener.onModeChanged(2);
            }
        }
    }

    public void setPenMode() {
        if (modeContext != null && this.modeContext.setting != null) {
            // With no penSettingInfo the current stroke type and width are left as they are, and
            // only the mode changes to 1.
            if (penSettingInfo != null) {
                StrokeSprite.Type strokeType = PenSettingInfo
                        .toStrokeType(penSettingInfo.getPenType());
                modeContext.setting.setStrokeType(strokeType);
                modeContext.setting.setStrokeWidth(penSettingInfo.getPenWidth());
            }
            modeContext.changeModeTo(1);
            if (modeChangedListener != null) {
                modeChangedListener.onModeChanged(1);
            }
        }
    }

    public int getMode() {
        int mode = -1;
        if (this.modeContext != null) {
            // Values 1 to 6 pass through unchanged; any other mode, such as 7, and a missing
            // modeContext both give -1.
            mode = this.modeContext.getMode() == 1 ? 1
                    : this.modeContext.getMode() == 2 ? 2
                    : this.modeContext.getMode() == 3 ? 3
                    : this.modeContext.getMode() == 4 ? 4
                    : this.modeContext.getMode() == 5 ? 5
                    : this.modeContext.getMode() == 6 ? 6 : -1;
        }
        return mode;
    }

    /**
     * Copies only the pen type, width, color and alpha into a new PenSettingInfo. Other fields of
     * the current settings are not carried over.
     */
    private void savePenSettings() {
        PenSettingInfo setting = getPenSettingInfo();
        penSettingInfo2 = new PenSettingInfo();
        penSettingInfo2.setPenType(setting.getPenType());
        penSettingInfo2.setPenWidth(setting.getPenWidth());
        penSettingInfo2.setPenColor(setting.getPenColor());
        penSettingInfo2.setPenAlpha(setting.getPenAlpha());
    }

    protected void setLatestPenInfo() {
        // penSettingInfo2 stays null until getObjectInfos has run at least once.
        setPenSettingInfo(penSettingInfo2);
    }

    /**
     * Takes the pen snapshot first, then walks only the stage's main sprite list in stage order;
     * unlike the typed getters below, it does not read the fixed sprites. A hidden stroke is still
     * included when it is kept while hidden. Hidden sprites of the other types, and sprites of any
     * other type, are skipped.
     */
    public LinkedList<ObjectInfo> getObjectInfos() {
        this.savePenSettings();

        LinkedList<AbstractSprite> sprites = this.modeContext.stage.getSprites();

        LinkedList<ObjectInfo> objects = new LinkedList();
        for (int i = 0; i < sprites.size(); i++) {
            if (sprites.get(i) instanceof StrokeSprite && (sprites.get(i).isVisible() || ((StrokeSprite)sprites.get(i)).isKeptWhenHidden())) {
                objects.add(((StrokeSprite)sprites.get(i)).getStrokeInfo());
            } else if (sprites.get(i) instanceof ImageSprite && sprites.get(i).isVisible()) {
                objects.add(((ImageSprite)sprites.get(i)).getImageInfo());
            } else if (sprites.get(i) instanceof TextSprite && sprites.get(i).isVisible()) {
                objects.add(((TextSprite)sprites.get(i)).getTextInfo());
            } else if (sprites.get(i) instanceof FillSprite && sprites.get(i).isVisible()) {
                objects.add(((FillSprite)sprites.get(i)).getFillColorInfo());
            }
        }
        return objects;
    }

    public LinkedList<StrokeInfo> getStrokeInfos() {
        // Main sprites come first and fixed sprites after, each group in stage order, using the
        // same hidden-but-kept rule as getObjectInfos. The text, image and fill getters below
        // follow this order but include visible sprites only.
        LinkedList<AbstractSprite> sprites = this.modeContext.stage.findSprites(StrokeSprite.class);

        LinkedList<StrokeInfo> objects = new LinkedList();
        for (int i = 0; i < sprites.size(); i++) {
            if (sprites.get(i).isVisible() || ((StrokeSprite)sprites.get(i)).isKeptWhenHidden()) {
                objects.add(((StrokeSprite)sprites.get(i)).getStrokeInfo());
            }
        }
        sprites = this.modeContext.stage.findFixedSprites(StrokeSprite.class);
        for (int i = 0; i < sprites.size(); i++) {
            if (sprites.get(i).isVisible() || ((StrokeSprite)sprites.get(i)).isKeptWhenHidden()) {
                objects.add(((StrokeSprite)sprites.get(i)).getStrokeInfo());
            }
        }
        return objects;
    }

    public LinkedList<TextInfo> getTextInfos() {
        LinkedList<AbstractSprite> sprites = this.modeContext.stage.findSprites(TextSprite.class);

        LinkedList<TextInfo> objects = new LinkedList();
        for (int i = 0; i < sprites.size(); i++) {
            if (sprites.get(i).isVisible()) {
                objects.add(((TextSprite)sprites.get(i)).getTextInfo());
            }
        }

        sprites = this.modeContext.stage.findFixedSprites(TextSprite.class);
        for (int i = 0; i < sprites.size(); i++) {
            if (sprites.get(i).isVisible()) {
                objects.add(((TextSprite)sprites.get(i)).getTextInfo());
            }
        }
        return objects;
    }

    public LinkedList<ImageInfo> getImageInfos() {
        LinkedList<AbstractSprite> sprites = this.modeContext.stage.findSprites(ImageSprite.class);

        LinkedList<ImageInfo> objects = new LinkedList();
        for (int i = 0; i < sprites.size(); i++) {
            if (sprites.get(i).isVisible()) {
                objects.add(((ImageSprite)sprites.get(i)).getImageInfo());
            }
        }
        sprites = this.modeContext.stage.findFixedSprites(ImageSprite.class);
        for (int i = 0; i < sprites.size(); i++) {
            if (sprites.get(i).isVisible()) {
                objects.add(((ImageSprite)sprites.get(i)).getImageInfo());
            }
        }
        return objects;
    }

    protected LinkedList<FillColorInfo> getFillColorInfos() {
        LinkedList<AbstractSprite> sprites = this.modeContext.stage.findSprites(FillSprite.class);

        LinkedList<FillColorInfo> objects = new LinkedList();

        for (int i = 0; i < sprites.size(); i++) {
            if (sprites.get(i).isVisible()) {
                objects.add(((FillSprite)sprites.get(i)).getFillColorInfo());
            }
        }

        sprites = this.modeContext.stage.findFixedSprites(FillSprite.class);
        for (int i = 0; i < sprites.size(); i++) {
            if (sprites.get(i).isVisible()) {
                objects.add(((FillSprite)sprites.get(i)).getFillColorInfo());
            }
        }
        return objects;
    }

    /**
     * Lets callers feed synthetic input. The point is mapped with stage.mapFromScene, and an event
     * is built and handled only while the current mode is a PenMode; in any other mode the call
     * does nothing. Unknown meta_state values give a meta of 0.
     */
    public void addTouchEvent(int what, float x, float y, float pressure, int meta_state,
                              long downTime, long time) {

        if (this.modeContext.stage != null) {

            android.graphics.PointF point = this.modeContext.stage.mapFromScene(new PointF(x, y));

            // Translate the caller's meta state into the view's meta-state mask.
            int meta = 0;
            if (meta_state == 0) {
                meta = 0;
            } else if (meta_state == 1) {
                meta = downY;
            } else if (meta_state == 2) {
                meta = downX;
            }

            if (this.modeContext.mode instanceof PenMode) {
                // Pressure comes from the caller; size is fixed at 1, x and y precision at 0, and
                // device id and edge flags at 0. The event is recycled right after it is handled.
                MotionEvent event = MotionEvent.obtain(downTime, time, what, point.x, point.y,
                        pressure, 1.0f, meta, 0.0f, 0.0f, 0, 0);

                handleTouchEvent(event);
                event.recycle();
            }
        }
    }

    /**
     * Always returns true, so the view consumes every event even when no modeContext or settings
     * exist. A down event, with an action of 0, stops the parent from intercepting and sends it a
     * synthetic ACTION_CANCEL so any gesture the parent had begun is dropped. An up event, with an
     * action of 1, gives interception back.
     */
    private boolean handleTouchEvent(MotionEvent event) {
        if (this.modeContext != null && this.modeContext.setting != null) {
            int eventAction = event.getAction();
            if (eventAction == 0) {
                ViewParent parent = getParent();

                if (parent != null && parent instanceof ViewGroup) {
                    parent.requestDisallowInterceptTouchEvent(true);

                    MotionEvent cancelEvent = MotionEvent.obtain(0, 0, 3, 0, 0, 0);

                    ((ViewGroup)parent).onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }
            } else if (eventAction == 1) {
                ViewParent parent = getParent();
                if (parent != null && parent instanceof ViewGroup) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
            }
            // A mask of 0 matches every event, so while downY is 0 all input is marked Tablet.
            if ((event.getMetaState() & downY) == downY) {
                this.modeContext.setInputMethod(StrokeSprite.InputMethod.Tablet);
            } else {
                modeContext.setInputMethod(StrokeSprite.InputMethod.Hand);
            }

            this.modeContext.onTouchEvent(event);

            // The temporary state is undone only after the ModeContext has processed the up event
            // that ends the stroke.
            if (eventAction == 1 && isZoomEnabled) {
                isZoomEnabled = false;
                this.modeContext.setting.setStrokeWidth(savedStrokeWidth);
                changeModeTo(1);
            }

        }

        return true;
    }

    public void setDrawable(boolean canDraw) {
        drawable = canDraw;
    }

    public void setEraserCursorVisible(boolean active) {
        this.modeContext.setCursorVisible(active);
    }

    /**
     * Treats bounds as left/top position plus right/bottom width/height, the way
     * updateTextBoxLayout builds it. It lays out the editor text at the box's inner width and
     * adjusts bounds in place. It returns false only when that inner width is negative, and true
     * in every other case.
     */
    private boolean adjustTextBoxBounds(Rect bounds, boolean isMoved) {

        boolean result = false;
        SpannableStringBuilder builder = new SpannableStringBuilder(textEditor.getText());

        TextPaint textPaint = new TextPaint();

        // The top-left of the text area is mapped to scene coordinates, and then the padding is
        // taken away and the result rounded, giving the box's corner on the canvas.
        android.graphics.PointF point = modeContext.stage.mapToScene(new PointF(bounds.left
                + textEditor.getPaddingLeft(), bounds.top + textEditor.getPaddingTop()));

        point.x = Math.round(point.x - textEditor.getPaddingLeft());
        point.y = Math.round(point.y - textEditor.getPaddingTop());

        availableHeight = canvasRect.bottom - point.y;
        if (bounds.right
                - (textEditor.getPaddingLeft() + textEditor.getPaddingRight()) < 0)
        {
            return result;
        }

        // An empty editor is measured with the placeholder text at size 40, so an empty box still
        // gets a height.
        if (builder.length() <= 0) {
            if (settingView != null) {
                builder.append(settingView.getDefaultText());
            } else {
                builder.append("Insert Text");
            }
            builder.setSpan(new AbsoluteSizeSpan(40), 0, builder.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        int editorPaddingTop = textEditor.getPaddingTop();
        int editorPaddingBottom = textEditor.getPaddingBottom();
        // A trailing newline gets a character so the empty last line is measured.
        if (builder.charAt(builder.length() - 1) == '\n') {
            builder.append('0');
        }
        // The alignment follows the editor's current layout, or is null before it has one. Line
        // spacing is a multiplier of 1 with no extra, and font padding is off.
        DynamicLayout dynamicLayout = new DynamicLayout(builder, textPaint,
                bounds.right
                        - (textEditor.getPaddingLeft() + textEditor
                        .getPaddingRight()),
                (textEditor.getLayout() == null) ? null : textEditor
                .getLayout().getAlignment(), 1.0f, 0.0f, false);

        Rect dynamicLayoutRect = new Rect();
        // The bottom of the last line is the height the text needs, and it is compared with the
        // box's inner height below.
        dynamicLayout.getLineBounds(dynamicLayout.getLineCount() - 1,
                dynamicLayoutRect);

        // The text plus padding does not fit above canvasRect.bottom, so the editor's current size
        // is kept. Example: bottom 1000 and top 700 give availableHeight 300; a layout of 950 plus
        // padding 60 is 1010, which exceeds 1000.
        if (dynamicLayout.getHeight()
                + (editorPaddingTop + editorPaddingBottom) > availableHeight
                + point.y) {
            bounds.right = textEditor.getWidth();
            bounds.bottom = textEditor.getHeight();
            result = true;
        } else {
            // The left edge is taken from the editor's current margin, and the width is trimmed so
            // the box ends at getRight(). Example: left 600, width 600 and getRight 1080 give a
            // width of 480.
            bounds.left = ((RelativeLayout.LayoutParams) this.textEditor
                    .getLayoutParams()).leftMargin;
            if (bounds.left + bounds.right > getRight())
                bounds.right = getRight() - bounds.left;
            // Text taller than the inner box: the box grows to fit when that stays within
            // availableHeight; otherwise the top moves up by the overflow. Example: text 400,
            // padding 40, height 300 and availableHeight 350: the top rises by 140 and the height
            // becomes 140 + 350 = 490.
            if (dynamicLayoutRect.bottom > bounds.bottom - (editorPaddingTop + editorPaddingBottom)) {
                if (dynamicLayoutRect.bottom < availableHeight
                        - (editorPaddingTop + editorPaddingBottom))
                    bounds.bottom = dynamicLayoutRect.bottom
                            + (editorPaddingTop + editorPaddingBottom);
                else {
                    bounds.top -= dynamicLayout.getHeight()
                            + (editorPaddingTop + editorPaddingBottom)
                            - bounds.bottom;
                    bounds.bottom = dynamicLayout.getHeight()
                            + (editorPaddingTop + editorPaddingBottom)
                            - bounds.bottom + (int)availableHeight;
                }
            } else {
                // The text fits: the height is capped at availableHeight, and after a move it
                // shrinks to the text plus padding. Example: last line bottom 120 and padding 40
                // give 160.
                if (bounds.bottom > availableHeight) {
                    bounds.bottom = (int)availableHeight;
                }
                if (isMoved) {
                    bounds.bottom = dynamicLayoutRect.bottom
                            + (editorPaddingTop + editorPaddingBottom);
                }
            }
            result = true;
        }

        return result;
    }

    /**
     * Reads the editor's layout params into a Rect, with width and height stored in right and
     * bottom. It fits that Rect to the text, clamps it to the canvas and writes it back. Then it
     * places the delete button and the arrow relative to the new box.
     */
    private void updateTextBoxLayout() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.textEditor
                .getLayoutParams();

        Rect dstRect = new Rect(params.leftMargin, params.topMargin, params.width,
                params.height);

        // The corner is computed from the margins before adjustTextBoxBounds, so the clamps below
        // use the box's position as it was on entry.
        android.graphics.PointF point = modeContext.stage.mapToScene(new PointF(dstRect.left
                + textEditor.getPaddingLeft(), dstRect.top + textEditor.getPaddingTop()));
        point.x = Math.round(point.x - textEditor.getPaddingLeft());
        point.y = Math.round(point.y - textEditor.getPaddingTop());

        // isMoved is true here, so a box whose text fits shrinks to the text height.
        if (adjustTextBoxBounds(dstRect, true)) {
            params.width = dstRect.right;
            params.height = dstRect.bottom;
        }
        // A box that starts left of the canvas has its margin folded into the width. Example:
        // leftMargin -30 and width 300 become margin 0 and width 270.
        if (point.x < 0.0F) {
            params.width += params.leftMargin;
            params.leftMargin = 0;
        }
        if (point.y < 0.0F) {
            params.height += params.topMargin;
            params.topMargin = 0;
        }
        if (point.x + (float)params.width > (float)canvasRect.right) {
            params.width = (canvasRect.right - params.leftMargin);
        }
        if (point.y + (float)params.height > (float)canvasRect.bottom) {
            params.height = (canvasRect.bottom - params.topMargin);
        }
        textEditor.setLayoutParams(params);

        RelativeLayout.LayoutParams deleteButtonParams = (RelativeLayout.LayoutParams) deleteButton.getLayoutParams();

        // Example: leftMargin 100, paddingLeft 10, scale 1, width 400 and arrowWidth 40 give 100 -
        // 10 + 200 - 10 = 280.
        deleteButtonParams.leftMargin = (int)(params.leftMargin
                - textEditor.getPaddingLeft() * getScale()  + (float)params.width
                * getScale() / 2.0f - arrowWidth / 4.0f);

        // Aims above the box, leaving room for the button and the arrow. Example: topMargin 50,
        // handleHeight 60, arrowHeight 20 and scale 1 give -30, which the checks below then move.
        deleteButtonParams.topMargin = (int)(params.topMargin
                - (float)handleHeight - (float)arrowHeight * getScale());

        // 0: button above the text box, 1: moved below it, 2: moved inside its bottom edge
        int direction = 0;

        deleteButtonParams.width = handleWidth;
        deleteButtonParams.height = handleHeight;

        // A button that would start above 0 or above getTop() moves below the box's bottom edge,
        // arrowHeight lower so the arrow fits between them.
        if (deleteButtonParams.topMargin < 0) {
            deleteButtonParams.topMargin = (int)((float)params.topMargin
                    - textEditor.getPaddingTop() * getScale()
                    + (float)params.height * getScale()
                    + (float)textEditor.getPaddingBottom() / getScale()
                    + (float)arrowHeight);
            direction = 1;
        }

        if (deleteButtonParams.topMargin < getTop()) {
            deleteButtonParams.topMargin = (int)((float)params.topMargin
                    - textEditor.getPaddingTop() * getScale()
                    + (float)params.height * getScale()
                    + (float)textEditor.getPaddingBottom() / getScale()
                    + (float)arrowHeight);
            direction = 1;
        }

        // Checked last, so it wins: a button that would run past getBottom() is placed just inside
        // the box's bottom edge.
        if (deleteButtonParams.topMargin + deleteButtonParams.height > getBottom()) {
            deleteButtonParams.topMargin = (int)((float)params.topMargin
                    - textEditor.getPaddingTop() * getScale()
                    + (float)params.height * getScale()
                    - textEditor.getPaddingBottom() * getScale() - (float)handleHeight);
            direction = 2;
        }

        // A failure here is printed and ignored, so the arrow is still positioned.
        try {
            deleteButton.setLayoutParams(deleteButtonParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RelativeLayout.LayoutParams arrowViewParams = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();

        // Centers the arrow on the button. Example: button left 280, handleWidth 60 and arrowWidth
        // 40 give 290.
        arrowViewParams.leftMargin = deleteButtonParams.leftMargin + handleWidth / 2
                - arrowWidth / 2;

        // For directions 0 and 2 the arrow sits below the button with the down image. For
        // direction 1 it sits above the button with the up image.
        if (direction == 2) {
            arrowViewParams.topMargin = deleteButtonParams.topMargin + handleHeight;

            arrowView.setImageDrawable(drawableLoader
                    .loadDrawable("/ploating_popup_picker_down.png"));
        } else if (direction == 1) {
            arrowViewParams.topMargin = deleteButtonParams.topMargin
                    - arrowHeight;

            arrowView.setImageDrawable(drawableLoader
                    .loadDrawable("/ploating_popup_picker_up.png"));
        } else {
            arrowViewParams.topMargin = deleteButtonParams.topMargin + handleHeight;
            arrowView.setImageDrawable(drawableLoader
                    .loadDrawable("/ploating_popup_picker_down.png"));
        }

        arrowViewParams.width = arrowWidth;
        arrowViewParams.height = arrowHeight;

        try {
            arrowView.setLayoutParams(arrowViewParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Seven slots filled by initTextSpans: color, bold, italic, underline, strikethrough, size and
     * alignment.
     */
    private Object[] textStyleSpans = new Object[7];

    /**
     * Color and size are read from the settings when this runs, so later setting changes need
     * another call. Alignment is read from textAlignment each time the span is queried, so
     * changing that field takes effect without rebuilding. Size is text size times 4; for example
     * 10 gives 40.
     */
    private void initTextSpans() {
        textStyleSpans[0] = new ForegroundColorSpan(this.modeContext.setting.getTextColor());
        textStyleSpans[1] = new StyleSpan(Typeface.BOLD);
        textStyleSpans[2] = new StyleSpan(Typeface.ITALIC);
        textStyleSpans[3] = new UnderlineSpan();
        textStyleSpans[4] = new StrikethroughSpan();
        textStyleSpans[5] = new AbsoluteSizeSpan(this.modeContext.setting.getTextSize() * 4);

        textStyleSpans[6] = new AlignmentSpan() {
            @Override
            public Layout.Alignment getAlignment() {
                return CanvasView.this.textAlignment;
            }
        };
    }
    /**
     * Read by setEraserMode and setPenMode; while it is null they leave the stroke type and width
     * unchanged.
     */
    PenSettingInfo penSettingInfo;

    // ---- members first kept in CanvasView.9.java ----

    /*
     * Puts an editable text box over the drawing canvas. createTextBox builds an ExEditText on first
     * use, along with an optional move button, a delete popup button and an arrow image, all as
     * siblings in the parent RelativeLayout. It then places them around the requested rectangle and
     * fills the editor with styled spannable text. Text style lives in three places:
     * modeContext.setting, the span cache textStyleSpans and the bit set textStyleFlags. The apply
     * methods rebuild the spans over the whole editor text whenever the box is showing. A user text
     * size is stored in spans multiplied by 4. createEditText must run before anything touches
     * textEditor, and editTextInitialized guards each caller.
     */

	/**
	 * Becomes true once createTextBox has copied settingView's text settings into
	 * defaultTextSetting, so that copy happens only for the first box.
	 */
	private boolean defaultsApplied = false;
	/**
	 * When true, createTextBox scales the editor by getScale() in both directions.
	 */
	private boolean fitOnResize = true;
	/**
	 * True only while createTextBox runs, so that setTextAlignment updates the span and gravity
	 * before the box counts as shown.
	 */
	private boolean creatingTextBox = false;
	/**
	 * While true, the move button is never built or placed, and createTextBox turns off
	 * focusable-in-touch-mode on the editor.
	 */
	private boolean moveButtonHidden = true;

	// 0: color, 1: bold, 2: italic, 3: underline, 4: strikethrough, 5: size, 6: alignment
	private Object[] textStyleSpans = new Object[7];
	/**
	 * Style bits: 1 bold, 2 italic, 4 underline, 8 strikethrough, matching slots 1 to 4 of
	 * textStyleSpans.
	 */
	private int textStyleFlags = 0;
	/**
	 * Rectangle that createTextBox clamps the move button's margins to.
	 */
	private RectF canvasBounds = new RectF(0.0f, 0.0f, 800.0f, 480.0f);
	/**
	 * Width and height of the editor's layout params when createEditText first adds it to the
	 * parent.
	 */
	private int defaultTextBoxWidth = 200;
	private int defaultTextBoxHeight = 200;

	// EditText for text boxes
	private ExEditText textEditor;
	/**
	 * When true, createEditText does not build the editor.
	 */
	private boolean editTextFailed = false;
	/**
	 * Supplies the hover listener set on the editor when the platform release starts with "4", so
	 * it must be non-null by then.
	 */
	private HoverDelegate hoverDispatcher;

	// Popup and handle dimensions
	private int handleWidth, handleHeight;
	/**
	 * Bitmap sizes of the delete popup background and the arrow, recorded by createEditText; they
	 * stay 0 if a bitmap fails to load or there is no parent, and createTextBox then lays out with
	 * those zeros.
	 */
	private int arrowWidth, arrowHeight;

	// Context menu
	private ContextMenu contextMenu;

	/**
	 * Size of the move icon, used to put the move button above and to the left of the box.
	 */
	private int cornerButtonOffsetX, cornerButtonOffsetY;
	/**
	 * Height from the box's top edge to the canvas bottom in scene units; createTextBox sets it
	 * and getMaxTextSize uses it as the fitting limit.
	 */
	private float availableHeight;
	int canvasLayer;
	/**
	 * Prefixed to the font name in the debug log when a typeface is not cached.
	 */
	private String fontDirectory = "/system/fonts/";

	private ImageButton moveButton, deleteButton;
	/**
	 * Rebuilt by createTextBox from the editor's plain text, then given font, color, size and
	 * style spans before it is set back on the editor.
	 */
	SpannableStringBuilder spannableText;

	/**
	 * Always records the alignment, but refreshes the span and the editor gravity only while a box
	 * is being created or shown; for example, ALIGN_OPPOSITE gives TOP|RIGHT gravity.
	 */
	public void setTextAlignment(Layout.Alignment nAlign) {
		textAlignment = nAlign;
		if (creatingTextBox || isShowTextBox()) {
			// The span reads textAlignment each time it is queried, so later changes to the field
			// show through this same span object.
			textStyleSpans[6] = new AlignmentSpan() {
				@Override
				public Layout.Alignment getAlignment() {
					return CanvasView.this.textAlignment;
				}
			};
			if (!editTextInitialized) {
				createEditText();
				editTextInitialized = true;
			}
			switch (nAlign) {
			case ALIGN_NORMAL:
				textEditor.setGravity(Gravity.TOP | Gravity.LEFT);
				break;
			case ALIGN_OPPOSITE:
				textEditor.setGravity(Gravity.TOP | Gravity.RIGHT);
				break;
			case ALIGN_CENTER:
				textEditor.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
				break;
			// Any other alignment value leaves the current gravity in place.
			default:
				break;
			}
		}
	}

	private void applyTextSize(int size) {
		// Clamps to 5..20, so 3 becomes 5 and 25 becomes 20.
		if (size < 5) {
			size = 5;
		} else if (size > 20) {
			size = 20;
		}

		modeContext.setting.setTextSize(size);
		// Spans hold four times the setting size; for example, a size of 12 becomes a 48px
		// AbsoluteSizeSpan.
		textStyleSpans[5] = new AbsoluteSizeSpan(modeContext.setting.getTextSize() * 4);

		// Only the first existing size span is removed; the new one covers the whole text with
		// inclusive ends, so text typed at either end takes the size too.
		if (isShowTextBox()) {
			SpannableStringBuilder text = (SpannableStringBuilder) textEditor.getText();
			Object[] spanData = text.getSpans(0, text.length(), AbsoluteSizeSpan.class);
			if (spanData.length > 0) {
				text.removeSpan(spanData[0]);
			}
			text.setSpan(textStyleSpans[5], 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			textEditor.invalidate();
		}
	}

	public int getTextAttribute() {
		return textStyleFlags;
	}

	/**
	 * Prefers the first size span in the showing editor, divided by 4 (48 gives 12); if there is
	 * none it falls back to the cached span, then to 10.
	 */
	public int getTextSize() {
		int textSize = 10;
		if (isShowTextBox()) {
			SpannableStringBuilder text = (SpannableStringBuilder) textEditor.getText();
			Object[] spanData = text.getSpans(0, text.length(), AbsoluteSizeSpan.class);
			if (spanData.length > 0) {
				return ((AbsoluteSizeSpan) spanData[0]).getSize() / 4;
			}
		}
		if (textStyleSpans[5] != null) {
			textSize = ((AbsoluteSizeSpan) textStyleSpans[5]).getSize() / 4;
		}
		return textSize;
	}

	public int getTextColor() {
		// ColorPalette.defaultColor is returned when there is no textSettingInfo.
		int res = ColorPalette.defaultColor;
		if (textSettingInfo != null) {
			res = textSettingInfo.getTextColor();
		}
		return res;
	}

	private String getTextFontName() {
		String fontName = modeContext.setting.getTextFont();
		return fontName;
	}

	public Layout.Alignment getTextLayoutAlignment() {
		// The cached span's getAlignment returns textAlignment itself, so both paths yield the
		// current field value.
		Layout.Alignment result = textAlignment;
		if (textStyleSpans[6] != null) {
			result = ((AlignmentSpan) textStyleSpans[6]).getAlignment();
		}
		return result;
	}

	/**
	 * Returns 20 when the box is hidden, empty or has no lines. Otherwise it works on a copy, so
	 * the editor text is never changed. Starting from the setting size, it raises the size by 1 on
	 * each pass and lays the copy out again, until the last line's bottom reaches availableHeight
	 * minus vertical padding. Example: setting 10, sizes 11 and 12 fit, 13 does not, so it returns
	 * 12.
	 */
	public int getMaxTextSize() {
		int maxSize = 20;
		if (!isShowTextBox() || textEditor.getText().length() <= 0 || textEditor.getLineCount() <= 0) {
			return maxSize;
		}

		SpannableStringBuilder textCopy = new SpannableStringBuilder(textEditor.getText());
		Canvas canvas = new Canvas();

		// Layout width excludes the horizontal padding, so wrapping matches the editor's text
		// area.
		Rect textBounds = new Rect(0, 0, textEditor.getWidth() - textEditor.getPaddingLeft()
				- textEditor.getPaddingRight(), textEditor.getHeight());

		Rect lineBounds = new Rect();
		TextPaint textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		DynamicLayout layout = new DynamicLayout(textCopy, textPaint, textBounds.width(),
				textEditor.getLayout() != null ? textEditor.getLayout().getAlignment() : null, 1.0F, 0.0F, false);

		// Top plus bottom padding, which is subtracted from availableHeight in the fit test.
		int textPadding = textEditor.getPaddingTop() + textEditor.getPaddingBottom();

		maxSize = modeContext.setting.getTextSize();
		Object[] spanData = textCopy.getSpans(0, textCopy.length(), AbsoluteSizeSpan.class);

		// Grow the size until the last line no longer fits in the available height
		AbsoluteSizeSpan curSpan;
		// When the copy already has a size span, it is removed before each new one, so only the
		// latest size applies.
		if (spanData.length > 0) {
			curSpan = (AbsoluteSizeSpan) spanData[0];
			boolean fits;

			do {
				maxSize++;
				textCopy.removeSpan(curSpan);
				curSpan = new AbsoluteSizeSpan(maxSize * 4);
				textCopy.setSpan(curSpan, 0, textCopy.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				layout.draw(canvas);

				layout.getLineBounds(layout.getLineCount() - 1, lineBounds);
				int baseline = lineBounds.bottom;

				// Compares the bottom of the last laid-out line with the space left below the box.
				fits = baseline < availableHeight - textPadding;
			} while (fits);
		} else {
			// The loop body always runs at least once, so the result is never below the starting
			// setting size.
			boolean fits;

			do {
				maxSize++;
				curSpan = new AbsoluteSizeSpan(maxSize * 4);
				textCopy.setSpan(curSpan, 0, textCopy.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				layout.draw(canvas);

				layout.getLineBounds(layout.getLineCount() - 1, lineBounds);
				int baseline = lineBounds.bottom;

				fits = baseline < availableHeight - textPadding;
			} while (fits);
		}
		// The last increment is the first size that failed, so one is taken back.
		return maxSize - 1;
	}

	/**
	 * Builds the color span from the color held in modeContext.setting, removes every existing
	 * ForegroundColorSpan, then spans the whole text.
	 */
	private void applyTextColor(int color) {
		modeContext.setting.setTextColor(modeContext.setting.getTextColor());
		textStyleSpans[0] = new ForegroundColorSpan(modeContext.setting.getTextColor());

		if (isShowTextBox()) {
			SpannableStringBuilder text = (SpannableStringBuilder) textEditor.getText();
			Object[] spanData = text.getSpans(0, text.length(), ForegroundColorSpan.class);
			int i = 0;
			while (i < spanData.length) {
				text.removeSpan(spanData[i]);
				i++;
			}
			text.setSpan(textStyleSpans[0], 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			textEditor.invalidate();
		}
	}

	/**
	 * Enabling ORs the bits in. Disabling flips them with XOR, which clears bits that are set.
	 * Example: flags 3, disable 2, gives 1. When the box shows, every bold and italic StyleSpan is
	 * removed and the cached span is re-added only if its bit is set. Underline and strikethrough
	 * drop only their first existing span before the same check.
	 */
	private void applyTextStyle(int style, boolean enable) {
		if (enable) {
			textStyleFlags |= style;
		} else {
			textStyleFlags ^= style;
		}

		if (isShowTextBox()) {
			SpannableStringBuilder text = (SpannableStringBuilder) textEditor.getText();
			Object[] spanData = text.getSpans(0, text.length(), StyleSpan.class);

			for (int i = 0; i < spanData.length; i++) {
				if (((StyleSpan) spanData[i]).getStyle() == Typeface.BOLD) {
					text.removeSpan(spanData[i]);
				}
			}
			if ((textStyleFlags & 1) == 1) {
				text.setSpan(textStyleSpans[1], 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			}

			for (int i = 0; i < spanData.length; i++) {
				if (((StyleSpan) spanData[i]).getStyle() == Typeface.ITALIC) {
					text.removeSpan(spanData[i]);
				}
			}
			if ((textStyleFlags & 2) == 2) {
				text.setSpan(textStyleSpans[2], 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			}

			Object[] underlineSpans = text.getSpans(0, text.length(), UnderlineSpan.class);
			if (underlineSpans.length > 0) {
				text.removeSpan(underlineSpans[0]);
			}
			if ((textStyleFlags & 4) == 4) {
				text.setSpan(textStyleSpans[3], 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			}

			Object[] strikethroughSpans = text.getSpans(0, text.length(), StrikethroughSpan.class);
			if (strikethroughSpans.length > 0) {
				text.removeSpan(strikethroughSpans[0]);
			}
			if ((textStyleFlags & 8) == 8) {
				text.setSpan(textStyleSpans[4], 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			}

			textEditor.invalidate();
		}
	}

	/**
	 * Does nothing unless the parent is a RelativeLayout. Each view is built once, guarded by its
	 * null check, and added at settingView's child index so it sits before settingView in the
	 * parent. An index of -1, when settingView is not a child, appends it instead.
	 */
	private void createEditText() {
		if (!(getParent() instanceof RelativeLayout)) {
			ErrorLog.log("makeEditText, CanvasView must set on RelativeLayout");
			return;
		}

		final RelativeLayout parent = (RelativeLayout) getParent();
		drawableLoader = new DrawableLoader(context, text);

		// EditText for text box
		if (textEditor == null && !editTextFailed) {
			textEditor = new ExEditText(context);
			// Some platform builds lack this method, so the NoSuchMethodError is caught and setup
			// goes on.
			try {
				textEditor.setCursorColor(Color.BLACK);
			} catch (NoSuchMethodError e) {
				e.printStackTrace();
			}
			textEditor.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
				@Override
				public void onCreateContextMenu(ContextMenu arg0, View arg1, ContextMenu.ContextMenuInfo arg2) {
					// Keeps the menu most recently created for the editor.
					contextMenu = arg0;
				}
			});

			if (settingView != null) {
				textEditor.setHint(settingView.getHintText());
			} else {
				textEditor.setHint("Insert Text");
			}

			textEditor.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
					| InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
			textEditor.setGravity(Gravity.TOP);
			textEditor.addTextChangedListener(textWatcher);

			// The second nine-patch is the resting background; createTextBox swaps in the first
			// while a box is active.
			penIconDrawable = drawableLoader.getNinePatchDrawable("/textbox1.9.png");
			backgroundDrawable = drawableLoader.getNinePatchDrawable("/textbox2.9.png");
			textEditor.setBackgroundDrawable(backgroundDrawable);
			// 40px padding on every side; createTextBox subtracts it from the margins so the text
			// area lines up with the requested rectangle.
			textEditor.setPadding(40, 40, 40, 40);

			if (parent != null) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(defaultTextBoxWidth,
						defaultTextBoxHeight);
				int insertIndex = parent.indexOfChild(settingView);
				parent.addView(textEditor, insertIndex, params);
			}

			textEditor.setOnTouchListener(touchListener);
			if (Build.VERSION.RELEASE.startsWith("4")) {
				textEditor.setOnHoverListener(hoverDispatcher.defaultHoverListener);
			}
			textEditor.setOnFocusChangeListener(focusListener);
			// Hidden until createTextBox shows it.
			textEditor.setVisibility(View.INVISIBLE);
			textEditor.setIncludeFontPadding(false);
		}

		// Move button
		if (!moveButtonHidden && moveButton == null) {
			moveButton = new ImageButton(context);
			moveButton.setBackgroundColor(Color.TRANSPARENT);
			Bitmap moveIcon = drawableLoader.getBitmap("/bt_text_move.png");
			if (moveIcon != null) {
				moveButton.setImageBitmap(moveIcon);
				if (parent != null) {
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					int insertIndex = parent.indexOfChild(settingView);
					parent.addView(moveButton, insertIndex, params);
					// Recorded only when the icon loads and a parent exists; otherwise they stay
					// 0.
					cornerButtonOffsetX = moveIcon.getWidth();
					cornerButtonOffsetY = moveIcon.getHeight();
				}
			}
			moveButton.setOnTouchListener(resizeTouchListener);
			moveButton.setVisibility(View.INVISIBLE);
		}

		// Delete button
		if (deleteButton == null) {
			deleteButton = new ImageButton(context);
			deleteButton.setBackgroundDrawable(drawableLoader.getDrawable("/ploating_popup_text_n.png"));
			Drawable deleteIcon = drawableLoader.getDrawable("/ploating_popup_icon_delete_n.png");
			Bitmap deleteBg = drawableLoader.getBitmap("/ploating_popup_text_n.png");

			if (deleteIcon != null && deleteBg != null) {
				deleteButton.setImageDrawable(deleteIcon);
				if (parent != null) {
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					deleteButton.setLayoutParams(params);
					int insertIndex = parent.indexOfChild(settingView);
					parent.addView(deleteButton, insertIndex);
					deleteButton.setPadding(0, 0, 0, 0);
					// Popup size is taken from its background bitmap rather than the button's
					// measured size.
					handleWidth = deleteBg.getWidth();
					handleHeight = deleteBg.getHeight();
				}
			}
			deleteButton.setOnTouchListener(deleteTouchListener);
			deleteButton.setVisibility(View.INVISIBLE);
		}

		// Arrow view
		if (arrowView == null) {
			arrowView = new ImageView(context);
			Drawable arrowIcon = drawableLoader.getDrawable("/ploating_popup_picker_down.png");
			Bitmap arrowBg = drawableLoader.getBitmap("/ploating_popup_picker_down.png");

			if (arrowIcon != null && arrowBg != null) {
				arrowView.setImageDrawable(arrowIcon);
				if (parent != null) {
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					int insertIndex = parent.indexOfChild(settingView);
					parent.addView(arrowView, insertIndex, params);
					arrowView.setPadding(0, 0, 0, 0);
					arrowWidth = arrowBg.getWidth();
					arrowHeight = arrowBg.getHeight();
				}
			}
			// The down arrow is the default; createTextBox swaps images depending on where the
			// popup goes.
			arrowView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void createTextBox(RectF rect, Editable text, TextInfo textInfo) {
		// Returns without doing anything when there is no mode context or text input is locked.
		if (modeContext == null || modeContext.setting.isTextInputLocked()) {
			return;
		}

		if (!editTextInitialized) {
			createEditText();
			editTextInitialized = true;
		}

		// Applies the active background and resets the padding that the margin math below depends
		// on.
		textEditor.setBackgroundDrawable(penIconDrawable);
		textEditor.setPadding(40, 40, 40, 40);

		if (moveButtonHidden) {
			if (textEditor.isFocusableInTouchMode()) {
				textEditor.setFocusableInTouchMode(false);
			}
		}

		// Saves settingView's current text settings once, before the incoming TextInfo overwrites
		// the shared textSettingInfo.
		if (!defaultsApplied && settingView != null && settingView.textSettingInfo != null) {
			defaultTextSetting.setTextColor(settingView.textSettingInfo.getTextColor());
			defaultTextSetting.setTextSize(settingView.textSettingInfo.getTextSize());
			defaultTextSetting.setTextType(settingView.textSettingInfo.getTextType());
			defaultTextSetting.setTextFont(settingView.textSettingInfo.getTextFont());
			defaultTextSetting.setTextAlignment(settingView.textSettingInfo.getTextAlignment());
			defaultsApplied = true;
		}

		textSettingInfo.setTextColor(textInfo.color);
		textSettingInfo.setTextSize(textInfo.size);
		textSettingInfo.setTextType(textInfo.textStyle);
		textSettingInfo.setTextFont(textInfo.textFont);
		textSettingInfo.setTextAlignment(textInfo.alignment);

		setTextSettingViewInfo(textSettingInfo);

		modeContext.setting.setMaxTextSize(getMaxTextSize());
		applyTextStyle(modeContext.setting.getTextType(), true);

		RelativeLayout parent = (RelativeLayout) getParent();
		// Raised here so that the applyTextSize and setTextAlignment calls below act even if the
		// box is not yet shown.
		creatingTextBox = true;

		if (parent != null) {
			RelativeLayout.LayoutParams editParams = (RelativeLayout.LayoutParams) textEditor.getLayoutParams();
			// Margins are pulled back by the padding, so rect.left of 100 gives a left margin of
			// 60; width and height add both paddings to textInfo.rectf.
			editParams.leftMargin = (int) rect.left - textEditor.getPaddingLeft();
			editParams.topMargin = (int) rect.top - textEditor.getPaddingTop();
			editParams.width = (int) (textInfo.rectf.width() + textEditor.getPaddingLeft() + textEditor.getPaddingRight());
			editParams.height = (int) (textInfo.rectf.height() + textEditor.getPaddingTop() + textEditor.getPaddingBottom());
			// Right and bottom margins are what is left of this view; for a width of 800, a left
			// margin of 60 and a width of 280, the right margin is 460.
			editParams.rightMargin = getWidth() - (editParams.leftMargin + editParams.width);
			editParams.bottomMargin = getHeight() - (editParams.topMargin + editParams.height);

			android.graphics.PointF point = modeContext.stage.mapToScene(new PointF(rect.left, rect.top));
			point.x = Math.round(point.x - textEditor.getPaddingLeft());
			point.y = Math.round(point.y - textEditor.getPaddingTop());
			// Space from the box's top, in scene units, down to the canvas bottom, offset by the
			// canvas rectangle's top.
			availableHeight = modeContext.setting.getCanvasHeight() - (point.y + modeContext.setting.getCanvasRect().top);

			if (fitOnResize) {
				// Scaling about (39, 39), one pixel inside the 40px padding corner, keeps that
				// point fixed while the box grows or shrinks.
				textEditor.setPivotX(39.0f);
				textEditor.setPivotY(39.0f);
				textEditor.setScaleX(getScale());
				textEditor.setScaleY(getScale());
			}

			textEditor.setLayoutParams(editParams);

			// Uncached fonts are loaded from their path; any failure falls back to the default
			// sans serif normal typeface.
			if (!FontSpan.cachedTypefaces.containsKey(textSettingInfo.getTextFont())) {
				Typeface typeface;
				try {
					typeface = Typeface.createFromFile(FontSpan.fontPaths.get(textSettingInfo.getTextFont()));
					textEditor.setTypeface(typeface);
				} catch (Exception e) {
					typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
					textEditor.setTypeface(typeface);
				}
				DebugLog.log("VENDOR/DRAW",
						String.format("createTextBox(RectF,Editable,TextInfo) => %s : not cached",
								fontDirectory + textSettingInfo.getTextFont()));
			} else {
				Typeface typeface = FontSpan.cachedTypefaces.get(textSettingInfo.getTextFont());
				textEditor.setTypeface(typeface);
			}

			FontSpan fontSpan = new FontSpan(context, textSettingInfo.getTextFont());

			textEditor.setText(text, TextView.BufferType.SPANNABLE);

			// Rebuilds from the plain string, so spans carried by the incoming text are dropped
			// and only the spans below are applied.
			spannableText = new SpannableStringBuilder(textEditor.getText().toString());
			// Also refreshes textStyleSpans[5], which the size span two lines down reuses.
			applyTextSize(textSettingInfo.getTextSize());
			spannableText.setSpan(fontSpan, 0, spannableText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			spannableText.setSpan(new ForegroundColorSpan(textSettingInfo.getTextColor()), 0, spannableText.length(),
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			spannableText.setSpan(textStyleSpans[5], 0, spannableText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			// Runs while creatingTextBox is true, so the editor gravity and the cached alignment
			// span follow the incoming alignment.
			setTextAlignment(textSettingInfo.getTextAlignment());

			int prevLength = spannableText.length();

			// Merges the current style bits into textInfo; repeating the OR changes nothing, and
			// each tested bit picks the matching cached span.
			textInfo.textStyle |= getTextAttribute();
			if ((textInfo.textStyle & 1) == 1) {
				spannableText.setSpan(textStyleSpans[1], 0, prevLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			}
			textInfo.textStyle |= getTextAttribute();
			if ((textInfo.textStyle & 2) == 2) {
				spannableText.setSpan(textStyleSpans[2], 0, prevLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			}
			textInfo.textStyle |= getTextAttribute();
			if ((textInfo.textStyle & 4) == 4) {
				spannableText.setSpan(textStyleSpans[3], 0, prevLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			}
			textInfo.textStyle |= getTextAttribute();
			if ((textInfo.textStyle & 8) == 8) {
				spannableText.setSpan(textStyleSpans[4], 0, prevLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			}

			textEditor.setText(spannableText);
			textEditor.setVisibility(View.VISIBLE);

			if (!moveButtonHidden) {
				RelativeLayout.LayoutParams moveParams = (RelativeLayout.LayoutParams) moveButton.getLayoutParams();
				// Above and to the left by the icon size plus 10px down. If a margin goes
				// negative, it moves to the bottom-right corner (width minus 30, height minus 20),
				// then it is clamped to canvasBounds.
				moveParams.leftMargin = editParams.leftMargin - cornerButtonOffsetX;
				moveParams.topMargin = editParams.topMargin - cornerButtonOffsetY + 10;
				moveParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				moveParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

				if (moveParams.leftMargin < 0) {
					moveParams.leftMargin = editParams.leftMargin + editParams.width - 30;
				}
				if (moveParams.topMargin < 0) {
					moveParams.topMargin = editParams.topMargin + editParams.height - 20;
				}
				if (moveParams.leftMargin < canvasBounds.left) {
					moveParams.leftMargin = (int) canvasBounds.left;
				}
				if (moveParams.leftMargin + moveParams.width > canvasBounds.right) {
					moveParams.leftMargin = (int) (canvasBounds.right - cornerButtonOffsetX);
				}
				if (moveParams.topMargin < canvasBounds.top) {
					moveParams.topMargin = (int) canvasBounds.top;
				}
				if (moveParams.topMargin + moveParams.height > getBottom()) {
					moveParams.topMargin = (int) (canvasBounds.bottom - cornerButtonOffsetY);
				}

				try {
					moveButton.setLayoutParams(moveParams);
				} catch (Exception e) {
					e.printStackTrace();
				}
				moveButton.setVisibility(View.VISIBLE);
			}

			RelativeLayout.LayoutParams deleteParams = (RelativeLayout.LayoutParams) deleteButton.getLayoutParams();
			// Centers the popup over the scaled box: left margin minus scaled padding, plus half
			// the scaled width, minus a quarter of the arrow width. The top sits above the box by
			// the handle height plus the scaled arrow height.
			deleteParams.leftMargin = (int) (editParams.leftMargin - textEditor.getPaddingLeft() * getScale()
					+ (editParams.width * getScale()) / 2.0f - (float) arrowWidth / 4.0f);
			deleteParams.topMargin = (int) (editParams.topMargin - handleHeight - arrowHeight * getScale());
			deleteParams.width = handleWidth;
			deleteParams.height = handleHeight;

			// 0: popup above the box, 1: popup below the box, 2: popup pulled up from the bottom edge
			int arrowPlacement = 0;

			// If the popup would go off the top, it moves below the box with the arrow pointing
			// up.
			if (deleteParams.topMargin < 0) {
				deleteParams.topMargin = (int) (editParams.topMargin - textEditor.getPaddingTop() * getScale()
						+ editParams.height * getScale() + textEditor.getPaddingBottom() / getScale() + arrowHeight);
				arrowPlacement = 1;
			}
			if (deleteParams.topMargin < getTop()) {
				deleteParams.topMargin = (int) (editParams.topMargin - textEditor.getPaddingTop() * getScale()
						+ editParams.height * getScale() + textEditor.getPaddingBottom() / getScale() + arrowHeight);
				arrowPlacement = 1;
			}
			// If it would then pass this view's bottom, it is pulled up inside the box's lower
			// edge with the arrow below it.
			if (deleteParams.topMargin + deleteParams.height > getBottom()) {
				deleteParams.topMargin = (int) (editParams.topMargin - textEditor.getPaddingTop() * getScale()
						+ editParams.height * getScale() - textEditor.getPaddingBottom() * getScale() - handleHeight);
				arrowPlacement = 2;
			}

			try {
				deleteButton.setLayoutParams(deleteParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
			deleteButton.setVisibility(View.VISIBLE);

			RelativeLayout.LayoutParams arrowParams = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
			// The arrow is centered on the popup and sits below it, or above it when the popup is
			// under the box.
			arrowParams.leftMargin = deleteParams.leftMargin + handleWidth / 2 - arrowWidth / 2;
			if (arrowPlacement == 2) {
				arrowParams.topMargin = deleteParams.topMargin + handleHeight;
				arrowView.setImageDrawable(drawableLoader.getDrawable("/ploating_popup_picker_down.png"));
			} else if (arrowPlacement == 1) {
				arrowParams.topMargin = deleteParams.topMargin - arrowHeight;
				arrowView.setImageDrawable(drawableLoader.getDrawable("/ploating_popup_picker_up.png"));
			} else {
				arrowParams.topMargin = deleteParams.topMargin + handleHeight;
				arrowView.setImageDrawable(drawableLoader.getDrawable("/ploating_popup_picker_down.png"));
			}
			arrowParams.width = arrowWidth;
			arrowParams.height = arrowHeight;

			try {
				arrowView.setLayoutParams(arrowParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
			arrowView.setVisibility(View.VISIBLE);

			// Focus comes before updateTextBoxLayout, which gets the final layout params.
			textEditor.requestFocus();
			textEditor.invalidate();
			updateTextBoxLayout();
		}
		// Cleared even when there is no parent and nothing was laid out.
		creatingTextBox = false;
	}

	/**
	 * Callbacks for stroke list changes; each receives the affected strokes as a LinkedList.
	 */
	private interface StrokeListener {
		void onStrokesAdded(LinkedList<StrokeInfo> strokes);

		void onStrokesChanged(LinkedList<StrokeInfo> strokes);

		void onStrokesRemoved(LinkedList<StrokeInfo> strokes);
	}

	/**
	 * defaultHoverListener forwards to whatever hoverListener holds when the event arrives, so
	 * setHoverListener can change the target after the editor is wired. It returns false when none
	 * is set.
	 */
	static class HoverDelegate {
		public View.OnHoverListener hoverListener;
		public View.OnHoverListener defaultHoverListener = new View.OnHoverListener() {
			@Override
			public boolean onHover(View view, MotionEvent event) {
				return hoverListener != null ? hoverListener.onHover(view, event) : false;
			}
		};

		public void setHoverListener(View.OnHoverListener listener) {
			hoverListener = listener;
		}
	}

	/**
	 * Names the parts of a box frame: none, one of four edges, one of four corners, or the center.
	 */
	private static enum ResizeHandle {
		NONE,
		LEFT, TOP, RIGHT, BOTTOM,
		TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT,
		CENTER
	}

    // ---- members first kept in CanvasView.10.java ----

    /*
     * CanvasView is a View that hosts an inline text editor laid over the drawing canvas, together
     * with a delete button, a pointer arrow and, outside touch-focus mode, a move button. The two
     * createTextBox variants both build these widgets lazily through createEditText, then position
     * them. One variant edits existing text at a given rectangle, the other starts an empty box at a
     * touch point. Margins are computed in the parent RelativeLayout from canvas and scene coordinates
     * mapped through modeContext.stage. The accessors report the editor's position, size, alignment
     * and text, and showTextBox shows or hides the editor and its companion widgets together.
     */

    /**
     *  The CanvasView class is a special View class.
     */


	/**
	 * Height left on the canvas below the top of the text editor
	 */
	private float availableHeight;
	
	/**
	 * Background image of text editor
	 */
	private Drawable backgroundDrawable;
	/**
	 * Loads the arrow images by path; the up or down picture is picked each time the delete button
	 * is placed.
	 */
	private DrawableLoader drawableLoader;
	
	/**
	 * Text editor widget
	 */
    private ExEditText textEditor;

    /**
     * Passed to the FontSpan constructor when a new empty text box is built.
     */
    private Context context; 
    
    /**
     * Forwards hover events to a listener that can be replaced later
     */
    static class HoverDelegate{
    	/**
    	 * Current hover target; while it is null, every hover event is reported as not consumed.
    	 */
    	public OnHoverListener hoverListener;
    	/**
    	 * A single fixed listener that can be registered once and always forwards to whatever
    	 * hoverListener holds at event time, so swapping targets needs no re-registration.
    	 */
    	public OnHoverListener defaultHoverListener = new OnHoverListener() {

    		@Override
    		public boolean onHover(View v, MotionEvent event) {
    			
    			// The field is read on every event, so a call to setHoverListener takes effect on
    			// the next hover.
    			if (hoverListener != null)
    				return hoverListener.onHover(v, event);
    			
    			// Returning false lets the event continue to other handlers.
    			return false;
    		}
    	};
    	
    	/**
    	 * Passing null switches forwarding off without unregistering defaultHoverListener.
    	 */
    	public void setHoverListener(OnHoverListener l)
    	{
    		hoverListener = l;
    	}
    }

    /**
     * Supplies the stage coordinate mapping and the setting values; while it is null or its
     * setting is read-only, both createTextBox methods do nothing.
     */
    private ModeContext modeContext;

    
    /////
    // Text box
    //
    
    private int handleWidth;
    /**
     * With handleWidth, sizes the delete button; also used to offset that button above, below or
     * inside the editor.
     */
    private int handleHeight;
    /**
     * Subtracted from the editor's margins to put the move button at its top-left corner, and used
     * again when clamping the button to the canvas edges.
     */
    private int cornerButtonOffsetX;

    /**
     * Placed centred above the editor, flipped below it or pulled inside it when there is no room.
     */
    private ImageButton deleteButton;

    /**
     * Laid out and shown only when touchFocusMode is false.
     */
    private ImageButton moveButton;

    /**
     * Pointer between the delete button and the editor; its image switches between up and down
     * with the button's placement.
     */
    private ImageView arrowView;
    
    /**
     * Its textSetting values are copied into defaultTextSetting once, when first available.
     */
    private SettingView settingView;
    
    /**
     * Receives the one-time copy of colour, size, type, font and alignment from settingView.
     */
    private TextSettingInfo defaultTextSetting;
    
    /**
     * Closed and cleared whenever the text box is hidden.
     */
    private ContextMenu contextMenu;
    
    /**
     * Stays false until a settingView with a textSetting exists, so the copy is retried on each
     * createTextBox call until it succeeds.
     */
    private boolean defaultsApplied = false;
    
    /**
     * When true, the editor is scaled by getScale() about a fixed pivot each time a box is
     * created.
     */
    private boolean fitOnResize = true;
    
    /**
     * True for the whole body of createTextBox(RectF, Editable, Alignment), and cleared at its end
     * whether or not a parent was found.
     */
    private boolean creatingTextBox = false;
    
    /**
     * Set only while createTextBox(Point) lays out inside a parent; cleared at the end of that
     * block.
     */
    private boolean creatingTextBox2 = false;
    
    /**
     * Style spans applied to new text (bold, italic, underline, strikethrough)
     */
    private Object[] textStyleSpans = new Object[7];
    
    /**
     * Clamp region for the move button; it starts as 800 by 480.
     */
    private RectF canvasBounds = new RectF(0.0f, 0.0f, 800.0f, 480.0f);
    
    /**
     * When set, the text editor is focused by touch and the move button is not used
     */
    private boolean touchFocusMode = true;
    
    int state;
    
    boolean activeFlag = false;

    
    /**
     * Default size of the text editor(width, height)
     */
    private int defaultTextBoxWidth = 200;
    /**
     * Size given to a box created from a point; the width is also what getTextBoxWidth reports
     * before the editor is measured.
     */
    private int defaultTextBoxHeight = 200;

    
    /**
     * Default text editor text value
     */
    String text = "";
    

    /**
     * Default text editor text style
     */
    private int textStyleFlags = 0;
    
    /**
     * String directory to located font files
     * Device font path /system/fonts/
     */
    private String fontDirectory = "/system/fonts/";
    
    /**
     * Default text editor align style
     */
    private Alignment textAlignment = Alignment.ALIGN_NORMAL;
    
    /**
     * SpannableStringBuilder object is built for text style, align setting
     */
    SpannableStringBuilder  spannableText;
    

    /**
     * Whether the text editor views have been created
     */
    private boolean editTextInitialized = false;
    

	/**
     * Show text editor and Invoke its input event
     * @param rect Rectangle of the text editor
     * @param text String which is input on text editor 
     */
    public void createTextBox(RectF rect, Editable text, Alignment alignment) {
        // Editing is refused entirely without a mode context or when the setting is read-only.
        if (modeContext != null && !modeContext.setting.isReadOnly()) {
            // Both createTextBox methods share this flag, so the editor widgets are built only
            // once.
            if (!editTextInitialized) {
            	createEditText();
            	editTextInitialized = true;
            }

			// Editing existing text turns off focus-by-touch; createTextBox(Point) turns it back
			// on.
			if (touchFocusMode && textEditor.isFocusableInTouchMode()) {
				textEditor.setFocusableInTouchMode(false);
			}

            // The defaults are copied at most once, and only after settingView and its textSetting
            // exist.
            if (!defaultsApplied) {
            	if (settingView != null && settingView.textSetting != null) {
            		defaultTextSetting.setTextColor(settingView.textSetting.getTextColor());
            		defaultTextSetting.setTextSize(settingView.textSetting.getTextSize());
            		defaultTextSetting.setTextType(settingView.textSetting.getTextType());
            		defaultTextSetting.setTextFont(settingView.textSetting.getTextFont());
            		defaultTextSetting.setTextAlignment(settingView.textSetting.getTextAlignment());
            		defaultsApplied = true;
            	}
            }

            setTextSettingViewInfo(textSettingInfo);
            
            // The cast requires the view to sit in a RelativeLayout; with no parent, all layout
            // below is skipped.
            RelativeLayout parent = (RelativeLayout) this.getParent();
            creatingTextBox =  true;
            if (parent != null) {
                // The rect is the text area in view coordinates, so the padding is taken off to
                // line the text up with it, and the view's own offset is added because margins are
                // relative to the parent. Example: rect.left 100, padding 40, getLeft() 20 gives a
                // leftMargin of 80, and a 200-wide rect gives a width of 280.
                LayoutParams layoutParams = (LayoutParams) textEditor.getLayoutParams();
                layoutParams.leftMargin = (int) rect.left - textEditor.getPaddingLeft();
                layoutParams.topMargin = (int) rect.top - textEditor.getPaddingTop();
                layoutParams.leftMargin += getLeft();
                layoutParams.topMargin += getTop();
                layoutParams.width = (int) (rect.width() + textEditor.getPaddingLeft() + textEditor.getPaddingRight());
                layoutParams.height = (int) (rect.height() + textEditor.getPaddingTop() + textEditor.getPaddingBottom());
                // Scene position of the editor's outer top-left corner, found by mapping the rect
                // corner and removing the padding; it drives the clipping and availableHeight.
                PointF scenePos = modeContext.stage.mapToScene(new PointF(rect.left, rect.top));
                scenePos.x = Math.round(scenePos.x - textEditor.getPaddingLeft());
                scenePos.y = Math.round(scenePos.y - textEditor.getPaddingTop());

                // Width and height are cut so the editor ends at the view's right and bottom
                // edges.
                if (scenePos.x + layoutParams.width > getRight())
                	layoutParams.width = getRight() - layoutParams.leftMargin;
                
                if (scenePos.y + layoutParams.height > getBottom())
                	layoutParams.height = getBottom() - layoutParams.topMargin;

                // When the box passes the right edge, rightMargin is set to its far edge;
                // otherwise it is cleared so that a value left from an earlier box does not
                // linger.
                if (layoutParams.leftMargin+layoutParams.width > getRight())
                    layoutParams.rightMargin = layoutParams.leftMargin + layoutParams.width;
                else
                    layoutParams.rightMargin = 0;

                // Same rule vertically, except that touching the bottom edge exactly already
                // counts.
                if (layoutParams.topMargin+layoutParams.height >= getBottom())
                    layoutParams.bottomMargin = layoutParams.topMargin + layoutParams.height;
                else
                    layoutParams.bottomMargin = 0;

                // Canvas height left below the editor's top, measured in scene units.
                availableHeight = modeContext.setting.getCanvasHeight() - (scenePos.y + modeContext.setting.getCanvasRect().top);
                // The scale matches the canvas zoom; it is applied before the layout params so
                // that both take effect together.
                if (fitOnResize) {
		    			textEditor.setPivotX(39.0f);
		    			textEditor.setPivotY(39.0f);
		    			textEditor.setScaleX(getScale());
		    			textEditor.setScaleY(getScale());
                }
				textEditor.setLayoutParams(layoutParams);
           		// Set as SPANNABLE so the spans of the stored text, read below, stay attached.
           		textEditor.setText(text, TextView.BufferType.SPANNABLE);
           		
           		// On a cache miss, the font is loaded from the path in FontSpan.fontPaths, and any
           		// failure, including a missing path, falls back to normal sans serif. The loaded
           		// typeface is not added to the cache here, and fontDirectory is only used in the
           		// log message.
           		if (!FontSpan.typefaceCache.containsKey(textSettingInfo.getTextFont())) {
                	Typeface tface;
					try {
						tface = Typeface.createFromFile(FontSpan.fontPaths.get(textSettingInfo.getTextFont()));
						textEditor.setTypeface(tface);
					} catch (Exception e) {
						textEditor.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
					}
                	DebugLog.log("LOREMSOFT/DRAW", String.format("createTextBox(RectF,Editable,Alignment) => %s : not cached", this.fontDirectory + textSettingInfo.getTextFont()));
                }
                else {
                	Typeface tface = FontSpan.typefaceCache.get(textSettingInfo.getTextFont());
                	textEditor.setTypeface(tface);
                }
                // Bitmask rebuilt from the text's spans: 1 bold, 2 italic, 4 underline, 8
                // strikethrough. Example: a bold FontSpan plus an UnderlineSpan gives 5.
                int style = 0;
                // FontSpan spans are read through the StyleSpan array so that getStyle() reports
                // their bold or italic style.
                StyleSpan s[] = text.getSpans(0, text.length(), FontSpan.class);
                for (int i = 0; i < s.length; ++i) {
                    if (s[i].getStyle() == android.graphics.Typeface.BOLD)
                        style |= 0x01;
                    else if (s[i].getStyle() == android.graphics.Typeface.ITALIC)
                        style |= 0x02;
                }
                if (text.getSpans(0, text.length(), UnderlineSpan.class).length > 0)
                    style |= 0x04;
                if (text.getSpans(0, text.length(), StrikethroughSpan.class).length > 0)
                    style |= 0x08;
                // Only the first colour span counts, and the size from the setting is applied only
                // when such a span exists.
                ForegroundColorSpan fgColor[] = text.getSpans(0, text.length(), ForegroundColorSpan.class);
                if (fgColor.length > 0) {
                    applyTextColor(fgColor[0].getForegroundColor());
                    applyTextSize(modeContext.setting.getTextSize());
                }

           	    this.setTextAlignment(alignment);
           	    
                textEditor.setVisibility(View.VISIBLE);

                // The move button is used only when the editor is not focused by touch.
                if (!touchFocusMode) {
                    LayoutParams editLayout =  (LayoutParams) moveButton.getLayoutParams();
                    // The button sits at the editor's corner, 10 px lower. A negative margin moves
                    // it to the far corner instead (width minus 30, height minus 20), and it is
                    // then clamped to canvasBounds. Example: margin 10, offset 30 gives -20, so it
                    // moves to 10 + 280 - 30 = 260.
                    editLayout.leftMargin = layoutParams.leftMargin - cornerButtonOffsetX;
                    editLayout.topMargin = layoutParams.topMargin - cornerButtonOffsetY + 10;
                    editLayout.width = LayoutParams.WRAP_CONTENT;
                    editLayout.height = LayoutParams.WRAP_CONTENT;

                    if (editLayout.leftMargin < 0) {
                        editLayout.leftMargin = layoutParams.leftMargin + layoutParams.width - 30;
                    }
                    if (editLayout.topMargin < 0) {
                        editLayout.topMargin = layoutParams.topMargin + layoutParams.height - 20;
                    }
                    
                    if (editLayout.leftMargin < canvasBounds.left) {
                            editLayout.leftMargin = (int) canvasBounds.left;
                    }
                    if (editLayout.leftMargin + editLayout.width > canvasBounds.right) {
                            editLayout.leftMargin = (int) (canvasBounds.right - cornerButtonOffsetX);
                    }
                    if (editLayout.topMargin < canvasBounds.top) {
                            editLayout.topMargin = (int) canvasBounds.top;
                    }
                    // The overflow test uses the view bottom, but the replacement position is
                    // taken from canvasBounds.
                    if (editLayout.topMargin + editLayout.height > getBottom()) {
                            editLayout.topMargin = (int) (canvasBounds.bottom - cornerButtonOffsetY);
                    }
                    
                    // A failure here is only logged, so the delete button and arrow are still
                    // placed.
                    try {
                            moveButton.setLayoutParams(editLayout);
                    } catch (Exception e) {
                            e.printStackTrace();
                    }
                    moveButton.setVisibility(View.VISIBLE);
                }
                // Centres the button over the scaled editor. Example: margin 80, padding 40, width
                // 280, scale 1, arrowWidth 20 gives 80 - 40 + 140 - 5 = 175. Its top is the button
                // height plus the scaled arrow height above the editor.
                LayoutParams deleteLayout =  (LayoutParams) deleteButton.getLayoutParams();
                deleteLayout.leftMargin = (int) (layoutParams.leftMargin - textEditor.getPaddingLeft() * getScale() + layoutParams.width * getScale() / 2 - arrowWidth / 4.0f);
                deleteLayout.topMargin = (int) (layoutParams.topMargin - handleHeight - arrowHeight*getScale());
                deleteLayout.width = handleWidth;
                deleteLayout.height = handleHeight;
                // 0 means the button is above the editor with the arrow pointing down, 1 below it
                // with the arrow pointing up, 2 inside its bottom edge with the arrow pointing
                // down.
                int arrowDir = 0;
                // If the button would leave the top of the parent or rise above this view, it
                // flips below the editor's scaled bottom plus room for the arrow.
                if (deleteLayout.topMargin < 0) {
                    deleteLayout.topMargin = layoutParams.topMargin - (int) (textEditor.getPaddingTop() * getScale()) + (int)(layoutParams.height*getScale()) + (int)(textEditor.getPaddingBottom() / getScale()) + arrowHeight;
                    arrowDir = 1;
                }
                if (deleteLayout.topMargin < this.getTop()) {
                    deleteLayout.topMargin = layoutParams.topMargin - (int) (textEditor.getPaddingTop() * getScale()) + (int)(layoutParams.height*getScale()) + (int)(textEditor.getPaddingBottom() / getScale()) + arrowHeight;
                    arrowDir = 1;
                }
                // Checked after the flips, so a button that would then pass the bottom wins out
                // and is pulled inside the editor's bottom edge.
                if (deleteLayout.topMargin + deleteLayout.height > getBottom()) {
                    int topMargin = layoutParams.topMargin - (int) (textEditor.getPaddingTop() * getScale());
                    deleteLayout.topMargin = topMargin + (int)(layoutParams.height * getScale()) - (int)(textEditor.getPaddingBottom() * getScale()) - handleHeight;
                    arrowDir = 2;
                }

                try {
                    deleteButton.setLayoutParams(deleteLayout);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                deleteButton.setVisibility(View.VISIBLE);

                LayoutParams arrowViewLayout = (LayoutParams) arrowView.getLayoutParams();
                // The arrow is centred horizontally on the delete button.
                arrowViewLayout.leftMargin = deleteLayout.leftMargin + handleWidth / 2 - arrowWidth / 2;
                if (arrowDir == 2) {
                    arrowViewLayout.topMargin = deleteLayout.topMargin + handleHeight;
                    arrowView.setImageDrawable( drawableLoader.load("/ploating_popup_picker_down.png"));
                } else if (arrowDir == 1) {
                    arrowViewLayout.topMargin = deleteLayout.topMargin - arrowHeight;
                    arrowView.setImageDrawable( drawableLoader.load("/ploating_popup_picker_up.png"));
                } else {
                    arrowViewLayout.topMargin = deleteLayout.topMargin + handleHeight;
                    arrowView.setImageDrawable( drawableLoader.load("/ploating_popup_picker_down.png"));
                }
                arrowViewLayout.width = arrowWidth;
                arrowViewLayout.height = arrowHeight;

                try {
                    arrowView.setLayoutParams(arrowViewLayout);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                arrowView.setVisibility(View.VISIBLE);

                // Cleared just before applyTextStyle receives the style bits collected from the
                // spans.
                this.textStyleFlags = 0;
            	this.applyTextStyle(style, true);
            	
                // updateTextBoxLayout runs last, after every widget has its final layout params.
                textEditor.requestFocus();
                textEditor.invalidate();
                this.updateTextBoxLayout();
            }
            
            // Cleared at the end even when no parent was found.
            creatingTextBox =  false;
        }
    }
    
    /**
     * Show text editor and Invoke its input event
     * @param point Vertex of the text editor
     */
	@Override
	public void createTextBox(Point point) {
        // The same read-only guard as the RectF variant.
        if (modeContext != null && !modeContext.setting.isReadOnly()) {
        	if (!editTextInitialized) {
            	createEditText();
            	editTextInitialized = true;
            }
        	// The background and fixed 40 px padding are set first because every margin and scene
        	// calculation below subtracts this padding.
        	textEditor.setBackgroundDrawable(backgroundDrawable); 

        	textEditor.setPadding(40, 40, 40, 40);
        	if (touchFocusMode) {
				textEditor.setFocusableInTouchMode(true);
			}

            // The setting's text type is applied before any layout, and the maximum text size is
            // stored back into the setting.
            this.applyTextStyle(modeContext.setting.getTextType(), true);
            
            modeContext.setting.setMaxTextSize(this.getMaxTextSize());
            // A copy of the canvas rect is shifted by minus twice its origin. Example: (50, 30,
            // 850, 510) becomes (-50, -30, 750, 450); it is then mapped to view coordinates as
            // viewRect.
            RectF canvasRect = new RectF(modeContext.setting.getCanvasRect());
            canvasRect.offset(-canvasRect.left*2, -canvasRect.top*2);
            RectF viewRect = new RectF(modeContext.stage.mapFromScene(canvasRect));
            
            RelativeLayout parent = (RelativeLayout) CanvasView.this.getParent();

            if (parent != null) {
                creatingTextBox2 =  true;
                LayoutParams layoutParams = (LayoutParams) textEditor.getLayoutParams();
                // Subtracting and then adding getLeft() and getTop() cancels out, leaving the
                // point minus 30. Example: a touch at (300, 200) gives margins of 270 and 170.
                layoutParams.leftMargin = point.x - 30 - this.getLeft();
                layoutParams.topMargin = point.y - 30 - this.getTop();
                layoutParams.width = defaultTextBoxWidth;
                layoutParams.height = defaultTextBoxHeight;
                layoutParams.leftMargin += getLeft();
                layoutParams.topMargin += getTop();
                // Maps the text-area corner to the scene, then removes the padding to get the
                // outer corner.
                PointF scenePos = modeContext.stage.mapToScene(new PointF(layoutParams.leftMargin+textEditor.getPaddingLeft(), layoutParams.topMargin+textEditor.getPaddingTop()));
                scenePos.x = Math.round(scenePos.x - textEditor.getPaddingLeft());
                scenePos.y = Math.round(scenePos.y - textEditor.getPaddingTop());
                
		        // The box is kept inside canvasRect. On right overflow, its right edge is aligned
		        // to viewRect.right using the scaled width (700 - 200 × 1 = 500). The left check
		        // runs afterwards, so it wins if both apply, and the vertical clamps also fix
		        // scenePos.y for availableHeight.
		        if (scenePos.x + layoutParams.width > canvasRect.right) {
		            layoutParams.leftMargin = (int) (viewRect.right - layoutParams.width*this.getScale());
		        }
		        if (scenePos.x < canvasRect.left) {
		            layoutParams.leftMargin = (int) (viewRect.left);
		        }
		        if (scenePos.y + layoutParams.height > canvasRect.bottom) {
		            layoutParams.topMargin = (int) (viewRect.bottom - layoutParams.height*this.getScale());
		            scenePos.y = (canvasRect.bottom - layoutParams.height);
		        }
		        if (scenePos.y < canvasRect.top) {
		        	layoutParams.topMargin = (int) (viewRect.top);
		            scenePos.y = canvasRect.top;
		        }

                // Same edge-margin rule as the other variant; here both directions use a strict
                // comparison.
                if (layoutParams.leftMargin+layoutParams.width > getRight())
                    layoutParams.rightMargin = layoutParams.leftMargin + layoutParams.width;
                else
                    layoutParams.rightMargin = 0;

                if (layoutParams.topMargin+layoutParams.height > getBottom())
                    layoutParams.bottomMargin = layoutParams.topMargin + layoutParams.height;
                else
                    layoutParams.bottomMargin = 0;
	
                if (fitOnResize) {
                	textEditor.setPivotX(39.0f);
	    			textEditor.setPivotY(39.0f);
	    			textEditor.setScaleX(getScale());
	    			textEditor.setScaleY(getScale());
                }

				// The old text is cleared first; exceptions in this block are only logged.
				try {
					textEditor.setText("");
               		textEditor.setLayoutParams(layoutParams);
               		availableHeight = modeContext.setting.getCanvasRect().height() - scenePos.y - modeContext.setting.getCanvasRect().top;
				} catch (Exception e) {
					e.printStackTrace();
				}
               		
               	// FontSpan for the setting's current font, later spread over the whole text.
               	FontSpan span = new FontSpan(context, modeContext.setting.getTextFont());

               	// Like the RectF variant, but a failed load also records Setting.defaultFont in
               	// textSettingInfo, and so does a cache hit on a null font name.
               	if (!FontSpan.typefaceCache.containsKey(textSettingInfo.getTextFont())) {
                	Typeface tface;
					try {
						tface = Typeface.createFromFile(FontSpan.fontPaths.get(textSettingInfo.getTextFont()));
						textEditor.setTypeface(tface);
					} catch (Exception e) {
						textEditor.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
						textSettingInfo.setTextFont(Setting.defaultFont);
					}
                	DebugLog.log("LOREMSOFT/DRAW", String.format("createTextBox(Point) => %s : not cached", this.fontDirectory + textSettingInfo.getTextFont()));
                }
                else {
                	Typeface tface = FontSpan.typefaceCache.get(textSettingInfo.getTextFont());
                	textEditor.setTypeface(tface);
                	if (textSettingInfo.getTextFont() == null)
						textSettingInfo.setTextFont(Setting.defaultFont);
                }
                
                // The two calls differ only in the final argument: 2 when getSelectLayer() is 0,
                // otherwise 4.
                TextInfo textInfo;
                if (getSelectLayer()==0)
                {
                	textInfo = new TextInfo(this.getTextColor(), this.getTextSize(), "", canvasRect, this.getTextAttribute(), this.textSettingInfo.getTextAlignment(), this.getTextFontName(),2);
                }
                else
                {               	
                	textInfo = new TextInfo(this.getTextColor(), this.getTextSize(), "", canvasRect, this.getTextAttribute(), this.textSettingInfo.getTextAlignment(), this.getTextFontName(),4);
                }
                // The builder starts from the just-cleared text, so these spans cover no
                // characters. INCLUSIVE_INCLUSIVE makes them grow over whatever the user types.
                spannableText = new SpannableStringBuilder(textEditor.getText().toString());
                spannableText.setSpan(new ForegroundColorSpan(textInfo.color), 0, spannableText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                // AbsoluteSizeSpan takes pixels; example: a size of 10 becomes 40 px.
                spannableText.setSpan(new AbsoluteSizeSpan(textInfo.size * 4), 0, spannableText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                spannableText.setSpan(span, 0, spannableText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                
                this.setTextAlignment(textSettingInfo.getTextAlignment());
                
                int length = spannableText.length();
                // Style bits map to textStyleSpans slots 1 to 4: bit 1 to [1], 2 to [2], 4 to [3],
                // 8 to [4]. Example: a style of 3 attaches [1] and [2].
                int textStyle = textInfo.textStyle;
                if ((textStyle & 0x01) == 0x01)
                    spannableText.setSpan(textStyleSpans[1], 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                if ((textStyle & 0x02) == 0x02)
                    spannableText.setSpan(textStyleSpans[2], 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                if ((textStyle & 0x04) == 0x04)
                    spannableText.setSpan(textStyleSpans[3], 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                if ((textStyle & 0x08) == 0x08)
                    spannableText.setSpan(textStyleSpans[4], 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

               	textEditor.setText(spannableText);

			textEditor.setVisibility(View.VISIBLE);

                // Move-button placement identical to the RectF variant.
                if (!touchFocusMode) {
                LayoutParams editLayout =  (LayoutParams) moveButton.getLayoutParams();
                editLayout.leftMargin = layoutParams.leftMargin - cornerButtonOffsetX;
                editLayout.topMargin = layoutParams.topMargin - cornerButtonOffsetY + 10;
                editLayout.width = LayoutParams.WRAP_CONTENT;
                editLayout.height = LayoutParams.WRAP_CONTENT;

                if (editLayout.leftMargin < 0) {
                     editLayout.leftMargin = layoutParams.leftMargin + layoutParams.width - 30;
                }
                if (editLayout.topMargin < 0) {
                     editLayout.topMargin = layoutParams.topMargin + layoutParams.height - 20;
                }

                if (editLayout.leftMargin < canvasBounds.left) {
                        editLayout.leftMargin = (int) canvasBounds.left;
                }
                if (editLayout.leftMargin + editLayout.width > canvasBounds.right) {
                        editLayout.leftMargin = (int) (canvasBounds.right - cornerButtonOffsetX);
                }
                if (editLayout.topMargin < canvasBounds.top) {
                        editLayout.topMargin = (int) canvasBounds.top;
                }
                if (editLayout.topMargin + editLayout.height > getBottom()) {
                        editLayout.topMargin = (int) (canvasBounds.bottom - cornerButtonOffsetY);
                }

                try {
                        moveButton.setLayoutParams(editLayout);
                } catch (Exception e) {
                        e.printStackTrace();
                }
                moveButton.setVisibility(View.VISIBLE);
                }
                LayoutParams deleteLayout =  (LayoutParams) deleteButton.getLayoutParams();
                
                // Same centring as the RectF variant, with each term truncated to int separately.
                deleteLayout.leftMargin = layoutParams.leftMargin - (int) (textEditor.getPaddingLeft() * getScale()) + (int)(layoutParams.width* this.getScale() / 2) - arrowWidth / 4;
                deleteLayout.topMargin = (int) (layoutParams.topMargin - handleHeight - arrowHeight*getScale());
                deleteLayout.width = handleWidth;
                deleteLayout.height = handleHeight;
                int arrowDir = 0;
                // The same above, below or inside placement order as the RectF variant, with
                // arrowDir set the same way.
                if (deleteLayout.topMargin < 0) {
                    deleteLayout.topMargin = (int) (layoutParams.topMargin - textEditor.getPaddingTop() * getScale() + layoutParams.height* this.getScale() + textEditor.getPaddingBottom() / getScale() + arrowHeight);
                    arrowDir = 1;
                }
                if (deleteLayout.topMargin < this.getTop()) {
                    deleteLayout.topMargin = (int) (layoutParams.topMargin - textEditor.getPaddingTop() * getScale() + layoutParams.height* this.getScale() + textEditor.getPaddingBottom() / getScale() + arrowHeight);
                    arrowDir = 1;
                }
                if (deleteLayout.topMargin + deleteLayout.height > getBottom()) {
                    deleteLayout.topMargin = (int) (layoutParams.topMargin - textEditor.getPaddingTop() * getScale() + layoutParams.height* this.getScale() - textEditor.getPaddingBottom() * getScale() - handleHeight);
                    arrowDir = 2;
                }

                try {
                    deleteButton.setLayoutParams(deleteLayout);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                deleteButton.setVisibility(View.VISIBLE);

                LayoutParams arrowViewLayout = (LayoutParams) arrowView.getLayoutParams();
                arrowViewLayout.leftMargin = deleteLayout.leftMargin + handleWidth / 2 - arrowWidth / 2;
                if (arrowDir == 2) {
                    arrowViewLayout.topMargin = deleteLayout.topMargin + handleHeight;
                    arrowView.setImageDrawable( drawableLoader.load("/ploating_popup_picker_down.png"));
                } else if (arrowDir == 1) {
                    arrowViewLayout.topMargin = deleteLayout.topMargin - arrowHeight;
                    arrowView.setImageDrawable( drawableLoader.load("/ploating_popup_picker_up.png"));
                } else {
                    arrowViewLayout.topMargin = deleteLayout.topMargin + handleHeight;
                    arrowView.setImageDrawable( drawableLoader.load("/ploating_popup_picker_down.png"));
                }
                arrowViewLayout.width = arrowWidth;
                arrowViewLayout.height = arrowHeight;

                try {
                    arrowView.setLayoutParams(arrowViewLayout);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                arrowView.setVisibility(View.VISIBLE);

			// The editor's gravity follows textAlignment, always pinned to the top: centre, left
			// or right.
			switch (this.textAlignment) {
			case ALIGN_CENTER:
				textEditor.setGravity(Gravity.TOP | Gravity.CENTER);
				break;
			case ALIGN_NORMAL:
				textEditor.setGravity(Gravity.TOP | Gravity.LEFT);
				break;
			case ALIGN_OPPOSITE:
				textEditor.setGravity(Gravity.TOP | Gravity.RIGHT);
				break;
			default:
				break;
			}
            	
                textEditor.requestFocus();
                textEditor.invalidate();
                // Reset only inside the parent branch where it was set.
                creatingTextBox2 =  false;
            }
        }
	}
	
	/**
     * Get showing status of text editor
     *
     * @return true if showing, false hiding
     */
	@Override
	public boolean isShowTextBox() {
        // A box hidden by showTextBox(false) is INVISIBLE, so it counts as not shown.
        return textEditor != null && textEditor.getVisibility() == View.VISIBLE;
    }

	/**
     * Get the position of text editor
     *
     * @return vertex of text editor
     */
    @Override
    public Point getTextBoxPosition() {
    	// The editor is built on demand here, and the second null check still returns (0, 0) if it
    	// could not be built.
    	if (textEditor==null)
			createEditText();

       	Point ret;
		if (textEditor == null) {
            ret = new Point(0, 0);
        } else {
            LayoutParams p = (LayoutParams) textEditor.getLayoutParams();
            // Reports the text-area corner, not the outer box. Example: margin 270 plus padding 40
            // gives 310.
            ret = new Point(p.leftMargin + textEditor.getPaddingLeft(), p.topMargin + textEditor.getPaddingTop());
        }
		return ret;
    }

    /**
     * Get the width of text editor
     *
     * @return width of text editor
     */
    @Override
    public int getTextBoxWidth() {
        // Returns 0 with no editor and the default width before the editor is measured; otherwise
        // the content width. Example: 280 - 40 - 40 = 200.
        if (textEditor == null) {
            return 0;
        } else {
            if (textEditor.getWidth() == 0)
                return defaultTextBoxWidth;
            else
                return textEditor.getWidth() - textEditor.getPaddingLeft() - textEditor.getPaddingRight();
        }
    }

    /**
     * Get the height of text editor
     *
     * @return height of text editor
     */
    @Override
    public int getTextBoxHeight() {
        // Unlike the width, no default is substituted here; the measured height minus the vertical
        // padding is returned as is.
        if (textEditor == null) {
            return 0;
        } else {
            return textEditor.getHeight() - textEditor.getPaddingTop() - textEditor.getPaddingBottom();
        }
    }

    /**
     * Get the align of text
     *
     * @return align style of text
     */
    @Override
    public Alignment getTextBoxAlignment() {
        // Returns the stored field rather than reading the editor's gravity.
        return textAlignment;
    }

    /**
     * Get the string on text editor
     *
     * @return string of text editor
     */
    @Override
    public Editable getTextBoxText() {
        // A fresh builder copy, so changes by the caller do not reach the editor's text.
        if (textEditor == null) {
            return new SpannableStringBuilder();
        } else {
            return new SpannableStringBuilder(textEditor.getText());
        }

    }

    /**
     * Show or hide text editor
     *
     * @param showStatus true if showing, false hiding
     */
    @Override
    public void showTextBox(boolean showStatus) {
        // Does nothing before the editor exists. INVISIBLE keeps the editor's layout space, and
        // the companion widgets copy its visibility; the move button only does so outside
        // touch-focus mode.
        if (textEditor != null) {
        	textEditor.setVisibility(showStatus ? View.VISIBLE : View.INVISIBLE);
        	if (!touchFocusMode && moveButton != null) 
        		moveButton.setVisibility(textEditor.getVisibility());

        	 if (deleteButton != null)
				 deleteButton.setVisibility(textEditor.getVisibility());
        	 if (arrowView != null)
        		 arrowView.setVisibility(textEditor.getVisibility());
			 // Hiding also closes any open context menu and drops the reference to it.
			 if (!showStatus && contextMenu != null) {
				 contextMenu.close();
				 contextMenu = null;
			 }
        }
    }
    
    /**
     * Define interface to notify the strokes added, changed or removed to StageManager
     */
	private interface StrokeListener {
		/**
		 * Each callback receives the list of strokes affected by one change.
		 */
		void onStrokesRemoved(LinkedList<StrokeInfo> list);
		void onStrokesChanged(LinkedList<StrokeInfo> list);
		void onStrokesAdded(LinkedList<StrokeInfo> mStrokes);
	}

    // ---- members first kept in CanvasView.11.java ----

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

    /**
     * getObjectID and setObjectID implement CanvasEventHandler by reading and writing currentMode, so
     * that field holds an object identifier rather than the active mode, which comes from getMode().
     */

    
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
    /**
     * Starts at -1 and is overwritten by setObjectID and by drawTextObject with the replayed text
     * object's ID.
     */
    private int currentMode = -1;
    /**
     * Seven slots, of which drawTextObject reads indexes 1, 2 and 3 when it combines text styles
     * for an unselected text object.
     */
    private Object [] textStyleSpans = new Object [7];
       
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

    /**
     * dirty, pendingWidth and pendingHeight are set by setCanvasSize when no matrixController
     * exists yet, keeping the size that could not be passed to the controller.
     */
    private boolean dirty = false;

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
    private PenData lastPenData = null;

    /**
     * Fallback size drawTextObject gives a text sprite when the object's rect has zero or negative
     * width or height.
     */
    private int defaultTextBoxWidth = 200;

    /**
     * Filled from stored pen data by loadPenSettings, then passed to setPenSettingInfo.
     */
    PenSettingInfo penSettingInfo;
    PenSettingInfo lastPenSettingInfo;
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

    // ---- members first kept in CanvasView.12.java ----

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

    /**
     * A view that draws the drawings, handles touch events and renders sprites.
     */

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
    /**
     * Meta states that drawStrokePoint puts into its synthetic events: metaState 2 uses
     * mouseMetaState and metaState 1 uses autoShapeMetaState.
     */
    private int mouseMetaState;
    private int autoShapeMetaState;
    /**
     * Created only when the Android release string begins with "4"; once it exists, it carries the
     * text-box hover listener in place of the hoverListener field.
     */
    private HoverDelegate hoverDispatcher;
    private OnDropperModeEnabledListener dropperModeEnabledListener;
    private OnTouchListener externalTouchListener;
    /**
     * Mode captured when dropper mode turns on and handed back to restoreModeAfterDropper when it
     * turns off.
     */
    int modeBeforeDropper;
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
    private boolean dropperMode = false;
    boolean fillColorMode = false;
    private boolean panningMode = false;
    private boolean multiTouchCancel = true;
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

    // ---- members first kept in CanvasView.13.java ----

    /*
     * Keeps the canvas's drawing options and forwards most of them to the shared modeContext and its
     * setting, stage and factory; each forwarder falls back to a fixed default or does nothing when
     * modeContext is null. Fill requests become FillSprites on layer 0 or 3, after which that layer is
     * cleared and redrawn. Hover pointer images for pens and the eraser are drawn into fresh bitmaps.
     * Pen switching cycles through presets, the eraser and the last custom pen, using currentPenData
     * and lastPenData. updatePenData creates both of these, so it has to run before applyPenSetting or
     * getNextPenSetting read lastPenData.
     */

    /**
     * View that hosts the drawing modes and their settings.
     */

	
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
	
	
	/**
	 * restoreTextSettingInfo acts only while this is true, and resets it to false once the
	 * defaults are reapplied.
	 */
	private boolean defaultsApplied = false;
	
	/**
	 * Set through setRemoveLongPressStroke and read back unchanged.
	 */
	private boolean clearStrokeOnTouch = true;
	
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

    // ---- members first kept in CanvasView.14.java ----

    /*
     * Backs a drawing surface View with four jobs. On each size change, createCanvasView builds the
     * canvas rectangle once, restores the canvas, sizes it, resets zoom and notifies the finish
     * listeners. Pan and zoom requests go to MatrixController, and each request also sets the
     * scrollbar and undo/redo flag fields. An eyedropper adds a floating view to the parent
     * RelativeLayout, reads a color by compositing the stage layers of a ModeContext at a touched
     * point, and applies that color to the pen, text or filling settings. Hover events near the view
     * edges set direction bits that drive a hover-scroll listener.
     */

    /*@ 캔버스 뷰 클래스 */

    /**
     * Optional settings panel; when it is null, the dropper reads and writes colors through
     * penSettingInfo, textSettingInfo and fillingSettingInfo instead.
     */
    private SettingView settingView;
    /**
     * Created in createDropperView and used to convert dp sizes to pixels and to load the dropper
     * images.
     */
    private DrawableLoader drawableLoader;
    private float availableHeight;
    /**
     * Despite its name, this holds the isPortrait() result from the last layout pass, so
     * createCanvasView can detect a change of orientation.
     */
    private boolean isDragging;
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

    /**
     * Starts at -1, so no mode is selected before the first layout.
     */
    private int currentMode = -1;
    /*@ Default mode */
    private int defaultMode = 1;
    /**
     * Set to the full view size after a portrait layout; penRect is set instead after a landscape
     * layout.
     */
    private Rect dirtyRect = new Rect();
    private boolean isInitialized = false;

    /**
     * While this is true, createCanvasView skips resizing and zoom reset and only refits when the
     * orientation changes.
     */
    private boolean imeShown = false;

    /**
     * This and the two fields below are set to 0xff (255) by every pan or zoom call made with
     * autoHide false.
     */
    private int hScrollAlpha = 0;

    /**
     * When false, both zoomTo overloads return before anything changes.
     */
    private boolean zoomEnabled = true;  /*@ 줌 기능 사용 여부(Default: True(사용)) */

    /**
     * When set, the next layout uses pendingWidth and pendingHeight instead of the new view size,
     * then clears the flag.
     */
    private boolean dirty = false;
    private OnDropperColorChangeListener dropperColorListener = null;

    private float zoomFactor = 1.0f;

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

    // ---- members first kept in CanvasView.15.java ----

    /*
     * A drawing canvas view that pans the canvas when the pen hovers near an edge and paints four
     * animated edge glows. It positions a color dropper view inside its parent and maps touch points
     * into scene coordinates. A handler turns a delayed long-press message into object selection, text
     * editing or a listener callback. applyHoverScroll reads hoverScrollState and the step held in
     * minZoomLimit, then moves the view through matrixController. drawGlows grows or shrinks each
     * glow's size field on every draw, using drawables that setScrollEdgeOnHover loads through
     * loadGlowDrawable.
     */

    private boolean     busy = false;
    private int         defaultMode = 1;
    private boolean     isScrolling = false;
    private boolean     isLoading = false;
    boolean touching = false;
    boolean dragging = false;
    private boolean     longPressEnabled = true;
    private boolean     clearStrokeOnTouch = true;
    /**
     * Bit set read by applyHoverScroll: 0x1 and 0x4 give a positive or negative x step, and 0x2
     * and 0x8 give a positive or negative y step.
     */
    private int         hoverScrollState = 0;
    private boolean     scrollEdgeOnHover = true;
    /**
     * Per-step hover scroll distance before it is multiplied by the current scale;
     * setScrollHoverMoveUnit writes it and applyHoverScroll reads it.
     */
    private float       minZoomLimit = 10.0F;
    /**
     * Current glow thicknesses in pixels; a value below zero stops that glow from being drawn
     * until its active flag is set again.
     */
    private int         leftGlowSize = 0;
    private int         topGlowSize = 0;
    private int         rightGlowSize = 0;
    private int         bottomGlowSize = 0;
    private float       leftGlowSpeed = 0.0F;
    private float       matrixTopValue = 0.0F;
    private float       matrixRightValue = 0.0F;
    private float       bottomGlowSpeed = 0.0F;
    /**
     * Cap on every glow thickness and the width of the edge strip each glow invalidates; set by
     * setScrollHoverWidthMax.
     */
    private int         maxAlpha = 100;
    private Drawable    leftDrawable = null;
    /**
     * While a flag is true its glow grows on each draw, and once it is false the glow shrinks by
     * 10 pixels per draw.
     */
    private boolean     leftGlowActive = false;

    // Scrolls the canvas by the hover move unit in the directions set in the hover scroll state bits
    private void applyHoverScroll() {
        // Nothing moves unless the system "pen_hovering" setting is nonzero, edge scrolling is
        // enabled and at least one direction bit is set; the setting is read again on each call.
        if ((Settings.System.getInt(context.getContentResolver(), "pen_hovering", 0) != 0)
                && this.scrollEdgeOnHover && this.hoverScrollState != 0) {
            float tx = 0.0F, ty = 0.0F;
            // The step scales with zoom: with a unit of 10 and a scale of 2, state 0x1 gives tx =
            // 20. If bits 0x1 and 0x4 are both set, 0x1 wins because of the else-if; the same
            // holds for 0x2 over 0x8.
            if ((this.hoverScrollState & 0x1) != 0) tx = this.minZoomLimit * matrixController.getScale();
            else if ((this.hoverScrollState & 0x4) != 0) tx = -(this.minZoomLimit * matrixController.getScale());
            if ((this.hoverScrollState & 0x2) != 0) ty = this.minZoomLimit * matrixController.getScale();
            else if ((this.hoverScrollState & 0x8) != 0) ty = -(this.minZoomLimit * matrixController.getScale());
            if ((tx != 0.0F) || (ty != 0.0F)) {
                matrixController.translate(tx, ty);
                // Listeners get the matrix-change-by-scrollbar callback, not onMatrixChanged, for
                // hover scrolling.
                if (this.matrixChangeListener != null) {
                    matrixChangeListener.onMatrixChangedByScrollbar(this.canvasMatrix);
                }
                this.invalidate();
            }
        }
    }

    /**
     * Exposes the direction bits that applyHoverScroll acts on.
     */
    protected int getHoverScrollState() {
        return hoverScrollState;
    }

    private void drawLeftGlow(Canvas canvas) {
        // Drawing continues while the glow is active or still shrinking. Each pass invalidates the
        // full strip, so the view keeps redrawing until the size falls below zero: from 30,
        // inactive draws give 20, 10, 0 and -10, then stop.
        if ((this.leftGlowActive) || (this.leftGlowSize >= 0)) {
            if (this.leftDrawable != null) {
                if (this.leftGlowActive) {
                    // Growth adds leftGlowSpeed each frame, truncated to int, and clamps at
                    // maxAlpha.
                    this.leftGlowSize = (int)(this.leftGlowSize + this.leftGlowSpeed);
                    if (this.leftGlowSize > this.maxAlpha) {
                        this.leftGlowSize = this.maxAlpha;
                    }
                } else {
                    this.leftGlowSize -= 10;
                }
                // The strip is invalidated at its maximum width, not at the current size, so a
                // shrinking glow's old pixels are repainted too.
                this.invalidate(0, 0, this.maxAlpha, this.getHeight());
                this.leftDrawable.setBounds(0, 0, this.leftGlowSize, this.getHeight());
                this.leftDrawable.draw(canvas);
            }
        }
    }

    /**
     * Same grow and shrink cycle along the top edge, sized by matrixTopValue. It paints
     * overscrollGlowRight, which setScrollEdgeOnHover loads with no rotation.
     */
    private void drawTopGlow(Canvas canvas) {
        if ((this.topGlowActive) || (this.topGlowSize >= 0)) {
            if (this.overscrollGlowRight != null) {
                if (this.topGlowActive) {
                    this.topGlowSize = (int)(this.topGlowSize + this.matrixTopValue);
                    if (this.topGlowSize > this.maxAlpha) {
                        this.topGlowSize = this.maxAlpha;
                    }
                } else {
                    this.topGlowSize -= 10;
                }
                this.invalidate(0, 0, this.getWidth(), this.maxAlpha);
                this.overscrollGlowRight.setBounds(0, 0, this.getWidth(), this.topGlowSize);
                this.overscrollGlowRight.draw(canvas);
            }
        }
    }

    /**
     * Right-edge glow, growing by matrixRightValue; it paints overscrollGlowBottom, loaded rotated
     * by 90 degrees, anchored to the right edge so it extends leftwards.
     */
    private void drawRightGlow(Canvas canvas) {
        if ((this.rightGlowActive) || (this.rightGlowSize >= 0)) {
            if (this.overscrollGlowBottom != null) {
                if (this.rightGlowActive) {
                    this.rightGlowSize = (int)(this.rightGlowSize + this.matrixRightValue);
                    if (this.rightGlowSize > this.maxAlpha) {
                        this.rightGlowSize = this.maxAlpha;
                    }
                } else {
                    this.rightGlowSize -= 10;
                }
                this.invalidate(this.getWidth() - this.maxAlpha, 0, this.getWidth(), this.getHeight());
                this.overscrollGlowBottom.setBounds(this.getWidth() - this.rightGlowSize , 0, this.getWidth(), this.getHeight());
                this.overscrollGlowBottom.draw(canvas);
            }
        }
    }

    /**
     * Bottom-edge glow, growing by bottomGlowSpeed; bounds are anchored to the bottom edge so it
     * extends upwards.
     */
    private void drawBottomGlow(Canvas canvas) {
        if ((this.bottomGlowActive) || (this.bottomGlowSize >= 0)) {
            if (this.bottomDrawable != null) {
                if (this.bottomGlowActive) {
                    this.bottomGlowSize = (int)(this.bottomGlowSize + this.bottomGlowSpeed);
                    if (this.bottomGlowSize > this.maxAlpha) {
                        this.bottomGlowSize = this.maxAlpha;
                    }
                } else {
                    this.bottomGlowSize -= 10;
                }
                this.invalidate(0, this.getHeight() - this.maxAlpha, this.getWidth(), this.getHeight());
                this.bottomDrawable.setBounds(0, this.getHeight() - this.bottomGlowSize, this.getWidth(), this.getHeight());
                this.bottomDrawable.draw(canvas);
            }
        }
    }

    /**
     * The unit is stored in minZoomLimit, which applyHoverScroll multiplies by the scale for each
     * step.
     */
    protected void setScrollHoverMoveUnit(float unit) {
        this.minZoomLimit = unit;
    }

    /**
     * The width is stored in maxAlpha, which caps all four glow sizes and their invalidated
     * strips.
     */
    protected void setScrollHoverWidthMax(int hoverWidthMax) {
        this.maxAlpha = hoverWidthMax;
    }

    protected void setOnHoverScrollListener(OnHoverScrollListener listener) {
        this.hoverScrollListener = listener;
    }

    /**
     * Draws all four glows in a fixed order. A glow whose drawable is still null is skipped, so
     * nothing shows until setScrollEdgeOnHover(true) has loaded them.
     */
    private void drawGlows(Canvas canvas) {
        drawLeftGlow(canvas);
        drawTopGlow(canvas);
        drawRightGlow(canvas);
        drawBottomGlow(canvas);
    }

    /**
     * Enabling loads each of the four rotated copies of the same image once and reuses them
     * afterwards. Disabling only clears the flag and keeps the loaded drawables; a failed load
     * leaves the field null, so it is retried on the next enable.
     */
    protected void setScrollEdgeOnHover(boolean set) {
        this.scrollEdgeOnHover = set;
        if (set) {
            if (this.leftDrawable == null) {
                this.leftDrawable = this.loadGlowDrawable(this.context, "/tw_overscroll_glow_holo.png", 270.0F);
            }
            if (this.overscrollGlowRight == null) {
                this.overscrollGlowRight = this.loadGlowDrawable(this.context, "/tw_overscroll_glow_holo.png", 0.0F);
            }
            if (this.overscrollGlowBottom == null) {
                this.overscrollGlowBottom = this.loadGlowDrawable(this.context, "/tw_overscroll_glow_holo.png", 90.0F);
            }
            if (this.bottomDrawable == null) {
                this.bottomDrawable = this.loadGlowDrawable(this.context, "/tw_overscroll_glow_holo.png", 180.0F);
            }
        }
    }

    /**
     * Opens the image first from the app assets with text as a prefix, then from the class
     * resource path, decodes it at an adjusted density and rotates it by the given angle. It
     * returns null when the stream cannot be opened or closed, or when decoding fails. It logs an
     * error only when no stream could be opened at all.
     */
    private Drawable loadGlowDrawable(Context context, String path, float rotate) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int density = 160;

        int densityDpi = dm.densityDpi;
        if (dm.densityDpi != 160) {
            // Adjust the decode density to the screen density
            density = (int)(320.0F / densityDpi * 160.0F);
        }
        Rect outPadding = new Rect();
        InputStream is = null;
        try {
            is = this.context.getAssets().open(this.text + path);
        } catch (IOException exception) {
            // Fall back to the resource bundled with the classes
            if (is == null) {
                URL url = this.getClass().getResource(AssetPaths.BASE_PATH + path);
                // When the class resource is also missing, is stays null and the code falls
                // through to the log call below.
                if (url != null) {
                    try {
                        is = url.openStream();
                    } catch (IOException e) {
                        return null;
                    }
                }
            }
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inDensity = density;
        if (is != null) {
            Bitmap bitmap = null;
            // On releases whose version string starts with "4.1" the stream is decoded without the
            // options, so neither inDensity nor the outPadding rectangle is applied there.
            if (Build.VERSION.RELEASE.startsWith("4.1")) {
                bitmap = BitmapFactory.decodeStream(is);
            } else {
                bitmap = BitmapFactory.decodeStream(is, outPadding, opts);
            }
            try {
                is.close();
            } catch (IOException e) {
                return null;
            }
            if (bitmap == null) {
                return null;
            }
            // The nine-patch chunk is read from the decoded bitmap before it may be recycled
            // below, and is then reused for the rotated copy.
            byte[] chunk = bitmap.getNinePatchChunk();
            boolean isNinePatchChunk = NinePatch.isNinePatchChunk(chunk);
            Bitmap rotated = bitmap;
            if (rotate != 0.0F) {
                Matrix matrix = new Matrix();
                matrix.setRotate(rotate);
                rotated = Bitmap.createBitmap(bitmap, 0, 0,
                        bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                // createBitmap may return the same instance, so the source is recycled only when a
                // new bitmap was produced.
                if (bitmap != rotated) {
                    bitmap.recycle();
                }
            }
            // A valid chunk gives a NinePatchDrawable with the padding found while decoding;
            // otherwise a plain BitmapDrawable is returned.
            return isNinePatchChunk ? new NinePatchDrawable(this.context.getResources(), rotated, chunk, outPadding, null)
                                    : new BitmapDrawable(this.context.getResources(), rotated);
        } else {
            Log.e("SPen", String.format("Loading resource failed: %s", this.text + path));
        }
        return null;
    }

    /**
     * Places the dropper view at a view-relative offset, creating it on first use. It returns true
     * only when the dropper fits fully inside this view. Example: view width 1080 and dropper
     * width 200 accept offsetX from 0 to 880. Out-of-range values are logged and return false,
     * leaving the previous position unchanged.
     */
    protected boolean setColorDropperViewOffset(int offsetX, int offsetY) {
        if (dropperView == null) createDropperView();
        if (offsetX >= 0 && (dropperView.getMeasuredWidth() + offsetX) <= getWidth()) {
            if (offsetY >= 0 && (dropperView.getMeasuredHeight() + offsetY) <= getHeight()) {
                // The dropper's layout params must be RelativeLayout.LayoutParams, because the
                // margins are written through that type.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dropperView.getLayoutParams();
                params.leftMargin = offsetX;
                params.topMargin = offsetY;
                dropperView.setLayoutParams(params);
                dropperView.invalidate();
                // The dropper is added to this view's parent only once, and that parent must be a
                // RelativeLayout. If there is no parent yet, the view is not added and the method
                // still returns true.
                if (dropperView.getParent() == null) {
                    RelativeLayout layout = (RelativeLayout) getParent();
                    if (layout != null) layout.addView(dropperView);
                }
                return true;
            } else {
                ErrorLog.print("setColorDropperViewOffset, offsetY range is invalid. (0 <= offsetY <= "
                        + (getHeight() - dropperView.getMeasuredHeight()) + ")");
            }
        } else {
            ErrorLog.print("setColorDropperViewOffset, offsetX range is invalid. (0 <= offsetX <= "
                    + (getWidth() - dropperView.getMeasuredWidth()) + ")");
        }
        return false;
    }

    protected void setZoomPivotCenter(boolean center) {
        // Silently does nothing before matrixController exists.
        if (matrixController != null)
            matrixController.setPivotCenter(center);
    }

    /**
     * Converts view coordinates to scene coordinates through the stage; returns null until
     * modeContext is set.
     */
    protected PointF getCanvasTouchPosition(float fTouchX, float fTouchY) {
        if (modeContext == null) return null;
        return modeContext.stage.mapToScene(new PointF(fTouchX, fTouchY));
    }

    public interface OnModeChangedListener    {void onModeChanged(int nMode);}
    public interface OnObjectListener      {boolean onStrokeInserting(StrokeInfo strokeInfo); void onObjectChanged(ObjectInfo objectInfo, boolean bEndEdit, boolean isLastObject); void onObjectSelected(ObjectInfo objectInfo, boolean isMultipleSelect); void onObjectInserted(ObjectInfo objectInfo, boolean bScroll, boolean bUndoInserted); void onObjectDeleted(ObjectInfo objectInfo, boolean bEraser, boolean bEnd, boolean isLastObject); void onObjectClearAll(boolean bRemovedObject);}
    public interface OnSelectChangeListener{void onSelectChanged();}
    public interface OnHoverScrollListener {void onHoverScrollChange(int state); void onHoverScrollEnd();}
    public interface OnInitializeFinishListener {void onFinish();}
    public interface OnHistoryChangeListener {void onHistoryChanged(boolean canRedo, boolean canUndo);}
    public interface OnDropperModeEnabledListener {void onDropperModeEnabled(boolean enabled);}
    public interface InitializeFinishListener {void onFinish();}
    private interface StrokeListener { void onStrokesChanged(LinkedList<StrokeInfo> strokes); void onStrokesAdded(LinkedList<StrokeInfo> strokes); void onStrokesRemoved(LinkedList<StrokeInfo> strokes); }
    public enum ObjectType   { None, Stroke, Image, Text }

    /**
     * Handles only message code 2, the delayed long press, and throws for any other code. The
     * touch position arrives in the message bundle under "pos_x" and "pos_y".
     */
    private class LongPressHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 2: {
                    // Long presses are ignored while isScrolling is true. The branches below that
                    // fire a long press set it to true, so later messages are dropped while it
                    // stays set.
                    if(!CanvasView.this.isScrolling) {
                        Bundle data = msg.getData();
                        // A synthetic down event at the stored point is built, forwarded to the
                        // mode context where needed and recycled at the end.
                        MotionEvent event = MotionEvent.obtain(0L, 0L, 0, data.getFloat("pos_x"), data.getFloat("pos_y"), 0);
                        // In modes other than 1 and 2 a long press only notifies the listener,
                        // hiding the input method first if a text box is showing.
                        if(CanvasView.this.modeContext.getMode() != 1 && CanvasView.this.modeContext.getMode() != 2) {
                            if(CanvasView.this.longPressListener != null && CanvasView.this.longPressEnabled) {
                                if(CanvasView.this.isShowTextBox()) {
                                    CanvasView.this.hideImm();
                                }

                                CanvasView.this.longPressListener.onLongPress();
                                CanvasView.this.longPressListener.onLongPress(event.getX(), event.getY());
                                CanvasView.this.isScrolling = true;
                            }
                        } else {
                            // The current mode is saved into defaultMode before the hit test may
                            // switch modes.
                            CanvasView.this.defaultMode = CanvasView.this.getMode();
                            AbstractSprite sprite = CanvasView.this.modeContext.stage.selectHittedSprite(new PointF(event.getX(), event.getY()));
                            if(sprite != null) {
                                CanvasView.this.modeContext.removeCurrentStrokeSpriteForce();
                                if(sprite instanceof TextSprite) {
                                    TextSprite textSprite = (TextSprite)sprite;
                                    textSprite.select();
                                    CanvasView.this.modeContext.changeModeTo(4);
                                    // The selecting flag is set only around the forwarded touch,
                                    // so the text mode treats that one event as a selection.
                                    CanvasView.this.modeContext.getTextMode().setSelecting(true);
                                    CanvasView.this.modeContext.onTouchEvent(event);
                                    CanvasView.this.modeContext.getTextMode().setSelecting(false);
                                    if(!CanvasView.this.fitOnResize) {
                                        CanvasView.this.setMinZoom(1.0F);
                                        CanvasView.this.zoomTo(1.0F);
                                    }

                                    // The sprite is hidden and replaced by an editable text box at
                                    // its bounds mapped back to view coordinates, with a TextInfo
                                    // copy of its color, size, font, style, alignment and line
                                    // spacing.
                                    sprite.setVisible(false);
                                    TextInfo info = new TextInfo(textSprite.getColor(), textSprite.getSize(), textSprite.getText().toString(), textSprite.getFont(), textSprite.getStyle(), textSprite.getAlignment(), textSprite.getLineSpacing());
                                    CanvasView.this.createTextBox(CanvasView.this.modeContext.stage.mapFromScene(textSprite.getBounds()), textSprite.getText(), info);
                                    CanvasView.this.modeContext.getTextMode().attach(CanvasView.this.modeContext);
                                    if(CanvasView.this.zoomEnabled) {
                                        CanvasView.this.isLoading = true;
                                    }

                                    // When fitOnResize is false the zoom is reset to 1 earlier and
                                    // zooming is disabled while editing.
                                    if(!CanvasView.this.fitOnResize) {
                                        CanvasView.this.setZoomEnable(false);
                                    }

                                    CanvasView.this.isScrolling = true;
                                    if(CanvasView.this.modeChangedListener != null) {
                                        CanvasView.this.modeChangedListener.onModeChanged(4);
                                    }
                                } else if(sprite instanceof ImageSprite) {
                                    // An image hit switches to mode 3 and passes the touch on so
                                    // the image becomes the current selection.
                                    CanvasView.this.setEraserMode2(false);
                                    CanvasView.this.modeContext.changeModeTo(3);
                                    CanvasView.this.modeContext.onTouchEvent(event);
                                    if(CanvasView.this.modeChangedListener != null) {
                                        CanvasView.this.modeChangedListener.onModeChanged(3);
                                    }
                                }
                            } else {
                                // On empty space the listener is notified. The in-progress stroke
                                // is dropped only when clearStrokeOnTouch is set, and the stage is
                                // redrawn either way.
                                if(CanvasView.this.longPressListener != null && CanvasView.this.longPressEnabled) {
                                    CanvasView.this.longPressListener.onLongPress();
                                    CanvasView.this.longPressListener.onLongPress(event.getX(), event.getY());
                                    CanvasView.this.isScrolling = true;
                                }

                                if(CanvasView.this.clearStrokeOnTouch) {
                                    CanvasView.this.modeContext.removeCurrentStrokeSpriteForce();
                                }

                                CanvasView.this.modeContext.invalidate();
                            }
                        }

                        event.recycle();
                        super.handleMessage(msg);
                    }

                    return;
                }
                default: {
                    throw new RuntimeException("Unknown message " + msg);
                }
            }
        }
    }

    /**
     * Hover events pass to a replaceable listener through defaultHoverListener, which stays the
     * same object while the target changes.
     */
    static class HoverDelegate {
        public View.OnHoverListener hoverListener;
        public View.OnHoverListener defaultHoverListener = new View.OnHoverListener() {
            @Override
            public boolean onHover(View v, MotionEvent event) {
                // With no listener set, the event is reported as not handled.
                return HoverDelegate.this.hoverListener != null ? HoverDelegate.this.hoverListener.onHover(v, event) : false;
            }
        };

        public void setHoverListener(View.OnHoverListener listener) {
            this.hoverListener = listener;
        }
    }

    public interface OnDropperColorChangeListener {void onDropperColorChanged(int color);}

    public interface OnSettingViewShowListener {void onPenSettingViewShow(boolean show); void onEraserSettingViewShow(boolean show); void onTextSettingViewShow(boolean show); void onFillingSettingViewShow(boolean show);}
    public interface OnLongPressListener { void onLongPress(); void onLongPress(float x, float y); }

    /**
     * onMatrixChangedByScrollbar is the callback applyHoverScroll uses after each hover scroll
     * step.
     */
    public interface OnCanvasMatrixChangeListener { void onMatrixChanged(Matrix matrix); void onMatrixChangeEnd(); void onMatrixChangedByScrollbar(Matrix matrix); }

    public interface OutOfMemoryListener {public void onOutOfMemory();}
}
