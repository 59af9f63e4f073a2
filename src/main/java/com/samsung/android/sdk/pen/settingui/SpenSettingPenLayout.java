/*
 * Builds and runs a floating pen-settings panel: a row of pen buttons made from the pen plugins,
 * then a size view and a color palette inside a scroll view, plus a color picker and a gradation
 * popup. The current pen lives in mSettingInfo. Selecting a button, setInfo,
 * updateCanvasSettingView and loadPreferences all rewrite it, push size, color and advanced
 * setting into the pen plugin object, and hand the result to the canvas interface given to
 * setCanvasView. Construction runs its steps in a fixed order (plugins, resource dimensions, view
 * tree, listeners), because each step reads fields the earlier ones fill. The panel's position is
 * kept as margins inside a movable rectangle taken from the canvas layout; it is clamped on show
 * and rescaled after configuration changes. Pen values are read from and written to a
 * shared-preferences manager, and close saves them, unloads the plugins and drops nearly every
 * reference.
 */
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.sdk.pen.SpenSettingEraserInfo;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingViewEraserInterface;
import com.samsung.android.sdk.pen.SpenSettingViewInterface;
import com.samsung.android.sdk.pen.SpenSettingViewPenInterface;
import com.samsung.android.sdk.pen.plugin.framework.SpenPluginManager;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface$ChangeListener;
import com.samsung.android.sdk.pen.util.SPenUtilImage;
import com.samsung.android.sdk.pen.util.SPenUtilText;
import com.samsung.android.sdk.pen.util.SpenUtilImageLoader;
import com.samsung.android.sdk.pen.util.SpenUtilLayout;
import com.samsung.android.spen.R$dimen;
import com.samsung.android.spen.R$id;
import com.samsung.android.spen.R$integer;
import com.samsung.android.spen.R$string;
import com.samsung.android.spen.libwrapper.HoverPopupWindowWrapper;
import com.samsung.android.spen.libwrapper.ViewWrapper;
import com.samsung.android.spen.libwrapper.utils.PlatformException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Every constructor runs initView, which reassigns the static dimension fields from the current
 * resources, so all instances share whichever values the latest construction read. Instance field
 * initializers, including every listener object below, run after the RelativeLayout superclass
 * constructor returns and before construct, so construct and the view builders can attach them.
 */
public class SpenSettingPenLayout extends RelativeLayout {
    private static final String BEAUTIFY_PEN_NAME = "com.samsung.android.sdk.pen.pen.preload.Beautify";
    /**
     * Integer resource, not pixels: setExpandBarPosition passes it through
     * getIntValueAppliedDensity before comparing it with a body height. initView gives it,
     * BODY_LAYOUT_HEIGHT_WITH_ALPHA and BODY_LAYOUT_HEIGHT_MAGIC_PEN the same value.
     */
    private static int BODY_LAYOUT_HEIGHT;
    private static int BODY_LAYOUT_HEIGHT_MAGIC_PEN;
    private static int BODY_LAYOUT_HEIGHT_WITH_ALPHA;
    private static final String BRUSH_PEN_NAME = "com.samsung.android.sdk.pen.pen.preload.Brush";
    private static final int BUTTON_COLOR = -924786464;
    private static final String CHINESE_PEN_NAME = "com.samsung.android.sdk.pen.pen.preload.ChineseBrush";
    private static final int COLOR_GRADATION_ITEM = 9;
    private static int COLOR_PALTTE_LAYOUT_HEIGHT;
    private static int EXIT_BUTTON_RIGHT_MARGIN;
    private static final String FOUNTAIN_MONTBLANC_PEN_NAME = "com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen";
    private static final String FOUNTAIN_PEN_NAME = "com.samsung.android.sdk.pen.pen.preload.FountainPen";
    private static int GRADATION_HEIGHT;
    private static final String HIGHRIGHT_PEN_NAME = "com.samsung.android.sdk.pen.pen.preload.Marker";
    private static final int MAGIC_PEN_ID = 1006;
    private static final String MAGIC_PEN_NAME = "com.samsung.android.sdk.pen.pen.preload.MagicPen";
    /**
     * Equals the alpha byte 0x4c that is forced onto marker colors throughout the class, so
     * setInfo reports mPenAlpha as 76 for any pen whose name contains Marker.
     */
    private static final int MARKER_ALPHA_VALUE = 76;
    private static final int MAX_HEIGHT_FLAG = 99999;
    /**
     * The row is spaced for at most this many buttons: removePen and setPenList cap the visible
     * count at 7 when they spread the free width, and any further buttons sit in the horizontal
     * scroller.
     */
    private static final int MAX_NUMBER_OF_PEN_WITHOUT_SCROLL = 7;
    private static final String OBLIQUE_MONBLANCE_PEN_NAME = "com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen";
    private static final String OBLIQUE_PEN_NAME = "com.samsung.android.sdk.pen.pen.preload.ObliquePen";
    /**
     * Equals the alpha byte 0xa0 that is forced onto the colors of pens whose name contains
     * Pencil2.
     */
    private static final int PENCIL2_ALPHA_VALUE = 160;
    private static final int PEN_ALPHA_MAX = 99;
    private static float PEN_ALPHA_PREVIEW_HEIGHT_DEFAULT;
    private static float PEN_ALPHA_PREVIEW_PROGRESS_DIVIDER;
    private static final float PEN_ALPHA_PROGRESS_MAX = 100.0F;
    private static int PEN_BUTTON_SELECTED_HEIGHT;
    private static int PEN_BUTTON_UNSELECTED_HEIGHT;
    private static int PEN_BUTTON_WIDTH;
    private static int PEN_FOCUS_BUTTON_HEIGHT;
    private static int PEN_FOCUS_BUTTON_WIDTH;
    public static final int PEN_LIST_DRAWING_NORMAL = 1;
    public static final int PEN_LIST_DRAWING_PRO = 2;
    public static final int PEN_LIST_NORMAL = 0;
    private static int PEN_PREVIEW_LAYOUT_HEIGHT;
    private static int PEN_PREVIEW_LAYOUT_MARGIN_BOTTOM;
    private static int PEN_PREVIEW_LAYOUT_WIDTH;
    private static int PEN_TYPE_BUTTON_LEFT_MARGIN;
    private static int PEN_TYPE_BUTTON_SELECTED_Y;
    private static int PEN_TYPE_BUTTON_UNSELECTED_Y;
    private static int PEN_TYPE_BUTTON_WIDTH;
    private static int PEN_TYPE_LAYOUT_HEIGHT;
    /**
     * Horizontal padding of the row container. drawSelectedImage subtracts it from a button's left
     * edge, because the focus cursor lives in the outer container, outside that padding.
     */
    static int PEN_TYPE_LAYOUT_PADDING;
    private static int PEN_TYPE_SCROLL_VIEW_HEIGHT;
    private static int PEN_TYPE_SCROLL_VIEW_SIDE_PADDING;
    private static int PEN_TYPE_SCROLL_VIEW_SIDE_PADDING_INTEGER;
    /**
     * setIndicatorPosition treats exactly this negative value as a reset: the indicator is hidden
     * and the move flag is cleared. Any other negative position sets the move flag instead.
     */
    private static final int RESET_MOVE_STATE_VALUE = -99;
    private static int RIPPLE_EFFECT_OPACITY;
    /**
     * Sizes are scaled from plugin units to pixels as value * canvasSize / 360. With the default
     * canvas size of 1440, one unit becomes 4 pixels.
     */
    private static final float SCREEN_UNIT = 360.0F;
    /**
     * The canvas size used for pen sizes falls back to this width in three cases: the shorter
     * display side reads 0, 1520 or 1532 (the two constants below), or no canvas interface is set.
     */
    private static final int SCREEN_WIDTH_WQHD = 1440;
    private static final int SCREEN_WIDTH_WQHD_TB = 1520;
    private static final int SCREEN_WIDTH_WQHD_TB_SPECIAL = 1532;
    private static final String TAG = "SpenSettingHandwritingLayout";
    private static int TITLE_LAYOUT_HEIGHT;
    private static int TOTAL_BG_MARGIN;
    private static int TOTAL_LAYOUT_HEIGHT_NORMAL;
    private static int TOTAL_LAYOUT_WIDTH;
    private static int TOTAL_LAYOUT_WIDTH_INTEGER;
    /**
     * Of these codes only 0 survives setViewMode, which rewrites every other value to 0. The
     * values 12, 13 and 14 are still compared against mViewMode and getViewMode elsewhere, for
     * instance by penSelection, drawExpendImage and setExpandBarPosition.
     */
    public static final int VIEW_MODE_COLOR = 6;
    public static final int VIEW_MODE_DRAWING_COLOR = 14;
    public static final int VIEW_MODE_DRAWING_PEN = 13;
    public static final int VIEW_MODE_EXTENSION = 2;
    public static final int VIEW_MODE_EXTENSION_WITHOUT_PRESET = 3;
    public static final int VIEW_MODE_EXTENSION_WITHOUT_PRESET_NO_RESIZE = 9;
    public static final int VIEW_MODE_FAVORITE = 12;
    public static final int VIEW_MODE_MINIMUM = 1;
    public static final int VIEW_MODE_NORMAL = 0;
    public static final int VIEW_MODE_PRESET = 7;
    public static final int VIEW_MODE_QUICK_TOOL_ADD_PRESET = 10;
    public static final int VIEW_MODE_QUICK_TOOL_CHANGE_PRESET = 11;
    public static final int VIEW_MODE_SIZE = 5;
    public static final int VIEW_MODE_TITLE = 8;
    public static final int VIEW_MODE_TYPE = 4;
    private static final int currenMagicPenHeight = 99999;
    /**
     * Read by rotatePosition as the fraction of the free width and height at which to place the
     * panel. Values above 0.99 are treated as 1 and negatives as 0.
     */
    static float mRatioHeight;
    static float mRatioWidth;
    /**
     * Scale passed to the image helper and the shared-preferences manager; nothing in this class
     * assigns it after initialisation.
     */
    private static float mScale = 1.0F;
    /**
     * Prefix concatenated into the three path constants below when the class is initialised. close
     * sets it to null, which leaves those already-built strings unchanged.
     */
    private static String mDefaultPath = "";
    /**
     * Normal minimum panel height in pixels, read in initView. setViewMode copies it back into
     * minHeight, which setPosition and checkPosition use as the height to keep inside the movable
     * area.
     */
    private static int minHeightNormal = 0;
    protected static boolean mIsSwichTab = false;
    /**
     * Read once at class load. It gates calls that depend on the platform level: setBackground
     * from 16, layout direction from 17 and PathInterpolator from 21.
     */
    private static final int mSdkVersion = Build.VERSION.SDK_INT;
    private static final String indicatorPath = SpenSettingPenLayout.mDefaultPath + "snote_popup_bg_arrow";
    private static final String mPenFocusedImagePath = SpenSettingPenLayout.mDefaultPath
            + "snote_popup_pensetting_focused";
    private static final String showDialogActionPath = SpenSettingPenLayout.mDefaultPath + "dialog_action_button";
    /**
     * Display metrics read in construct. Whenever a canvas interface is present, the shorter of
     * width and height becomes mCanvasSize.
     */
    private DisplayMetrics localDisplayMetrics;
    private RelativeLayout localPenTypeViewGroup;
    private TextView mAddButton;
    private LinearLayout mBodyLayout;
    private TextView mCancelButton;
    /**
     * The parent area the panel moves inside. getMovableRect is built from its screen location and
     * size, and construct registers mLayoutChangeListener on it, which close removes.
     */
    RelativeLayout mCanvasLayout;
    TextView mCloseButton;
    SpenColorGradationPopup mColorGradationPopup;
    SpenHandwritingColorView mColorPaletteView;
    private View mColorPickerColorImage;
    private View mColorPickerCurrentColor;
    SpenColorPickerLayout mColorPickerSetting;
    private View mColorPickerSettingExitButton;
    private RelativeLayout mDividerline;
    private SPenUtilImage mDrawableImg;
    private SpenSettingViewEraserInterface mEraserSettingViewInterface;
    HorizontalScrollView mHhorizontalView;
    /**
     * Its mLoaded flag tells whether images are loaded yet. setVisibility(VISIBLE) loads them the
     * first time, and setPenImage defers its drawables until then.
     */
    private SpenUtilImageLoader mImageLoader;
    ImageView mIndicator;
    private SpenUtilLayout mLayoutUtil;
    /**
     * Together with mTopMargin, the offset of the panel from the canvas origin. Both are measured
     * once, on the first show while mNeedCalculateMargin is true. getMovableRect adds them to the
     * canvas top-left, so the movable area starts where the panel first appeared.
     */
    int mLeftMargin;
    /**
     * Screen-coordinate rectangle the panel must stay within. It is refreshed from getMovableRect
     * when the panel is shown and used for clamping in checkPosition, setPosition and
     * setExpandBarPosition.
     */
    Rect mMovableRect;
    /**
     * Last computed screen position of the panel's top-left corner, kept as movable-rect origin
     * plus margins. checkPosition and rotatePosition start from it rather than from the live
     * location.
     */
    int[] mOldLocation;
    /**
     * Movable rectangle as it was at the last setPosition or recalculation on show. rotatePosition
     * measures the panel's old surroundings against it before placing the panel in the new
     * rectangle.
     */
    Rect mOldMovableRect;
    private ViewGroup.MarginLayoutParams mParentParams;
    private Context mPenContext;
    /**
     * Stored per-pen values, matched by name. penSelection reads them only the first time each
     * plugin is selected, before that plugin is marked loaded.
     */
    private List mPenDataList;
    /**
     * Translucent box that marks the selected pen. It is the second child of the pen type
     * container, and drawSelectedImage moves it to the selected button.
     */
    View mPenFocusedCursor;
    /**
     * Every pen button this panel has built, kept even after it leaves the row. setPenList reuses
     * entries by tag and appends new ones, while mPenTypeView lists only the buttons currently in
     * the row.
     */
    private ArrayList mPenImages;
    private int mPenPluginCount;
    /**
     * Plugin descriptors. Indices returned by getPenPluginIndexByPenName index this list, not the
     * button row.
     */
    ArrayList mPenPluginInfoList;
    SpenPenPluginManager mPenPluginManager;
    private SpenPenPreview mPenPreview;
    private SpenSharedPreferencesManager mPenSharedPreferencesManager;
    private RelativeLayout mPenTypeHorizontalScrollView;
    private SpenPluginManager mPluginManager;
    /**
     * Tool-type actions passed back through setToolTypeAction for tool types 2, 1 and 3 when
     * setViewMode or setVisibility hides the color picker's spuit view.
     */
    int mPreCanvasFingerAction;
    int mPreCanvasMouseAction;
    int mPreCanvasPenAction;
    private Resources mResources;
    private SpenPenScrollView mScrollView;
    /**
     * The current pen's name, color, size, curvable flag and advanced setting. The same object is
     * sent to the canvas through setPenSettingInfo and returned as-is by getInfo.
     */
    SpenSettingPenInfo mSettingInfo;
    private RelativeLayout mSizeLayout;
    SpenHandwritingSizeView mSizeView;
    private SpenShowButtonBgObserver mSpenSettingObserver;
    private SPenUtilText mStringUtil;
    private Rect mTempMovableRect;
    /**
     * Copy of the current pen values. In view mode 12, once a pen has been found, penSelection
     * sends this copy to the canvas instead of mSettingInfo. setInfo refreshes it unless the color
     * picker tool is active.
     */
    private SpenSettingPenInfo mTempSettingInfo;
    private RelativeLayout mTitleLayout;
    private TextView mTitleView;
    int mTopMargin;
    private ImageView mTotalBg;
    RelativeLayout mTotalLayout;
    int mXDelta;
    int mYDelta;
    /**
     * Flipped on every configuration change while the panel is hidden after its first show, so two
     * changes cancel out. When it is true on the next show, the position is recomputed by
     * rotatePosition or setPosition.
     */
    boolean mNeedRecalculateRotate = false;
    private boolean mIsFirstShown = true;
    SpenSettingViewInterface mSettingViewInterface = null;
    SpenSettingViewPenInterface mSettingViewPenInterface = null;
    /**
     * Alpha byte of the current color, refreshed only for plugins that report pen attribute 1.
     */
    int mPenAlpha = 255;
    private int mCanvasSize = 1440;
    GestureDetector mGestureDetector = null;
    /**
     * One-shot switch for requestLayout: when true, the next call is dropped, and every call
     * clears it.
     */
    boolean requestLayoutDisable = false;
    private boolean mEnablePresetSave = true;
    /**
     * When true, loadPreferences does not start on the magic pen; close resets it.
     */
    boolean mBgTransparent = false;
    /**
     * Set by onSizeChanged when the body is taller than the new height. setExpandBarPosition then
     * skips its top-margin cut once and clears the flag.
     */
    private boolean mOnsizeChange = false;
    int mCurrentLeftMargin = 0;
    int mCurrentTopMargin = 0;
    boolean mMoveSettingLayout = false;
    ArrayList mPenTypeView = new ArrayList<>();
    /**
     * Index into mPenPluginInfoList of the current pen, set by penSelection, setInfo and
     * getPenInterface. updateCanvasSettingView writes the size through it.
     */
    int mPenNameIndex = 0;
    SpenSettingPenLayout$PresetListener mPresetListener = null;
    SpenSettingPenLayout$ActionListener mActionListener = null;
    private SpenSettingPenLayout$ViewListener mVisibilityListener = null;
    SpenSettingPenLayout$SpenPenSpuitViewListener mSpuitVisibilityListener = null;
    int mViewMode = 0;
    /**
     * Starts as WRAP_CONTENT (-2); setExpandBarPosition replaces it with a pixel height.
     */
    private int mBodyLayoutHeight = -2;
    private int mWindowHeight = 0;
    /**
     * True until the first show measures mLeftMargin and mTopMargin. While it is true,
     * onConfigurationChanged resets mCurrentTopMargin to 0.
     */
    boolean mNeedCalculateMargin = true;
    boolean mFirstLongPress = true;
    boolean mIsRotated = false;
    boolean mIsRotated2 = false;
    private int minHeight = 0;
    /**
     * True while the magic pen is current, and the color palette is hidden in that state.
     * Selecting any other pen through penSelectIndex or drawExpendImage clears it.
     */
    private boolean isMagicPenEnable = false;
    private boolean isPresetClicked = false;
    boolean mIsMaxHeight = false;
    private RelativeLayout penTypeLayout = null;
    private boolean isHighlightPenRemoved = false;
    private boolean isMagicPenRemoved = false;
    private int mParenTopMargin = 0;
    private int mParentLeftMargin = 0;
    /**
     * Each listener is its own class, constructed with this panel. They all exist before construct
     * runs and are attached by setListener, penTypeLayout, setPenList, ColorPickerSettingInit and
     * construct itself.
     */
    private final SpenPenInterface$ChangeListener mAdvancedSettingListener = new SpenSettingPenLayoutAdvancedSettingChangeListener(this);
    private SpenSettingEraserInfo mEraserSettingInfo = new SpenSettingEraserInfo();
    private final View.OnFocusChangeListener mPenFocusChangeListener = new SpenSettingPenLayoutPenFocusChangeListener(this);
    SpenHandwritingColorView$OnColorChangedListener mOnColorPaletteChangeListener = new SpenSettingPenLayoutColorPaletteChangeListener(this);
    Handler handler = new Handler();
    private float mMinPensize = 0.0F;
    private float mMaxPensize = 0.0F;
    private SpenHandwritingSizeView$ActionListener mSizeChangedListener = new SpenSettingPenLayoutSizeChangedListener(this);
    private final View.OnTouchListener mPenTypeTouchListener = new SpenSettingPenLayoutPenTypeTouchListener(this);
    private final View.OnKeyListener mPenTypeKeyListener = new SpenSettingPenLayoutPenTypeKeyListener(this);
    private final View.OnClickListener mExitButtonListener = new SpenSettingPenLayoutExitButtonListener(this);
    private final View.OnClickListener mColorPickerCurrentColorListener = new SpenSettingPenLayoutColorPickerCurrentColorListener(this);
    private View.OnClickListener mCloseButtonListener = new SpenSettingPenLayoutCloseButtonListener(this);
    private final View.OnTouchListener mOnConsumedTouchListener = new SpenSettingPenLayoutConsumedTouchListener(this);
    private final View.OnHoverListener mOnConsumedHoverListener = new SpenSettingPenLayoutConsumedHoverListener(this);
    private View.OnTouchListener mOnTouchListener = new SpenSettingPenLayoutDragTouchListener(this);
    private View.OnClickListener mPreSetAddButtonListner = new SpenSettingPenLayoutPresetAddButtonListener(this);
    private GestureDetector.OnGestureListener mGestureListener = new SpenSettingPenLayoutDragGestureListener(this);
    private String mStartUpPreferencePenName = "";
    /**
     * True unless setPosition has run since the panel was last hidden. It decides whether a
     * pending recalculation on show uses rotatePosition or replays mLastSetPosition through
     * setPosition.
     */
    boolean mNeedRotateWhenSetPosition = true;
    /**
     * setPosition removes and reposts runnableRotate on this handler with a one-second delay, so a
     * burst of calls leaves only one pending run.
     */
    private final Handler handlerRotate = new Handler();
    private final Runnable runnableRotate = new SpenSettingPenLayoutRotateRunnable(this);
    final int[] mLastSetPosition = new int[2];
    /**
     * Index of the button being animated in and of the one that was selected before, both recorded
     * by penSelectAnimation; each stays -1 until the first animation.
     */
    int mAnimIndex = -1;
    int mPrevAnimIndex = -1;
    private final Animation.AnimationListener mAnimationListener = new SpenSettingPenLayoutPenTypeAnimationListener(this);
    /**
     * Pen names in row order after setPenList. Before that call, it holds every plugin name except
     * Beautify and Brush, in plugin order. getPenList hands out copies.
     */
    private final ArrayList mPenList = new ArrayList<>();
    /**
     * True only while setPenList falls back to its first button, so that penSelection also copies
     * the new values into mTempSettingInfo.
     */
    private boolean mIsSetPenList = false;
    /**
     * False while setPenList searches for the start-up pen. penSelection sends mTempSettingInfo in
     * mode 12 only when this flag is true.
     */
    private boolean mPenFoundFlag = true;
    private boolean mPenButtonExisted = false;
    private boolean isPenImageChanged = false;
    boolean isColorPickerTool = false;
    /**
     * Number of pens in the row; buttons at or past this index report disabled in
     * penTypePerformClick. construct sets it to the size of mPenList, setPenList to the new list's
     * length, and removePen lowers it.
     */
    int mNumberOfPenExist = 7;
    View.OnLayoutChangeListener mLayoutChangeListener = new SpenSettingPenLayoutLayoutChangeListener(this);
    private SpenPenScrollView$scrollChangedListener mScrollViewListner = new SpenSettingPenLayoutScrollChangedListener(this);
    /**
     * Drawables set by setPenImage before images were loaded. setVisibility applies them on the
     * first show, matched by pen name.
     */
    ArrayList mPenImageStoreList = new ArrayList<>();
    private boolean mIsColorPickerEnabled = true;
    SpenColorGradationPopup$ColorPickerGradientChangedListener mColorPickerGradientChangedListener = new SpenSettingPenLayoutGradientColorChangedListener(this);

    /**
     * Passes option 0 to initView.
     */
    public SpenSettingPenLayout(Context context, String customImagePath, RelativeLayout relativeLayout) {
        super(context);
        construct(context, customImagePath, relativeLayout);
    }

    public SpenSettingPenLayout(Context context, String customImagePath, RelativeLayout relativeLayout, float ratio) {
        super(context);
        construct(context, customImagePath, relativeLayout);
    }

    /**
     * Like the other constructors, but forwards option to initView.
     */
    public SpenSettingPenLayout(Context context, String customImagePath, RelativeLayout relativeLayout, int option) {
        super(context);
        construct(context, customImagePath, relativeLayout, option);
    }

    /**
     * Needs mCanvasLayout and mPenContext to be set already. It must run before initView's final
     * setVisibility(GONE), because the overridden setVisibility only reaches the superclass when
     * mColorPickerSetting exists.
     */
    private void ColorPickerSettingInit() {
        mColorPickerSetting = new SpenColorPickerLayout(mPenContext, mCanvasLayout, 0, 0);
        mColorPickerSettingExitButton = mColorPickerSetting.mColorPickerdExitBtn;
        mColorPickerSettingExitButton.setOnClickListener(mExitButtonListener);
        mColorPickerColorImage = mColorPickerSetting.mColorPickerColorImage;
        mColorPickerCurrentColor = mColorPickerSetting.mColorPickerCurrentColor;
        mColorPickerCurrentColor.setOnClickListener(mColorPickerCurrentColorListener);
    }

    /**
     * mBodyLayout is assigned first because penLayout, through penTypeLayout, looks up the pen row
     * views inside it. penLayout also creates mScrollView and mColorPaletteView, which the
     * following lines add, and mSizeView must already exist from initView.
     */
    private void bodyLayout() {
        mBodyLayout = (LinearLayout) mLayoutUtil.getLayout("setting_handwriting_body_layout");
        penLayout();
        mSizeLayout = (RelativeLayout) mBodyLayout.findViewById(R$id.note_handwriting_pen_size_layout);
        mSizeLayout.addView(mSizeView);
        mBodyLayout.addView(mColorPaletteView);
        mScrollView.addView(mBodyLayout);
    }

    // Pulls the layout back inside the movable area when it lies partly outside.
    final void checkPosition() {
        // Works from mOldLocation, not the live screen position. Example: movable rect left 0 and
        // right 1000, location x 600, width 500. 1000 - 600 = 400 is less than 500, so leftMargin
        // becomes 1000 - 500 = 500. The bottom check uses minHeight rather than the measured
        // height.
        int[] location = new int[2];
        int width = TOTAL_LAYOUT_WIDTH;
        location[0] = mOldLocation[0];
        location[1] = mOldLocation[1];
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        // Left and top overflows reset the margin to 0. A right or bottom overflow checked
        // afterwards overrides that, and a result below 0 also becomes 0.
        if (location[0] < mMovableRect.left) {
            layoutParams.leftMargin = 0;
        }
        if (location[1] < mMovableRect.top) {
            layoutParams.topMargin = 0;
        }
        if (mMovableRect.right - location[0] < width) {
            layoutParams.leftMargin = mMovableRect.width() - width;
            if (layoutParams.leftMargin < 0) {
                layoutParams.leftMargin = 0;
            }
        }
        if (mMovableRect.bottom - location[1] < minHeight) {
            layoutParams.topMargin = mMovableRect.height() - minHeight;
            if (layoutParams.topMargin < 0) {
                layoutParams.topMargin = 0;
            }
        }
        // Margins and mOldLocation are stored before setLayoutParams, so later clamps start from
        // the corrected position.
        mCurrentLeftMargin = layoutParams.leftMargin;
        mCurrentTopMargin = layoutParams.topMargin;
        mOldLocation[0] = layoutParams.leftMargin + mMovableRect.left;
        mOldLocation[1] = layoutParams.topMargin + mMovableRect.top;
        setLayoutParams(layoutParams);
    }

    /**
     * Order matters. Plugins are initialised before initView because penTypeLayout reads
     * mPenPluginManager and the plugin list. setListener runs after initView because it wires the
     * views initView created. The rectangles are created after initView, whose code does not read
     * them.
     */
    private void construct(Context mPenContext, String customImagePath, RelativeLayout mCanvasLayout) {
        Log.d("SpenSettingHandwritingLayout", "construct");
        requestLayoutDisable = false;
        mEnablePresetSave = true;
        mBgTransparent = false;
        mDrawableImg = new SPenUtilImage(mPenContext, customImagePath, mScale);
        mStringUtil = new SPenUtilText(mPenContext);
        mLayoutUtil = new SpenUtilLayout(mPenContext);
        mImageLoader = new SpenUtilImageLoader(mDrawableImg);
        mSpenSettingObserver = new SpenShowButtonBgObserver(mPenContext, mDrawableImg);
        this.mPenContext = mPenContext;
        mResources = mPenContext.getResources();
        this.mCanvasLayout = mCanvasLayout;
        this.mCanvasLayout.addOnLayoutChangeListener(mLayoutChangeListener);
        mBodyLayoutHeight = -2;
        mPluginManager = SpenPluginManager.getInstance(mPenContext);
        if (mPluginManager != null) {
            initPenPlugin(mPenContext);
        }
        localDisplayMetrics = mPenContext.getResources().getDisplayMetrics();
        mSettingInfo = new SpenSettingPenInfo();
        mTempSettingInfo = new SpenSettingPenInfo();
        initView(customImagePath, 0);
        setListener();
        mMovableRect = new Rect();
        mOldMovableRect = new Rect();
        mOldLocation = new int[2];
        mTempMovableRect = new Rect();
        Log.d("SpenSettingHandwritingLayout",
                "language: " + Locale.getDefault().getLanguage() + "&" + Locale.getDefault().getCountry());
        // Counts the names penTypeLayout put in mPenList: every plugin except Beautify and Brush,
        // including pens that received no button.
        mNumberOfPenExist = getPenList().size();
    }

    /**
     * Same steps as the three-argument construct, except that option reaches initView.
     */
    private void construct(Context mPenContext, String customImagePath, RelativeLayout mCanvasLayout, int option) {
        Log.d("SpenSettingHandwritingLayout", "construct");
        requestLayoutDisable = false;
        mEnablePresetSave = true;
        mBgTransparent = false;
        mDrawableImg = new SPenUtilImage(mPenContext, customImagePath, mScale);
        mStringUtil = new SPenUtilText(mPenContext);
        mLayoutUtil = new SpenUtilLayout(mPenContext);
        mImageLoader = new SpenUtilImageLoader(mDrawableImg);
        mSpenSettingObserver = new SpenShowButtonBgObserver(mPenContext, mDrawableImg);
        this.mPenContext = mPenContext;
        mResources = mPenContext.getResources();
        this.mCanvasLayout = mCanvasLayout;
        this.mCanvasLayout.addOnLayoutChangeListener(mLayoutChangeListener);
        mBodyLayoutHeight = -2;
        mPluginManager = SpenPluginManager.getInstance(mPenContext);
        if (mPluginManager != null) {
            initPenPlugin(mPenContext);
        }
        localDisplayMetrics = mPenContext.getResources().getDisplayMetrics();
        mSettingInfo = new SpenSettingPenInfo();
        mTempSettingInfo = new SpenSettingPenInfo();
        initView(customImagePath, option);
        setListener();
        mMovableRect = new Rect();
        mOldMovableRect = new Rect();
        mOldLocation = new int[2];
        mTempMovableRect = new Rect();
        Log.d("SpenSettingHandwritingLayout",
                "language: " + Locale.getDefault().getLanguage() + "&" + Locale.getDefault().getCountry());
        mNumberOfPenExist = getPenList().size();
    }

    private void drawExpendImage(String penName) {
        // Does nothing when the plugin manager or list is absent or the name is not found. The
        // plugin is loaded lazily under mSettingInfo.name, which every caller passes as penName.
        // If it still has no object, the palette state is left alone.
        if (mPenPluginManager != null && mPenPluginInfoList != null) {
            int penPluginIndexByPenName = mPenPluginManager.getPenPluginIndexByPenName(penName);
            if (penPluginIndexByPenName != -1) {
                if (((SpenPenPluginInfo) mPenPluginInfoList.get(penPluginIndexByPenName)).getPenPluginObject() == null) {
                    mPenPluginManager.loadPenPlugin(mPenContext, mSettingInfo.name);
                    if (((SpenPenPluginInfo) mPenPluginInfoList.get(penPluginIndexByPenName)).getPenPluginObject()
                            == null) {
                        return;
                    }
                }
                // The magic pen hides the palette through setMagicPenMode; any other pen clears
                // the flag and shows the palette. View modes 13 and 14 then override that, setting
                // GONE and VISIBLE respectively regardless of the pen.
                if (((SpenPenPluginInfo) mPenPluginInfoList.get(penPluginIndexByPenName)).getPenName()
                        .equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
                    setMagicPenMode(99999);
                } else {
                    isMagicPenEnable = false;
                    mColorPaletteView.setVisibility(0);
                }
                if (getViewMode() == 13) {
                    mColorPaletteView.setVisibility(8);
                } else if (getViewMode() == 14) {
                    mColorPaletteView.setVisibility(0);
                }
            }
        }
    }

    private void drawSelectedImage(View view) {
        // Every button in the row is visited. The matched one is raised to the selected Y and,
        // unless it is Beautify, marked selected; all others are deselected and lowered to the
        // unselected Y.
        for (int i = 0; i < mPenTypeView.size(); i++) {
            if (((View) mPenTypeView.get(i)).equals(view)) {
                // A Beautify button marks the ChineseBrush button as selected instead. The
                // Beautify button itself is the one raised, and only when a ChineseBrush button
                // exists.
                if ("com.samsung.android.sdk.pen.pen.preload.Beautify".equals(view.getTag())) {
                    int penNameIndex = getPenNameIndex("com.samsung.android.sdk.pen.pen.preload.ChineseBrush");
                    if (penNameIndex >= 0 && penNameIndex < mPenTypeView.size()) {
                        ((View) mPenTypeView.get(penNameIndex)).setSelected(true);
                        ((View) mPenTypeView.get(i)).setY(PEN_TYPE_BUTTON_SELECTED_Y);
                    }
                } else {
                    view.setSelected(true);
                    ((View) mPenTypeView.get(i)).setY(PEN_TYPE_BUTTON_SELECTED_Y);
                }
                // The cursor sits in the outer container, so its left margin subtracts the row
                // padding. Example: a button at left 120 in a row padded by 12 puts the cursor at
                // margin 108, and the cursor's Y copies the button's Y.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPenFocusedCursor.getLayoutParams();
                layoutParams.leftMargin = view.getLeft() - PEN_TYPE_LAYOUT_PADDING;
                mPenFocusedCursor.setY(view.getY());
                mPenFocusedCursor.setLayoutParams(layoutParams);
                Log.d("SpenSettingHandwritingLayout", "penSelection -selected pen: " + view.getTag());
            } else {
                ((View) mPenTypeView.get(i)).setSelected(false);
                ((View) mPenTypeView.get(i)).setY(PEN_TYPE_BUTTON_UNSELECTED_Y);
            }
        }
        // The hover offsets depend on mSettingInfo.name, so that name must already be current when
        // this runs.
        setHoverWindowPopupOffset();
    }

    // Shrinks both texts one pixel at a time until they fit side by side in maxWidth.
    private void findMinValue(TextView titleView, TextView buttonView, int maxWidth) {
        // measure(0, 0) uses unspecified specs, so each view reports its natural width for its
        // current text, and unit 0 (pixels) matches getTextSize. Example: widths 300 and 250
        // against maxWidth 500 shrink both sizes by 1 pixel per pass until their sum is at most
        // 500.
        float titleTextSize = titleView.getTextSize();
        float buttonTextSize = buttonView.getTextSize();
        while (true) {
            titleView.measure(0, 0);
            buttonView.measure(0, 0);
            if (titleView.getMeasuredWidth() + buttonView.getMeasuredWidth() <= maxWidth) {
                break;
            }
            titleTextSize -= 1.0F;
            buttonTextSize -= 1.0F;
            titleView.setTextSize(0, titleTextSize);
            buttonView.setTextSize(0, buttonTextSize);
        }
        titleView.setTextSize(0, titleTextSize);
        buttonView.setTextSize(0, buttonTextSize);
    }

    final Rect getMovableRect() {
        // Returns screen coordinates. Left and top are the canvas corner plus the offsets measured
        // on first show; right and bottom are the canvas's far edges. Example: canvas at (0, 100),
        // 1080 by 1600, offsets (40, 60) gives (40, 160, 1080, 1700). With no canvas the rectangle
        // stays empty.
        int[] location = new int[2];
        Rect rect = new Rect();
        if (mCanvasLayout != null) {
            mCanvasLayout.getLocationOnScreen(location);
            rect.left = location[0] + mLeftMargin;
            rect.top = location[1] + mTopMargin;
            rect.right = location[0] + mCanvasLayout.getWidth();
            rect.bottom = location[1] + mCanvasLayout.getHeight();
        }
        return rect;
    }

    private String getPenContentDescription(String penName) {
        // Maps the last dot-separated part of a pen name to a spoken label. Names it does not know
        // give an empty string, whereas setPenContentDescription leaves the view untouched for
        // them.
        String[] nameParts = penName.split("\\.");
        return nameParts[nameParts.length - 1].equals("Brush") ? mResources.getString(R$string.pen_string_brush)
                : nameParts[nameParts.length - 1].equals("ChineseBrush") ? mResources.getString(R$string.pen_string_chinese_brush)
                : nameParts[nameParts.length - 1].equals("ChineseBrushBig") ? "ChineseBrushBig"
                : nameParts[nameParts.length - 1].equals("BrushPen") ? mResources.getString(R$string.pen_string_chinese_brush)
                : nameParts[nameParts.length - 1].equals("InkPen") ? mResources.getString(R$string.pen_string_pen)
                : nameParts[nameParts.length - 1].equals("Marker") ? mResources.getString(R$string.pen_string_marker)
                : nameParts[nameParts.length - 1].equals("Pencil2") ? mResources.getString(R$string.pen_string_pencil)
                : nameParts[nameParts.length - 1].equals("Pencil3") ? mResources.getString(R$string.pen_string_pencil)
                : nameParts[nameParts.length - 1].equals("Pencil") ? mResources.getString(R$string.pen_string_pencil)
                : nameParts[nameParts.length - 1].equals("Crayon") ? "Crayon"
                : nameParts[nameParts.length - 1].equals("PatternPen") ? "PatternPen"
                : nameParts[nameParts.length - 1].equals("MagicPen") ? mResources.getString(R$string.pen_string_correction_pen)
                : nameParts[nameParts.length - 1].equals("FountainPen") ? mResources.getString(R$string.pen_string_fountain_pen)
                : nameParts[nameParts.length - 1].equals("ObliquePen") ? mResources.getString(R$string.pen_string_calligraphy_pen)
                : nameParts[nameParts.length - 1].equals("MontblancFountainPen")
                ? mResources.getString(R$string.pen_string_fountain_pen)
                : nameParts[nameParts.length - 1].equals("MontblancCalligraphyPen")
                ? mResources.getString(R$string.pen_string_calligraphy_pen)
                : nameParts[nameParts.length - 1].equals("OilBrush") ? mStringUtil.setString("pen_string_oil_brush")
                : nameParts[nameParts.length - 1].equals("OilBrush2") ? mStringUtil.setString("pen_string_oil_brush")
                : nameParts[nameParts.length - 1].equals("Eraser") ? mStringUtil.setString("pen_string_oil_brush")
                : nameParts[nameParts.length - 1].equals("Marker2") ? mStringUtil.setString("pen_string_marker_pen")
                : nameParts[nameParts.length - 1].equals("WaterColorPen") ? mStringUtil.setString("pen_string_water_color_brush")
                : nameParts[nameParts.length - 1].equals("AirBrushPen") ? mStringUtil.setString("pen_string_air_brush")
                : nameParts[nameParts.length - 1].equals("Smudge") ? "Smudge" : "";
    }

    final int getPenNameIndex(String penName) {
        // Searches the button row, so the result indexes mPenTypeView, not mPenPluginInfoList;
        // button tags hold full pen names. Returns -1 when no button has that name.
        int i;
        for (i = 0; i < mPenTypeView.size(); i++) {
            if (((View) mPenTypeView.get(i)).getTag().toString().equals(penName)) {
                return i;
            }
        }
        i = -1;
        return i;
    }

    private void initPenPlugin(Context context) {
        // Count and list are taken once here; penTypeLayout re-reads the list, and close clears
        // it.
        mPenPluginManager = new SpenPenPluginManager(mPluginManager);
        mPenPluginCount = mPenPluginManager.getPenCount();
        mPenPluginInfoList = mPenPluginManager.getPenPluginInfoList();
    }

    private void initView(String customImagePath, int option) {
        // These statics are overwritten on every construction. Values read with
        // getDimensionPixelSize are pixels. Values read with getInteger are plain numbers that
        // later pass through getIntValueAppliedDensity or feed the spacing arithmetic in removePen
        // and setPenList.
        TOTAL_LAYOUT_WIDTH = mResources.getDimensionPixelSize(R$dimen.handwriting_total_layout_width);
        TOTAL_LAYOUT_WIDTH_INTEGER = mResources.getInteger(R$integer.common_total_layout_width);
        // One read fills TOTAL_LAYOUT_HEIGHT_NORMAL, minHeightNormal and minHeight.
        minHeightNormal = TOTAL_LAYOUT_HEIGHT_NORMAL = mResources.getDimensionPixelSize(R$dimen.handwriting_total_layout_height);
        minHeight = minHeightNormal;
        // The preferences manager is given the plugin list, so initPenPlugin must have run before
        // this. The stored pen data is read right away.
        mPenSharedPreferencesManager = new SpenSharedPreferencesManager(mPenContext, mPenPluginInfoList, mScale);
        mPenDataList = mPenSharedPreferencesManager.getPenDataList();
        RIPPLE_EFFECT_OPACITY = mResources.getInteger(R$integer.common_ripple_effect_opacity);
        TOTAL_BG_MARGIN = mResources.getInteger(R$integer.pen_total_bg_margin);
        TITLE_LAYOUT_HEIGHT = mResources.getDimensionPixelSize(R$dimen.pen_title_layout_height);
        PEN_TYPE_LAYOUT_HEIGHT = mResources.getDimensionPixelSize(R$dimen.pen_pen_type_layout_height);
        PEN_TYPE_SCROLL_VIEW_SIDE_PADDING_INTEGER = mResources.getInteger(R$integer.pen_pen_type_scroll_view_side_padding);
        PEN_TYPE_SCROLL_VIEW_HEIGHT = mResources.getDimensionPixelSize(R$dimen.handwriting_pen_type_layout_height);
        PEN_TYPE_SCROLL_VIEW_SIDE_PADDING = mResources.getDimensionPixelSize(R$dimen.pen_pen_type_scroll_view_side_padding);
        PEN_PREVIEW_LAYOUT_WIDTH = mResources.getDimensionPixelSize(R$dimen.pen_pen_preview_layout_width);
        PEN_PREVIEW_LAYOUT_HEIGHT = mResources.getDimensionPixelSize(R$dimen.pen_pen_preview_layout_height);
        PEN_PREVIEW_LAYOUT_MARGIN_BOTTOM = mResources.getDimensionPixelSize(R$dimen.pen_pen_preview_layout_margin_bottom);
        PEN_ALPHA_PREVIEW_HEIGHT_DEFAULT = mResources.getInteger(R$integer.pen_pen_alpha_preview_height_default);
        PEN_ALPHA_PREVIEW_PROGRESS_DIVIDER = mResources.getInteger(R$integer.pen_pen_alpha_preview_progress_divider);
        BODY_LAYOUT_HEIGHT_WITH_ALPHA = BODY_LAYOUT_HEIGHT = mResources.getInteger(R$integer.pen_body_layout_height);
        BODY_LAYOUT_HEIGHT_MAGIC_PEN = BODY_LAYOUT_HEIGHT;
        GRADATION_HEIGHT = mResources.getInteger(R$integer.pen_gradation_height);
        COLOR_PALTTE_LAYOUT_HEIGHT = mResources.getDimensionPixelSize(R$dimen.pen_color_palette_layout_height);
        EXIT_BUTTON_RIGHT_MARGIN = mResources.getInteger(R$integer.pen_exit_button_right_margin);
        PEN_TYPE_BUTTON_WIDTH = mResources.getDimensionPixelSize(R$dimen.handwriting_pen_type_button_width);
        PEN_BUTTON_WIDTH = mResources.getInteger(R$integer.handwriting_pen_type_button_width);
        PEN_BUTTON_UNSELECTED_HEIGHT = mResources.getInteger(R$integer.pen_pen_button_unselected_height);
        PEN_TYPE_LAYOUT_PADDING = mResources.getDimensionPixelSize(R$dimen.handwriting_pen_type_layout_padding);
        PEN_FOCUS_BUTTON_WIDTH = mResources.getDimensionPixelSize(R$dimen.handwriting_pen_type_focus_button_width);
        PEN_FOCUS_BUTTON_HEIGHT = mResources.getDimensionPixelSize(R$dimen.handwriting_pen_type_focus_button_height);
        PEN_BUTTON_SELECTED_HEIGHT = mResources.getDimensionPixelSize(R$dimen.handwriting_pen_type_button_height);
        PEN_TYPE_BUTTON_LEFT_MARGIN = mResources.getDimensionPixelSize(R$dimen.handwriting_pen_type_button_margin);
        PEN_TYPE_BUTTON_SELECTED_Y = mResources.getDimensionPixelSize(R$dimen.handwriting_pen_type_button_selected_y);
        PEN_TYPE_BUTTON_UNSELECTED_Y = mResources.getDimensionPixelSize(R$dimen.handwriting_pen_type_button_unselected_y);
        // The size view must exist before totalLayout, since bodyLayout adds it to the size
        // container.
        mSizeView = new SpenHandwritingSizeView(mPenContext, customImagePath, mPenPluginManager);
        totalLayout();
        // penTypeLayout added the row container first and the focus cursor second. So child 0 is
        // the row, and mPenTypeView starts as the row's buttons in build order.
        localPenTypeViewGroup = (RelativeLayout) mPenTypeHorizontalScrollView.getChildAt(0);
        for (int childIndex = 0; childIndex < localPenTypeViewGroup.getChildCount(); childIndex++) {
            mPenTypeView.add(localPenTypeViewGroup.getChildAt(childIndex));
        }
        // Must come before the setVisibility call below; see ColorPickerSettingInit.
        ColorPickerSettingInit();
        isPenImageChanged = false;
        // setLayoutDirection(0) forces left-to-right on the panel.
        if (mSdkVersion > 17) {
            setLayoutDirection(0);
        }
        // Goes through the overridden setVisibility with GONE (8), so the panel starts hidden.
        // Images are loaded only when it is first made visible.
        setVisibility(8);
    }

    final boolean isScrollable(HorizontalScrollView view) {
        // True when the child's width plus the scroll view's horizontal padding exceeds the scroll
        // view's width. Example: view 600, child 560, padding 24 on each side gives 608 > 600, so
        // it is scrollable. A view with no child gives false.
        boolean scrollable = false;
        View childAt = view.getChildAt(0);
        if (childAt != null) {
            int width = childAt.getWidth();
            if (view.getWidth() < width + view.getPaddingLeft() + view.getPaddingRight()) {
                scrollable = true;
            }
        }
        return scrollable;
    }

    private void penLayout() {
        // Over-scroll mode 1 allows over-scroll only when the content can scroll. The scroll view
        // is placed in the total layout here, but its content, mBodyLayout, is added later by
        // bodyLayout.
        mScrollView = new SpenPenScrollView(mPenContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
        mScrollView.setLayoutParams(params);
        mScrollView.setVerticalFadingEdgeEnabled(false);
        mScrollView.setFadingEdgeLength(0);
        mScrollView.setVerticalScrollBarEnabled(true);
        mScrollView.setOverScrollMode(1);
        penTypeLayout();
        // The palette is created here so that bodyLayout can add it after the size container.
        mColorPaletteView = new SpenHandwritingColorView(mPenContext, "", 0);
        ((RelativeLayout) mTotalLayout.findViewById(R$id.note_handwriting_scroll_layout)).addView(mScrollView);
    }

    private void penSelectAnimation(int mAnimIndex) {
        // Finds the currently selected button; -1 when none is selected.
        int selectedIndex = 0;
        while (true) {
            if (selectedIndex >= mPenTypeView.size()) {
                selectedIndex = -1;
                break;
            }
            if (((View) mPenTypeView.get(selectedIndex)).isSelected()) {
                break;
            }
            selectedIndex++;
        }
        // Animates only when the index names a button that really is the row's child at that index
        // and differs from the selected one. Otherwise nothing happens, not even a selection.
        if (localPenTypeViewGroup.getChildAt(mAnimIndex) == mPenTypeView.get(mAnimIndex) && selectedIndex != mAnimIndex) {
            this.mAnimIndex = mAnimIndex;
            mPrevAnimIndex = selectedIndex;
            // The new pen slides up into place, the previous one slides down.
            Animation animation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.24F, 1, 0.0F);
            // Both animations move relative to the button's own height and end at offset 0.
            // Fill-after keeps that end state, so each button comes to rest at the Y that
            // drawSelectedImage sets.
            animation.setFillAfter(true);
            animation.setDuration(200L);
            Animation animation1 = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, -0.24F, 1, 0.0F);
            animation1.setFillAfter(true);
            animation1.setDuration(200L);
            // PathInterpolator exists from level 21; earlier levels use linear timing.
            if (mSdkVersion >= 21) {
                animation.setInterpolator(new PathInterpolator(0.0F, 0.0F, 0.2F, 1.0F));
                animation1.setInterpolator(new PathInterpolator(0.33F, 0.0F, 0.1F, 1.0F));
            } else {
                LinearInterpolator interpolator = new LinearInterpolator();
                interpolator.getInterpolation(0.8F);
                animation.setInterpolator(interpolator);
                LinearInterpolator interpolator1 = new LinearInterpolator();
                interpolator1.getInterpolation(0.33F);
                animation1.setInterpolator(interpolator1);
            }
            ((View) mPenTypeView.get(selectedIndex)).startAnimation(animation1);
            ((View) mPenTypeView.get(mAnimIndex)).startAnimation(animation);
            // The listener is set after startAnimation, yet the animation only begins on the next
            // drawing pass, so mAnimationListener still gets its callbacks.
            animation.setAnimationListener(mAnimationListener);
            // The selection is applied at once, while the animation plays.
            penSelection((View) mPenTypeView.get(mAnimIndex));
        }
    }

    private void penSelectIndex(int index) {
        try {
            // Proceeds for any index except that of the Brush button when Brush is not in the name
            // list. An IndexOutOfBoundsException from the row lookups is printed, and the
            // selection is dropped.
            if (index != getPenNameIndex("com.samsung.android.sdk.pen.pen.preload.Brush")
                    || mPenList.contains("com.samsung.android.sdk.pen.pen.preload.Brush")) {
                if (index == getPenNameIndex("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
                    setMagicPenMode(99999);
                } else {
                    isMagicPenEnable = false;
                    mColorPaletteView.setVisibility(0);
                }
                if (getViewMode() == 13) {
                    mColorPaletteView.setVisibility(8);
                } else if (getViewMode() == 14) {
                    mColorPaletteView.setVisibility(0);
                }
                // Clears any pending suppression so the requestLayout below is not swallowed.
                requestLayoutDisable = false;
                penSelectAnimation(index);
                requestLayout();
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    private void penSelection(View view) {
        // Does nothing after close, when mSettingInfo is null. Otherwise it loads the chosen pen's
        // values into mSettingInfo and its plugin, tells the canvas, refreshes the palette, size
        // view and picker, and redraws the row.
        if (mSettingInfo != null) {
            for (int i = 0; i < mPenTypeView.size(); i++) {
                // Only the button equal to view is processed; the size checks repeat the loop
                // bound.
                if (mPenTypeView.size() > i && mPenTypeView.get(i) != null && mPenTypeView.size() > i
                        && view.equals(mPenTypeView.get(i))) {
                    String penName = ((View) mPenTypeView.get(i)).getTag().toString();
                    // The button's tag is turned into a plugin index, so mPenNameIndex and
                    // mSettingInfo.name follow the plugin list.
                    mPenNameIndex = mPenPluginManager.getPenPluginIndexByPenName(penName);
                    mSettingInfo.name = ((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex)).getPenName();
                    // If the plugin cannot be loaded, continue skips this pen's values entirely;
                    // the row is still redrawn after the loop.
                    if (((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex)).getPenPluginObject() == null) {
                        mPenPluginManager.loadPenPlugin(mPenContext, mSettingInfo.name);
                        if (((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex)).getPenPluginObject() == null) {
                            continue;
                        }
                    }
                    // The stored list is consulted only once per plugin: while isLoaded is false
                    // and the pen name is not empty.
                    if (mPenDataList != null && !((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex)).isLoaded()
                            && !((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex)).getPenName().equals("")) {
                        // First use of this pen: take the stored values, else the plugin's defaults.
                        int dataIndex = 0;
                        while (true) {
                            int dataFound;
                            if (dataIndex < mPenDataList.size()) {
                                if (!mSettingInfo.name.equals(((SpenSettingPenInfo) mPenDataList.get(dataIndex)).name)) {
                                    dataIndex++;
                                    continue;
                                }
                                // The stored color is used, with its alpha replaced for markers
                                // and Pencil2. Example: 0xff112233 for a Marker becomes
                                // 0x4c112233.
                                mSettingInfo.color = ((SpenSettingPenInfo) mPenDataList.get(dataIndex)).color;
                                if (mSettingInfo.name.contains("Marker")) {
                                    mSettingInfo.color = 0x4c000000 | mSettingInfo.color & 0xffffff;
                                } else if (mSettingInfo.name.contains("Pencil2")) {
                                    mSettingInfo.color = mSettingInfo.color & 0xffffff | 0xa0000000;
                                }
                                mSettingInfo.isCurvable = ((SpenSettingPenInfo) mPenDataList.get(dataIndex)).isCurvable;
                                mSettingInfo.size = ((SpenSettingPenInfo) mPenDataList.get(dataIndex)).size;
                                mSettingInfo.advancedSetting = ((SpenSettingPenInfo) mPenDataList.get(dataIndex)).advancedSetting;
                                dataFound = 1;
                            } else {
                                // No stored entry for this pen. Color and size come from the
                                // plugin, and for markers and Pencil2 the alpha is forced and that
                                // color written back. The advanced setting is taken only from
                                // plugins with attribute 4; otherwise it is an empty string.
                                dataFound = 0;
                            }
                            if (dataFound == 0) {
                                mSettingInfo.color = ((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex))
                                        .getPenPluginObject().getColor();
                                if (mSettingInfo.name.contains("Marker")) {
                                    mSettingInfo.color = 0x4c000000 | mSettingInfo.color & 0xffffff;
                                    ((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex)).getPenPluginObject()
                                            .setColor(mSettingInfo.color);
                                } else if (mSettingInfo.name.contains("Pencil2")) {
                                    mSettingInfo.color = mSettingInfo.color & 0xffffff | 0xa0000000;
                                    ((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex)).getPenPluginObject()
                                            .setColor(mSettingInfo.color);
                                }
                                mSettingInfo.size = ((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex))
                                        .getPenPluginObject().getSize();
                                if (((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex)).getPenPluginObject()
                                        .getPenAttribute(4)) {
                                    mSettingInfo.advancedSetting = ((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex))
                                            .getPenPluginObject().getAdvancedSetting();
                                    break;
                                }
                                mSettingInfo.advancedSetting = "";
                            }
                            break;
                        }
                    } else {
                        // Plugin already used before: its object holds the latest values, so
                        // color, size and advanced setting are read back from it, with the same
                        // alpha rules.
                        mSettingInfo.color = ((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex))
                                .getPenPluginObject().getColor();
                        if (mSettingInfo.name.contains("Marker")) {
                            mSettingInfo.color = 0x4c000000 | mSettingInfo.color & 0xffffff;
                            ((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex)).getPenPluginObject()
                                    .setColor(mSettingInfo.color);
                        } else if (mSettingInfo.name.contains("Pencil2")) {
                            mSettingInfo.color = mSettingInfo.color & 0xffffff | 0xa0000000;
                            ((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex)).getPenPluginObject()
                                    .setColor(mSettingInfo.color);
                        }
                        mSettingInfo.size = ((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex))
                                .getPenPluginObject().getSize();
                        if (((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex)).getPenPluginObject()
                                .getPenAttribute(4)) {
                            mSettingInfo.advancedSetting = ((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex))
                                    .getPenPluginObject().getAdvancedSetting();
                        } else {
                            mSettingInfo.advancedSetting = "";
                        }
                    }
                    // Marking the plugin loaded makes later selections read the plugin instead of
                    // the stored list.
                    if (!((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex)).isLoaded()) {
                        ((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex)).setLoaded(true);
                    }
                    // The canvas size is the shorter display side. It is 1440 instead when there
                    // is no canvas interface or no metrics, or when that side reads 0, 1520 or
                    // 1532.
                    if (mSettingViewInterface != null && localDisplayMetrics != null) {
                        if (localDisplayMetrics.widthPixels < localDisplayMetrics.heightPixels) {
                            mCanvasSize = localDisplayMetrics.widthPixels;
                        } else {
                            mCanvasSize = localDisplayMetrics.heightPixels;
                        }
                        Log.i("SpenSettingHandwritingLayout", "canvas size: " + mCanvasSize);
                        if (mCanvasSize == 0 || mCanvasSize == 1520 || mCanvasSize == 1532) {
                            mCanvasSize = 1440;
                        }
                    } else {
                        mCanvasSize = 1440;
                    }
                    float minSettingValue = ((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex))
                            .getPenPluginObject().getMinSettingValue();
                    float maxSettingValue = ((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex))
                            .getPenPluginObject().getMaxSettingValue();
                    mMinPensize = minSettingValue;
                    mMaxPensize = maxSettingValue;
                    // Keep the size inside the plugin's range, scaled to the canvas.
                    if (Math.round(mCanvasSize * maxSettingValue / 360.0F) < Math.round(mSettingInfo.size)) {
                        mSettingInfo.size = Math.round(maxSettingValue * mCanvasSize / 360.0F);
                        ((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex)).getPenPluginObject()
                                .setSize(mSettingInfo.size);
                    }
                    if (Math.round(mCanvasSize * minSettingValue / 360.0F) > Math.round(mSettingInfo.size)) {
                        mSettingInfo.size = Math.round(minSettingValue * mCanvasSize / 360.0F);
                        ((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex)).getPenPluginObject()
                                .setSize(mSettingInfo.size);
                    }
                    ((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex)).getPenPluginObject()
                            .setColor(mSettingInfo.color);
                    if (((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex)).getPenPluginObject()
                            .getPenAttribute(4)) {
                        ((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex)).getPenPluginObject()
                                .setAdvancedSetting(mSettingInfo.advancedSetting);
                    }
                    if (mSettingViewPenInterface != null) {
                        // In mode 12, once the pen has been found, the canvas gets the temporary
                        // copy. Otherwise, during setPenList's fallback, the new values are first
                        // copied into that copy, and then the canvas gets mSettingInfo itself.
                        if (mViewMode == 12 && mPenFoundFlag) {
                            mSettingViewPenInterface.setPenSettingInfo(mTempSettingInfo);
                        } else {
                            if (mSettingInfo != null && mTempSettingInfo != null && mIsSetPenList) {
                                mTempSettingInfo.name = mSettingInfo.name;
                                mTempSettingInfo.color = mSettingInfo.color;
                                mTempSettingInfo.size = mSettingInfo.size;
                                mTempSettingInfo.isCurvable = mSettingInfo.isCurvable;
                            }
                            mSettingViewPenInterface.setPenSettingInfo(mSettingInfo);
                        }
                    }
                    if (((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex)).getPenPluginObject()
                            .getPenAttribute(1)) {
                        // The alpha is the top byte; for a marker color 0x4c112233 it is 76.
                        mPenAlpha = mSettingInfo.color >> 24 & 0xff;
                    }
                    // The palette switches to its alternate set only for the variant fountain pen.
                    if (mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen")) {
                        mColorPaletteView.setMontblancColorPalette(true);
                    } else {
                        mColorPaletteView.setMontblancColorPalette(false);
                    }
                    // Palette, size view and color picker all receive the final, clamped values.
                    mColorPaletteView.setColor(mSettingInfo.color);
                    mSizeView.setPenInfo(mSettingInfo);
                    if (mColorPickerSetting != null) {
                        mColorPickerSetting.setColorPickerColor(mSettingInfo.color);
                    }
                }
            }
            // Runs whether or not the pen was found, so the row and palette mode always follow
            // mSettingInfo.name.
            drawSelectedImage(view);
            drawExpendImage(mSettingInfo.name);
        }
    }

    private void penTypeLayout() {
        // The row container has a wrapping width and is padded on both sides. Buttons go inside
        // it, and it later becomes child 0 of the pen type container.
        penTypeLayout = new RelativeLayout(mPenContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, PEN_TYPE_SCROLL_VIEW_HEIGHT);
        penTypeLayout.setLayoutParams(params);
        penTypeLayout.setBackgroundColor(0);
        penTypeLayout.setPadding(PEN_TYPE_LAYOUT_PADDING, 0, PEN_TYPE_LAYOUT_PADDING, 0);
        // The scroller and container are looked up in mBodyLayout, which bodyLayout assigned
        // before calling penLayout.
        mHhorizontalView = (HorizontalScrollView) mBodyLayout.findViewById(R$id.note_handwriting_horizontal_pen_type_layout);
        mHhorizontalView.setFadingEdgeLength(0);
        mHhorizontalView.setHorizontalScrollBarEnabled(false);
        mHhorizontalView.setOnTouchListener(new SpenSettingPenLayoutHorizontalScrollTouchListener(this));
        mPenTypeHorizontalScrollView = (RelativeLayout) mBodyLayout.findViewById(R$id.note_handwriting_pen_type_layout);
        mPenImages = new ArrayList<>();
        mPenPluginInfoList = mPenPluginManager.getPenPluginInfoList();
        int penCount = 0;
        int buttonIndex = 0;
        for (SpenPenPluginInfo info : (ArrayList<SpenPenPluginInfo>) mPenPluginInfoList) {
            // mPenList gets every plugin name except Beautify and Brush, whether or not a button
            // is built for it.
            if (!info.getPenName().equals("com.samsung.android.sdk.pen.pen.preload.Beautify")
                    && !info.getPenName().equals("com.samsung.android.sdk.pen.pen.preload.Brush")) {
                mPenList.add(info.getPenName());
            }
            // Buttons are considered only for plugins other than Brush and the two variant pens,
            // and of those only the six names in the switch get one.
            if (!info.getPenName().equals("com.samsung.android.sdk.pen.pen.preload.Brush")
                    && !info.getPenName().equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen")
                    && !info.getPenName().equals("com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen")) {
                RelativeLayout layout = new RelativeLayout(mPenContext);
                "iconImageUri".equals(info.getPluginInfo().iconImageUri);
                String backgroundName;
                // Each of the six names has its own background. Any other name reaches default,
                // whose continue moves the for loop on to the next plugin and drops the layout
                // just created.
                switch (info.getPenName()) {
                    case "com.samsung.android.sdk.pen.pen.preload.FountainPen":
                        backgroundName = "note_handwriting_setting_pen_01_select";
                        break;
                    case "com.samsung.android.sdk.pen.pen.preload.ObliquePen":
                        backgroundName = "note_handwriting_setting_pen_02_select";
                        break;
                    case "com.samsung.android.sdk.pen.pen.preload.Pencil2":
                        backgroundName = "note_handwriting_setting_pen_03_select";
                        break;
                    case "com.samsung.android.sdk.pen.pen.preload.InkPen":
                        backgroundName = "note_handwriting_setting_pen_04_select";
                        break;
                    case "com.samsung.android.sdk.pen.pen.preload.Marker":
                        backgroundName = "note_handwriting_setting_pen_05_select";
                        break;
                    case "com.samsung.android.sdk.pen.pen.preload.ChineseBrush":
                        backgroundName = "note_handwriting_setting_pen_06_select";
                        break;
                    default:
                        continue;
                }
                // The background is sized by the integer button width and the unselected height.
                mDrawableImg.setSprViewBackground(layout, backgroundName, PEN_BUTTON_WIDTH, PEN_BUTTON_UNSELECTED_HEIGHT);
                layout.setTag(info.getPenName());
                layout.setFocusable(true);
                // Ids run 1000, 1001 and so on in build order. Each button after the first is
                // placed right of id - 1, that is its predecessor, with a fixed left margin.
                // Example: the third button, id 1002, sits right of 1001. The first button aligns
                // to the parent's left edge.
                layout.setId(buttonIndex + 1000);
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(PEN_TYPE_BUTTON_WIDTH,
                        PEN_BUTTON_SELECTED_HEIGHT);
                layout.setOnKeyListener(mPenTypeKeyListener);
                layout.setOnTouchListener(mPenTypeTouchListener);
                layout.setOnFocusChangeListener(mPenFocusChangeListener);
                if (buttonIndex > 0) {
                    params1.addRule(1, layout.getId() - 1);
                    params1.leftMargin = PEN_TYPE_BUTTON_LEFT_MARGIN;
                    penTypeLayout.addView(layout, params1);
                } else {
                    params1.addRule(9);
                    penTypeLayout.addView(layout, params1);
                }
                ImageButton button = new ImageButton(mPenContext);
                // The inner image button neither clicks nor takes focus, so touches, keys and
                // focus land on the outer layout that carries the listeners and the tag.
                button.setBackgroundColor(0);
                button.setClickable(false);
                button.setFocusable(false);
                button.setFocusableInTouchMode(false);
                layout.addView(button, new RelativeLayout.LayoutParams(-1, -1));
                mPenImages.add(layout);
                penCount++;
                buttonIndex++;
            }
        }
        // The outer layout gets the label with its position text, and the inner button gets the
        // bare label. count is the number of buttons built, not the number of plugins.
        for (int imageIndex = 0; imageIndex < mPenImages.size(); imageIndex++) {
            setPenContentDescription((String) ((View) mPenImages.get(imageIndex)).getTag(), (View) mPenImages.get(imageIndex),
                    imageIndex, penCount, true);
            setPenContentDescription((String) ((View) mPenImages.get(imageIndex)).getTag(),
                    ((RelativeLayout) mPenImages.get(imageIndex)).getChildAt(0), imageIndex, penCount, false);
        }
        // The cursor is black at alpha 20 and GONE at first. It is added after the row, so it
        // becomes child 1 of the container.
        mPenFocusedCursor = new View(mPenContext);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(PEN_FOCUS_BUTTON_WIDTH,
                PEN_FOCUS_BUTTON_HEIGHT);
        mPenFocusedCursor.setLayoutParams(params1);
        mPenFocusedCursor.setBackgroundColor(Color.argb(20, 0, 0, 0));
        mPenFocusedCursor.setVisibility(8);
        mPenTypeHorizontalScrollView.addView(penTypeLayout);
        mPenTypeHorizontalScrollView.addView(mPenFocusedCursor);
        new RelativeLayout.LayoutParams(-1, -2);
    }

    final boolean penTypePerformClick(View view) {
        // Returns true, doing nothing, when the button is at or beyond mNumberOfPenExist.
        // Out-of-range indices are clamped first, so an unknown tag (-1) acts as the first button.
        boolean disabled = false;
        int penNameIndex = getPenNameIndex(view.getTag().toString());
        Log.d("SpenSettingHandwritingLayout", "selected Index: " + penNameIndex);
        if (penNameIndex < 0) {
            penNameIndex = 0;
        } else if (penNameIndex > mPenTypeView.size() - 1) {
            penNameIndex = mPenTypeView.size() - 1;
        }
        if (penNameIndex >= mNumberOfPenExist) {
            disabled = true;
        } else {
            penSelectIndex(penNameIndex);
            // Sound effect 0 is the click sound.
            playSoundEffect(0);
        }
        return disabled;
    }

    final void rotatePosition() {
        // Keeps the panel at the same relative position: each margin becomes the ratio times the
        // free space of the new movable rect. It works with the fixed panel size,
        // TOTAL_LAYOUT_WIDTH by TOTAL_LAYOUT_HEIGHT_NORMAL, placed at mOldLocation. The four space
        // values are only logged.
        float verticalRatio = 0.0F;
        Log.v("SpenSettingHandwritingLayout", "==== SettingPen ====");
        Log.i("SpenSettingHandwritingLayout",
                "old  = " + mOldMovableRect.left + ", " + mOldMovableRect.top + ", " + mOldMovableRect.right + ", "
                + mOldMovableRect.bottom);
        Log.e("SpenSettingHandwritingLayout",
                "new  = " + mMovableRect.left + ", " + mMovableRect.top + ", " + mMovableRect.right + ", "
                + mMovableRect.bottom);
        getLocationInWindow(new int[2]);
        int width = TOTAL_LAYOUT_WIDTH;
        int height = TOTAL_LAYOUT_HEIGHT_NORMAL;
        Rect rect = new Rect();
        rect.left = mOldLocation[0];
        rect.top = mOldLocation[1];
        rect.right = width + rect.left;
        rect.bottom = rect.top + height;
        Log.d("SpenSettingHandwritingLayout",
                "view = " + rect.left + ", " + rect.top + ", " + rect.right + ", " + rect.bottom);
        float leftSpace = rect.left - mOldMovableRect.left;
        float rightSpace = mOldMovableRect.right - rect.right;
        float topSpace = rect.top - mOldMovableRect.top;
        float bottomSpace = mOldMovableRect.bottom - rect.bottom;
        float mRatioWidth = SpenSettingPenLayout.mRatioWidth;
        float mRatioHeight = SpenSettingPenLayout.mRatioHeight;
        Log.w("SpenSettingHandwritingLayout", "left :" + leftSpace + ", right :" + rightSpace);
        Log.w("SpenSettingHandwritingLayout", "top :" + topSpace + ", bottom :" + bottomSpace);
        Log.v("SpenSettingHandwritingLayout", "hRatio = " + mRatioWidth + ", vRatio = " + mRatioHeight);
        // The width ratio is clamped into [0, 1], with anything above 0.99 snapping to 1. The
        // height ratio goes into verticalRatio the same way, and negatives leave it at 0.
        if (mRatioWidth > 0.99F) {
            mRatioWidth = 1.0F;
        } else if (mRatioWidth < 0.0F) {
            mRatioWidth = 0.0F;
        }
        if (mRatioHeight > 0.99F) {
            verticalRatio = 1.0F;
        } else if (!(mRatioHeight < 0.0F)) {
            verticalRatio = mRatioHeight;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        // Example: new movable width 1000, panel 500, ratio 0.4 gives leftMargin round(500 * 0.4)
        // = 200. When the panel is not smaller than the rect, the margin is 0.
        if (rect.width() < mMovableRect.width()) {
            layoutParams.leftMargin = Math.round((mMovableRect.width() - rect.width()) * mRatioWidth);
        } else {
            layoutParams.leftMargin = 0;
        }
        if (rect.height() < mMovableRect.height()) {
            layoutParams.topMargin = Math.round(verticalRatio * (mMovableRect.height() - rect.height()));
        } else {
            layoutParams.topMargin = 0;
        }
        // The margins were changed in the existing params object; mOldLocation is updated to the
        // matching screen position.
        mOldLocation[0] = layoutParams.leftMargin + mMovableRect.left;
        mOldLocation[1] = layoutParams.topMargin + mMovableRect.top;
        Log.e("SpenSettingHandwritingLayout",
                "lMargin = " + layoutParams.leftMargin + ", tMargin = " + layoutParams.topMargin);
    }

    private void setExpandBarPosition(int bodyHeight) {
        // Base height: the normal total, minus the palette in mode 13 without the magic pen, or
        // minus the pen row in mode 14. It becomes minHeight and the background height.
        int totalHeight = TOTAL_LAYOUT_HEIGHT_NORMAL;
        if (getViewMode() == 13 && !isMagicPenEnable) {
            totalHeight -= COLOR_PALTTE_LAYOUT_HEIGHT;
        }
        if (getViewMode() == 14) {
            totalHeight = TOTAL_LAYOUT_HEIGHT_NORMAL - PEN_TYPE_LAYOUT_HEIGHT;
        }
        minHeight = totalHeight;
        // Caps come from integer resources passed through getIntValueAppliedDensity. For the magic
        // pen the body is first held to its own cap; the general cap that follows applies to every
        // pen, and its result decides mIsMaxHeight. A negative height means the default.
        if (isMagicPenEnable) {
            if (bodyHeight >= mDrawableImg.getIntValueAppliedDensity(BODY_LAYOUT_HEIGHT_MAGIC_PEN)) {
                bodyHeight = mDrawableImg.getIntValueAppliedDensity(BODY_LAYOUT_HEIGHT_MAGIC_PEN);
                mIsMaxHeight = true;
            } else {
                mIsMaxHeight = false;
            }
        }
        if (bodyHeight < 0) {
            bodyHeight = mDrawableImg.getIntValueAppliedDensity(BODY_LAYOUT_HEIGHT);
        }
        if (bodyHeight >= mDrawableImg.getIntValueAppliedDensity(BODY_LAYOUT_HEIGHT)) {
            bodyHeight = mDrawableImg.getIntValueAppliedDensity(BODY_LAYOUT_HEIGHT);
            mIsMaxHeight = true;
        } else {
            mIsMaxHeight = false;
        }
        // The body is never taller than the movable rect.
        if (mMovableRect.height() > 0 && bodyHeight >= mMovableRect.height()) {
            bodyHeight = mMovableRect.height();
        }
        // If the body would reach below the rect from the current top margin, it is cut to the
        // remaining height, unless the margin is 0 or a size change has just happened. Example:
        // rect 800, top margin 300, body 600 (within the caps) gives 500.
        mBodyLayoutHeight = mMovableRect.height() > 0 && bodyHeight >= mMovableRect.height() - mCurrentTopMargin
                && mCurrentTopMargin != 0 && !mOnsizeChange ? mMovableRect.height() - mCurrentTopMargin : bodyHeight;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTotalBg.getLayoutParams();
        layoutParams.height = totalHeight;
        mTotalBg.setLayoutParams(layoutParams);
        mOnsizeChange = false;
    }

    private void setHoverWindowPopupOffset() {
        // The selected button gets no offset. The others are offset by the gap between the
        // selected and unselected Y, so the hover popup lines up with a lowered button. A
        // PlatformException from the wrapper is printed, and the next button is tried.
        for (int i = 0; i < mPenImages.size(); i++) {
            try {
                HoverPopupWindowWrapper hoverPopupWindow = ViewWrapper.create(mPenContext,
                        ((RelativeLayout) mPenImages.get(i)).getChildAt(0)).getHoverPopupWindow();
                if (((View) mPenImages.get(i)).getTag().equals(mSettingInfo.name)) {
                    hoverPopupWindow.setOffset(0, 0);
                } else {
                    hoverPopupWindow.setOffset(0, PEN_TYPE_BUTTON_SELECTED_Y - PEN_TYPE_BUTTON_UNSELECTED_Y);
                }
            } catch (PlatformException e) {
                e.printStackTrace();
            }
        }
    }

    private void setListener() {
        // Every view is null-checked before wiring; the gesture detector is created on every call.
        if (mTitleLayout != null) {
            mTitleLayout.setOnTouchListener(mOnTouchListener);
        }
        if (mCloseButton != null) {
            mCloseButton.setOnClickListener(mCloseButtonListener);
        }
        if (mCancelButton != null) {
            mCancelButton.setOnClickListener(mCloseButtonListener);
        }
        if (mAddButton != null) {
            mAddButton.setOnClickListener(mPreSetAddButtonListner);
        }
        if (mSizeView != null) {
            mSizeView.setActionListener(mSizeChangedListener);
        }
        mGestureDetector = new GestureDetector(mPenContext, mGestureListener);
        if (mColorPaletteView != null) {
            mColorPaletteView.setColorChangeListener(mOnColorPaletteChangeListener);
        }
        if (mScrollView != null) {
            mScrollView.setOnScrollChangedListener(mScrollViewListner);
        }
    }

    private void setMagicPenMode(int height) {
        // Sets the flag and hides the palette. Other pens clear the flag again in penSelectIndex
        // and drawExpendImage.
        isMagicPenEnable = true;
        mColorPaletteView.setVisibility(8);
    }

    private void setPenContentDescription(String penName, View view, int position, int count, boolean withPosition) {
        // Maps the last name part to a label, as getPenContentDescription does, but unknown names
        // return without touching the view. With withPosition, the label is followed by a comma
        // and the tab text formatted with position + 1 and count; for example, position 0 of 6
        // formats 1 and 6.
        String[] nameParts = penName.split("\\.");
        String description;
        if (nameParts[nameParts.length - 1].equals("Brush")) {
            description = mResources.getString(R$string.pen_string_brush);
        } else if (nameParts[nameParts.length - 1].equals("ChineseBrush")) {
            description = mResources.getString(R$string.pen_string_chinese_brush);
        } else if (nameParts[nameParts.length - 1].equals("ChineseBrushBig")) {
            description = "ChineseBrushBig";
        } else if (nameParts[nameParts.length - 1].equals("BrushPen")) {
            description = mResources.getString(R$string.pen_string_chinese_brush);
        } else if (nameParts[nameParts.length - 1].equals("InkPen")) {
            description = mResources.getString(R$string.pen_string_pen);
        } else if (nameParts[nameParts.length - 1].equals("Marker")) {
            description = mResources.getString(R$string.pen_string_marker);
        } else if (nameParts[nameParts.length - 1].equals("Pencil2")) {
            description = mResources.getString(R$string.pen_string_pencil);
        } else if (nameParts[nameParts.length - 1].equals("Pencil3")) {
            description = mResources.getString(R$string.pen_string_pencil);
        } else if (nameParts[nameParts.length - 1].equals("Pencil")) {
            description = mResources.getString(R$string.pen_string_pencil);
        } else if (nameParts[nameParts.length - 1].equals("Crayon")) {
            description = "Crayon";
        } else if (nameParts[nameParts.length - 1].equals("PatternPen")) {
            description = "PatternPen";
        } else if (nameParts[nameParts.length - 1].equals("MagicPen")) {
            description = mResources.getString(R$string.pen_string_correction_pen);
        } else if (nameParts[nameParts.length - 1].equals("FountainPen")) {
            description = mResources.getString(R$string.pen_string_fountain_pen);
        } else if (nameParts[nameParts.length - 1].equals("ObliquePen")) {
            description = mResources.getString(R$string.pen_string_calligraphy_pen);
        } else if (nameParts[nameParts.length - 1].equals("MontblancFountainPen")) {
            description = mResources.getString(R$string.pen_string_fountain_pen);
        } else if (nameParts[nameParts.length - 1].equals("MontblancCalligraphyPen")) {
            description = mResources.getString(R$string.pen_string_calligraphy_pen);
        } else if (nameParts[nameParts.length - 1].equals("OilBrush")) {
            description = mStringUtil.setString("pen_string_oil_brush");
        } else if (nameParts[nameParts.length - 1].equals("OilBrush2")) {
            description = mStringUtil.setString("pen_string_oil_brush");
        } else if (nameParts[nameParts.length - 1].equals("Eraser")) {
            description = "Eraser";
        } else if (nameParts[nameParts.length - 1].equals("Marker2")) {
            description = mStringUtil.setString("pen_string_marker_pen");
        } else if (nameParts[nameParts.length - 1].equals("WaterColorPen")) {
            description = mStringUtil.setString("pen_string_water_color_brush");
        } else if (nameParts[nameParts.length - 1].equals("AirBrushPen")) {
            description = mStringUtil.setString("pen_string_air_brush");
        } else {
            if (!nameParts[nameParts.length - 1].equals("Smudge")) {
                return;
            }
            description = "Smudge";
        }
        view.setContentDescription(withPosition
                ? description + "," + String.format(mResources.getString(R$string.pen_string_tab_selected_tts),
                Integer.valueOf(position + 1), Integer.valueOf(count)) : description);
    }

    final void showDialog() {
        // Opens a new popup only when none is showing, seeded with the current color. The listener
        // is attached before show.
        if (mSettingInfo != null && (mColorGradationPopup == null || !mColorGradationPopup.isShowing())) {
            mColorGradationPopup = new SpenColorGradationPopup(mCanvasLayout.getContext(), mSettingInfo.color);
            mColorGradationPopup.setColorPickerGradientChangeListener(mColorPickerGradientChangedListener);
            mColorGradationPopup.show(mCanvasLayout);
        }
    }

    private void titleLayout() {
        // The title text is child 0 of the title layout; the close button is the first child of
        // child 1.
        mTitleLayout = (RelativeLayout) mTotalLayout.findViewById(R$id.note_handwriting_title_layout);
        mTitleView = (TextView) mTitleLayout.getChildAt(0);
        mCloseButton = (TextView) ((RelativeLayout) mTitleLayout.getChildAt(1)).getChildAt(0);
        // Up, left and right all point back at the close button, so directional focus can leave it
        // only downward.
        mCloseButton.setNextFocusUpId(mCloseButton.getId());
        mCloseButton.setNextFocusRightId(mCloseButton.getId());
        mCloseButton.setNextFocusLeftId(mCloseButton.getId());
        mCloseButton.setContentDescription(mResources.getString(R$string.pen_string_close) + " "
                + mResources.getString(R$string.pen_string_popup) + ","
                + mResources.getString(R$string.pen_string_button));
        try {
            // Only the file name of the font path is compared. monotype, default or an empty name
            // selects the fixed system font file; any other name selects the platform default
            // typeface. NoSuchMethodError is caught alongside any exception.
            String fontPathFlipFont = mStringUtil.getFontPathFlipFont(mPenContext, 1);
            String[] pathParts = fontPathFlipFont.split("/");
            if (pathParts != null && pathParts.length - 1 > 0) {
                fontPathFlipFont = pathParts[pathParts.length - 1];
            }
            if (!"monotype".equalsIgnoreCase(fontPathFlipFont) && !"default".equalsIgnoreCase(fontPathFlipFont)
                    && !"".equals(fontPathFlipFont)) {
                mTitleView.setTypeface(Typeface.DEFAULT);
                mCloseButton.setTypeface(Typeface.DEFAULT);
            } else {
                mTitleView.setTypeface(Typeface.createFromFile("/system/fonts/Roboto-Medium.ttf"));
                mCloseButton.setTypeface(Typeface.createFromFile("/system/fonts/Roboto-Medium.ttf"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        }
        // Fitted after the typeface is set, since the typeface changes the measured widths.
        findMinValue(mTitleView, mCloseButton, TOTAL_LAYOUT_WIDTH);
        if (mSdkVersion > 19) {
            mSpenSettingObserver.addButtonBackground(mCloseButton, showDialogActionPath, -16777216,
                    Color.argb(RIPPLE_EFFECT_OPACITY, 0, 0, 0));
        }
        // In right-to-left configurations on level 17 and up, the close button aligns to the
        // parent's end (rule 21) and the title layout is mirrored.
        Configuration configuration = getResources().getConfiguration();
        if (mSdkVersion >= 17 && configuration.getLayoutDirection() == 1) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCloseButton.getLayoutParams();
            layoutParams.addRule(21);
            mCloseButton.setLayoutParams(layoutParams);
            mTitleLayout.setLayoutDirection(1);
        }
    }

    private void totalLayout() {
        // The panel is fixed at TOTAL_LAYOUT_WIDTH and wraps its height.
        setLayoutParams(new RelativeLayout.LayoutParams(TOTAL_LAYOUT_WIDTH, -2));
        mTotalLayout = (RelativeLayout) mLayoutUtil.getLayout("setting_handwriting_layout");
        mTotalBg = (ImageView) mTotalLayout.findViewById(R$id.note_handwriting_bg_view);
        mTotalBg.setOnTouchListener(mOnConsumedTouchListener);
        mTotalBg.setOnHoverListener(mOnConsumedHoverListener);
        // Title first, then body: both look up views inside mTotalLayout, and mTotalLayout is
        // attached to the panel last.
        titleLayout();
        bodyLayout();
        mIndicator = (ImageView) mTotalLayout.findViewById(R$id.note_handwriting_indicator);
        mDrawableImg.setViewBackground(mIndicator, mDrawableImg.setDrawableImg("snote_popup_bg_arrow"));
        addView(mTotalLayout);
    }

    private void updateCanvasSettingView(int progress) {
        // The canvas size follows the same rules as in penSelection.
        if (mSettingViewInterface != null && localDisplayMetrics != null) {
            if (localDisplayMetrics.widthPixels < localDisplayMetrics.heightPixels) {
                mCanvasSize = localDisplayMetrics.widthPixels;
            } else {
                mCanvasSize = localDisplayMetrics.heightPixels;
            }
            if (mCanvasSize == 0 || mCanvasSize == 1520 || mCanvasSize == 1532) {
                mCanvasSize = 1440;
            }
        } else {
            mCanvasSize = 1440;
        }
        // Progress counts tenths of a unit above the plugin minimum. Example: progress 25, minimum
        // 1, canvas 1440 gives (2.5 + 1) * 1440 / 360 = 14 pixels.
        mSettingInfo.size = (progress / 10.0F + mMinPensize) * mCanvasSize / 360.0F;
        if (((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex)).getPenPluginObject() != null) {
            ((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex)).getPenPluginObject().setSize(mSettingInfo.size);
        }
        // In mode 12 the canvas is not told about the change.
        if (mSettingViewPenInterface != null && mViewMode != 12) {
            mSettingViewPenInterface.setPenSettingInfo(mSettingInfo);
        }
    }

    public void close() {
        int index = 0;
        Log.d("SpenSettingHandwritingLayout", "close");
        mBgTransparent = false;
        // Saves first, while the plugins and data still exist.
        if (mEnablePresetSave) {
            savePreferences();
        }
        // Everything else is released only while mDrawableImg is set, and it is nulled at the end.
        // A second call therefore does no more than the save step, which then finds its fields
        // null.
        if (mDrawableImg != null) {
            if (mPenPluginInfoList != null && mSettingInfo != null && mPluginManager != null) {
                // Each loaded plugin gets its bitmap cleared and is unloaded. mSettingInfo.name is
                // overwritten along the way, but mSettingInfo is dropped further down anyway.
                for (int pluginIndex = 0; pluginIndex < mPenPluginCount; pluginIndex++) {
                    mSettingInfo.name = ((SpenPenPluginInfo) mPenPluginInfoList.get(pluginIndex)).getPenName();
                    if (((SpenPenPluginInfo) mPenPluginInfoList.get(pluginIndex)).getPenPluginObject() != null) {
                        ((SpenPenPluginInfo) mPenPluginInfoList.get(pluginIndex)).getPenPluginObject().setBitmap(null);
                        mPluginManager.unloadPlugin(((SpenPenPluginInfo) mPenPluginInfoList.get(pluginIndex))
                                .getPenPluginObject());
                    }
                }
            }
            if (mPenPluginInfoList != null) {
                for (SpenPenPluginInfo info : (ArrayList<SpenPenPluginInfo>) mPenPluginInfoList) {
                    info.close();
                }
                mPenPluginInfoList.clear();
                mPenPluginInfoList = null;
            }
            if (mPenDataList != null) {
                mPenDataList.clear();
                mPenDataList = null;
            }
            mDrawableImg.unbindDrawables(mScrollView);
            mScrollView = null;
            if (mPenPreview != null) {
                mPenPreview.close();
                mDrawableImg.unbindDrawables(mPenPreview);
                mPenPreview = null;
            }
            if (mSizeView != null) {
                mSizeView.close();
                mSizeView = null;
            }
            mDrawableImg.unbindDrawables(mPenTypeHorizontalScrollView);
            mPenTypeHorizontalScrollView = null;
            if (mColorPaletteView != null) {
                mColorPaletteView.close();
                mDrawableImg.unbindDrawables(mColorPaletteView);
                mColorPaletteView = null;
            }
            mOnTouchListener = null;
            mCloseButtonListener = null;
            mGestureDetector = null;
            mGestureListener = null;
            mOnColorPaletteChangeListener = null;
            mSizeChangedListener = null;
            mScrollViewListner = null;
            mDrawableImg.unbindDrawables(mCloseButton);
            mCloseButton = null;
            mDrawableImg.unbindDrawables(mCancelButton);
            mCancelButton = null;
            mDrawableImg.unbindDrawables(mAddButton);
            mAddButton = null;
            mDrawableImg.unbindDrawables(mColorPaletteView);
            mColorPaletteView = null;
            if (mPenImageStoreList != null) {
                for (int storeIndex = 0; storeIndex < mPenImageStoreList.size(); storeIndex++) {
                    ((SpenSettingPenLayout$PenDrawable) mPenImageStoreList.get(storeIndex)).close();
                }
                mPenImageStoreList.clear();
                mPenImageStoreList = null;
            }
            if (mPenImages != null) {
                for (; index < mPenImages.size(); index++) {
                    View view = (View) mPenImages.get(index);
                    mDrawableImg.unbindDrawables(view);
                }
                mPenImages.clear();
                mPenImages = null;
            }
            mDrawableImg.unbindDrawables(mColorPickerColorImage);
            mColorPickerColorImage = null;
            mDrawableImg.unbindDrawables(mColorPickerCurrentColor);
            mColorPickerCurrentColor = null;
            mDrawableImg.unbindDrawables(mColorPickerSettingExitButton);
            mColorPickerSettingExitButton = null;
            mDrawableImg.unbindDrawables(mTitleLayout);
            mTitleLayout = null;
            mDrawableImg.unbindDrawables(mTotalBg);
            mTotalBg = null;
            mDrawableImg.unbindDrawables(mBodyLayout);
            mBodyLayout = null;
            mColorPickerSetting.close();
            mDrawableImg.unbindDrawables(mColorPickerSetting);
            mColorPickerSetting = null;
            if (mPenTypeView != null) {
                mPenTypeView.clear();
                mPenTypeView = null;
            }
            mDefaultPath = null;
            mGestureDetector = null;
            mPresetListener = null;
            mActionListener = null;
            mVisibilityListener = null;
            mSettingInfo = null;
            // The layout listener is removed before the canvas reference is dropped.
            mCanvasLayout.removeOnLayoutChangeListener(mLayoutChangeListener);
            mCanvasLayout = null;
            mSettingViewInterface = null;
            mSettingViewPenInterface = null;
            mDrawableImg.unbindDrawables(this);
            mDrawableImg = null;
            mImageLoader.close();
            mImageLoader = null;
            if (mSpenSettingObserver != null) {
                mSpenSettingObserver.close();
                mSpenSettingObserver = null;
            }
            // The gradation popup is dismissed and closed only if it is showing.
            if (mColorGradationPopup != null && mColorGradationPopup.isShowing()) {
                mColorGradationPopup.dismiss();
                mColorGradationPopup.close();
                mColorGradationPopup = null;
            }
            // From here on, later calls depend on their own null checks; onVisibilityChanged, for
            // one, only calls the superclass once mPenContext is null.
            mPenContext = null;
            mResources = null;
        }
    }

    public SpenSettingPenInfo getInfo() {
        // Returns the live object, not a copy, so changes the caller makes reach this panel's
        // state directly.
        return mSettingInfo;
    }

    public Drawable getPenImageDrawableByPenName(String penName) {
        // The states use the selected icon for two entries and the plain icon for the other two,
        // sized to the button.
        int penPluginIndexByPenName = mPenPluginManager.getPenPluginIndexByPenName(penName);
        SpenPenPluginInfo info = (SpenPenPluginInfo) mPenPluginInfoList.get(penPluginIndexByPenName);
        String iconImageUri = info.getPluginInfo().iconImageUri;
        String selectedIconImageUri = info.getPluginInfo().selectedIconImageUri;
        return mDrawableImg.setDrawableSelectedFocusImg(iconImageUri, selectedIconImageUri, selectedIconImageUri,
                iconImageUri, PEN_BUTTON_WIDTH, PEN_BUTTON_UNSELECTED_HEIGHT);
    }

    public SpenPenInterface getPenInterface() {
        // Also moves mPenNameIndex to the current pen. The result may be null when the plugin
        // object is not loaded.
        mPenNameIndex = mPenPluginManager.getPenPluginIndexByPenName(mSettingInfo.name);
        return ((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex)).getPenPluginObject();
    }

    public ArrayList getPenList() {
        // A fresh list, so callers cannot change mPenList.
        ArrayList list = new ArrayList<>();
        for (int i = 0; i < mPenList.size(); i++) {
            list.add((String) mPenList.get(i));
        }
        return list;
    }

    public int getViewMode() {
        return mViewMode;
    }

    public void loadPreferences() {
        // Needs the preferences manager, plugins, row and current info.
        if (mPenSharedPreferencesManager != null && mPenPluginManager != null && mPenTypeView != null
                && mSettingInfo != null) {
            String currentPenName = mPenSharedPreferencesManager.getCurrentPenName();
            int penNameIndex = getPenNameIndex(currentPenName);
            // A stored pen that is missing from the row is remembered for setPenList, its stored
            // data is removed, and the first button is used instead.
            if (penNameIndex < 0) {
                mStartUpPreferencePenName = currentPenName;
                mPenSharedPreferencesManager.removeCurrentPenData();
                penNameIndex = 0;
            }
            int magicPenIndex = getPenNameIndex("com.samsung.android.sdk.pen.pen.preload.MagicPen");
            // With a transparent background, the magic pen is replaced by the first button;
            // otherwise choosing the magic pen clears isMagicPenRemoved.
            if (mBgTransparent && penNameIndex == magicPenIndex) {
                penNameIndex = 0;
            }
            if (!mBgTransparent && penNameIndex == magicPenIndex) {
                isMagicPenRemoved = false;
            }
            Log.i("SpenSettingHandwritingLayout",
                    "loadPreference: " + currentPenName + " - index: " + penNameIndex + "-" + magicPenIndex);
            penSelection((View) mPenTypeView.get(penNameIndex));
            // Cleared only after penSelection has used the stored values.
            mPenSharedPreferencesManager.clearSharedPenData();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        Log.d("SpenSettingHandwritingLayout", "onConfig pen " + getVisibility());
        // A NullPointerException anywhere in here, as after close, is printed, and the superclass
        // call is then skipped.
        try {
            // While the margins have not been measured yet, the top margin is reset.
            if (mNeedCalculateMargin && mCanvasLayout != null) {
                mCurrentTopMargin = 0;
            }
            // Copies the old rectangle aside. When the panel is visible and the movable rect is
            // unchanged, the old rect is put back; when the rect has changed, the current screen
            // location becomes mOldLocation.
            mTempMovableRect.set(mOldMovableRect.left, mOldMovableRect.top, mOldMovableRect.right,
                    mOldMovableRect.bottom);
            if (getVisibility() == 0) {
                if (mOldMovableRect.left == mMovableRect.left && mOldMovableRect.top == mMovableRect.top
                        && mOldMovableRect.right == mMovableRect.right && mOldMovableRect.bottom == mMovableRect.bottom) {
                    mOldMovableRect.set(mTempMovableRect.left, mTempMovableRect.top, mTempMovableRect.right,
                            mTempMovableRect.bottom);
                    Log.d("SpenSettingHandwritingLayout", "resote old moveable rect");
                } else {
                    getLocationOnScreen(mOldLocation);
                }
            } else if (!mIsFirstShown) {
                mNeedRecalculateRotate = !mNeedRecalculateRotate;
                if (mOldMovableRect.left == mMovableRect.left && mOldMovableRect.top == mMovableRect.top
                        && mOldMovableRect.right == mMovableRect.right && mOldMovableRect.bottom == mMovableRect.bottom) {
                    mOldMovableRect.set(mTempMovableRect.left, mTempMovableRect.top, mTempMovableRect.right,
                            mTempMovableRect.bottom);
                    Log.d("SpenSettingHandwritingLayout", "resote old moveable rect");
                } else {
                    getLocationOnScreen(mOldLocation);
                }
            }
            mIsRotated = true;
            if (mColorPickerSetting != null) {
                mColorPickerSetting.setRotation();
            }
            super.onConfigurationChanged(configuration);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
    }

    protected void onScroll(MotionEvent event) {}

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        try {
            // Only a visible panel reacts. If mIsRotated2 is set, it re-enters once with the
            // movable rect's height and then requests layout; the flag is cleared first, so the
            // second call takes the other branch.
            if (getVisibility() == 0) {
                if (mIsRotated2) {
                    mIsRotated2 = false;
                    onSizeChanged(width, mMovableRect.height(), oldWidth, oldHeight);
                    requestLayout();
                } else {
                    // Records the height, and a body taller than it sets mOnsizeChange. The layout
                    // request is posted rather than made directly, so it runs after this size
                    // pass.
                    this.mWindowHeight = height;
                    if (mBodyLayoutHeight > height) {
                        mOnsizeChange = true;
                    }
                    requestLayoutDisable = false;
                    new Handler().post(new SpenSettingPenLayoutRequestLayoutRunnable(this));
                    super.onSizeChanged(width, height, oldWidth, oldHeight);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onVisibilityChanged(View view, int visibility) {
        // After close, only the superclass is called.
        if (mPenContext == null) {
            super.onVisibilityChanged(view, visibility);
        } else {
            try {
                Log.d("SpenSettingHandwritingLayout", "visibility change  view:  " + visibility);
                // The listener hears only this panel's own changes, not those of an ancestor.
                if (view == this && mVisibilityListener != null) {
                    mVisibilityListener.onVisibilityChanged(visibility);
                }
                // Id 1006 is the seventh button penTypeLayout built, since ids start at 1000;
                // buttons created later in setPenList get no id of their own. If that button is
                // selected, magic pen mode is restored, unless the magic pen was removed.
                if (!isMagicPenRemoved) {
                    for (int i = 0; i < mPenTypeView.size(); i++) {
                        if (((View) mPenTypeView.get(i)).isSelected() && ((View) mPenTypeView.get(i)).getId() == 1006) {
                            setMagicPenMode(99999);
                        }
                    }
                }
                // On show, focus is handed to the close button after this pass, and the pen
                // buttons are chained. Each points right to the next and left to the previous, all
                // point up to the close button, and the first and last point left and right to
                // themselves. Example: with three buttons, moving right from the third stays on
                // it.
                if (view == this && visibility == 0) {
                    new Handler().post(new SpenSettingPenLayoutCloseButtonFocusRunnable(this));
                    // Chain keyboard focus across the pen buttons.
                    for (int i = 0; i < mPenTypeView.size() - 1; i++) {
                        ((View) mPenTypeView.get(i)).setNextFocusRightId(((View) mPenTypeView.get(i + 1)).getId());
                        ((View) mPenTypeView.get(i + 1)).setNextFocusLeftId(((View) mPenTypeView.get(i)).getId());
                        ((View) mPenTypeView.get(i)).setNextFocusUpId(mCloseButton.getId());
                    }
                    ((View) mPenTypeView.get(0)).setNextFocusUpId(mCloseButton.getId());
                    ((View) mPenTypeView.get(0)).setNextFocusLeftId(((View) mPenTypeView.get(0)).getId());
                    ((View) mPenTypeView.get(mPenTypeView.size() - 1)).setNextFocusUpId(mCloseButton.getId());
                    ((View) mPenTypeView.get(mPenTypeView.size() - 1))
                            .setNextFocusRightId(((View) mPenTypeView.get(mPenTypeView.size() - 1)).getId());
                    // Screen location of the panel, used for the margins and the containment
                    // check.
                    int[] location = new int[2];
                    getLocationOnScreen(location);
                    // Parent margins are saved on the first show only; setVisibility restores them
                    // when hiding in mode 12.
                    if (mIsFirstShown) {
                        mParentParams = (ViewGroup.MarginLayoutParams) ((View) getParent()).getLayoutParams();
                        mParentLeftMargin = mParentParams.leftMargin;
                        mParenTopMargin = mParentParams.topMargin;
                        Log.d("SpenSettingHandwritingLayout",
                                "parent margin left: " + mParentLeftMargin + ", top: " + mParenTopMargin);
                        mIsFirstShown = false;
                    }
                    // A pending recalculation replays either the rotation or the last setPosition,
                    // then records the new rect as the old one.
                    if (mNeedRecalculateRotate) {
                        mMovableRect.set(getMovableRect());
                        if (mNeedRotateWhenSetPosition) {
                            rotatePosition();
                        } else {
                            setPosition(mLastSetPosition[0], mLastSetPosition[1]);
                        }
                        mOldMovableRect.set(getMovableRect());
                        mNeedRecalculateRotate = false;
                    } else {
                        // First show only: the offsets are measured from the canvas. Example:
                        // panel at (140, 360) and canvas at (100, 200) give mLeftMargin 40 and
                        // mTopMargin 160.
                        if (mNeedCalculateMargin) {
                            int[] canvasLocation = new int[2];
                            mCanvasLayout.getLocationOnScreen(canvasLocation);
                            mLeftMargin = location[0] - canvasLocation[0];
                            mTopMargin = location[1] - canvasLocation[1];
                            int[] rootLocation = new int[2];
                            getRootView().getLocationOnScreen(rootLocation);
                            mNeedCalculateMargin = false;
                        }
                        mMovableRect.set(getMovableRect());
                        // If any part of the panel lies outside the movable rect, checkPosition
                        // pulls it back in.
                        if (!mMovableRect.contains(new Rect(location[0], location[1], location[0] + getWidth(), location[1] + getHeight()))) {
                            checkPosition();
                        }
                    }
                    mIsRotated = false;
                    Log.d("SpenSettingHandwritingLayout", "onVisi-Change: mCurrentTopMargin" + mCurrentTopMargin);
                } else {
                    // Hiding resets both flags, so the next show uses rotation again and does not
                    // replay a stale recalculation.
                    mNeedRotateWhenSetPosition = true;
                    mNeedRecalculateRotate = false;
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            super.onVisibilityChanged(view, visibility);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    public void removePen(int index) {
        // index refers to the button row. Removing the magic pen or the marker is recorded even
        // when the count check below refuses the removal.
        if (index >= 0 && mPenTypeView != null && mPenTypeView.size() > index) {
            String penName = ((View) mPenTypeView.get(index)).getTag().toString();
            if ("com.samsung.android.sdk.pen.pen.preload.MagicPen".equals(penName)) {
                isMagicPenRemoved = true;
            }
            if ("com.samsung.android.sdk.pen.pen.preload.Marker".equals(penName)) {
                isHighlightPenRemoved = true;
            }
            // At least one pen always stays, and index must be below mNumberOfPenExist.
            if (mNumberOfPenExist > 1 && mPenTypeHorizontalScrollView != null && index < mNumberOfPenExist) {
                mNumberOfPenExist--;
                localPenTypeViewGroup = (RelativeLayout) mPenTypeHorizontalScrollView.getChildAt(0);
                // When the first button is removed, the second takes over its place: it gets fresh
                // params aligned to the parent's left, sized with the unselected height, before
                // the first is removed.
                if (index != 0) {
                    localPenTypeViewGroup.removeViewAt(index);
                } else {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(PEN_TYPE_BUTTON_WIDTH,
                            PEN_BUTTON_UNSELECTED_HEIGHT);
                    View childAt = localPenTypeViewGroup.getChildAt(index + 1);
                    params.addRule(9);
                    childAt.setLayoutParams(params);
                    localPenTypeViewGroup.removeViewAt(index);
                }
                // The matching entry leaves mPenTypeView by tag; mPenImages keeps it for reuse.
                for (int viewIndex = 0; viewIndex < mPenTypeView.size(); viewIndex++) {
                    if (penName.equals(((View) mPenTypeView.get(viewIndex)).getTag())) {
                        mPenTypeView.remove(viewIndex);
                        break;
                    }
                }
                int visibleCount;
                if (mNumberOfPenExist > 7) {
                    visibleCount = 7;
                } else {
                    visibleCount = mNumberOfPenExist;
                }
                // Spread the remaining buttons evenly over the free width.
                SPenUtilImage mDrawableImg = this.mDrawableImg;
                // Example: integer width 360, side padding 10, button width 40 and six visible
                // buttons give 360 - 20 - 240 = 100 of free space over 5 gaps, so 20 is passed
                // through getIntValueAppliedDensity. Every button after the first gets that
                // margin, placed right of its predecessor's id.
                float freeSpace = TOTAL_LAYOUT_WIDTH_INTEGER - PEN_TYPE_SCROLL_VIEW_SIDE_PADDING_INTEGER * 2
                        - PEN_BUTTON_WIDTH * visibleCount;
                visibleCount--;
                int buttonMargin = mDrawableImg.getIntValueAppliedDensity(freeSpace / visibleCount);
                for (int childIndex = 1; childIndex < mNumberOfPenExist; childIndex++) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) localPenTypeViewGroup.getChildAt(childIndex)
                            .getLayoutParams();
                    layoutParams.leftMargin = buttonMargin;
                    layoutParams.addRule(1, localPenTypeViewGroup.getChildAt(childIndex - 1).getId());
                    localPenTypeViewGroup.getChildAt(childIndex).setLayoutParams(layoutParams);
                }
                // Removing the current pen selects the new first button.
                if (mSettingInfo != null && penName.equals(mSettingInfo.name) && localPenTypeViewGroup.getChildCount() > 0) {
                    penSelection(localPenTypeViewGroup.getChildAt(0));
                }
                return;
            }
        }
    }

    @Override
    public void requestLayout() {
        // When suppression is set, exactly this one request is dropped; the flag is cleared either
        // way.
        if (!requestLayoutDisable) {
            super.requestLayout();
        }
        requestLayoutDisable = false;
    }

    public void savePreferences() {
        // Writes name, size and color for each plugin except Beautify. Plugins not yet loaded are
        // loaded in order to read them, and those that still fail are skipped. The current pen
        // name is stored as well.
        if (mPenSharedPreferencesManager != null && mSettingInfo != null && mPenPluginInfoList != null
                && mPenPluginManager != null) {
            ArrayList list = new ArrayList<>();
            Iterator iterator = mPenPluginInfoList.iterator();
            for (int i = 0; i < mPenPluginInfoList.size() && iterator.hasNext(); i++) {
                SpenPenPluginInfo pluginInfo = (SpenPenPluginInfo) iterator.next();
                if (!"com.samsung.android.sdk.pen.pen.preload.Beautify".equals(pluginInfo.getPenName())) {
                    if (pluginInfo.getPenPluginObject() == null) {
                        mPenPluginManager.loadPenPlugin(mPenContext, pluginInfo.getPenName());
                        if (pluginInfo.getPenPluginObject() == null) {
                            continue;
                        }
                    }
                    SpenSettingPenInfo penInfo = new SpenSettingPenInfo();
                    penInfo.name = pluginInfo.getPenName();
                    penInfo.size = pluginInfo.getPenPluginObject().getSize();
                    penInfo.color = pluginInfo.getPenPluginObject().getColor();
                    list.add(penInfo);
                }
            }
            if (mSettingInfo != null) {
                mPenSharedPreferencesManager.setPenDataList(list);
                mPenSharedPreferencesManager.setCurrentPenName(mSettingInfo.name);
            }
        }
    }

    public void setActionListener(SpenSettingPenLayout$ActionListener mActionListener) {
        // A null listener is ignored, so this call cannot clear an existing one.
        if (mActionListener != null) {
            this.mActionListener = mActionListener;
        }
    }

    public void setBeautifyOptionEnabled(boolean enabled) {}

    public void setCanvasView(SpenSettingViewInterface mSettingViewInterface) {
        // The argument must implement both the pen and eraser interfaces, or the casts throw
        // ClassCastException. The background-color listener is registered on every non-null call.
        if (mSettingViewInterface != null) {
            ((SpenSettingViewPenInterface) mSettingViewInterface)
                    .setBackgroundColorChangeListener(this, new SpenSettingPenLayoutBackgroundColorChangeListener(this));
            // The first call stores the interface and computes the canvas size. Later calls
            // replace it and immediately send the current info with marker and Pencil2 alpha
            // forced, without recomputing the size.
            if (this.mSettingViewInterface == null) {
                this.mSettingViewInterface = mSettingViewInterface;
                mSettingViewPenInterface = (SpenSettingViewPenInterface) mSettingViewInterface;
                mEraserSettingViewInterface = (SpenSettingViewEraserInterface) mSettingViewInterface;
                if (this.mSettingViewInterface != null && localDisplayMetrics != null) {
                    if (localDisplayMetrics.widthPixels < localDisplayMetrics.heightPixels) {
                        mCanvasSize = localDisplayMetrics.widthPixels;
                    } else {
                        mCanvasSize = localDisplayMetrics.heightPixels;
                    }
                    if (mCanvasSize == 0 || mCanvasSize == 1520 || mCanvasSize == 1532) {
                        mCanvasSize = 1440;
                    }
                } else {
                    mCanvasSize = 1440;
                }
            } else {
                this.mSettingViewInterface = mSettingViewInterface;
                mSettingViewPenInterface = (SpenSettingViewPenInterface) mSettingViewInterface;
                mEraserSettingViewInterface = (SpenSettingViewEraserInterface) mSettingViewInterface;
                if (mSettingInfo != null) {
                    if (mSettingInfo.name.contains("Marker")) {
                        mSettingInfo.color = mSettingInfo.color & 0xffffff | 0x4c000000;
                    } else if (mSettingInfo.name.contains("Pencil2")) {
                        mSettingInfo.color = mSettingInfo.color & 0xffffff | 0xa0000000;
                    }
                    mSettingViewPenInterface.setPenSettingInfo(mSettingInfo);
                }
            }
            // Loads the stored current pen, then sends the resulting info once more.
            loadPreferences();
            if (mSettingViewPenInterface != null && mSettingInfo != null) {
                if (mSettingInfo.name.contains("Marker")) {
                    mSettingInfo.color = mSettingInfo.color & 0xffffff | 0x4c000000;
                } else if (mSettingInfo.name.contains("Pencil2")) {
                    mSettingInfo.color = mSettingInfo.color & 0xffffff | 0xa0000000;
                }
                mSettingViewPenInterface.setPenSettingInfo(mSettingInfo);
            }
        }
    }

    public void setColorPickerEnable(boolean mIsColorPickerEnabled) {
        // The flag is remembered even when the palette is gone.
        this.mIsColorPickerEnabled = mIsColorPickerEnabled;
        if (mColorPaletteView != null) {
            mColorPaletteView.setColorPickerEnable(this.mIsColorPickerEnabled);
        }
    }

    public void setColorPickerPosition(int x, int y) {
        if (mColorPickerSetting != null) {
            mColorPickerSetting.movePosition(x, y);
        }
    }

    public void setFavoritePenSettingClosedListener(SpenSettingPenLayout$FavoritePenSettingClosedListener listener) {}

    public void setIndicatorPosition(int position) {
        // A negative position hides the indicator: -99 clears the move flag and falls through,
        // while any other negative sets it and returns without touching mFirstLongPress. Otherwise
        // the indicator shows at that start margin, unless it would overhang the panel. Example:
        // width 300 and indicator 20; position 290 hides it, 100 places it at 100.
        if (position < 0) {
            mIndicator.setVisibility(8);
            if (position != -99) {
                mMoveSettingLayout = true;
                return;
            }
            mMoveSettingLayout = false;
        } else {
            mMoveSettingLayout = false;
            mIndicator.setVisibility(0);
            if (position > TOTAL_LAYOUT_WIDTH - mResources.getDimensionPixelSize(R$dimen.common_indicator_width)) {
                mIndicator.setVisibility(8);
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIndicator.getLayoutParams();
                layoutParams.setMarginStart(position);
                mIndicator.setLayoutParams(layoutParams);
            }
        }
        mFirstLongPress = true;
    }

    public void setInfo(SpenSettingPenInfo info) {
        // Rejects null info or a null name. With no plugins the call does nothing.
        if (info == null || info.name == null) {
            throw new IllegalArgumentException("E_INVALID_ARG : parameter 'settingInfo' is null.");
        }
        if (mPenPluginInfoList != null && mPenPluginInfoList.size() != 0) {
            // Fully transparent colors are replaced. Ordinary pens get opaque black; the marker
            // and magic pen keep their RGB with alpha 1. The marker's alpha is then forced to
            // 0x4c, like that of every name containing Marker. The caller's object is modified.
            if ((info.color >> 24 & 0xff) == 0) {
                if (!"com.samsung.android.sdk.pen.pen.preload.Marker".equals(info.name)
                        && !"com.samsung.android.sdk.pen.pen.preload.MagicPen".equals(info.name)) {
                    info.color = Color.rgb(0, 0, 0);
                } else {
                    info.color = Color.argb(1, Color.red(info.color), Color.green(info.color), Color.blue(info.color));
                }
            }
            if (info.name.contains("Marker")) {
                info.color = 0x4c000000 | info.color & 0xffffff;
            } else if (info.name.contains("Pencil2")) {
                info.color = info.color & 0xffffff | 0xa0000000;
            }
            int penPluginIndexByPenName = mPenPluginManager.getPenPluginIndexByPenName(info.name);
            // Pens missing from the list fall back to the fountain pen.
            if (penPluginIndexByPenName
                    == mPenPluginManager.getPenPluginIndexByPenName("com.samsung.android.sdk.pen.pen.preload.Brush")
                    && !mPenList.contains("com.samsung.android.sdk.pen.pen.preload.Brush")) {
                penPluginIndexByPenName = mPenPluginManager.getPenPluginIndexByPenName("com.samsung.android.sdk.pen.pen.preload.FountainPen");
                if (mPenPluginInfoList != null) {
                    info.name = ((SpenPenPluginInfo) mPenPluginInfoList.get(penPluginIndexByPenName)).getPenName();
                }
            }
            // The variant fountain and calligraphy pens are mapped to the fountain pen as well,
            // and info.name changes with them.
            if ("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen".equals(info.name)
                    || "com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen".equals(info.name)) {
                penPluginIndexByPenName = mPenPluginManager.getPenPluginIndexByPenName("com.samsung.android.sdk.pen.pen.preload.FountainPen");
                if (mPenPluginInfoList != null) {
                    info.name = ((SpenPenPluginInfo) mPenPluginInfoList.get(penPluginIndexByPenName)).getPenName();
                }
            }
            // An unknown name throws, after those substitutions.
            if (penPluginIndexByPenName < 0 || mSettingInfo == null || mPenPluginInfoList == null) {
                throw new IllegalArgumentException("E_INVALID_ARG : parameter 'SettingPenInfo.name' is incorrect.");
            }
            // Fields are copied into mSettingInfo; the caller's object is not kept.
            mSettingInfo.color = info.color;
            mSettingInfo.isCurvable = info.isCurvable;
            mSettingInfo.name = info.name;
            mSettingInfo.size = info.size;
            mSettingInfo.advancedSetting = info.advancedSetting;
            Log.d("SpenSettingHandwritingLayout",
                    "setInfo: name:" + info.name + " color:" + info.color + " size:" + info.size);
            if (mTempSettingInfo != null && !isColorPickerTool) {
                mTempSettingInfo.name = mSettingInfo.name;
                mTempSettingInfo.color = mSettingInfo.color;
                mTempSettingInfo.size = mSettingInfo.size;
                mTempSettingInfo.isCurvable = mSettingInfo.isCurvable;
            }
            // If the plugin cannot be loaded, the method returns here, with mSettingInfo already
            // updated but the row and canvas untouched.
            mPenNameIndex = penPluginIndexByPenName;
            if (((SpenPenPluginInfo) mPenPluginInfoList.get(penPluginIndexByPenName)).getPenPluginObject() == null) {
                mPenPluginManager.loadPenPlugin(mPenContext, info.name);
                if (((SpenPenPluginInfo) mPenPluginInfoList.get(penPluginIndexByPenName)).getPenPluginObject() == null) {
                    return;
                }
            }
            float minSettingValue = ((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex)).getPenPluginObject()
                    .getMinSettingValue();
            float maxSettingValue = ((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex)).getPenPluginObject()
                    .getMaxSettingValue();
            mMinPensize = minSettingValue;
            mMaxPensize = maxSettingValue;
            if (mSettingViewInterface != null && localDisplayMetrics != null) {
                if (localDisplayMetrics.widthPixels < localDisplayMetrics.heightPixels) {
                    mCanvasSize = localDisplayMetrics.widthPixels;
                } else {
                    mCanvasSize = localDisplayMetrics.heightPixels;
                }
                if (mCanvasSize == 0 || mCanvasSize == 1520 || mCanvasSize == 1532) {
                    mCanvasSize = 1440;
                }
            } else {
                mCanvasSize = 1440;
            }
            // Same rounded clamp as in penSelection, but here the size is written to the plugin on
            // every call, together with the color.
            if (Math.round(mCanvasSize * maxSettingValue / 360.0F) < Math.round(mSettingInfo.size)) {
                mSettingInfo.size = Math.round(maxSettingValue * mCanvasSize / 360.0F);
            }
            if (Math.round(mCanvasSize * minSettingValue / 360.0F) > Math.round(mSettingInfo.size)) {
                mSettingInfo.size = Math.round(minSettingValue * mCanvasSize / 360.0F);
            }
            ((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex)).getPenPluginObject().setSize(mSettingInfo.size);
            ((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex)).getPenPluginObject()
                    .setColor(mSettingInfo.color);
            // For alpha-aware plugins, mPenAlpha comes from the input color, except for markers
            // (76) and Pencil2 (160), and the canvas receives mSettingInfo; the canvas receives a
            // copy again further below.
            if (((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex)).getPenPluginObject().getPenAttribute(1)) {
                mPenAlpha = info.color >> 24 & 0xff;
                if (mSettingInfo.name.contains("Marker")) {
                    mPenAlpha = 76;
                } else if (mSettingInfo.name.contains("Pencil2")) {
                    mPenAlpha = 160;
                }
                if (mSettingViewPenInterface != null) {
                    if (mSettingInfo.name.contains("Marker")) {
                        mSettingInfo.color = 0x4c000000 | mSettingInfo.color & 0xffffff;
                    } else if (mSettingInfo.name.contains("Pencil2")) {
                        mSettingInfo.color = mSettingInfo.color & 0xffffff | 0xa0000000;
                    }
                    mSettingViewPenInterface.setPenSettingInfo(mSettingInfo);
                }
            }
            if (((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex)).getPenPluginObject().getPenAttribute(4)) {
                ((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex)).getPenPluginObject()
                        .setAdvancedSetting(mSettingInfo.advancedSetting);
            }
            if (!((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex)).isLoaded()) {
                ((SpenPenPluginInfo) mPenPluginInfoList.get(mPenNameIndex)).setLoaded(true);
            }
            // Deselects up to mPenPluginCount buttons, then selects the button with the current
            // name or, failing that, the first one.
            for (int i = 0; i < mPenPluginCount; i++) {
                if (mPenTypeView.size() > i && mPenTypeView.get(i) != null) {
                    ((View) mPenTypeView.get(i)).setSelected(false);
                }
            }
            int penNameIndex = getPenNameIndex(mSettingInfo.name);
            if (penNameIndex < mPenTypeView.size() && penNameIndex >= 0) {
                drawSelectedImage((View) mPenTypeView.get(penNameIndex));
            } else if (mPenTypeView.size() >= 0) {
                drawSelectedImage((View) mPenTypeView.get(0));
            }
            // The palette gets info.color, which after the rules above equals mSettingInfo.color.
            mColorPaletteView.setColor(info.color);
            mSizeView.setPenInfo(mSettingInfo);
            mColorPickerSetting.setColorPickerColor(mSettingInfo.color);
            // The canvas gets a fresh copy here, so it does not share mSettingInfo.
            if (mSettingViewPenInterface != null) {
                SpenSettingPenInfo canvasInfo = new SpenSettingPenInfo();
                if (mSettingInfo.name.contains("Marker")) {
                    canvasInfo.color = 0x4c000000 | mSettingInfo.color & 0xffffff;
                } else if (mSettingInfo.name.contains("Pencil2")) {
                    canvasInfo.color = mSettingInfo.color & 0xffffff | 0xa0000000;
                } else {
                    canvasInfo.color = mSettingInfo.color;
                }
                canvasInfo.isCurvable = mSettingInfo.isCurvable;
                canvasInfo.name = mSettingInfo.name;
                canvasInfo.size = mSettingInfo.size;
                canvasInfo.advancedSetting = mSettingInfo.advancedSetting;
                Log.d("SpenSettingHandwritingLayout", "setinfo canvas: " + canvasInfo.name);
                mSettingViewPenInterface.setPenSettingInfo(canvasInfo);
            }
            // The magic pen and view-mode palette rules are applied last.
            drawExpendImage(mSettingInfo.name);
        }
    }

    public int setNextFocus(int id) {
        Log.d("SpenSettingHandwritingLayout", "setNextFocus id=" + id);
        // Returns -1 when the palette is gone, as after close.
        return mColorPaletteView != null ? mColorPaletteView.setNextFocus(id) : -1;
    }

    public int setNextFocusUp(int id) {
        // Up and left from the close button now lead to id. Returns the close button's id, or -1
        // after close.
        Log.d("SpenSettingHandwritingLayout", "setNextFocusUp id=" + id);
        int closeButtonId;
        if (mCloseButton != null) {
            mCloseButton.setNextFocusUpId(id);
            mCloseButton.setNextFocusLeftId(id);
            closeButtonId = mCloseButton.getId();
        } else {
            closeButtonId = -1;
        }
        return closeButtonId;
    }

    public void setPenImage(String penName, Drawable normalDrawable, Drawable pressedDrawable, Drawable focusedDrawable,
            Drawable selectedDrawable) {
        // Only the first button whose tag equals penName changes; an unknown name changes nothing.
        int i = 0;
        while (i < mPenImages.size()) {
            if (!((View) mPenImages.get(i)).getTag().toString().equals(penName)) {
                i++;
                continue;
            }
            if (normalDrawable != null && pressedDrawable != null && focusedDrawable != null && selectedDrawable != null) {
                isPenImageChanged = true;
                // State order matters, since the first matching entry wins: a pressed and selected
                // button shows the pressed image. The first entry, with all three states negated,
                // matches only when none of them holds.
                StateListDrawable stateDrawable = new StateListDrawable();
                stateDrawable.addState(new int[]{-android.R.attr.state_pressed, -android.R.attr.state_selected,
                        -android.R.attr.state_focused}, normalDrawable);
                stateDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
                stateDrawable.addState(new int[]{android.R.attr.state_focused}, focusedDrawable);
                stateDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
                // Before the images are loaded, the drawable is queued, and setVisibility applies
                // it later.
                if (mImageLoader.mLoaded) {
                    if (mSdkVersion < 16) {
                        ((View) mPenImages.get(i)).setBackgroundDrawable(stateDrawable);
                    } else {
                        ((View) mPenImages.get(i)).setBackground(stateDrawable);
                    }
                } else {
                    // Applied later, once the images are loaded in setVisibility.
                    SpenSettingPenLayout$PenDrawable penDrawable = new SpenSettingPenLayout$PenDrawable(stateDrawable, penName);
                    mPenImageStoreList.add(penDrawable);
                }
            } else {
                // If any of the four drawables is null, the button returns to the plugin's own
                // icons.
                int penPluginIndexByPenName = mPenPluginManager.getPenPluginIndexByPenName(penName);
                SpenPenPluginInfo info = (SpenPenPluginInfo) mPenPluginInfoList.get(penPluginIndexByPenName);
                String iconImageUri = info.getPluginInfo().iconImageUri;
                String selectedIconImageUri = info.getPluginInfo().selectedIconImageUri;
                StateListDrawable stateDrawable = mDrawableImg.setDrawableSelectedFocusImg(iconImageUri,
                        selectedIconImageUri, selectedIconImageUri, iconImageUri, PEN_BUTTON_WIDTH,
                        PEN_BUTTON_UNSELECTED_HEIGHT);
                if (mSdkVersion < 16) {
                    ((View) mPenImages.get(i)).setBackgroundDrawable(stateDrawable);
                } else {
                    ((View) mPenImages.get(i)).setBackground(stateDrawable);
                }
            }
            break;
        }
    }

    public void setPenInfoList(List mPenDataList) {
        // Null is ignored. The list is stored as given, not copied, and penSelection reads it only
        // for plugins not yet marked loaded.
        if (mPenDataList != null) {
            this.mPenDataList = mPenDataList;
            for (int i = 0; i < this.mPenDataList.size(); i++) {
                Log.i("SpenSettingHandwritingLayout",
                        "Pendata --- name: " + ((SpenSettingPenInfo) this.mPenDataList.get(i)).name + ", color: "
                        + ((SpenSettingPenInfo) this.mPenDataList.get(i)).color + ", size: "
                        + ((SpenSettingPenInfo) this.mPenDataList.get(i)).size);
            }
        }
    }

    public void setPenList(ArrayList list) {
        // Null throws; an empty list changes nothing.
        if (list == null) {
            throw new IllegalArgumentException("E_INVALID_ARG : parameter 'penList' is null.");
        }
        if (list.size() > 0) {
            // Beautify is shown as the Chinese brush.
            if (list.contains("com.samsung.android.sdk.pen.pen.preload.Beautify")) {
                // The caller's list is modified: Beautify becomes ChineseBrush, or is removed if
                // ChineseBrush is already present.
                if (!list.contains("com.samsung.android.sdk.pen.pen.preload.ChineseBrush")) {
                    for (int i = 0; i < list.size(); i++) {
                        if ("com.samsung.android.sdk.pen.pen.preload.Beautify".equals(list.get(i))) {
                            list.set(i, "com.samsung.android.sdk.pen.pen.preload.ChineseBrush");
                            break;
                        }
                    }
                } else {
                    list.remove("com.samsung.android.sdk.pen.pen.preload.Beautify");
                }
            }
            try {
                // The whole row is torn down. Both containers are emptied and mPenTypeView and
                // mPenList are cleared, while mPenImages keeps the old buttons for reuse. An
                // IndexOutOfBoundsException anywhere below is printed and ends the rebuild.
                mPenList.clear();
                penTypeLayout.removeAllViews();
                mPenTypeHorizontalScrollView.removeAllViews();
                localPenTypeViewGroup.removeAllViews();
                mPenTypeView.clear();
                int visibleCount;
                if (list.size() > 7) {
                    visibleCount = 7;
                } else {
                    visibleCount = list.size();
                }
                // Same spacing as removePen, capped at seven visible buttons. Example: gap 20 and
                // button width 40 give a left margin of getIntValueAppliedDensity(60) times the
                // button's index. Buttons here use absolute margins, not right-of rules.
                float freeSpace = TOTAL_LAYOUT_WIDTH_INTEGER - PEN_TYPE_SCROLL_VIEW_SIDE_PADDING_INTEGER * 2
                        - PEN_BUTTON_WIDTH * visibleCount;
                visibleCount--;
                float gap = freeSpace / visibleCount;
                int buttonIndex = 0;
                for (int listIndex = 0; listIndex < list.size(); listIndex++) {
                    mPenButtonExisted = false;
                    int imageIndex = 0;
                    // A button already built for this name is reused: its listeners are
                    // reattached, and it gets selected-height params and updated labels.
                    while (imageIndex < mPenImages.size()) {
                        if (!((String) list.get(listIndex)).equals(((View) mPenImages.get(imageIndex)).getTag().toString())) {
                            imageIndex++;
                            continue;
                        }
                        mPenButtonExisted = true;
                        View view = (View) mPenImages.get(imageIndex);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(PEN_TYPE_BUTTON_WIDTH,
                                PEN_BUTTON_SELECTED_HEIGHT);
                        view.setOnKeyListener(mPenTypeKeyListener);
                        view.setOnTouchListener(mPenTypeTouchListener);
                        view.setOnFocusChangeListener(mPenFocusChangeListener);
                        if (buttonIndex > 0) {
                            params.leftMargin = mDrawableImg.getIntValueAppliedDensity(PEN_BUTTON_WIDTH + gap) * buttonIndex;
                            penTypeLayout.addView(view, params);
                        } else {
                            params.addRule(9);
                            penTypeLayout.addView(view, params);
                        }
                        setPenContentDescription((String) view.getTag(), view, buttonIndex, list.size(), true);
                        setPenContentDescription((String) view.getTag(), ((RelativeLayout) view).getChildAt(0), buttonIndex,
                                list.size(), false);
                        mPenList.add(list.get(listIndex));
                        buttonIndex++;
                        break;
                    }
                    // Otherwise a new button is built from the plugin's icons, sized with the
                    // unselected height, and kept in mPenImages; it gets no id.
                    if (!mPenButtonExisted) {
                        RelativeLayout layout = new RelativeLayout(mPenContext);
                        int penPluginIndexByPenName = mPenPluginManager.getPenPluginIndexByPenName((String) list.get(listIndex));
                        SpenPenPluginInfo info = (SpenPenPluginInfo) mPenPluginInfoList.get(penPluginIndexByPenName);
                        String iconImageUri = info.getPluginInfo().iconImageUri;
                        String selectedIconImageUri = info.getPluginInfo().selectedIconImageUri;
                        StateListDrawable drawable = mDrawableImg.setDrawableSelectedFocusImg(iconImageUri,
                                selectedIconImageUri, selectedIconImageUri, iconImageUri, PEN_BUTTON_WIDTH,
                                PEN_BUTTON_UNSELECTED_HEIGHT);
                        if (mSdkVersion < 16) {
                            layout.setBackgroundDrawable(drawable);
                        } else {
                            layout.setBackground(drawable);
                        }
                        layout.setTag(info.getPenName());
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(PEN_TYPE_BUTTON_WIDTH,
                                PEN_BUTTON_UNSELECTED_HEIGHT);
                        layout.setOnKeyListener(mPenTypeKeyListener);
                        layout.setOnTouchListener(mPenTypeTouchListener);
                        layout.setOnFocusChangeListener(mPenFocusChangeListener);
                        if (buttonIndex > 0) {
                            params.leftMargin = mDrawableImg.getIntValueAppliedDensity(PEN_BUTTON_WIDTH + gap) * buttonIndex;
                            penTypeLayout.addView(layout, params);
                        } else {
                            params.addRule(9);
                            penTypeLayout.addView(layout, params);
                        }
                        ImageButton button = new ImageButton(mPenContext);
                        button.setBackgroundColor(0);
                        button.setClickable(false);
                        button.setFocusable(false);
                        button.setFocusableInTouchMode(false);
                        layout.addView(button, new RelativeLayout.LayoutParams(-1, -1));
                        setPenContentDescription((String) layout.getTag(), layout, buttonIndex, list.size(), true);
                        setPenContentDescription((String) layout.getTag(), layout.getChildAt(0), buttonIndex, list.size(), false);
                        mPenImages.add(layout);
                        mPenList.add(list.get(listIndex));
                        buttonIndex++;
                    }
                }
                // Row first and cursor second, matching the layout initView relies on.
                // mPenTypeView is rebuilt from the row's children in list order.
                mPenTypeHorizontalScrollView.addView(penTypeLayout);
                mPenTypeHorizontalScrollView.addView(mPenFocusedCursor);
                localPenTypeViewGroup = (RelativeLayout) mPenTypeHorizontalScrollView.getChildAt(0);
                for (int childIndex = 0; childIndex < localPenTypeViewGroup.getChildCount(); childIndex++) {
                    mPenTypeView.add(localPenTypeViewGroup.getChildAt(childIndex));
                }
                mNumberOfPenExist = mPenList.size();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, PEN_TYPE_SCROLL_VIEW_HEIGHT);
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(-1, PEN_TYPE_SCROLL_VIEW_HEIGHT);
                // Rule 13 centres the row in its container.
                params1.addRule(13);
                penTypeLayout.setLayoutParams(params1);
                mPenTypeHorizontalScrollView.setLayoutParams(params);
                // Selection prefers the pen remembered by loadPreferences, then the current pen.
                // If neither is in the row, the first button is chosen with mIsSetPenList set, so
                // its values also reach mTempSettingInfo.
                mPenFoundFlag = false;
                if ("".equals(mStartUpPreferencePenName) && mSettingInfo != null) {
                    mStartUpPreferencePenName = mSettingInfo.name;
                }
                Log.d("SpenSettingHandwritingLayout", "setPenList - preference name: " + mStartUpPreferencePenName);
                for (int viewIndex = 0; viewIndex < mPenTypeView.size(); viewIndex++) {
                    if (((View) mPenTypeView.get(viewIndex)).getTag().toString().equals(mStartUpPreferencePenName)) {
                        mPenFoundFlag = true;
                        penSelection((View) mPenTypeView.get(viewIndex));
                    } else {
                        ((View) mPenTypeView.get(viewIndex)).setSelected(false);
                    }
                }
                if (!mPenFoundFlag) {
                    mIsSetPenList = true;
                    penSelection((View) mPenTypeView.get(0));
                    mPenFoundFlag = true;
                }
                // The remembered name is used only once.
                mStartUpPreferencePenName = "";
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            // Cleared even after an exception.
            mIsSetPenList = false;
        }
    }

    public void setPenSpuitVisibilityChangedListener(SpenSettingPenLayout$SpenPenSpuitViewListener mSpuitVisibilityListener) {
        // As in setActionListener, a null listener is ignored.
        if (mSpuitVisibilityListener != null) {
            this.mSpuitVisibilityListener = mSpuitVisibilityListener;
        }
    }

    public void setPenTypeViewVisibility(int visibility) {
        // INVISIBLE (4) becomes GONE, so the row gives up its space. When the row is hidden the
        // background shrinks by the row height, the divider follows the row, and checkPosition
        // re-clamps the panel.
        if (visibility == 4) {
            visibility = 8;
        }
        mHhorizontalView.setVisibility(visibility);
        ViewGroup.LayoutParams layoutParams = mTotalBg.getLayoutParams();
        if (visibility == 0) {
            layoutParams.height = mPenContext.getResources()
                    .getDimensionPixelSize(R$dimen.handwriting_total_layout_height);
        } else {
            layoutParams.height = mPenContext.getResources()
                    .getDimensionPixelSize(R$dimen.handwriting_total_layout_height)
                    - mPenContext.getResources().getDimensionPixelSize(R$dimen.handwriting_pen_type_layout_height);
        }
        mTotalBg.setLayoutParams(layoutParams);
        mBodyLayout.findViewById(R$id.note_handwriting_pen_type_divider).setVisibility(visibility);
        checkPosition();
    }

    public void setPosition(int leftMargin, int topMargin) {
        // Stores the request for replay after a configuration change, and marks that setPosition,
        // not rotation, should be used.
        Log.i("SpenSettingHandwritingLayout", "set Position x,y : " + leftMargin + "," + topMargin);
        mLastSetPosition[0] = leftMargin;
        mLastSetPosition[1] = topMargin;
        mNeedRotateWhenSetPosition = false;
        handlerRotate.removeCallbacks(runnableRotate);
        handlerRotate.postDelayed(runnableRotate, 1000L);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        int width = TOTAL_LAYOUT_WIDTH;
        // Example: movable width 1000, panel 500 and left 700 give 1000 - 500 - 2 = 498. The top
        // is capped at height minus minHeight, and becomes 0 if negative or if the rect is no
        // taller than minHeight.
        if (leftMargin > mMovableRect.width() - width) {
            leftMargin = mMovableRect.width() - width - 2;
        }
        if (leftMargin < 0) {
            leftMargin = 0;
        }
        if (topMargin > mMovableRect.height() - minHeight) {
            topMargin = mMovableRect.height() - minHeight;
        }
        if (topMargin < 0 || mMovableRect.height() <= minHeight) {
            topMargin = 0;
        }
        layoutParams.leftMargin = leftMargin;
        layoutParams.topMargin = topMargin;
        mCurrentLeftMargin = leftMargin;
        mCurrentTopMargin = topMargin;
        setLayoutParams(layoutParams);
        // The old rect and mOldLocation are refreshed from the live canvas position, so a later
        // rotation starts from here.
        mOldMovableRect.set(getMovableRect());
        mOldLocation[0] = leftMargin + mOldMovableRect.left;
        mOldLocation[1] = mOldMovableRect.top + topMargin;
    }

    public void setPresetListener(SpenSettingPenLayout$PresetListener mPresetListener) {
        // As in setActionListener, a null listener is ignored.
        if (mPresetListener != null) {
            this.mPresetListener = mPresetListener;
        }
    }

    public void setPresetSaveEnabled(boolean mEnablePresetSave) {
        // Read by close to decide whether to save.
        this.mEnablePresetSave = mEnablePresetSave;
    }

    public void setSeekBarChangeListener(SpenSettingPenLayout$SeekBarChangeListener listener) {}

    public void setViewMode(int mViewMode) {
        Log.d("SpenSettingHandwritingLayout", "setViewMode: " + mViewMode);
        // Every call fades the panel in over 150 ms, starting from alpha 0.
        mTotalLayout.setAlpha(0.0F);
        mTotalLayout.animate().alpha(1.0F).setDuration(150L).setListener(null);
        this.mViewMode = mViewMode;
        // Suppression is lifted while the mode is applied and restored at the end.
        boolean requestLayoutDisable = this.requestLayoutDisable;
        this.requestLayoutDisable = false;
        // If the color picker's spuit view is showing, it is hidden and the saved tool actions are
        // restored.
        if (mColorPickerSetting.mSpuitSettings.isShown()) {
            isColorPickerTool = false;
            mColorPickerSetting.hide();
            if (mSettingViewInterface != null) {
                mSettingViewInterface.setToolTypeAction(2, mPreCanvasPenAction);
                mSettingViewInterface.setToolTypeAction(1, mPreCanvasFingerAction);
                mSettingViewInterface.setToolTypeAction(3, mPreCanvasMouseAction);
            }
            if (mSpuitVisibilityListener != null) {
                mSpuitVisibilityListener.onVisibilityChanged(8);
            }
        }
        mScrollView.setScrollingEnabled(true);
        mTitleView.setText(mResources.getString(R$string.pen_string_pen_settings));
        // The title is reset and both texts are refitted.
        findMinValue(mTitleView, mCloseButton, TOTAL_LAYOUT_WIDTH);
        mTotalLayout.getLayoutParams();
        switch (this.mViewMode) {
            case 0:
                mTitleLayout.setVisibility(0);
                mBodyLayout.setVisibility(0);
                mColorPaletteView.setVisibility(0);
                drawExpendImage(mSettingInfo.name);
                if (mCanvasLayout.getHeight() <= 0 || mBodyLayoutHeight <= mCanvasLayout.getHeight()) {
                    int totalHeight = TOTAL_LAYOUT_HEIGHT_NORMAL;
                    if (mCanvasLayout.getHeight() > 0 && totalHeight > mCanvasLayout.getHeight()) {
                        mCanvasLayout.getHeight();
                    }
                }
                // minHeight returns to the normal value, which affects later position clamps.
                minHeight = minHeightNormal;
                break;
            default:
                // Only the normal mode is supported; every other mode falls back to it.
                this.mViewMode = 0;
                mTitleLayout.setVisibility(0);
                mBodyLayout.setVisibility(0);
                mColorPaletteView.setVisibility(0);
                drawExpendImage(mSettingInfo.name);
                if (mCanvasLayout.getHeight() <= 0 || mBodyLayoutHeight <= mCanvasLayout.getHeight()) {
                    int totalHeight = TOTAL_LAYOUT_HEIGHT_NORMAL;
                    if (mCanvasLayout.getHeight() > 0 && totalHeight > mCanvasLayout.getHeight()) {
                        mCanvasLayout.getHeight();
                    }
                }
                minHeight = minHeightNormal;
                break;
        }
        this.requestLayoutDisable = requestLayoutDisable;
        for (int i = 0; i < mPenTypeView.size() && !((View) mPenTypeView.get(i)).isSelected(); i++) {}
        // The switch showed the palette, so the magic pen's hidden palette is applied again here.
        if (isMagicPenEnable && mSettingInfo != null) {
            setMagicPenMode(99999);
        }
        // Only a visible panel is re-clamped.
        if (getVisibility() == 0) {
            checkPosition();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        Log.d("SpenSettingHandwritingLayout", "setVisibility: " + visibility);
        try {
            // Showing loads the images the first time and applies the drawables queued by
            // setPenImage, matched by pen name.
            if (visibility == 0) {
                if (!mImageLoader.mLoaded) {
                    mImageLoader.loadImage();
                    if (isPenImageChanged) {
                        for (int imageIndex = 0; imageIndex < mPenImages.size(); imageIndex++) {
                            for (int storeIndex = 0; storeIndex < mPenImageStoreList.size(); storeIndex++) {
                                if (((View) mPenImages.get(imageIndex)).getTag()
                                        .equals(((SpenSettingPenLayout$PenDrawable) mPenImageStoreList.get(storeIndex))
                                        .getName())) {
                                    if (mSdkVersion < 16) {
                                        ((View) mPenImages.get(imageIndex))
                                                .setBackgroundDrawable(((SpenSettingPenLayout$PenDrawable) mPenImageStoreList.get(storeIndex))
                                                .getImageDrawable());
                                    } else {
                                        ((View) mPenImages.get(imageIndex))
                                                .setBackground(((SpenSettingPenLayout$PenDrawable) mPenImageStoreList.get(storeIndex))
                                                .getImageDrawable());
                                    }
                                }
                            }
                        }
                        isPenImageChanged = false;
                    }
                }
            } else if (!mIsFirstShown && mViewMode == 12) {
                // Hiding in mode 12 after a first show moves the parent back to the margins
                // recorded on that first show.
                mParentParams = (ViewGroup.MarginLayoutParams) ((ViewGroup) getParent()).getLayoutParams();
                if (mParentParams.leftMargin != mParentLeftMargin || mParentParams.topMargin != mParenTopMargin) {
                    mParentParams.leftMargin = mParentLeftMargin;
                    mParentParams.topMargin = mParenTopMargin;
                    ((ViewGroup) getParent()).setLayoutParams(mParentParams);
                }
            }
            // The title and preset buttons follow the panel's visibility.
            if (mCloseButton != null) {
                mCloseButton.setVisibility(visibility);
            }
            if (mCancelButton != null) {
                mCancelButton.setVisibility(visibility);
            }
            if (mAddButton != null) {
                mAddButton.setVisibility(visibility);
            }
            // Hides the spuit view if it is showing. The superclass is called only while the
            // picker and its spuit view exist, so after close this call leaves the visibility as
            // it was.
            if (mColorPickerSetting != null && mColorPickerSetting.mSpuitSettings != null) {
                if (mColorPickerSetting.mSpuitSettings.isShown()) {
                    isColorPickerTool = false;
                    mColorPickerSetting.hide();
                    if (mSettingViewInterface != null) {
                        mSettingViewInterface.setToolTypeAction(2, mPreCanvasPenAction);
                        mSettingViewInterface.setToolTypeAction(1, mPreCanvasFingerAction);
                        mSettingViewInterface.setToolTypeAction(3, mPreCanvasMouseAction);
                    }
                    if (mSpuitVisibilityListener != null) {
                        mSpuitVisibilityListener.onVisibilityChanged(8);
                    }
                }
                super.setVisibility(visibility);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void setVisibilityChangedListener(SpenSettingPenLayout$ViewListener mVisibilityListener) {
        // As in setActionListener, a null listener is ignored.
        if (mVisibilityListener != null) {
            this.mVisibilityListener = mVisibilityListener;
        }
    }
}
