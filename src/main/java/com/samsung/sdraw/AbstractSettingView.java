/*
 * Declares an abstract FrameLayout base for the drawing setting panels (pen, eraser, text and
 * filling). It holds the integer ids of those panels, the size options and the pen types, plus
 * fields for each panel's controls (seek bars, color pickers, palettes, font spinner, preset list)
 * and the listener objects that can be attached to them. Setting changes are reported to callers
 * through the nested listener interfaces declared at the end. No constructor or method bodies
 * appear here, so all wiring of these fields is left to subclasses or other code in the package.
 */
package com.samsung.sdraw;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Layout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fields without a modifier, such as the panels and setting info objects, are package-private, so
 * other classes in com.samsung.sdraw can read and replace them directly; the private ones are
 * reachable only from this class.
 */
public abstract class AbstractSettingView extends FrameLayout {
	/**
	 * each setting view's id
	 */
	public static final int PEN_SETTING_VIEW = 1;
	/**
	 * The view ids run consecutively from 1 to 4, so 0 never names a setting view and can be told
	 * apart from every real id.
	 */
	public static final int ERASER_SETTING_VIEW = 2;
	public static final int TEXT_SETTING_VIEW = 3;
    public static final int FILLING_SETTING_VIEW = 4;

    /**
     * Being static, this flag is shared by every instance in the process rather than kept per
     * view, and it starts out false.
     */
    private static boolean isInitialized = false;


     PalletViewHolder penPanel;
    TextPalletController textPanel;
    FillingPalletController fillingPanel;

    private View addPresetButton;
    private View firstPanelButton;
    private View secondPanelButton;
    private View thirdPanelButton;
    private View fourthPanelButton;

    private View penSettingButton;
    private SeekBar penWidthSeekBar;
    private ColorPicker penColorControl;
    private SeekBar penAlphaSeekBar;
    private ColorPalette penColorPalette;
    private ColorPicker textColorControl;
    private ColorPalette textColorPalette;
    private EraserWidthController eraserWidthController;
    FillingSettingInfo fillingSettingInfo;
    private ColorPicker fillingControl;
    private ColorPalette fillingColorPalette;
    private View[] spinnerViews;
    private Spinner fontSpinner;
    private PenSettingPreView penPreView;
    private View eraserButton2;
    PenSettingInfo penSettingInfo;
    TextSettingInfo textSettingInfo;
    TextStyleController textStyleController;
    private View fillingButton;


    private Context context;
    private CanvasView canvasView;

    private SeekBar eraserWidthSeekBar;

    private PenSettingRootView penSettingRootView;
    private View eraserButton;
    private View[] penButtons;
    private PalletVisibilityListener palletVisibilityListener;

    private PresetDataManager presetDataManager;
    private ImageButton presetButton;
    private ListView presetListView;
    private TextView presetTextView;
    private PresetListAdapter presetListAdapter;
    private Toast toast;
    AlertDialog alertDialog;

    private SettingChangeListener settingChangeListener;
    /**
     * Two OnSettingChangedListener slots exist side by side, so two receivers can be held for the
     * same set of callbacks at once.
     */
    OnSettingChangedListener settingChangedListener;
    private OnSettingViewExpandedListener expandedListener;
    OnSettingChangedListener secondarySettingChangedListener;

    /**
     * All four visibility and initialization flags start false, so every panel counts as hidden
     * and unbuilt until code sets them.
     */
    private boolean isPenSettingVisible = false;
    private boolean eraserViewInitialized = false;
    private boolean isFillingSettingVisible = false;
    private boolean fillingViewInitialized = false;
    private ModeContext modeContext;
    SharedPreferencesManager preferencesManager;

    private AdapterView.OnItemSelectedListener fontSelectListener;
    private View.OnClickListener penSelectClickListener;
    private View.OnClickListener eraserClickListener;
    private View.OnClickListener defaultClickListener;

    private SeekBar.OnSeekBarChangeListener penWidthChangeListener;
    private SeekBar.OnSeekBarChangeListener penAlphaChangeListener;
    private SeekBar.OnSeekBarChangeListener eraserWidthListener;
    /**
     * These lists and the maps below are created at declaration, so they are empty but never null
     * once an instance exists.
     */
    ArrayList<String> fontNames = new ArrayList<String>();
    ArrayList<String> fontLabels = new ArrayList<String>();
    private AdapterView.OnItemSelectedListener textSizeSelectListener;
    ArrayList<String> textSizeLabels = new ArrayList<String>();
    private ColorPicker.ColorChangeListener textColorListener;
    private ColorPicker.ColorChangeListener fillingColorListener;
    private ColorPalette.ColorPaletteListener textColorPaletteListener;
    private ColorPalette.ColorPaletteListener fillingColorPaletteListener;

    private ColorPicker.ColorChangeListener penColorListener;

    private ColorPalette.ColorPaletteListener penColorPaletteListener;

    private View.OnClickListener clearAllClickListener;
    private View.OnClickListener palletToggleClickListener;

    private View.OnFocusChangeListener textFocusListener;
    private View.OnClickListener textTypeClickListener;
    private View.OnClickListener textAlignClickListener;
    private TextSettingInfo.TextSettingListener textSettingListener;
    private FillingSettingInfo.FillingSettingListener fillingSettingListener;
    ScrollThumbController scrollThumbController;
    /**
     * Both maps use String keys, and a put with an existing key replaces the earlier value, so
     * each name maps to at most one entry.
     */
    HashMap<String, Integer> resourceIds = new HashMap<String, Integer>();
    HashMap<String, String> fontNameMap = new HashMap<String, String>();
    private int[] penTypeIndexes;
    String currentFontName;
    String currentFontLabel;
    private String insertTextLabel;
    private int penSizeOption;
    private int textColorIndex;
    private int eraserSizeOption;
    private int fillingSizeOption;
    private View.OnClickListener addPresetClickListener;
    private PresetListAdapter.OnClickPresetItemListener presetItemListener;
    private PresetDataManager.NotifyListener presetNotifyListener;
    String presetName = "";
    private View.OnTouchListener penTouchListener;
    private View.OnTouchListener eraserTouchListener;
    private PenSettingScrollView.PenScrollListener penScrollListener;
    private PenSettingScrollView.PenScrollListener palletScrollListener;

    String deleteWarningMessage;
    String deleteButtonLabel;
    private PalletView.PalletLayoutListener palletLayoutListener;
    int penLayoutWidth;
    int textLayoutWidth;
    private PalletView.PalletLayoutListener palletCallback;
    private boolean clearAllBlocked;
    private int selectedPresetIndex;
    private AdapterView.OnItemSelectedListener presetSpinnerListener;
    private boolean isDropperEnabled;
    private boolean fillingPaletteOpen;
    private boolean confirmPresetDelete;
    private OnPresetDelBtnOnClickListener presetDeleteListener;

    /**
     * Size options run 0 to 2 and overlap the view id range only at 1 and 2, so an int must be
     * read in its context to tell which kind it is.
     */
    public static final int SETTINGVIEW_SIZE_OPTION_NORMAL = 0;
    public static final int SETTINGVIEW_SIZE_OPTION_MINI = 1;
    public static final int SETTINGVIEW_SIZE_OPTION_EXT = 2;

    /**
     * Pen types are consecutive from 0 to 3, which lets them serve as indexes into four-entry
     * arrays; PEN_TYPE_HILIGHTER is spelled as it stands.
     */
    public static final int PEN_TYPE_SOLID = 0;
    public static final int PEN_TYPE_BRUSH = 1;
    public static final int PEN_TYPE_PENCIL = 2;
    public static final int PEN_TYPE_HILIGHTER = 3;

    /**
     * The interface has no public modifier, so only classes in this package can name or implement
     * it; its four callbacks cover the pen pallet, the filling pallet (two variants) and the
     * eraser mini-view toggle.
     */
    interface PalletVisibilityListener {
        public void onPenPalletVisibilityChanged(boolean visible);
        public void onFillingPalletVisibilityChanged(boolean visible);

        public void onEraserSettingToggled(boolean isMiniView);
        public void onFillingPalletVisibilityChanged2(boolean visible);
    }

    /**
     * A single callback reports whether the pen setting view is now expanded (true) or collapsed
     * (false).
     */
    public interface OnSettingViewExpandedListener {
        public void onPenSettingViewExpanded(boolean isExpanded);
    }

    /**
     * This listener has one onColorChanged for all colors and a no-argument onClearAll, unlike
     * OnSettingChangedListener below, which has separate pen, text and filling color callbacks and
     * passes a clearBg flag when clearing.
     */
    public interface SettingChangeListener {
        void onPenTypeChanged(int type);

        void onPenAlphaChanged(int alpha);

        void onColorChanged(int color);

        void onPenWidthChanged(int width);

        void onClearAll();

        void onEraserWidthChanged(int width);
    }


    /**
     * The static keyword is redundant here, since a member interface is implicitly static in Java.
     */
    public static interface OnSettingChangedListener {
        public void onPenTypeChanged(int type);
        public void onPenColorChanged(int color);
        public void onTextColorChanged(int color);
        public void onFillingColorChanged(int color);
        public void onPenWidthChanged(int width);
        public void onPenAlphaChanged(int alpha);
        public void onEraserWidthChanged(int width);
        public void onTextFontChanged(String name);
        public void onTextSizeChanged(int size);
        public void onTextAlignmentChanged(Layout.Alignment alignment);
        public void onTextTypeChanged(int type);
        /**
         * The clearBg argument tells the receiver whether the background should be cleared along
         * with the drawing.
         */
        public void onClearAll(boolean clearBg);
    }

    /**
     * The index identifies which preset's delete button was pressed.
     */
    public interface OnPresetDelBtnOnClickListener {
        public void onClick(int index);
    }

}
