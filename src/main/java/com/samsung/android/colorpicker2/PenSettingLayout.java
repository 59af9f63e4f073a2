package com.samsung.android.colorpicker2;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.pen.colorpicker.DimenRes;
import com.samsung.android.colorpicker.DrawableRes;
import com.samsung.android.colorpicker.IdRes;
import com.samsung.android.colorpicker.IntegerRes;
import com.samsung.android.colorpicker.LayoutRes;
import com.samsung.android.colorpicker.StringRes;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingViewInterface;
import com.samsung.android.sdk.pen.SpenSettingViewPenInterface;
import com.samsung.android.sdk.pen.plugin.framework.SpenPluginManager;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class PenSettingLayout extends RelativeLayout {
    /**
     * Pixel height given to the selected pen item by updateSelectedPen; unselected items get
     * dpToPx(itemHeight). Like the other static sizes here, it is read from resources in
     * initViews, so every instance shares it and the last constructed instance sets it.
     */
    static int selectedPenHeight;
    /**
     * Height in dp (a resource integer) for the Beautify pen's panel; callers pass it through
     * dpToPx, often after subtracting panelOffset.
     */
    static int beautifyPanelHeight;
    /**
     * Already in pixels, unlike beautifyPanelHeight; layoutSettingPanel uses it unconverted when
     * the Beautify pen's advanced row index is 5.
     */
    private static int beautifySpecialHeight;
    /**
     * Base height in dp; layoutSettingPanel uses it as the cap when penSizeSlider is hidden, and
     * adds a resource extra to it for the ChineseBrush pen.
     */
    private static int chinesePanelBaseHeight;
    /**
     * Height in dp used while penSizeSlider is visible; initViews sets it to
     * chinesePanelBaseHeight plus the alpha slider extra.
     */
    private static int defaultPanelHeight;
    /**
     * Height in dp used as the cap for the ChineseBrush pen when the advanced sliders are
     * available.
     */
    private static int penPanelHeight;
    /**
     * Height in dp for magic pen mode: defaultPanelHeight minus a resource reduction.
     */
    private static int magicPenPanelHeight;
    /**
     * Amount in dp subtracted from the brush panel heights before they are passed to
     * layoutSettingPanel. This keeps those requests below the cap, so the panel is not marked
     * expanded.
     */
    static int panelOffset;
    /**
     * Pixel height given to the color palette in setViewMode when the panel fits inside its
     * anchor.
     */
    private static int collapsedHeight;
    /**
     * Pixel height of the confirm button created in setPenList.
     */
    private static int penListHeight;
    /**
     * Pixels added to defaultHeight in setViewMode, and to panelHeight in updatePenUi, while
     * penSizeSlider is visible.
     */
    private static int extraAdvancedHeight;
    /**
     * Subtracted from innerPadding to give the left and right padding of the pen row holder.
     */
    private static int horizontalPadding;
    /**
     * Size ladder for the size-button calligraphy pen: buttons 0 and 1 map to calligraphyMinSize
     * plus index times calligraphyStep, and button 2 maps to calligraphyMaxSize.
     */
    static float calligraphyMaxSize;
    static float calligraphyStep;
    static float calligraphyMinSize;
    /**
     * Size ladder for the size-button fountain pen: the size is fountainMinSize plus index times
     * fountainStep.
     */
    static float fountainStep;
    static float fountainMinSize;
    /**
     * Gap in dp between neighbouring items of the first pen row, computed in initViews for seven
     * items.
     */
    private static float itemSpacing;
    /**
     * Panel width in pixels; the layout params, the position clamps and the title text fitting all
     * use it.
     */
    private static int panelWidth;
    /**
     * Width figure (a resource integer) from which setPenList and removePen derive the spacing
     * between items.
     */
    private static int panelMaxWidth;
    /**
     * Pixel height of the content area when no pen-specific height applies; it is also the first
     * currentTopLimit.
     */
    private static int defaultHeight;
    /**
     * Pixels subtracted from the content height for both the scroll container and the scroll view.
     */
    private static int bottomPadding;
    /**
     * Pixel height of the pen list container; layoutSettingPanel subtracts it when panelVisibility
     * is GONE.
     */
    private static int footerHeight;
    /**
     * Resource integer used twice, as left and right padding, in the item spacing formulas.
     */
    private static int sidePadding;
    /**
     * Pixel height of the pen row and of its holder.
     */
    private static int rowHeight;
    private static int innerPadding;
    /**
     * Size and bottom margin of the preview box, which is centered horizontally at the bottom of
     * the pen list container.
     */
    private static int settingViewWidth;
    private static int settingViewHeight;
    private static int settingViewBottomMargin;
    static float minSizeFactor;
    static float maxSizeFactor;
    /**
     * Top margin in pixels that layoutSettingPanel applies to the resize handle;
     * updateFavoritePosition also subtracts it in landscape.
     */
    private static int topOffset;
    /**
     * Alpha of the ripple color Color.argb(shadowAlpha, 0, 0, 0) registered on the title and tab
     * buttons.
     */
    private static int shadowAlpha;
    /**
     * Pixel width of each pen item; half of it is the horizontal pivot of the selection
     * animations.
     */
    private static int itemWidth;
    /**
     * Per-item width figure used in the spacing formulas: multiplied by seven in initViews and by
     * up to seven in setPenList.
     */
    private static int buttonSpacing;
    /**
     * Item height in dp, converted with dpToPx wherever a pen item is sized.
     */
    private static int itemHeight;
    private static final int sdkInt = Build.VERSION.SDK_INT;
    // Each row holds the ten ';'-separated values of an advanced (beautify) setting.
    static final int[][] defaultPenSettings = new int[][]{
            {11, 2, 5, 8, 1, 15, 70, 11, 0, 1},
            {12, 2, 5, 1, 1, 18, 70, 13, 0, 1},
            {5, 2, 2, 2, 1, 18, 70, 5, 0, 1},
            {6, 2, 3, 3, 1, 12, 70, 6, 0, 1},
            {1, 2, 2, 8, 1, 15, 70, 3, 0, 1},
            {3, 1, 3, 5, 1, 12, 70, 1, 0, 1}
    };
    private static String cachedPenName = "";
    /**
     * Copy of defaultHeight that setViewMode uses to reset currentTopLimit.
     */
    private static int defaultSettingHeight = 0;
    /**
     * Built with type 0 in initViews and given the AlphaChangeListener callback. updateColorUi
     * sets its progress from the color alpha scaled to 0..99, and its visibility decides which
     * height layoutSettingPanel uses.
     */
    PenSettingView penSizeSlider;
    /**
     * Built with type -1 and given the SizeSeekListener callback; updatePenUi shows it for every
     * pen except the size-button pens, and updateContentDescription reads its value.
     */
    PenSettingView penAlphaSlider;
    /**
     * The four advanced sliders exist only after setPenList sees a Beautify entry while the
     * Beautify plugin is present. They are created with types 2, 3, 4 and 6, the same indices of
     * the ten-value string that applyAdvancedSettingString feeds them.
     */
    PenSettingView advancedSlider1;
    PenSettingView advancedSlider2;
    PenSettingView advancedSlider3;
    PenSettingView advancedSlider4;
    private View penDescriptionLayout;
    /**
     * Color palette below the sliders; it is hidden in magic pen mode and for Beautify row 5, and
     * close sets it to null.
     */
    ColorPaletteLayout colorPicker;
    private View penSettingContainer;
    private View advancedContainer;
    /**
     * Option view whose checked state makes selectPenView pick the Beautify entry in place of
     * ChineseBrush; it is shown only for those two pens.
     */
    private PenBeautifyOptionView magicPenToggle;
    private Button confirmButton;
    /**
     * Stores per-pen size and color and the current pen name; it is loaded in initViews and
     * written in close.
     */
    private PenPreferenceStore preferenceStore;
    private LockableScrollView penListScroll;
    RelativeLayout rootLayout;
    private RelativeLayout titleLayout;
    private RelativeLayout tabLayout;
    private RelativeLayout scrollContainer;
    BrushPreviewView penPreview;
    /**
     * Overlay over the preview, shown for the MagicPen; its alpha follows the pen opacity as
     * round(alpha / 255 * 99) / 100.
     */
    RelativeLayout magicPenPanel;
    private RelativeLayout penListContainer;
    private ImageView resizeHandle;
    private TextView titleText;
    TextView tabText1;
    private TextView tabText2;
    ImageView titleIcon;
    private TextView titleLabel;
    private ViewGroup penListHolder;
    View separatorView;
    ViewGroup.MarginLayoutParams parentLayoutParams;
    ColorGradationDialog penColorDialog;
    /**
     * Per-pen settings read from preferences; selectPenView applies an entry only the first time a
     * plugin entry is selected.
     */
    private List<SpenSettingPenInfo> savedPenSettings;
    ColorPickerLayout favoritePopup;
    private View favoriteButtonB;
    private View favoriteButtonA;
    /**
     * Tool type actions written back to the setting view whenever this layout hides the favorite
     * popup.
     */
    int savedToolAction2;
    int savedToolAction1;
    int savedToolAction3;
    int dragOffsetX;
    int dragOffsetY;
    /**
     * Offset of this panel from the anchor layout's origin, captured on the first visible layout;
     * getMoveableRect moves the rect's left and top edges in by these amounts.
     */
    int offsetX;
    int offsetY;
    private View advancedSettingPanel;
    /**
     * The three size buttons for the size-button pens, in display order; button i stands for size
     * step i.
     */
    ArrayList<Button> sizeButtons;
    /**
     * Every pen item view built so far, including hidden Beautify views; setPenList reuses them by
     * tag.
     */
    private ArrayList<RelativeLayout> penViews;
    private LinearLayout advancedLayout;
    private RelativeLayout dividerBar;
    /**
     * Row layout holding the visible pen items; it is the first child of penListHolder and is read
     * again whenever the holder is rebuilt.
     */
    private RelativeLayout penRow;
    private final View.OnTouchListener touchListener = new DisallowInterceptTouchListener(this);
    private final View.OnHoverListener hoverListener = new HoverListener(this);
    /**
     * Main-thread handler that setPosition uses to post hideRunnable after a delay.
     */
    private final Handler handler = new Handler();
    /**
     * Margins last passed to setPosition; onVisibilityChanged applies them again after a
     * configuration change when moveableFlag is false.
     */
    final int[] pendingOffset = new int[2];
    /**
     * Class paths of the pens placed in the row. Brush is always left out, and buildPenList also
     * leaves out Beautify; onPenItemSelected and setPenInfo test it for Brush.
     */
    private final ArrayList penNames = new ArrayList<>();
    /**
     * Per-instance copy of defaultPenSettings. Its row is chosen by getAdvancedIndex, written by
     * applyAdvancedSettings and applyValueChange, and joined back into the pen's advanced string.
     */
    final int[][] advancedSettings = new int[][]{
            {11, 2, 5, 8, 1, 15, 70, 11, 0, 1},
            {12, 2, 5, 1, 1, 18, 70, 13, 0, 1},
            {5, 2, 2, 2, 1, 18, 70, 5, 0, 1},
            {6, 2, 3, 3, 1, 12, 70, 6, 0, 1},
            {1, 2, 2, 8, 1, 15, 70, 3, 0, 1},
            {3, 1, 3, 5, 1, 12, 70, 1, 0, 1}
    };
    /**
     * True when the last layoutSettingPanel request reached the cap for the current pen.
     */
    private boolean isAdvancedExpanded = false;
    /**
     * Number of usable row items; onPenItemSelected ignores indices at or above it, setPenList
     * resets it and removePen lowers it.
     */
    private int visiblePenCount = 7;
    /**
     * Saved background drawables matched to pen items by tag; setVisibility puts them back when
     * needsBackgroundRestore is set.
     */
    private ArrayList<ButtonIconHolder> penImageStates = new ArrayList<>();
    private LayoutInflater inflater = null;
    /**
     * Visibility value applied to the pen list container; 8 (GONE) makes layoutSettingPanel
     * subtract footerHeight.
     */
    private int panelVisibility = 0;
    boolean pendingPosition = false;
    /**
     * True until the panel first becomes visible; at that point the parent margins are recorded
     * for later restoring in mode 12.
     */
    private boolean isFirstLayout = true;
    SpenSettingViewInterface settingView = null;
    SpenSettingViewPenInterface penSettingView = null;
    /**
     * Opacity byte of the current color; it is fixed at 160 for Pencil2.
     */
    int alpha = 255;
    /**
     * Shorter screen side in pixels, used to scale the plugin size limits; it is 1440 when no
     * setting view is set or when the measured side is 0, 1520 or 1532.
     */
    int canvasSize = 1440;
    private final SpenPenInterface.ChangeListener changeListener = new AdvancedSettingListener(this);
    GestureDetector gestureDetector = null;
    /**
     * When true, the next requestLayout call is dropped; requestLayout clears it on every call.
     */
    boolean ignoreRequestLayout = false;
    private boolean allowPreferenceSave = true;
    /**
     * When set, setSettingView does not restore the MagicPen as the current pen.
     */
    boolean restoreFlag = false;
    /**
     * One-shot flag from onSizeChanged that stops layoutSettingPanel from capping the height by
     * the saved top margin.
     */
    private boolean resetTopOffset = false;
    /**
     * Panel margins in normal mode; setViewMode restores them and layoutSettingPanel uses the top
     * one to cap the height.
     */
    int savedLeftMargin = 0;
    int savedTopMargin = 0;
    boolean isSeekBarHidden = false;
    /**
     * Index handed to a newly created color dialog; -1 means none.
     */
    int presetIndex = -1;
    /**
     * Pen item views in row order. findPenIndex and the selection code work on this list, whose
     * indices differ from those of penDataList.
     */
    ArrayList<View> penViewList = new ArrayList<>();
    /**
     * Index into penDataList (plugin entries), found by class path; it is not an index into
     * penViewList.
     */
    int selectedPenIndex = 0;
    PenSettingCallback2 penSettingsListener = null;
    ViewEventCallback penSelectionListener = null;
    ViewStateCallback penAdvancedListener = null;
    ButtonCallback penPresetListener = null;
    private PreviewCallback penLayoutListener = null;
    InfoCallback penColorListener = null;
    /**
     * 0 for the normal panel and 12 for favorite mode, in which canvas updates are held back and
     * advanced row changes go to pendingAdvancedIndex.
     */
    int viewMode = 0;
    /**
     * Last height requested of layoutSettingPanel, after its caps. A negative value asks for the
     * default of the current layout; -2 is the starting value.
     */
    private int panelHeight = -2;
    /**
     * New height from the last onSizeChanged; updatePenUi compares it with panelHeight.
     */
    private int lastHeight = 0;
    boolean firstLayoutPending = true;
    boolean handlePending = true;
    boolean configChanged = false;
    boolean sizeChangePending = false;
    /**
     * Content height from the last layoutSettingPanel call; setPosition and clampPosition keep the
     * top margin at most the movable height minus this value.
     */
    private int currentTopLimit = 0;
    boolean magicPenMode = false;
    private RelativeLayout penContainer = null;
    /**
     * Set when the MagicPen item is removed; while it is set, onVisibilityChanged does not reopen
     * the magic pen settings.
     */
    private boolean magicPenFlag = false;
    private final View.OnFocusChangeListener focusListener = new FocusLayoutListener(this);
    /**
     * Parent margins recorded when the panel is first shown; they are restored when leaving mode
     * 12.
     */
    private int parentTopMargin = 0;
    private int parentLeftMargin = 0;
    /**
     * Row of advancedSettings in use, 0 to 5; row 5 hides the palette and clears the slider
     * colors.
     */
    int selectedAdvancedIndex = 0;
    /**
     * Row index held back in favorite mode; -1 means none. setPenInfo and onVisibilityChanged
     * commit the advanced row and reset it to -1.
     */
    int pendingAdvancedIndex = -1;
    private final PenSettingCallback sliderListener = new SizeChangeListener(this);
    /**
     * Set by setPenList once the advanced sliders exist; most code that touches those sliders
     * checks it first.
     */
    private boolean beautifyEnabled = false;
    final ValueChangeListener colorDialogListener = new ColorChangeListener(this);
    private PenSettingCallback advancedSliderListener = new AlphaChangeListener(this);
    /**
     * Plugin setting limits of the selected pen before scaling; the size range in pixels is limit
     * * canvasSize / 360.
     */
    float minSize = 0.0F;
    float maxSize = 0.0F;
    private PenSettingCallback sizeListener = new SizeSeekListener(this);
    private View.OnClickListener penClickListener = new InfoClickListener(this);
    private GestureDetector.OnGestureListener gestureListener = new DragGestureListener(this);
    /**
     * Pen to select after the next setPenList, set when the stored pen had no item view; an empty
     * value means use the current pen.
     */
    private String pendingPenName = "";
    /**
     * Cleared by setPosition; it decides whether onVisibilityChanged reapplies pendingOffset or
     * repositions by ratio.
     */
    boolean moveableFlag = true;
    private final Runnable hideRunnable = new MoveRunnable(this);
    private final View.OnLayoutChangeListener layoutChangeListener = new LayoutChangeListener(this);
    int animatingFromIndex = -1;
    int animatingToIndex = -1;
    private final Animation.AnimationListener animationListener = new AnimationStateListener(this);
    /**
     * True while setPenList falls back to the first pen; it makes selectPenView copy the new pen
     * into savedPenInfo.
     */
    private boolean restorePending = false;
    /**
     * False while setPenList is still looking for the preferred pen; in mode 12 a true value makes
     * selectPenView send savedPenInfo to the canvas.
     */
    private boolean penReady = true;
    private boolean needsBackgroundRestore = false;
    private View.OnTouchListener bottomTouchListener = new PenLayoutTouchListener(this);
    private View.OnClickListener confirmClickListener = new RestoreClickListener(this);
    /**
     * Set when setViewMode ends in mode 12; while it is set, setPenInfo holds back some canvas
     * updates, and hiding the panel restores savedPenInfo.
     */
    boolean isPenChanging = false;
    boolean isFavoriteMode = false;
    private final View.OnClickListener favoriteClickListener1 = new PenColorClickListener(this);
    private View.OnClickListener favoriteClickListener2 = new FadeOutClickListener(this);
    private final View.OnTouchListener penTouchListener = new PenViewTouchListener(this);
    private final View.OnKeyListener penKeyListener = new EnterKeyListener(this);
    /**
     * True until setPenList runs setupListeners a second time so the new confirm button gets its
     * listener.
     */
    private boolean firstBeautify = true;
    private ScrollTouchListener scrollListener = new SettingsBinding(this);
    /**
     * Size-button mode, set when a size-button pen is in the list; those pens then show size
     * buttons in place of penAlphaSlider.
     */
    private boolean advancedSettingsEnabled = false;
    private OnColorSelectedListener sliderChangeListener = new BrushSwitchListener(this);
    int sizeIndex = 0;
    private final View.OnClickListener sizeClickListener = new ButtonSelectListener(this);
    boolean sizeReady = true;
    private SwatchSelectionListener colorListener = new PenColorListener(this);
    private ButtonBackgroundObserver viewHelper;
    Context context;
    RelativeLayout anchorLayout;
    private SpenPluginManager pluginManager;
    /**
     * Plugin list: indexOfClassPath gives penDataList indices, and loadPluginFor loads a plugin on
     * demand.
     */
    PenPluginList penDataLoader;
    private int pluginCount;
    ArrayList<PenPluginEntry> penDataList;
    DisplayMetrics displayMetrics;
    /**
     * Pen being edited; the panel and the canvas both read it, and close sets it to null.
     */
    SpenSettingPenInfo currentPenInfo;
    /**
     * Last committed pen outside favorite mode; it is restored when pen changing ends.
     */
    private SpenSettingPenInfo savedPenInfo;
    /**
     * moveableRect is the anchor's current screen area minus the offsets, screenRect is that area
     * as seen at the last setPosition, and screenPosition is the panel's top-left corner on
     * screen.
     */
    Rect moveableRect;
    Rect screenRect;
    int[] screenPosition;
    private Rect initialRect;

    /**
     * Builds the whole panel at once: it reads the plugin list, builds the views, attaches
     * listeners and leaves the panel hidden.
     */
    public PenSettingLayout(Context context, RelativeLayout relativeLayout) {
        super(context);
        // The inflater must exist before initViews, which inflates the panel and size button
        // layouts.
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        Log.d("NoteSettingPenLayout", "construct");
        this.ignoreRequestLayout = false;
        this.allowPreferenceSave = true;
        this.restoreFlag = false;
        this.viewHelper = new ButtonBackgroundObserver(context);
        this.context = context;
        this.anchorLayout = relativeLayout;
        // close removes this listener again from the anchor.
        this.anchorLayout.addOnLayoutChangeListener(this.layoutChangeListener);
        this.panelHeight = -2;
        // The plugin list and its entries are read once here; buildPenList reads the entry list
        // again from the same loader.
        this.pluginManager = SpenPluginManager.getInstance(context);
        if (this.pluginManager != null) {
            this.penDataLoader = new PenPluginList(this.pluginManager);
            this.pluginCount = this.penDataLoader.getCount();
            this.penDataList = this.penDataLoader.getEntries();
        }
        this.displayMetrics = context.getResources().getDisplayMetrics();
        this.beautifyEnabled = false;
        this.currentPenInfo = new SpenSettingPenInfo();
        this.savedPenInfo = new SpenSettingPenInfo();
        // initViews must run before setupListeners, which attaches listeners only to views that
        // already exist; the confirm button is created later, and setPenList calls setupListeners
        // again for it.
        this.initViews();
        this.setupListeners();
        this.moveableRect = new Rect();
        this.screenRect = new Rect();
        this.screenPosition = new int[2];
        this.initialRect = new Rect();
        Log.d("NoteSettingPenLayout", "language: " + Locale.getDefault().getLanguage() + "&" + Locale.getDefault().getCountry());
    }

    /**
     * Static helper for the listener classes: sets the flag and returns true.
     */
    static boolean setSeekBarHidden(PenSettingLayout penSettingLayout) {
        penSettingLayout.isSeekBarHidden = true;
        return true;
    }

    static boolean setMoveableFlag(PenSettingLayout penSettingLayout) {
        penSettingLayout.moveableFlag = true;
        return true;
    }

    /**
     * Clears configChanged and returns false, unlike the setters above, which return true.
     */
    static boolean clearConfigChanged(PenSettingLayout penSettingLayout) {
        penSettingLayout.configChanged = false;
        return false;
    }

    /**
     * Returns field n of a ';'-separated advanced string, or 0 unless the string has exactly ten
     * fields. A trailing ';' does not add an eleventh field because String.split drops trailing
     * empty strings, so "11;2;5;8;1;15;70;11;0;1;" gives 5 for n = 2. An empty string splits to
     * one field and gives 0; a non-numeric field throws NumberFormatException.
     */
    private static int parseSettingValue(String string, int n) {
        String[] stringArray = string.split(";");
        if (!string.isEmpty() && stringArray.length == 10) {
            return Integer.parseInt(stringArray[n]);
        }
        return 0;
    }

    /**
     * Chooses the row icon from a pen class path, ignoring case: true gives the normal icon and
     * false the selected one. Beautify shares the ChineseBrush icons, and any unknown class path
     * falls back to the pencil icon.
     */
    private static int getPenImageResource(String string, Boolean bl) {
        Log.d("NoteSettingPenLayout", "getImageResource() name: " + string);
        int n = DrawableRes.pencil;
        if (string.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.Pencil2")) {
            n = bl != false ? DrawableRes.pencil : DrawableRes.pencilSelected;
        } else if (string.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.InkPen")) {
            n = bl != false ? DrawableRes.inkPen : DrawableRes.inkPenSelected;
        } else if (string.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.Marker")) {
            n = bl != false ? DrawableRes.marker : DrawableRes.markerSelected;
        } else if (string.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.ChineseBrush") || string.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.Beautify")) {
            n = bl != false ? DrawableRes.chineseBrush : DrawableRes.chineseBrushSelected;
        } else if (string.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
            n = bl != false ? DrawableRes.magicPen : DrawableRes.magicPenSelected;
        } else if (string.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.FountainPen")) {
            n = bl != false ? DrawableRes.fountainPen : DrawableRes.fountainPenSelected;
        } else if (string.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.ObliquePen")) {
            n = bl != false ? DrawableRes.obliquePen : DrawableRes.obliquePenSelected;
        } else if (string.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen")) {
            n = bl != false ? DrawableRes.montblancFountainPen : DrawableRes.montblancFountainPenSelected;
        } else if (string.equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen")) {
            n = bl != false ? DrawableRes.montblancCalligraphyPen : DrawableRes.montblancCalligraphyPenSelected;
        }
        return n;
    }

    /**
     * Returns entry n of a ten-entry settings row, or 0 for null or for any other length.
     */
    private static int getSettingItem(int[] nArray, int n) {
        if (nArray != null && nArray.length == 10) {
            return nArray[n];
        }
        return 0;
    }

    /**
     * The two URI strings are only tested for null; the images come from the class path. The first
     * state set lists three states that must all be absent (negative ids) and gets the normal
     * icon; the later sets use the selected icon. StateListDrawable takes the first matching set,
     * so this order decides which image shows.
     */
    private StateListDrawable createPenStateDrawable(String string, String string2, String string3) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        if (string2 != null) {
            stateListDrawable.addState(new int[]{-16842919, -16842913, -16842908}, this.getContext().getDrawable(PenSettingLayout.getPenImageResource(string, (Boolean)true)));
        }
        if (string3 != null) {
            stateListDrawable.addState(new int[]{16842919}, this.getContext().getDrawable(PenSettingLayout.getPenImageResource(string, (Boolean)false)));
            stateListDrawable.addState(new int[]{16842919}, this.getContext().getDrawable(PenSettingLayout.getPenImageResource(string, (Boolean)false)));
            stateListDrawable.addState(new int[]{16842908, 16842913}, this.getContext().getDrawable(PenSettingLayout.getPenImageResource(string, (Boolean)false)));
            stateListDrawable.addState(new int[]{16842913}, this.getContext().getDrawable(PenSettingLayout.getPenImageResource(string, (Boolean)false)));
        }
        return stateListDrawable;
    }

    /**
     * Writes all ten values, each followed by ';'; for example {12,2,5,1,1,18,70,13,0,1} becomes
     * "12;2;5;1;1;18;70;13;0;1;". An array shorter than ten throws.
     */
    private static String joinSettingValues(int[] nArray) {
        StringBuilder stringBuilder = new StringBuilder();
        int n = 0;
        while (n < 10) {
            stringBuilder.append(nArray[n]);
            stringBuilder.append(';');
            ++n;
        }
        return stringBuilder.toString();
    }

    /**
     * Clamps each value to its slider range before setting it: 0..12, 0..16, 0..20 and 0..100. For
     * example, 25 for the third slider becomes 20 and -3 becomes 0. Sliders that setPenList has
     * not yet created are skipped.
     */
    final void setAdvancedSliderValues(int n, int n2, int n3, int n4) {
        if (12 < n) {
            n = 12;
        } else if (n < 0) {
            n = 0;
        }
        if (16 < n2) {
            n2 = 16;
        } else if (n2 < 0) {
            n2 = 0;
        }
        if (20 < n3) {
            n3 = 20;
        } else if (n3 < 0) {
            n3 = 0;
        }
        if (100 < n4) {
            n4 = 100;
        } else if (n4 < 0) {
            n4 = 0;
        }
        if (this.advancedSlider1 != null) {
            this.advancedSlider1.setProgress(n);
        }
        if (this.advancedSlider2 != null) {
            this.advancedSlider2.setProgress(n2);
        }
        if (this.advancedSlider3 != null) {
            this.advancedSlider3.setProgress(n3);
        }
        if (this.advancedSlider4 != null) {
            this.advancedSlider4.setProgress(n4);
        }
    }

    static void setButtonSelected(View view, boolean selected) {
        PenSettingLayout.tintSelectedBackground(view, selected);
    }

    // Shrinks both texts one pixel at a time until they fit side by side into the given width.
    private static void fitTextSizes(TextView textView, TextView textView2, int n) {
        // Text sizes are in pixels; setTextSize with unit 0 (COMPLEX_UNIT_PX) keeps them in
        // pixels, and measure(0, 0) gives each view's natural width. For example, with a combined
        // width of 340 and n = 320, each text loses one pixel per pass until the sum is at most
        // 320.
        float f = textView.getTextSize();
        float f2 = textView2.getTextSize();
        while (true) {
            textView.measure(0, 0);
            textView2.measure(0, 0);
            if (textView.getMeasuredWidth() + textView2.getMeasuredWidth() <= n) {
                break;
            }
            f -= 1.0f;
            f2 -= 1.0f;
            textView.setTextSize(0, f);
            textView2.setTextSize(0, f2);
        }
        textView.setTextSize(0, f);
        textView2.setTextSize(0, f2);
    }

    /**
     * Static helper that recolors the advanced sliders; it has an effect only once beautifyEnabled
     * is set.
     */
    static void applyColorToPen(PenSettingLayout penSettingLayout, int color) {
        penSettingLayout.setAdvancedColor(color);
    }

    /**
     * Writes one item of the active advanced row and sends the whole row, joined, to the selected
     * plugin. This happens only for pens with attribute 4. In favorite mode the pending row is
     * written in place of the selected one. For example, item 3 = 9 on row 0 sends
     * "11;2;5;9;1;15;70;11;0;1;".
     */
    static void applyValueChange(PenSettingLayout penSettingLayout, int item, int value) {
        if (penSettingLayout.penDataList.get(penSettingLayout.selectedPenIndex).getPenInterface() != null && penSettingLayout.penDataList.get(penSettingLayout.selectedPenIndex).getPenInterface().getPenAttribute(4)) {
            if (penSettingLayout.pendingAdvancedIndex == -1) {
                penSettingLayout.advancedSettings[penSettingLayout.selectedAdvancedIndex][item] = value;
                String string = PenSettingLayout.joinSettingValues(penSettingLayout.advancedSettings[penSettingLayout.selectedAdvancedIndex]);
                penSettingLayout.penDataList.get(penSettingLayout.selectedPenIndex).getPenInterface().setAdvancedSetting(string);
            } else {
                penSettingLayout.advancedSettings[penSettingLayout.pendingAdvancedIndex][item] = value;
                String string = PenSettingLayout.joinSettingValues(penSettingLayout.advancedSettings[penSettingLayout.pendingAdvancedIndex]);
                penSettingLayout.penDataList.get(penSettingLayout.selectedPenIndex).getPenInterface().setAdvancedSetting(string);
            }
        }
    }

    /**
     * Loads the plugin if needed, then reads size, color and the advanced string back from it into
     * currentPenInfo and the preview. It stops quietly when the plugin still cannot be loaded.
     */
    static void updateToggle(PenSettingLayout penSettingLayout, boolean notify) {
        if (penSettingLayout.penDataList.get(penSettingLayout.selectedPenIndex).getPenInterface() == null) {
            penSettingLayout.penDataLoader.loadPluginFor(penSettingLayout.context, penSettingLayout.currentPenInfo.name);
            if (penSettingLayout.penDataList.get(penSettingLayout.selectedPenIndex).getPenInterface() == null) {
                return;
            }
        }
        penSettingLayout.currentPenInfo.size = penSettingLayout.penDataList.get(penSettingLayout.selectedPenIndex).getPenInterface().getSize();
        penSettingLayout.currentPenInfo.color = penSettingLayout.penDataList.get(penSettingLayout.selectedPenIndex).getPenInterface().getColor();
        if (penSettingLayout.penDataList.get(penSettingLayout.selectedPenIndex).getPenInterface().getPenAttribute(4)) {
            penSettingLayout.currentPenInfo.advancedSetting = penSettingLayout.penDataList.get(penSettingLayout.selectedPenIndex).getPenInterface().getAdvancedSetting();
        } else {
            penSettingLayout.currentPenInfo.advancedSetting = "";
        }
        penSettingLayout.penPreview.setAdvancedSetting2(penSettingLayout.currentPenInfo.advancedSetting);
        penSettingLayout.penPreview.invalidate();
        // With notify set, the values are copied into the setting view's own info object; outside
        // mode 12 that object is written back to the canvas.
        if (penSettingLayout.penSettingView != null && notify) {
            SpenSettingPenInfo penSettingInfo = penSettingLayout.penSettingView.getPenSettingInfo();
            if (penSettingInfo != null) {
                penSettingInfo.name = penSettingLayout.currentPenInfo.name;
                penSettingInfo.size = penSettingLayout.currentPenInfo.size;
                penSettingInfo.color = penSettingLayout.currentPenInfo.color;
                penSettingInfo.advancedSetting = penSettingLayout.currentPenInfo.advancedSetting;
                if (penSettingLayout.viewMode != 12) {
                    penSettingLayout.penSettingView.setPenSettingInfo(penSettingInfo);
                }
            }
        }
    }

    /**
     * Sets an accessibility label from the pen class path. The order of the contains tests
     * matters: "ChineseBrush" must be tested before "Brush", which it contains.
     * "MontblancFountainPen" already matches the "FountainPen" test, with the same label. Pencil2
     * matches "Pencil". A class path with no match, such as Beautify, gets no label. With
     * withPosition the 1-based position and the count are appended; for example, position 0 of 6
     * formats 1 and 6.
     */
    private void setPenDescription(String name, View view, int position, int count, boolean withPosition) {
        String string;
        if (name.contains("ChineseBrush")) {
            string = this.getContext().getString(StringRes.chineseBrush);
        } else if (name.contains("Brush")) {
            string = this.getContext().getString(StringRes.brush);
        } else if (name.contains("InkPen")) {
            string = this.getContext().getString(StringRes.inkPen);
        } else if (name.contains("Marker")) {
            string = this.getContext().getString(StringRes.marker);
        } else if (name.contains("Pencil")) {
            string = this.getContext().getString(StringRes.pencil);
        } else if (name.contains("MagicPen")) {
            string = this.getContext().getString(StringRes.magicPen);
        } else if (name.contains("FountainPen")) {
            string = this.getContext().getString(StringRes.fountainPen);
        } else if (name.contains("ObliquePen")) {
            string = this.getContext().getString(StringRes.calligraphyPen);
        } else if (name.contains("MontblancFountainPen")) {
            string = this.getContext().getString(StringRes.fountainPen);
        } else {
            if (!name.contains("MontblancCalligraphyPen")) {
                return;
            }
            string = this.getContext().getString(StringRes.calligraphyPen);
        }
        view.setContentDescription(withPosition
                ? string + "," + String.format(this.getContext().getString(StringRes.penPositionFormat),
                Integer.valueOf(position + 1), Integer.valueOf(count)) : string);
    }

    /**
     * Shows the advanced slider container only when asked, when beautify is enabled and when the
     * Beautify plugin exists; otherwise it sets it to GONE (8). It calls setVisibility only when
     * the value actually changes.
     */
    private void setPenSelectorVisibility(boolean bl) {
        int n = 8;
        if (bl && this.beautifyEnabled && this.hasBeautifyPlugin()) {
            n = 0;
        }
        if (this.advancedContainer != null && this.advancedContainer.getVisibility() != n) {
            this.advancedContainer.setVisibility(n);
        }
    }

    /**
     * Handles a tap on a pen item and returns true only when the item lies beyond visiblePenCount,
     * in which case nothing is selected. The index comes from the tag and is clamped to
     * penViewList.
     */
    private boolean onPenItemSelected(View view) {
        boolean handled = false;
        int n = this.findPenIndex(view.getTag().toString());
        Log.d("NoteSettingPenLayout", "selected Index: " + n);
        if (n < 0) {
            n = 0;
        } else if (n > this.penViewList.size() - 1) {
            n = this.penViewList.size() - 1;
        }
        if (n >= this.visiblePenCount) {
            handled = true;
        } else {
            try {
                // The selection goes ahead unless this index is a Brush item while Brush is absent
                // from penNames.
                if (n != this.findPenIndex("com.samsung.android.sdk.pen.pen.preload.Brush")
                        || this.penNames.contains("com.samsung.android.sdk.pen.pen.preload.Brush")) {
                    // The MagicPen gets its own panel; other pens hide it and get the palette
                    // back, and an expanded panel is first laid out at the default height.
                    if (n == this.findPenIndex("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
                        this.magicPenPanel.setVisibility(View.VISIBLE);
                        this.showMagicPenSettings();
                    } else {
                        this.magicPenPanel.setVisibility(View.GONE);
                        this.magicPenMode = false;
                        this.colorPicker.setVisibility(View.VISIBLE);
                        if (this.isAdvancedExpanded) {
                            this.layoutSettingPanel(this.dpToPx((float) defaultPanelHeight));
                        }
                    }
                    this.ignoreRequestLayout = false;
                    // animateSelection performs the actual selection through selectPenView;
                    // layoutSettingPanel then applies the stored height again for the new pen.
                    this.animateSelection(n);
                    this.layoutSettingPanel(this.panelHeight);
                    this.requestLayout();
                }
            } catch (IndexOutOfBoundsException indexOutOfBoundsException) {
                indexOutOfBoundsException.printStackTrace();
            }
            // The sound effect plays whenever the index is in range, even if the selection threw.
            this.playSoundEffect(0);
        }
        return handled;
    }

    /**
     * Static helpers through which the listener classes reach private members.
     */
    static boolean handleViewAction(PenSettingLayout penSettingLayout, View view) {
        return penSettingLayout.onPenItemSelected(view);
    }

    static void showPenSelector(PenSettingLayout penSettingLayout) {
        penSettingLayout.setPenSelectorVisibility(true);
    }

    /**
     * Opens a new color dialog, seeded with the current color and with the preset index when one
     * is set. No dialog is created while one is still showing or when there is no current pen.
     */
    static void showPenColorDialog(PenSettingLayout penSettingLayout) {
        if (penSettingLayout.currentPenInfo != null && (penSettingLayout.penColorDialog == null || !penSettingLayout.penColorDialog.isShowing())) {
            penSettingLayout.penColorDialog = new ColorGradationDialog(penSettingLayout.anchorLayout.getContext(), penSettingLayout.currentPenInfo.color);
            penSettingLayout.penColorDialog.setListener(penSettingLayout.colorDialogListener);
            if (penSettingLayout.presetIndex != -1) {
                penSettingLayout.penColorDialog.setSelectedIndex(penSettingLayout.presetIndex);
            }
            penSettingLayout.penColorDialog.showAt(penSettingLayout.anchorLayout);
        }
    }

    static boolean setRestoreFlag(PenSettingLayout penSettingLayout) {
        penSettingLayout.restoreFlag = true;
        return true;
    }

    static int findPenIndexOf(PenSettingLayout penSettingLayout, String name) {
        return penSettingLayout.findPenIndex(name);
    }

    // Snaps the size of the Montblanc pens to one of the size buttons and highlights that button.
    private void setPenSize(float size) {
        // Worked example for the fountain pen with min 2 and step 2: a size of 5.3 gives
        // round(1.65) = 2, so the size becomes 6 and button 2 is lit. For the calligraphy pen, a
        // ratio of 0.4 gives button 0, 0.6 gives button 1, and any ratio above 1 gives button 2
        // with calligraphyMaxSize. Other pens keep their size and light button 0.
        int round;
        if (this.currentPenInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen")) {
            round = Math.round((size - fountainMinSize) / fountainStep);
            this.sizeIndex = round;
            this.currentPenInfo.size = fountainMinSize + round * fountainStep;
        } else if (this.currentPenInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen")) {
            round = Math.round((size - calligraphyMinSize) / calligraphyStep);
            if ((size - calligraphyMinSize) / calligraphyStep > 1.0f) {
                round = 2;
            }
            this.sizeIndex = round;
            if (this.sizeIndex < 2) {
                this.currentPenInfo.size = calligraphyMinSize + this.sizeIndex * calligraphyStep;
            } else {
                this.currentPenInfo.size = calligraphyMaxSize;
            }
        } else {
            round = 0;
        }
        // All buttons are untinted before one is lit; the index is clamped to the button count
        // only for the highlight, not for sizeIndex.
        for (int i = 0; i < this.sizeButtons.size(); i++) {
            PenSettingLayout.tintSelectedBackground(this.sizeButtons.get(i), false);
        }
        if (round >= this.sizeButtons.size()) {
            round = this.sizeButtons.size() - 1;
        }
        this.penPreview.setPenSize(this.currentPenInfo.size);
        if (this.penDataList.get(this.selectedPenIndex).getPenInterface() != null) {
            this.penDataList.get(this.selectedPenIndex).getPenInterface().setSize(this.currentPenInfo.size);
        }
        // In favorite mode the canvas is not updated.
        if (this.penSettingView != null && this.viewMode != 12) {
            this.penSettingView.setPenSettingInfo(this.currentPenInfo);
        }
        this.penPreview.invalidate();
        Log.d("NoteSettingPenLayout", "tbn selected: " + round + " - size: " + size);
        PenSettingLayout.tintSelectedBackground(this.sizeButtons.get(round), true);
    }

    /**
     * Makes the given row view the current pen. It resolves the plugin entry, fills currentPenInfo
     * from saved preferences on the first selection or from the plugin otherwise, clamps the size
     * to the canvas range, and pushes the result to the plugin, the canvas, the sliders, the
     * palette and the preview.
     */
    private void selectPenView(View view) {
        if (this.currentPenInfo == null) {
            return;
        }
        // Changing pens drops any advanced row held back in favorite mode.
        if (this.pendingAdvancedIndex != -1) {
            this.pendingAdvancedIndex = -1;
        }
        for (int n = 0; n < this.penViewList.size(); n++) {
            if (this.penViewList.size() > n && this.penViewList.get(n) != null && this.penViewList.size() > n && view.equals(this.penViewList.get(n))) {
                String string = this.penViewList.get(n).getTag().toString();
                // selectedPenIndex is a plugin entry index found by the class path in the tag.
                // When the ChineseBrush item is chosen with the toggle checked, the Beautify entry
                // is used instead.
                this.selectedPenIndex = this.penDataLoader.indexOfClassPath(string);
                if (string.equals("com.samsung.android.sdk.pen.pen.preload.ChineseBrush") && this.magicPenToggle.isChecked()) {
                    this.selectedPenIndex = this.penDataLoader.indexOfClassPath("com.samsung.android.sdk.pen.pen.preload.Beautify");
                }
                this.currentPenInfo.name = this.penDataList.get(this.selectedPenIndex).getClassPath();
                // Both brush pens show the toggle; every other pen also hides the advanced
                // sliders.
                if (PenSettingLayout.isBeautifyPen(this.currentPenInfo.name)) {
                    this.setToggleVisibility(true);
                } else if (PenSettingLayout.isChineseBrushPen(this.currentPenInfo.name)) {
                    this.setToggleVisibility(true);
                } else {
                    this.setToggleVisibility(false);
                    this.setPenSelectorVisibility(false);
                }
                // Plugins load lazily. If loading fails, this view is skipped, but
                // updateSelectedPen and updatePenUi still run after the loop.
                if (this.penDataList.get(this.selectedPenIndex).getPenInterface() == null) {
                    this.penDataLoader.loadPluginFor(this.context, this.currentPenInfo.name);
                    if (this.penDataList.get(this.selectedPenIndex).getPenInterface() == null) {
                        continue;
                    }
                }
                // Saved preferences apply only on the first selection of an entry; markInitialized
                // below makes later selections read the plugin's current state.
                if (this.savedPenSettings != null && !this.penDataList.get(this.selectedPenIndex).isInitialized() && !this.penDataList.get(this.selectedPenIndex).getClassPath().equals("")) {
                    boolean found = false;
                    for (int i = 0; i < this.savedPenSettings.size(); i++) {
                        if (!this.currentPenInfo.name.equals(this.savedPenSettings.get(i).name)) {
                            continue;
                        }
                        this.currentPenInfo.color = this.savedPenSettings.get(i).color;
                        if (this.currentPenInfo.name.contains("Pencil2")) {
                            // Pencil2 always gets alpha 0xA0 with its RGB kept; for example,
                            // 0xFF112233 becomes 0xA0112233.
                            this.currentPenInfo.color = this.currentPenInfo.color & 0xFFFFFF | 0xA0000000;
                        }
                        this.currentPenInfo.isCurvable = this.savedPenSettings.get(i).isCurvable;
                        this.currentPenInfo.size = this.savedPenSettings.get(i).size;
                        this.currentPenInfo.advancedSetting = this.savedPenSettings.get(i).advancedSetting;
                        found = true;
                        break;
                    }
                    // When no saved entry names this pen, the values come from the plugin, and for
                    // Pencil2 the forced alpha is written back to it.
                    if (!found) {
                        this.currentPenInfo.color = this.penDataList.get(this.selectedPenIndex).getPenInterface().getColor();
                        if (this.currentPenInfo.name.contains("Pencil2")) {
                            this.currentPenInfo.color = this.currentPenInfo.color & 0xFFFFFF | 0xA0000000;
                            this.penDataList.get(this.selectedPenIndex).getPenInterface().setColor(this.currentPenInfo.color);
                        }
                        this.currentPenInfo.size = this.penDataList.get(this.selectedPenIndex).getPenInterface().getSize();
                        if (this.penDataList.get(this.selectedPenIndex).getPenInterface().getPenAttribute(4)) {
                            this.currentPenInfo.advancedSetting = this.penDataList.get(this.selectedPenIndex).getPenInterface().getAdvancedSetting();
                        } else {
                            this.currentPenInfo.advancedSetting = "";
                        }
                    }
                } else {
                    this.currentPenInfo.color = this.penDataList.get(this.selectedPenIndex).getPenInterface().getColor();
                    if (this.currentPenInfo.name.contains("Pencil2")) {
                        this.currentPenInfo.color = this.currentPenInfo.color & 0xFFFFFF | 0xA0000000;
                        this.penDataList.get(this.selectedPenIndex).getPenInterface().setColor(this.currentPenInfo.color);
                    }
                    this.currentPenInfo.size = this.penDataList.get(this.selectedPenIndex).getPenInterface().getSize();
                    if (this.penDataList.get(this.selectedPenIndex).getPenInterface().getPenAttribute(4)) {
                        this.currentPenInfo.advancedSetting = this.penDataList.get(this.selectedPenIndex).getPenInterface().getAdvancedSetting();
                    } else {
                        this.currentPenInfo.advancedSetting = "";
                    }
                }
                if (!this.penDataList.get(this.selectedPenIndex).isInitialized()) {
                    this.penDataList.get(this.selectedPenIndex).markInitialized();
                }
                // canvasSize is the shorter screen side; 0, 1520 and 1532 become 1440, and without
                // a setting view it is always 1440.
                if (this.settingView != null && this.displayMetrics != null) {
                    if (this.displayMetrics.widthPixels < this.displayMetrics.heightPixels) {
                        this.canvasSize = this.displayMetrics.widthPixels;
                    } else {
                        this.canvasSize = this.displayMetrics.heightPixels;
                    }
                    Log.i("NoteSettingPenLayout", "canvas size: " + this.canvasSize);
                    if (this.canvasSize == 0 || this.canvasSize == 1520 || this.canvasSize == 1532) {
                        this.canvasSize = 1440;
                    }
                } else {
                    this.canvasSize = 1440;
                }
                float f = this.penDataList.get(this.selectedPenIndex).getPenInterface().getMinSettingValue();
                float f2 = this.penDataList.get(this.selectedPenIndex).getPenInterface().getMaxSettingValue();
                this.minSize = f;
                this.maxSize = f2;
                // The allowed size range is the plugin's min and max scaled by canvasSize / 360.
                // For example, with canvas 1440 and max 40 the upper bound is 160, so a stored
                // size of 200 becomes 160 and is written to the plugin.
                if (Math.round(this.canvasSize * f2 / 360.0f) < Math.round(this.currentPenInfo.size)) {
                    this.currentPenInfo.size = Math.round(f2 * this.canvasSize / 360.0f);
                    this.penDataList.get(this.selectedPenIndex).getPenInterface().setSize(this.currentPenInfo.size);
                }
                if (Math.round(this.canvasSize * f / 360.0f) > Math.round(this.currentPenInfo.size)) {
                    this.currentPenInfo.size = Math.round(f * this.canvasSize / 360.0f);
                    this.penDataList.get(this.selectedPenIndex).getPenInterface().setSize(this.currentPenInfo.size);
                }
                this.penDataList.get(this.selectedPenIndex).getPenInterface().setColor(this.currentPenInfo.color);
                // Pens with attribute 4 carry an advanced string, which is sent to the plugin and
                // parsed into advancedSettings.
                if (this.penDataList.get(this.selectedPenIndex).getPenInterface().getPenAttribute(4)) {
                    this.penDataList.get(this.selectedPenIndex).getPenInterface().setAdvancedSetting(this.currentPenInfo.advancedSetting);
                    this.applyAdvancedSettings(this.currentPenInfo.advancedSetting);
                }
                if (this.penSettingView != null) {
                    // In favorite mode, once the row is ready, the canvas keeps the saved pen
                    // instead of the one being browsed.
                    if (this.viewMode == 12 && this.penReady) {
                        this.penSettingView.setPenSettingInfo(this.savedPenInfo);
                    } else {
                        // During setPenList's fallback to the first pen, that pen becomes the
                        // saved pen as well.
                        if (this.currentPenInfo != null && this.savedPenInfo != null && this.restorePending) {
                            this.savedPenInfo.name = this.currentPenInfo.name;
                            this.savedPenInfo.color = this.currentPenInfo.color;
                            this.savedPenInfo.size = this.currentPenInfo.size;
                            this.savedPenInfo.isCurvable = this.currentPenInfo.isCurvable;
                        }
                        this.penSettingView.setPenSettingInfo(this.currentPenInfo);
                    }
                }
                // Pens with attribute 1 take their opacity from the color's top byte. The magic
                // pen panel alpha is round(alpha / 255 * 99) / 100; for example, 128 gives
                // round(49.7) = 50, so 0.5.
                if (this.penDataList.get(this.selectedPenIndex).getPenInterface().getPenAttribute(1)) {
                    this.alpha = this.currentPenInfo.color >> 24 & 0xFF;
                    if (this.currentPenInfo.name.contains("Pencil2")) {
                        this.alpha = 160;
                    }
                    if (this.currentPenInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
                        this.magicPenPanel.setAlpha((float) (Math.round(this.alpha / 255.0f * 99.0f) / 100.0));
                    }
                } else {
                    this.setAdvancedColor(this.currentPenInfo.color);
                }
                this.penAlphaSlider.update(this.currentPenInfo, this.maxSize, this.minSize, this.canvasSize);
                this.penSizeSlider.update(this.currentPenInfo, this.maxSize, this.minSize, this.canvasSize);
                this.updateContentDescription();
                // The advanced sliders are refreshed only for the brush pens, and only when
                // beautify is enabled, because only then do they exist.
                if ((PenSettingLayout.isBeautifyPen(this.currentPenInfo.name) || PenSettingLayout.isChineseBrushPen(this.currentPenInfo.name)) && this.beautifyEnabled) {
                    this.advancedSlider1.update(this.currentPenInfo, this.maxSize, this.minSize, this.canvasSize);
                    this.advancedSlider2.update(this.currentPenInfo, this.maxSize, this.minSize, this.canvasSize);
                    this.advancedSlider3.update(this.currentPenInfo, this.maxSize, this.minSize, this.canvasSize);
                    this.advancedSlider4.update(this.currentPenInfo, this.maxSize, this.minSize, this.canvasSize);
                }
                this.colorPicker.setColor2(this.currentPenInfo.color);
                this.penPreview.setPenName(this.currentPenInfo.name);
                this.penPreview.setPenSize(this.currentPenInfo.size);
                this.penPreview.setPenColor(this.currentPenInfo.color);
                this.penPreview.setAdvancedSetting2(this.currentPenInfo.advancedSetting);
                this.penPreview.invalidate();
                if (this.favoritePopup != null) {
                    this.favoritePopup.setColor(this.currentPenInfo.color);
                }
            }
        }
        // The size-button pens snap their size to a button after the selection.
        if (this.currentPenInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen")
                || this.currentPenInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen")) {
            this.setPenSize(this.currentPenInfo.size);
        }
        this.updateSelectedPen(view);
        this.updatePenUi(this.currentPenInfo.name);
    }

    /**
     * Tints a button's background with a fixed color using SRC_ATOP when it is selected; for
     * unselected buttons, a fully transparent filter leaves the background as drawn. The view must
     * have a background.
     */
    private static void tintSelectedBackground(View view, boolean selected) {
        if (selected) {
            view.getBackground().setColorFilter(-924786464, PorterDuff.Mode.SRC_ATOP);
        } else {
            view.getBackground().setColorFilter(0, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Same rule as setPenSelectorVisibility, applied to the Beautify toggle.
     */
    private void setToggleVisibility(boolean bl) {
        int n = 8;
        if (bl && this.beautifyEnabled && this.hasBeautifyPlugin()) {
            n = 0;
        }
        if (this.magicPenToggle != null && this.magicPenToggle.getVisibility() != n) {
            this.magicPenToggle.setVisibility(n);
        }
    }

    static boolean isBeautifyPenName(String name) {
        return PenSettingLayout.isBeautifyPen(name);
    }

    /**
     * Maps the first field of an advanced string to a row index. The keys match the first column
     * of defaultPenSettings: 12 gives 1, 5 gives 2, 6 gives 3, 1 gives 4 and 3 gives 5. Anything
     * else, including 11, a malformed string or an empty string, gives row 0.
     */
    private static int getAdvancedIndex(String string) {
        int n = 0;
        switch (PenSettingLayout.parseSettingValue(string, 0)) {
            case 1: {
                n = 4;
                break;
            }
            case 3: {
                n = 5;
                break;
            }
            case 5: {
                n = 2;
                break;
            }
            case 6: {
                n = 3;
                break;
            }
            case 12: {
                n = 1;
                break;
            }
            default: {
                break;
            }
        }
        return n;
    }

    /**
     * Animates the move of the selection to row index index and then selects that view. It acts
     * only when penRow's child at that index is the same view and is not already selected.
     */
    private void animateSelection(int index) {
        int selected = 0;
        while (true) {
            if (selected >= this.penViewList.size()) {
                selected = -1;
                break;
            }
            if (this.penViewList.get(selected).isSelected()) {
                break;
            }
            selected++;
        }
        if (this.penRow.getChildAt(index) == this.penViewList.get(index) && selected != index) {
            // animatingFromIndex receives the new index and animatingToIndex the previously
            // selected one; animationListener reads them.
            this.animatingFromIndex = index;
            this.animatingToIndex = selected;
            // The old item shrinks from 1.1 to 1.0 and the new one grows from 0.9 to 1.0, both
            // over 200 ms and pivoting on the top center of an item.
            Animation shrinkAnimation = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, itemWidth / 2.0f, 0.0f);
            shrinkAnimation.setDuration(200L);
            Animation growAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, itemWidth / 2.0f, 0.0f);
            growAnimation.setDuration(200L);
            if (sdkInt >= 21) {
                shrinkAnimation.setInterpolator(new PathInterpolator(0.33f, 0.0f, 0.1f, 1.0f));
                growAnimation.setInterpolator(new PathInterpolator(0.0f, 0.0f, 0.2f, 1.0f));
            } else {
                LinearInterpolator interpolator = new LinearInterpolator();
                interpolator.getInterpolation(0.33f);
                shrinkAnimation.setInterpolator(interpolator);
                LinearInterpolator interpolator2 = new LinearInterpolator();
                interpolator2.getInterpolation(0.8f);
                growAnimation.setInterpolator(interpolator2);
            }
            this.penViewList.get(selected).startAnimation(shrinkAnimation);
            this.penViewList.get(index).startAnimation(growAnimation);
            // The listener is attached only to the grow animation of the new item.
            growAnimation.setAnimationListener(this.animationListener);
            this.selectPenView(this.penViewList.get(index));
        }
    }

    /**
     * Gives the selected row item the taller selectedPenHeight and every other item the normal
     * height. A Beautify view is shown through the ChineseBrush item, which is marked selected in
     * its place.
     */
    private void updateSelectedPen(View view) {
        for (int i = 0; i < this.penViewList.size(); ++i) {
            if (this.penViewList.get(i).equals(view)) {
                if ("com.samsung.android.sdk.pen.pen.preload.Beautify".equals(view.getTag())) {
                    int n = this.findPenIndex("com.samsung.android.sdk.pen.pen.preload.ChineseBrush");
                    if (n >= 0 && n < this.penViewList.size()) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.penViewList.get(n).getLayoutParams();
                        layoutParams.height = selectedPenHeight;
                        this.penViewList.get(n).setLayoutParams(layoutParams);
                        this.penViewList.get(n).setSelected(true);
                    }
                } else {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.height = selectedPenHeight;
                    view.setLayoutParams(layoutParams);
                    view.setSelected(true);
                }
                Log.d("NoteSettingPenLayout", "penSelection -selected pen: " + view.getTag());
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.penViewList.get(i).getLayoutParams();
                layoutParams.height = this.dpToPx((float) itemHeight);
                this.penViewList.get(i).setLayoutParams(layoutParams);
                this.penViewList.get(i).setSelected(false);
            }
        }
    }

    /**
     * Converts slider progress into a pen size: progress is in tenths above minSize, scaled by
     * canvasSize / 360. For example, progress 25 with min 1 and canvas 1440 gives (2.5 + 1) * 4 =
     * 14. The selected plugin must already be loaded.
     */
    static void applyTrackingValue(PenSettingLayout penSettingLayout, int progress) {
        if (penSettingLayout.settingView != null && penSettingLayout.displayMetrics != null) {
            if (penSettingLayout.displayMetrics.widthPixels < penSettingLayout.displayMetrics.heightPixels) {
                penSettingLayout.canvasSize = penSettingLayout.displayMetrics.widthPixels;
            } else {
                penSettingLayout.canvasSize = penSettingLayout.displayMetrics.heightPixels;
            }
            if (penSettingLayout.canvasSize == 0 || penSettingLayout.canvasSize == 1520 || penSettingLayout.canvasSize == 1532) {
                penSettingLayout.canvasSize = 1440;
            }
        } else {
            penSettingLayout.canvasSize = 1440;
        }
        penSettingLayout.currentPenInfo.size = (progress / 10.0f + penSettingLayout.minSize) * penSettingLayout.canvasSize / 360.0f;
        penSettingLayout.penDataList.get(penSettingLayout.selectedPenIndex).getPenInterface().setSize(penSettingLayout.currentPenInfo.size);
        if (penSettingLayout.penSettingView != null && penSettingLayout.viewMode != 12) {
            penSettingLayout.penSettingView.setPenSettingInfo(penSettingLayout.currentPenInfo);
        }
    }

    /**
     * Returns the penViewList index of the view whose tag equals the class path, or -1. This index
     * is not a penDataList index.
     */
    private int findPenIndex(String string) {
        for (int i = 0; i < this.penViewList.size(); ++i) {
            if (!this.penViewList.get(i).getTag().toString().equals(string)) continue;
            return i;
        }
        return -1;
    }

    /**
     * Recolors the four advanced sliders; it does nothing until beautifyEnabled is set, because
     * until then those sliders may not exist.
     */
    private void setAdvancedColor(int n) {
        if (this.beautifyEnabled) {
            this.advancedSlider1.setPenColor(n);
            this.advancedSlider3.setPenColor(n);
            this.advancedSlider2.setPenColor(n);
            this.advancedSlider4.setPenColor(n);
        }
    }

    /**
     * Sets the content height for the current pen and remembers the requested panel height. n3,
     * the content height, depends on the mode: default while penSizeSlider is visible, magic pen,
     * Beautify (pixel height for row 5), ChineseBrush with its extra, or defaultHeight. n is the
     * request: it is capped per mode, and reaching the cap marks the panel expanded.
     */
    private void layoutSettingPanel(int n) {
        int n3;
        if (!this.magicPenMode && this.penSizeSlider.getVisibility() == View.VISIBLE) {
            n3 = this.dpToPx((float) defaultPanelHeight);
        } else if (this.magicPenMode) {
            n3 = this.dpToPx((float) magicPenPanelHeight);
        } else if (PenSettingLayout.isBeautifyPen(this.currentPenInfo.name) && this.beautifyEnabled && this.hasBeautifyPlugin()) {
            n3 = this.dpToPx((float) beautifyPanelHeight);
            if (this.selectedAdvancedIndex == 5) {
                n3 = beautifySpecialHeight;
            }
        } else if (PenSettingLayout.isChineseBrushPen(this.currentPenInfo.name) && this.beautifyEnabled && this.hasBeautifyPlugin()) {
            n3 = this.dpToPx((float) (chinesePanelBaseHeight + this.getContext().getResources().getInteger(IntegerRes.chineseBrushExtraHeight)));
        } else {
            n3 = defaultHeight;
        }
        // setPosition and clampPosition use this value to keep the panel inside the movable area.
        this.currentTopLimit = n3;
        if (this.magicPenMode) {
            if (n >= this.dpToPx((float) magicPenPanelHeight)) {
                n = this.dpToPx((float) magicPenPanelHeight);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
                layoutParams.setMargins(0, topOffset, 0, 0);
                this.resizeHandle.setLayoutParams(layoutParams);
                this.isAdvancedExpanded = true;
            } else {
                this.isAdvancedExpanded = false;
            }
        }
        int n2;
        // A held-back row is swapped into selectedAdvancedIndex for the checks below and restored
        // afterwards, so updateColorUi and the row 5 test see the pending row.
        if (this.pendingAdvancedIndex != -1) {
            n2 = this.selectedAdvancedIndex;
            this.selectedAdvancedIndex = this.pendingAdvancedIndex;
        } else {
            n2 = -1;
        }
        this.updateColorUi();
        // Branch for pens without advanced sliders. A negative request means the cap, so the
        // starting -2 gives dpToPx(defaultPanelHeight), and any larger request is cut down to it.
        if (!PenSettingLayout.isBeautifyPen(this.currentPenInfo.name) && !PenSettingLayout.isChineseBrushPen(this.currentPenInfo.name) || !this.beautifyEnabled || !this.hasBeautifyPlugin()) {
            if (this.penSizeSlider.getVisibility() == View.VISIBLE) {
                if (n < 0) {
                    n = this.dpToPx((float) defaultPanelHeight);
                }
                if (n >= this.dpToPx((float) defaultPanelHeight)) {
                    n = this.dpToPx((float) defaultPanelHeight);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
                    layoutParams.setMargins(0, topOffset, 0, 0);
                    this.resizeHandle.setLayoutParams(layoutParams);
                    this.isAdvancedExpanded = true;
                } else if (!this.magicPenMode) {
                    this.isAdvancedExpanded = false;
                }
            } else {
                if (n < 0) {
                    n = this.dpToPx((float) chinesePanelBaseHeight);
                }
                if (n >= this.dpToPx((float) chinesePanelBaseHeight)) {
                    n = this.dpToPx((float) chinesePanelBaseHeight);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
                    layoutParams.setMargins(0, topOffset, 0, 0);
                    this.resizeHandle.setLayoutParams(layoutParams);
                    this.isAdvancedExpanded = true;
                } else {
                    this.isAdvancedExpanded = false;
                }
            }
        } else if (PenSettingLayout.isBeautifyPen(this.currentPenInfo.name)) {
            if (this.selectedAdvancedIndex == 5) {
                if (n < 0) {
                    n = beautifySpecialHeight;
                }
                if (n >= beautifySpecialHeight) {
                    n = beautifySpecialHeight;
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
                    layoutParams.setMargins(0, topOffset, 0, 0);
                    this.resizeHandle.setLayoutParams(layoutParams);
                    this.isAdvancedExpanded = true;
                } else {
                    this.isAdvancedExpanded = false;
                }
            } else {
                if (n < 0) {
                    n = this.dpToPx((float) beautifyPanelHeight);
                }
                if (n >= this.dpToPx((float) beautifyPanelHeight)) {
                    n = this.dpToPx((float) beautifyPanelHeight);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
                    layoutParams.setMargins(0, topOffset, 0, 0);
                    this.resizeHandle.setLayoutParams(layoutParams);
                    this.isAdvancedExpanded = true;
                } else {
                    this.isAdvancedExpanded = false;
                }
            }
        } else {
            if (n < 0) {
                n = this.dpToPx((float) penPanelHeight);
            }
            if (n >= this.dpToPx((float) penPanelHeight)) {
                n = this.dpToPx((float) penPanelHeight);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
                layoutParams.setMargins(0, topOffset, 0, 0);
                this.resizeHandle.setLayoutParams(layoutParams);
                this.isAdvancedExpanded = true;
            } else {
                this.isAdvancedExpanded = false;
            }
        }
        if (n2 != -1) {
            this.selectedAdvancedIndex = n2;
        }
        // The request is also capped to the movable area, and, unless onSizeChanged asked for a
        // reset, to the space below the saved top margin. For example, with a height of 1000, a
        // top margin of 300 and a request of 800, it becomes 700.
        if (this.moveableRect.height() > 0 && n >= this.moveableRect.height()) {
            n = this.moveableRect.height();
        }
        if (this.moveableRect.height() > 0 && n >= this.moveableRect.height() - this.savedTopMargin && this.savedTopMargin != 0 && !this.resetTopOffset) {
            n = this.moveableRect.height() - this.savedTopMargin;
        }
        if (this.panelVisibility == 8) {
            n3 -= footerHeight;
        }
        // Only n3 sizes the views; n is just remembered in panelHeight, and it drove
        // isAdvancedExpanded above.
        this.panelHeight = n;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.scrollContainer.getLayoutParams();
        layoutParams.height = n3 - bottomPadding;
        this.scrollContainer.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) this.penListScroll.getLayoutParams();
        layoutParams1.height = n3 - bottomPadding;
        this.penListScroll.setLayoutParams(layoutParams1);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.resizeHandle.getLayoutParams();
        layoutParams2.height = n3;
        layoutParams2.setMargins(0, topOffset, 0, 0);
        this.resizeHandle.setLayoutParams(layoutParams2);
        // The reset from onSizeChanged applies to a single call.
        this.resetTopOffset = false;
    }

    /**
     * Refreshes the size limits, canvas size, size slider and preview for the current pen, and
     * reloads the advanced sliders from its string when applyAdvanced is set. Row 5 clears the
     * slider colors; other rows color the sliders and the palette with the pen color.
     */
    static void applyBeautifyState(PenSettingLayout penSettingLayout, boolean applyAdvanced) {
        float minSettingValue = penSettingLayout.penDataList.get(penSettingLayout.selectedPenIndex).getPenInterface().getMinSettingValue();
        float maxSettingValue = penSettingLayout.penDataList.get(penSettingLayout.selectedPenIndex).getPenInterface().getMaxSettingValue();
        penSettingLayout.minSize = minSettingValue;
        penSettingLayout.maxSize = maxSettingValue;
        if (penSettingLayout.settingView != null && penSettingLayout.displayMetrics != null) {
            if (penSettingLayout.displayMetrics.widthPixels < penSettingLayout.displayMetrics.heightPixels) {
                penSettingLayout.canvasSize = penSettingLayout.displayMetrics.widthPixels;
            } else {
                penSettingLayout.canvasSize = penSettingLayout.displayMetrics.heightPixels;
            }
            if (penSettingLayout.canvasSize == 0 || penSettingLayout.canvasSize == 1520 || penSettingLayout.canvasSize == 1532) {
                penSettingLayout.canvasSize = 1440;
            }
        } else {
            penSettingLayout.canvasSize = 1440;
        }
        penSettingLayout.penAlphaSlider.update(penSettingLayout.currentPenInfo, penSettingLayout.maxSize, penSettingLayout.minSize, penSettingLayout.canvasSize);
        if (applyAdvanced) {
            penSettingLayout.applyAdvancedSettingString(penSettingLayout.currentPenInfo.advancedSetting);
        }
        penSettingLayout.penPreview.setPenName(penSettingLayout.currentPenInfo.name);
        penSettingLayout.penPreview.setPenSize(penSettingLayout.currentPenInfo.size);
        penSettingLayout.penPreview.setPenColor(penSettingLayout.currentPenInfo.color);
        penSettingLayout.penPreview.setAdvancedSetting2(penSettingLayout.currentPenInfo.advancedSetting);
        penSettingLayout.penPreview.invalidate();
        if (penSettingLayout.selectedAdvancedIndex == 5) {
            penSettingLayout.penAlphaSlider.setPenColor(0);
            penSettingLayout.advancedSlider1.setPenColor(0);
            penSettingLayout.advancedSlider2.setPenColor(0);
            penSettingLayout.advancedSlider3.setPenColor(0);
            penSettingLayout.advancedSlider4.setPenColor(0);
        } else {
            penSettingLayout.colorPicker.setColor2(penSettingLayout.currentPenInfo.color);
            penSettingLayout.penAlphaSlider.setPenColor(penSettingLayout.currentPenInfo.color);
            penSettingLayout.advancedSlider1.setPenColor(penSettingLayout.currentPenInfo.color);
            penSettingLayout.advancedSlider2.setPenColor(penSettingLayout.currentPenInfo.color);
            penSettingLayout.advancedSlider3.setPenColor(penSettingLayout.currentPenInfo.color);
            penSettingLayout.advancedSlider4.setPenColor(penSettingLayout.currentPenInfo.color);
        }
    }

    /**
     * Exact class path tests; null gives false.
     */
    private static boolean isBeautifyPen(String string) {
        return string != null && "com.samsung.android.sdk.pen.pen.preload.Beautify".equals(string);
    }

    static boolean isChineseBrushPen(String string) {
        return string != null && "com.samsung.android.sdk.pen.pen.preload.ChineseBrush".equals(string);
    }

    /**
     * Returns the anchor's screen rectangle with its left and top edges moved in by offsetX and
     * offsetY, or an empty rect when there is no anchor. For example, an anchor at (0,100) of size
     * 1080x1800 with offsets (0,48) gives (0,148,1080,1900).
     */
    final Rect getMoveableRect() {
        int[] nArray = new int[2];
        Rect rect = new Rect();
        if (this.anchorLayout != null) {
            this.anchorLayout.getLocationOnScreen(nArray);
            rect.left = nArray[0] + this.offsetX;
            rect.top = nArray[1] + this.offsetY;
            rect.right = nArray[0] + this.anchorLayout.getWidth();
            rect.bottom = nArray[1] + this.anchorLayout.getHeight();
        }
        return rect;
    }

    /**
     * Parses an advanced string into the advancedSettings row picked by its first field. This is
     * done only for the brush pens with beautify available. In favorite mode the row index is held
     * back in pendingAdvancedIndex. For example, "12;2;5;1;1;18;70;13;0;1;" fills row 1.
     */
    private void applyAdvancedSettings(String string) {
        if (!this.currentPenInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.ObliquePen")
                && !this.currentPenInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.FountainPen")
                && (PenSettingLayout.isBeautifyPen(this.currentPenInfo.name) || PenSettingLayout.isChineseBrushPen(this.currentPenInfo.name))
                && this.beautifyEnabled && this.hasBeautifyPlugin()) {
            int n = PenSettingLayout.getAdvancedIndex(string);
            String[] stringArray = string.split(";");
            if (stringArray.length == 10) {
                if (this.viewMode != 12) {
                    this.selectedAdvancedIndex = n;
                } else {
                    this.pendingAdvancedIndex = n;
                }
                if (!string.isEmpty() || stringArray.length == 10) {
                    for (int n2 = 0; n2 < 10; n2++) {
                        this.advancedSettings[n][n2] = Integer.parseInt(stringArray[n2]);
                    }
                }
            }
        }
    }

    /**
     * Reads the shared sizes from resources, loads the preferences and builds the view tree. The
     * vertical order is pen list, Beautify toggle, size buttons, sliders, palette. It ends hidden.
     */
    private void initViews() {
        this.advancedSettingsEnabled = false;
        Resources resources = this.getResources();
        panelWidth = resources.getDimensionPixelSize(DimenRes.panelWidth);
        panelMaxWidth = resources.getInteger(IntegerRes.penListWidth);
        defaultSettingHeight = defaultHeight = resources.getDimensionPixelSize(DimenRes.defaultPanelHeight);
        this.currentTopLimit = defaultSettingHeight;
        this.preferenceStore = new PenPreferenceStore(this.context, this.penDataList);
        this.savedPenSettings = this.preferenceStore.loadPenInfos();
        shadowAlpha = resources.getInteger(IntegerRes.rippleAlpha);
        topOffset = resources.getInteger(IntegerRes.handleTopMargin);
        bottomPadding = resources.getDimensionPixelSize(DimenRes.scrollBottomPadding);
        footerHeight = resources.getDimensionPixelSize(DimenRes.penListContainerHeight);
        sidePadding = resources.getInteger(IntegerRes.penListSidePadding);
        rowHeight = resources.getDimensionPixelSize(DimenRes.penRowHeight);
        innerPadding = resources.getDimensionPixelSize(DimenRes.penRowPadding);
        settingViewWidth = resources.getDimensionPixelSize(DimenRes.previewWidth);
        settingViewHeight = resources.getDimensionPixelSize(DimenRes.previewHeight);
        settingViewBottomMargin = resources.getDimensionPixelSize(DimenRes.previewBottomMargin);
        minSizeFactor = resources.getInteger(IntegerRes.minSizeFactor);
        maxSizeFactor = resources.getInteger(IntegerRes.maxSizeFactor);
        beautifyPanelHeight = resources.getInteger(IntegerRes.beautifyPanelHeight);
        beautifySpecialHeight = resources.getDimensionPixelSize(DimenRes.beautifySpecialPanelHeight);
        // chinesePanelBaseHeight receives the base value, and defaultPanelHeight is that base plus
        // the alpha slider extra.
        defaultPanelHeight = (chinesePanelBaseHeight = resources.getInteger(IntegerRes.penPanelBaseHeight)) + resources.getInteger(IntegerRes.alphaSliderExtraHeight);
        penPanelHeight = resources.getInteger(IntegerRes.chineseBrushPanelHeight);
        magicPenPanelHeight = defaultPanelHeight - resources.getInteger(IntegerRes.magicPenHeightReduction);
        panelOffset = resources.getInteger(IntegerRes.panelHeightOffset);
        collapsedHeight = resources.getDimensionPixelSize(DimenRes.colorPaletteHeight);
        penListHeight = resources.getDimensionPixelSize(DimenRes.beautifyButtonHeight);
        extraAdvancedHeight = resources.getDimensionPixelSize(DimenRes.alphaSliderHeight);
        horizontalPadding = resources.getInteger(IntegerRes.penRowPaddingReduction);
        itemWidth = resources.getDimensionPixelSize(DimenRes.penItemWidth);
        buttonSpacing = resources.getInteger(IntegerRes.penItemWidth);
        itemHeight = resources.getInteger(IntegerRes.penItemHeight);
        selectedPenHeight = resources.getDimensionPixelSize(DimenRes.selectedPenItemHeight);
        // The gap between seven items: list width minus both side paddings minus seven item
        // widths, divided by six. For example, (320 - 20 - 7 * 36) / 6 = 8 dp.
        itemSpacing = (float) ((resources.getInteger(IntegerRes.penListWidth)
                - resources.getInteger(IntegerRes.penListSidePadding) * 2 - buttonSpacing * 7) / 6.0);
        calligraphyMaxSize = resources.getInteger(IntegerRes.calligraphyMaxSize);
        calligraphyStep = resources.getInteger(IntegerRes.calligraphySizeStep);
        calligraphyMinSize = resources.getInteger(IntegerRes.calligraphyMinSize);
        fountainStep = resources.getInteger(IntegerRes.fountainSizeStep);
        fountainMinSize = resources.getInteger(IntegerRes.fountainMinSize);
        topOffset = (int) this.context.getResources().getDimension(DimenRes.resizeHandleOffset)
                - this.context.getResources().getInteger(IntegerRes.resizeHandleOffsetReduction);
        // The width is fixed and the height wraps its content.
        this.setLayoutParams(new RelativeLayout.LayoutParams(panelWidth, -2));
        this.rootLayout = (RelativeLayout) this.inflater.inflate(LayoutRes.penSettingLayout, null);
        this.resizeHandle = (ImageView) this.rootLayout.findViewById(IdRes.resizeHandle);
        this.resizeHandle.setBackgroundResource(DrawableRes.resizeHandleBackground);
        this.resizeHandle.setOnTouchListener(this.touchListener);
        this.resizeHandle.setOnHoverListener(this.hoverListener);
        this.titleLayout = (RelativeLayout) this.rootLayout.findViewById(IdRes.titleLayout);
        this.titleIcon = (ImageView) this.titleLayout.findViewById(IdRes.titleArrow);
        this.titleIcon.setImageResource(DrawableRes.titleArrow);
        this.titleLabel = (TextView) this.titleLayout.findViewById(IdRes.titleLabel);
        this.titleLabel.setText(this.getContext().getString(StringRes.penSettingsTitle));
        this.titleLabel.setContentDescription(this.getContext().getString(StringRes.penSettingsTitle));
        this.titleText = (TextView) this.titleLayout.findViewById(IdRes.titleButton);
        this.titleText.setText(this.getContext().getString(StringRes.titleButtonText).toUpperCase());
        this.titleText.setContentDescription(this.getContext().getString(StringRes.titleButtonText) + " "
                + this.getContext().getString(StringRes.buttonRole) + ","
                + this.getContext().getString(StringRes.titleButtonHint));
        // The title label and the title button share the panel width and shrink together until
        // they fit.
        PenSettingLayout.fitTextSizes(this.titleLabel, this.titleText, panelWidth);
        if (Build.VERSION.SDK_INT >= 21) {
            this.viewHelper.registerView(this.titleText, DrawableRes.titleButtonRipple, Color.argb(shadowAlpha, 0, 0, 0));
        }
        Configuration configuration = this.getResources().getConfiguration();
        // In right-to-left layouts the title button aligns to the parent's end (rule 21,
        // ALIGN_PARENT_END) and the title row is mirrored.
        if (sdkInt >= 17 && configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.titleText.getLayoutParams();
            layoutParams.addRule(21);
            this.titleText.setLayoutParams(layoutParams);
            this.titleLayout.setLayoutDirection(1);
        }
        this.tabLayout = (RelativeLayout) this.rootLayout.findViewById(IdRes.tabLayout);
        this.tabText1 = (TextView) this.tabLayout.findViewById(IdRes.tabStartButton);
        this.tabText1.setText(this.getContext().getString(StringRes.tabStartText).toUpperCase());
        this.tabText1.setContentDescription(this.getContext().getString(StringRes.tabStartText));
        this.tabText2 = (TextView) this.tabLayout.findViewById(IdRes.tabEndButton);
        this.tabText2.setText(this.getContext().getString(StringRes.tabEndText).toUpperCase());
        this.tabText2.setContentDescription(this.getContext().getString(StringRes.tabEndText));
        if (sdkInt > 19) {
            this.tabText1.setBackgroundResource(DrawableRes.tabButtonBackground);
            this.tabText2.setBackgroundResource(DrawableRes.tabButtonBackground);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            this.viewHelper.registerView(this.tabText1, DrawableRes.tabButtonRipple, Color.argb(shadowAlpha, 0, 0, 0));
            this.viewHelper.registerView(this.tabText2, DrawableRes.tabButtonRipple, Color.argb(shadowAlpha, 0, 0, 0));
        }
        Configuration configuration1 = this.getResources().getConfiguration();
        if (sdkInt >= 17 && configuration1.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            this.tabLayout.setLayoutDirection(1);
        }
        this.scrollContainer = (RelativeLayout) this.rootLayout.findViewById(IdRes.scrollContainer);
        // The vertical scroll view holds every section; setViewMode enables its scrolling.
        this.penListScroll = new LockableScrollView(this.context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
        this.penListScroll.setLayoutParams(layoutParams);
        this.penListScroll.setVerticalFadingEdgeEnabled(false);
        this.penListScroll.setFadingEdgeLength(0);
        this.penListScroll.setVerticalScrollBarEnabled(true);
        this.penListScroll.setOverScrollMode(1);
        this.penListScroll.setPaddingRelative(0, 0, 0, this.getContext().getResources().getInteger(IntegerRes.scrollBottomPadding));
        LinearLayout linearLayout = new LinearLayout(this.context);
        linearLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
        linearLayout.setOrientation(1);
        // buildPenList creates penListContainer and penListHolder, which are read further down, so
        // it must run first.
        this.buildPenList();
        this.colorPicker = new ColorPaletteLayout(this.context);
        if (this.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            this.colorPicker.setLayoutDirection(1);
        }
        LinearLayout linearLayout2 = new LinearLayout(this.context);
        linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        linearLayout2.setOrientation(1);
        this.penSizeSlider = new PenSettingView(this.context, 0);
        this.penAlphaSlider = new PenSettingView(this.context, -1);
        this.advancedLayout = new LinearLayout(this.context);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2);
        this.advancedLayout.setLayoutParams(layoutParams2);
        this.advancedLayout.setOrientation(1);
        // The advanced container is the same layout that setPenList later fills with the four
        // sliders and the confirm button.
        this.advancedContainer = this.advancedLayout;
        linearLayout2.addView(this.penAlphaSlider);
        linearLayout2.addView(this.penSizeSlider);
        linearLayout2.addView(this.advancedContainer);
        this.penSettingContainer = linearLayout2;
        RelativeLayout sizeLayout = (RelativeLayout) this.inflater.inflate(LayoutRes.montblancSizeLayout, null);
        if (this.sizeButtons == null) {
            this.sizeButtons = new ArrayList<>();
        }
        RelativeLayout sizePanel = (RelativeLayout) sizeLayout.findViewById(IdRes.sizeButtonPanel);
        RelativeLayout relativeLayout = (RelativeLayout) sizeLayout.findViewById(IdRes.sizeButtonGroup);
        Button button = (Button) relativeLayout.findViewById(IdRes.sizeButtonFirst);
        Button button2 = (Button) relativeLayout.findViewById(IdRes.sizeButtonSecond);
        Button button3 = (Button) relativeLayout.findViewById(IdRes.sizeButtonThird);
        sizePanel.setBackgroundResource(DrawableRes.sizeButtonPanelBackground);
        button.setBackgroundResource(DrawableRes.sizeButtonFirst);
        button2.setBackgroundResource(DrawableRes.sizeButtonSecond);
        button3.setBackgroundResource(DrawableRes.sizeButtonThird);
        // The first size button starts out tinted as selected.
        PenSettingLayout.tintSelectedBackground(button, true);
        this.sizeButtons.add(button);
        this.sizeButtons.add(button2);
        this.sizeButtons.add(button3);
        this.advancedSettingPanel = sizeLayout;
        this.magicPenToggle = new PenBeautifyOptionView(this.context);
        linearLayout.addView(this.penListContainer);
        linearLayout.addView(this.magicPenToggle);
        linearLayout.addView(this.advancedSettingPanel);
        linearLayout.addView(this.penSettingContainer);
        linearLayout.addView(this.colorPicker);
        this.penListScroll.addView(linearLayout);
        this.scrollContainer.addView(this.penListScroll);
        this.addView(this.rootLayout);
        // penRow is the row built by buildPenList; Beautify items are kept out of penViewList.
        this.penRow = (RelativeLayout) this.penListHolder.getChildAt(0);
        for (int i = 0; i < this.penRow.getChildCount(); ++i) {
            if (PenSettingLayout.isBeautifyPen((String) this.penRow.getChildAt(i).getTag())) continue;
            this.penViewList.add(this.penRow.getChildAt(i));
        }
        this.setPenSelectorVisibility(false);
        // The favorite popup attaches to the anchor; its close and brush icons get their listeners
        // here.
        this.favoritePopup = new ColorPickerLayout(this.context, this.anchorLayout);
        this.favoriteButtonA = this.favoritePopup.closeButtonView;
        this.favoriteButtonA.setOnClickListener(this.favoriteClickListener2);
        this.favoriteButtonB = this.favoritePopup.brushIcon;
        this.favoriteButtonB.setOnClickListener(this.favoriteClickListener1);
        this.needsBackgroundRestore = false;
        if (sdkInt > 17) {
            this.setLayoutDirection(0);
        }
        // The favorite popup must exist before this call, because the setVisibility override
        // forwards to super only when the popup and its root are present.
        this.setVisibility(View.GONE);
    }

    static void layoutSettingPanelOf(PenSettingLayout penSettingLayout, int height) {
        penSettingLayout.layoutSettingPanel(height);
    }

    /**
     * Loads fields 2, 3, 4 and 6 of an advanced string into the four sliders, clamped by
     * setAdvancedSliderValues. For example, "11;2;5;8;1;15;70;11;0;1;" gives 5, 8, 1 and 70.
     */
    final void applyAdvancedSettingString(String string) {
        int n = PenSettingLayout.parseSettingValue(string, 2);
        int n2 = PenSettingLayout.parseSettingValue(string, 3);
        int n3 = PenSettingLayout.parseSettingValue(string, 4);
        int n4 = PenSettingLayout.parseSettingValue(string, 6);
        this.setAdvancedSliderValues(n, n2, n3, n4);
    }

    /**
     * Attaches listeners to the views that exist; null views are skipped, so a second call after
     * setPenList also covers the confirm button. penAlphaSlider gets the size listener and
     * penSizeSlider the alpha listener.
     */
    private void setupListeners() {
        if (this.titleLayout != null) {
            this.titleLayout.setOnTouchListener(this.bottomTouchListener);
        }
        if (this.titleText != null) {
            this.titleText.setOnClickListener(this.favoriteClickListener2);
        }
        if (this.tabText1 != null) {
            this.tabText1.setOnClickListener(this.favoriteClickListener2);
        }
        if (this.tabText2 != null) {
            this.tabText2.setOnClickListener(this.penClickListener);
        }
        if (this.penAlphaSlider != null) {
            this.penAlphaSlider.setCallback(this.sizeListener);
        }
        if (this.penSizeSlider != null) {
            this.penSizeSlider.setCallback(this.advancedSliderListener);
        }
        this.gestureDetector = new GestureDetector(this.context, this.gestureListener);
        if (this.magicPenToggle != null) {
            this.magicPenToggle.setOptionListener(this.sliderChangeListener);
        }
        if (this.confirmButton != null) {
            this.confirmButton.setOnClickListener(this.confirmClickListener);
        }
        if (this.colorPicker != null) {
            this.colorPicker.setSwatchSelectionListener(this.colorListener);
        }
        if (this.penListScroll != null) {
            this.penListScroll.setScrollListener(this.scrollListener);
        }
    }

    /**
     * Decides which sections show for the given pen and lays the panel out again. Opacity pens
     * show penSizeSlider; size-button pens show size buttons in place of penAlphaSlider; the brush
     * pens show the toggle and, for Beautify, the advanced sliders. It returns early when the pen
     * has no plugin entry or its plugin cannot be loaded.
     */
    final void updatePenUi(String string) {
        if (this.penDataLoader == null || this.penDataList == null) {
            return;
        }
        int n = this.penDataLoader.indexOfClassPath(string);
        if (n == -1) {
            return;
        }
        if (this.penDataList.get(n).getPenInterface() == null) {
            this.penDataLoader.loadPluginFor(this.context, this.currentPenInfo.name);
            if (this.penDataList.get(n).getPenInterface() == null) {
                return;
            }
        }
        // Colors and palette come first; the size buttons start hidden and penAlphaSlider visible,
        // and later branches may reverse that.
        this.updateColorUi();
        this.advancedSettingPanel.setVisibility(View.GONE);
        this.penAlphaSlider.setVisibility(View.VISIBLE);
        if (this.penDataList.get(n).getClassPath().equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
            this.magicPenPanel.setVisibility(View.VISIBLE);
            this.showMagicPenSettings();
        } else {
            this.magicPenPanel.setVisibility(View.GONE);
            this.magicPenMode = false;
            this.colorPicker.setVisibility(View.VISIBLE);
        }
        // Branch for pens that are not brush pens with beautify available; attribute 1 marks the
        // pens with opacity.
        if (!PenSettingLayout.isBeautifyPen(this.currentPenInfo.name) && !PenSettingLayout.isChineseBrushPen(this.currentPenInfo.name) || !this.beautifyEnabled || !this.hasBeautifyPlugin()) {
            if (this.penDataList.get(n).getPenInterface().getPenAttribute(1)) {
                if (this.currentPenInfo.name.contains("Pencil2") && this.penSizeSlider.getVisibility() == View.VISIBLE) {
                    this.penSizeSlider.setVisibility(View.GONE);
                }
                if (this.penSizeSlider.getVisibility() == View.VISIBLE) {
                    if (this.magicPenToggle.getVisibility() == View.VISIBLE) {
                        this.setToggleVisibility(false);
                        this.setPenSelectorVisibility(false);
                    }
                    this.layoutSettingPanel(this.panelHeight);
                } else if (!this.currentPenInfo.name.contains("Pencil2")) {
                    this.penSizeSlider.setVisibility(View.VISIBLE);
                    if (this.magicPenToggle.getVisibility() == View.VISIBLE) {
                        this.setToggleVisibility(false);
                        this.setPenSelectorVisibility(false);
                    }
                    // With no stored height the default is used. Above the base height, the
                    // request 1500 is cut down by layoutSettingPanel to the cap, which expands the
                    // panel.
                    if (this.panelHeight <= 0) {
                        this.layoutSettingPanel(this.dpToPx((float) defaultPanelHeight));
                    } else if (this.panelHeight >= this.dpToPx((float) chinesePanelBaseHeight)) {
                        if (this.lastHeight > this.panelHeight + extraAdvancedHeight) {
                            this.layoutSettingPanel(this.panelHeight + extraAdvancedHeight);
                        }
                        this.layoutSettingPanel(1500);
                    }
                }
            } else {
                // In size-button mode the two size-button pens swap penAlphaSlider for the
                // buttons, labelled EF/F/M for the fountain pen and B/BB/Cal otherwise.
                if (this.advancedSettingsEnabled) {
                    if (this.currentPenInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen")) {
                        this.penAlphaSlider.setVisibility(View.GONE);
                        this.advancedSettingPanel.setVisibility(View.VISIBLE);
                    } else if (this.currentPenInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen")) {
                        this.penAlphaSlider.setVisibility(View.GONE);
                        this.advancedSettingPanel.setVisibility(View.VISIBLE);
                    }
                    for (int i = 0; i < this.sizeButtons.size(); ++i) {
                        Button button = this.sizeButtons.get(i);
                        switch (i) {
                            case 0: {
                                if (this.currentPenInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen")) {
                                    button.setText("EF");
                                    break;
                                }
                                button.setText("B");
                                break;
                            }
                            case 1: {
                                if (this.currentPenInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen")) {
                                    button.setText("F");
                                    break;
                                }
                                button.setText("BB");
                                break;
                            }
                            case 2: {
                                if (this.currentPenInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen")) {
                                    button.setText("M");
                                    break;
                                }
                                button.setText("Cal");
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                        // The button typeface is loaded from the system font file each time this
                        // runs.
                        button.setTypeface(Typeface.createFromFile("/system/fonts/Roboto-Regular.ttf"));
                    }
                    if (this.penSizeSlider.getVisibility() != View.GONE || this.magicPenToggle.getVisibility() != View.GONE) {
                        this.penSizeSlider.setVisibility(View.GONE);
                        this.setToggleVisibility(false);
                        this.setPenSelectorVisibility(false);
                        if (this.panelHeight <= 0) {
                            this.layoutSettingPanel(defaultHeight);
                            return;
                        }
                        this.layoutSettingPanel(this.panelHeight);
                        return;
                    }
                    this.setToggleVisibility(false);
                    this.setPenSelectorVisibility(false);
                    this.penSizeSlider.setVisibility(View.GONE);
                } else if (this.penSizeSlider.getVisibility() == View.GONE && this.magicPenToggle.getVisibility() == View.GONE) {
                    this.setToggleVisibility(false);
                    this.setPenSelectorVisibility(false);
                    this.penSizeSlider.setVisibility(View.GONE);
                } else {
                    this.penSizeSlider.setVisibility(View.GONE);
                    this.setToggleVisibility(false);
                    this.setPenSelectorVisibility(false);
                    if (this.panelHeight <= 0) {
                        this.layoutSettingPanel(defaultHeight);
                        return;
                    }
                }
                this.layoutSettingPanel(this.panelHeight);
            }
        } else {
            // Brush pens: the toggle's checked state follows whether the pen is Beautify, and the
            // advanced sliders show only for Beautify.
            boolean bl = PenSettingLayout.isBeautifyPen(this.currentPenInfo.name);
            if (this.magicPenToggle.isChecked() != bl) {
                this.magicPenToggle.setChecked(bl);
            }
            this.setPenSelectorVisibility(bl);
            if (bl) {
                int n2 = PenSettingLayout.getAdvancedIndex(this.currentPenInfo.advancedSetting);
                // In favorite mode the row from the advanced string is held back instead of
                // replacing the selected row.
                if (this.viewMode == 12) {
                    this.pendingAdvancedIndex = n2;
                    this.magicPenToggle.selectButton(this.pendingAdvancedIndex);
                } else {
                    this.selectedAdvancedIndex = n2;
                    this.magicPenToggle.selectButton(this.selectedAdvancedIndex);
                }
                this.applyAdvancedSettingString(this.currentPenInfo.advancedSetting);
            }
            if (this.penSizeSlider.getVisibility() == View.VISIBLE) {
                this.penSizeSlider.setVisibility(View.GONE);
            }
            // Both requests stay panelOffset below their caps, so the panel is laid out
            // unexpanded.
            if (bl) {
                this.layoutSettingPanel(this.dpToPx((float) (beautifyPanelHeight - panelOffset)));
            } else {
                this.layoutSettingPanel(this.dpToPx((float) (penPanelHeight - panelOffset)));
            }
        }
    }

    private boolean hasBeautifyPlugin() {
        return -1 < this.penDataLoader.indexOfClassPath("com.samsung.android.sdk.pen.pen.preload.Beautify");
    }

    /**
     * Builds the initial pen row from all plugin entries and the container around it, which holds
     * the preview and magic pen panel under the horizontally scrolling row.
     */
    private void buildPenList() {
        this.penContainer = new RelativeLayout(this.context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, rowHeight);
        this.penContainer.setLayoutParams(layoutParams);
        this.penContainer.setBackgroundColor(0);
        this.penListHolder = new RelativeLayout(this.context);
        this.penListHolder.setLayoutParams(layoutParams);
        this.penListHolder.setPadding(innerPadding - horizontalPadding, 0, innerPadding - horizontalPadding, 0);
        this.penViews = new ArrayList<>();
        this.penDataList = this.penDataLoader.getEntries();
        int visibleCount = 0;
        int position = 0;
        // penNames leaves out Beautify and Brush; views are created for every entry except Brush
        // and the two size-button pens, and the Beautify view stays hidden.
        for (PenPluginEntry entry : this.penDataList) {
            if (!entry.getClassPath().equals("com.samsung.android.sdk.pen.pen.preload.Beautify")
                    && !entry.getClassPath().equals("com.samsung.android.sdk.pen.pen.preload.Brush")) {
                this.penNames.add(entry.getClassPath());
            }
            if (!entry.getClassPath().equals("com.samsung.android.sdk.pen.pen.preload.Brush")
                    && !entry.getClassPath().equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen")
                    && !entry.getClassPath().equals("com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen")) {
                RelativeLayout penView = new RelativeLayout(this.context);
                String string = entry.getPluginInfo().iconImageUri;
                String string2 = entry.getPluginInfo().selectedIconImageUri;
                // Placeholder URI values are replaced; createPenStateDrawable only checks them for
                // null.
                if ("iconImageUri".equals(string)) {
                    string = "snote_popup_pensetting_chinabrush_sdk4";
                }
                if ("selectedIconImageURI".equals(string2)) {
                    string2 = "snote_popup_pensetting_chinabrush_select_sdk4";
                }
                penView.setBackground(this.createPenStateDrawable(entry.getClassPath(), string, string2));
                penView.setTag(entry.getClassPath());
                penView.setFocusable(true);
                // Ids start at 1000 and follow the position, so each item can be placed right of
                // the previous id (rule 1).
                penView.setId(position + 1000);
                if (PenSettingLayout.isBeautifyPen(entry.getClassPath())) {
                    penView.setVisibility(View.GONE);
                }
                RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(itemWidth, this.dpToPx((float) itemHeight));
                penView.setOnKeyListener(this.penKeyListener);
                penView.setOnTouchListener(this.penTouchListener);
                penView.setOnFocusChangeListener(this.focusListener);
                // The first item aligns to the parent's left; later items follow the previous one
                // with a gap of itemSpacing.
                if (position > 0) {
                    itemParams.addRule(1, penView.getId() - 1);
                    itemParams.leftMargin = this.dpToPx(itemSpacing);
                    this.penContainer.addView(penView, itemParams);
                } else {
                    itemParams.addRule(9);
                    this.penContainer.addView(penView, itemParams);
                }
                // A transparent, non-focusable child button fills each item and gets its own label
                // without a position.
                ImageButton imageButton = new ImageButton(this.context);
                imageButton.setBackgroundColor(0);
                imageButton.setClickable(false);
                imageButton.setFocusable(false);
                imageButton.setFocusableInTouchMode(false);
                penView.addView(imageButton, new RelativeLayout.LayoutParams(-1, -1));
                this.penViews.add(penView);
                position++;
                // position counts the hidden Beautify view as well, while visibleCount does not;
                // the labels use both.
                if (!PenSettingLayout.isBeautifyPen(entry.getClassPath())) {
                    visibleCount++;
                }
            }
        }
        for (int n2 = 0; n2 < this.penViews.size(); n2++) {
            this.setPenDescription((String) this.penViews.get(n2).getTag(), this.penViews.get(n2), n2, visibleCount, true);
            this.setPenDescription((String) this.penViews.get(n2).getTag(), this.penViews.get(n2).getChildAt(0), n2, visibleCount, false);
        }
        this.separatorView = new View(this.context);
        RelativeLayout.LayoutParams separatorParams = new RelativeLayout.LayoutParams(itemWidth, this.dpToPx((float) itemHeight));
        this.separatorView.setLayoutParams(separatorParams);
        this.separatorView.setBackgroundResource(DrawableRes.penListSeparator);
        this.separatorView.setVisibility(View.GONE);
        this.penListHolder.addView(this.penContainer);
        this.penListHolder.addView(this.separatorView);
        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(this.context);
        horizontalScrollView.addView(this.penListHolder);
        horizontalScrollView.setFadingEdgeLength(0);
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(-1, -2);
        this.penListContainer = new RelativeLayout(this.context);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(-1, footerHeight);
        this.penListContainer.setLayoutParams(containerParams);
        this.penListContainer.setBackgroundResource(DrawableRes.penListBackground);
        RelativeLayout relativeLayout = new RelativeLayout(this.context);
        // The preview box is centered horizontally at the bottom of the container, and the magic
        // pen panel is centered over it.
        RelativeLayout.LayoutParams previewParams = new RelativeLayout.LayoutParams(settingViewWidth, settingViewHeight);
        previewParams.setMargins(0, 0, 0, settingViewBottomMargin);
        previewParams.addRule(14);
        previewParams.addRule(12);
        relativeLayout.setLayoutParams(previewParams);
        this.penPreview = new BrushPreviewView(this.context);
        this.penPreview.setRegistry(this.penDataLoader);
        RelativeLayout.LayoutParams penPreviewParams = new RelativeLayout.LayoutParams(-1, -2);
        this.penPreview.setLayoutParams(penPreviewParams);
        this.magicPenPanel = new RelativeLayout(this.context);
        RelativeLayout.LayoutParams magicPenParams = new RelativeLayout.LayoutParams(-1,
                this.getContext().getResources().getDimensionPixelSize(DimenRes.magicPenPreviewHeight));
        magicPenParams.addRule(13);
        this.magicPenPanel.setLayoutParams(magicPenParams);
        this.magicPenPanel.setBackgroundResource(DrawableRes.magicPenPreviewBackground);
        this.magicPenPanel.setVisibility(View.GONE);
        relativeLayout.addView(this.penPreview);
        relativeLayout.addView(this.magicPenPanel);
        this.penDescriptionLayout = relativeLayout;
        this.penListContainer.addView(this.penDescriptionLayout);
        this.penListContainer.addView(horizontalScrollView, scrollParams);
    }

    /**
     * Loads preset row preset (0 to 5) of defaultPenSettings into the four sliders and lays out
     * the Beautify panel. For example, preset 1 gives 5, 1, 1 and 70. advancedSettings and the
     * plugin are not written here.
     */
    static void applyAdvancedPreset(PenSettingLayout penSettingLayout, int preset) {
        int[] values = defaultPenSettings[preset];
        penSettingLayout.setAdvancedSliderValues(PenSettingLayout.getSettingItem(values, 2), PenSettingLayout.getSettingItem(values, 3),
                PenSettingLayout.getSettingItem(values, 4), PenSettingLayout.getSettingItem(values, 6));
        penSettingLayout.layoutSettingPanel(penSettingLayout.dpToPx((float) (beautifyPanelHeight - panelOffset)));
    }

    /**
     * Beautify row 5 and magic pen mode hide the palette and clear the slider colors; otherwise
     * the palette shows the pen color. Opacity pens set penSizeSlider to round(alpha / 255 * 99);
     * for example, 160 gives 62, and the size slider is colored with the opaque RGB.
     */
    private void updateColorUi() {
        if (this.selectedAdvancedIndex == 5 && PenSettingLayout.isBeautifyPen(this.currentPenInfo.name) || this.magicPenMode) {
            this.colorPicker.setVisibility(View.GONE);
            if (this.beautifyEnabled) {
                this.penAlphaSlider.setPenColor(0);
                this.advancedSlider1.setPenColor(0);
                this.advancedSlider2.setPenColor(0);
                this.advancedSlider3.setPenColor(0);
                this.advancedSlider4.setPenColor(0);
                if (this.dividerBar != null) {
                    this.dividerBar.setVisibility(View.GONE);
                }
            }
        } else {
            this.colorPicker.setVisibility(View.VISIBLE);
            this.colorPicker.setColor2(this.currentPenInfo.color);
            if (this.penDataList.get(this.selectedPenIndex).getPenInterface() == null) {
                this.penDataLoader.loadPluginFor(this.context, this.currentPenInfo.name);
                if (this.penDataList.get(this.selectedPenIndex).getPenInterface() == null) {
                    return;
                }
            }
            if (this.penDataList.get(this.selectedPenIndex).getPenInterface().getPenAttribute(1)) {
                this.alpha = this.currentPenInfo.color >> 24 & 0xFF;
                if (this.currentPenInfo.name.contains("Pencil2")) {
                    this.alpha = 160;
                }
                this.penSizeSlider.setProgress(Math.round(this.alpha / 255.0f * 99.0f));
                this.penAlphaSlider.setPenColor(this.currentPenInfo.color & 0xFFFFFF | 0xFF000000);
            } else {
                this.penAlphaSlider.setPenColor(this.currentPenInfo.color);
                this.setAdvancedColor(this.currentPenInfo.color);
                if (this.beautifyEnabled && this.dividerBar != null) {
                    this.dividerBar.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * In favorite mode only, centers the panel horizontally in the anchor. For example, an anchor
     * 1080 wide and a panel 720 wide give a left margin of 180, clamped to the movable width. In
     * landscape (orientation 2) the panel is centered vertically minus topOffset; otherwise a
     * fixed top margin is used. The top margin is 0 when the panel does not fit.
     */
    final void updateFavoritePosition() {
        int topMargin = 0;
        if (this.anchorLayout != null && this.viewMode == 12) {
            int[] nArray = new int[2];
            this.anchorLayout.getLocationOnScreen(nArray);
            int n4 = panelWidth;
            int n5 = defaultHeight;
            int n6 = (this.anchorLayout.getWidth() - n4) / 2;
            int n2 = this.context.getResources().getConfiguration().orientation == 2
                    ? (this.moveableRect.height() - n5 + this.parentTopMargin) / 2 - topOffset
                    : this.getContext().getResources().getDimensionPixelSize(DimenRes.favoriteTopMargin);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
            if (n6 > this.moveableRect.width() - n4) {
                n6 = this.moveableRect.width() - n4 - 2;
            }
            if (n6 < 0) {
                n6 = 0;
            }
            if (this.moveableRect.height() - n5 + this.parentTopMargin >= 0) {
                topMargin = n2;
            }
            layoutParams.leftMargin = n6;
            layoutParams.topMargin = topMargin;
            Log.d("NoteSettingPenLayout", "Favorite pen Pos: " + n6 + ", y: " + topMargin);
            this.setLayoutParams(layoutParams);
        }
    }

    /**
     * Enters magic pen mode: the palette is hidden, penSizeSlider is shown and both sliders lose
     * their color.
     */
    private void showMagicPenSettings() {
        this.magicPenMode = true;
        this.colorPicker.setVisibility(View.GONE);
        this.penSizeSlider.setVisibility(View.VISIBLE);
        this.penAlphaSlider.setPenColor(0);
        this.penSizeSlider.setPenColor(0);
        this.layoutSettingPanel(this.dpToPx((float) magicPenPanelHeight));
    }

    // Keeps the panel at the same relative position inside the movable area after a rotation.
    final void adjustPositionForRotation() {
        float vRatio = 0.0f;
        Log.v("NoteSettingPenLayout", "==== SettingPen ====");
        Log.i("NoteSettingPenLayout", "old  = " + this.screenRect.left + ", " + this.screenRect.top + ", " + this.screenRect.right + ", " + this.screenRect.bottom);
        Log.e("NoteSettingPenLayout", "new  = " + this.moveableRect.left + ", " + this.moveableRect.top + ", " + this.moveableRect.right + ", " + this.moveableRect.bottom);
        Rect rect = new Rect();
        rect.left = this.screenPosition[0];
        rect.top = this.screenPosition[1];
        rect.right = rect.left + this.getWidth();
        rect.bottom = rect.top + this.getHeight();
        Log.d("NoteSettingPenLayout", "view = " + rect.left + ", " + rect.top + ", " + rect.right + ", " + rect.bottom);
        // Each ratio is the gap before the panel divided by both gaps. For example, a panel 720
        // wide at left 180 in a 1080-wide area gives 180 / 360 = 0.5, and a new area 1920 wide
        // then gets a left margin of (1920 - 720) * 0.5 = 600.
        float f3 = rect.left - this.screenRect.left;
        float f4 = this.screenRect.right - rect.right;
        float f5 = rect.top - this.screenRect.top;
        float f6 = this.screenRect.bottom - rect.bottom;
        float f7 = f3 / (f3 + f4);
        float f = f5 / (f5 + f6);
        Log.w("NoteSettingPenLayout", "left :" + f3 + ", right :" + f4);
        Log.w("NoteSettingPenLayout", "top :" + f5 + ", bottom :" + f6);
        Log.v("NoteSettingPenLayout", "hRatio = " + f7 + ", vRatio = " + f);
        // Ratios above 0.99 snap to the far edge and negative ratios to 0.
        if (f7 > 0.99f) {
            f7 = 1.0f;
        } else if (f7 < 0.0f) {
            f7 = 0.0f;
        }
        if (f > 0.99f) {
            vRatio = 1.0f;
        } else if (!(f < 0.0f)) {
            vRatio = f;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
        if (rect.width() < this.moveableRect.width()) {
            layoutParams.leftMargin = Math.round((this.moveableRect.width() - rect.width()) * f7);
        } else {
            layoutParams.leftMargin = 0;
        }
        if (rect.height() < this.moveableRect.height()) {
            layoutParams.topMargin = Math.round(vRatio * (this.moveableRect.height() - rect.height()));
        } else {
            layoutParams.topMargin = 0;
        }
        // In favorite mode the normal-mode margins are left alone and the favorite position is
        // recomputed instead.
        if (this.viewMode != 12) {
            this.savedLeftMargin = layoutParams.leftMargin;
            this.savedTopMargin = layoutParams.topMargin;
        }
        this.screenPosition[0] = layoutParams.leftMargin + this.moveableRect.left;
        this.screenPosition[1] = layoutParams.topMargin + this.moveableRect.top;
        Log.e("NoteSettingPenLayout", "lMargin = " + layoutParams.leftMargin + ", tMargin = " + layoutParams.topMargin);
        this.setLayoutParams(layoutParams);
        if (this.viewMode == 12) {
            Log.d("NoteSettingPenLayout", "RotatePosition === Favorite Pen");
            this.updateFavoritePosition();
        }
    }

    /**
     * In normal mode only, pulls the panel back inside the movable area using panelWidth and
     * currentTopLimit, then saves the margins and the screen position.
     */
    final void clampPosition() {
        if (this.viewMode != 12) {
            int[] nArray = new int[2];
            int n = panelWidth;
            nArray[0] = this.screenPosition[0];
            nArray[1] = this.screenPosition[1];
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
            if (nArray[0] < this.moveableRect.left) {
                layoutParams.leftMargin = 0;
            }
            if (nArray[1] < this.moveableRect.top) {
                layoutParams.topMargin = 0;
            }
            if (this.moveableRect.right - nArray[0] < n) {
                layoutParams.leftMargin = this.moveableRect.width() - n;
                if (layoutParams.leftMargin < 0) {
                    layoutParams.leftMargin = 0;
                }
            }
            if (this.moveableRect.bottom - nArray[1] < this.currentTopLimit) {
                layoutParams.topMargin = this.moveableRect.height() - this.currentTopLimit;
                if (layoutParams.topMargin < 0) {
                    layoutParams.topMargin = 0;
                }
            }
            this.savedLeftMargin = layoutParams.leftMargin;
            this.savedTopMargin = layoutParams.topMargin;
            this.screenPosition[0] = layoutParams.leftMargin + this.moveableRect.left;
            this.screenPosition[1] = layoutParams.topMargin + this.moveableRect.top;
            this.setLayoutParams(layoutParams);
        }
    }

    /**
     * Maps size button index to a pen size for the two size-button pens, with the same ladder as
     * setPenSize, and pushes it to the preview, plugin and canvas; other pens keep their size. It
     * does nothing without a current pen, a setting view or a preview.
     */
    static void selectSizeIndex(PenSettingLayout penSettingLayout, int index) {
        if (penSettingLayout.currentPenInfo != null && penSettingLayout.penSettingView != null && penSettingLayout.penPreview != null) {
            if (penSettingLayout.currentPenInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen")) {
                penSettingLayout.currentPenInfo.size = fountainMinSize + index * fountainStep;
            } else if (penSettingLayout.currentPenInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen")) {
                if (index < 2) {
                    penSettingLayout.currentPenInfo.size = calligraphyMinSize + index * calligraphyStep;
                } else {
                    penSettingLayout.currentPenInfo.size = calligraphyMaxSize;
                }
            }
            penSettingLayout.penPreview.setPenName(penSettingLayout.currentPenInfo.name);
            penSettingLayout.penPreview.setPenSize(penSettingLayout.currentPenInfo.size);
            penSettingLayout.penPreview.setPenColor(penSettingLayout.currentPenInfo.color);
            penSettingLayout.penPreview.setAdvancedSetting2(penSettingLayout.currentPenInfo.advancedSetting);
            penSettingLayout.penDataList.get(penSettingLayout.selectedPenIndex).getPenInterface().setSize(penSettingLayout.currentPenInfo.size);
            penSettingLayout.penSettingView.setPenSettingInfo(penSettingLayout.currentPenInfo);
            penSettingLayout.penPreview.invalidate();
            PenSettingLayout.tintSelectedBackground(penSettingLayout.sizeButtons.get(index), true);
        }
    }

    /**
     * Turns on size-button mode: every size button gets the click listener, and a current
     * size-button pen snaps to a button.
     */
    private void setFavoriteClickListeners() {
        this.advancedSettingsEnabled = true;
        if (this.sizeButtons != null) {
            for (int i = 0; i < this.sizeButtons.size(); ++i) {
                this.sizeButtons.get(i).setOnClickListener(this.sizeClickListener);
            }
            if (this.currentPenInfo != null && (this.currentPenInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen") || this.currentPenInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen"))) {
                this.setPenSize(this.currentPenInfo.size);
            }
        }
    }

    /**
     * Builds the preview's spoken label from the last segment of the class path, penAlphaSlider's
     * value and the color name, in the form name,value,color. The Marker also adds penSizeSlider's
     * value and looks up its color as opaque. An unknown pen gives an empty name, and a missing
     * color label is left out.
     */
    final void updateContentDescription() {
        StringBuilder builder = new StringBuilder().append("");
        String[] parts = this.currentPenInfo.name.split("\\.");
        String name;
        switch (parts[parts.length - 1]) {
            case "Brush":
                name = this.getContext().getString(StringRes.brush);
                break;
            case "ChineseBrush":
                name = this.getContext().getString(StringRes.chineseBrush);
                break;
            case "InkPen":
                name = this.getContext().getString(StringRes.inkPen);
                break;
            case "Marker":
                name = this.getContext().getString(StringRes.marker);
                break;
            case "Pencil":
            case "Pencil2":
                name = this.getContext().getString(StringRes.pencil);
                break;
            case "MagicPen":
                name = this.getContext().getString(StringRes.magicPen);
                break;
            case "FountainPen":
                name = this.getContext().getString(StringRes.fountainPen);
                break;
            case "ObliquePen":
                name = this.getContext().getString(StringRes.calligraphyPen);
                break;
            case "MontblancFountainPen":
                name = this.getContext().getString(StringRes.fountainPen);
                break;
            case "MontblancCalligraphyPen":
                name = this.getContext().getString(StringRes.calligraphyPen);
                break;
            default:
                name = "";
                break;
        }
        String description = builder.append(name).toString() + "," + this.penAlphaSlider.getValue();
        if (this.currentPenInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.Marker")) {
            description = description + "," + this.penSizeSlider.getValue();
        }
        String colorName;
        if (this.currentPenInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.Marker")) {
            colorName = this.colorPicker.getLabel(this.currentPenInfo.color & 0xFFFFFF | 0xFF000000);
        } else {
            colorName = this.colorPicker.getLabel(this.currentPenInfo.color);
        }
        String fullDescription = colorName != null ? description + "," + colorName : description;
        this.penDescriptionLayout.setContentDescription(fullDescription);
    }

    static boolean clearFirstLayoutPending(PenSettingLayout penSettingLayout) {
        penSettingLayout.firstLayoutPending = false;
        return false;
    }

    static boolean clearHandlePending(PenSettingLayout penSettingLayout) {
        penSettingLayout.handlePending = false;
        return false;
    }

    /**
     * Converts dp to pixels, rounded; for example, density 3 and 16.5 dp give round(49.5) = 50.
     */
    public final int dpToPx(float f) {
        return Math.round(this.getContext().getResources().getDisplayMetrics().density * f);
    }

    /**
     * Saves size and color of every loaded plugin except Beautify, plus the current pen name, when
     * saving is allowed. It then unloads the plugins, releases the child views and nulls the
     * references, including the anchor listener. The dialog is released only when it is showing.
     */
    public final void close() {
        Log.d("NoteSettingPenLayout", "close");
        this.restoreFlag = false;
        if (this.allowPreferenceSave && this.preferenceStore != null && this.currentPenInfo != null && this.penDataList != null && this.penDataLoader != null) {
            ArrayList<SpenSettingPenInfo> list = new ArrayList<>();
            Iterator<PenPluginEntry> iterator = this.penDataList.iterator();
            // Plugins are loaded here, if needed, only to read their size and color; entries that
            // still fail to load are skipped.
            for (int n3 = 0; n3 < this.penDataList.size() && iterator.hasNext(); n3++) {
                PenPluginEntry penPluginEntry = iterator.next();
                if (!"com.samsung.android.sdk.pen.pen.preload.Beautify".equals(penPluginEntry.getClassPath())) {
                    if (penPluginEntry.getPenInterface() == null) {
                        this.penDataLoader.loadPluginFor(this.context, penPluginEntry.getClassPath());
                        if (penPluginEntry.getPenInterface() == null) {
                            continue;
                        }
                    }
                    SpenSettingPenInfo info = new SpenSettingPenInfo();
                    info.name = penPluginEntry.getClassPath();
                    info.size = penPluginEntry.getPenInterface().getSize();
                    info.color = penPluginEntry.getPenInterface().getColor();
                    list.add(info);
                }
            }
            if (this.currentPenInfo != null) {
                this.preferenceStore.savePenInfos(list);
                this.preferenceStore.saveCurrentPen(this.currentPenInfo.name);
            }
        }
        if (this.penDataList != null && this.currentPenInfo != null && this.pluginManager != null) {
            for (int n3 = 0; n3 < this.pluginCount; n3++) {
                this.currentPenInfo.name = this.penDataList.get(n3).getClassPath();
                if (this.penDataList.get(n3).getPenInterface() != null) {
                    this.penDataList.get(n3).getPenInterface().setBitmap(null);
                    this.pluginManager.unloadPlugin(this.penDataList.get(n3).getPenInterface());
                }
            }
        }
        if (this.penDataList != null) {
            for (PenPluginEntry entry : this.penDataList) {
                entry.reset();
            }
            this.penDataList.clear();
            this.penDataList = null;
        }
        if (this.savedPenSettings != null) {
            this.savedPenSettings.clear();
            this.savedPenSettings = null;
        }
        this.penListScroll = null;
        if (this.penPreview != null) {
            this.penPreview.release();
            this.penPreview = null;
        }
        this.penListContainer = null;
        if (this.colorPicker != null) {
            this.colorPicker.clearData();
            this.colorPicker = null;
        }
        if (this.penAlphaSlider != null) {
            this.penAlphaSlider.release();
            this.penAlphaSlider = null;
        }
        if (this.penSizeSlider != null) {
            this.penSizeSlider.release();
            this.penSizeSlider = null;
        }
        if (this.advancedSlider1 != null) {
            this.advancedSlider1.release();
            this.advancedSlider1 = null;
        }
        if (this.advancedSlider2 != null) {
            this.advancedSlider2.release();
            this.advancedSlider2 = null;
        }
        if (this.advancedSlider3 != null) {
            this.advancedSlider3.release();
            this.advancedSlider3 = null;
        }
        if (this.advancedSlider4 != null) {
            this.advancedSlider4.release();
            this.advancedSlider4 = null;
        }
        this.bottomTouchListener = null;
        this.penClickListener = null;
        this.favoriteClickListener2 = null;
        this.sizeListener = null;
        this.advancedSliderListener = null;
        this.gestureDetector = null;
        this.gestureListener = null;
        this.sliderChangeListener = null;
        this.confirmClickListener = null;
        this.colorListener = null;
        this.scrollListener = null;
        this.titleText = null;
        this.tabText1 = null;
        this.tabText2 = null;
        this.penDescriptionLayout = null;
        this.colorPicker = null;
        this.penSettingContainer = null;
        if (this.magicPenToggle != null) {
            this.magicPenToggle.release();
            this.magicPenToggle = null;
        }
        if (this.penImageStates != null) {
            for (int i = 0; i < this.penImageStates.size(); i++) {
                this.penImageStates.get(i).clear();
            }
            this.penImageStates.clear();
            this.penImageStates = null;
        }
        if (this.penViews != null) {
            this.penViews.clear();
            this.penViews = null;
        }
        this.confirmButton = null;
        this.advancedContainer = null;
        this.favoriteButtonB = null;
        this.favoriteButtonA = null;
        this.penListHolder = null;
        this.titleLayout = null;
        this.resizeHandle = null;
        this.scrollContainer = null;
        this.favoritePopup.release();
        this.favoritePopup = null;
        if (this.penViewList != null) {
            this.penViewList.clear();
            this.penViewList = null;
        }
        cachedPenName = null;
        this.gestureDetector = null;
        this.penSettingsListener = null;
        this.penSelectionListener = null;
        this.penAdvancedListener = null;
        this.penPresetListener = null;
        this.penLayoutListener = null;
        this.currentPenInfo = null;
        this.context = null;
        if (this.anchorLayout != null) {
            this.anchorLayout.removeOnLayoutChangeListener(this.layoutChangeListener);
        }
        this.anchorLayout = null;
        this.settingView = null;
        this.penSettingView = null;
        if (this.viewHelper != null) {
            this.viewHelper.release();
            this.viewHelper = null;
        }
        if (this.penColorDialog != null && this.penColorDialog.isShowing()) {
            this.penColorDialog.dismiss();
            this.penColorDialog.release();
            this.penColorDialog = null;
        }
    }

    /**
     * Places the title arrow at offset n from the start edge, or from the right edge in
     * right-to-left layouts. A negative n hides it: -99 clears isSeekBarHidden, while any other
     * negative sets it and returns before handlePending is set. An offset past the panel width
     * minus the arrow width and margin also hides it.
     */
    public final void setHandlePosition(int n) {
        if (n < 0) {
            this.titleIcon.setVisibility(View.GONE);
            if (n != -99) {
                this.isSeekBarHidden = true;
                return;
            }
            this.isSeekBarHidden = false;
        } else {
            int n2 = this.getContext().getResources().getInteger(IntegerRes.titleArrowMargin);
            this.isSeekBarHidden = false;
            if (n > panelWidth - this.getContext().getResources().getDimensionPixelSize(DimenRes.titleArrowWidth) - n2) {
                this.titleIcon.setVisibility(View.GONE);
            } else {
                this.titleIcon.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.titleIcon.getLayoutParams();
                if (sdkInt > 16 && this.context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    layoutParams.addRule(11);
                    layoutParams.setMargins(0, 0, n, 0);
                } else {
                    layoutParams.setMargins(n, 0, 0, 0);
                }
                this.titleIcon.setLayoutParams(layoutParams);
            }
        }
        this.handlePending = true;
    }

    public final void setFavoriteOffset(int n, int n2) {
        if (this.favoritePopup != null) {
            this.favoritePopup.moveTo(n, n2);
        }
    }

    /**
     * Makes the given pen the current one after checking and adjusting its values, then updates
     * the plugin, the row, the sliders, the preview, the canvas and the layout. It throws
     * IllegalArgumentException for a null info, a null name or an unknown class path; with an
     * empty plugin list it does nothing.
     */
    public final void setPenInfo(SpenSettingPenInfo spenSettingPenInfo) {
        if (spenSettingPenInfo == null || spenSettingPenInfo.name == null) {
            throw new IllegalArgumentException("E_INVALID_ARG : parameter 'settingInfo' is null.");
        }
        if (this.penDataList != null && this.penDataList.size() != 0) {
            // A row held back in favorite mode is committed to the previous pen first.
            if (this.pendingAdvancedIndex != -1 && this.penDataList.get(this.selectedPenIndex).getPenInterface().getPenAttribute(4)) {
                String string = PenSettingLayout.joinSettingValues(this.advancedSettings[this.selectedAdvancedIndex]);
                this.penDataList.get(this.selectedPenIndex).getPenInterface().setAdvancedSetting(string);
                this.currentPenInfo.advancedSetting = string;
                this.pendingAdvancedIndex = -1;
            }
            // A color with zero alpha becomes opaque black, except for the Marker and MagicPen,
            // which keep their RGB with alpha 1. For example, 0x00FF0000 becomes 0x01FF0000 for
            // the Marker and 0xFF000000 for other pens.
            if ((0xFF000000 & spenSettingPenInfo.color) == 0) {
                if (!"com.samsung.android.sdk.pen.pen.preload.Marker".equals(spenSettingPenInfo.name)
                        && !"com.samsung.android.sdk.pen.pen.preload.MagicPen".equals(spenSettingPenInfo.name)) {
                    spenSettingPenInfo.color = Color.rgb(0, 0, 0);
                } else {
                    spenSettingPenInfo.color = Color.argb(1, Color.red(spenSettingPenInfo.color), Color.green(spenSettingPenInfo.color), Color.blue(spenSettingPenInfo.color));
                }
            }
            if (spenSettingPenInfo.name.contains("Pencil2")) {
                spenSettingPenInfo.color = spenSettingPenInfo.color & 0xFFFFFF | 0xA0000000;
            }
            // Brush, when absent from penNames, and the size-button pens, outside size-button
            // mode, are replaced by FountainPen; the caller's info receives the new name.
            int index = this.penDataLoader.indexOfClassPath(spenSettingPenInfo.name);
            if (index >= 0 && index == this.penDataLoader.indexOfClassPath("com.samsung.android.sdk.pen.pen.preload.Brush")
                    && !this.penNames.contains("com.samsung.android.sdk.pen.pen.preload.Brush")) {
                index = this.penDataLoader.indexOfClassPath("com.samsung.android.sdk.pen.pen.preload.FountainPen");
                if (this.penDataList != null) {
                    spenSettingPenInfo.name = this.penDataList.get(index).getClassPath();
                }
            }
            if (!this.advancedSettingsEnabled && ("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen".equals(spenSettingPenInfo.name)
                    || "com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen".equals(spenSettingPenInfo.name))) {
                index = this.penDataLoader.indexOfClassPath("com.samsung.android.sdk.pen.pen.preload.FountainPen");
                if (this.penDataList != null) {
                    spenSettingPenInfo.name = this.penDataList.get(index).getClassPath();
                }
            }
            if (index < 0 || this.currentPenInfo == null || this.penDataList == null) {
                throw new IllegalArgumentException("E_INVALID_ARG : parameter 'SettingPenInfo.name' is incorrect.");
            }
            // Only the fields are copied, so the caller's object is not kept.
            this.currentPenInfo.color = spenSettingPenInfo.color;
            this.currentPenInfo.isCurvable = spenSettingPenInfo.isCurvable;
            this.currentPenInfo.name = spenSettingPenInfo.name;
            this.currentPenInfo.size = spenSettingPenInfo.size;
            this.currentPenInfo.advancedSetting = spenSettingPenInfo.advancedSetting;
            Log.d("NoteSettingPenLayout", "setInfo: name:" + spenSettingPenInfo.name + " color:" + spenSettingPenInfo.color + " size:" + spenSettingPenInfo.size);
            // Outside favorite mode this becomes the saved pen that is restored later.
            if (this.savedPenInfo != null && !this.isFavoriteMode) {
                this.savedPenInfo.name = this.currentPenInfo.name;
                this.savedPenInfo.color = this.currentPenInfo.color;
                this.savedPenInfo.size = this.currentPenInfo.size;
                this.savedPenInfo.isCurvable = this.currentPenInfo.isCurvable;
            }
            this.selectedPenIndex = index;
            if (this.penDataList.get(index).getPenInterface() == null) {
                this.penDataLoader.loadPluginFor(this.context, spenSettingPenInfo.name);
                if (this.penDataList.get(index).getPenInterface() == null) {
                    return;
                }
            }
            float f = this.penDataList.get(this.selectedPenIndex).getPenInterface().getMinSettingValue();
            float f2 = this.penDataList.get(this.selectedPenIndex).getPenInterface().getMaxSettingValue();
            this.minSize = f;
            this.maxSize = f2;
            if (this.settingView != null && this.displayMetrics != null) {
                if (this.displayMetrics.widthPixels < this.displayMetrics.heightPixels) {
                    this.canvasSize = this.displayMetrics.widthPixels;
                } else {
                    this.canvasSize = this.displayMetrics.heightPixels;
                }
                if (this.canvasSize == 0 || this.canvasSize == 1520 || this.canvasSize == 1532) {
                    this.canvasSize = 1440;
                }
            } else {
                this.canvasSize = 1440;
            }
            // Same canvas-scaled clamp as in selectPenView; for example, canvas 1440 and min 1
            // raise a size of 2 to 4.
            if (Math.round(this.canvasSize * f2 / 360.0f) < Math.round(this.currentPenInfo.size)) {
                this.currentPenInfo.size = Math.round(f2 * this.canvasSize / 360.0f);
            }
            if (Math.round(this.canvasSize * f / 360.0f) > Math.round(this.currentPenInfo.size)) {
                this.currentPenInfo.size = Math.round(f * this.canvasSize / 360.0f);
            }
            this.penDataList.get(this.selectedPenIndex).getPenInterface().setSize(this.currentPenInfo.size);
            this.penDataList.get(this.selectedPenIndex).getPenInterface().setColor(this.currentPenInfo.color);
            if (this.penDataList.get(this.selectedPenIndex).getPenInterface().getPenAttribute(1)) {
                this.alpha = spenSettingPenInfo.color >> 24 & 0xFF;
                if (this.currentPenInfo.name.contains("Pencil2")) {
                    this.alpha = 160;
                }
                // Opacity pens update the canvas here unless the pen is changing.
                if (this.penSettingView != null && !this.isPenChanging) {
                    if (this.currentPenInfo.name.contains("Pencil2")) {
                        this.currentPenInfo.color = this.currentPenInfo.color & 0xFFFFFF | 0xA0000000;
                    }
                    this.penSettingView.setPenSettingInfo(this.currentPenInfo);
                }
            }
            if (this.penDataList.get(this.selectedPenIndex).getPenInterface().getPenAttribute(4)) {
                this.penDataList.get(this.selectedPenIndex).getPenInterface().setAdvancedSetting(this.currentPenInfo.advancedSetting);
                this.applyAdvancedSettings(this.currentPenInfo.advancedSetting);
            }
            if (!this.penDataList.get(this.selectedPenIndex).isInitialized()) {
                this.penDataList.get(this.selectedPenIndex).markInitialized();
            }
            for (int n2 = 0; n2 < this.pluginCount; ++n2) {
                if (this.penViewList.size() > n2 && this.penViewList.get(n2) != null) {
                    this.penViewList.get(n2).setSelected(false);
                }
            }
            // The brush pens select the ChineseBrush item, and any other pen selects its own item,
            // falling back to the first item.
            int n3 = this.findPenIndex(this.currentPenInfo.name);
            if (PenSettingLayout.isBeautifyPen(this.currentPenInfo.name) || PenSettingLayout.isChineseBrushPen(this.currentPenInfo.name)) {
                n3 = this.findPenIndex("com.samsung.android.sdk.pen.pen.preload.ChineseBrush");
                this.setToggleVisibility(true);
            }
            if (n3 < this.penViewList.size() && n3 >= 0) {
                this.updateSelectedPen(this.penViewList.get(n3));
            } else if (this.penViewList.size() >= 0) {
                this.updateSelectedPen(this.penViewList.get(0));
            }
            this.penAlphaSlider.update(this.currentPenInfo, this.maxSize, this.minSize, this.canvasSize);
            this.penSizeSlider.update(this.currentPenInfo, this.maxSize, this.minSize, this.canvasSize);
            this.updateContentDescription();
            this.colorPicker.setColor2(spenSettingPenInfo.color);
            if (this.advancedSettingsEnabled && (this.currentPenInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen")
                    || this.currentPenInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen"))) {
                this.setPenSize(this.currentPenInfo.size);
            }
            this.setAdvancedColor(this.currentPenInfo.color);
            this.penPreview.setPenName(this.currentPenInfo.name);
            this.penPreview.setPenSize(this.currentPenInfo.size);
            this.penPreview.setPenColor(this.currentPenInfo.color);
            this.penPreview.setAdvancedSetting2(this.currentPenInfo.advancedSetting);
            this.penPreview.invalidate();
            this.favoritePopup.setColor(this.currentPenInfo.color);
            // The canvas gets a copy of the pen unless the pen is changing while the panel is
            // visible or in favorite mode.
            if (this.penSettingView != null && (!this.isPenChanging || this.getVisibility() != View.VISIBLE && !this.isFavoriteMode)) {
                SpenSettingPenInfo canvasInfo = new SpenSettingPenInfo();
                if (this.currentPenInfo.name.contains("Pencil2")) {
                    canvasInfo.color = this.currentPenInfo.color & 0xFFFFFF | 0xA0000000;
                } else {
                    canvasInfo.color = this.currentPenInfo.color;
                }
                canvasInfo.isCurvable = this.currentPenInfo.isCurvable;
                canvasInfo.name = this.currentPenInfo.name;
                canvasInfo.size = this.currentPenInfo.size;
                canvasInfo.advancedSetting = this.currentPenInfo.advancedSetting;
                Log.d("NoteSettingPenLayout", "setInfo canvas: " + canvasInfo.name);
                this.penSettingView.setPenSettingInfo(canvasInfo);
            }
            this.updatePenUi(this.currentPenInfo.name);
            this.layoutSettingPanel(this.panelHeight);
        }
    }

    /**
     * Attaches the canvas setting view, which must implement the pen interface. The first call
     * only measures canvasSize; later calls push the current pen. It then restores the stored
     * current pen when preferences and the row exist.
     */
    public final void setSettingView(SpenSettingViewInterface spenSettingViewInterface) {
        if (spenSettingViewInterface == null) {
            return;
        }
        ((SpenSettingViewPenInterface) spenSettingViewInterface).setBackgroundColorChangeListener(this, new BackgroundColorListener(this));
        if (this.settingView == null) {
            this.settingView = spenSettingViewInterface;
            this.penSettingView = (SpenSettingViewPenInterface) spenSettingViewInterface;
            if (this.displayMetrics != null) {
                if (this.displayMetrics.widthPixels < this.displayMetrics.heightPixels) {
                    this.canvasSize = this.displayMetrics.widthPixels;
                } else {
                    this.canvasSize = this.displayMetrics.heightPixels;
                }
                if (this.canvasSize == 0 || this.canvasSize == 1520 || this.canvasSize == 1532) {
                    this.canvasSize = 1440;
                }
            } else {
                this.canvasSize = 1440;
            }
        } else {
            this.settingView = spenSettingViewInterface;
            this.penSettingView = (SpenSettingViewPenInterface) spenSettingViewInterface;
            if (this.currentPenInfo != null) {
                if (this.currentPenInfo.name.contains("Pencil2")) {
                    this.currentPenInfo.color = this.currentPenInfo.color & 0xFFFFFF | 0xA0000000;
                }
                this.penSettingView.setPenSettingInfo(this.currentPenInfo);
            }
        }
        if (this.preferenceStore != null && this.penDataLoader != null && this.penViewList != null && this.currentPenInfo != null) {
            String string = this.preferenceStore.getCurrentPen();
            // A stored Beautify pen falls back to FountainPen when beautify is not enabled.
            if (PenSettingLayout.isBeautifyPen(string) && !this.beautifyEnabled) {
                string = "com.samsung.android.sdk.pen.pen.preload.FountainPen";
            }
            int n2 = this.findPenIndex(string);
            // A stored pen without an item is kept in pendingPenName for setPenList, the stored
            // name is reset and the first item is used.
            if (n2 < 0) {
                this.pendingPenName = string;
                this.preferenceStore.resetCurrentPen();
                n2 = 0;
            }
            int n = this.findPenIndex("com.samsung.android.sdk.pen.pen.preload.MagicPen");
            // With restoreFlag set, a stored MagicPen is replaced by the first item.
            if (this.restoreFlag && n2 == n) {
                n2 = 0;
            }
            if (!this.restoreFlag && n2 == n) {
                this.magicPenFlag = false;
            }
            Log.i("NoteSettingPenLayout", "loadPreference: " + string + " - index: " + n2 + "-" + n);
            if (this.penViewList.size() > 0) {
                this.selectPenView(this.penViewList.get(n2));
            }
            this.preferenceStore.finishLoad();
        }
        if (this.penSettingView != null && this.currentPenInfo != null) {
            if (this.currentPenInfo.name.contains("Pencil2")) {
                this.currentPenInfo.color = this.currentPenInfo.color & 0xFFFFFF | 0xA0000000;
            }
            this.penSettingView.setPenSettingInfo(this.currentPenInfo);
        }
    }

    /**
     * Rebuilds the pen row from a list of class paths, of which at most seven share the panel
     * width, and selects the remembered or current pen, or else the first. The caller's list is
     * changed in place. An empty list is ignored.
     */
    public final void setPenList(ArrayList arrayList) {
        if (arrayList.size() <= 0) {
            return;
        }
        if (this.favoritePopup != null && this.favoritePopup.pickerRoot.isShown()) {
            this.isFavoriteMode = false;
            this.favoritePopup.hide();
            if (this.settingView != null) {
                this.settingView.setToolTypeAction(2, this.savedToolAction2);
                this.settingView.setToolTypeAction(1, this.savedToolAction1);
                this.settingView.setToolTypeAction(3, this.savedToolAction3);
            }
        }
        // Beautify becomes ChineseBrush in the list, or is removed when ChineseBrush is already
        // there; the toggle chooses between the two later.
        if (arrayList.contains("com.samsung.android.sdk.pen.pen.preload.Beautify")) {
            if (!arrayList.contains("com.samsung.android.sdk.pen.pen.preload.ChineseBrush")) {
                for (int n = 0; n < arrayList.size(); n++) {
                    if ("com.samsung.android.sdk.pen.pen.preload.Beautify".equals(arrayList.get(n))) {
                        arrayList.set(n, "com.samsung.android.sdk.pen.pen.preload.ChineseBrush");
                        break;
                    }
                }
            } else {
                arrayList.remove("com.samsung.android.sdk.pen.pen.preload.Beautify");
            }
            if (this.hasBeautifyPlugin()) {
                // The advanced sliders, confirm button and divider are built only once, while the
                // advanced layout is still empty.
                if (this.advancedLayout.getChildCount() <= 0) {
                    this.advancedSlider1 = new PenSettingView(this.context, 2);
                    this.advancedSlider2 = new PenSettingView(this.context, 3);
                    this.advancedSlider3 = new PenSettingView(this.context, 4);
                    this.advancedSlider4 = new PenSettingView(this.context, 6);
                    this.advancedSlider1.setCallback(this.sliderListener);
                    this.advancedSlider2.setCallback(this.sliderListener);
                    this.advancedSlider3.setCallback(this.sliderListener);
                    this.advancedSlider4.setCallback(this.sliderListener);
                    this.advancedLayout.addView(this.advancedSlider1);
                    this.advancedLayout.addView(this.advancedSlider2);
                    this.advancedLayout.addView(this.advancedSlider3);
                    this.advancedLayout.addView(this.advancedSlider4);
                    LinearLayout linearLayout = this.advancedLayout;
                    RelativeLayout relativeLayout = new RelativeLayout(this.context);
                    relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1,
                            this.getContext().getResources().getDimensionPixelSize(DimenRes.beautifyButtonLayoutHeight)));
                    this.confirmButton = new Button(this.context);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, penListHeight);
                    layoutParams.topMargin = this.getContext().getResources().getDimensionPixelSize(DimenRes.beautifyButtonTopMargin);
                    layoutParams.leftMargin = this.getContext().getResources().getDimensionPixelSize(DimenRes.beautifyButtonLeftMargin);
                    layoutParams.rightMargin = this.getContext().getResources().getDimensionPixelSize(DimenRes.beautifyButtonRightMargin);
                    this.confirmButton.setLayoutParams(layoutParams);
                    this.confirmButton.setTextColor(-16777216);
                    this.confirmButton.setGravity(17);
                    this.confirmButton.setTextSize(0, this.getContext().getResources().getDimensionPixelSize(DimenRes.beautifyButtonTextSize));
                    this.confirmButton.setText(this.getContext().getString(StringRes.beautifyButtonText));
                    this.dividerBar = new RelativeLayout(this.context);
                    RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(-1,
                            this.getContext().getResources().getDimensionPixelSize(DimenRes.dividerHeight));
                    dividerParams.addRule(12);
                    dividerParams.leftMargin = this.getContext().getResources().getInteger(IntegerRes.dividerMargin);
                    dividerParams.rightMargin = dividerParams.leftMargin;
                    this.dividerBar.setBackgroundColor(-3684409);
                    this.dividerBar.setLayoutParams(dividerParams);
                    relativeLayout.addView(this.confirmButton);
                    relativeLayout.addView(this.dividerBar);
                    linearLayout.addView(relativeLayout);
                }
                if (this.firstBeautify) {
                    this.firstBeautify = false;
                    this.setupListeners();
                }
                this.beautifyEnabled = true;
                if (PenSettingLayout.isChineseBrushPen(this.currentPenInfo.name) || PenSettingLayout.isBeautifyPen(this.currentPenInfo.name)) {
                    this.updatePenUi(this.currentPenInfo.name);
                }
            }
        }
        try {
            this.penNames.clear();
            this.penContainer.removeAllViews();
            this.penListHolder.removeAllViews();
            this.penRow.removeAllViews();
            this.penViewList.clear();
            this.advancedSettingsEnabled = false;
            // The spacing uses n = min(size, 7): f = (width - 2 * side - n * item) / (n - 1). For
            // example, (320 - 20 - 7 * 36) / 6 = 8, and item k gets a left margin of dpToPx(36 +
            // 8) * k. Lists longer than seven keep extending that margin.
            int n = arrayList.size() > 7 ? 7 : arrayList.size();
            float f1 = panelMaxWidth - sidePadding * 2 - buttonSpacing * n;
            n--;
            float f = f1 / n;
            int position = 0;
            for (int n2 = 0; n2 < arrayList.size(); n2++) {
                boolean found = false;
                // Existing views are reused by tag; Beautify views stay hidden and out of the row.
                for (int n3 = 0; n3 < this.penViews.size(); n3++) {
                    if (((String) arrayList.get(n2)).equals(this.penViews.get(n3).getTag().toString())) {
                        if (!this.advancedSettingsEnabled && ("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen".equals(arrayList.get(n2))
                                || "com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen".equals(arrayList.get(n2)))) {
                            this.setFavoriteClickListeners();
                        }
                        View view = this.penViews.get(n3);
                        if (PenSettingLayout.isBeautifyPen(this.penViews.get(n3).getTag().toString())) {
                            view.setVisibility(View.GONE);
                            found = true;
                        } else {
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, this.dpToPx((float) itemHeight));
                            view.setOnKeyListener(this.penKeyListener);
                            view.setOnTouchListener(this.penTouchListener);
                            view.setOnFocusChangeListener(this.focusListener);
                            if (position > 0) {
                                layoutParams.leftMargin = this.dpToPx(buttonSpacing + f) * position;
                                this.penContainer.addView(view, layoutParams);
                            } else {
                                layoutParams.addRule(9);
                                this.penContainer.addView(view, layoutParams);
                            }
                            this.setPenDescription((String) view.getTag(), view, position, arrayList.size(), true);
                            this.setPenDescription((String) view.getTag(), ((RelativeLayout) view).getChildAt(0), position, arrayList.size(), false);
                            this.penNames.add(arrayList.get(n2));
                            position++;
                            found = true;
                        }
                    }
                }
                // Pens without a view get a new item built from their plugin entry, which is also
                // kept in penViews for later reuse.
                if (!found) {
                    if ((((String) arrayList.get(n2)).equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen")
                            || ((String) arrayList.get(n2)).equals("com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen")) && !this.advancedSettingsEnabled) {
                        this.setFavoriteClickListeners();
                    }
                    RelativeLayout relativeLayout = new RelativeLayout(this.context);
                    int entryIndex = this.penDataLoader.indexOfClassPath((String) arrayList.get(n2));
                    PenPluginEntry penPluginEntry = this.penDataList.get(entryIndex);
                    String string = penPluginEntry.getPluginInfo().iconImageUri;
                    String string2 = penPluginEntry.getPluginInfo().selectedIconImageUri;
                    StateListDrawable drawable = this.createPenStateDrawable(penPluginEntry.getClassPath(), string, string2);
                    if (sdkInt < 16) {
                        relativeLayout.setBackgroundDrawable(drawable);
                    } else {
                        relativeLayout.setBackground(drawable);
                    }
                    relativeLayout.setTag(penPluginEntry.getClassPath());
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, this.dpToPx((float) itemHeight));
                    relativeLayout.setOnKeyListener(this.penKeyListener);
                    relativeLayout.setOnTouchListener(this.penTouchListener);
                    relativeLayout.setOnFocusChangeListener(this.focusListener);
                    if (position > 0) {
                        layoutParams.leftMargin = this.dpToPx(buttonSpacing + f) * position;
                        this.penContainer.addView(relativeLayout, layoutParams);
                    } else {
                        layoutParams.addRule(9);
                        this.penContainer.addView(relativeLayout, layoutParams);
                    }
                    ImageButton imageButton = new ImageButton(this.context);
                    imageButton.setBackgroundColor(0);
                    imageButton.setClickable(false);
                    imageButton.setFocusable(false);
                    imageButton.setFocusableInTouchMode(false);
                    relativeLayout.addView(imageButton, new RelativeLayout.LayoutParams(-1, -1));
                    this.setPenDescription((String) relativeLayout.getTag(), relativeLayout, position, arrayList.size(), true);
                    this.setPenDescription((String) relativeLayout.getTag(), relativeLayout.getChildAt(0), position, arrayList.size(), false);
                    this.penViews.add(relativeLayout);
                    this.penNames.add(arrayList.get(n2));
                    position++;
                }
            }
            this.penListHolder.addView(this.penContainer);
            this.penListHolder.addView(this.separatorView);
            // The row list and visiblePenCount are rebuilt from the new row.
            this.penRow = (RelativeLayout) this.penListHolder.getChildAt(0);
            for (int i = 0; i < this.penRow.getChildCount(); ++i) {
                this.penViewList.add(this.penRow.getChildAt(i));
            }
            this.visiblePenCount = this.penNames.size();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, rowHeight);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-1, rowHeight);
            layoutParams2.addRule(13);
            this.penContainer.setLayoutParams(layoutParams2);
            this.penListHolder.setLayoutParams(layoutParams);
            // penReady stays false until the remembered pen is found; otherwise the first item is
            // selected with restorePending set.
            this.penReady = false;
            if ("".equals(this.pendingPenName) && this.currentPenInfo != null) {
                this.pendingPenName = this.currentPenInfo.name;
            }
            Log.d("NoteSettingPenLayout", "setPenList - preference name: " + this.pendingPenName);
            for (int i = 0; i < this.penViewList.size(); ++i) {
                if (this.penViewList.get(i).getTag().toString().equals(this.pendingPenName)) {
                    this.penReady = true;
                    this.selectPenView(this.penViewList.get(i));
                } else {
                    this.penViewList.get(i).setSelected(false);
                }
            }
            if (!this.penReady) {
                this.restorePending = true;
                this.selectPenView(this.penViewList.get(0));
                this.penReady = true;
            }
            this.pendingPenName = "";
        } catch (IndexOutOfBoundsException indexOutOfBoundsException) {
            indexOutOfBoundsException.printStackTrace();
        }
        // restorePending is cleared even when the rebuild threw.
        this.restorePending = false;
    }

    /**
     * Returns the panel to normal mode: fades it in over 150 ms, hides the favorite popup,
     * restores the saved margins and visible sections, recomputes the layout and restores a pen
     * held during a pen change.
     */
    public final void setViewMode() {
        Log.d("NoteSettingPenLayout", "setViewMode: 0");
        this.rootLayout.setAlpha(0.0f);
        this.rootLayout.animate().alpha(1.0f).setDuration(150L).setListener(null);
        // Leaving mode 12 puts the parent margins back and updates the movable area.
        if (!this.isFirstLayout && this.viewMode == 12) {
            this.parentLayoutParams = (ViewGroup.MarginLayoutParams) ((ViewGroup) this.getParent()).getLayoutParams();
            this.parentLayoutParams.leftMargin = this.parentLeftMargin;
            this.parentLayoutParams.topMargin = this.parentTopMargin;
            ((ViewGroup) this.getParent()).setLayoutParams(this.parentLayoutParams);
            this.moveableRect.set(this.getMoveableRect());
        }
        this.viewMode = 0;
        // ignoreRequestLayout is cleared during the layout work below so those requests go
        // through, and restored afterwards.
        boolean bl = this.ignoreRequestLayout;
        this.ignoreRequestLayout = false;
        if (this.favoritePopup.pickerRoot.isShown()) {
            this.isFavoriteMode = false;
            this.favoritePopup.hide();
            if (this.settingView != null) {
                this.settingView.setToolTypeAction(2, this.savedToolAction2);
                this.settingView.setToolTypeAction(1, this.savedToolAction1);
                this.settingView.setToolTypeAction(3, this.savedToolAction3);
            }
        }
        LinearLayout.LayoutParams paletteParams = new LinearLayout.LayoutParams(-1,
                this.getContext().getResources().getDimensionPixelSize(DimenRes.colorPaletteHeight));
        this.colorPicker.setLayoutParams(paletteParams);
        this.penListScroll.enableScrolling();
        this.titleLabel.setText(this.getContext().getString(StringRes.penSettingsTitle));
        PenSettingLayout.fitTextSizes(this.titleLabel, this.titleText, panelWidth);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
        switch (this.viewMode) {
            case 0: {
                layoutParams.leftMargin = this.savedLeftMargin;
                layoutParams.topMargin = this.savedTopMargin;
                this.setLayoutParams(layoutParams);
                this.titleLayout.setVisibility(View.VISIBLE);
                this.tabLayout.setVisibility(View.GONE);
                this.scrollContainer.setVisibility(View.VISIBLE);
                this.penDescriptionLayout.setVisibility(View.VISIBLE);
                this.penListContainer.setVisibility(this.panelVisibility);
                this.penSettingContainer.setVisibility(View.VISIBLE);
                this.colorPicker.setVisibility(View.VISIBLE);
                this.updatePenUi(this.currentPenInfo.name);
                // A stored height taller than the anchor is cut down to the anchor height;
                // otherwise defaultHeight, plus the extra while penSizeSlider is visible, capped
                // at the anchor height.
                if (this.anchorLayout.getHeight() > 0 && this.panelHeight > this.anchorLayout.getHeight()) {
                    this.layoutSettingPanel(this.anchorLayout.getHeight());
                } else {
                    int n = defaultHeight;
                    LinearLayout.LayoutParams collapsedParams = new LinearLayout.LayoutParams(-1, collapsedHeight);
                    this.colorPicker.setLayoutParams(collapsedParams);
                    if (this.penSizeSlider.getVisibility() == View.VISIBLE) {
                        n += extraAdvancedHeight;
                    }
                    this.layoutSettingPanel(this.anchorLayout.getHeight() > 0 && n > this.anchorLayout.getHeight() ? this.anchorLayout.getHeight() : n);
                }
                this.currentTopLimit = defaultSettingHeight;
                break;
            }
            case 12: {
                this.titleLayout.setVisibility(View.GONE);
                this.tabLayout.setVisibility(View.VISIBLE);
                if (this.currentPenInfo != null && this.savedPenInfo != null && !this.isPenChanging) {
                    this.savedPenInfo.name = this.currentPenInfo.name;
                    this.savedPenInfo.color = this.currentPenInfo.color;
                    this.savedPenInfo.size = this.currentPenInfo.size;
                    this.savedPenInfo.isCurvable = this.currentPenInfo.isCurvable;
                    if (this.penSettingView != null) {
                        this.penSettingView.setPenSettingInfo(this.savedPenInfo);
                    }
                }
                break;
            }
            default: {
                this.viewMode = 0;
                layoutParams.leftMargin = this.savedLeftMargin;
                layoutParams.topMargin = this.savedTopMargin;
                this.setLayoutParams(layoutParams);
                this.titleLayout.setVisibility(View.VISIBLE);
                this.tabLayout.setVisibility(View.GONE);
                this.scrollContainer.setVisibility(View.VISIBLE);
                this.penDescriptionLayout.setVisibility(View.VISIBLE);
                this.penListContainer.setVisibility(this.panelVisibility);
                this.penSettingContainer.setVisibility(View.VISIBLE);
                this.colorPicker.setVisibility(View.VISIBLE);
                this.updatePenUi(this.currentPenInfo.name);
                if (this.anchorLayout.getHeight() > 0 && this.panelHeight > this.anchorLayout.getHeight()) {
                    this.layoutSettingPanel(this.anchorLayout.getHeight());
                } else {
                    int n = defaultHeight;
                    LinearLayout.LayoutParams collapsedParams = new LinearLayout.LayoutParams(-1, collapsedHeight);
                    this.colorPicker.setLayoutParams(collapsedParams);
                    if (this.penSizeSlider.getVisibility() == View.VISIBLE) {
                        n += extraAdvancedHeight;
                    }
                    this.layoutSettingPanel(this.anchorLayout.getHeight() > 0 && n > this.anchorLayout.getHeight() ? this.anchorLayout.getHeight() : n);
                }
                this.currentTopLimit = defaultSettingHeight;
                break;
            }
        }
        this.ignoreRequestLayout = bl;
        for (int n = 0; n < this.penViewList.size() && !this.penViewList.get(n).isSelected(); ++n) {
        }
        this.magicPenPanel.setAlpha((float) (Math.round(this.alpha / 255.0f * 99.0f) / 100.0));
        if (this.viewMode == 12) {
            this.isPenChanging = true;
        } else {
            // A pen change that was in progress ends by restoring the saved pen.
            if (this.isPenChanging && this.currentPenInfo != null && this.savedPenInfo != null) {
                this.currentPenInfo.name = this.savedPenInfo.name;
                this.currentPenInfo.color = this.savedPenInfo.color;
                this.currentPenInfo.size = this.savedPenInfo.size;
                this.currentPenInfo.isCurvable = this.savedPenInfo.isCurvable;
                this.setPenInfo(this.currentPenInfo);
            }
            this.isPenChanging = false;
        }
        if (this.magicPenMode && this.currentPenInfo != null) {
            this.showMagicPenSettings();
        }
        // The position is clamped only when the panel is visible; the favorite position is updated
        // only in mode 12.
        if (this.getVisibility() == View.VISIBLE) {
            this.clampPosition();
        }
        this.updateFavoritePosition();
    }

    /**
     * Removes row item n when more than one pen remains and n is below visiblePenCount, then
     * spaces the remaining items again and selects the first one if the removed pen was current.
     * Removing the MagicPen sets magicPenFlag.
     */
    public final void removePen(int n) {
        if (n >= 0 && this.penViewList != null && this.penViewList.size() > n) {
            String string = this.penViewList.get(n).getTag().toString();
            if ("com.samsung.android.sdk.pen.pen.preload.MagicPen".equals(string)) {
                this.magicPenFlag = true;
            }
            if (this.visiblePenCount > 1 && this.penListHolder != null && n < this.visiblePenCount) {
                --this.visiblePenCount;
                this.penRow = (RelativeLayout) this.penListHolder.getChildAt(0);
                // When the first item goes, the next one is pinned to the parent's left edge
                // beforehand.
                if (n != 0) {
                    this.penRow.removeViewAt(n);
                } else {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, this.dpToPx((float) itemHeight));
                    View view = this.penRow.getChildAt(n + 1);
                    layoutParams.addRule(9);
                    view.setLayoutParams(layoutParams);
                    this.penRow.removeViewAt(n);
                }
                for (int i = 0; i < this.penViewList.size(); ++i) {
                    if (string.equals(this.penViewList.get(i).getTag())) {
                        this.penViewList.remove(i);
                        break;
                    }
                }
                // The new spacing uses the same formula as setPenList; for example, six items give
                // (320 - 20 - 216) / 5 = 16.8 dp between them.
                int count = this.visiblePenCount > 7 ? 7 : this.visiblePenCount;
                float f1 = panelMaxWidth - sidePadding * 2 - buttonSpacing * count;
                count--;
                int n2 = this.dpToPx(f1 / count);
                for (int i = 1; i < this.visiblePenCount; ++i) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.penRow.getChildAt(i).getLayoutParams();
                    layoutParams.leftMargin = n2;
                    layoutParams.addRule(1, this.penRow.getChildAt(i - 1).getId());
                    this.penRow.getChildAt(i).setLayoutParams(layoutParams);
                }
                if (this.currentPenInfo != null && string.equals(this.currentPenInfo.name) && this.penRow.getChildCount() > 1) {
                    this.selectPenView(this.penRow.getChildAt(0));
                }
            }
        }
    }

    /**
     * Moves the panel to the given margins inside the movable area and stores them. For example,
     * with an area 1080x1800, a panel width of 720, a limit of 900 and a request of (500,1000),
     * the result is left 358 and top 900. The top is 0 when the area is not taller than the limit.
     */
    public final void setPosition(int leftMargin, int topMargin) {
        Log.i("NoteSettingPenLayout", "set Position x,y : " + leftMargin + "," + topMargin);
        this.pendingOffset[0] = leftMargin;
        this.pendingOffset[1] = topMargin;
        this.moveableFlag = false;
        // Any earlier posting is dropped, so hideRunnable runs 1000 ms after the last call.
        this.handler.removeCallbacks(this.hideRunnable);
        this.handler.postDelayed(this.hideRunnable, 1000L);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
        int n3 = panelWidth;
        if (leftMargin > this.moveableRect.width() - n3) {
            leftMargin = this.moveableRect.width() - n3 - 2;
        }
        if (leftMargin < 0) {
            leftMargin = 0;
        }
        if (topMargin > this.moveableRect.height() - this.currentTopLimit) {
            topMargin = this.moveableRect.height() - this.currentTopLimit;
        }
        if (topMargin < 0 || this.moveableRect.height() <= this.currentTopLimit) {
            topMargin = 0;
        }
        layoutParams.leftMargin = leftMargin;
        layoutParams.topMargin = topMargin;
        this.savedLeftMargin = leftMargin;
        this.savedTopMargin = topMargin;
        this.setLayoutParams(layoutParams);
        // screenRect records the movable area at this moment; adjustPositionForRotation later
        // compares against it.
        this.screenRect.set(this.getMoveableRect());
        this.screenPosition[0] = leftMargin + this.screenRect.left;
        this.screenPosition[1] = this.screenRect.top + topMargin;
    }

    /**
     * Returns the live currentPenInfo object, not a copy; it is null after close.
     */
    public final SpenSettingPenInfo getPenSettingInfo() {
        return this.currentPenInfo;
    }

    @Override
    protected final void onConfigurationChanged(Configuration configuration) {
        // Records where the panel was before a rotation so onVisibilityChanged can place it again.
        // When the panel is hidden but was already shown, pendingPosition is toggled. A
        // NullPointerException is caught, in which case super is not called.
        boolean bl = true;
        Log.d("NoteSettingPenLayout", "onConfigurationChanged " + this.getVisibility());
        try {
            if (this.firstLayoutPending && this.anchorLayout != null) {
                this.savedTopMargin = 0;
            }
            this.initialRect.set(this.screenRect.left, this.screenRect.top, this.screenRect.right, this.screenRect.bottom);
            if (this.getVisibility() == View.VISIBLE) {
                if (this.screenRect.left == this.moveableRect.left && this.screenRect.top == this.moveableRect.top && this.screenRect.right == this.moveableRect.right && this.screenRect.bottom == this.moveableRect.bottom) {
                    this.screenRect.set(this.initialRect.left, this.initialRect.top, this.initialRect.right, this.initialRect.bottom);
                    Log.d("NoteSettingPenLayout", "onConfigurationChanged old moveable rect");
                } else {
                    this.getLocationOnScreen(this.screenPosition);
                }
            } else if (!this.isFirstLayout) {
                this.pendingPosition = this.pendingPosition ? false : bl;
                if (this.screenRect.left == this.moveableRect.left && this.screenRect.top == this.moveableRect.top && this.screenRect.right == this.moveableRect.right && this.screenRect.bottom == this.moveableRect.bottom) {
                    this.screenRect.set(this.initialRect.left, this.initialRect.top, this.initialRect.right, this.initialRect.bottom);
                    Log.d("NoteSettingPenLayout", "onConfigurationChanged old moveable rect");
                } else {
                    this.getLocationOnScreen(this.screenPosition);
                }
            }
            this.configChanged = true;
            if (this.favoritePopup != null) {
                this.favoritePopup.saveParentBounds();
            }
            super.onConfigurationChanged(configuration);
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
    }

    /**
     * When the panel is visible, it remembers the new height and shrinks a stored panel height
     * that no longer fits, skipping the top-margin cap once, then posts a layout request. A
     * pending size change is replayed with the movable height.
     */
    @Override
    protected final void onSizeChanged(int n, int n2, int n3, int n4) {
        try {
            if (this.getVisibility() == View.VISIBLE) {
                if (this.sizeChangePending) {
                    this.sizeChangePending = false;
                    this.onSizeChanged(n, this.moveableRect.height(), n3, n4);
                    this.requestLayout();
                } else {
                    this.lastHeight = n2;
                    if (this.panelHeight > n2) {
                        this.resetTopOffset = true;
                        this.layoutSettingPanel(n2);
                    }
                    this.ignoreRequestLayout = false;
                    new Handler().post(new LayoutRequestRunnable(this));
                    super.onSizeChanged(n, n2, n3, n4);
                }
            }
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
    }

    /**
     * Commits a held-back advanced row when the panel becomes visible, reopens the magic pen
     * settings for a selected MagicPen, and places the panel. After a configuration change it
     * repositions by ratio or reapplies the stored margins; on first show it records the parent
     * margins and the anchor offsets.
     */
    @Override
    protected final void onVisibilityChanged(View view, int n) {
        try {
            if (n == 0 && this.pendingAdvancedIndex != -1) {
                String string = PenSettingLayout.joinSettingValues(this.advancedSettings[this.selectedAdvancedIndex]);
                this.penDataList.get(this.selectedPenIndex).getPenInterface().setAdvancedSetting(string);
                this.currentPenInfo.advancedSetting = string;
                this.pendingAdvancedIndex = -1;
            }
            Log.d("NoteSettingPenLayout", "visibility change  view:  " + n);
            if (!this.magicPenFlag) {
                for (int i = 0; i < this.penViewList.size(); ++i) {
                    if (this.penViewList.get(i).isSelected()
                            && this.penViewList.get(i).getTag().equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
                        Log.d("NoteSettingPenLayout", "onVisibilityChanged to MagicPen");
                        this.showMagicPenSettings();
                        this.magicPenPanel.setVisibility(View.VISIBLE);
                    }
                }
            }
            if (view == this && n == 0) {
                this.penListContainer.setVisibility(this.panelVisibility);
                int[] nArray = new int[2];
                this.getLocationOnScreen(nArray);
                if (this.isFirstLayout) {
                    this.parentLayoutParams = (ViewGroup.MarginLayoutParams) ((View) this.getParent()).getLayoutParams();
                    this.parentLeftMargin = this.parentLayoutParams.leftMargin;
                    this.parentTopMargin = this.parentLayoutParams.topMargin;
                    Log.d("NoteSettingPenLayout", "parent margin left: " + this.parentLeftMargin + ", top: " + this.parentTopMargin);
                    this.isFirstLayout = false;
                }
                if (this.pendingPosition) {
                    this.moveableRect.set(this.getMoveableRect());
                    if (this.moveableFlag) {
                        this.adjustPositionForRotation();
                    } else {
                        this.setPosition(this.pendingOffset[0], this.pendingOffset[1]);
                    }
                    this.screenRect.set(this.getMoveableRect());
                    this.pendingPosition = false;
                } else {
                    if (this.firstLayoutPending) {
                        int[] nArray2 = new int[2];
                        this.anchorLayout.getLocationOnScreen(nArray2);
                        this.offsetX = nArray[0] - nArray2[0];
                        this.offsetY = nArray[1] - nArray2[1];
                        int[] nArray3 = new int[2];
                        this.getRootView().getLocationOnScreen(nArray3);
                        this.firstLayoutPending = false;
                    }
                    this.moveableRect.set(this.getMoveableRect());
                    // A panel that is not fully inside the movable area is clamped back into it.
                    if (!this.moveableRect.contains(new Rect(nArray[0], nArray[1], nArray[0] + this.getWidth(), nArray[1] + this.getHeight()))) {
                        this.clampPosition();
                    }
                }
                this.configChanged = false;
                Log.d("NoteSettingPenLayout", "onVisi-Change: mCurrentTopMargin" + this.savedTopMargin);
            } else {
                // Hiding resets these flags so the next show places the panel without a pending
                // move.
                this.moveableFlag = true;
                this.pendingPosition = false;
            }
            // Hiding during a pen change outside favorite mode restores the saved pen.
            if (view == this && n != 0 && this.isPenChanging && !this.isFavoriteMode && this.currentPenInfo != null && this.savedPenInfo != null) {
                this.currentPenInfo.name = this.savedPenInfo.name;
                this.currentPenInfo.color = this.savedPenInfo.color;
                this.currentPenInfo.size = this.savedPenInfo.size;
                this.currentPenInfo.isCurvable = this.savedPenInfo.isCurvable;
                this.setPenInfo(this.currentPenInfo);
            }
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
        super.onVisibilityChanged(view, n);
    }

    /**
     * Drops a single request while ignoreRequestLayout is set; the flag is cleared on every call,
     * so it never suppresses more than one request.
     */
    @Override
    public final void requestLayout() {
        if (!this.ignoreRequestLayout) {
            super.requestLayout();
        }
        this.ignoreRequestLayout = false;
    }

    /**
     * Besides changing visibility, it restores saved item backgrounds when shown, restores the
     * parent margins when hidden in favorite mode, passes the value to the title and tab buttons
     * and hides the favorite popup. super is called only while the popup and its root exist, so
     * after close the visibility no longer changes.
     */
    @Override
    public final void setVisibility(int n) {
        Log.d("NoteSettingPenLayout", "setVisibility: " + n);
        try {
            if (n == 0) {
                if (this.needsBackgroundRestore) {
                    for (int i = 0; i < this.penViews.size(); ++i) {
                        for (int j = 0; j < this.penImageStates.size(); ++j) {
                            if (this.penViews.get(i).getTag().equals(this.penImageStates.get(j).getIcon())) {
                                this.penViews.get(i).setBackground(this.penImageStates.get(j).getLabel());
                            }
                        }
                    }
                    this.needsBackgroundRestore = false;
                }
            } else if (!this.isFirstLayout && this.viewMode == 12) {
                this.parentLayoutParams = (ViewGroup.MarginLayoutParams) ((ViewGroup) this.getParent()).getLayoutParams();
                if (this.parentLayoutParams.leftMargin != this.parentLeftMargin || this.parentLayoutParams.topMargin != this.parentTopMargin) {
                    this.parentLayoutParams.leftMargin = this.parentLeftMargin;
                    this.parentLayoutParams.topMargin = this.parentTopMargin;
                    ((ViewGroup) this.getParent()).setLayoutParams(this.parentLayoutParams);
                }
            }
            if (this.titleText != null) {
                this.titleText.setVisibility(n);
            }
            if (this.tabText1 != null) {
                this.tabText1.setVisibility(n);
            }
            if (this.tabText2 != null) {
                this.tabText2.setVisibility(n);
            }
            if (this.favoritePopup != null && this.favoritePopup.pickerRoot != null) {
                if (this.favoritePopup.pickerRoot.isShown()) {
                    this.isFavoriteMode = false;
                    this.favoritePopup.hide();
                    if (this.settingView != null) {
                        this.settingView.setToolTypeAction(2, this.savedToolAction2);
                        this.settingView.setToolTypeAction(1, this.savedToolAction1);
                        this.settingView.setToolTypeAction(3, this.savedToolAction3);
                    }
                }
                super.setVisibility(n);
            }
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
    }
}
