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
import android.view.MotionEvent;
import android.util.AttributeSet;
import android.graphics.Color;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.widget.ArrayAdapter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import android.graphics.LightingColorFilter;
import android.view.ViewGroup;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.LinearLayout;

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

    // ---- members first kept in AbstractSettingView.2.java ----

    /*
     * A settings panel for drawing that keeps the pen, eraser, text and filling settings in step with
     * the canvas and with outside observers. Each widget callback follows the same path: it writes the
     * new value into the shared PenSettingInfo, TextSettingInfo or FillingSettingInfo object,
     * refreshes that panel's previews, pushes the value into modeContext.setting so strokes use it at
     * once, and then notifies the two change listeners. Seek bars update the previews and the live
     * setting on every step but notify listeners and the canvas only when the drag ends. Preset pens
     * are added, applied and deleted through PresetDataManager, whose change callback refreshes the
     * list. The scroll thumb is driven by the touch, scroll and layout callbacks of the pen and
     * palette views.
     */

	/**
	 * Selection codes passed to textPanel.selectTextType by the focus and click handlers for the
	 * insert and edit buttons.
	 */
	private static final int TEXT_TYPE_INSERT = 0, TEXT_TYPE_EDIT = 1;
	/**
	 * Pen state shared by every pen and eraser callback; the canvas receives a copy of its values
	 * through updatePenData.
	 */
	PenSettingInfo penSettingInfo;

	/**
	 * Two listener slots are notified side by side: settingChangedListener receives the fuller set
	 * of events (text, filling and the two-phase clear), while settingChangeListener receives only
	 * pen, eraser and clear events.
	 */
	OnSettingChangedListener settingChangedListener;

	PalletPanel penPanel;
	EraserPanel eraserWidthController;
	TextPallet textPanel;
	FillingPallet fillingPanel;
	/**
	 * fontNames and fontLabels are parallel lists: the label shown in the spinner at index i
	 * stands for the font name at the same index.
	 */
	ArrayList<String> fontNames = new ArrayList<String>();
	HashMap<String, Integer> resourceIds = new HashMap<String, Integer>();

	private Context context = null;
	private TextStyleController textStyleController;

	/**
	 * Maps the spinner's visible label back to a font name by matching the label text
	 * case-insensitively and calling setTextFont with the font name at the same index. The loop
	 * does not stop at the first match, so every matching label applies its font in turn.
	 */
	private AdapterView.OnItemSelectedListener fontSelectListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			String spinnerText = (String) fontSpinner.getSelectedItem();
			for (int i = 0; i < fontLabels.size(); i++) {
				if (fontLabels.get(i).equalsIgnoreCase(spinnerText)) {
					setTextFont(fontNames.get(i));
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	};

	/**
	 * Ignores taps on the pen button that is already selected. Otherwise it saves the current
	 * pen's values to the canvas before switching, so they are not lost. It then selects the new
	 * pen type, applies the new pen's stored setting, and moves the scroll thumb to the pen
	 * panel's current scroll offset.
	 */
	private OnClickListener penSelectClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!v.isSelected()) {
				if (canvasView != null) {
					canvasView.updatePenData(penSettingInfo);
				}
				selectPenType(v);
                if (canvasView != null) {
                    canvasView.applyPenSetting(penSettingInfo);
                }
                scrollThumbController.moveScrollControlThumb(penPanel.scrollView.getScrollY(),true);
			}
		}
	};

	private OnClickListener eraserClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			toggleTextType(v);
		}
	};

	/**
	 * Each of the four panel buttons hides its own settings view and reports the panel as hidden
	 * (false) to palletVisibilityListener. The third button, which hides the text view, reports
	 * through onFillingPalletVisibilityChanged, and the fourth reports through
	 * onFillingPalletVisibilityChanged2.
	 */
	private OnClickListener defaultClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.equals(firstPanelButton)) {
				getPenSettingView().setVisibility(View.GONE);
				if (palletVisibilityListener != null) {
					palletVisibilityListener
							.onPenPalletVisibilityChanged(false);
				}
			} else if (v.equals(secondPanelButton)) {
				getEraserSettingView().setVisibility(View.GONE);
				if (palletVisibilityListener != null) {
					palletVisibilityListener.onEraserSettingToggled(false);
				}
			} else if (v.equals(thirdPanelButton)) {
				getTextSettingView().setVisibility(View.GONE);
				if (palletVisibilityListener != null) {
					palletVisibilityListener
							.onFillingPalletVisibilityChanged(false);
				}
			} else if (v.equals(fourthPanelButton)) {
				getFillingSettingView().setVisibility(View.GONE);
				if (palletVisibilityListener != null) {
					palletVisibilityListener
							.onFillingPalletVisibilityChanged2(false);
				}
			}
		}
	};

	private SeekBar.OnSeekBarChangeListener penWidthChangeListener = new SeekBar.OnSeekBarChangeListener() {
		// Listeners and the canvas are updated only when the drag ends, while onProgressChanged
		// below already keeps the previews and the live stroke width current on every step.
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (settingChangeListener != null)
				settingChangeListener.onPenWidthChanged(penSettingInfo
						.getPenWidth());
			if (settingChangedListener != null)
				settingChangedListener.onPenWidthChanged(penSettingInfo
						.getPenWidth());
			if (canvasView != null) {
				canvasView.updatePenData(penSettingInfo);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int width, boolean arg2) {
			// Progress starts at zero but the pen width starts at one, so progress 0 gives width 1
			// and progress 9 gives width 10.
			int penWidth = width + 1;
			if (penPreView != null) {
				penPreView.setPenWidth(penWidth);
			}
			if (penSettingInfo != null) {
				penSettingInfo.setPenWidth(penWidth);
				if (penPanel != null) {
					penPanel.updatePenPreview(penSettingInfo.getPenType(),
							penSettingInfo.getPenColor(),
							penSettingInfo.getPenAlpha(),
							penSettingInfo.getPenWidth());
				}
				// The stroke width is pushed only while modeContext.stage is set, so it stays in
				// the stored pen setting until then.
				if (modeContext != null && modeContext.stage != null) {
					modeContext.setting
							.setStrokeWidth(penSettingInfo.getPenWidth());
				}
			}
		}
	};

	private SeekBar.OnSeekBarChangeListener penAlphaChangeListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (settingChangeListener != null)
				settingChangeListener.onPenAlphaChanged(penSettingInfo
						.getPenAlpha());
			if (settingChangedListener != null)
				settingChangedListener.onPenAlphaChanged(penSettingInfo
						.getPenAlpha());
			if (canvasView != null) {
				canvasView.updatePenData(penSettingInfo);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int alpha, boolean arg2) {
			if (penPreView != null) {
				penPreView.setPenAlpha(alpha);
			}
			if (penSettingInfo != null) {
				penSettingInfo.setPenAlpha(alpha);
				if (penPanel != null) {
					penPanel.updatePenPreview(penSettingInfo.getPenType(),
							penSettingInfo.getPenColor(),
							penSettingInfo.getPenAlpha(),
							penSettingInfo.getPenWidth());
				}
				// getPenAlphaColor merges the new alpha with the pen color, so the live stroke and
				// the alpha preview both show the translucent result.
				if (modeContext != null && modeContext.setting != null) {
					modeContext.setting.setStrokeColor(penSettingInfo
							.getPenAlphaColor());
				}
				if (penPanel != null && penPanel.penAlphaPreview != null) {
					penPanel.penAlphaPreview.setColor(penSettingInfo
							.getPenAlphaColor());
				}
			}
		}
	};

	private SeekBar.OnSeekBarChangeListener eraserWidthListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (settingChangeListener != null)
				settingChangeListener.onEraserWidthChanged(penSettingInfo
						.getEraserWidth());
			if (settingChangedListener != null)
				settingChangedListener.onEraserWidthChanged(penSettingInfo
						.getEraserWidth());
			// The eraser width is copied straight into the canvas's own PenSettingInfo rather than
			// sent through updatePenData as the pen bars do.
			if (canvasView != null && canvasView.penSettingInfo != null) {
				canvasView.penSettingInfo.setEraserWidth(penSettingInfo
						.getEraserWidth());
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (penSettingInfo != null) {
				// The eraser width equals the progress value, with no +1 shift, so progress 0
				// stores width 0.
				penSettingInfo.setEraserWidth(progress);

                // The live stroke width changes only while the current stroke is an eraser, so
                // dragging this bar during pen mode leaves the pen width alone.
                if (modeContext != null && modeContext.setting != null &&
                    modeContext.setting.getStrokeType() == StrokeSprite.Type.Eraser ) {
                    modeContext.setting.setStrokeWidth(penSettingInfo.getEraserWidth());
                }

                if (eraserWidthController != null) {
                    eraserWidthController.setEraserWidth(progress);
                }
			}
		}
	};

	/**
	 * Looks up the spinner's current item in textSizeLabels to turn a list position into a text
	 * size; position 3, for example, gives size 8. If no label matches, or spinnerViews[0] is
	 * null, the size stays 0 and is still applied.
	 */
	private AdapterView.OnItemSelectedListener textSizeSelectListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			int textSizeIndex = 0;
			for (int i = 0; i < textSizeLabels.size(); i++) {
				Spinner spinner0 = (Spinner) spinnerViews[0];
				if (spinner0 != null) {
					Object value = spinner0.getSelectedItem();
					if (value != null && value.equals(textSizeLabels.get(i))) {
						// the size list starts at text size 5
						textSizeIndex = (i + 5);
						break;
					}
				}
			}
			if (textStyleController != null) {
				textStyleController.setTextSizeIndex(textSizeIndex);
			}
			if (textSettingInfo != null) {
				textSettingInfo.setTextSize(textSizeIndex);
				if (textPanel != null) {
					textPanel.updateTextPreview(textSettingInfo.getTextType(),
							textSettingInfo.getTextColor(),
							textSettingInfo.getTextSize());
				}
				// Text size reaches the live setting only while modeContext.stage is set.
				if (modeContext != null && modeContext.stage != null) {
					modeContext.setting.setTextSize(textSettingInfo
							.getTextSize());
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	};

	private ColorPicker.ColorChangeListener textColorListener = new ColorPicker.ColorChangeListener() {
		@Override
		public void onColorChanged(int color, int saturation, int brightness) {
			// The picker's saturation and brightness are stored next to the color, so the picker
			// can show the same position when it opens again.
			if (textSettingInfo != null) {
				textSettingInfo.setPickerValues(saturation, brightness);
				textSettingInfo.setTextColor(color);
				if (canvasView != null && textStyleController != null) {
					textStyleController.setTextColorIndex(color);
				}

				if (textColorPalette != null) {
					textColorPalette.setSelectedColor(color);
				}

				if (textPanel != null) {
					if (textPanel.colorDrawable != null) {
						// The swatch is forced opaque by replacing the top byte with 0xFF, so
						// 0x4000FF00 is drawn as 0xFF00FF00 whatever alpha the picked color has.
						textPanel.colorDrawable
								.setColor((0xFF000000 | (0x00FFFFFF & color)));
					}

					textPanel.updateTextPreview(textSettingInfo.getTextType(),
							textSettingInfo.getTextColor(),
							textSettingInfo.getTextSize());
				}
				if (modeContext != null && modeContext.setting != null)
					modeContext.setting.setTextColor(textSettingInfo
							.getTextColor());
			}
		}
	};

	/**
	 * Colors from the picker are stored as palette colors with a top byte of 0xFE, while fixed
	 * palette entries use 0xFF (see fillingColorPaletteListener), which lets the stored value show
	 * whether the color came from the picker.
	 */
	private ColorPicker.ColorChangeListener fillingColorListener = new ColorPicker.ColorChangeListener() {
		@Override
		public void onColorChanged(int color, int saturation, int brightness) {
			if (fillingSettingInfo != null) {
				fillingSettingInfo.setPickerValues(saturation, brightness);
				fillingSettingInfo.setPaletteColor(0xFE000000
						| (0x00FFFFFF & color));
				fillingSettingInfo.setFillingColor(color);

				// The palette highlight follows the picked color only when a canvas is attached.
				if (canvasView != null && fillingColorPalette != null) {
					fillingColorPalette.setSelectedColor(color);
				}

				if (modeContext != null && modeContext.setting != null)
					modeContext.setting.setFillingColor(fillingSettingInfo
							.getFillingColor());
				if (settingChangedListener != null) {
					settingChangedListener
							.onFillingColorChanged(fillingSettingInfo
									.getFillingColor());
				}
			}
		}
	};

	private ColorPalette.ColorPaletteListener textColorPaletteListener = new ColorPalette.ColorPaletteListener() {
		@Override
		public void onColorSelected(int color, int index) {
			// the last two palette slots open the color picker and the dropper
			if ((index == textColorPalette.getItemCount() -2 || index == -1)
					&& textPanel != null
					&& textPanel.colorPickerPanel.getVisibility() == View.GONE) {
				textPanel.showColorPicker(true);
			 } else if (textSettingInfo != null) {
			 	// The dropper slot only switches the canvas into dropper mode; the text color
			 	// stays the same until a color is picked there.
			 	if(index == textColorPalette.getItemCount() -1 || index == -2) {
					if (canvasView != null) {
                        canvasView.setDropperMode(true);
					}
			 	} else {
					if (textStyleController != null)
						textStyleController.setTextColorIndex(color);
					if (textPanel != null) {
						if (textPanel.colorDrawable != null)
							textPanel.colorDrawable.setColor(0xFF000000
									| (0x00FFFFFF & color));
						// The preview is given the new color before textSettingInfo is updated,
						// because the setting object still holds the old color at this point.
						textPanel.updateTextPreview(textSettingInfo.getTextType(),
								color, textSettingInfo.getTextSize());
					}
					textSettingInfo.setTextColor(color);
					if (canvasView != null && modeContext != null
							&& modeContext.setting != null) {
						modeContext.setting.setTextColor(textSettingInfo
								.getTextColor());
					}
                }
            }
		}
	};

	private ColorPalette.ColorPaletteListener fillingColorPaletteListener = new ColorPalette.ColorPaletteListener() {
		@Override
		public void onColorSelected(int color, int index) {
			// the last two palette slots open the color picker and the dropper
			if ((index == fillingColorPalette.getItemCount() - 2 || index == -1)
					&& fillingPanel.panel.getVisibility() == View.GONE) {
				// Code 4 selects the filling panel for setPalletViewState; the pen listener uses 1
				// for the pen panel.
				setPalletViewState(true, 4);
			} else if (fillingSettingInfo != null) {
			 	if(index == fillingColorPalette.getItemCount() -1 || index == -2) {
					if (canvasView != null) {
                        canvasView.setDropperMode(true);
					}
			 	} else {
					if (modeContext != null && modeContext.setting != null) {
						modeContext.setting.setFillingColor(fillingSettingInfo
								.getFillingColor());
					}
					// Matching the palette's custom color gives a top byte of 0xFE, the same
					// marker the picker listener writes; any other slot is stored with 0xFF.
					if (color == fillingColorPalette.getCustomColor()) {
						fillingSettingInfo.setPaletteColor(0xFE000000
								| (0x00FFFFFF & color));
					} else {
						fillingSettingInfo.setPaletteColor(0xFF000000
								| (0x00FFFFFF & color));
					}
					fillingSettingInfo.setFillingColor(color);
					// Outside observers hear of a palette filling color only when a canvas is
					// attached.
					if (canvasView != null
								&& settingChangedListener != null) {
						settingChangedListener
								.onFillingColorChanged(fillingSettingInfo
										.getFillingColor());
					}
				}
			}
		}
	};

	private ColorPicker.ColorChangeListener penColorListener = new ColorPicker.ColorChangeListener() {
		@Override
		public void onColorChanged(int color, int saturation, int brightness) {
			if (penSettingInfo != null) {
				// Unlike the palette path, the picker path always stores the palette color with
				// the 0xFE marker, and it reselects the palette by the stored index rather than by
				// color value.
				penSettingInfo.setPickerValues(saturation, brightness);
				penSettingInfo.setPaletteColor(0xFE000000
						| (0x00FFFFFF & color));
				penSettingInfo.setPenColor(color);
				if (canvasView != null && penPreView != null) {
					penPreView.setPenColor(color);
				}

				if (penColorPalette != null) {
					penColorPalette.setSelectedColor(penSettingInfo.getPenColorIndex());
				}

				if (penPanel != null) {
					if (penPanel.penColorPreview != null) {
						penPanel.penColorPreview.setColor(0xFF000000 | (0x00FFFFFF & color));
					}
					if (penPanel.penAlphaPreview != null) {
						penPanel.penAlphaPreview.setColor(penSettingInfo
								.getPenAlphaColor());
					}
					penPanel.updatePenPreview(penSettingInfo.getPenType(),
							penSettingInfo.getPenColor(),
							penSettingInfo.getPenAlpha(),
							penSettingInfo.getPenWidth());
				}
				if (modeContext != null && modeContext.setting != null)
					modeContext.setting.setStrokeColor(penSettingInfo
							.getPenAlphaColor());
				// & binds tighter than |, so this is (alpha << 24, masked to the top byte) OR
				// penColor. For alpha 128 and color 0x00FF0000 it gives 0x80FF0000.
				if (settingChangeListener != null)
					settingChangeListener
							.onColorChanged(0xFF000000 & (penSettingInfo
									.getPenAlpha() << 24)
									| penSettingInfo.getPenColor());
				if (settingChangedListener != null)
					settingChangedListener
							.onPenColorChanged(0xFF000000 & (penSettingInfo
									.getPenAlpha() << 24)
									| penSettingInfo.getPenColor());
				if (canvasView != null) {
					canvasView.updatePenData(penSettingInfo);
				}
			}
		}
	};
	
	private ColorPalette.ColorPaletteListener penColorPaletteListener = new ColorPalette.ColorPaletteListener() {
		@Override
		public void onColorSelected(int color, int index) {
			// the last two palette slots open the color picker and the dropper
			if ((index == penColorPalette.getItemCount() -2  || index == -1)
					&& penPanel != null
					&& penPanel.penView.getVisibility() == View.GONE) {
				// Opens the pen panel and lays out the settings view again; the first argument is
				// true when the screen is taller than it is wide.
				setPalletViewState(true, 1);
				scrollThumbController.relayoutSettingView(getContext()
						.getResources().getDisplayMetrics().widthPixels < getResources()
						.getDisplayMetrics().heightPixels, false);
			} else if (penSettingInfo != null) {
			 	// The dropper slot only turns on dropper mode; the pen color stays the same until
			 	// a color is picked on the canvas.
			 	if(index == penColorPalette.getItemCount() -1 || index == -2) {
					if (canvasView != null) {
                        canvasView.setDropperMode(true);
					}
			 	} else {
					if (penPreView != null) {
						penPreView.setPenColor(color);
					}
					if (penPanel != null) {
						if (penPanel.penColorPreview != null) {
							penPanel.penColorPreview.setColor(0xFF000000 | (0xFFFFFF & color));
						}
						if (penPanel.penAlphaPreview != null) {
							penPanel.penAlphaPreview.setColor(penSettingInfo.getPenAlphaColor());
						}
						// The preview is given the tapped color itself, because penSettingInfo
						// still holds the previous color until setPenColor below.
						penPanel.updatePenPreview(penSettingInfo.getPenType(),
								color, penSettingInfo.getPenAlpha(),
								penSettingInfo.getPenWidth());
					}
					if (color == penColorPalette.getCustomColor()) {
						penSettingInfo.setPaletteColor(0xFE000000
								| (0x00FFFFFF & color));
					} else {
						penSettingInfo.setPaletteColor(0xFF000000
								| (0x00FFFFFF & color));
					}
					penSettingInfo.setPenColor(color);
					if (canvasView != null && modeContext != null
							&& modeContext.setting != null) {
						modeContext.setting.setStrokeColor(penSettingInfo
								.getPenAlphaColor());
					}
					if (penPanel != null && penPanel.penAlphaPreview != null) {
						penPanel.penAlphaPreview.setColor(penSettingInfo.getPenAlphaColor());
					}

					if (settingChangeListener != null) {
						settingChangeListener.onColorChanged(0xFF000000
								& (penSettingInfo.getPenAlpha() << 24)
								| penSettingInfo.getPenColor());
					}
					if (settingChangedListener != null) {
						settingChangedListener
								.onPenColorChanged(0xFF000000
										& (penSettingInfo.getPenAlpha() << 24)
										| penSettingInfo.getPenColor());
					}
					// Sends the final pen values to the canvas last, after the listeners have been
					// told, so the canvas has the same values they received.
					if (canvasView != null) {
						canvasView.updatePenData(penSettingInfo);
					}
				}
            }
		}
	};
	
	/**
	 * Clearing has two phases: observers first get onClearAll(false), then, unless clearAllBlocked
	 * is set, the canvas is cleared and observers get onClearAll(true). settingChangeListener is
	 * told in either case.
	 */
	private OnClickListener clearAllClickListener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if (settingChangedListener != null) {
				settingChangedListener.onClearAll(false);
			}
			if (clearAllBlocked == false) {
				if (modeContext != null) {
					((CanvasView) modeContext.view).clearAll(true);
				}
				if (settingChangedListener != null) {
					settingChangedListener.onClearAll(true);
				}
			}
			if (settingChangeListener != null)
				settingChangeListener.onClearAll();
		}
	};

	/**
	 * One toggle button drives both the pen panel and the filling panel. The button shows as
	 * selected while the panel it controls is hidden, and unselected while that panel is open.
	 */
	private OnClickListener palletToggleClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (penPanel != null && penPanel.penView != null) {
				if (penPanel.penView.getVisibility() == View.GONE) {
					setPalletViewState(true, 1);
					v.setSelected(false);
				} else {
					setPalletViewState(false, 1);
					v.setSelected(true);
				}
			}
			if (fillingPanel != null && fillingPanel.panel != null) {
				if (fillingPanel.panel.getVisibility() == View.GONE) {
					setPalletViewState(true, 4);
					v.setSelected(false);
				} else {
					setPalletViewState(false, 4);
					v.setSelected(true);
				}
			}
		}
	};

	/**
	 * Reacts only when an insert or edit button gains focus; losing focus changes nothing. It
	 * assumes textPanel is non-null.
	 */
	private View.OnFocusChangeListener textFocusListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View arg0, boolean arg1) {
			if (arg0.equals(textPanel.insertTypeButton)
					&& arg1 == true) {
				textPanel.insertTypeButton.setSelected(true);
				textPanel.editTypeButton.setSelected(false);
				textPanel.selectTextType(TEXT_TYPE_INSERT);
			} else if (arg0.equals(textPanel.editTypeButton)
					&& arg1 == true) {
				textPanel.insertTypeButton.setSelected(false);
				textPanel.editTypeButton.setSelected(true);
				textPanel.selectTextType(TEXT_TYPE_EDIT);
			}
		}
	};

	private OnClickListener textTypeClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.equals(textPanel.insertTypeButton)) {
				textPanel.insertTypeButton.setSelected(true);
				textPanel.editTypeButton.setSelected(false);
				textPanel.selectTextType(TEXT_TYPE_INSERT);
			} else if (v.equals(textPanel.editTypeButton)) {
				textPanel.insertTypeButton.setSelected(false);
				textPanel.editTypeButton.setSelected(true);
				textPanel.selectTextType(TEXT_TYPE_EDIT);
			}
		}
	};

	/**
	 * Left maps to ALIGN_NORMAL and right to ALIGN_OPPOSITE, so on a right-to-left layout the two
	 * swap on screen. Nothing happens unless all three align buttons exist.
	 */
	private OnClickListener textAlignClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (textPanel != null && textPanel.alignLeftButton != null
					&& textPanel.alignCenterButton != null
					&& textPanel.alignRightButton != null) {
				if (v.equals(textPanel.alignLeftButton)) {
					textPanel.alignLeftButton.setSelected(true);
					textPanel.alignCenterButton.setSelected(false);
					textPanel.alignRightButton.setSelected(false);
					textSettingInfo.setTextAlignment(Layout.Alignment.ALIGN_NORMAL);
				} else if (v.equals(textPanel.alignCenterButton)) {
					textPanel.alignLeftButton.setSelected(false);
					textPanel.alignCenterButton.setSelected(true);
					textPanel.alignRightButton.setSelected(false);
					textSettingInfo.setTextAlignment(Layout.Alignment.ALIGN_CENTER);
				} else if (v.equals(textPanel.alignRightButton)) {
					textPanel.alignLeftButton.setSelected(false);
					textPanel.alignCenterButton.setSelected(false);
					textPanel.alignRightButton.setSelected(true);
					textSettingInfo
							.setTextAlignment(Layout.Alignment.ALIGN_OPPOSITE);
				}
			}
		}
	};

	/**
	 * Called by TextSettingInfo after each property changes. Each handler refreshes the text view,
	 * applies the setting to the canvas with a code naming the changed property (type 0, color 1,
	 * size 2, font 3, alignment 4) and then forwards the event.
	 */
	private TextSettingInfo.TextSettingListener textSettingListener = new TextSettingInfo.TextSettingListener() {
		@Override
		public void onTextTypeChanged(int type) {
			refreshTextView();
			if (modeContext != null)
				((CanvasView) modeContext.view).applyTextSetting(
						textSettingInfo, 0);
			if (settingChangedListener != null)
				settingChangedListener.onTextTypeChanged(type);
		}

		@Override
		public void onTextColorChanged(int color) {
			refreshTextView();
			if (modeContext != null)
				((CanvasView) modeContext.view).applyTextSetting(
						textSettingInfo, 1);
			if (textColorPalette != null) {
				textColorPalette.setSelectedColor(color);
			}
			if (settingChangedListener != null)
				settingChangedListener.onTextColorChanged(color);
		}

		@Override
		public void onTextSizeChanged(int size) {
			refreshTextView();
			if (modeContext != null)
				((CanvasView) modeContext.view).applyTextSetting(
						textSettingInfo, 2);
			if (settingChangedListener != null)
				settingChangedListener.onTextSizeChanged(size);
		}

		@Override
		public void onTextFontChanged(String fontName) {
			refreshTextView();
			if (modeContext != null)
				((CanvasView) modeContext.view).applyTextSetting(
						textSettingInfo, 3);
			if (settingChangedListener != null)
				settingChangedListener.onTextFontChanged(fontName);
		}

		@Override
		public void onTextAlignmentChanged(Layout.Alignment alignment) {
			refreshTextView();
			if (modeContext != null)
				((CanvasView) modeContext.view).applyTextSetting(
						textSettingInfo, 4);
			if (settingChangedListener != null)
				settingChangedListener.onTextAlignmentChanged(alignment);
		}
	};

	/**
	 * Filling changes only refresh the filling view and are forwarded; unlike the text changes,
	 * they do not call into the canvas here.
	 */
	private FillingSettingInfo.FillingSettingListener fillingSettingListener = new FillingSettingInfo.FillingSettingListener() {
		@Override
		public void onFillingColorChanged(int color) {
			refreshFillingView();
			if (settingChangedListener != null)
				settingChangedListener.onFillingColorChanged(color);
		}
	};

	private String insertTextLabel = "Insert Text";

	private int[] penTypeIndexes = new int[] { 0, 1, 3, 4, 6, 2 };

	private int penSizeOption = 0;
	private int textColorIndex = 0;
	/**
	 * Message strings kept in fields so that subclasses can replace them with localized text;
	 * maxPresetMessage takes the preset limit through its %d.
	 */
	String duplicatePenMessage = "Already exists same pen setting";
	private int eraserSizeOption = 0;
	private int fillingSizeOption = 0;
	String maxPresetMessage = "Maximum number of Preset pens(%d) reached";
	/**
	 * Builds a preset from the current pen type's own width, color and alpha. A duplicate preset
	 * is not added and shows showDuplicatePresetToast; a new one is added and the list scrolls to its
	 * first row.
	 */
	private OnClickListener addPresetClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			PenPreset pen = new PenPreset();
			int penType = penSettingInfo.getPenType();
			pen.setPenType(penType);
			pen.setPenWidth(penSettingInfo.getPenWidth(penType));
			pen.setPenColor(penSettingInfo.getPenColor(penType));
			pen.setPenAlpha(penSettingInfo.getPenAlpha(penType));
			if (presetDataManager.containsPreset(pen)) {
				showDuplicatePresetToast();
			} else {
				presetDataManager.addPreset(pen);
				presetListView.setSelection(0);
			}
			// The limit message is checked after every tap, so the toast also appears on the tap
			// that reaches 12 presets, not only on later ones.
			if (presetDataManager.getPresets().size() >= 12) {
				Toast.makeText(getContext(),
						String.format(maxPresetMessage, Integer.valueOf(12)),
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	private PresetListAdapter.OnClickPresetItemListener presetItemListener = new PresetListAdapter.OnClickPresetItemListener() {
		@Override
		public void selectPresetItem(int pos) {
			// A tap with no valid row position falls back to the index last chosen through
			// presetSpinnerListener.
			if (pos == ListView.INVALID_POSITION) {
				applyPreset(selectedPresetIndex);
			} else {
				applyPreset(pos);
			}
		}

		@Override
		public void deletePresetItem(int pos) {
			// When confirmPresetDelete is set, the delete is passed to presetDeleteListener
			// without a dialog; if that listener is null, nothing happens. Otherwise the
			// confirmation dialog is shown.
			if (confirmPresetDelete) {
				if (presetDeleteListener != null)
					presetDeleteListener.onClick(pos);
			} else {
				showPresetDeleteDialog(pos);
			}
		}
	};

	String deleteWarningMessage = "Selected pen preset will be permanently erased";
	String deleteButtonLabel = "Delete";
	private PresetDataManager.NotifyListener presetNotifyListener = new PresetDataManager.NotifyListener() {
		@Override
		public void dataChanged(int type) {
			// Every preset change redraws the list and updates its visibility, so an emptied list
			// can be hidden.
			if (presetListAdapter != null) {
				presetListAdapter.notifyDataSetChanged();
			}
			updatePresetListVisibility();
		}
	};

	/**
	 * Both touch listeners return true, consuming every event on the view, and pass it to the
	 * scroll thumb; true selects the pen panel's thumb and false the palette or eraser thumb.
	 */
	private OnTouchListener penTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent ev) {
			scrollThumbController.onScroll(ev, true);
			return true;
		}
	};

	private OnTouchListener eraserTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent ev) {
			scrollThumbController.onScroll(ev, false);
			return true;
		}
	};

	private PenSettingScrollView.PenScrollListener penScrollListener = new PenSettingScrollView.PenScrollListener() {
		@Override
		public void onScroll(int position) {
			scrollThumbController.moveScrollControlThumb(position, true);
		}
	};

	private PenSettingScrollView.PenScrollListener palletScrollListener = new PenSettingScrollView.PenScrollListener() {
		@Override
		public void onScroll(int position) {
			scrollThumbController.moveScrollControlThumb(position, false);
		}
	};

	/**
	 * Both layout callbacks make the scroll thumb recompute its layout: false for the palette view
	 * and true for the pen view.
	 */
	private PalletView.PalletLayoutListener palletLayoutListener = new PalletView.PalletLayoutListener() {
		@Override
		public void onPalletLayoutChanged(boolean changed, int l, int t, int r,
				int b) {
			scrollThumbController.onLayout(false);
		}
	};

	private PalletView.PalletLayoutListener palletCallback = new PalletView.PalletLayoutListener() {
		@Override
		public void onPalletLayoutChanged(boolean changed, int l, int t, int r,
				int b) {
			scrollThumbController.onLayout(true);
		}
	};

	/**
	 * Checked only in clearAllClickListener: when true, the canvas is not cleared and
	 * onClearAll(true) is not sent.
	 */
	private boolean clearAllBlocked = false;
	private int selectedPresetIndex = 0;
	/**
	 * Records the last spinner position so presetItemListener can apply it when a tap gives no
	 * valid position.
	 */
	private AdapterView.OnItemSelectedListener presetSpinnerListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			selectedPresetIndex = position;
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	private boolean isDropperEnabled = false;
	private boolean fillingPaletteOpen = false;

	private boolean confirmPresetDelete = false;
	private OnPresetDelBtnOnClickListener presetDeleteListener = null;

	public AbstractSettingView(Context context) {
		super(context);
		// The listener fields above are already assigned here, because field initializers run
		// after super(context) and before this line. A subclass's own field initializers have not
		// yet run when initViews is called.
		initViews();
	}

	/**
	 * Receives visibility changes for the four settings panels; in this class defaultClickListener
	 * is the only caller, and it always passes false when a panel is closed.
	 */
	interface PalletVisibilityListener {
		public void onFillingPalletVisibilityChanged2(boolean isVisible);

		public void onFillingPalletVisibilityChanged(boolean isVisible);

		public void onPenPalletVisibilityChanged(boolean isVisible);

		public void onEraserSettingToggled(boolean isVisible);
	}

    // ---- members first kept in AbstractSettingView.3.java ----

    /*
     * Builds the shared logic behind a drawing app's settings panels for pen, eraser, text and fill,
     * holding one listener object for each control. Seek bars, color pickers, palettes, spinners and
     * buttons write their values into the shared PenSettingInfo, TextSettingInfo and
     * FillingSettingInfo objects first. The handlers then mirror each value into the preview views,
     * the panel color swatches and the ModeContext stroke setting, and push it to the CanvasView. Most
     * handlers then notify two separate listener kinds, SettingChangeListener and
     * OnSettingChangedListener. Pen presets are stored through PresetDataManager, and its change
     * callback refreshes the preset list.
     */

    /**
     * Subclasses get every listener below already built, because Java runs these field initializers
     * before the constructor body calls initViews.
     */


    /**
     * Cap on stored pen presets, used both in the limit check after an add and as the number
     * formatted into maxPresetMessage.
     */
    private static final int MAX_PRESET_ITEM = 12;
    private View[] settingButtons;
    private SeekBar settingSeekBar;
    /**
     * Older-style callback; most handlers notify it alongside settingChangedListener, so both must
     * be kept in step when a new setting is added.
     */
    private SettingChangeListener settingChangeListener;
    /**
     * Package-visible so subclasses and panels share the same pen state these handlers write to
     * before anything else reads it.
     */
    PenSettingInfo penSettingInfo;
    private Spinner fontSpinnerPenSet;
    /**
     * Shared text state; its own TextSettingListener callback (textSettingListener below) is what
     * pushes text changes to the canvas.
     */
    TextSettingInfo textSettingInfo;
    /**
     * Receives most change events; it is also the only receiver of filling color events, which
     * arrive through fillingSettingListener and the two filling color handlers.
     */
    OnSettingChangedListener settingChangedListener;
    PenSettingPanel penPanel;
    EraserSettingPanel eraserWidthController;
    TextSettingPanel textPanel;
    FillingSettingPanel fillingPanel;
    /**
     * Parallel to fontLabels: the label at index i is shown in the font spinner, and the name at
     * the same index is what setTextFont receives.
     */
    ArrayList<String> fontNames = new ArrayList<String>();
    /**
     * Spinner labels for text size; a label's position gives the size, so the first label means
     * size 5.
     */
    ArrayList<String> textSizeLabels = new ArrayList<String>();
    /**
     * Maps names to resource ids for subclasses to fill; nothing in this class reads it.
     */
    HashMap<String, Integer> resourceIds = new HashMap<String, Integer>();

    private int[] penTypes = {0, 1, 3, 4, 6, 2};

    String duplicatePenMessage = "Already exists same pen setting";
    /**
     * Format pattern whose %d is filled with MAX_PRESET_ITEM, giving a message that ends in "(12)
     * reached".
     */
    String maxPresetMessage = "Maximum number of Preset pens(%d) reached";

    /**
     * Turns the selected font label back into a font name by matching it case-insensitively
     * against fontLabels and taking the same index from fontNames.
     */
    private AdapterView.OnItemSelectedListener fontSelectListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            String fName = (String) fontSpinnerPenSet.getSelectedItem();

            for (int i = 0; i < fontLabels.size(); i++) {
                // There is no break, so if two labels match ignoring case, setTextFont runs for
                // each, and the last match wins.
                if (fontLabels.get(i).equalsIgnoreCase(fName)) {
                    setTextFont(fontNames.get(i));
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };

    /**
     * Switches pen type when a type button is pressed; a press on the button that is already
     * selected does nothing.
     */
    private View.OnClickListener penSelectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!v.isSelected()) {
                if (canvasView != null) {
                    // Stores the current pen's values on the canvas before selectPenType changes
                    // the type, so they are not lost when switching.
                    canvasView.updatePenSetting(penSettingInfo);
                }
                selectPenType(v);
                if (canvasView != null) {
                    // After the switch, the newly selected type's settings are applied to the
                    // canvas.
                    canvasView.applyPenSetting(penSettingInfo);
                }
                // Selecting a type can change the pen panel's content, so the scroll thumb is
                // moved to match the panel's current scroll offset.
                scrollThumbController.moveScrollControlThumb(penPanel.scrollView.getScrollY(), true);
            }
        }
    };

    private View.OnClickListener eraserClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toggleTextType(v);
        }
    };

    /**
     * Close buttons: each of the four buttons hides its own panel and reports that panel as not
     * visible; any other view is ignored.
     */
    private View.OnClickListener defaultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(firstPanelButton)) {
                getPenSettingView().setVisibility(View.GONE);
                if (null != palletVisibilityListener) {
                    palletVisibilityListener.onPenSettingVisibilityChanged(false);
                }
            } else if (v.equals(secondPanelButton)) {
                getEraserSettingView().setVisibility(View.GONE);
                if (null != palletVisibilityListener) {
                    palletVisibilityListener.onEraserSettingVisibilityChanged(false);
                }
            } else if (v.equals(thirdPanelButton)) {
                getTextSettingView().setVisibility(View.GONE);
                if (null != palletVisibilityListener) {
                    palletVisibilityListener.onTextSettingVisibilityChanged(false);
                }
            } else if (v.equals(fourthPanelButton)) {
                getFillingSettingView().setVisibility(View.GONE);
                if (null != palletVisibilityListener) {
                    palletVisibilityListener.onFillingSettingVisibilityChanged(false);
                }
            }
        }
    };

    /**
     * Handles the pen width seek bar.
     */
    private SeekBar.OnSeekBarChangeListener penWidthChangeListener = new SeekBar.OnSeekBarChangeListener() {
        // Listeners and the canvas hear about the width only once the drag ends, while
        // onProgressChanged updates the previews on every step.
        @Override
        public void onStopTrackingTouch(SeekBar arg0) {
            if (settingChangeListener != null) {
                settingChangeListener.onPenWidthChanged(penSettingInfo.getPenWidth());
            }
            if (settingChangedListener != null) {
                settingChangedListener.onPenWidthChanged(penSettingInfo.getPenWidth());
            }   

            if(canvasView != null) {
                canvasView.updatePenSetting(penSettingInfo);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar arg0) {
            //Not Used
        }

        @Override
        public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
            // The bar starts at 0 but a pen is never zero-width, so progress 0 gives width 1 and
            // progress 29 gives width 30.
            int penWidthValue = progress + 1;
            if (penPreView != null) {
                penPreView.setPenWidth(penWidthValue);
            }
            if (penSettingInfo != null) {
                penSettingInfo.setPenWidth(penWidthValue);
                if(penPanel != null) {
                    penPanel.updatePreview(penSettingInfo.getPenType(),penSettingInfo.getPenColor(),
                                    penSettingInfo.getPenAlpha(), penSettingInfo.getPenWidth());
                }
                // Only the shared penSettingInfo is changed when the mode context or its stage is
                // absent.
                if (modeContext != null && modeContext.stage != null) {
                    modeContext.setting.setStrokeWidth(penSettingInfo.getPenWidth());
                }
            }
        }
    };

    /**
     * Handles the pen transparency seek bar.
     */
    private SeekBar.OnSeekBarChangeListener penAlphaChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar arg0) {

            if (settingChangeListener != null) {
                settingChangeListener.onPenAlphaChanged(penSettingInfo.getPenAlpha());
            }
            if (settingChangedListener != null) {
                settingChangedListener.onPenAlphaChanged(penSettingInfo.getPenAlpha());
            }

            if(canvasView != null) {
                canvasView.updatePenSetting(penSettingInfo);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar arg0) {
            //Not Used

        }

        // The progress value is used as the alpha directly, so bar position 128 gives alpha 128.
        @Override
        public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {

            if (penPreView != null) {
                penPreView.setPenAlpha(arg1);
            }
            if (penSettingInfo != null) {
                penSettingInfo.setPenAlpha(arg1);
                if(penPanel != null) {
                    penPanel.updatePreview(penSettingInfo.getPenType(),penSettingInfo.getPenColor(),
                                    penSettingInfo.getPenAlpha(), penSettingInfo.getPenWidth());
                }
                if (modeContext != null && modeContext.setting != null) {
                    // The stroke color is taken from getPenAlphaColor, so a change in transparency
                    // changes the color the canvas strokes with.
                    modeContext.setting.setStrokeColor(penSettingInfo.getPenAlphaColor());
                }

                if(penPanel!= null && penPanel.alphaColorView != null) {
                    penPanel.alphaColorView.setColor(penSettingInfo.getPenAlphaColor());
                }

            }
        }
    };

    /**
     * Eraser width uses the raw progress, with no +1 offset as the pen width has, so position 0
     * gives eraser width 0.
     */
    private SeekBar.OnSeekBarChangeListener eraserWidthListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar arg0) {
            if (settingChangeListener != null) {
                settingChangeListener.onEraserWidthChanged(penSettingInfo.getEraserWidth());
            }
            if (settingChangedListener != null) {
                settingChangedListener.onEraserWidthChanged(penSettingInfo.getEraserWidth());
            }
            if (canvasView != null && canvasView.penSettingInfo != null) {
                // Writes straight into the canvas's own PenSettingInfo instead of calling
                // updatePenSetting, so only the eraser width is copied over.
                canvasView.penSettingInfo.setEraserWidth(penSettingInfo.getEraserWidth());
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar arg0) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean arg2) {
            if (penSettingInfo != null) {
                penSettingInfo.setEraserWidth(progress);
                // The live stroke width is changed only while the eraser is the active stroke
                // type, so dragging this bar never resizes the pen.
                if (modeContext != null && modeContext.setting != null &&  modeContext.setting.getStrokeType() == StrokeSprite.Type.Eraser) {
                    modeContext.setting.setStrokeWidth(penSettingInfo.getEraserWidth());
                }
                if(eraserWidthController != null) {
                    eraserWidthController.setEraserWidth(progress);
                }
            }
        }
    };

    /**
     * Finds the position of the selected label in textSizeLabels and converts it to a text size.
     */
    private AdapterView.OnItemSelectedListener textSizeSelectListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

            // Stays 0 when spinnerViews[0] is null or its selection matches no label, and that 0
            // is then applied as the size.
            int textsize = 0; 

            // The text size is the label's index plus 5.
            for (int count = 0; count < textSizeLabels.size(); count++) {
                if (spinnerViews[0] != null) {
                    final Spinner spinner = (Spinner) spinnerViews[0];
                    if (spinner.getSelectedItem() != null) {
                        if (spinner.getSelectedItem().equals(textSizeLabels.get(count))) {
                            textsize = count + 5;
                            break;
                        }
                    }
                }
            }

            // The new size goes to the style controller, the shared text state, the preview and
            // the live setting, in that order.
            if (textStyleController != null) {
                textStyleController.setTextSize(textsize);
            }

            if (textSettingInfo != null) {
                textSettingInfo.setTextSize(textsize);
                if(textPanel != null) {
                    textPanel.updatePreview(textSettingInfo.getTextType(), textSettingInfo.getTextColor(), 
                            textSettingInfo.getTextSize());
                }

                if (modeContext != null && modeContext.stage != null) {
                    modeContext.setting.setTextSize(textSettingInfo.getTextSize());
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };

    /**
     * Color picker for text: records where the picker was touched along with the color, so the
     * picker can restore its position later.
     */
    private ColorPicker.ColorChangeListener textColorListener = new ColorPicker.ColorChangeListener() {
        @Override
        public void onColorChanged(int color, int x, int y) {
            if (textSettingInfo != null) {
                textSettingInfo.setPickerPosition(x, y);
                textSettingInfo.setTextColor(color);

                if (canvasView != null && textStyleController != null) {
                    textStyleController.setTextColor(color);
                }

                if (textColorPalette != null) {
                    textColorPalette.setSelectedColor(color);
                }

                if (textPanel != null) {
                    if(textPanel.colorView != null) {
                        // The swatch always shows an opaque color: 0x40FF0000 becomes 0xFFFF0000,
                        // since the alpha byte is forced to 0xff.
                        textPanel.colorView.setColor(0xff000000 | (color & 0x00ffffff));
                    }
                    textPanel.updatePreview(textSettingInfo.getTextType(), textSettingInfo.getTextColor(), 
                                        textSettingInfo.getTextSize());
                }

                if (modeContext != null && modeContext.setting != null) {
                    modeContext.setting.setTextColor(textSettingInfo.getTextColor());
                }
            }
        }
    };

    /**
     * Color picker for fill; unlike the palette path, a picked color is always stored as a custom
     * color.
     */
    private ColorPicker.ColorChangeListener fillingColorListener = new ColorPicker.ColorChangeListener() {
        @Override
        public void onColorChanged(int color, int x, int y) {
            if (fillingSettingInfo != null) {
                fillingSettingInfo.setPickerPosition(x, y);
                // Alpha 0xfe marks a custom color picked from the picker, unlike the 0xff used for
                // preset palette entries; 0x80123456 becomes 0xfe123456.
                fillingSettingInfo.setPaletteColor(0xfe << 24 | (0x00ffffff & color));
                fillingSettingInfo.setFillingColor(color);
                if (canvasView != null && fillingColorPalette != null) {
                    fillingColorPalette.setSelectedColor(color);
                }

                if (modeContext != null && modeContext.setting != null) {
                    modeContext.setting.setFillingColor(fillingSettingInfo.getFillingColor());
                }

                if (settingChangedListener != null) {
                    settingChangedListener.onFillingColorChanged(fillingSettingInfo.getFillingColor());
                }
            }
        }
    };

    /**
     * Palette for text; position -1 or -2 is accepted in place of the last two entries.
     */
    private ColorPalette.ColorPaletteListener textColorPaletteListener = new ColorPalette.ColorPaletteListener() {
        @Override
        public void onColorSelected(int color, int position) {
            // The second to last entry opens the pallet, the last one starts the dropper.
            if ((position == (textColorPalette.getColorCount() - 2) || position == -1)
                    && (textPanel != null && textPanel.colorPalletView.getVisibility() == View.GONE)) {
                // The pallet opens only while it is hidden; a click on that entry while it is
                // already open falls through to the color branch below.
                textPanel.showColorPallet(true);
            } else if (textSettingInfo != null) {
                // The last entry, or position -2, switches the canvas into dropper mode and leaves
                // the text color unchanged.
                if (position == (textColorPalette.getColorCount() - 1) || position == -2) {
                    if (canvasView != null) {
                        canvasView.setDropperMode(true);
                    }
                } else {
                    if (textStyleController != null) {
                        textStyleController.setTextColor(color);
                    }

                    if (textPanel != null) {
                        if(textPanel.colorView != null) {
                            textPanel.colorView.setColor(0xff000000 | (color & 0x00ffffff));
                        }
                        textPanel.updatePreview(textSettingInfo.getTextType(), color, textSettingInfo.getTextSize());
                    }
                    // The preview was given the new color directly above, because textSettingInfo
                    // is updated only here.
                    textSettingInfo.setTextColor(color);

                    if (canvasView != null && modeContext != null && modeContext.setting != null) {
                        modeContext.setting.setTextColor(textSettingInfo.getTextColor());
                    }
                }
            }
        }
    };

    /**
     * Fill palette handler with the same entry rules as the text palette, but it opens the pallet
     * through setPalletViewState with panel code 4.
     */
    private ColorPalette.ColorPaletteListener fillingColorPaletteListener = new ColorPalette.ColorPaletteListener() {
        @Override
        public void onColorSelected(int color, int position) {
            // fillingPanel is not null-checked here, so this handler expects the fill panel to
            // exist.
            if ((position == (fillingColorPalette.getColorCount() - 2) || position == -1)
                    && fillingPanel.colorPalletView.getVisibility() == View.GONE) {
                setPalletViewState(true, 4);
            } else if (fillingSettingInfo != null) {
                if (position == (fillingColorPalette.getColorCount() - 1) || position == -2) {
                    if (canvasView != null) {
                        canvasView.setDropperMode(true);
                    }
                } else {
                    if (modeContext != null && modeContext.setting != null) {
                        modeContext.setting.setFillingColor(fillingSettingInfo.getFillingColor());
                    }

                    // A color equal to the palette's custom color keeps the 0xfe marker alpha; any
                    // other color gets 0xff, so 0x00336699 from a preset becomes 0xff336699.
                    if (color == fillingColorPalette.getCustomColor()) {
                        fillingSettingInfo.setPaletteColor(0xfe << 24 | (0x00ffffff & color));
                    } else {
                        fillingSettingInfo.setPaletteColor(0xff << 24 | (0x00ffffff & color));
                    }
                    fillingSettingInfo.setFillingColor(color);
                    if (canvasView != null) {
                        if (settingChangedListener != null) {
                            settingChangedListener.onFillingColorChanged(fillingSettingInfo
                                    .getFillingColor());
                        }
                    }
                }
            }
        }
    };

    /**
     * Pen color picker: updates the shared pen state first, then every view and listener that
     * reflects it, and finally the canvas.
     */
    private ColorPicker.ColorChangeListener penColorListener = new ColorPicker.ColorChangeListener() {
        @Override
        public void onColorChanged(int color, int x, int y) {
            if (penSettingInfo != null) {
                penSettingInfo.setPickerPosition(x, y);
                // The 0xfe alpha tags this as a custom color, and the palette highlights that
                // tagged value instead of the raw color.
                penSettingInfo.setPaletteColor(0xfe << 24 | (0x00ffffff & color));
                penSettingInfo.setPenColor(color);

                if (canvasView != null && penPreView != null) {
                    penPreView.setPenColor(color);
                }

                if (penColorPalette != null) {
                    penColorPalette.setSelectedColor(penSettingInfo.getPaletteColor());
                }

                if(penPanel != null) {
                    if(penPanel.colorView != null) {
                        penPanel.colorView.setColor(0xff000000 | (color & 0x00ffffff));
                    }

                    if(penPanel.alphaColorView != null) {
                        penPanel.alphaColorView.setColor(penSettingInfo.getPenAlphaColor());
                    }
                    penPanel.updatePreview(penSettingInfo.getPenType(), penSettingInfo.getPenColor(), penSettingInfo.getPenAlpha(), penSettingInfo.getPenWidth());
                }

                if (modeContext != null && modeContext.setting != null) {
                    modeContext.setting.setStrokeColor(penSettingInfo.getPenAlphaColor());
                }

                // The reported color combines the pen's alpha with its color: alpha 128 and color
                // 0x112233 give 0x80112233. The & binds tighter than |, so the mask applies only
                // to the shifted alpha.
                if (settingChangeListener != null) {
                    settingChangeListener.onColorChanged((penSettingInfo.getPenAlpha() << 24)
                            & 0xff000000 | penSettingInfo.getPenColor());
                }

                if (settingChangedListener != null) {
                    settingChangedListener.onPenColorChanged((penSettingInfo.getPenAlpha() << 24)
                            & 0xff000000 | penSettingInfo.getPenColor());
                }   

                if(canvasView != null) {
                    canvasView.updatePenSetting(penSettingInfo);
                }
            }
        }
    };

    /**
     * Pen palette handler with the same entry rules as the text palette, plus the scroll layout
     * step when the pallet opens.
     */
    private ColorPalette.ColorPaletteListener penColorPaletteListener = new ColorPalette.ColorPaletteListener() {
        @Override
        public void onColorSelected(int color, int position) {
            if ((position == (penColorPalette.getColorCount() - 2) || position == -1)
                    && (penPanel != null && penPanel.colorPalletView.getVisibility() == View.GONE)) {
                setPalletViewState(true, 1);
                // The first argument is true when the screen is taller than it is wide: 1080x1920
                // gives true and 1920x1080 gives false.
                scrollThumbController
                        .relayoutSettingView(getContext().getResources().getDisplayMetrics().widthPixels >= getResources()
                                .getDisplayMetrics().heightPixels ? false : true, false);
            } else if (penSettingInfo != null) {
                if (position == (penColorPalette.getColorCount() - 1) || position == -2) {
                    if (canvasView != null) {
                        canvasView.setDropperMode(true);
                    }
                } else {
                    if (penPreView != null) {
                        penPreView.setPenColor(color);
                    }
                    if(penPanel != null) {
                        if(penPanel.colorView != null) {
                            penPanel.colorView.setColor(0xff000000 | (color & 0x00ffffff));
                        }

                        if(penPanel.alphaColorView != null) {
                            penPanel.alphaColorView.setColor(penSettingInfo.getPenAlphaColor());
                        }
                        penPanel.updatePreview(penSettingInfo.getPenType(), color, penSettingInfo.getPenAlpha(), penSettingInfo.getPenWidth());
                    }

                    // Same marker rule as the fill palette: alpha 0xfe for the palette's custom
                    // color, 0xff for a built-in entry.
                    if (color == penColorPalette.getCustomColor()) {
                        penSettingInfo.setPaletteColor(0xfe << 24 | (0x00ffffff & color));
                    } else {
                        penSettingInfo.setPaletteColor(0xff << 24 | (0x00ffffff & color));
                    }
                    // Pen color is stored only after the preview calls above, which is why they
                    // pass the new color directly instead of reading it back.
                    penSettingInfo.setPenColor(color);

                    if (canvasView != null && modeContext != null && modeContext.setting != null) {
                        modeContext.setting.setStrokeColor(penSettingInfo.getPenAlphaColor());
                    }

                    if (penPanel != null && penPanel.alphaColorView != null) {
                        penPanel.alphaColorView.setColor(penSettingInfo.getPenAlphaColor());
                    }

                    if (settingChangeListener != null) {
                        settingChangeListener.onColorChanged((penSettingInfo.getPenAlpha() << 24)
                                & 0xff000000 | penSettingInfo.getPenColor());
                    }

                    if (settingChangedListener != null) {
                        settingChangedListener.onPenColorChanged((penSettingInfo.getPenAlpha() << 24)
                                & 0xff000000 | penSettingInfo.getPenColor());
                    }   

                    if(canvasView != null) {
                        canvasView.updatePenSetting(penSettingInfo);
                    }
                }
            }
        }
    };

    /**
     * Clear-all runs in three steps: a pre-clear notice with false, then the clear itself unless
     * blocked, then the older listener's notice.
     */
    private View.OnClickListener clearAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            if (settingChangedListener != null) {
                // Sent before any clearing; a receiver can tell it from the post-clear call by the
                // false argument.
                settingChangedListener.onClearAll(false);
            }

            // When clearAllBlocked is set, the canvas is not cleared and no onClearAll(true)
            // follows, but the two other notices still fire.
            if (!clearAllBlocked) {
                if (modeContext != null) {
                    ((CanvasView) modeContext.view).clearAll(true);
                }
                if (settingChangedListener != null) {
                    settingChangedListener.onClearAll(true);
                }
            }

            // Always reached, whether or not the clear happened.
            if (settingChangeListener != null) {
                settingChangeListener.onClearAll();
            }
        }
    };

    /**
     * One toggle serves both the pen pallet (panel code 1) and the fill pallet (code 4). The
     * button's selected state is the inverse of visibility: selected means the pallet is now
     * hidden.
     */
    private View.OnClickListener palletToggleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(penPanel != null) {
                if (penPanel.colorPalletView != null) {
                    if (penPanel.colorPalletView.getVisibility() == View.GONE) {
                        setPalletViewState(true, 1);
                        v.setSelected(false);

                    } else {
                        setPalletViewState(false, 1);
                        v.setSelected(true);
                    }
                }
            }

            if (fillingPanel != null) {
                if (fillingPanel.colorPalletView != null) {
                    if (fillingPanel.colorPalletView.getVisibility() == View.GONE) {
                        setPalletViewState(true, 4);
                        v.setSelected(false);
                    } else {
                        setPalletViewState(false, 4);
                        v.setSelected(true);
                    }
                }
            }

        }
    };

    /**
     * Gaining focus on a text type button selects that type, as a click does, so keyboard focus
     * and touch stay in sync; losing focus does nothing.
     */
    private View.OnFocusChangeListener textFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View arg0, boolean arg1) {
            if (arg0.equals(textPanel.textTypeButton0) && arg1) {
                textPanel.textTypeButton0.setSelected(true);
                textPanel.textTypeButton1.setSelected(false);
                textPanel.selectTextType(0);
            } else if (arg0.equals(textPanel.textTypeButton1) && arg1) {
                textPanel.textTypeButton0.setSelected(false);
                textPanel.textTypeButton1.setSelected(true);
                textPanel.selectTextType(1);
            }
        }
    };

    /**
     * Makes the two text type buttons behave like radio buttons and passes the chosen index, 0 or
     * 1, to the text panel.
     */
    private View.OnClickListener textTypeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v.equals(textPanel.textTypeButton0)) {
                textPanel.textTypeButton0.setSelected(true);
                textPanel.textTypeButton1.setSelected(false);
                textPanel.selectTextType(0);
            } else if (v.equals(textPanel.textTypeButton1)) {
                textPanel.textTypeButton0.setSelected(false);
                textPanel.textTypeButton1.setSelected(true);
                textPanel.selectTextType(1);
            }
        }
    };

    /**
     * All three alignment buttons must exist before anything changes; then exactly one is left
     * selected.
     */
    private View.OnClickListener textAlignClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (textPanel != null && textPanel.alignLeftButton != null && textPanel.alignCenterButton != null && textPanel.alignRightButton != null) {
                if (v.equals(textPanel.alignLeftButton)) {
                    textPanel.alignLeftButton.setSelected(true);
                    textPanel.alignCenterButton.setSelected(false);
                    textPanel.alignRightButton.setSelected(false);
                    // Left maps to ALIGN_NORMAL and right to ALIGN_OPPOSITE, which are left and
                    // right for left-to-right text.
                    textSettingInfo.setTextAlignment(Layout.Alignment.ALIGN_NORMAL);

                } else if (v.equals(textPanel.alignCenterButton)) {
                    textPanel.alignLeftButton.setSelected(false);
                    textPanel.alignCenterButton.setSelected(true);
                    textPanel.alignRightButton.setSelected(false);
                    textSettingInfo.setTextAlignment(Layout.Alignment.ALIGN_CENTER);
                } else if (v.equals(textPanel.alignRightButton)) {
                    textPanel.alignLeftButton.setSelected(false);
                    textPanel.alignCenterButton.setSelected(false);
                    textPanel.alignRightButton.setSelected(true);
                    textSettingInfo.setTextAlignment(Layout.Alignment.ALIGN_OPPOSITE);
                }
            }
        }
    };

    /**
     * Forwards each text change to the canvas through applyTextSetting, whose second argument says
     * what changed: 0 type, 1 color, 2 size, 3 font, 4 alignment.
     */
    private TextSettingInfo.TextSettingListener textSettingListener = new TextSettingInfo.TextSettingListener() {
        @Override
        public void onTextTypeChanged(int textType) {
            // The text view is refreshed before the canvas is updated and before any outside
            // listener is told.
            refreshTextView();
            if (modeContext != null) {
                ((CanvasView) modeContext.view).applyTextSetting(textSettingInfo, 0);
            }
            if (settingChangedListener != null) {
                settingChangedListener.onTextTypeChanged(textType);
            }
        }

        @Override
        public void onTextColorChanged(int textColor) {
            refreshTextView();
            if (modeContext != null) {
                ((CanvasView) modeContext.view).applyTextSetting(textSettingInfo, 1);
            }
            // Keeps the palette highlight on the new color even when the change came from
            // somewhere other than the palette.
            if (textColorPalette != null) {
                textColorPalette.setSelectedColor(textColor);
            }
            if (settingChangedListener != null) {
                settingChangedListener.onTextColorChanged(textColor);
            }
        }

        @Override
        public void onTextSizeChanged(int textSize) {
            refreshTextView();
            if (modeContext != null) {
                ((CanvasView) modeContext.view).applyTextSetting(textSettingInfo, 2);
            }
            if (settingChangedListener != null) {
                settingChangedListener.onTextSizeChanged(textSize);
            }
        }

        @Override
        public void onTextFontChanged(String textFont) {
            refreshTextView();
            if (modeContext != null) {
                ((CanvasView) modeContext.view).applyTextSetting(textSettingInfo, 3);
            }
            if (settingChangedListener != null) {
                settingChangedListener.onTextFontChanged(textFont);
            }
        }

        @Override
        public void onTextAlignmentChanged(Layout.Alignment alignment) {
            refreshTextView();
            if (modeContext != null) {
                ((CanvasView) modeContext.view).applyTextSetting(textSettingInfo, 4);
            }
            if (settingChangedListener != null) {
                settingChangedListener.onTextAlignmentChanged(alignment);
            }
        }

    };

    /**
     * Callback from the shared fill state: the fill view is refreshed and then the change is
     * reported.
     */
    private FillingSettingInfo.FillingSettingListener fillingSettingListener = new FillingSettingInfo.FillingSettingListener() {
        @Override
        public void onFillingColorChanged(int fillingColor) {
            refreshFillingView();
            if (settingChangedListener != null) {
                settingChangedListener.onFillingColorChanged(fillingColor);
            }
        }
    };

    /**
     * Default text content; the four offsets below start at zero.
     */
    private String defaultText = "Insert Text";
    private int offsetLeft = 0;
    private int offsetTop = 0;
    private int offsetRight = 0;
    private int offsetBottom = 0;

    /**
     * Saves the current pen type with that type's own width, color and alpha as a preset, unless
     * an equal preset already exists.
     */
    private View.OnClickListener addPresetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            PenPreset penPreset = new PenPreset();
            int penType = penSettingInfo.getPenType();
            penPreset.setPenType(penType);
            penPreset.setPenWidth(penSettingInfo.getPenWidth(penType));
            penPreset.setPenColor(penSettingInfo.getPenColor(penType));
            penPreset.setPenAlpha(penSettingInfo.getPenAlpha(penType));

            if (presetDataManager.contains(penPreset)) {
                showDuplicatePresetToast();
            } else {
                presetDataManager.add(penPreset);
                // Scrolls the list to the top after an add.
                presetListView.setSelection(0);
            }

            // Checked after every click, added or not: going from 11 to 12 presets shows the limit
            // message, and so does any later click at 12. Duration 0 is Toast.LENGTH_SHORT.
            if (presetDataManager.getPresets().size() >= MAX_PRESET_ITEM) {
                Toast.makeText(
                        getContext(),
                        String.format(maxPresetMessage, MAX_PRESET_ITEM), 0)
                        .show();
            }
        }
    };

    /**
     * Callbacks from the preset list items.
     */
    private PresetListAdapter.OnClickPresetItemListener presetItemListener = new PresetListAdapter.OnClickPresetItemListener() {
        @Override
        public void selectPresetItem(int position) {
            // Position -1 stands for the entry last chosen in the preset spinner, which
            // presetSpinnerListener stores in selectedPresetIndex.
            if (position == -1) {
                applyPreset(selectedPresetIndex);
            } else {
                applyPreset(position);
            }
        }

        @Override
        public void deletePresetItem(int position) {
            // When confirmPresetDelete is set, the dialog is skipped and the delete goes straight
            // to presetDeleteListener, if one is registered.
            if (confirmPresetDelete) {
                if (presetDeleteListener != null) {
                    presetDeleteListener.onClick(position);
                }
            } else {
                showPresetDeleteDialog(position);
            }
        }
    };
    /**
     * Refreshes the adapter and then the list's visibility on every preset change; the count
     * argument is not used.
     */
    private PresetDataManager.NotifyListener presetNotifyListener = new PresetDataManager.NotifyListener() {

        @Override
        public void dataChanged(int dataCnt) {
            if (presetListAdapter != null) {
                presetListAdapter.notifyDataSetChanged();
            }
            updatePresetListVisibility();
        }
    };

    /**
     * Drives the pen panel's scroll thumb from touches; returning true consumes each event, so the
     * touched view handles none itself.
     */
    private OnTouchListener penTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            scrollThumbController.onScroll(event, true);
            return true;
        }
    };

    /**
     * Same as the pen touch handler, with false selecting the eraser side of the scroll
     * controller.
     */
    private OnTouchListener eraserTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            scrollThumbController.onScroll(event, false);
            return true;
        }
    };

    /**
     * Moves the pen panel's scroll thumb to each new scroll position.
     */
    private PenSettingScrollView.PenScrollListener penScrollListener = new PenSettingScrollView.PenScrollListener() {

        @Override
        public void onScrollChanged(int position) {
            scrollThumbController.moveScrollControlThumb(position, true);
        }
    };

    /**
     * Moves the thumb on the pallet side (false) to follow the pallet's scroll position.
     */
    private PenSettingScrollView.PenScrollListener palletScrollListener = new PenSettingScrollView.PenScrollListener() {

        @Override
        public void onScrollChanged(int position) {
            scrollThumbController.moveScrollControlThumb(position, false);
        }
    };

    /**
     * On any pallet layout the scroll controller relays out the non-pen side (false); the size
     * arguments are not used.
     */
    private PalletView.PalletLayoutListener palletLayoutListener = new PalletView.PalletLayoutListener() {

        @Override
        public void onPalletLayout(boolean isOpen, int palletLeft, int palletTop, int palletWidth,
                int palletHeight) {
            scrollThumbController.onLayout(false);
        }
    };
    /**
     * Same as palletLayoutListener but for the pen side (true).
     */
    private PalletView.PalletLayoutListener palletCallback = new PalletView.PalletLayoutListener() {

        @Override
        public void onPalletLayout(boolean isOpen, int palletLeft, int palletTop, int palletWidth,
                int palletHeight) {
            scrollThumbController.onLayout(true);
        }
    };

    /**
     * When true, clear-all skips the canvas clear; it starts false, so clearing is on by default.
     */
    private boolean clearAllBlocked = false;

    /**
     * Visibility callbacks for the four panels; the close buttons above only ever report false.
     */
    interface PalletVisibilityListener {
        void onPenSettingVisibilityChanged(boolean visible);
        void onEraserSettingVisibilityChanged(boolean visible);
        void onTextSettingVisibilityChanged(boolean visible);
        void onFillingSettingVisibilityChanged(boolean visible);
    }

    /**
     * Index of the entry last picked in the preset spinner, used when a preset item reports
     * position -1; it starts at 0.
     */
    private int selectedPresetIndex = 0;
    private AdapterView.OnItemSelectedListener presetSpinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            selectedPresetIndex = arg2;
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }

    };
    /**
     * Starts false, so deleting a preset shows the warning dialog unless a subclass turns it on.
     */
    private boolean confirmPresetDelete = false;
    /**
     * Receives the position to delete when the dialog is skipped; if it is null, that delete is
     * dropped.
     */
    private OnPresetDelBtnOnClickListener presetDeleteListener = null;

    public AbstractSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Field initializers have already run by this point, so the listeners and lists are ready
        // when initViews wires the views.
        initViews();
    }

    // ---- members first kept in AbstractSettingView.4.java ----

    /*
     * Hosts the drawing tool's settings panels for pen, eraser, text and filling, and wires their
     * controls to one shared state. Seek bars, palettes, color pickers, spinners and buttons each have
     * a listener held in a field. Each listener writes into the matching settings object
     * (penSettingInfo, textSettingInfo or fillingSettingInfo), refreshes the panel previews, pushes
     * the value into modeContext.setting and then notifies the registered listeners. Pen presets are
     * added through presetDataManager, and its change notice refreshes presetListAdapter. Scroll and
     * layout events are routed to scrollThumbController so the scroll thumbs follow the pen and pallet
     * views.
     */

    /**
     * Abstract base for the settings panel; it keeps the panels, their settings objects and every
     * control listener, and leaves view construction to initViews, which the constructor calls.
     */


	/**
	 * Both OnSettingChangedListener fields receive callbacks of the same type; only
	 * settingChangedListener is invoked in the listeners shown, so secondarySettingChangedListener
	 * is not notified here.
	 */
	OnSettingChangedListener secondarySettingChangedListener;
	OnSettingChangedListener settingChangedListener;

	/**
	 * Separate callback type from settingChangedListener; most pen changes and clear-all call
	 * both, settingChangeListener first.
	 */
	private SettingChangeListener settingChangeListener;
	/**
	 * One palette per panel; each palette's last two indexes, or the special indexes -1 and -2,
	 * trigger the picker and the dropper instead of a color.
	 */
	private ColorPalette penColorPalette;
	/**
	 * fontNames and fontLabels are parallel lists: the label at index i shown in the spinner maps
	 * to the font name at the same index.
	 */
	ArrayList<String> fontNames = new ArrayList<String>();

	/**
	 * Index i of this list maps to text size i + 5 in textSizeLabels' selection handler.
	 */
	ArrayList<String> textSizeLabels = new ArrayList<String>();

	private int[] penTypeIndexes = {
			0, 1, 3, 4, 6, 2,
			};
	/**
	 * Format string filled with the preset limit of 12 by addPresetClickListener.
	 */
	String maxPresetMessage = "Maximum number of Preset pens(%d) reached";

	/**
	 * Finds the spinner's selected label in fontLabels, ignoring case, and applies the font name
	 * at the same index. The loop does not break, so if several labels match, each is applied in
	 * turn and the last one wins. If none match, the font is left unchanged.
	 */
	private AdapterView.OnItemSelectedListener fontSelectListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
								   int position, long id) {
			String curFontName = (String) fontSpinner.getSelectedItem();
			for (int i = 0; i < fontLabels.size(); i++) {
				if (fontLabels.get(i).equalsIgnoreCase(curFontName)) {
					setTextFont(fontNames.get(i));
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	/**
	 * Ignores clicks on a pen button that is already selected. Otherwise it saves the current pen
	 * data to the canvas before selectPenType switches the type, applies the new type's setting,
	 * then realigns the scroll thumb with the pen panel's current scroll offset.
	 */
	private OnClickListener penSelectClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(!v.isSelected()){
				if(canvasView != null){
					canvasView.updatePenData(penSettingInfo);
				}

				selectPenType(v);
				if(canvasView != null){
					canvasView.applyPenSetting(penSettingInfo);
				}
				scrollThumbController.moveScrollControlThumb(penPanel.scrollView.getScrollY(), true);
			}
		}
	};

	/**
	 * Each panel's close button hides only its own setting view and reports visibility false for
	 * that panel; a view matching none of the four buttons is ignored.
	 */
	private OnClickListener defaultClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.equals(firstPanelButton)) {
				getPenSettingView().setVisibility(View.GONE);
				if(palletVisibilityListener != null){
					palletVisibilityListener.onPenPalletVisibilityChanged(false);
				}
			} else if (v.equals(secondPanelButton)) {
				getEraserSettingView().setVisibility(View.GONE);
				if(palletVisibilityListener != null){
					palletVisibilityListener.onEraserSettingToggled(false);
				}
			} else if (v.equals(thirdPanelButton)) {
				getTextSettingView().setVisibility(View.GONE);
				if(palletVisibilityListener != null){
					palletVisibilityListener.onTextSettingVisibilityChanged(false);
				}
			} else if (v.equals(fourthPanelButton)){
				getFillingSettingView().setVisibility(View.GONE);
				if(palletVisibilityListener != null){
					palletVisibilityListener.onFillingSettingVisibilityChanged(false);
				}
			}
		}
	};

	/**
	 * Pen width is updated live while dragging, but listeners and the canvas pen data are only
	 * told once the drag ends.
	 */
	private SeekBar.OnSeekBarChangeListener penWidthChangeListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if(settingChangeListener != null){
				settingChangeListener.onPenWidthChanged(penSettingInfo.getPenWidth());
			}

			if(settingChangedListener != null){
				settingChangedListener.onPenWidthChanged(penSettingInfo.getPenWidth());
			}

			if(canvasView != null){
				canvasView.updatePenData(penSettingInfo);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seek, int progress,
				boolean arg2) {
			// Seek bar progress is zero-based while width starts at 1, so progress 0 gives width 1
			// and progress 29 gives width 30.
			int opacitysetting = progress + 1;

			if(penPreView != null){
				penPreView.setPenWidth(opacitysetting);
			}

			if(penSettingInfo != null){
				penSettingInfo.setPenWidth(opacitysetting);

				if(penPanel != null){
					penPanel.updatePreview(penSettingInfo.getPenType(), penSettingInfo.getPenColor(), penSettingInfo.getPenAlpha(), penSettingInfo.getPenWidth());
				}


				if (modeContext != null && modeContext.stage != null) {
					modeContext.setting.setStrokeWidth(penSettingInfo.getPenWidth());
				}
			}
		}
	};

	/**
	 * Same split as the width bar: preview, stroke color and alpha swatch change live, and
	 * listeners and canvas data are updated on release.
	 */
	private SeekBar.OnSeekBarChangeListener penAlphaChangeListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if(settingChangeListener != null){
				settingChangeListener.onPenAlphaChanged(penSettingInfo.getPenAlpha());
			}

			if(settingChangedListener != null){
				settingChangedListener.onPenAlphaChanged(penSettingInfo.getPenAlpha());
			}

			if(canvasView != null){
				canvasView.updatePenData(penSettingInfo);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seek, int progress,
									  boolean arg2) {

			// Progress is used directly as the alpha value, with no offset, unlike the width bar.
			if(penPreView != null){
				penPreView.setPenAlpha(progress);
			}

			if(penSettingInfo != null){
				penSettingInfo.setPenAlpha(progress);

				if(penPanel != null){
					penPanel.updatePreview(penSettingInfo.getPenType(), penSettingInfo.getPenColor(), penSettingInfo.getPenAlpha(), penSettingInfo.getPenWidth());
				}


				if (modeContext != null && modeContext.setting != null) {
					// getPenAlphaColor combines the current color and alpha, so the stroke color
					// changes as opacity moves.
					modeContext.setting.setStrokeColor(penSettingInfo.getPenAlphaColor());
				}

				if(penPanel != null && penPanel.alphaView != null){
					penPanel.alphaView.setColor(penSettingInfo.getPenAlphaColor());
				}
			}
		}
	};

	/**
	 * Eraser width is stored on every progress step; on release it is also copied into the
	 * canvas's own penSettingInfo, which is kept apart from this view's copy.
	 */
	private SeekBar.OnSeekBarChangeListener eraserWidthListener
			= new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (settingChangeListener != null) {
				settingChangeListener
						.onEraserWidthChanged(penSettingInfo.getEraserWidth());
			}

			if (settingChangedListener != null) {
				settingChangedListener
						.onEraserWidthChanged(penSettingInfo.getEraserWidth());
			}

			if (canvasView != null && canvasView.penSettingInfo != null) {
				canvasView.penSettingInfo.setEraserWidth(penSettingInfo.getEraserWidth());
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

			if (penSettingInfo != null) {
				penSettingInfo.setEraserWidth(progress);

				if (modeContext != null && modeContext.setting != null) {
					// The active stroke width only changes while the eraser is the current stroke
					// type, so moving this bar in pen mode leaves the pen width alone.
					if(modeContext.setting.getStrokeType() == StrokeSprite.Type.Eraser){
						modeContext.setting.setStrokeWidth(penSettingInfo.getEraserWidth());
					}
				}

				if (eraserWidthController != null) {
					eraserWidthController.setEraserWidth(progress);
				}
			}
		}
	};

	private AdapterView.OnItemSelectedListener textSizeSelectListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				final int position, long id) {
			// Stays 0 if no label matches the spinner's selection, and that 0 is then applied as
			// the text size.
			int textsize = 0;

			// Text sizes start at 5, one per label in the size spinner
			for(int i = 0; i < textSizeLabels.size(); i++){
				Spinner spinner = null;

				if(spinnerViews[0] != null){
					spinner = (Spinner) spinnerViews[0];
				}

				if(spinner != null){
					Object s = spinner.getSelectedItem();

					if(s != null && s.equals(textSizeLabels.get(i))){
						// Example: the fourth label (i = 3) selects text size 8.
						textsize = i + 5;
						break;
					}
				}
			}

			if (textStyleController != null) {
				textStyleController.setTextSize(textsize);
			}

			if (textSettingInfo != null) {
				textSettingInfo.setTextSize(textsize);
				if (textPanel != null) {
					textPanel.updatePreview(textSettingInfo.getTextType(),
							textSettingInfo.getTextColor(),
							textSettingInfo.getTextSize());

				}

				if (modeContext != null && modeContext.stage != null) {
					modeContext.setting
							.setTextSize(textSettingInfo.getTextSize());
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	};

	/**
	 * Called as the text color picker moves; it records the picker position so the picker can be
	 * restored, then propagates the color to the style controller, palette, preview and stroke
	 * setting.
	 */
	private ColorPickerView.ColorChangeListener textColorListener = new ColorPickerView.ColorChangeListener() {
		@Override
		public void onColorChanged(int color, int pickerX, int pickerY) {

			if (textSettingInfo != null) {
				textSettingInfo.setPickerPosition(pickerX, pickerY);
				textSettingInfo.setTextColor(color);

				if (canvasView != null && textStyleController != null) {
					textStyleController.setTextColor(color);
				}

				if (textColorPalette != null) {
					textColorPalette.setSelectedColor(color);
				}

				if (textPanel != null) {
					if (textPanel.colorView != null) {
						// Masks to the low 24 color bits and forces full alpha, so the swatch
						// always shows an opaque color; for example 0x40336699 becomes 0xff336699.
						textPanel.colorView.setColor(0xff000000 | 0xffffff & color);
					}

					textPanel.updatePreview(textSettingInfo.getTextType(),
							textSettingInfo.getTextColor(),
							textSettingInfo.getTextSize());
				}

				if (modeContext != null && modeContext.setting != null) {
					modeContext.setting
							.setTextColor(textSettingInfo.getTextColor());
				}
			}
		}
	};

	/**
	 * Filling picker changes store the pallet color with alpha byte 0xfe while the raw color
	 * becomes the filling color.
	 */
	private ColorPickerView.ColorChangeListener fillingColorListener = new ColorPickerView.ColorChangeListener() {
		@Override
		public void onColorChanged(int color, int pickerX, int pickerY) {
			if (fillingSettingInfo != null) {
				fillingSettingInfo.setPickerPosition(pickerX, pickerY);
				fillingSettingInfo
				.setPalletColor(0xfe000000 | 0xffffff & color);
				fillingSettingInfo.setFillingColor(color);

				if (canvasView != null && fillingColorPalette != null) {
					fillingColorPalette.setSelectedColor(color);
				}

				if (modeContext != null && modeContext.setting != null) {
					modeContext.setting
							.setFillingColor(fillingSettingInfo.getFillingColor());
				}

				if(settingChangedListener != null){
					settingChangedListener.onFillingColorChanged(fillingSettingInfo.getFillingColor());
				}
			}
		}
	};

	/**
	 * With a palette of 20 colors, index 18 (or -1) opens the hidden color picker and returns
	 * without changing the color; index 19 (or -2) turns on the canvas dropper; any other index
	 * applies the color.
	 */
	private ColorPalette.ColorPaletteListener textColorPaletteListener = new ColorPalette.ColorPaletteListener() {
		@Override
		public void onColorSelected(int color, int colorIndex) {
			// If the picker is already visible, index 18 or -1 falls through to the normal
			// branches below instead of reopening it.
			if((colorIndex == textColorPalette.getColorCount() -2 || colorIndex == -1) && textPanel != null
					&& textPanel.palletView.getVisibility() == View.GONE){
				textPanel.showPallet(true);
				return;
			}

			if (textSettingInfo != null) {
				if (colorIndex == textColorPalette.getColorCount() -1 || colorIndex == -2) {
					if (canvasView != null) {
						canvasView.setDropperMode(true);
					}
				} else {
					if (textStyleController != null) {
						textStyleController.setTextColor(color);
					}
					if (textPanel != null) {
						if (textPanel.colorView != null) {
							textPanel.colorView.setColor(0xff000000 | 0xffffff & color);
						}

						textPanel.updatePreview(textSettingInfo.getTextType(),
								color, textSettingInfo.getTextSize());

					}

					textSettingInfo.setTextColor(color);

					if (canvasView != null && modeContext != null && modeContext.setting != null) {
						modeContext.setting
								.setTextColor(textSettingInfo.getTextColor());
					}
				}
			}
		}
	};

	/**
	 * Uses the same index scheme as the text palette, but opens the filling picker through
	 * setPalletViewState(true, 4).
	 */
	private ColorPalette.ColorPaletteListener fillingColorPaletteListener = new ColorPalette.ColorPaletteListener() {
		@Override
		public void onColorSelected(int color, int colorIndex) {
			if((colorIndex == fillingColorPalette.getColorCount() -2 || colorIndex == -1) && fillingPanel.palletView.
					getVisibility() == View.GONE){
				setPalletViewState(true, 4);
				return;
			}

			if (fillingSettingInfo != null) {
				if (colorIndex == fillingColorPalette.getColorCount() -1 || colorIndex == -2) {
					if (canvasView != null) {
						canvasView.setDropperMode(true);
					}
				} else {
					if (modeContext != null && modeContext.setting != null) {
						modeContext.setting.setFillingColor(fillingSettingInfo.getFillingColor());
					}

					// The palette's default color is stored with alpha byte 0xfe and every other
					// color with 0xff, so the stored pallet color tells whether the default was
					// picked.
					if(color == fillingColorPalette.getDefaultColor()){
						fillingSettingInfo.setPalletColor(0xfe000000 | 0xffffff & color);
					} else {
						fillingSettingInfo.setPalletColor(0xff000000 | 0xffffff & color);
					}

					fillingSettingInfo.setFillingColor(color);

					if (canvasView != null) {
						if(settingChangedListener != null){
							settingChangedListener.onFillingColorChanged(fillingSettingInfo.getFillingColor());
						}
					}
				}
			}
		}
	};

	/**
	 * Pen picker path: records the picker position and pallet color, updates the preview, palette,
	 * swatches, stroke color, then both listeners, and finally pushes the pen data to the canvas.
	 */
	private ColorPickerView.ColorChangeListener penColorListener = new ColorPickerView.ColorChangeListener() {
		@Override
		public void onColorChanged(int color, int pickerX, int pickerY) {

			if (penSettingInfo != null) {
				penSettingInfo.setPickerPosition(pickerX, pickerY);
				penSettingInfo
						.setPalletColor(0xfe000000 | 0xffffff & color);
				penSettingInfo.setPenColor(color);

				if (canvasView != null && penPreView != null) {
					penPreView.setPenColor(color);
				}


				if (penColorPalette != null) {
					// Passes the pallet color, whose alpha byte is 0xfe, rather than the raw
					// picked color, so the palette selection follows the stored pallet color.
					penColorPalette.setSelectedColor(penSettingInfo.getPalletColor());
				}

				if (penPanel != null) {
					if (penPanel.colorView != null) {
						penPanel.colorView.setColor(color & 0xffffff | 0xff000000);
					}

					if(penPanel.alphaView != null){
						penPanel.alphaView.setColor(penSettingInfo.getPenAlphaColor());
					}

					penPanel.updatePreview(penSettingInfo.getPenType(),
							penSettingInfo.getPenColor(),
							penSettingInfo.getPenAlpha(),
							penSettingInfo.getPenWidth());
				}


				if (modeContext != null && modeContext.setting != null) {
					modeContext.setting.setStrokeColor(penSettingInfo
							.getPenAlphaColor());
				}

				// Precedence makes this ((alpha << 24) & 0xff000000) | penColor: alpha 128 and
				// color 0x00ff0000 give 0x80ff0000. Any alpha bits already in penColor are ORed in
				// as well.
				if (settingChangeListener != null) {
					settingChangeListener.onColorChanged(penSettingInfo
							.getPenAlpha()
							<< 24
							& ~0xffffff
							| penSettingInfo.getPenColor());
				}

				if (settingChangedListener != null) {
					settingChangedListener.onPenColorChanged(penSettingInfo
							.getPenAlpha()
							<< 24
							& ~0xffffff
							| penSettingInfo.getPenColor());
				}

				if(canvasView != null){
					canvasView.updatePenData(penSettingInfo);
				}
			}
		}
	};

	/**
	 * Mirrors the text palette's index scheme. Opening the picker also relays out the setting
	 * view, passing true as the first argument when the screen is taller than it is wide.
	 */
	private ColorPalette.ColorPaletteListener penColorPaletteListener = new ColorPalette.ColorPaletteListener() {
		@Override
		public void onColorSelected(int color, int colorIndex) {
			if((colorIndex == penColorPalette.getColorCount()-2 || colorIndex == -1) && penPanel != null && penPanel.palletView.getVisibility() == View.GONE){
				setPalletViewState(true, 1);
				scrollThumbController.relayoutSettingView(getContext().getResources().getDisplayMetrics().widthPixels
						>= getResources().getDisplayMetrics().heightPixels ? false : true, false);

				return;
			}

			if(penSettingInfo != null){
				if (colorIndex == penColorPalette.getColorCount()-1 || colorIndex == -2) {
					if(canvasView != null){
						canvasView.setDropperMode(true);
					}
				} else {
					if(penPreView != null){
						penPreView.setPenColor(color);
					}

					if (penPanel != null) {
						if (penPanel.colorView != null) {
							penPanel.colorView.setColor(color & 0xffffff | 0xff000000);
						}

						if(penPanel.alphaView != null){
							penPanel.alphaView.setColor(penSettingInfo.getPenAlphaColor());
						}

						// The preview is given the new color before penSettingInfo is updated at
						// the end of this branch, since it takes the color as an argument.
						penPanel.updatePreview(penSettingInfo.getPenType(), color,penSettingInfo.getPenAlpha(),penSettingInfo.getPenWidth());
					}

					if(color == penColorPalette.getDefaultColor()){
						penSettingInfo.setPalletColor(0xfe000000 | 0xffffff & color);
					} else {
						penSettingInfo.setPalletColor(0xffffff & color | 0xff000000);
					}
					penSettingInfo.setPenColor(color);

					if (canvasView != null && modeContext != null && modeContext.setting != null) {
						modeContext.setting.setStrokeColor(penSettingInfo
								.getPenAlphaColor());
					}

					if(penPanel != null && penPanel.alphaView != null){
						penPanel.alphaView.setColor(penSettingInfo.getPenAlphaColor());
					}

					if(settingChangeListener != null){
						settingChangeListener.onColorChanged(penSettingInfo
								.getPenAlpha()
								<< 24
								& ~0xffffff
								| penSettingInfo.getPenColor());
					}

					if (settingChangedListener != null) {
						settingChangedListener.onPenColorChanged(penSettingInfo
								.getPenAlpha()
								<< 24
								& ~0xffffff
								| penSettingInfo.getPenColor());
					}

					if(canvasView != null){
						canvasView.updatePenData(penSettingInfo);
					}
				}
			}
		}
	};

	/**
	 * Calls onClearAll(false) before any clearing so the listener can react first, clears the
	 * canvas and calls onClearAll(true) only when clearAllBlocked is false, and always calls
	 * settingChangeListener.onClearAll at the end.
	 */
	private OnClickListener clearAllClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (settingChangedListener != null) {
				settingChangedListener.onClearAll(false);
			}

			if(!clearAllBlocked){
				if (modeContext != null) {
					((CanvasView) modeContext.view).clearAll(true);
				}

				if (settingChangedListener != null) {
					settingChangedListener.onClearAll(true);
				}
			}

			if(settingChangeListener != null){
				settingChangeListener.onClearAll();
			}
		}
	};

	/**
	 * Toggles the pen pallet (panel 1) and the filling pallet (panel 4), each if present. The
	 * button is deselected while a pallet is shown and selected while it is hidden, so its state
	 * is the inverse of visibility.
	 */
	private OnClickListener palletToggleClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(penPanel != null && penPanel.palletView != null){
				if(penPanel.palletView.getVisibility() == View.GONE){
					setPalletViewState(true, 1);
					v.setSelected(false);
				} else{
					setPalletViewState(false, 1);
					v.setSelected(true);
				}
			}

			if(fillingPanel != null && fillingPanel.palletView != null){
				if(fillingPanel.palletView.getVisibility() == View.GONE){
					setPalletViewState(true, 4);
					v.setSelected(false);
				} else{
					setPalletViewState(false, 4);
					v.setSelected(true);
				}
			}
		}
	};

	/**
	 * Focus gain on a type view does the same work as a click, so keyboard focus and touch both
	 * keep exactly one type view selected.
	 */
	private OnFocusChangeListener textFocusListener = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (v.equals(textPanel.firstTypeView) && hasFocus) {
				textPanel.firstTypeView.setSelected(true);
				textPanel.secondTypeView.setSelected(false);
				textPanel.setTextType(0);
			} else if (v.equals(textPanel.secondTypeView) && hasFocus) {
				textPanel.firstTypeView.setSelected(false);
				textPanel.secondTypeView.setSelected(true);
				textPanel.setTextType(1);
			}
		}
	};

	private OnClickListener textTypeClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.equals(textPanel.firstTypeView)) {
				textPanel.firstTypeView.setSelected(true);
				textPanel.secondTypeView.setSelected(false);
				textPanel.setTextType(0);
			} else if (v.equals(textPanel.secondTypeView)) {
				textPanel.firstTypeView.setSelected(false);
				textPanel.secondTypeView.setSelected(true);
				textPanel.setTextType(1);
			}
		}
	};

	/**
	 * Only acts when all three alignment views exist; exactly one is left selected, and right
	 * alignment maps to ALIGN_OPPOSITE.
	 */
	private OnClickListener textAlignClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(textPanel != null
					&& textPanel.alignLeftView != null
					&& textPanel.alignCenterView != null
					&& textPanel.alignRightView != null){
				// set text alignment

				if (v.equals(textPanel.alignLeftView)) {
					textPanel.alignLeftView.setSelected(true);
					textPanel.alignCenterView.setSelected(false);
					textPanel.alignRightView.setSelected(false);
					textSettingInfo.setTextAlignment(Layout.Alignment.ALIGN_NORMAL);
				} else if (v.equals(textPanel.alignCenterView)) {
					textPanel.alignLeftView.setSelected(false);
					textPanel.alignCenterView.setSelected(true);
					textPanel.alignRightView.setSelected(false);
					textSettingInfo.setTextAlignment(Layout.Alignment.ALIGN_CENTER);
				} else if (v.equals(textPanel.alignRightView)) {
					textPanel.alignLeftView.setSelected(false);
					textPanel.alignCenterView.setSelected(false);
					textPanel.alignRightView.setSelected(true);
					textSettingInfo
							.setTextAlignment(Layout.Alignment.ALIGN_OPPOSITE);
				}
			}
		}
	};

	/**
	 * Each text change refreshes the text view, then asks the canvas to apply the setting with a
	 * code for what changed: 0 type, 1 color, 2 size, 3 font, 4 alignment. Then it forwards the
	 * change to settingChangedListener.
	 */
	private TextSettingInfo.TextSettingListener textSettingListener = new TextSettingInfo.TextSettingListener() {

        /** Called when text type changed
         * @param type new text type
         */
		@Override
		public void onTypeChanged(int type) {
			refreshTextView();
			if (modeContext != null) {
				((CanvasView) modeContext.view).applyTextSetting(
						textSettingInfo,
						0);
			}

			if(settingChangedListener != null){
				settingChangedListener.onTextTypeChanged(type);
			}
		}

        /** Called when text color changed
         * @param color new text color
         */
		@Override
		public void onColorChanged(int color) {
			refreshTextView();
			if (modeContext != null) {
				((CanvasView) modeContext.view).applyTextSetting(
						textSettingInfo,
						1);
			}

			if(textColorPalette != null){
				textColorPalette.setSelectedColor(color);
			}

			if(settingChangedListener != null){
				settingChangedListener.onTextColorChanged(color);
			}
		}

        /** Called when text size changed
         * @param size new text size
         */
		@Override
		public void onSizeChanged(int size) {
			refreshTextView();
			if (modeContext != null) {
				((CanvasView) modeContext.view).applyTextSetting(
						textSettingInfo,
						2);
			}

			if(settingChangedListener != null){
				settingChangedListener.onTextSizeChanged(size);
			}
		}

        /** Called when text font changed
         * @param font new font name
         */
		@Override
		public void onFontChanged(String font) {
			refreshTextView();
			if (modeContext != null) {
				((CanvasView) modeContext.view).applyTextSetting(
						textSettingInfo,
						3);
			}

			if(settingChangedListener != null){
				settingChangedListener.onTextFontChanged(font);
			}
		}

        /** Called when text alignment type changed
         * @param alignment new text alignment type
         */
		@Override
		public void onAlignmentChanged(Layout.Alignment alignment) {
			refreshTextView();
			if (modeContext != null) {
				((CanvasView) modeContext.view).applyTextSetting(
						textSettingInfo,
						4);
			}

			if(settingChangedListener != null){
				settingChangedListener.onTextAlignmentChanged(alignment);
			}
		}
	};

	/**
	 * Filling setting changed listener
	 *
	 */
	private FillingSettingInfo.FillingSettingListener fillingSettingListener = new FillingSettingInfo.FillingSettingListener() {

        /** Called when filling color changed
         * @param color new filling color
         */
		@Override
		public void onColorChanged(int color) {
			refreshFillingView();

			if(settingChangedListener != null){
				settingChangedListener.onFillingColorChanged(color);
			}
		}
	};

	/**
	 * Option values start at 0 and stay there unless set elsewhere.
	 */
	private int penSizeOption = 0;

	/**
	 * Builds a preset from the current pen type's width, color and alpha. An equal preset already
	 * in the manager is not added again and triggers a toast instead; otherwise the preset is
	 * added and the list scrolls to the top. After either branch, a count of 12 or more shows the
	 * limit message.
	 */
	private OnClickListener addPresetClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			PenPreset preset = new PenPreset();
			int penType = penSettingInfo.getPenType();
			preset.setPenType(penType);
			preset.setPenWidth(penSettingInfo.getPenWidth(penType));
			preset.setPenColor(penSettingInfo.getPenColor(penType));
			preset.setPenAlpha(penSettingInfo.getPenAlpha(penType));

			if(presetDataManager.contains(preset)){
				showDuplicatePresetToast();
			} else {
				presetDataManager.add(preset);
				presetListView.setSelection(0);
			}

			int count = presetDataManager.getPresets().size();
			if(count >= 12){
				Toast.makeText(getContext(), String.format(maxPresetMessage, 12), Toast.LENGTH_SHORT).show();
			}
		}
	};


	/**
	 * Position -1 means the list item did not carry its own position, so the index last stored by
	 * presetSpinnerListener is used.
	 */
	private PresetListAdapter.OnClickPresetItemListener presetItemListener = new PresetListAdapter.OnClickPresetItemListener() {

		@Override
		public void selectPresetItem(int position) {
			if(position == -1){
				applyPreset(selectedPresetIndex);
			} else {
				applyPreset(position);
			}
		}

		@Override
		public void deletePresetItem(final int position) {
			// When confirmPresetDelete is set, deletion is handed to presetDeleteListener (nothing
			// happens if it is null); otherwise a confirmation dialog is shown for that position.
			if(confirmPresetDelete){
				if(presetDeleteListener != null){
					presetDeleteListener.onClick(position);
				}
			} else {
				showPresetDeleteDialog(position);
			}
		}
	};

	/**
	 * Any preset data change refreshes the adapter first, so the list has current data before
	 * updatePresetListVisibility decides whether to show it.
	 */
	private PresetDataManager.NotifyListener presetNotifyListener = new PresetDataManager.NotifyListener(){
		@Override
		public void dataChanged(int count){
			if (presetListAdapter != null) {
				presetListAdapter.notifyDataSetChanged();

			}

			updatePresetListVisibility();
		}
	};

	/**
	 * Returning true consumes every touch, so the touched view gets no further handling; the true
	 * flag routes the scroll to the pen side of the thumb controller.
	 */
	private View.OnTouchListener penTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			scrollThumbController.onScroll(event, true);
			return true;
		}
	};

	/**
	 * Same as the pen touch listener, but false routes the scroll to the other side.
	 */
	private View.OnTouchListener eraserTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			scrollThumbController.onScroll(event, false);
			return true;
		}
	};

	private PenSettingScrollView.ScrollListener penScrollListener = new PenSettingScrollView.ScrollListener() {
		@Override
		public void onPositionChanged(int position) {
			scrollThumbController.moveScrollControlThumb(position, true);
		}
	};

	private PenSettingScrollView.ScrollListener palletScrollListener = new PenSettingScrollView.ScrollListener() {
		@Override
		public void onPositionChanged(int position) {
			scrollThumbController.moveScrollControlThumb(position, false);
		}
	};

	/**
	 * The two layout listeners differ only in the flag passed to onLayout: false here, true in
	 * palletCallback. The layout values they receive are ignored.
	 */
	private PalletView.LayoutChangeListener palletLayoutListener = new PalletView.LayoutChangeListener() {
		@Override
		public void onLayoutChanged(boolean isPalletOpen, int position, int width, int height,
									int containerHeight) {
			scrollThumbController.onLayout(false);
		}
	};

	private PalletView.LayoutChangeListener palletCallback = new PalletView.LayoutChangeListener() {
		@Override
		public void onLayoutChanged(boolean isPalletOpen, int position, int width, int height,
									int containerHeight) {
			scrollThumbController.onLayout(true);
		}
	};

	/**
	 * Interface definition to receive if the pen, eraser, text and filling
	 * setting views are shown or not
	 *
	 */
	interface PalletVisibilityListener{
        /** Called when pen setting view shows or hides
         * @param isVisible pen setting view visibility
         */
		void onPenPalletVisibilityChanged(boolean isVisible);

		/** Called when eraser setting view shows or hides
		 * @param isVisible eraser setting view visibility
		 */
		void onEraserSettingToggled(boolean isVisible);

        /** Called when text setting view shows or hides
         * @param isVisible text setting view visibility
         */
		void onTextSettingVisibilityChanged(boolean isVisible);

        /** Called when filling setting view shows or hides
         * @param isVisible filling setting view visibility
         */
		void onFillingSettingVisibilityChanged(boolean isVisible);
	}

	/**
	 * When true, clear-all skips the canvas clear and the onClearAll(true) notice, but the other
	 * two notices still fire.
	 */
	private boolean clearAllBlocked = false;

	/**
	 * Field initializers, including those declared after this constructor, run after super and
	 * before initViews, so all listener fields already exist when views are wired.
	 */
	public AbstractSettingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initViews();
	}

	/**
	 * Written by presetSpinnerListener and read when a preset item reports position -1.
	 */
	private int selectedPresetIndex = 0;

	/**
	 * Stores the position of the selected preset
	 *
	 */
	private AdapterView.OnItemSelectedListener presetSpinnerListener = new AdapterView.OnItemSelectedListener(){
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
								   int position, long id) {
			selectedPresetIndex = position;
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {}
	};
	/**
	 * Selects the delete path in deletePresetItem: true hands deletion to presetDeleteListener,
	 * false shows a dialog.
	 */
	private boolean confirmPresetDelete = false;

    // ---- members first kept in AbstractSettingView.5.java ----

    /*
     * A FrameLayout base for a drawing settings panel that links pen, eraser, text and filling
     * controls (seek bars, spinners, color palettes, color pickers, a preset list) to shared
     * setting-info objects. Most handlers follow one path: write the new value into penSettingInfo,
     * textSettingInfo or fillingSettingInfo, refresh the panel's previews, then push the value into
     * modeContext.setting so drawing picks it up at once. Seek bars update live while dragging and
     * notify the external listeners and canvasView only when the touch is released. Scroll, touch and
     * layout events from the panels go to one ScrollThumbController, with a boolean that tells the pen
     * panel (true) from the other panel (false). The constructor runs initViews and then replaces the
     * default message strings with any resource ids found in the supplied map.
     */

	/**
	 * Shared, mutable pen state: listeners change it in place and then hand the same object to
	 * canvasView through updatePenSetting or applyPenSetting.
	 */
	PenSettingInfo penSettingInfo;
	/**
	 * fontNames and fontLabels are parallel lists, so index i of one must match index i of the
	 * other; fontSelectListener maps a label back to its name by that index.
	 */
	ArrayList<String> fontNames = new ArrayList<String>();
    /**
     * Keys are resource names such as "R.string.textbox_hint", mapped to integer ids; the
     * constructor swaps in the caller's map when it is non-null.
     */
    HashMap <String, Integer> resourceIds = new HashMap<String, Integer>();
    HashMap <String, String> fontNameMap = new HashMap <String, String>();
	
	/**
	 * When true, the clear-all button still notifies listeners but leaves the canvas untouched.
	 */
	private boolean clearAllBlocked=false;      

	// pen types in the order of the pen buttons
	private int[] penTypeIndexes = {0, 1, 3, 4, 6, 2};

	String presetName="";

	/**
	 * Both defaults are replaced in the constructor when the matching resource keys exist;
	 * maxPresetMessage must keep one %d, which the add-preset handler fills with 12.
	 */
	String duplicatePenMessage="Already exists same pen setting";
	
	EraserWidthController eraserWidthController;
	
	/**
	 * Finds the selected label in fontLabels, ignoring case, and applies the font name at the same
	 * index. If no label matches, nothing changes; if two labels match ignoring case, setTextFont
	 * runs for each and the last one wins.
	 */
	private AdapterView.OnItemSelectedListener fontSelectListener = new AdapterView.OnItemSelectedListener() {
		
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			   
            String selectedFont = (String)fontSpinner.getSelectedItem();

            for(int i = 0; i < fontLabels.size(); i  ++){
            	
            	if(fontLabels.get(i).equalsIgnoreCase(selectedFont)){
            		
                    setTextFont(fontNames.get(i));
            	}
            }

		}
		
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
	};  
	
	/**
	 * Acts only on a button that is not already selected. The current settings are flushed to the
	 * canvas before selectPenType switches the type, the new type's settings are applied after it,
	 * and the scroll thumb is then resynced to the pen panel's scroll position. This needs
	 * scrollThumbController and penPanel to be set.
	 */
	private View.OnClickListener penSelectClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
		       if(!v.isSelected()) {
		    	    
		    	   if(canvasView !=null)
		    	   canvasView.updatePenSetting(penSettingInfo);
		    	   
		    	     selectPenType(v);
		    	     
		             if(canvasView != null)
		             canvasView.applyPenSetting(penSettingInfo);

		             scrollThumbController.moveScrollControlThumb(penPanel.scrollView.getScrollY(), true);
		   	
		       }

		}
	};
	
	/**
	 * Forwards the clicked view to toggleTextType.
	 */
	private View.OnClickListener eraserClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			 toggleTextType(v);

		}
	};
		

	   
	/**
	 * Each of the four panel buttons hides its own setting view and reports false for that panel
	 * to palletVisibilityListener; clicks from any other view are ignored.
	 */
	private View.OnClickListener defaultClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			if(v.equals(firstPanelButton)) {

				getPenSettingView().setVisibility(GONE);
				if(palletVisibilityListener != null)
						palletVisibilityListener.onPenPalletVisibilityChanged(false);
				
			}else if(v.equals(secondPanelButton)){   

				getEraserSettingView().setVisibility(GONE);	
				if(palletVisibilityListener != null)
						palletVisibilityListener.onEraserSettingToggled(false);
				
			}else if(v.equals(thirdPanelButton)){

				getTextSettingView().setVisibility(GONE);
				if(palletVisibilityListener != null)
						palletVisibilityListener.onTextPalletVisibilityChanged(false);
				
			}else if(v.equals(fourthPanelButton)){
				
				getFillingSettingView().setVisibility(GONE);
				if(palletVisibilityListener != null)
						palletVisibilityListener.onFillingPalletVisibilityChanged(false);
			}
			
		}
	};
	
	/**
	 * Updates width live while dragging and tells listeners and canvasView only once, when the
	 * drag ends.
	 */
	private SeekBar.OnSeekBarChangeListener penWidthChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

			if(settingChangeListener != null)
				settingChangeListener.onPenWidthChanged(penSettingInfo.getPenWidth());
			
			if(settingChangedListener != null)
				settingChangedListener.onPenWidthChanged(penSettingInfo.getPenWidth());
			if(canvasView != null)
			
			canvasView.updatePenSetting(penSettingInfo);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			// SeekBar progress starts at 0, so width is progress plus one: progress 0 gives width
			// 1 and progress 9 gives width 10, so the width never reaches zero.
			progress = progress + 1;
			
			if(penPreView != null)
			penPreView.setPenWidth(progress);

			if(penSettingInfo != null) {

				penSettingInfo.setPenWidth(progress);
				if(penPanel != null)      
					penPanel.updatePenPreview(penSettingInfo.getPenType(),
								penSettingInfo.getPenColor(),
								penSettingInfo.getPenAlpha(),
								penSettingInfo.getPenWidth());

			    // Pushes the width into the live stroke settings so the next stroke uses it
			    // without waiting for the touch to end.
			    if(modeContext != null && modeContext.stage != null){

			       modeContext.setting.setStrokeWidth(penSettingInfo.getPenWidth());
			    }

			}
		}
	};

	  
	/**
	 * Same live-then-release pattern as the width bar; progress is stored as the alpha unchanged,
	 * and because alpha changes the stroke color, getPenAlphaColor is pushed as the stroke color.
	 */
	private SeekBar.OnSeekBarChangeListener penAlphaChangeListener = new SeekBar.OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					
					if(settingChangeListener != null)
						settingChangeListener.onPenAlphaChanged(penSettingInfo.getPenAlpha());
					
					if(settingChangedListener != null)
						settingChangedListener.onPenAlphaChanged(penSettingInfo.getPenAlpha());
					
					if(canvasView != null)
					   canvasView.updatePenSetting(penSettingInfo);

				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			             
					if(penPreView != null)
						penPreView.setPenAlpha(progress);
				
						if(penSettingInfo != null) {
							
						   penSettingInfo.setPenAlpha(progress);		   
						   
						   if(penPanel != null)
								penPanel.updatePenPreview(penSettingInfo.getPenType(),
											penSettingInfo.getPenColor(),
											penSettingInfo.getPenAlpha(),
											penSettingInfo.getPenWidth());

						   // getPenAlphaColor combines the stored alpha with the pen color, so
						   // both the stroke and the alpha preview show the new transparency.
						   if(modeContext != null && modeContext.setting != null)
						      modeContext.setting.setStrokeColor(penSettingInfo.getPenAlphaColor());
						     
						   if(penPanel != null && penPanel.alphaPreview != null)
						   penPanel.alphaPreview.setColor(penSettingInfo.getPenAlphaColor());
			             
						}

				}
			};

			
		
    /**
     * Eraser width uses progress unchanged, with no plus one as in the pen width bar, so progress
     * 0 stores width 0.
     */
    private SeekBar.OnSeekBarChangeListener eraserWidthListener = new SeekBar.OnSeekBarChangeListener() {
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

			 if(settingChangeListener != null)
				settingChangeListener.onEraserWidthChanged(penSettingInfo.getEraserWidth());
			 
			 if(settingChangedListener != null)
					settingChangedListener.onEraserWidthChanged(penSettingInfo.getEraserWidth());

			  // Writes the eraser width straight into the canvas view's own pen settings, not
			  // through updatePenSetting.
			  if(canvasView != null && canvasView.penSettingInfo != null)
				  
			      canvasView.penSettingInfo.setEraserWidth(penSettingInfo.getEraserWidth());
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			if(penSettingInfo != null){
				
				penSettingInfo.setEraserWidth(progress);
				
			     // The live stroke width changes only while the current stroke type is Eraser, so
			     // moving this bar while a pen is active leaves the pen's width alone.
			     if(modeContext != null && modeContext.setting != null &&
					 modeContext.setting.getStrokeType() == StrokeSprite.Type.Eraser)
				modeContext.setting.setStrokeWidth(penSettingInfo.getEraserWidth());
				     
				     
				if(eraserWidthController != null) {
							
					eraserWidthController.setEraserWidth(progress); 
				}
				
			 }
		}
	 };

	    /**
	     * Turns the selected size label into a number by its position in textSizeLabels, then
	     * applies it to the style controller, the settings, the preview and the live text setting.
	     */
	    private AdapterView.OnItemSelectedListener textSizeSelectListener = 
	    		new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
			
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
			   Object textSizeObj = null;
			   int textSize = 0;
			   
			   // The first entry of spinnerViews is read as the size spinner. If no label matches,
			   // textSize stays 0 and 0 is what gets applied.
			   for(int i=0; i<textSizeLabels.size(); i++){
			   
				      Spinner textSpinner = (Spinner)spinnerViews[0];
						  
				    	if(textSpinner != null){
				 
			           textSizeObj = textSpinner.getSelectedItem();
				    	
				    	if(textSizeObj != null && textSizeObj.equals(textSizeLabels.get(i))){
				    		
				    		// text sizes start at 5
				    		textSize = i + 5;
                            break;
				    	}
				    }
			    }

                if(textStyleController != null)
            	textStyleController.setTextSize(textSize);
				
		
				if(textSettingInfo != null) {

					textSettingInfo.setTextSize(textSize);

					if(textPanel != null)
					textPanel.updateTextPreview(textSettingInfo.getTextType(),
								textSettingInfo.getTextColor(),
								textSettingInfo.getTextSize());
                    
					if(modeContext != null && modeContext.stage != null){

				       modeContext.setting.setTextSize(textSettingInfo.getTextSize());
				    }
				}
				
			}
		};

		/**
		 * Receives detailed callbacks, including both the pre-check and post-check calls of
		 * clear-all; settingChangeListener below gets a smaller set, and both are called when they
		 * are non-null.
		 */
		OnSettingChangedListener settingChangedListener;
		
		/**
		 * Handles a color-picker result for text: stores the picker state, then the color, then
		 * updates controller, palette selection, preview and live setting.
		 */
		private ColorPicker.ColorChangeListener textColorListener = new ColorPicker.ColorChangeListener() {
		
		@Override
		public void onColorChanged(int selectColor, int closeFlag, int totalColorCount) {
				if(textSettingInfo != null) {

					textSettingInfo.setColorPickerInfo(closeFlag, totalColorCount);
					textSettingInfo.setTextColor(selectColor);
				    
					if(canvasView != null){
						
					   if(textStyleController != null)
					   textStyleController.setTextColor(selectColor);
					}
					
					if(textColorPalette != null) 
						textColorPalette.setSelectedColor(selectColor);
				    
					if(textPanel != null) {
					
					   if(textPanel.colorPreview != null) {
						  
					      // The preview keeps the chosen RGB but takes the alpha of Color.BLACK,
					      // so it is always drawn opaque.
					      textPanel.colorPreview.setColor(Color.argb(Color.alpha(Color.BLACK),
			    				  Color.red(selectColor), Color.green(selectColor), Color.blue(selectColor)));
					   }

					   textPanel.updateTextPreview(textSettingInfo.getTextType(),
								   textSettingInfo.getTextColor(),
								   textSettingInfo.getTextSize());
					}
					
					if(modeContext != null && modeContext.setting != null)
				    modeContext.setting.setTextColor(textSettingInfo.getTextColor());
				}
		}
	};

		
	/**
	 * Handles a color-picker result for filling. The palette color is stored with alpha 254, the
	 * value the palette listener below gives only to its default color; other palette picks get
	 * 255.
	 */
	private ColorPicker.ColorChangeListener fillingColorListener = new ColorPicker.ColorChangeListener() {
	
	    @Override
		public void onColorChanged(int selectColor, int closeFlag, int totalColorCount) {
			if(fillingSettingInfo != null) {

				fillingSettingInfo.setColorPickerInfo(closeFlag, totalColorCount);
				fillingSettingInfo.setPaletteColor(Color.argb(254,
				     Color.red(selectColor), Color.green(selectColor), Color.blue(selectColor)));
				fillingSettingInfo.setFillingColor(selectColor);
			    
				if(canvasView != null) {
					
					if(fillingColorPalette != null)
					   fillingColorPalette.setSelectedColor(selectColor);
				}
				if(modeContext != null && modeContext.setting != null){
			    modeContext.setting.setFillingColor(fillingSettingInfo.getFillingColor());
			    }
				if(settingChangedListener != null)
			    settingChangedListener.onFillingColorChanged(fillingSettingInfo.getFillingColor());
			}
		}
	};

	/**
	 * Palette positions count-2 or -1 open the full color palette when it is hidden, instead of
	 * picking a color. Positions count-1 or -2 turn on dropper mode, and any other position
	 * applies the color. Example with 20 colors: position 18 with the palette hidden opens it,
	 * position 19 starts the dropper and position 5 sets the text color.
	 */
	private ColorPalette.ColorPaletteListener textColorPaletteListener = new ColorPalette.ColorPaletteListener() {
		
		@Override
		public void onColorSelected(int color, int position) {
			
	         if(!(position == textColorPalette.getColorCount()-2 || position == -1) || 
	        		textPanel == null || textPanel.colorPaletteView.getVisibility() != android.view.View.GONE) { 
					
					if(textSettingInfo != null) {

						if(!(position == textColorPalette.getColorCount()-1 || position == -2)) {
						
								   if(textStyleController != null)
								   textStyleController.setTextColor(color);
								   
			                       if(textPanel != null) {

								   if(textPanel.colorPreview != null) {
									   
								      textPanel.colorPreview.setColor(Color.argb(Color.alpha(Color.BLACK),
				    				  Color.red(color), Color.green(color), Color.blue(color)));
								   }								   
								   // The preview is given the new color directly because
								   // textSettingInfo is updated only after this call.
								   textPanel.updateTextPreview(textSettingInfo.getTextType(), color,
										   textSettingInfo.getTextSize());   
			                       }  
								   
								   textSettingInfo.setTextColor(color);

								   if(canvasView != null && modeContext != null && modeContext.setting != null) {
									  
								      modeContext.setting.setTextColor(textSettingInfo.getTextColor());
								   }
						}
						    else {
								     if(canvasView != null)
							         canvasView.setDropperMode(true);
							}
					}
			    }
	            else
	            	{
						           
	            	   textPanel.setColorPaletteVisible(true);
	                }

		}
	};     

	/**
	 * Same position rules as the text palette listener; when the hidden-palette case is hit, the
	 * filling palette (panel 4) is opened instead.
	 */
	private ColorPalette.ColorPaletteListener fillingColorPaletteListener = new ColorPalette.ColorPaletteListener() {
		
		@Override
		public void onColorSelected(int color, int position) {
			 
	         if(!(position == fillingColorPalette.getColorCount()-2 || position == -1) || 
	        		 fillingPanel.colorPaletteView.getVisibility() != android.view.View.GONE) { 
					if(fillingSettingInfo != null) {

						if(!(position == fillingColorPalette.getColorCount()-1 || position == -2)) {
						
					      	if(modeContext != null && modeContext.setting != null){
							     modeContext.setting.setFillingColor(fillingSettingInfo.getFillingColor());
					         } 
							 
							 // The palette's default color is stored with alpha 254 and every
							 // other color with 255, so a stored alpha tells the default color
							 // from a chosen one of equal RGB.
							 if(color == fillingColorPalette.getDefaultColor()) 	    						  
      					         fillingSettingInfo.setPaletteColor(Color.argb(254,
      				    		         Color.red(color), Color.green(color), Color.blue(color)));
      					    
      						 else 
      						     fillingSettingInfo.setPaletteColor(Color.argb(255,
      				    		         Color.red(color), Color.green(color), Color.blue(color)));	
      						 
							fillingSettingInfo.setFillingColor(color);
							    if(canvasView != null) {
							       if(settingChangedListener != null)
							       settingChangedListener.onFillingColorChanged(
							    		fillingSettingInfo.getFillingColor());
							    }
					    }
					    else {
							if( canvasView != null)
							canvasView.setDropperMode(true);
					    }
					}
					
			   }
			
	           else
	           setPalletViewState(true, 4);
		}
	};
	       
	/**
	 * Handles a color-picker result for the pen: stores the picker state and the color, refreshes
	 * previews and palette selection, then pushes the color with alpha to the stroke, the
	 * listeners and the canvas.
	 */
	private ColorPicker.ColorChangeListener penColorListener = new ColorPicker.ColorChangeListener() {
	    
		@Override
		public void onColorChanged(int selectColor, int closeFlag, int totalColorCount) {
			
			if(penSettingInfo != null) {

				penSettingInfo.setColorPickerInfo(closeFlag, totalColorCount);
				penSettingInfo.setPaletteColor(Color.argb(254,
					      Color.red(selectColor), Color.green(selectColor), Color.blue(selectColor)));					
				penSettingInfo.setPenColor(selectColor);
			    
				if(canvasView != null) {
						
					if(penPreView != null)
					   penPreView.setPenColor(selectColor);
				}
				
				if(penColorPalette != null) 	
				   penColorPalette.setSelectedColor(penSettingInfo.getPaletteColor());
				
				if(penPanel != null) {
					
					if(penPanel.colorPreview != null){
						 // The color swatch is shown opaque; transparency appears only in the
						 // alpha preview.
						 penPanel.colorPreview.setColor(Color.argb(255,
						         Color.red(selectColor), Color.green(selectColor), Color.blue(selectColor)));
					}
					
					if(penPanel.alphaPreview != null)
		           penPanel.alphaPreview.setColor(penSettingInfo.getPenAlphaColor());
					
					penPanel.updatePenPreview(penSettingInfo.getPenType(),
							   penSettingInfo.getPenColor(),
							   penSettingInfo.getPenAlpha(),
							   penSettingInfo.getPenWidth());
				}

				if(modeContext != null && modeContext.setting != null){
				    modeContext.setting.setStrokeColor(penSettingInfo.getPenAlphaColor());
				    }

				// Listeners get alpha packed into the top byte: alpha 0x80 with pen color
				// 0x00FF0000 gives 0x80FF0000.
				if(settingChangeListener != null)
					settingChangeListener.onColorChanged(
							(penSettingInfo.getPenAlpha() << 24) & 0xFF000000 |
							penSettingInfo.getPenColor());	 
				
				if(settingChangedListener != null)
					settingChangedListener.onPenColorChanged(
							(penSettingInfo.getPenAlpha() << 24) & 0xFF000000 |
					        penSettingInfo.getPenColor());
				
				if(canvasView != null)
				   canvasView.updatePenSetting(penSettingInfo);
			}
		}
	};
	
	/**
	 * Same slot rules as the text palette: count-2 or -1 with the palette hidden opens the pen
	 * palette, count-1 or -2 starts the dropper, and any other position applies the color to
	 * previews, settings, stroke, listeners and canvas.
	 */
	private ColorPalette.ColorPaletteListener penColorPaletteListener = new ColorPalette.ColorPaletteListener() {
		
		@Override
		public void onColorSelected(int color, int position) {
			 
	         if(!(position == penColorPalette.getColorCount()-2 || position == -1) || 
	        		 penPanel == null || penPanel.colorPaletteView.getVisibility() != android.view.View.GONE) { 
					if(penSettingInfo != null) {

						if(!(position == penColorPalette.getColorCount()-1 || position == -2)) {

						   if(penPreView != null)  
					       penPreView.setPenColor(color);
						
						   if(penPanel != null) { 
						 
							if(penPanel.colorPreview != null) {
 
								penPanel.colorPreview.setColor(Color.argb(255,
						            Color.red(color), Color.green(color), Color.blue(color)));	
							}
							   
							if(penPanel.alphaPreview != null)
							penPanel.alphaPreview.setColor(penSettingInfo.getPenAlphaColor());  

							penPanel.updatePenPreview(penSettingInfo.getPenType(),
									   color,
									   penSettingInfo.getPenAlpha(),
									   penSettingInfo.getPenWidth());
						}

					    // Alpha 254 marks the palette's default color and 255 any other pick, as
					    // in the filling palette listener.
					    if(color == penColorPalette.getDefaultColor())  
					        penSettingInfo.setPaletteColor(Color.argb(254,
					        		Color.red(color), Color.green(color), Color.blue(color)));
					   else 
					       penSettingInfo.setPaletteColor(Color.argb(255,
					        	   Color.red(color), Color.green(color), Color.blue(color)));
														
						penSettingInfo.setPenColor(color);
							   
						if(canvasView != null && modeContext != null && modeContext.setting != null){
						       modeContext.setting.setStrokeColor(penSettingInfo.getPenAlphaColor());
						}
							   
						if(penPanel != null && penPanel.alphaPreview != null){
							   penPanel.alphaPreview.setColor(penSettingInfo.getPenAlphaColor());
						}
							
						if(settingChangeListener != null)
							settingChangeListener.onColorChanged(
								(penSettingInfo.getPenAlpha() << 24) & 0xFF000000 |
						    	penSettingInfo.getPenColor());

						if(settingChangedListener != null) {
							
							settingChangedListener.onPenColorChanged(
									(penSettingInfo.getPenAlpha() << 24) & 0xFF000000 |
									penSettingInfo.getPenColor());
						}
						
						if(canvasView != null)
						   canvasView.updatePenSetting(penSettingInfo);
						
					    }
	                   else {
	                	   
	                	   if(canvasView != null) 
	                	   canvasView.setDropperMode(true);
	                	   
	                  }
				}
			 }
	         else {
					
			    // Opens the pen palette and relayouts the settings view; the first flag is true
			    // when the screen is taller than wide, e.g. 720 by 1280 gives true and 1280 by 720
			    // gives false.
			    setPalletViewState(true, 1);
			    scrollThumbController.relayoutSettingView(getContext().getResources().getDisplayMetrics().widthPixels
					    >= getResources().getDisplayMetrics().heightPixels ? false : true, false);
		
			    }
		}
	};    


		
	/**
	 * onClearAll(false) always fires first. Only when clearing is not blocked is the canvas
	 * cleared and onClearAll(true) sent. settingChangeListener.onClearAll always fires last.
	 */
	private View.OnClickListener clearAllClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			
			if(settingChangedListener != null)
			   settingChangedListener.onClearAll(false); 

			if(!clearAllBlocked){
				
				if(modeContext != null) {
					
					((CanvasView)modeContext.view).clearAll(true);
				}
				
				if(settingChangedListener != null)
				   settingChangedListener.onClearAll(true);
			}
			
			if(settingChangeListener != null) 
				settingChangeListener.onClearAll();
		 }	
	};
 
	/**
	 * Toggles the pen and filling palettes; the button ends up selected when its palette is
	 * hidden. When both panels exist, the filling branch runs last and sets the final selection.
	 */
	private View.OnClickListener palletToggleClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {

			if(penPanel != null && penPanel.colorPaletteView != null) {
				
				if(penPanel.colorPaletteView.getVisibility() == GONE) {

					setPalletViewState(true, 1);
					v.setSelected(false);
					
				}else {

					setPalletViewState(false, 1);
					v.setSelected(true);
				}
			}
			
			if(fillingPanel != null && fillingPanel.colorPaletteView != null) {
				
				if(fillingPanel.colorPaletteView.getVisibility() == GONE) {

					setPalletViewState(true, 4);
					v.setSelected(false);
				}
				else {

					setPalletViewState(false, 4);
					v.setSelected(true);
				}
			}

		}
	};

	/**
	 * Only gaining focus switches tabs: the first type button selects tab 0 and the second selects
	 * tab 1, the same as textTypeClickListener.
	 */
	private OnFocusChangeListener textFocusListener = new OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View arg0, boolean arg1) {
			
			if(arg0.equals(textPanel.firstTypeButton) && arg1){
				
             textPanel.firstTypeButton.setSelected(true);
		     textPanel.secondTypeButton.setSelected(false);
		     textPanel.selectTextTypeTab(0);

			}else if(arg0.equals(textPanel.secondTypeButton) && arg1) {
				
				textPanel.firstTypeButton.setSelected(false);
			    textPanel.secondTypeButton.setSelected(true);
			    textPanel.selectTextTypeTab(1);
			}

		}
	};
	
	private View.OnClickListener textTypeClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			if(v.equals(textPanel.firstTypeButton)){
				
	             textPanel.firstTypeButton.setSelected(true);
			     textPanel.secondTypeButton.setSelected(false);
			     textPanel.selectTextTypeTab(0);

			}else if(v.equals(textPanel.secondTypeButton)) {
				
				textPanel.firstTypeButton.setSelected(false);
			    textPanel.secondTypeButton.setSelected(true);
			    textPanel.selectTextTypeTab(1);
			}

		}
	};

	/**
	 * Returns early if any alignment button is missing. Left maps to ALIGN_NORMAL, center to
	 * ALIGN_CENTER and right to ALIGN_OPPOSITE, and exactly one button is left selected.
	 */
	private View.OnClickListener textAlignClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (textPanel == null || textPanel.alignLeftButton == null
					|| textPanel.alignCenterButton == null || textPanel.alignRightButton == null)
				return;

			if (v.equals(textPanel.alignLeftButton)) {
				textPanel.alignLeftButton.setSelected(true);
				textPanel.alignCenterButton.setSelected(false);
				textPanel.alignRightButton.setSelected(false);
				textSettingInfo.setTextAlignment(Layout.Alignment.ALIGN_NORMAL);
			} else if (v.equals(textPanel.alignCenterButton)) {
				textPanel.alignLeftButton.setSelected(false);
				textPanel.alignCenterButton.setSelected(true);
				textPanel.alignRightButton.setSelected(false);
				textSettingInfo.setTextAlignment(Layout.Alignment.ALIGN_CENTER);
			} else if (v.equals(textPanel.alignRightButton)) {
				textPanel.alignLeftButton.setSelected(false);
				textPanel.alignCenterButton.setSelected(false);
				textPanel.alignRightButton.setSelected(true);
				textSettingInfo
						.setTextAlignment(Layout.Alignment.ALIGN_OPPOSITE);
			}
		}
	};
	
	/**
	 * Each callback refreshes the text panel, pushes the settings to the canvas with a code (0
	 * type, 1 color, 2 size, 3 font, 4 alignment) and then forwards the change to
	 * settingChangedListener.
	 */
	private TextSettingInfo.TextSettingListener textSettingListener = new TextSettingInfo.TextSettingListener() {
		
		@Override
		public void onTextTypeChanged(int textType) {

 		     refreshTextView();

		     if(modeContext != null)
		     ((CanvasView) modeContext.view).updateTextSetting(textSettingInfo, 0);
		     
		     if(settingChangedListener != null)
		    	 settingChangedListener.onTextTypeChanged(textType);
		}
		
		@Override
		public void onTextColorChanged(int textColor) {
		      
		 	  refreshTextView();

		 	  if(modeContext != null)
		 	  ((CanvasView) modeContext.view).updateTextSetting(textSettingInfo, 1);
		 	  
		 	 // Keeps the palette highlight matched to a color set from outside the palette.
		 	 if(textColorPalette != null)
			 textColorPalette.setSelectedColor(textColor);
		 	  
		      if(settingChangedListener != null)
		    	  settingChangedListener.onTextColorChanged(textColor);
		}
		
		@Override
		public void onTextSizeChanged(int textSize) {
			
	 		    refreshTextView();

	 		    if(modeContext != null)
		        ((CanvasView) modeContext.view).updateTextSetting(textSettingInfo, 2);
		        
	 			if(settingChangedListener != null)
	 				settingChangedListener.onTextSizeChanged(textSize);
		}
		
		@Override
		public void onTextFontChanged(String textFont) {
		 		     
			    refreshTextView();

			    if(modeContext != null)
			    ((CanvasView) modeContext.view).updateTextSetting(textSettingInfo, 3);
			    
				if(settingChangedListener != null)
					settingChangedListener.onTextFontChanged(textFont);

		}

		@Override
		public void onTextAlignmentChanged(Layout.Alignment alignment) {
			refreshTextView();

			if (modeContext != null)
				((CanvasView) modeContext.view).updateTextSetting(textSettingInfo, 4);

			if (settingChangedListener != null)
				settingChangedListener.onTextAlignmentChanged(alignment);
		}
		
	};
	
	/**
	 * Refreshes the filling panel before forwarding the new color.
	 */
	private FillingSettingInfo.FillingSettingListener fillingSettingListener = new FillingSettingInfo.FillingSettingListener () {
				
		@Override
		public void onFillingColorChanged(int fillingColor) {

 		    refreshFillingView();

 			if(settingChangedListener != null)
 				settingChangedListener.onFillingColorChanged(fillingColor);
		}
		
    };
	


	/**
	 * Default hint text, replaced in the constructor when "R.string.textbox_hint" is present.
	 */
	private String insertTextLabel = "Insert Text";
	

	private int penSizeOption=0;
	private int textColorIndex=0;

	private int eraserSizeOption=0;
    private int fillingSizeOption=0;

    /**
     * Builds a preset from the per-type width, color and alpha of the current pen type. A
     * duplicate is not added and triggers showDuplicatePresetToast. Otherwise the preset is added and
     * the list scrolls to the top.
     */
    private View.OnClickListener addPresetClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {

			PenPreset item = new PenPreset();
			int penType = penSettingInfo.getPenType();
			item.setPenType(penType);
			item.setPenWidth(penSettingInfo.getPenWidth(penType));
			item.setPenColor(penSettingInfo.getPenColor(penType));
			item.setPenAlpha(penSettingInfo.getPenAlpha(penType));
			if(presetDataManager.containsPreset(item)){
				
				showDuplicatePresetToast();
			}else{
				presetDataManager.addPreset(item);
				presetListView.setSelection(0);
			}

			// Checked after any add, and on the duplicate path too, so the maximum message appears
			// whenever 12 or more presets exist.
			if(presetDataManager.getPresets().size() >= 12) {

				Toast.makeText(getContext(), String.format(maxPresetMessage, 12),
						Toast.LENGTH_SHORT).show();
			}
			
		}
	};
	
	private PresetListAdapter.OnClickPresetItemListener presetItemListener = new PresetListAdapter.OnClickPresetItemListener (){

          @Override
          public void selectPresetItem(int position) {


             // Position -1 means applying the preset last chosen in the spinner, which
             // presetSpinnerListener tracks.
             if(position == -1)
             applyPreset(selectedPresetIndex);
             else {
            	   
            	   applyPreset(position);
             }
  
          }

		@Override
		public void deletePresetItem(int position) {
			
			// With confirmPresetDelete set, deletion goes straight to presetDeleteListener without
			// a dialog; otherwise a confirmation dialog is shown.
			if (confirmPresetDelete) {
				if (presetDeleteListener != null)
					presetDeleteListener.onClick(position);
			} else {
				showPresetDeleteDialog(position);
			}
		}
    };
    
    
	private PresetDataManager.NotifyListener presetNotifyListener = new PresetDataManager.NotifyListener (){

		@Override
		public void dataChanged(int size) {

			if(presetListAdapter != null)
			presetListAdapter.notifyDataSetChanged();
			
			updatePresetListVisibility();
		}
	};

	/**
	 * true tells the controller the scroll came from the pen panel; palletScrollListener passes
	 * false for the palette panel.
	 */
	private PenSettingScrollView.PenScrollListener penScrollListener = new PenSettingScrollView.PenScrollListener() {

		@Override
		public void onScrollChanged(int scrollY) {

			scrollThumbController.moveScrollControlThumb(scrollY, true);
		}
	};

	private PenSettingScrollView.PenScrollListener palletScrollListener = new PenSettingScrollView.PenScrollListener() {

		@Override
		public void onScrollChanged(int scrollY) {

			scrollThumbController.moveScrollControlThumb(scrollY, false);
		}
	};
	
	/**
	 * The two layout callbacks differ only in the flag given to onLayout: false here, true in
	 * palletCallback.
	 */
	private PalletView.PalletLayoutListener palletLayoutListener = new PalletView.PalletLayoutListener() {

		@Override
		public void onPalletLayout(boolean changed, int left, int top, int right, int bottom) {

			scrollThumbController.onLayout(false);
		}
	};

	private PalletView.PalletLayoutListener palletCallback = new PalletView.PalletLayoutListener() {

		@Override
		public void onPalletLayout(boolean changed, int left, int top, int right, int bottom) {

			scrollThumbController.onLayout(true);
		}
	};
	
	/**
	 * Consumes every touch (returns true) so the events drive only the scroll thumb; true marks
	 * the pen panel and eraserTouchListener passes false.
	 */
	private OnTouchListener penTouchListener = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View view, MotionEvent event) {

			scrollThumbController.onScroll(event, true);

			return true;
		}
	};
	
	private OnTouchListener eraserTouchListener = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View view, MotionEvent event) {

			scrollThumbController.onScroll(event, false);

			return true;
		}
	};

	/**
	 * Updated by presetSpinnerListener and read when a preset item is selected with position -1.
	 */
	private int selectedPresetIndex=0;
    private boolean confirmPresetDelete=false;

	/**
	 * One callback per panel; in the code shown, defaultClickListener reports only false, when it
	 * hides a panel.
	 */
	interface PalletVisibilityListener {
		public void onPenPalletVisibilityChanged(boolean visible);
		public void onEraserSettingToggled(boolean visible);
		public void onTextPalletVisibilityChanged(boolean visible);
		public void onFillingPalletVisibilityChanged(boolean visible);
	}
	
    /**
     * Java runs field initializers after super(context) and before this body, so every listener
     * above already exists when initViews runs.
     */
    public AbstractSettingView(Context context, HashMap <String, Integer> resIds) {
		
        super(context);
        
        // With a null map the empty default map stays, every containsKey below is false and the
        // default strings are kept.
        if(resIds != null)
        this.resourceIds = resIds;

        initViews();
        
        if(resourceIds.containsKey("R.string.textbox_hint")) {

        	insertTextLabel = getContext().getResources().getString(
 
        			resourceIds.get("R.string.textbox_hint"));
        }
        
        if(resourceIds.containsKey("R.string.preset_exists")) {
        
        	duplicatePenMessage = getContext().getResources().getString(
        			
        			resourceIds.get("R.string.preset_exists"));
        }
        
        if(resourceIds.containsKey("R.string.preset_maximum_msg")) {
        	
        	maxPresetMessage = getContext().getResources().getString(
        			
        			resourceIds.get("R.string.preset_maximum_msg"));
        }
	}

    // ---- members first kept in AbstractSettingView.6.java ----

    /*
     * Holds the shared state and the event listeners behind the pen, eraser, text and filling settings
     * panels. Each listener turns a widget event (seek bar, spinner, palette tap, color picker,
     * button, touch or scroll) into updates on the matching setting-info object, its preview views,
     * the mode context's current drawing setting and the canvas, in that rough order. Completed
     * changes are then reported to two optional callback objects, one of which receives fewer events
     * than the other. The constructor swaps in the caller's string and font maps, runs initViews(),
     * then reads localized messages. Because Java runs field initializers before the constructor body,
     * every listener field below already exists when initViews() runs.
     */

    // Base view for the pen, eraser, text and filling settings. Builds the listeners for those panels
    // and reads the resource and font maps passed to the constructor.


    /**
     * Callback for panels being shown or hidden; in this class it is only called with false, from
     * defaultClickListener when a panel's close button is tapped.
     */
    interface PalletVisibilityListener {
        void onPenSettingVisibilityChanged(boolean visible);

        void onEraserSettingVisibilityChanged(boolean visible);

        void onTextSettingVisibilityChanged(boolean visible);

        void onFillingSettingVisibilityChanged(boolean visible);
    }

    /**
     * Target of most listener updates; every use is guarded by a null check, so listeners still
     * update the setting objects and previews when no canvas is attached.
     */
    private CanvasView canvasView;

    /**
     * Its setting object receives live stroke, text and filling values; clearAllClickListener and
     * textSettingListener cast its view to CanvasView rather than using the canvasView field.
     */
    private ModeContext modeContext;

    /**
     * Dereferenced without a null check by the pen select, touch, scroll and layout listeners, so
     * it must be set before any of those events can arrive.
     */
    ScrollThumbController scrollThumbController;
    /**
     * Narrower callback that only hears about pen width, pen alpha, eraser width, pen color and
     * clear-all, and always when a drag or pick is finished rather than on every step.
     */
    private SettingChangeListener settingChangeListener;
    /**
     * Wider callback that also gets text, filling and two-phase clear-all events; all calls are
     * skipped when it is null.
     */
    OnSettingChangedListener settingChangedListener;

    /**
     * Filled in the constructor with six fixed values in a fixed order.
     */
    private int[] penTypeIndexes;

    /**
     * Entry 0 is read as the text size Spinner by textSizeSelectListener.
     */
    private View[] spinnerViews;

    /**
     * Either map may be null, in which case the default empty map for that field is kept and every
     * key lookup below misses.
     */
    public AbstractSettingView(Context context, HashMap<String, Integer> strResIds, HashMap<String, String> fontname) {
        super(context);

        // The table is built before initViews() runs, so any code reached from initViews() sees
        // all six entries.
        penTypeIndexes = new int[6];
        penTypeIndexes[0] = 0;
        penTypeIndexes[1] = 1;
        penTypeIndexes[2] = 3;
        penTypeIndexes[3] = 4;
        penTypeIndexes[4] = 6;
        penTypeIndexes[5] = 2;

        // The caller's map object is kept by reference, not copied, so later changes the caller
        // makes to it are visible here.
        if (strResIds != null) {
            resourceIds = strResIds;
        }

        if (fontname != null) {
            fontNameMap = fontname;
        }

        // Runs after both maps are in place but before the messages below are read, so initViews()
        // sees the caller's maps and the default English messages.
        initViews();

        // Each message is replaced only when its key is present; a missing key leaves the English
        // default, and a present key whose id is not a string resource makes getString throw.
        if (resourceIds.containsKey("R.string.textbox_hint")) {
            insertTextLabel = getContext().getResources().getString(resourceIds.get("R.string.textbox_hint"));
        }
        if (resourceIds.containsKey("R.string.preset_exists")) {
            duplicatePenMessage = getContext().getResources().getString(resourceIds.get("R.string.preset_exists"));
        }

        if (resourceIds.containsKey("R.string.preset_maximum_msg")) {
            maxPresetMessage = getContext().getResources().getString(resourceIds.get("R.string.preset_maximum_msg"));
        }

        // The resource path comes from the second map, not from the resource-id map; without the
        // key it stays the empty string.
        if (fontNameMap.containsKey("R.string.sdk_resource_path")) {
            resourcePath = fontNameMap.get("R.string.sdk_resource_path");
        }
    }

    String resourcePath = "";
    /**
     * Used as a String.format pattern with the preset limit: with the default text and a limit of
     * 12 it yields "Maximum number of Preset pens(12) reached"; a replacement pattern without %d
     * just drops the number.
     */
    String maxPresetMessage = "Maximum number of Preset pens(%d) reached";
    /**
     * Parallel to fontLabels: the label at index i selects the font name at the same index, so
     * this list must be at least as long as fontLabels.
     */
    ArrayList<String> fontNames = new ArrayList<String>();
    /**
     * The position of a label here sets the text size: label i means size i + 5.
     */
    ArrayList<String> textSizeLabels = new ArrayList<String>();
    private Context appContext = null;

    /**
     * When true, a clear-all tap only sends the first onClearAll(false) notification and the
     * settingChangeListener callback; the canvas is not cleared.
     */
    private boolean clearAllBlocked = false;
    /**
     * Last position picked in the preset spinner; it is the preset applied when a preset item
     * reports index -1.
     */
    private int selectedPresetIndex = 0;
    private boolean viewInitialized = false;
    private boolean presetInitialized = false;
    /**
     * When true, delete requests skip the confirmation dialog and go straight to
     * presetDeleteListener, if one is set.
     */
    private boolean confirmPresetDelete = false;

    /**
     * Maps the selected font label back to a font name by position; the match ignores case.
     */
    private AdapterView.OnItemSelectedListener fontSelectListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            String selectedfontinfo = (String) fontSpinner.getSelectedItem();

            // There is no break, so setTextFont runs once for every label that matches. A null
            // selected item matches nothing, because equalsIgnoreCase(null) is false.
            for (int i = 0; i < fontLabels.size(); i++) {
                if (fontLabels.get(i).equalsIgnoreCase(selectedfontinfo)) {
                    setTextFont(fontNames.get(i));
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Only records the position; the preset is applied later, through presetItemListener.
     */
    private AdapterView.OnItemSelectedListener presetSpinnerListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            selectedPresetIndex = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Switches pen type from a pen button tap; taps on the button that is already selected do
     * nothing.
     */
    private View.OnClickListener penSelectClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!v.isSelected()) {
                // The canvas gets the settings as they stand before the switch; after
                // selectPenType changes the selection, the resulting setting is applied, so the
                // old and new pens are both pushed in that order.
                if (canvasView != null) {
                    canvasView.updatePenData(penSettingInfo);
                }

                selectPenType(v);

                if (canvasView != null) {
                    canvasView.applyPenSetting(penSettingInfo);
                }
                // Re-syncs the scroll thumb to the pen panel's current offset, since the selection
                // change can alter the content under the thumb.
                scrollThumbController.moveScrollControlThumb(penPanel.scrollView.getScrollY(), true);
            }
        }
    };

    private View.OnClickListener typeButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            toggleTextType(v);
        }
    };

    /**
     * Close-button handler for the four panels: the tapped view is matched by instance against the
     * stored panel buttons, and the matching panel is hidden and reported as hidden.
     */
    private View.OnClickListener defaultClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.equals(firstPanelButton)) {
                getPenSettingView().setVisibility(View.GONE);
                if (palletVisibilityListener != null)
                    palletVisibilityListener.onPenSettingVisibilityChanged(false);

            } else if (v.equals(secondPanelButton)) {
                getEraserSettingView().setVisibility(View.GONE);
                if (palletVisibilityListener != null)
                    palletVisibilityListener.onEraserSettingVisibilityChanged(false);
            } else if (v.equals(thirdPanelButton)) {
                getTextSettingView().setVisibility(View.GONE);
                if (palletVisibilityListener != null)
                    palletVisibilityListener.onTextSettingVisibilityChanged(false);
            } else if (v.equals(fourthPanelButton)) {
                getFillingSettingView().setVisibility(View.GONE);
                if (palletVisibilityListener != null)
                    palletVisibilityListener.onFillingSettingVisibilityChanged(false);
            }
        }
    };

    /**
     * onProgressChanged updates the preview and the live stroke on every step of a drag, while
     * onStopTrackingTouch notifies the callbacks and the canvas once, with the final width.
     */
    private SeekBar.OnSeekBarChangeListener penWidthChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            if (settingChangeListener != null) {
                settingChangeListener.onPenWidthChanged(penSettingInfo.getPenWidth());
            }

            if (settingChangedListener != null) {
                settingChangedListener.onPenWidthChanged(penSettingInfo.getPenWidth());
            }

            if (canvasView != null) {
                canvasView.updatePenData(penSettingInfo);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress starts at 0 but the width starts at 1, so progress 0 gives width 1 and
            // progress 9 gives width 10; a width of 0 never comes from this bar.
            int penWidth = progress + 1;

            if (penPreView != null) {
                penPreView.setPenWidth(penWidth);
            }

            if (penSettingInfo != null) {
                penSettingInfo.setPenWidth(penWidth);

                if (penPanel != null) {
                    penPanel.updatePreview(penSettingInfo.getPenType(), penSettingInfo.getPenColor(),
                            penSettingInfo.getPenAlpha(), penSettingInfo.getPenWidth());
                }

                // The guard checks stage but the call uses setting, so it relies on setting being
                // non-null whenever stage is.
                if (modeContext != null && modeContext.stage != null) {
                    modeContext.setting.setStrokeWidth(penSettingInfo.getPenWidth());
                }
            }
        }
    };

    /**
     * Same split as the width bar: live preview and stroke color while dragging, callbacks and
     * canvas update only when the drag ends.
     */
    private SeekBar.OnSeekBarChangeListener penAlphaChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (settingChangeListener != null) {
                settingChangeListener.onPenAlphaChanged(penSettingInfo.getPenAlpha());
            }

            if (settingChangedListener != null) {
                settingChangedListener.onPenAlphaChanged(penSettingInfo.getPenAlpha());
            }

            if (canvasView != null) {
                canvasView.updatePenData(penSettingInfo);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            if (penPreView != null) {
                // Progress is used directly as the alpha value, with no offset, unlike the width
                // bar.
                penPreView.setPenAlpha(progress);
            }

            if (penSettingInfo != null) {
                penSettingInfo.setPenAlpha(progress);

                if (penPanel != null) {
                    penPanel.updatePreview(penSettingInfo.getPenType(), penSettingInfo.getPenColor(),
                            penSettingInfo.getPenAlpha(), penSettingInfo.getPenWidth());
                }

                // The stroke receives the combined alpha-and-color value from getPenAlphaColor,
                // not the raw progress, so both the alpha and the color reach the drawing setting.
                if (modeContext != null && modeContext.setting != null) {
                    modeContext.setting.setStrokeColor(penSettingInfo.getPenAlphaColor());
                }

                if (penPanel != null && penPanel.alphaColorView != null) {
                    penPanel.alphaColorView.setColor(penSettingInfo.getPenAlphaColor());
                }
            }
        }
    };

    /**
     * Eraser width is kept in penSettingInfo, next to the pen values, and reaches the canvas's own
     * penSettingInfo only when the drag ends.
     */
    private SeekBar.OnSeekBarChangeListener eraserWidthListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (settingChangeListener != null) {
                settingChangeListener.onEraserWidthChanged(penSettingInfo.getEraserWidth());
            }

            if (settingChangedListener != null) {
                settingChangedListener.onEraserWidthChanged(penSettingInfo.getEraserWidth());
            }

            if (canvasView != null && canvasView.penSettingInfo != null) {
                canvasView.penSettingInfo.setEraserWidth(penSettingInfo.getEraserWidth());
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (penSettingInfo != null) {
                // Unlike the pen width, progress maps to the width with no offset, so progress 0
                // gives eraser width 0.
                int eraserWidth = progress;
                penSettingInfo.setEraserWidth(eraserWidth);

                if (modeContext != null && modeContext.setting != null) {
                    // The live stroke width changes only while the current stroke type is the
                    // eraser, so dragging this bar with a pen active leaves the pen's width as it
                    // is.
                    if (modeContext.setting.getStrokeType() == StrokeSprite.Type.Eraser) {
                        modeContext.setting.setStrokeWidth(penSettingInfo.getEraserWidth());
                    }
                }

                if (eraserWidthController != null) {
                    eraserWidthController.setEraserWidth(eraserWidth);
                }
            }
        }
    };

    /**
     * The size comes from the spinner's selected item, looked up among textSizeLabels, not from
     * the position argument.
     */
    private AdapterView.OnItemSelectedListener textSizeSelectListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            int textSize = 0;

            // The first label equal to the selected item sets the size to its index plus 5: a
            // match on the third label (i = 2) gives 7. With no match, or no labels, the size
            // stays 0 and is still applied below.
            for (int i = 0; i < textSizeLabels.size(); i++) {
                Spinner spinner = (Spinner) spinnerViews[0];
                if (spinner != null) {
                    Object item = spinner.getSelectedItem();
                    if (item != null && item.equals(textSizeLabels.get(i))) {
                        textSize = i + 5;
                        break;
                    }
                }
            }

            if (textStyleController != null) {
                textStyleController.setTextSize(textSize);
            }

            if (textSettingInfo != null) {
                textSettingInfo.setTextSize(textSize);

                if (textPanel != null) {
                    textPanel.updatePreview(textSettingInfo.getTextType(), textSettingInfo.getTextColor(),
                            textSettingInfo.getTextSize());
                }

                if (modeContext != null && modeContext.stage != null) {
                    modeContext.setting.setTextSize(textSettingInfo.getTextSize());
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };

    /**
     * Handles the free color picker for text: the hue and saturation are saved alongside the
     * color, then the style controller, palette highlight, swatch, preview and live setting are
     * all brought in line.
     */
    private ColorPicker.ColorChangeListener textColorListener = new ColorPicker.ColorChangeListener() {

        @Override
        public void onColorChanged(int color, int hue, int saturation) {
            if (textSettingInfo != null) {
                textSettingInfo.setHueSaturation(hue, saturation);
                textSettingInfo.setTextColor(color);

                // The style controller gets the color only while a canvas is attached.
                if (canvasView != null) {
                    if (textStyleController != null) {
                        textStyleController.setTextColor(color);
                    }
                }

                if (textColorPalette != null) {
                    textColorPalette.selectColor(color);
                }

                if (textPanel != null) {
                    if (textPanel.colorView != null) {
                        // The swatch always shows the color fully opaque: the top byte is forced
                        // to 0xFF, so 0x80FF0000 is shown as 0xFFFF0000.
                        textPanel.colorView.setColor((0x00FFFFFF & color) | 0xFF000000);
                    }

                    textPanel.updatePreview(textSettingInfo.getTextType(), textSettingInfo.getTextColor(),
                            textSettingInfo.getTextSize());
                }

                if (modeContext != null && modeContext.setting != null) {
                    modeContext.setting.setTextColor(textSettingInfo.getTextColor());
                }
            }
        }
    };

    /**
     * The filling info gets the picked color in two forms: the palette color has its top byte
     * forced to 0xFE, while the filling color keeps the value exactly as picked.
     */
    private ColorPicker.ColorChangeListener fillingColorListener = new ColorPicker.ColorChangeListener() {

        @Override
        public void onColorChanged(int color, int hue, int saturation) {
            if (fillingSettingInfo != null) {
                fillingSettingInfo.setHueSaturation(hue, saturation);
                fillingSettingInfo.setPaletteColor((0x00FFFFFF & color) | 0xFE000000);
                fillingSettingInfo.setFillingColor(color);

                if (canvasView != null) {
                    // The palette highlight is moved only while a canvas is attached.
                    if (fillingColorPalette != null) {
                        fillingColorPalette.selectColor(color);
                    }
                }

                if (modeContext != null && modeContext.setting != null) {
                    modeContext.setting.setFillingColor(fillingSettingInfo.getFillingColor());
                }

                if (settingChangedListener != null) {
                    settingChangedListener.onFillingColorChanged(fillingSettingInfo.getFillingColor());
                }
            }
        }
    };

    /**
     * Palette index convention shared with the other palette listeners: count - 2 or -1 opens the
     * color picker panel, count - 1 or -2 turns on dropper mode, and any other index applies the
     * color. With 20 colors, index 18 opens the picker and 19 starts the dropper.
     */
    private ColorPalette.ColorPaletteListener textColorPaletteListener = new ColorPalette.ColorPaletteListener() {

        @Override
        public void onColorSelected(int selectedColor, int selectedIndex) {

            // The picker opens only while its panel is hidden; if it is already showing, index
            // count - 2 falls through to the branch below and is applied as a plain color.
            if ((selectedIndex == (textColorPalette.getColorCount() - 2) || selectedIndex == -1) && textPanel != null
                    && textPanel.palletView.getVisibility() == View.GONE) {
                textPanel.setPalletVisible(true);
            } else if (textSettingInfo != null) {
                if (selectedIndex == (textColorPalette.getColorCount() - 1) || selectedIndex == -2) {
                    if (canvasView != null) {
                        canvasView.setDropperMode(true);
                    }
                } else {

                    if (textStyleController != null) {
                        textStyleController.setTextColor(selectedColor);
                    }

                    if (textPanel != null) {
                        if (textPanel.colorView != null) {
                            textPanel.colorView.setColor((0x00FFFFFF & selectedColor) | 0xFF000000);
                        }
                        // The preview is passed selectedColor directly because textSettingInfo is
                        // not updated until after this call.
                        textPanel.updatePreview(textSettingInfo.getTextType(), selectedColor,
                                textSettingInfo.getTextSize());
                    }

                    textSettingInfo.setTextColor(selectedColor);

                    if (canvasView != null) {
                        if (modeContext != null && modeContext.setting != null) {
                            modeContext.setting.setTextColor(textSettingInfo.getTextColor());
                        }
                    }
                }
            }
        }
    };

    /**
     * Follows the same index convention as the text palette, but opens the filling picker through
     * setPalletViewState with panel code 4, the same code palletToggleClickListener uses for the
     * filling panel.
     */
    private ColorPalette.ColorPaletteListener fillingColorPaletteListener = new ColorPalette.ColorPaletteListener() {

        @Override
        public void onColorSelected(int selectedColor, int selectedIndex) {

            // Unlike the text palette, fillingPanel is dereferenced here without a null check, so
            // this listener needs the filling panel to exist.
            if ((selectedIndex == (fillingColorPalette.getColorCount() - 2) || selectedIndex == -1)
                    && fillingPanel.palletView.getVisibility() == View.GONE) {
                setPalletViewState(true, 4);
            } else if (fillingSettingInfo != null) {
                if (selectedIndex == (fillingColorPalette.getColorCount() - 1) || selectedIndex == -2) {
                    if (canvasView != null) {
                        canvasView.setDropperMode(true);
                    }
                } else {
                    if (modeContext != null && modeContext.setting != null) {
                        modeContext.setting.setFillingColor(fillingSettingInfo.getFillingColor());
                    }

                    // A tap on the palette's custom color is stored with top byte 0xFE; any other
                    // color gets 0xFF, so the stored palette color records which kind of entry was
                    // picked.
                    if (selectedColor == fillingColorPalette.getCustomColor()) {
                        fillingSettingInfo.setPaletteColor((selectedColor & 0x00FFFFFF) | 0xFE000000);
                    } else {
                        fillingSettingInfo.setPaletteColor((selectedColor & 0x00FFFFFF) | 0xFF000000);
                    }
                    fillingSettingInfo.setFillingColor(selectedColor);

                    // The callback is told only while a canvas is attached.
                    if (canvasView != null) {
                        if (settingChangedListener != null) {
                            settingChangedListener.onFillingColorChanged(fillingSettingInfo.getFillingColor());
                        }
                    }

                }
            }
        }
    };

    /**
     * Full pen update from the color picker: the setting info first, then the preview, palette,
     * swatches and live stroke, then the callbacks, and the canvas last.
     */
    private ColorPicker.ColorChangeListener penColorListener = new ColorPicker.ColorChangeListener() {

        @Override
        public void onColorChanged(int color, int hue, int saturation) {
            if (penSettingInfo != null) {
                penSettingInfo.setHueSaturation(hue, saturation);
                // As in the filling picker, the palette color gets top byte 0xFE, and the palette
                // highlight below uses that value rather than the raw pen color.
                penSettingInfo.setPaletteColor((0x00FFFFFF & color) | 0xFE000000);
                penSettingInfo.setPenColor(color);

                if (canvasView != null) {
                    if (penPreView != null) {
                        penPreView.setPenColor(color);
                    }
                }

                if (penColorPalette != null) {
                    penColorPalette.selectColor(penSettingInfo.getPaletteColor());
                }

                if (penPanel != null) {
                    if (penPanel.colorView != null) {
                        // The color swatch is forced opaque, while the alpha swatch shows the
                        // combined color with the current pen alpha.
                        penPanel.colorView.setColor((color & 0x00FFFFFF) | 0xFF000000);
                    }
                    if (penPanel.alphaColorView != null) {
                        penPanel.alphaColorView.setColor(penSettingInfo.getPenAlphaColor());
                    }

                    penPanel.updatePreview(penSettingInfo.getPenType(), penSettingInfo.getPenColor(),
                            penSettingInfo.getPenAlpha(), penSettingInfo.getPenWidth());
                }

                if (modeContext != null && modeContext.setting != null) {
                    modeContext.setting.setStrokeColor(penSettingInfo.getPenAlphaColor());
                }

                // The alpha is shifted into the top byte and ORed with the pen color: alpha 128
                // with color 0x0000FF gives 0x800000FF. The mask keeps only the low 8 bits of the
                // alpha.
                if (settingChangeListener != null) {
                    settingChangeListener.onColorChanged(
                            (penSettingInfo.getPenAlpha() << 24) & 0xFF000000 | penSettingInfo.getPenColor());
                }

                if (settingChangedListener != null) {
                    settingChangedListener.onPenColorChanged(
                            (penSettingInfo.getPenAlpha() << 24) & 0xFF000000 | penSettingInfo.getPenColor());
                }

                if (canvasView != null) {
                    canvasView.updatePenData(penSettingInfo);
                }
            }
        }
    };

    /**
     * Pen version of the palette index convention, with panel code 1; opening the picker also
     * re-lays out the settings view, because the panel grows.
     */
    private ColorPalette.ColorPaletteListener penColorPaletteListener = new ColorPalette.ColorPaletteListener() {

        @Override
        public void onColorSelected(int selectedColor, int selectedIndex) {
            if ((selectedIndex == (penColorPalette.getColorCount() - 2) || selectedIndex == -1) && penPanel != null
                    && penPanel.palletView.getVisibility() == View.GONE) {
                setPalletViewState(true, 1);

                // Mode is true only when the display is taller than it is wide: on a 1280 by 800
                // display it is false.
                boolean mode = true;
                if (getContext().getResources().getDisplayMetrics().widthPixels >= getResources()
                        .getDisplayMetrics().heightPixels) {
                    mode = false;
                }
                scrollThumbController.relayoutSettingView(mode, false);
            } else {
                if (penSettingInfo != null) {
                    if (selectedIndex == (penColorPalette.getColorCount() - 1) || selectedIndex == -2) {
                        if (canvasView != null) {
                            canvasView.setDropperMode(true);
                        }
                    } else {
                        // The previews are given selectedColor before penSettingInfo stores it,
                        // for the same reason as the text palette.
                        if (penPreView != null) {
                            penPreView.setPenColor(selectedColor);
                        }
                        if (penPanel != null) {
                            if (penPanel.colorView != null) {
                                penPanel.colorView.setColor((selectedColor & 0x00FFFFFF) | 0xFF000000);
                            }
                            if (penPanel.alphaColorView != null) {
                                penPanel.alphaColorView.setColor(penSettingInfo.getPenAlphaColor());
                            }

                            penPanel.updatePreview(penSettingInfo.getPenType(), selectedColor,
                                    penSettingInfo.getPenAlpha(), penSettingInfo.getPenWidth());
                        }

                        // The custom color is told apart by value, so a preset entry with the same
                        // value as the custom color is also stored with top byte 0xFE.
                        if (selectedColor == penColorPalette.getCustomColor()) {
                            penSettingInfo.setPaletteColor((selectedColor & 0x00FFFFFF) | 0xFE000000);
                        } else {
                            penSettingInfo.setPaletteColor((selectedColor & 0x00FFFFFF) | 0xFF000000);
                        }
                        penSettingInfo.setPenColor(selectedColor);

                        if (canvasView != null) {
                            if (modeContext != null && modeContext.setting != null) {
                                modeContext.setting.setStrokeColor(penSettingInfo.getPenAlphaColor());
                            }
                        }

                        // The alpha swatch is set a second time here, after setPenColor, so the
                        // value shown is read after the new color is stored.
                        if (penPanel != null) {
                            if (penPanel.alphaColorView != null) {
                                penPanel.alphaColorView.setColor(penSettingInfo.getPenAlphaColor());
                            }
                        }

                        if (settingChangeListener != null) {
                            settingChangeListener.onColorChanged(
                                    (penSettingInfo.getPenAlpha() << 24) & 0xFF000000 | penSettingInfo.getPenColor());
                        }

                        if (settingChangedListener != null) {
                            settingChangedListener.onPenColorChanged(
                                    (penSettingInfo.getPenAlpha() << 24) & 0xFF000000 | penSettingInfo.getPenColor());
                        }

                        if (canvasView != null) {
                            canvasView.updatePenData(penSettingInfo);
                        }

                    }
                }
            }
        }
    };

    /**
     * Clear-all runs in two phases: settingChangedListener hears onClearAll(false) before anything
     * happens, and onClearAll(true) only after the canvas is actually cleared.
     */
    private View.OnClickListener clearAllClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (settingChangedListener != null) {
                settingChangedListener.onClearAll(false);
            }

            if (!clearAllBlocked) {
                if (modeContext != null) {
                    // The local variable hides the canvasView field: the canvas cleared here is
                    // the mode context's view, which must be a CanvasView or the cast throws.
                    CanvasView canvasView = (CanvasView) modeContext.view;
                    canvasView.clearAll(true);
                }

                if (settingChangedListener != null) {
                    settingChangedListener.onClearAll(true);
                }
            }

            if (settingChangeListener != null) {
                settingChangeListener.onClearAll();
            }
        }
    };

    /**
     * Toggles the picker panel of the pen panel and the filling panel, whichever exist; the
     * button's selected state is the opposite of the panel's visibility.
     */
    private View.OnClickListener palletToggleClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (penPanel != null && penPanel.palletView != null) {
                if (penPanel.palletView.getVisibility() == View.GONE) {
                    setPalletViewState(true, 1);
                    v.setSelected(false);
                } else {
                    setPalletViewState(false, 1);
                    v.setSelected(true);
                }
            }

            // If both panels exist, both are toggled by one tap, and the button's final selected
            // state follows the filling panel.
            if (fillingPanel != null && fillingPanel.palletView != null) {
                if (fillingPanel.palletView.getVisibility() == View.GONE) {
                    setPalletViewState(true, 4);
                    v.setSelected(false);
                } else {
                    setPalletViewState(false, 4);
                    v.setSelected(true);
                }
            }

        }
    };

    /**
     * Same effect as textTypeClickListener, but it acts only when a type button gains focus;
     * losing focus changes nothing.
     */
    private View.OnFocusChangeListener textFocusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // textPanel is dereferenced without a null check, so this listener may only be
            // attached once the text panel exists.
            if (v.equals(textPanel.normalTypeButton) && hasFocus) {
                textPanel.normalTypeButton.setSelected(true);
                textPanel.balloonTypeButton.setSelected(false);

                // The normal button maps to text type 0 and the balloon button to 1, the same
                // values textTypeClickListener uses.
                textPanel.setTextType(0);
            } else if (v.equals(textPanel.balloonTypeButton) && hasFocus) {
                textPanel.normalTypeButton.setSelected(false);
                textPanel.balloonTypeButton.setSelected(true);
                textPanel.setTextType(1);
            }
        }
    };

    private View.OnClickListener textTypeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.equals(textPanel.normalTypeButton)) {
                textPanel.normalTypeButton.setSelected(true);
                textPanel.balloonTypeButton.setSelected(false);

                textPanel.setTextType(0);
            } else if (v.equals(textPanel.balloonTypeButton)) {
                textPanel.normalTypeButton.setSelected(false);
                textPanel.balloonTypeButton.setSelected(true);
                textPanel.setTextType(1);
            }
        }
    };

    /**
     * Keeps exactly one alignment button selected and stores the matching Layout.Alignment; if any
     * of the three buttons is missing, the tap is ignored.
     */
    private View.OnClickListener textAlignClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (textPanel == null || textPanel.alignNormalButton == null || textPanel.alignCenterButton == null
                    || textPanel.alignOppositeButton == null) {
                return;
            }

            if (v.equals(textPanel.alignNormalButton)) {
                textPanel.alignNormalButton.setSelected(true);
                textPanel.alignCenterButton.setSelected(false);
                textPanel.alignOppositeButton.setSelected(false);

                // textSettingInfo is not null-checked here, so it must be set whenever all three
                // alignment buttons exist.
                textSettingInfo.setTextAlignment(Layout.Alignment.ALIGN_NORMAL);
            } else if (v.equals(textPanel.alignCenterButton)) {
                textPanel.alignNormalButton.setSelected(false);
                textPanel.alignCenterButton.setSelected(true);
                textPanel.alignOppositeButton.setSelected(false);

                textSettingInfo.setTextAlignment(Layout.Alignment.ALIGN_CENTER);
            } else if (v.equals(textPanel.alignOppositeButton)) {
                textPanel.alignNormalButton.setSelected(false);
                textPanel.alignCenterButton.setSelected(false);
                textPanel.alignOppositeButton.setSelected(true);

                textSettingInfo.setTextAlignment(Layout.Alignment.ALIGN_OPPOSITE);
            }
        }
    };

    // The second argument of applyTextSetting tells which text property changed:
    // 0 type, 1 color, 2 size, 3 font, 4 alignment.
    private TextSettingInfo.TextSettingListener textSettingListener = new TextSettingInfo.TextSettingListener() {
        // Each callback follows the same order: refresh the text panel, push the changed property
        // to the mode context's canvas, then notify settingChangedListener.
        @Override
        public void onTypeChanged(int type) {
            refreshTextView();

            if (modeContext != null) {
                CanvasView canvasView = (CanvasView) modeContext.view;
                canvasView.applyTextSetting(textSettingInfo, 0);
            }

            if (settingChangedListener != null) {
                settingChangedListener.onTextTypeChanged(type);
            }
        }

        @Override
        public void onColorChanged(int color) {
            refreshTextView();

            if (modeContext != null) {
                CanvasView canvasView = (CanvasView) modeContext.view;
                canvasView.applyTextSetting(textSettingInfo, 1);
            }

            // A color change that arrives from outside the palette also moves the palette
            // highlight, keeping the palette in step with the stored color.
            if (textColorPalette != null) {
                textColorPalette.selectColor(color);
            }

            if (settingChangedListener != null) {
                settingChangedListener.onTextColorChanged(color);
            }

        }

        @Override
        public void onSizeChanged(int textSize) {
            refreshTextView();

            if (modeContext != null) {
                CanvasView canvasView = (CanvasView) modeContext.view;
                canvasView.applyTextSetting(textSettingInfo, 2);
            }

            if (settingChangedListener != null) {
                settingChangedListener.onTextSizeChanged(textSize);
            }

        }

        @Override
        public void onFontChanged(String fontName) {
            refreshTextView();

            if (modeContext != null) {
                CanvasView canvasView = (CanvasView) modeContext.view;
                canvasView.applyTextSetting(textSettingInfo, 3);
            }

            if (settingChangedListener != null) {
                settingChangedListener.onTextFontChanged(fontName);
            }
        }

        @Override
        public void onAlignmentChanged(Layout.Alignment alignment) {
            refreshTextView();

            if (modeContext != null) {
                CanvasView canvasView = (CanvasView) modeContext.view;
                canvasView.applyTextSetting(textSettingInfo, 4);
            }

            if (settingChangedListener != null) {
                settingChangedListener.onTextAlignmentChanged(alignment);
            }
        }
    };
    /**
     * Unlike the text listener, a filling color change only refreshes the filling panel and
     * notifies the callback; nothing is pushed to the canvas here.
     */
    private FillingSettingInfo.FillingSettingListener fillingSettingListener = new FillingSettingInfo.FillingSettingListener() {
        @Override
        public void onColorChanged(int color) {

            refreshFillingView();

            if (settingChangedListener != null) {
                settingChangedListener.onFillingColorChanged(color);
            }

        }

    };
    /**
     * Builds a preset from the width, color and alpha stored for the current pen type, and adds it
     * unless an equal one already exists.
     */
    private View.OnClickListener addPresetClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            PenPreset preset = new PenPreset();
            int penType = penSettingInfo.getPenType();
            preset.setPenType(penType);
            preset.setPenWidth(penSettingInfo.getPenWidth(penType));
            preset.setPenColor(penSettingInfo.getPenColor(penType));
            preset.setPenAlpha(penSettingInfo.getPenAlpha(penType));

            // On a duplicate, only the message is shown; a new preset scrolls the list back to
            // position 0.
            if (presetDataManager.containsPreset(preset)) {
                showPresetExistsMessage();
            } else {
                presetDataManager.addPreset(preset);
                presetListView.setSelection(0);
            }

            // The count is checked after the add, so the click that adds the twelfth preset shows
            // the limit message, as does every later click while the count stays at 12 or more.
            if (presetDataManager.getPresets().size() >= 12) {
                Toast.makeText(getContext(), String.format(maxPresetMessage, 12), Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Index -1 means no row was given, so the preset picked in the spinner (selectedPresetIndex)
     * is applied instead.
     */
    private PresetListAdapter.OnClickPresetItemListener presetItemListener = new PresetListAdapter.OnClickPresetItemListener() {

        @Override
        public void selectPresetItem(int index) {
            if (index == -1) {
                applyPreset(selectedPresetIndex);
            } else {
                applyPreset(index);
            }
        }

        @Override
        public void deletePresetItem(int index) {
            // The flag picks between deleting through the external listener with no prompt, and
            // showing the confirmation dialog.
            if (confirmPresetDelete) {
                if (presetDeleteListener != null) {
                    presetDeleteListener.onClick(index);
                }
            } else {
                showPresetDeleteDialog(index);
            }
        }
    };
    /**
     * Called by the preset data manager after its data changes, so the list adapter is refreshed
     * before the list visibility is recomputed from the new count.
     */
    private PresetDataManager.NotifyListener presetNotifyListener = new PresetDataManager.NotifyListener() {

        @Override
        public void dataChanged(int presetCount) {
            if (presetListAdapter != null) {
                presetListAdapter.notifyDataSetChanged();
            }

            updatePresetListVisibility();
        }
    };
    /**
     * Returning true consumes every touch, so the touched view's own handling never runs; the
     * thumb controller gets the event with true for the pen panel.
     */
    private View.OnTouchListener penTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            scrollThumbController.onScroll(event, true);
            return true;
        }
    };

    /**
     * The eraser panel variant: the same forwarding with false, also consuming every touch.
     */
    private View.OnTouchListener eraserTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            scrollThumbController.onScroll(event, false);
            return true;
        }
    };

    /**
     * Pen scroll offsets move the thumb with true; palletScrollListener below passes false for the
     * picker panel.
     */
    private PenSettingScrollView.PenScrollListener penScrollListener = new PenSettingScrollView.PenScrollListener() {

        @Override
        public void onScrollChanged(int scrollY) {
            scrollThumbController.moveScrollControlThumb(scrollY, true);
        }
    };

    /**
     * Both layout listeners ignore the bounds and only tell the thumb controller to re-layout:
     * false here, true in palletCallback.
     */
    private PalletView.PalletLayoutListener palletLayoutListener = new PalletView.PalletLayoutListener() {

        @Override
        public void onLayoutChanged(boolean changed, int left, int top, int right, int bottom) {
            scrollThumbController.onLayout(false);
        }
    };

    private PalletView.PalletLayoutListener palletCallback = new PalletView.PalletLayoutListener() {

        @Override
        public void onLayoutChanged(boolean changed, int left, int top, int right, int bottom) {
            scrollThumbController.onLayout(true);
        }
    };

    // ---- members first kept in AbstractSettingView.7.java ----

    /*
     * Builds the settings panel for a drawing canvas, covering pen, eraser, text and filling controls.
     * After setCanvasView and initViews supply the canvas mode context and the preference store, the
     * bind methods attach stored listener fields to whichever sub-views exist, skipping any that are
     * null. The apply methods push the shared state objects penSettingInfo, textSettingInfo and
     * fillingSettingInfo back into the widgets and then notify both listener kinds. Fonts are gathered
     * from the system font directory and from package assets into parallel name and label lists, which
     * the font spinner and FontSpan share by position.
     */

    /**
     * Most widget and listener fields are only read in this class, and every read is guarded by a null
     * check, so a panel that lacks a control simply skips it.
     */


	/**
	 * Reached only through penTypeIndexes, so the order of the buttons need not match the order of
	 * the pen types.
	 */
	private View[] penButtons;
	private ImageButton addPresetButton;
	private ColorPicker fillingColorPicker;
	/**
	 * Maps pen type 0 to 5 to a position in penButtons; an entry above 5 means that type has no
	 * button and is skipped. For example, if penTypeIndexes[2] is 7, type 2 gets no listener and
	 * is never matched in selectPenType.
	 */
	private int[] penTypeIndexes;
	private ColorPicker.ColorListener textColorListener;
	private ColorPicker.ColorListener fillingColorListener;
	private ColorPicker.ColorListener penColorListener;
	private ColorPalette.ColorListener textColorPaletteListener;
	private ColorPalette.ColorListener fillingColorPaletteListener;
	private ColorPalette.ColorListener penColorPaletteListener;

	/**
	 * Notified of pen color, width, alpha and filling color changes; wherever
	 * settingChangeListener is also set, both receive the same values.
	 */
	OnSettingChangedListener settingChangedListener;

	/**
	 * Package context set by setPackageName; while it is null, getThemeContext falls back to this
	 * view's own context.
	 */
	private Context context;

	/**
	 * Index 0 is the text size Spinner and indexes 1 to 3 are the toggles for text type bits 1, 2
	 * and 4; the loops in this class touch exactly these four entries.
	 */
	private View[] spinnerViews;
	ArrayList<String> fontNames = new ArrayList<String>();
	/**
	 * Filled with the strings "5" through "20", so spinner position p stands for text size p + 5.
	 */
	ArrayList<String> textSizeLabels = new ArrayList<String>();
	String duplicatePenMessage;
	String maxPresetMessage;

	/**
	 * Keyed by strings such as "R.layout.mspinnertext" or "fontname0"; a missing key makes the
	 * code fall back to a platform layout, a default text or the font's file name.
	 */
	HashMap<String, Integer> resourceIds = new HashMap<String, Integer>();
	/**
	 * Holds the asset paths under the keys "fontpath0" to "fontpath9" that loadCustomFonts reads.
	 */
	HashMap<String, String> fontNameMap = new HashMap<String, String>();

	/**
	 * setTextFont and setStageVisible read modeContext, so until this runs they skip the
	 * mode-context work.
	 */
	void setCanvasView(CanvasView canvasView) {
		this.canvasView = canvasView;
		this.modeContext = canvasView.getModeContext();
	}

	/**
	 * Creates preferencesManager, which initPresetManager needs before it can load presets;
	 * setPackageName may later replace it.
	 */
	void initViews() {
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

		preferencesManager = new SharedPreferencesManager(getContext());
		scrollThumbController = new ScrollThumbController(this);

	}

	/**
	 * The preference store is handed over before loadPresets, and the null check makes repeated
	 * calls reuse the presets already loaded.
	 */
	private void initPresetManager() {

		if (presetDataManager == null) {
			presetDataManager = new PresetDataManager();
			presetDataManager.setPreferences(preferencesManager);
			presetDataManager.loadPresets();
		}
	}

	/**
	 * Needs penPanel to be set and presetDataManager to be created first, because both are
	 * dereferenced without a check.
	 */
	private void initPresetList() {
		addPresetButton = (ImageButton) penPanel.getAddPresetButton();
		presetListView = penPanel.getPresetListView();
		presetTitleView = penPanel.getPresetTitleView();

		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		String deleteDesc = "Delete";
		if(resourceIds.containsKey("R.string.preset_delete_desc")) {
			deleteDesc = getContext().getString(resourceIds.get("R.string.preset_delete_desc"));
		}

		// Screens reporting 160 or 213 dpi (the platform's mdpi and tvdpi densities) get the
		// tablet adapter; all other densities get the base adapter.
		if(metrics.densityDpi == 160 || metrics.densityDpi == 213) {
			presetListAdapter = new TabletPresetListAdapter(getContext(), 0, presetDataManager.getPresets(), presetName, deleteDesc);
		} else {
			presetListAdapter = new PresetListAdapter(getContext(), 0, presetDataManager.getPresets(), presetName, deleteDesc);
		}

		if (presetListView != null) {
			presetListView.setAdapter(presetListAdapter);
		}

		updatePresetListVisibility();
	}

	private void bindPresetListeners() {
		if (firstPanelButton != null) {
			firstPanelButton.setOnClickListener(defaultClickListener);
		}

		if (penButtons != null) {
			// Walks pen types 0 to 5 and maps each through penTypeIndexes; types with an index
			// above 5 or a null button get no click listener.
			for (int i = 0; i < 6; i++) {
				if (penTypeIndexes[i] > 5) {
					continue;
				}
				if (penButtons[penTypeIndexes[i]] != null) {
					penButtons[penTypeIndexes[i]].setOnClickListener(penSelectClickListener);
				}
			}
		}

		if (penWidthSeekBar != null) {
			penWidthSeekBar.setOnSeekBarChangeListener(penWidthChangeListener);
		}

		if (penAlphaSeekBar != null) {
			penAlphaSeekBar.setOnSeekBarChangeListener(penAlphaChangeListener);
		}
		if (penColorControl != null) {
			penColorControl.setColorListener(penColorListener);
		}
		if (addPresetButton != null) {
			addPresetButton.setOnClickListener(addPresetClickListener);
		}

		if (presetListAdapter != null) {
			presetListAdapter.setListener(presetItemListener);
		}

		if (presetDataManager != null) {
			presetDataManager.setListener(presetNotifyListener);
		}
	}

	private void bindSpinnerListeners() {
		if (thirdPanelButton != null) {
			thirdPanelButton.setOnClickListener(defaultClickListener);
		}
		if (spinnerViews != null) {
			// An ImageButton entry gets eraserClickListener; any other non-null entry is cast to
			// Spinner and given the text size list and textSizeSelectListener.
			for (int i = 0; i < 4; i++) {
				if (spinnerViews[i] != null) {
					if (spinnerViews[i] instanceof ImageButton) {
						spinnerViews[i].setOnClickListener(eraserClickListener);
					} else {
						// Adds sixteen labels, "5" to "20", in order, which is what lets
						// applyTextSettings pick position textSize - 5.
						for (int j = 5; j < 21; j++) {
							textSizeLabels.add(Integer.toString(j));
						}

						DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
						ArrayAdapter< ? > spinnerArrayAdapter = null;
						// At 160 dpi the tablet spinner layout is used if its key was registered,
						// otherwise the platform's simple_spinner_item; other densities follow the
						// same rule with the base layout key.
						if (metrics.densityDpi == 160) {
							if(resourceIds.containsKey("R.layout.mspinnertext_tablet")) {
								spinnerArrayAdapter = new ArrayAdapter<String>(getContext(), resourceIds.get("R.layout.mspinnertext_tablet"), textSizeLabels);
								spinnerArrayAdapter.setDropDownViewResource(resourceIds.get("R.layout.mspinnertext_tablet"));
							} else {
								spinnerArrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, textSizeLabels);
								spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
							}
						} else {
							if(resourceIds.containsKey("R.layout.mspinnertext")) {
								spinnerArrayAdapter = new ArrayAdapter<String>(getContext(), resourceIds.get("R.layout.mspinnertext"), textSizeLabels);
								spinnerArrayAdapter.setDropDownViewResource(resourceIds.get("R.layout.mspinnertext"));
							} else {
								spinnerArrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, textSizeLabels);
								spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
							}
						}
						((Spinner) spinnerViews[i]).setAdapter(spinnerArrayAdapter);
						((Spinner) spinnerViews[i]).setOnItemSelectedListener(textSizeSelectListener);

					}
				}
			}

		}

		// The font spinner shows fontLabels, so its position i corresponds to fontNames.get(i);
		// applyTextFont relies on that pairing.
		if (fontSpinner != null) {
			DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
			ArrayAdapter<String> spinnerArrayAdapter = null;
			if (metrics.densityDpi == 160) {
				if(resourceIds.containsKey("R.layout.mspinnertext_tablet")) {
					spinnerArrayAdapter = new ArrayAdapter<String>(getContext(), resourceIds.get("R.layout.mspinnertext_tablet"), fontLabels);
					spinnerArrayAdapter.setDropDownViewResource(resourceIds.get("R.layout.mspinnertext_tablet"));
				} else {
					spinnerArrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, fontLabels);
					spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
				}
			} else {
				if(resourceIds.containsKey("R.layout.mspinnertext")) {
					spinnerArrayAdapter = new ArrayAdapter<String>(getContext(), resourceIds.get("R.layout.mspinnertext"), fontLabels);
					spinnerArrayAdapter.setDropDownViewResource(resourceIds.get("R.layout.mspinnertext"));
				} else {
					spinnerArrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, fontLabels);
					spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
				}
			}
			fontSpinner.setAdapter(spinnerArrayAdapter);
			fontSpinner.setOnItemSelectedListener(fontSelectListener);
		}
		if (fillingControl != null) {
			fillingControl.setColorListener(textColorListener);
		}

	}

	/**
	 * Matches system files by name suffix and keys each one by its file name without ".ttf". For
	 * example, "DroidSerif-Regular.ttf" is registered as "DroidSerif-Regular" with the label
	 * "Serif". A null listing, as when the directory cannot be read, adds no system fonts.
	 */
	protected void loadSystemFonts() {
		File fontDir = new File("/system/fonts/");
		File[] list = fontDir.listFiles();
		if (list != null) {
			for (File f : list) {
				if (f.getName().endsWith("DroidSans.ttf")) {
					FontSpan.fontPaths.put(f.getName().replace(".ttf", ""), "/system/fonts/DroidSans.ttf");

					fontLabels.add("Sans serif");
					fontNames.add(f.getName().replace(".ttf", ""));
				} else if (f.getName().endsWith("DroidSerif-Regular.ttf")) {
					FontSpan.fontPaths.put(f.getName().replace(".ttf", ""), "/system/fonts/DroidSerif-Regular.ttf");
					fontLabels.add("Serif");
					fontNames.add(f.getName().replace(".ttf", ""));
				} else if (f.getName().endsWith("DroidSansMono.ttf")) {
					FontSpan.fontPaths.put(f.getName().replace(".ttf", ""), "/system/fonts/DroidSansMono.ttf");
					fontLabels.add("Monospace");
					fontNames.add(f.getName().replace(".ttf", ""));
				}
			}
		}

		// Custom fonts are appended after the system ones, and FontSpan.fontList is copied only
		// after both are in, so later changes to fontNames do not reach it.
		loadCustomFonts();
		FontSpan.fontList = new ArrayList<String>(fontNames);
	}

	/**
	 * Wires the eraser panel: its tab button, the eraser width bar and the clear-all button.
	 */
	private void bindEraserListeners() {
		if (secondPanelButton != null) {
			secondPanelButton.setOnClickListener(defaultClickListener);
		}

		if (eraserWidthSeekBar != null) {
			eraserWidthSeekBar.setOnSeekBarChangeListener(eraserWidthListener);
		}
		if (eraserButton != null) {
			eraserButton.setOnClickListener(clearAllClickListener);
		}
	}

	/**
	 * Wires the filling panel tab button and its color picker; fillingColorPicker receives
	 * fillingColorListener, while fillingControl is bound elsewhere to the text listener.
	 */
	private void bindFillingListeners() {
		if (fourthPanelButton != null) {
			fourthPanelButton.setOnClickListener(defaultClickListener);
		}

		if (fillingColorPicker != null) {
			fillingColorPicker.setColorListener(fillingColorListener);
		}

	}

	// Tries the theme context's assets first, then this view's own context.
	private InputStream openFontAsset(String path) throws IOException {
		// When neither context can open the asset, the IOException from the second attempt
		// reaches the caller.
		InputStream reader = null;
		try {
			reader = getThemeContext().getAssets().open(path);
		} catch (IOException e) {
			try {
				reader = getContext().getAssets().open(path);
			} catch (IOException e2) {
				throw e2;
			}
		}

		return reader;
	}

	// Copies the configured font assets into the app's fonts folder and registers them.
	private void loadCustomFonts() {
		Resources res = getContext().getResources();

		// Checks ten fixed slots, "fontpath0" to "fontpath9"; a slot with no path entry is skipped
		// without ending the loop.
		for (int i = 0; i < 10; i++) {
			String keyPath = "fontpath" + i;
			String keyName = "fontname" + i;
			if (fontNameMap.containsKey(keyPath)) {
				String path = fontNameMap.get(keyPath);
				// fileName becomes the last path segment ending in ".ttf" or ".otf"; for
				// "fonts/x/Foo.ttf" it is "Foo.ttf".
				String[] pathParts = path.split("/");
				String fileName = null;
				for (String f : pathParts) {
					if (f.endsWith(".ttf") || f.endsWith(".otf")) {
						fileName = f;
					}
				}

				// Fonts are copied into a "fonts" folder inside the app's own data directory,
				// named by the package name.
				String fontPath = "/data/data/" + getContext().getPackageName() + "/fonts/";
				File fontDir = new File(fontPath);
				if (!fontDir.exists()) {
					if (!fontDir.mkdirs()) {
						// Returning here stops the whole loop, so no later slot is processed when
						// the folder cannot be created.
						return;
					}
				}
				File fontFile = new File(fontPath + fileName);
				// A missing file is copied from the asset in 1024-byte chunks until read returns
				// -1.
				if (!fontFile.exists()) {
					InputStream inputStream = null;
					FileOutputStream outputStream = null;
					try {
						inputStream = openFontAsset(path);
						byte[] buffer = new byte[1024];
						int len = 0;
						outputStream = new FileOutputStream(fontFile);
						len = inputStream.read(buffer);
						while (len != -1) // End of file
						{
							outputStream.write(buffer, 0, len);
							len = inputStream.read(buffer);
						}
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						if (outputStream != null) {
							try {
								outputStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}

						if (inputStream != null) {
							try {
								inputStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				} else {
					// An existing file is left alone unless its length differs from the asset's
					// available() count.
					FileOutputStream out = null;
					InputStream inputStream = null;
					try {
						inputStream = openFontAsset(path);
						int origLen = 0;
						origLen = inputStream.available();
						long destLen = fontFile.length();
						// Copy again when the stored file differs in size from the asset
						if (destLen != origLen) {
							byte[] buffer = new byte[1024];
							int len = 0;
							out = new FileOutputStream(fontFile);
							len = inputStream.read(buffer);
							while (len != -1) // End of file
							{
								out.write(buffer, 0, len);
								len = inputStream.read(buffer);
							}
						}

					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						if (out != null) {
							try {
								out.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}

						if (inputStream != null) {
							try {
								inputStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}

				// If a "fontnameN" string resource is registered, it becomes the label and the
				// file name without ".ttf" becomes the key. Otherwise the bare file name serves as
				// both label and key; for example, "Foo.ttf" gives label "Foo", key "Foo" and path
				// ".../fonts/Foo.ttf".
				if (resourceIds.containsKey(keyName)) {
					fontLabels.add(res.getString(resourceIds.get(keyName)));
					fontNames.add(fileName.replace(".ttf", ""));
					FontSpan.fontPaths.put(fileName.replace(".ttf", ""), fontPath + fileName);
				} else {
					if (fileName != null) {
						fileName = fileName.replace(".ttf", "");
						fontLabels.add(fileName);
						fontNames.add(fileName);
						FontSpan.fontPaths.put(fileName, fontPath + fileName + ".ttf");
					}
				}

			}
		}
	}

	/**
	 * Uses the given package's context for assets and preferences.
	 */
	public void setPackageName(String packagename) {
		// A null name is ignored. If the package is not found, context and preferencesManager keep
		// their previous values.
		if (packagename != null) {
			try {
				context = getContext().createPackageContext(packagename, 0);
				if (context != null) {
					preferencesManager = new SharedPreferencesManager(context);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	Context getThemeContext() {
		return context != null ? context : getContext();
	}

	/**
	 * Apply pen settings on the UIs linked with the UI state.
	 * @hide
	 */
	protected void applyPenSettings() {

		if (penSettingInfo != null) {
			// For pen type 4 the palette, seek bars, preview and eraser width are left untouched;
			// only the stage and notifications below run.
			if (penSettingInfo.getPenType() != 4) {
				if (penColorPalette != null) {
					penColorPalette.setColorListener(penColorPaletteListener, penSettingInfo.getPenColor());
				}
				if (penWidthSeekBar != null) {
					// Seek bar progress is the width minus one, so width 1 shows as progress 0.
					penWidthSeekBar.setProgress(penSettingInfo.getPenWidth() - 1);
				}
				if (penAlphaSeekBar != null) {
					penAlphaSeekBar.setProgress(penSettingInfo.getPenAlpha());
				}

				if (penColorPalette != null) {
					penColorPalette.setSelectedColor(penSettingInfo.getPaletteColor());
				}

				if (penPreView != null) {
					int color = penSettingInfo.getPenColor();
					// The alpha is shifted into the top byte and ORed onto the color. For example,
					// alpha 0x80 with color 0x00FF0000 gives 0x80FF0000.
					color |= (penSettingInfo.getPenAlpha() << 24) & 0xff000000;
					penPreView.setPenColor(color);
				}

				if (eraserWidthSeekBar != null) {
					eraserWidthSeekBar.setProgress(penSettingInfo.getEraserWidth());
				}
			}

			if (penButtons != null) {
				// Pen type 4 asks for the stage to be shown and selects no button; every other
				// type hides it and selects the button mapped through penTypeIndexes.
				if (penSettingInfo.getPenType() == 4) {
					setStageVisible(true);
				} else {
					setStageVisible(false);
					selectPenType(penButtons[penTypeIndexes[penSettingInfo.getPenType()]]);
				}
			}

			if (penPanel != null) {
				if (penSettingInfo.getPenType() != 4) {
					if (penPanel.colorPreview != null) {
						penPanel.colorPreview.setColor(penSettingInfo.getPenAlpha() << 24 & 0xFF000000 | penSettingInfo.getPenColor());
					}
					if (penPanel.alphaPreview != null) {
						penPanel.alphaPreview.setColor(penSettingInfo.getPenAlphaColor());
					}
				}
			}

			// Both listener kinds receive the same ARGB value built from the stored alpha and
			// color.
			if (settingChangeListener != null) {
				settingChangeListener.onColorChanged(penSettingInfo.getPenAlpha() << 24 & 0xFF000000 | penSettingInfo.getPenColor());
			}
			if (settingChangedListener != null) {
				int color = penSettingInfo.getPenColor();
				color |= (penSettingInfo.getPenAlpha() << 24) & 0xff000000;
				settingChangedListener.onPenColorChanged(color);
			}
		}
	}

	/**
	 * Apply text settings on the UIs linked with the UI state.
	 * @hide
	 */
	protected void applyTextSettings() {
		if (textSettingInfo != null) {
			if (textColorPalette != null) {
				textColorPalette.setColorListener(textColorPaletteListener, textSettingInfo.getTextColor());
			}

			// Text size 12 selects position 7, whose label is "12"; a size outside 5 to 20 gives a
			// position outside the list.
			if (spinnerViews != null && (Spinner) spinnerViews[0] != null) {
				((Spinner) spinnerViews[0]).setSelection(textSettingInfo.getTextSize() - 5);
			}
			if (textColorPalette != null) {
				textColorPalette.setSelectedColor(textSettingInfo.getTextColor());
			}
			if (textStyleController != null) {
				textStyleController.setTextColor(textSettingInfo.getTextColor());
			}

			// The type toggles and the font spinner are updated only when spinnerViews exists,
			// because applyTextType indexes it directly.
			if (spinnerViews != null) {
				setStageVisible(false);
				applyTextType();
				if (fontSpinner != null) {
					applyTextFont();
				}
			}

			if (textPanel != null) {
				if (textPanel.textPreview != null) {
					textPanel.textPreview.setColor(textSettingInfo.getTextColor());
				}
			}

			// fillingControl serves the text color: bindSpinnerListeners attached
			// textColorListener to it, and here it gets the text palette and the current text
			// color.
			if (fillingControl != null) {
				fillingControl.setPalette(textColorPalette, textSettingInfo.getTextColor());
			}

		}

	}

	/**
	 * The palette listener is registered with the filling color before that color is marked as
	 * selected, and the picker is then tied to the same palette.
	 */
	private void applyFillingSettings() {
		if (fillingSettingInfo != null) {
			if (fillingColorPalette != null) {
				fillingColorPalette.setColorListener(fillingColorPaletteListener, fillingSettingInfo.getFillingColor());
			}

			if (fillingColorPalette != null) {
				fillingColorPalette.setSelectedColor(fillingSettingInfo.getFillingColor());
			}

			if (fillingColorPicker != null) {
				fillingColorPicker.setPalette(fillingColorPalette, fillingSettingInfo.getFillingColor());
			}

			if (settingChangedListener != null) {
				settingChangedListener.onFillingColorChanged(fillingSettingInfo.getFillingColor());
			}

		}
	}

	/**
	 * Handles a click on a pen button: it finds which pen type the clicked view belongs to, stores
	 * that type and pushes its preview colors and notifications.
	 */
	private void selectPenType(View view) {

		if (penSettingInfo == null) {
			return;
		}

		// Every mapped button is deselected inside the loop, and only the clicked view is
		// reselected after it, so exactly one button ends up selected.
		for (int k = 0; k < 6; k++) {
			if (penTypeIndexes[k] > 5) {
				continue;
			}
			if (penButtons[penTypeIndexes[k]] != null) {
				penButtons[penTypeIndexes[k]].setSelected(false);
				if (view.equals(penButtons[penTypeIndexes[k]])) {
					// The loop counter k is the pen type itself, not the button position; the
					// button is found through penTypeIndexes[k].
					penSettingInfo.setPenType(k);
					selectPenType(k);

					if (penPreView != null) {
						penPreView.setType(penSettingInfo.getPenType());
						penPreView.setPenWidth(penSettingInfo.getPenWidth());
						int c = penSettingInfo.getPenColor();
						c |= (penSettingInfo.getPenAlpha() << 24) & 0xff000000;
						penPreView.setPenColor(c);
					}

					if (penPanel != null) {
						if (penSettingInfo.getPenType() != 4) {
							if (penPanel.colorPreview != null) {
								// The color swatch is forced fully opaque here, while the alpha
								// goes to its own alphaPreview.
								int color = penSettingInfo.getPenColor() | 0xff000000;
								penPanel.colorPreview.setColor(color);
							}

							if (penPanel.alphaPreview != null) {
								penPanel.alphaPreview.setColor(penSettingInfo.getPenAlphaColor());
							}
						}
					}

					// Color, width and alpha are each sent to both listener kinds in that order.
					if (settingChangeListener != null) {
						settingChangeListener.onColorChanged(penSettingInfo.getPenAlpha() << 24 & 0xFF000000 | penSettingInfo.getPenColor());
					}
					if (settingChangedListener != null) {
						int color = penSettingInfo.getPenColor();
						color |= (penSettingInfo.getPenAlpha() << 24) & 0xff000000;
						settingChangedListener.onPenColorChanged(color);
					}
					if (settingChangeListener != null) {
						settingChangeListener.onPenWidthChanged(penSettingInfo.getPenWidth());
					}
					if (settingChangedListener != null) {
						settingChangedListener.onPenWidthChanged(penSettingInfo.getPenWidth());
					}
					if (settingChangeListener != null) {
						settingChangeListener.onPenAlphaChanged(penSettingInfo.getPenAlpha());
					}
					if (settingChangedListener != null) {
						settingChangedListener.onPenAlphaChanged(penSettingInfo.getPenAlpha());
					}
				}
			}
		}
		// The clicked view is selected even when it matched no pen type, for example if
		// penSettingInfo has no mapping for it.
		view.setSelected(true);
		refreshPenView();

	}

	/**
	 * Searches fontNames linearly for the stored font; a null font or one that is not in the list
	 * leaves the spinner where it was.
	 */
	private void applyTextFont() {
		if (textSettingInfo != null) {
			if (fontNames != null) {
				String font = textSettingInfo.getTextFont();
				for (int i = 0; i < fontNames.size(); i++) {
					if (font != null) {
						if (font.equals(fontNames.get(i))) {
							fontSpinner.setSelection(i);
							break;
						}
					}
				}
			}

			if (textStyleController != null) {
				textStyleController.setTextType(textSettingInfo.getTextType());
				textStyleController.setTextSize(textSettingInfo.getTextSize());
				textStyleController.setTextColor(textSettingInfo.getTextColor());
				textStyleController.setTextFont(textSettingInfo.getTextFont());
			}

			if (textPanel != null) {
				if (textPanel.textPreview != null) {
					textPanel.textPreview.setColor(0xff000000 | textSettingInfo.getTextColor());
				}
			}
		}
	}

	// Text type bits: 1 bold, 2 italic, 4 underline.
	private void applyTextType() {
		if (textSettingInfo != null) {
			// All three toggles are cleared first, so a type of 0 or any value above 7 leaves none
			// of them selected.
			for (int i = 1; i < 4; i++) {
				spinnerViews[i].setSelected(false);
			}
			// Each case selects the toggles whose bits are set; for example, type 5 is 1 | 4 and
			// selects toggles 1 and 3.
			switch (textSettingInfo.getTextType()) {
				case 1:
					spinnerViews[1].setSelected(true);
					break;
				case 2:
					spinnerViews[2].setSelected(true);
					break;
				case 3:
					spinnerViews[1].setSelected(true);
					spinnerViews[2].setSelected(true);
					break;
				case 4:
					spinnerViews[3].setSelected(true);
					break;
				case 5:
					spinnerViews[1].setSelected(true);
					spinnerViews[3].setSelected(true);
					break;
				case 6:
					spinnerViews[2].setSelected(true);
					spinnerViews[3].setSelected(true);
					break;
				case 7:
					spinnerViews[1].setSelected(true);
					spinnerViews[2].setSelected(true);
					spinnerViews[3].setSelected(true);
					break;
			}
			int type = textSettingInfo.getTextType();
			selectTextType(type);

			if (textStyleController != null) {
				textStyleController.setTextType(type);
				textStyleController.setTextSize(textSettingInfo.getTextSize());
				textStyleController.setTextColor(textSettingInfo.getTextColor());
				textStyleController.setTextFont(textSettingInfo.getTextFont());
			}

			if (textPanel != null) {
				if (textPanel.textPreview != null) {
					textPanel.textPreview.setColor(0xff000000 | textSettingInfo.getTextColor());
				}
			}

		}
	}

	/**
	 * Writes the font into the mode context's setting as well as textSettingInfo, then pushes the
	 * full text state to the style controller.
	 */
	private void setTextFont(String font) {
		if (textSettingInfo == null) {
			return;
		}
		if (modeContext != null) {
			if (modeContext.setting != null) {
				modeContext.setting.setTextFont(font);
			}
		}
		textSettingInfo.setTextFont(font);
		if (textStyleController != null) {
			textStyleController.setTextType(textSettingInfo.getTextType());
			textStyleController.setTextSize(textSettingInfo.getTextSize());
			textStyleController.setTextColor(textSettingInfo.getTextColor());
			textStyleController.setTextFont(font);
		}

		if (textPanel != null) {
			if (textPanel.textPreview != null) {
				textPanel.textPreview.setColor(0xff000000 | textSettingInfo.getTextColor());
			}
		}
	}

	/**
	 * Flips the toggle that was clicked and then rebuilds the whole type from all three states.
	 * For example, with bold already on, a click on the second toggle gives 1 | 2 = 3.
	 */
	private void toggleTextType(View view) {

		if (textSettingInfo == null) {
			return;
		}
		// style is rebuilt from scratch on every click instead of being read from textSettingInfo,
		// so it always matches what the toggles show.
		int style = 0;
		for (int i = 1; i < 4; i++) {
			if (view.equals(spinnerViews[i])) {
				if (spinnerViews[i].isSelected()) {
					spinnerViews[i].setSelected(false);
					view.setSelected(false);
				} else {
					spinnerViews[i].setSelected(true);
					view.setSelected(true);
				}
			}
			if (spinnerViews[i].isSelected()) {
				if (i == 1) {
					style |= 1;
				} else if (i == 2) {
					style |= 2;
				} else if (i == 3) {
					style |= 4;
				}
			}
		}

		textSettingInfo.setTextType(style);
		selectTextType(style);

		if (textStyleController != null) {
			textStyleController.setTextType(style);
			textStyleController.setTextSize(textSettingInfo.getTextSize());
			textStyleController.setTextColor(textSettingInfo.getTextColor());
			textStyleController.setTextFont(textSettingInfo.getTextFont());
		}

		if (textPanel != null) {
			if (textPanel.textPreview != null) {
				textPanel.textPreview.setColor(0xff000000 | textSettingInfo.getTextColor());
			}
		}
	}

	// Has no effect.
	void setStageVisible(boolean visible) {
		if (modeContext == null || modeContext.stage == null || penSettingInfo != null) {
		}
	}

	/**
	 * Title view of the preset list, taken from penPanel in initPresetList.
	 */
	private TextView presetTitleView;

	/**
	 * Callbacks for showing or hiding the pen and filling pallets and for toggling the eraser
	 * setting; each receives the new on or off state.
	 */
	interface PalletVisibilityListener {
		void onPenPalletVisibilityChanged(boolean on);

		void onEraserSettingToggled(boolean on);

		void onFillingPalletVisibilityChanged(boolean on);

		void onFillingPalletVisibilityChanged2(boolean on);
	}

    // ---- members first kept in AbstractSettingView.8.java ----

    /*
     * Hosts up to four floating setting panels and keeps their widgets in step with the current pen,
     * text and filling setting objects. The panels are addressed by id: 1 is pen, 2 is eraser, 3 is
     * text and 4 is filling. Each init method builds one panel once, picking the medium-density
     * variant at 160 or 213 dpi, applies optional labels from the resourceIds map, copies the panel's
     * child widgets into fields and attaches the shared listeners. showView hides every other panel,
     * makes the chosen one visible and then calls its refresh method, which reads the setting object
     * back into seek bars, palettes and previews. Per-panel flags gate most getter calls, the static
     * isInitialized flag takes the text panel out of showing, hiding and saving, and detaching saves
     * settings, releases panels and clears the flags.
     */

    /**
     * Used as focus ids by refreshPenView. When the alpha row is visible, the pen width seek bar
     * and the color palette both point at PEN_SETTING_LAYOUT. When the row is hidden, the width
     * seek bar points down at ERASER_SETTING_LAYOUT.
     */
    private static final int PEN_SETTING_LAYOUT = 1010;
    private static final int ERASER_SETTING_LAYOUT = 1011;

    /**
     * Invoked when a setting value is changed
     */
    public interface SettingChangeListener 
    {
        public void onColorChanged(int color);
        /**
         * selectPenType calls this with the raw pen type index after it has updated the stroke
         * setting and the widgets.
         */
        public void onPenTypeChanged(int index);
        public void onPenWidthChanged(int width);
        public void onPenAlphaChanged(int alpha);
        public void onEraserWidthChanged(int width);
        public void onClearAll();
    }

    /**
     * These are the sources the refresh methods read. Each refresh method does nothing with its
     * widgets while its object is null.
     */
    private PenSettingInfo penSettingInfo = null;
    private TextSettingInfo textSettingInfo = null;
    private FillingSettingInfo fillingSettingInfo = null;

    /**
     * Its setting receives stroke and text values only while its stage is non-null.
     * refreshFillingView casts its view to CanvasView.
     */
    private ModeContext modeContext;
    
    /**
     * selectPenType notifies this second listener after settingChangeListener.
     */
    OnSettingChangedListener settingChangedListener;

    //Pallet layout
    PalletPanel penPanel;
    
    //Eraser View
    EraserPanel eraserWidthController;
    
    //TextPallet layout
    TextPallet textPanel;
    
    //FillingPallet layout
    FillingPallet fillingPanel;
    
    //Dialog view
    AlertDialog alertDialog;
    
    /**
     * Read from the pen and text root layout params when those panels are initialised.
     */
    int penLayoutWidth;

    /**
     * closeView, hideOtherViews, isShown and onDetachedFromWindow check these flags before they
     * touch a panel getter; showView does not. isFillingSettingVisible guards the text panel (id
     * 3), while fillingViewInitialized guards the filling panel (id 4). All four are reset to
     * false on detach.
     */
    private boolean isPenSettingVisible = false;
    
    /**
     * Passed to every panel constructor in the init methods.
     */
    String presetName = "";
    
    /**
     * Keyed by resource names written as strings, such as "R.string.pen_settings". An init method
     * applies a label only when its key is present, so an absent key leaves the panel's own text
     * unchanged.
     */
    HashMap<String, Integer> resourceIds = new HashMap<String, Integer>();
    
    /**
     * Filled by collectTextButtons. Slot 0 is cast to Spinner and set from the text size.
     */
    private View[] spinnerViews;
    /**
     * Filled by collectPenButtons and indexed through penTypeIndexes in refreshPenView.
     */
    private View[] penButtons;
    
    private View fillingSettingView;
    /**
     * Static, so its value is shared by every instance. While it is true, showView never shows the
     * text panel, closeView and hideOtherViews never hide it, isShown never counts it, and detach
     * never saves text settings.
     */
    private static boolean isInitialized = false;
    
    /**
     * Maps a pen type to a slot in penButtons. refreshPenView reads entries 0 to 5, so the array
     * needs at least six entries, and it skips entries above 5.
     */
    private int[] penTypeIndexes;
    
    /**
     * Passed to updatePallet in selectPenType and to setPalletViewState for the pen panel.
     */
    private boolean isDropperEnabled = false;
    /**
     * Passed to setPalletViewState for the filling panel, id 4.
     */
    private boolean fillingPaletteOpen;

    /**
     * One instance serves the expand and collapse buttons of both the pen panel and the filling
     * panel.
     */
    private View.OnClickListener palletToggleClickListener;

    private PenSettingScrollView.OnScrollChangedListener penScrollListener;
    private PenSettingScrollView.OnScrollChangedListener palletScrollListener;

    private PalletView.OnLayoutListener palletLayoutListener;
    private PalletView.OnLayoutListener palletCallback;
    
    /**
     * Notified when a setting panel is shown or hidden
     */
    interface PalletVisibilityListener 
    {
       /**
        * Fired by showView, closeView and hideOtherViews for the pen panel, id 1.
        */
       public void onPenPalletVisibilityChanged(boolean isVisible);
       /**
        * Fired for the text panel, id 3.
        */
       public void onFillingPalletVisibilityChanged(boolean isVisible);
       /**
        * Fired for the eraser panel, id 2.
        */
       public void onEraserSettingToggled(boolean isVisible);
       /**
        * Fired for the filling panel, id 4.
        */
       public void onFillingPalletVisibilityChanged2(boolean isVisible);
    }
    
    /**
     * Applies a pen type to the pen panel, to the drawing setting and to the pen widgets, then
     * notifies both listeners. For example, type 1 takes ThicknessParameter.Pressure from
     * getThicknessParameter. For pen type 4, the stored color and width are not pushed and the
     * seek bars and palette keep their values; only the stroke type, the thickness and the
     * notifications apply.
     */
    private void selectPenType(int penType)
    {
        StrokeSprite.Type strokeType = PenSettingInfo.getStrokeType(penType);
        StrokeSprite.ThicknessParameter strokeParam = getThicknessParameter(penType);
        
        // The panel branch runs only when both the alpha seek bar field and the pen panel exist.
        if(penAlphaSeekBar != null && penPanel != null)
        {
            // Highlighter strokes show the alpha preview at the stored alpha and make the alpha
            // track fully opaque. Every other stroke hides the alpha preview by setting alpha 0.
            // In both cases isDropperEnabled is passed straight to updatePallet.
            if (strokeType == StrokeSprite.Type.Hightlighter)
            {
                //set highlighter alpha
                if(penPanel.penAlphaDrawable != null)
                {
                    penPanel.penAlphaDrawable.setAlpha(penSettingInfo.getPenAlpha());
                }
                   
                if(penPanel.penAlphaSeekBar != null)
                {
                   penPanel.alphaTrackDrawable.setAlpha(255);
                }
             
                if(isDropperEnabled)
                {
                    penPanel.updatePallet(true, penType);
                }
                else
                {
                    penPanel.updatePallet(false, penType);
                }
            }
            else
            {                  
                if(penPanel.penAlphaDrawable != null)
                {
                    penPanel.penAlphaDrawable.setAlpha(0);
                }
                
                if(isDropperEnabled)
                {
                    penPanel.updatePallet(true, penType);
                }
                else
                {
                    penPanel.updatePallet(false, penType);
                }
             }            
        }
        
        // The setting is written only while a stage exists. The stroke type goes first, color and
        // width next (skipped for type 4), and the thickness parameter last.
        if(modeContext != null && modeContext.stage != null)
        {
            modeContext.setting.setStrokeType(strokeType);
            if(penSettingInfo != null && penSettingInfo.getPenType() != 4)
            {
                modeContext.setting.setStrokeColor(penSettingInfo.getPenAlphaColor());
                modeContext.setting.setStrokeWidth(penSettingInfo.getPenWidth());
            }
            modeContext.setting.setStrokeParameter(strokeParam);
        }
        
        if(penSettingInfo != null && penSettingInfo.getPenType() != 4)
        {
            if(penWidthSeekBar != null)
            {
                // Seek bar progress is the width minus one, so width 10 gives progress 9. With max
                // 71 set in initPenSettingsPanel, the bar covers widths 1 to 72.
                penWidthSeekBar.setProgress(penSettingInfo.getPenWidth() - 1);
            }
            if(penAlphaSeekBar != null)
            {
               // Alpha progress is the raw alpha from 0 to 255, which matches the max set at init.
               penAlphaSeekBar.setProgress(penSettingInfo.getPenAlpha());
            }
            if(penColorPalette != null)
            {
               penColorPalette.setColor(penSettingInfo.getPaletteColor());
            
            }
        }
        
        if(settingChangeListener != null)
        {
            settingChangeListener.onPenTypeChanged(penType);
        }
        
        if (settingChangedListener != null)
        {
            settingChangedListener.onPenTypeChanged(penType);
        }
    }
    
    /**
     * Writes the text type and color into the drawing setting when a stage exists, then resyncs
     * the size spinner and the color palette. Whenever textSettingInfo is set, slot 0 of
     * spinnerViews is read without a null check on the array, so collectTextButtons must have run
     * first.
     */
    private void selectTextType(int type)
    {    
        if(modeContext != null && modeContext.stage != null)
        {
            modeContext.setting.setTextType(type);
            if(textSettingInfo != null)
            {
                modeContext.setting.setTextColor(textSettingInfo.getTextColor());
           }
       }
       
       if(textSettingInfo != null)
       {
           // The spinner index is the text size minus 5: size 5 selects item 0 and size 20 selects
           // item 15.
           if((Spinner)spinnerViews[0] != null)
           {
             ((Spinner)spinnerViews[0]).setSelection(textSettingInfo.getTextSize() - 5);
           }
           if(textColorPalette != null)
           {
             textColorPalette.setColor(textSettingInfo.getTextColor());
           }
        }
    }

    /**
     * Maps a pen type index to how stroke thickness reacts. Types 0, 2 and 5 use speed and
     * pressure, 1 uses pressure only and 3 is constant. Any other value, including 4, keeps the
     * Constant default. The method is static and reads no instance state.
     */
    static StrokeSprite.ThicknessParameter getThicknessParameter(int penType)
    {
        StrokeSprite.ThicknessParameter strokeParam = StrokeSprite.ThicknessParameter.Constant;
        
        switch (penType)
        {
        case 0:
            strokeParam = StrokeSprite.ThicknessParameter.SpeedAndPressure;
            break;
        case 1:
            strokeParam = StrokeSprite.ThicknessParameter.Pressure;
            break;
        case 2:
            strokeParam = StrokeSprite.ThicknessParameter.SpeedAndPressure;
            break;
        case 3:
            strokeParam = StrokeSprite.ThicknessParameter.Constant;
            break;
        case 5:
            strokeParam = StrokeSprite.ThicknessParameter.SpeedAndPressure;
            break;
        default:
            break;
        }
        
        return strokeParam;
    }

    /**
     * Shows one panel by id. Ids other than 1 to 4 return with nothing changed. Dropper mode is
     * switched off and the other panels are hidden before the target becomes visible. Each refresh
     * runs after setVisibility because the pen and filling refresh methods check isShown(). A
     * panel that is already visible is neither refreshed nor reported again.
     */
    public void showView(int view)
    {
        if (view != 1 &&
            view != 2 &&
            view != 3 &&
            view != 4)
        {
            return;
        }

        // Dropper mode on the canvas is turned off for every valid request, even when the
        // requested panel is already open.
        if (canvasView != null && canvasView.getDropperMode())
        {
            canvasView.setDropperMode(false);
        }

        hideOtherViews(view);

        if (view == 1)
        {
            boolean isPenViewShown = getPenSettingView().getVisibility() == View.VISIBLE ? true : false;
            if(!isPenViewShown)
            {
                getPenSettingView().setVisibility(VISIBLE);
                refreshPenView();
                
                if(palletVisibilityListener != null)
                {
                   palletVisibilityListener.onPenPalletVisibilityChanged(true);
                }
            }
        }
        else if ( view == 2 )
        {
            boolean isEraserViewShown = getEraserSettingView().getVisibility() == View.VISIBLE ? true : false;
            if(!isEraserViewShown)
            {
                getEraserSettingView().setVisibility(VISIBLE);
                refreshEraserView();
                
                if(palletVisibilityListener != null)
                {
                   palletVisibilityListener.onEraserSettingToggled(true);
                }
            }
        }
        else if ( view == 3 )
        {
            // hideOtherViews has already run at this point, so a request for panel 3 while the
            // static flag is set leaves no panel open.
            if (isInitialized)
            {
                return;
            }

            // Despite the variable name, this reads the text panel's visibility.
            boolean isFillingSettingViewShown = getTextSettingView().getVisibility() == View.VISIBLE ? true : false;
            if(!isFillingSettingViewShown)
            {
                getTextSettingView().setVisibility(VISIBLE);
                refreshTextView();
                
                if(palletVisibilityListener != null)
                {
                   palletVisibilityListener.onFillingPalletVisibilityChanged(true);
                }
            }
        }
        else if ( view == 4 )
        {
            boolean isFillingSettingViewShown = getFillingSettingView().getVisibility() == View.VISIBLE ? true : false;
            if(!isFillingSettingViewShown)
            {
                getFillingSettingView().setVisibility(VISIBLE);
                refreshFillingView();
                
                if(palletVisibilityListener != null)
                {
                   palletVisibilityListener.onFillingPalletVisibilityChanged2(true);
                }
            }
        }
    }
    
    /**
     * Hides every open panel and reports each one to the visibility listener with false. A panel
     * is examined only when its flag is set, and the text panel is skipped entirely while
     * isInitialized is true.
     */
    public void closeView()
    {
        if (isPenSettingVisible && getPenSettingView().getVisibility() == View.VISIBLE)
        {
            getPenSettingView().setVisibility(GONE);
            
            if(palletVisibilityListener != null)
            {
               palletVisibilityListener.onPenPalletVisibilityChanged(false);
            }
        }

        if (eraserViewInitialized && getEraserSettingView().getVisibility() == View.VISIBLE )
        {
            getEraserSettingView().setVisibility(GONE);
        
            if(palletVisibilityListener != null)
            {
               palletVisibilityListener.onEraserSettingToggled(false);
            }
        }
        
        if (fillingViewInitialized && getFillingSettingView().getVisibility() == View.VISIBLE )
        {
            getFillingSettingView().setVisibility(GONE);
        
            if(palletVisibilityListener != null)
            {
               palletVisibilityListener.onFillingPalletVisibilityChanged2(false);
            }
        }
        
        if (!isInitialized)
        {
            if (isFillingSettingVisible && getTextSettingView().getVisibility() == View.VISIBLE )
            {
                getTextSettingView().setVisibility(GONE);
                
                if(palletVisibilityListener != null)
                {
                   palletVisibilityListener.onFillingPalletVisibilityChanged(false);
                }
            }
        }
    }

    /**
     * Runs the same checks as closeView but spares the panel whose id is passed. showView calls it
     * before showing its target. Example: with view 2, the pen, filling and text panels are hidden
     * if open and the eraser panel is left as it is.
     */
    void hideOtherViews(int view)
    {
        if (isPenSettingVisible && view != 1 && getPenSettingView().getVisibility() == View.VISIBLE)
        {
            getPenSettingView().setVisibility(GONE);
            
            if(palletVisibilityListener != null)
            {
               palletVisibilityListener.onPenPalletVisibilityChanged(false);
            }
          }

        if (eraserViewInitialized && view != 2 && getEraserSettingView().getVisibility() == View.VISIBLE ) 
        {
               getEraserSettingView().setVisibility(GONE);
            
               if(palletVisibilityListener != null)
               {
                  palletVisibilityListener.onEraserSettingToggled(false);
               }
        }
        
        if (fillingViewInitialized && view != 4 && getFillingSettingView().getVisibility() == View.VISIBLE ) 
        {
               getFillingSettingView().setVisibility(GONE);
            
               if(palletVisibilityListener != null)
               {
                  palletVisibilityListener.onFillingPalletVisibilityChanged2(false);
               }
        }
        
        if (!isInitialized)
        {
            if (isFillingSettingVisible && view != 3 && getTextSettingView().getVisibility() == View.VISIBLE ) 
            {
                getTextSettingView().setVisibility(GONE);
                
                if(palletVisibilityListener != null)
                {
                   palletVisibilityListener.onFillingPalletVisibilityChanged(false);
                }
            }
        }
    }

    /**
     * Overrides View.isShown without calling super. It returns true when any panel whose flag is
     * set has VISIBLE visibility, and ancestor visibility plays no part. The pen, eraser and
     * filling refresh methods rely on this, so each of them updates whenever any panel is visible,
     * not only its own.
     */
    @Override
    public boolean isShown()
    {
        boolean shown = false;
        if (isPenSettingVisible)
        {
            boolean isPenViewShown = getPenSettingView().getVisibility() == View.VISIBLE ? true : false;
            shown = shown | isPenViewShown;
        }
        
        if (eraserViewInitialized )
        {
            boolean isEraserViewShown = getEraserSettingView().getVisibility() == View.VISIBLE ? true : false;
            shown = shown | isEraserViewShown;
        }
        
        if (fillingViewInitialized )
        {
            boolean isFillingSettingViewShown = getFillingSettingView().getVisibility() == View.VISIBLE ? true : false;
            shown = shown | isFillingSettingViewShown;
        }
        
        if (!isInitialized)
        {
            if (isFillingSettingVisible)
            {
                boolean istextSettingViewShown = getTextSettingView().getVisibility() == View.VISIBLE ? true : false;
                shown = shown | istextSettingViewShown;
            }
        }

        return shown;
    }


    /**
     * Reports a single panel by id under the same flag rules. An unknown id, or a panel whose flag
     * is false, gives false.
     */
    public boolean isShown(int view)
    {
        boolean shown = false;
        if (view == 1)
        {
            if (isPenSettingVisible)
            {
                boolean isPenViewShown = getPenSettingView().getVisibility() == View.VISIBLE ? true : false;
                shown = shown | isPenViewShown;
            }
        }
        else if (view == 2)
        {
            if (eraserViewInitialized )
            {
                boolean isEraserViewShown = getEraserSettingView().getVisibility() == View.VISIBLE ? true : false;
                shown = shown | isEraserViewShown;
            }
        }
        else if (view == 3)
        {
            if (!isInitialized)
            {
                if (isFillingSettingVisible)
                {
                    boolean istextSettingViewShown = getTextSettingView().getVisibility() == View.VISIBLE ? true : false;
                    shown = shown | istextSettingViewShown;
                }
            }
        }
        else if (view == 4)
        {
            if (fillingViewInitialized )
            {
                boolean isFillingSettingViewShown = getFillingSettingView().getVisibility() == View.VISIBLE ? true : false;
                shown = shown | isFillingSettingViewShown;
            }
        }

        return shown;
    }

    private void setPenPreview(PenSettingPreView penSettingPreView)
    {
        penPreView = penSettingPreView;
    }
    
    private void setTextSettingController(TextStyleController textStylePreview)
    {
        textStyleController = textStylePreview;
    }

    
    /**
     * Takes a snapshot of the pen type layout's children in order. Children added later are not
     * seen until this runs again.
     */
    private void collectPenButtons(ViewGroup parent)
    {
        penButtons = null;
        penButtons = new View[parent.getChildCount()];
        for (int i = 0; i < parent.getChildCount(); i++)
        {
            penButtons[i] = parent.getChildAt(i);
         
        }
    }

    private void setPenWidthSeekBar(SeekBar seekbar)
    {
        penWidthSeekBar = seekbar;
    }
    
    private void setPenAlphaSeekBar(SeekBar seekbar)
    {
        penAlphaSeekBar = seekbar;
    }
    

    /**
     * Stores the pen panel's color palette in penColorPalette, which selectPenType and
     * refreshPenView update.
     */
    private void setPenWidthController(ColorPalette penWidthController)
    {
        penColorPalette = penWidthController;
    }
    
    private void setPenColorController(ColorPicker penColorController)
    {
        penColorControl = penColorController;
    }
    
    private void setEraserWidthSeekBar(SeekBar seekbar)
    {
        eraserWidthSeekBar = seekbar;
    }
    
    /**
     * Stores the eraser panel's clear-all button in eraserButton.
     */
    private void setPenColorPreview(View penSelect)
    {
        eraserButton = penSelect;
    }
    
    
    /**
     * The array is sized to the child count, but slot i takes child i+1. Slot 0, which
     * selectTextType and refreshTextView treat as the size spinner, is therefore the layout's
     * second child.
     */
    private void collectTextButtons(ViewGroup parent)
    {
        spinnerViews = null;
        spinnerViews = new View[parent.getChildCount()];
        for (int i = 0; i < parent.getChildCount(); i++)
        {
            spinnerViews[i] = parent.getChildAt(i + 1);
        }
    }
    
    private void setFontSpinner(Spinner widthSpinner)
    {
        fontSpinner = widthSpinner;
    }

    
    private void setTextColorController(ColorPalette textColorController)
    {
        textColorPalette = textColorController;
    }
    
    private void setTextColorPicker(ColorPicker textColorPicker)
    {
        fillingControl = textColorPicker;
    }
    
    private void setFillingColorController(ColorPalette fillingColorController)
    {
        fillingColorPalette = fillingColorController;
    }
    
    
    private void setFillingColorPicker(ColorPicker fillingColorPicker)
    {
        this.fillingColorPicker = fillingColorPicker;
    }

    private void setPenTitleView(View penSettingTitle)
    {
        penSettingButton = penSettingTitle;
    }
    
    private void setEraserTitleView(View eraserSettingTitle)
    {
        eraserButton2 = eraserSettingTitle;
    }
    
    
    private void setTextTitleView(View textSettingTitle)
    {
        fillingButton = textSettingTitle;
    }

    
    private void setFillingTitleView(View fillingSettingTitle)
    {
        fillingSettingView = fillingSettingTitle;
    }
    
    /**
     * These setters only record panel views from the init methods. firstPanelButton gets the pen
     * body, secondPanelButton the eraser body, thirdPanelButton the text body and
     * fourthPanelButton the filling body.
     */
    private void setTextPanelView(View textColorPanel)
    {
        firstPanelButton = textColorPanel;
    }
    
    private void setTextAlignView(View textAlignPanel)
    {
        secondPanelButton = textAlignPanel;
    }
    
    private void setTextFontView(View textFontPanel)
    {
        thirdPanelButton = textFontPanel;
    }
    
    private void setFillingView(View fillingPanel)
    {
        fourthPanelButton = fillingPanel;
    }

    /**
     * Replaces any previous listener; null stops the notifications from selectPenType.
     */
    public void setOnSettingChangeListener(SettingChangeListener listener)
    {
        this.settingChangeListener = listener;
    }
    
    /**
     * Handed to the pen panel once in initPenSettingsPanel and then cleared.
     */
    private OnSettingViewExpandedListener expandedListener;
    
    
    /**
     * Creates the eraser panel only once: the medium-density variant at 160 or 213 dpi, the
     * default class otherwise. A null context leaves the field null, and every later step is then
     * skipped. It then applies optional labels and records the panel's widgets in fields.
     */
    private void initPenEraserPanel()
    {
        if(getContext() != null)
        {
            if(eraserWidthController == null)
            {
                DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
                if(metrics.densityDpi == 160)
                {
                    eraserWidthController = new MdpiEraserPanel(getContext(), presetName);
                }
                else if(metrics.densityDpi == 213)
                {
                    eraserWidthController = new MdpiEraserPanel(getContext(), presetName);
                } 
                else
                {
                    eraserWidthController = new EraserPanel(getContext(), presetName);
                }  
            }
        }
        
        if (resourceIds.containsKey("R.string.eraser_settings"))
        {
            if(eraserWidthController != null)
            {
                Integer resourceId = resourceIds.get("R.string.eraser_settings");
                eraserWidthController.setTitleText(resourceId.intValue());
            }
        }
        
        // An id under "R.string.delete_all" takes priority; "R.string.clear_all" is used only when
        // that key is absent.
        if (resourceIds.containsKey("R.string.delete_all"))
        {
            if(eraserWidthController != null)
            {
                Integer resourceId = resourceIds.get("R.string.delete_all");
                eraserWidthController.setClearAllText(resourceId.intValue());
            }
        }
        else if (resourceIds.containsKey("R.string.clear_all"))
        {
            if(eraserWidthController != null)
            {
                Integer resourceId = resourceIds.get("R.string.clear_all");
                eraserWidthController.setClearAllText(resourceId.intValue());
            }
        }
        
        if (resourceIds.containsKey("R.string.settingview_close_btn_desc"))
        {
            if(eraserWidthController != null)
            {
                Integer resourceId = resourceIds.get("R.string.settingview_close_btn_desc");
                eraserWidthController.setCloseButtonDescription(resourceId.intValue());
            }
        }
        
        if(eraserWidthController != null)
        {
            setEraserTitleView(eraserWidthController.getLayout());
            setTextAlignView(eraserWidthController.bodyLayout);
            setEraserWidthSeekBar(eraserWidthController.eraserWidthSeekBar);
            // Limits progress to 0 to 69. refreshEraserView stores the eraser width into this bar
            // unchanged.
            eraserWidthController.eraserWidthSeekBar.setMax(69);
            setPenColorPreview(eraserWidthController.clearAllButton);
            
        }
        
    }
    

    /**
     * Builds the pen panel with the same density choice as the other panels, applies optional
     * labels, records its widgets and attaches the pen-specific listeners. The width and alpha
     * seek bar ranges are fixed here, and the refresh methods depend on them.
     */
    private void initPenSettingsPanel()
    {
        if(getContext() != null)
        {
            if(penPanel == null)
            {
                DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
                if(metrics.densityDpi == 160)
                {
                    penPanel = new MdpiPalletPanel(getContext(), presetName);
                }
                else if(metrics.densityDpi == 213)
                {
                    penPanel = new MdpiPalletPanel(getContext(), presetName);
                } 
                else
                {
                    penPanel = new PalletPanel(getContext(), presetName);
                }
            }
        }
        
        if (resourceIds.containsKey("R.string.pen_settings"))
        {
            if(penPanel != null)
            {
               Integer resourceId = resourceIds.get("R.string.pen_settings");
               penPanel.setTitleText(resourceId.intValue());
            }
        }
        
        if (resourceIds.containsKey("R.string.pen_settings_preset_empty"))
        {
            if(penPanel != null)
            {
               Integer resourceId = resourceIds.get("R.string.pen_settings_preset_empty");
               penPanel.setPresetEmptyText(resourceId.intValue());
            }
        }
        
        if (resourceIds.containsKey("R.string.settingview_close_btn_desc"))
        {
            if(penPanel != null)
            {
               Integer resourceId = resourceIds.get("R.string.settingview_close_btn_desc");
               penPanel.setCloseButtonDescription(resourceId.intValue());
            }
        }
        
        if (resourceIds.containsKey("R.string.preset_add_desc"))
        {
            if(penPanel != null)
            {
               Integer resourceId = resourceIds.get("R.string.preset_add_desc");
               penPanel.setPresetAddDescription(resourceId.intValue());
            }
        }
        
        if(penPanel != null)
        {
        	penSettingRootView = penPanel.getLayout();
        	setPenTitleView(penSettingRootView);
        	// The root view must already carry layout params; a null value would throw here.
        	penLayoutWidth = penSettingRootView.getLayoutParams().width;
        	
        	setTextPanelView(penPanel.bodyLayout);
        	
        	setPenPreview(penPanel.penPreview);
        	collectPenButtons(penPanel.penTypeLayout);
        	setPenWidthSeekBar(penPanel.penWidthSeekBar);
        	// Max 71, combined with the width-minus-one offset, gives pen widths 1 to 72.
        	penPanel.penWidthSeekBar.setMax(71);
        	
        	
        	setPenAlphaSeekBar(penPanel.penAlphaSeekBar);
        	// Max 255 lets the alpha progress hold the raw alpha byte.
        	penPanel.penAlphaSeekBar.setMax(255);
        	
        	setPenWidthController(penPanel.colorPalette);
        	setPenColorController(penPanel.colorPicker);
        	
        	if(penPanel.palletExpandButton != null)
        	{
        	   // The expand and collapse buttons share palletToggleClickListener with the filling
        	   // panel.
        	   penPanel.palletExpandButton.setOnClickListener(palletToggleClickListener);
        	   penPanel.palletCollapseButton.setOnClickListener(palletToggleClickListener);
        	}
        	
        	if(penPanel.scrollThumb != null)
        	{
        		penPanel.scrollThumb.setOnTouchListener(penTouchListener);
         	}
        	
        	if(penPanel.scrollView != null)
        	{
        		penPanel.scrollView.setOnScrollChangedListener(penScrollListener);
        	}
        	
        	if(penPanel.palletView != null)
            {
               penPanel.palletView.setOnLayoutListener(palletCallback);
            }
            
        	penPanel.setOnPresetSelectedListener(presetSpinnerListener);
           
           // The pending listener is handed over once and then cleared, so a later call does not
           // register it again.
           if (expandedListener != null)
        	{
        		penPanel.setOnSettingViewExpandedListener(expandedListener);
        		expandedListener = null;
        	}
        }
    }
    
    /**
     * Builds the text panel with the same density choice, applies optional spinner layout and
     * label ids, records its widgets and sets the initial tab and alignment selection.
     */
    private void initTextPanel()
    {
        if(getContext() != null)
        {
            if(textPanel == null)
            {
                DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
                if(metrics.densityDpi == 160)
                {
                    textPanel = new MdpiTextPallet(getContext(), presetName);
                }
                else if(metrics.densityDpi == 213)
                {
                    textPanel = new MdpiTextPallet(getContext(), presetName);
                } 
                else
                {
                    textPanel = new TextPallet(getContext(), presetName);
                }
            }
        }
        
        if (resourceIds.containsKey("R.layout.mspinner"))
        {
            if(textPanel != null)
            {
               Integer resourceId = resourceIds.get("R.layout.mspinner");
               textPanel.setSpinnerLayout(resourceId.intValue());
            }
        }
        
        if (resourceIds.containsKey("R.string.text_settings"))
        {
            if(textPanel != null)
            {
               Integer resourceId = resourceIds.get("R.string.text_settings");
               textPanel.setTitleText(resourceId.intValue());
            }
        }
        
        if (resourceIds.containsKey("R.string.tab_font"))
        {
            if(textPanel != null)
            {
               Integer resourceId = resourceIds.get("R.string.tab_font");
               textPanel.setFontTabText(resourceId.intValue());
            }
        }
        
        if (resourceIds.containsKey("R.string.tab_paragraph"))
        {
            if(textPanel != null)
            {
               Integer resourceId = resourceIds.get("R.string.tab_paragraph");
               textPanel.setParagraphTabText(resourceId.intValue());
            }
        }
        
        if (resourceIds.containsKey("R.string.tab_paragraph_align"))
        {
            if(textPanel != null)
            {
               Integer resourceId = resourceIds.get("R.string.tab_paragraph_align");
               textPanel.setAlignTabText(resourceId.intValue());
            }
        }
        
        if (resourceIds.containsKey("R.string.settingview_close_btn_desc"))
        {
            if(textPanel != null)
            {
               Integer resourceId = resourceIds.get("R.string.settingview_close_btn_desc");
               textPanel.setCloseButtonDescription(resourceId.intValue());
            }
        }
        
        
        if(textPanel != null)
        {
            setTextTitleView(textPanel.getLayout());
            // Reads the width through fillingButton, which setTextTitleView has just pointed at
            // the text root layout, so this line must stay after that call.
            textLayoutWidth = fillingButton.getLayoutParams().width;
            setTextFontView(textPanel.bodyLayout);
            setTextSettingController(textPanel.textPreview);
            collectTextButtons(textPanel.textSettingLayout);
            setFontSpinner(textPanel.fontSpinner);
            setTextColorController(textPanel.colorPalette);
            setTextColorPicker(textPanel.colorPicker);
            
            // The font tab starts selected and the paragraph tab unselected; both tabs share one
            // click listener and one focus listener.
            if(textPanel.fontTabButton != null && textPanel.paragraphTabButton != null)
            {
                textPanel.fontTabButton.setOnClickListener(textTypeClickListener);
                textPanel.fontTabButton.setOnFocusChangeListener(textFocusListener);
                textPanel.paragraphTabButton.setOnClickListener(textTypeClickListener);
                textPanel.paragraphTabButton.setOnFocusChangeListener(textFocusListener);
                textPanel.fontTabButton.setSelected(true);
                textPanel.paragraphTabButton.setSelected(false);
            }
            
            // Left alignment starts selected. refreshTextView later selects the button that
            // matches the stored alignment.
            if(textPanel.alignLeftButton != null && textPanel.alignCenterButton != null && textPanel.alignRightButton != null)
            {
                textPanel.alignLeftButton.setOnClickListener(textAlignClickListener);
                textPanel.alignCenterButton.setOnClickListener(textAlignClickListener);
                textPanel.alignRightButton.setOnClickListener(textAlignClickListener);
                textPanel.alignLeftButton.setSelected(true);
                textPanel.alignCenterButton.setSelected(false);
                textPanel.alignRightButton.setSelected(false);
            }
            
            if(textPanel.scrollThumb != null)
            {
                // The text panel's scroll thumb and scroll view use eraserTouchListener and
                // palletScrollListener, unlike the pen panel, which uses penTouchListener and
                // penScrollListener.
                textPanel.scrollThumb.setOnTouchListener(eraserTouchListener);
            }
            
            if(textPanel.scrollView != null)
            {
                textPanel.scrollView.setOnScrollChangedListener(palletScrollListener);
            }
            
            if(textPanel.palletView != null)
            {
               textPanel.palletView.setOnLayoutListener(palletLayoutListener);
            }
        }
        
    }
  
    /**
     * Builds the filling panel with the same density choice and applies only the title and
     * close-button labels. Its only listeners are the shared expand and collapse ones.
     */
    private void initFillingPanel()
    {
        if(getContext() != null)
        {
            if(fillingPanel == null)
            {
                DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
                if(metrics.densityDpi == 160)
                {
                    fillingPanel = new MdpiFillingPallet(getContext(), presetName);
                }
                else if(metrics.densityDpi == 213)
                {
                    fillingPanel = new MdpiFillingPallet(getContext(), presetName);
                } 
                else
                {
                    fillingPanel = new FillingPallet(getContext(), presetName);
                }
            }
        }
        
        if (resourceIds.containsKey("R.string.filling_settings"))
        {
            if(fillingPanel != null)
            {
               Integer resourceId = resourceIds.get("R.string.filling_settings");
               fillingPanel.setTitleText(resourceId.intValue());
            }
        }
        
        if (resourceIds.containsKey("R.string.settingview_close_btn_desc"))
        {
            if(fillingPanel != null)
            {
               Integer resourceId = resourceIds.get("R.string.settingview_close_btn_desc");
               fillingPanel.setCloseButtonDescription(resourceId.intValue());
            }
        }
        
        
        if(fillingPanel != null)
        {
            setFillingTitleView(fillingPanel.getLayout());
            setFillingView(fillingPanel.bodyLayout);
            setFillingColorController(fillingPanel.colorPalette);
            setFillingColorPicker(fillingPanel.colorPicker);
            
            if(fillingPanel.palletExpandButton != null)
            {
                fillingPanel.palletExpandButton.setOnClickListener(palletToggleClickListener);
                fillingPanel.palletCollapseButton.setOnClickListener(palletToggleClickListener);
            }
        }
        
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
    }
    
    /**
     * Saves settings only when getThemeContext() equals this view's context. It then releases the
     * pen, eraser and text panels and resets the four flags, so the flag-guarded methods skip the
     * panels until the flags are set again.
     */
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        if(getThemeContext().equals(getContext()))
        {
            // Pen settings are saved when either the pen or the eraser flag is set, because the
            // eraser width is also read from penSettingInfo.
            if (isPenSettingVisible || eraserViewInitialized) 
            {
                savePenSettings(false);
            }
            
            // Text settings are saved only while the static isInitialized flag is false, matching
            // the other text-panel guards.
            if (isFillingSettingVisible && !isInitialized)
            {
                saveTextSettings(false);
            }
    
            if ( fillingViewInitialized)
            {
                saveFillingSettings(false);
            }
        }
    
        if(penPanel != null)
        {
            penPanel.release();
        }
        
        if(eraserWidthController != null)
        {
            eraserWidthController.release();
        }
        
        if(textPanel != null)
        {
            textPanel.release();
        }
        
        isPenSettingVisible = false;
        eraserViewInitialized = false;
    	isFillingSettingVisible = false;
        fillingViewInitialized = false;
    	
    	// A dialog that is still showing is cancelled as part of detaching.
    	if(alertDialog != null && alertDialog.isShowing())
    	{
    		alertDialog.cancel();
    	}
    }

    /**
     * Copies penSettingInfo into the pen widgets when any panel is shown. For pen type 4, only the
     * color picker is updated. invalidate runs in every case.
     */
    private void refreshPenView()
    {
        if (penSettingInfo != null && isShown())
        {
            // update pen UI
            if (penWidthSeekBar != null && penSettingInfo.getPenType() != 4)
            {
                if (penWidthSeekBar.getProgress() != penSettingInfo.getPenWidth())
                {
                    // Sets progress to the width minus one, the same mapping selectPenType uses.
                    penWidthSeekBar.setProgress(penSettingInfo.getPenWidth() - 1);
                }
            }
            
            if (penAlphaSeekBar != null && penSettingInfo.getPenType() != 4)
            {
                // The alpha seek bar is resynced only for pen type 3, the only type whose alpha
                // row is made visible below.
                if (penAlphaSeekBar.getProgress() != penSettingInfo.getPenAlpha() && penSettingInfo.getPenType() == 3)
                {
                    penAlphaSeekBar.setProgress(penSettingInfo.getPenAlpha());
                }
            }
            
            if(penColorPalette != null && penSettingInfo.getPenType() != 4)
            {
               penColorPalette.setColor(penSettingInfo.getPaletteColor());
            }

            if(penColorControl != null)
            {
            	// Runs for every pen type, including 4, and passes penColorPalette along with the
            	// raw pen color.
            	penColorControl.setColor(penColorPalette, penSettingInfo.getPenColor());
            }
            
            if (penPreView != null && penSettingInfo.getPenType() != 4)
            {
               penPreView.setType(penSettingInfo.getPenType());
               // Packs the alpha into the top byte: alpha 0x80 with color 0x00FF0000 gives
               // 0x80FF0000. Any bits the color already has in its top byte are ORed in, not
               // cleared.
               penPreView.setPenColor((penSettingInfo.getPenAlpha() << 24) & 0xff000000 |  penSettingInfo.getPenColor());
               penPreView.setPenWidth(penSettingInfo.getPenWidth());
               penPreView.setPenAlpha(penSettingInfo.getPenAlpha());
            }
            
            if(penPanel != null && penSettingInfo.getPenType() != 4)
            {
            	// Deselects the buttons for all six mapped types first, so only the current type
            	// stays selected. Mapped indexes above 5 and missing buttons are skipped.
            	for(int i = 0; i < 6; i++)
                {
            		if(penTypeIndexes[i] > 5 || penButtons[penTypeIndexes[i]] == null)
            		{
            			continue;
            		}
            		
                	penButtons[penTypeIndexes[i]].setSelected(false);
                }
            	
            	if(penSettingInfo.getPenType() != 4)
            	{
            		// penTypeIndexes must hold an entry for the current pen type, and penButtons a
            		// view at that slot.
            		penButtons[penTypeIndexes[penSettingInfo.getPenType()]].setSelected(true);
               	}
            	
            	int alphaPenColor = (penSettingInfo.getPenAlpha() << 24) & 0xff000000 |  penSettingInfo.getPenColor();
            	if(penPanel.penColorDrawable != null)
            	{
            	   // Drops the alpha and forces full opacity: 0x80FF0000 becomes 0xFFFF0000, so
            	   // the swatch always shows the solid color.
            	   penPanel.penColorDrawable.setColor((alphaPenColor & 0x00ffffff) | 0xff000000);
            	}
            	
            	if(penPanel.penAlphaDrawable != null)
            	{
            	   penPanel.penAlphaDrawable.setColor(penSettingInfo.getPenAlphaColor());
            	}

            	if (penPanel.penColorIcon != null)
            	{
            		// With a multiply of 0, LightingColorFilter replaces the icon's RGB with the
            		// packed color's RGB, tinting the icon to the pen color.
            		penPanel.penColorIcon.setColorFilter(new LightingColorFilter(0, alphaPenColor));
                }
              
            	penPanel.updatePreview(penSettingInfo.getPenType(), penSettingInfo.getPenColor(), penSettingInfo.getPenAlpha(), penSettingInfo.getPenWidth());

                // Only pen type 3 keeps the alpha row. Every other type hides the row, sets the
                // alpha preview to 0 and sends focus past it.
                if(penSettingInfo.getPenType() != 3)
                {
               	    if(penPanel.penAlphaDrawable != null)
               	    {
               	       penPanel.penAlphaDrawable.setAlpha(0);
               	    }
               	    
                    if (penPanel.penWidthSeekBar != null)
                    {
                    	// With the row hidden, down-focus from the width bar goes to
                    	// ERASER_SETTING_LAYOUT and up-focus from the palette goes to id 1009.
                    	penPanel.penWidthSeekBar.setNextFocusDownId(ERASER_SETTING_LAYOUT);
                    }

                    if (penPanel.colorPalette != null)
                    {
                    	penPanel.colorPalette.setNextFocusUpId(1009);
                    }
                    
                    penPanel.alphaLayout.setVisibility(View.GONE);
                }
                else
                {
               	    if(penPanel.penAlphaDrawable != null)
               	    {
               	       penPanel.penAlphaDrawable.setAlpha(penSettingInfo.getPenAlpha());
               	    }
               	    
               	    if(penPanel.penAlphaSeekBar != null)
                    {
                       penPanel.alphaTrackDrawable.setAlpha(255);
                    }

                    if (penPanel.penWidthSeekBar != null)
                    {
                    	// With the alpha row shown, both focus links point at PEN_SETTING_LAYOUT.
                    	penPanel.penWidthSeekBar.setNextFocusDownId(PEN_SETTING_LAYOUT);
                    }

                    if (penPanel.colorPalette != null)
                    {
                    	penPanel.colorPalette.setNextFocusUpId(PEN_SETTING_LAYOUT);
                    }
                    
                    penPanel.alphaLayout.setVisibility(View.VISIBLE);
                }
                
                // Reapplies the dropper flag to the pen panel, id 1, after all pen widgets are
                // synced.
                setPalletViewState(isDropperEnabled, 1);
            }
        }
        
        invalidate();
    }

    /**
     * Syncs the eraser width seek bar from penSettingInfo. Unlike the pen width there is no
     * minus-one offset, so progress equals the width, within the 0 to 69 range set at init.
     */
    private void refreshEraserView()
    {
        if (penSettingInfo == null)
        {
            return;
        }
        
        if (isShown() && eraserWidthSeekBar != null)
        {
            if (eraserWidthSeekBar.getProgress() != penSettingInfo.getEraserWidth())
            {
                eraserWidthSeekBar.setProgress(penSettingInfo.getEraserWidth());
            }
        }
    }

    /**
     * Copies textSettingInfo into the size spinner, preview, palette, picker and alignment
     * buttons. Unlike the other refresh methods it does not check isShown(). It still calls
     * invalidate when textSettingInfo is null.
     */
    private void refreshTextView()
    {
        if (textSettingInfo != null)
        {
           // Uses the same size-minus-5 spinner index as selectTextType.
           if((Spinner)spinnerViews[0] != null)
           {
              ((Spinner)spinnerViews[0]).setSelection(textSettingInfo.getTextSize() - 5);
           }
      
           if(textStyleController != null)
           {
               textStyleController.setTextColor(textSettingInfo.getTextColor());
               textStyleController.setTextSize(textSettingInfo.getTextSize());
               textStyleController.setTextFont(textSettingInfo.getTextFont());
           }

           if(textColorPalette != null)
           {
              textColorPalette.setColor(textSettingInfo.getTextColor());
              
              if(fillingControl != null)
              {
            	  // The picker gets the text color with its alpha byte cleared: 0xFF336699 becomes
            	  // 0x336699.
            	  fillingControl.setColor(textColorPalette, textSettingInfo.getTextColor() & 0xffffff);
              }
           }

           if(textPanel != null)
           {
               int color = textSettingInfo.getTextColor();
               if(textPanel.textColorDrawable != null)
               {
                  // Forces full opacity so the swatch shows the solid text color.
                  textPanel.textColorDrawable.setColor((color & 0x00ffffff) | 0xff000000);
               }

               textPanel.updatePreview(textSettingInfo.getTextType(), textSettingInfo.getTextColor(), textSettingInfo.getTextSize());
               
               if(textPanel.alignLeftButton != null && textPanel.alignCenterButton != null && textPanel.alignRightButton != null)
               {
                   // ALIGN_NORMAL selects left, ALIGN_CENTER selects center and ALIGN_OPPOSITE
                   // selects right, each deselecting the other two. Any other value leaves the
                   // current selection untouched.
                   if(textSettingInfo.getTextAlignment() == Layout.Alignment.ALIGN_NORMAL)
                   {
                       textPanel.alignLeftButton.setSelected(true);
                       textPanel.alignCenterButton.setSelected(false);
                       textPanel.alignRightButton.setSelected(false);
                   }  
                   else if(textSettingInfo.getTextAlignment() == Layout.Alignment.ALIGN_CENTER)
                   {
                       textPanel.alignLeftButton.setSelected(false);
                       textPanel.alignCenterButton.setSelected(true);
                       textPanel.alignRightButton.setSelected(false);
                   }
                   else if(textSettingInfo.getTextAlignment() == Layout.Alignment.ALIGN_OPPOSITE)
                   {
                       textPanel.alignLeftButton.setSelected(false);
                       textPanel.alignCenterButton.setSelected(false);
                       textPanel.alignRightButton.setSelected(true);
                   }
               }
            }
        }

        invalidate();
    }
    
    /**
     * Syncs the filling palette and picker from fillingSettingInfo when any panel is shown,
     * reapplies the palette open state, and pushes the setting to the canvas.
     */
    private void refreshFillingView()
    {
        if (fillingSettingInfo != null && isShown())
        {
            if(fillingColorPalette != null)
            {
               fillingColorPalette.setColor(fillingSettingInfo.getPaletteColor());
               
               if(fillingColorPicker != null)
               {
            	   // Clears the alpha byte before handing the color to the picker: 0xFF336699
            	   // becomes 0x336699.
            	   int penColor = fillingSettingInfo.getFillingColor() & 0xffffff;
                   fillingColorPicker.setColor(fillingColorPalette, penColor);
               }
            }
            
            setPalletViewState(fillingPaletteOpen, 4);

            if (modeContext != null)
            {
                // modeContext.view must be a CanvasView, or this cast throws ClassCastException.
                // The filling setting is pushed to the canvas on every refresh of this panel.
                CanvasView canvasView = (CanvasView)modeContext.view;
                canvasView.applyFillingSetting(fillingSettingInfo);
            }
        }
        
        invalidate();
    }

    // ---- members first kept in AbstractSettingView.9.java ----

    /*
     * Holds the pen, eraser, text and filling setting panels in one frame, together with the setting
     * models they edit, the pen presets and the code that saves all of this to preferences. Each panel
     * is built the first time its get...SettingView method runs, and every later path can rely on
     * that. The apply...Settings methods copy a whole model in and pass on a listener that was
     * registered before a canvas existed. The update...Settings methods copy only changed fields and
     * then refresh the panel. applyColor sends one color to the model, the visible widgets, the mode
     * context and the listeners. The size-option and palette-state methods switch panel modes and
     * resize the pen and text views, and getSharedPreferencesInfo saves the sections that were built
     * and returns the preferences bundle.
     */

    /**
     * The three ...SettingInfo fields are the models that every path here reads and writes. Panels,
     * palettes and pickers only mirror them, and listeners are told about changes after the models are
     * set.
     */

    /**
     * Static, so one call to setTextSaveSkipped stops text saving for every instance. Both
     * getSharedPreferencesInfo and saveTextSettings check it.
     */
    private static boolean textSaveSkipped = false;
    private View[] extraButtons;
    private SeekBar seekBar;
    private ColorPicker textColorPicker;
    private View settingRootView;
    private View penSettingView;
    private View eraserSettingView;
    private View textSettingView;
    /**
     * Model for all six pen types at once. applyPenSettings or getPenSettingView creates it only
     * when a context is available, so it can still be null before either of them runs.
     */
    PenSettingInfo penSettingInfo;
    /**
     * Holds the pen presets, which addPreset and the add button limit to 12. Most code reaches it
     * through getPresetManager, which creates it when it is missing.
     */
    private PresetDataManager presetDataManager;
    private TextView presetTitleView;
    private Toast presetToast;
    /**
     * Notified of every change made through this view. The apply...Settings methods may replace it
     * with the pending secondarySettingChangedListener.
     */
    OnSettingChangedListener settingChangedListener;
    // Listener set before the canvas exists; handed over once the settings are applied.
    OnSettingChangedListener secondarySettingChangedListener;
    /**
     * Base widths of the pen and text views. updateLayoutWidth adds the width and margins of each
     * visible palette and picker to these.
     */
    int penLayoutWidth;
    /**
     * Each flag is set only at the end of the matching get...SettingView, so each panel is built
     * once. getSharedPreferencesInfo also uses the flags to save only sections that were built.
     */
    private boolean penViewInitialized = false;
    private boolean textViewInitialized = false;
    String fontName = "";
    ArrayList<String> fontNames = new ArrayList<>();
    ArrayList<String> fontLabels = new ArrayList<>();
    ArrayList<String> textSizeLabels = new ArrayList<>();
    /**
     * Maps resource names written as strings to resource ids. When a key is absent,
     * showPresetDeleteDialog falls back to the plain string fields.
     */
    HashMap<String, Integer> resourceIds = new HashMap<>();
    HashMap<String, String> fontNameMap = new HashMap<>();
    /**
     * Maps a pen type to the index of its button in penButtons. applyPenSettings and applyPreset
     * use it to select the button for a type.
     */
    private int[] penTypeIndexes;
    /**
     * Used as a format string that receives the preset limit 12 as its only argument.
     */
    String maxPresetMessage;
    private TextSettingInfo.OnChangeListener textSettingListener;
    private FillingSettingInfo.OnChangeListener fillingSettingListener;
    /**
     * Last accepted size option for each panel. The option is stored even before the panel exists
     * and is applied when the panel is first built.
     */
    private int penSizeOption;
    private int textSizeOption;
    String deleteDialogTitle;
    /**
     * In this class this flag is only stored and returned by the custom clear-all accessors.
     */
    private boolean clearAllBlocked;
    private boolean penPaletteOpen;
    private boolean customDeletePreset;

    /**
     * Copies every pen type's values from penSettingInfoNew into penSettingInfo, then makes the
     * new active type current. penSettingInfo is created here if it is missing and a context
     * exists. The whole copy is skipped when penSettingInfo is still null.
     */
    void applyPenSettings(PenSettingInfo penSettingInfoNew) {
        if (penSettingInfo == null && getContext() != null) {
            penSettingInfo = new PenSettingInfo(getContext());
        }
        if (penSettingInfo != null) {
            // The setters act on whichever type is current, so each type from 0 to 5 is made
            // current before its stored values are copied.
            for (int penType = 0; penType <= 5; ++penType) {
                penSettingInfo.setPenType(penType);
                // Type 4 is the one whose width is paired with the eraser elsewhere. Only its
                // width is copied, never a color or alpha.
                if (penType != 4) {
                    penSettingInfo.setPenColor(penSettingInfoNew.getPenColor(penType));
                    penSettingInfo.setPenAlpha(penSettingInfoNew.getPenAlpha(penType));
                }
                penSettingInfo.setPenWidth(penSettingInfoNew.getPenWidth(penType));
            }

            penSettingInfo.setEraserWidth(penSettingInfoNew.getEraserWidth());
            // The loop leaves type 5 current, so the incoming active type is restored here.
            penSettingInfo.setPenType(penSettingInfoNew.getPenType());
            if (penSettingInfoNew.getPenType() != 4) {
                if (this.penButtons != null) {
                    // Selects the button of the active type through penTypeIndexes. This step is
                    // skipped when the buttons are not built yet.
                    this.selectPenType(this.penButtons[this.penTypeIndexes[penSettingInfoNew.getPenType()]]);
                }
                // Writes the active type's stored color back through the setter once the button
                // has been selected.
                penSettingInfo.setPenColor(penSettingInfo.getPenColor());
            }

            // A listener registered before the canvas existed is promoted to the live listener.
            // The current pen state is then replayed to it, so it starts with these values.
            if (secondarySettingChangedListener != null) {
                settingChangedListener = secondarySettingChangedListener;
                settingChangedListener.onPenTypeChanged(penSettingInfo.getPenType());
                if (penSettingInfo.getPenType() != 4) {
                    settingChangedListener.onPenColorChanged(penSettingInfo.getPenColor());
                    settingChangedListener.onPenAlphaChanged(penSettingInfo.getPenAlpha());
                }
                settingChangedListener.onPenWidthChanged(penSettingInfo.getPenWidth());
                // Cleared right away, so only the first apply...Settings call after registration
                // promotes and replays. Later calls find no pending listener.
                secondarySettingChangedListener = null;
            }
        }
    }

    /**
     * Copies font, alignment, color, type and size into textSettingInfo. It creates
     * textSettingInfo first if it is missing and a context exists, and does nothing while it stays
     * null.
     */
    void applyTextSettings(TextSettingInfo textSettingInfoNew) {
        if (textSettingInfo == null && getContext() != null) {
            textSettingInfo = new TextSettingInfo(getContext());
            textSettingInfo.setOnChangeListener(textSettingListener);
        }

        if (textSettingInfo != null) {
            textSettingInfo.setTextFont(textSettingInfoNew.getTextFont());
            textSettingInfo.setTextAlignment(textSettingInfoNew.getTextAlignment());
            textSettingInfo.setTextColor(textSettingInfoNew.getTextColor());
            textSettingInfo.setTextType(textSettingInfoNew.getTextType());
            textSettingInfo.setTextSize(textSettingInfoNew.getTextSize());
            // The listener is attached again after the copy, so it is in place whether the model
            // was just created or existed before.
            textSettingInfo.setOnChangeListener(textSettingListener);
            // Same one-time handoff as in applyPenSettings. The new listener gets all five text
            // values, in the same order as they were copied.
            if (secondarySettingChangedListener != null) {
                settingChangedListener = secondarySettingChangedListener;
                settingChangedListener.onTextFontChanged(textSettingInfo.getTextFont());
                settingChangedListener.onTextAlignmentChanged(textSettingInfo.getTextAlignment());
                settingChangedListener.onTextColorChanged(textSettingInfo.getTextColor());
                settingChangedListener.onTextTypeChanged(textSettingInfo.getTextType());
                settingChangedListener.onTextSizeChanged(textSettingInfo.getTextSize());
                secondarySettingChangedListener = null;
            }
        }
    }

    /**
     * Copies only the filling color. The pending-listener handoff runs here as well, so whichever
     * apply method runs first performs it.
     */
    void applyFillingSettings(FillingSettingInfo fillingSettingInfoNew) {
        if (fillingSettingInfo == null && getContext() != null) {
            fillingSettingInfo = new FillingSettingInfo(getContext());
            fillingSettingInfo.setOnChangeListener(fillingSettingListener);
        }

        if (fillingSettingInfo != null) {
            fillingSettingInfo.setFillingColor(fillingSettingInfoNew.getFillingColor());
            if (secondarySettingChangedListener != null) {
                settingChangedListener = secondarySettingChangedListener;
                settingChangedListener.onFillingColorChanged(fillingSettingInfo.getFillingColor());
                secondarySettingChangedListener = null;
            }
        }
    }

    /**
     * Syncs the active pen from penSettingInfoNew and calls each setter only for a field that
     * differs. Does nothing while penSettingInfo is null.
     */
    void updatePenSettings(PenSettingInfo penSettingInfoNew) {
        if (penSettingInfo != null) {
            if (penSettingInfo.getPenType() != penSettingInfoNew.getPenType()) {
                penSettingInfo.setPenType(penSettingInfoNew.getPenType());
            }
            if (penSettingInfo.getPenColor() != penSettingInfoNew.getPenColor()) {
                penSettingInfo.setPenColor(penSettingInfoNew.getPenColor());
            }
            if (penSettingInfo.getPenWidth() != penSettingInfoNew.getPenWidth()) {
                penSettingInfo.setPenWidth(penSettingInfoNew.getPenWidth());
            }
            if (penSettingInfo.getPenAlpha() != penSettingInfoNew.getPenAlpha()) {
                penSettingInfo.setPenAlpha(penSettingInfoNew.getPenAlpha());
            }

            // For type 4 only the eraser width is synced and the canvas is left alone. Every other
            // type pushes the updated model to the canvas.
            if (penSettingInfoNew.getPenType() == 4) {
                if (penSettingInfo.getEraserWidth() != penSettingInfoNew.getEraserWidth()) {
                    penSettingInfo.setEraserWidth(penSettingInfoNew.getEraserWidth());
                }
            } else {
                if (canvasView != null)
                    canvasView.updatePenData(penSettingInfo);
            }

            refreshPenView();
        }
    }

    /**
     * Text counterpart of updatePenSettings: it sets only the fields that differ, re-attaches the
     * change listener and refreshes the text panel.
     */
    void updateTextSettings(TextSettingInfo textSettingInfoNew) {
        if (textSettingInfo != null) {
            // A null current font always counts as changed, which also keeps equals from being
            // called on null.
            if (textSettingInfo.getTextFont() == null || !textSettingInfo.getTextFont().equals(textSettingInfoNew.getTextFont())) {
                textSettingInfo.setTextFont(textSettingInfoNew.getTextFont());
            }
            if (textSettingInfo.getTextColor() != textSettingInfoNew.getTextColor()) {
                textSettingInfo.setTextColor(textSettingInfoNew.getTextColor());
            }
            if (textSettingInfo.getTextSize() != textSettingInfoNew.getTextSize()) {
                textSettingInfo.setTextSize(textSettingInfoNew.getTextSize());
            }
            if (textSettingInfo.getTextType() != textSettingInfoNew.getTextType()) {
                textSettingInfo.setTextType(textSettingInfoNew.getTextType());
            }
            if (textSettingInfo.getTextAlignment() != textSettingInfoNew.getTextAlignment()) {
                textSettingInfo.setTextAlignment(textSettingInfoNew.getTextAlignment());
            }
            textSettingInfo.setOnChangeListener(this.textSettingListener);
            refreshTextSettingView();
        }
    }

    /**
     * Filling counterpart: it syncs the color when it differs, re-attaches the listener and
     * refreshes the filling panel.
     */
    void updateFillingSettings(FillingSettingInfo fillingSettingInfoNew) {
        if (fillingSettingInfo != null) {
            if (fillingSettingInfo.getFillingColor() != fillingSettingInfoNew.getFillingColor()) {
                fillingSettingInfo.setFillingColor(fillingSettingInfoNew.getFillingColor());
            }
            fillingSettingInfo.setOnChangeListener(this.fillingSettingListener);
            refreshFillingSettingView();
        }
    }

    /**
     * In this class each method is called only with false, when a panel that was visible is hidden
     * as it is first built.
     */
    interface PalletVisibilityListener {
        void onPenPalletVisibilityChanged(boolean visible);

        void onEraserSettingToggled(boolean visible);

        void onTextPalletVisibilityChanged(boolean visible);

        void onFillingPalletVisibilityChanged(boolean visible);
    }

    void setVisibilityListener(PalletVisibilityListener listener) {
        palletVisibilityListener = listener;
    }

    /**
     * This class only calls onColorChanged, with the pen alpha merged into the top byte of the
     * color.
     */
    public interface SettingChangeListener {
        void onColorChanged(int color);

        void onPenAlphaChanged(int penAlpha);

        void onPenWidthChanged(int penWidth);

        void onPenTypeChanged(int penType);

        void onEraserWidthChanged(int eraserWidth);

        void onClearAll();
    }

    /**
     * Receives every pen, text and filling change from applyColor and from the listener replay in
     * the apply...Settings methods.
     */
    public interface OnSettingChangedListener {
        void onPenColorChanged(int color);

        void onPenAlphaChanged(int penAlpha);

        void onPenWidthChanged(int penWidth);

        void onPenTypeChanged(int penType);

        void onEraserWidthChanged(int eraserWidth);

        void onTextFontChanged(String fontName);

        void onTextColorChanged(int color);

        void onTextSizeChanged(int textSize);

        void onTextAlignmentChanged(Layout.Alignment textAlign);

        void onTextTypeChanged(int textType);

        void onFillingColorChanged(int color);

        void onClearAll(boolean clearInSideArea);
    }

    /**
     * true sets eraser option 0 with full mode on, and false sets option 1 with full mode off.
     * eraserWidthController is used without a null check, so it must already exist.
     */
    public void setEraserClearAllVisible(boolean clearAllVisible) {
        if (clearAllVisible) {
            eraserSizeOption = 0;
            eraserWidthController.setFullMode(true);
        } else {
            eraserSizeOption = 1;
            eraserWidthController.setFullMode(false);
        }
    }

    String getInsertTextLabel() {
        return insertTextLabel;
    }

    public void setCustomClearAll(boolean clearAllBlocked) {
        this.clearAllBlocked = clearAllBlocked;
    }

    public boolean getCustomClearAll() {
        return this.clearAllBlocked;
    }

    /**
     * Calls initPresetManager every time, unlike getPresetManager, which calls it only while the
     * manager is null.
     */
    public int getPresetCount() {
        initPresetManager();
        return this.presetDataManager.getPresetCount();
    }

    /**
     * Returns a new PenSettingInfo holding only the preset's type, color, alpha and width. It
     * returns null when there is no manager or no preset at that index.
     */
    public PenSettingInfo getPresetInfo(int index) {
        PenSettingInfo penPresetInfo = null;
        PresetDataManager presetDataManager = this.getPresetManager();
        if (presetDataManager != null) {
            PenPreset preset = presetDataManager.getPreset(index);
            if (preset != null) {
                penPresetInfo = new PenSettingInfo();
                penPresetInfo.setPenType(preset.getPenType());
                penPresetInfo.setPenColor(preset.getColor());
                penPresetInfo.setPenAlpha(preset.getAlpha());
                penPresetInfo.setPenWidth(preset.getWidth());
            }
        }

        return penPresetInfo;
    }

    /**
     * Returns true once the index passes the upper-bound check, whether the preset is removed now
     * or a confirmation dialog opens. With the dialog, removal happens only if the user presses
     * OK.
     */
    public boolean deletePresetInfo(int presetId, boolean bShowConfirmDialog) {
        boolean delete = false;
        PresetDataManager presetDataManager = this.getPresetManager();
        if (presetDataManager != null && presetDataManager.getPresetCount() > presetId) {
            if (bShowConfirmDialog) {
                this.showPresetDeleteDialog(presetId);
            } else {
                presetDataManager.removePreset(presetId);
            }

            delete = true;
        }

        return delete;
    }

    public boolean addPreset(PenSettingInfo penSettingInfo, boolean bShowErrorDialog) {
        boolean add = false;
        PresetDataManager presetDataManager = this.getPresetManager();
        // Adding is refused once 12 presets exist. The same branch runs when there is no manager,
        // and then the limit message is shown too if requested.
        if (presetDataManager != null && presetDataManager.getPresetCount() < 12) {
            PenPreset preset = new PenPreset();
            preset.setPenType(penSettingInfo.getPenType());
            preset.setColor(penSettingInfo.getPenColor());
            preset.setAlpha(penSettingInfo.getPenAlpha());
            preset.setWidth(penSettingInfo.getPenWidth());
            // A preset with the same type, color, alpha and width as an existing one is not added,
            // and the method returns false.
            if (presetDataManager.containsPreset(preset)) {
                if (bShowErrorDialog) {
                    this.showDuplicatePresetToast();
                }
            } else {
                presetDataManager.addPreset(preset);
                add = true;
            }
        } else if (bShowErrorDialog) {
            // For example, a message with one integer placeholder is shown with 12 filled in.
            Toast.makeText(getContext(), String.format(maxPresetMessage, Integer.valueOf(12)), Toast.LENGTH_SHORT).show();
        }

        return add;
    }

    /**
     * type 1 routes the color to the pen, 3 to text and 4 to filling, and any other value does
     * nothing. Each branch sets the model first, then updates the widgets (only while the view is
     * shown), then the mode context and then the listeners.
     */
    void applyColor(int type, int color) {
        if (type == 1) {
            // Called for its side effect: it builds the pen panel and ensures penSettingInfo
            // exists before the setter below uses it.
            getPenSettingView();
            penSettingInfo.setPenColor(color);
            if (isShown()) {
                if (penPreView != null) {
                    penPreView.setPenColor(color);
                }

                if (penColorPalette != null) {
                    penColorPalette.setColor(color);
                    if (penColorControl != null) {
                        // The palette gets the full color, but the picker gets only the RGB part.
                        // For example, 0x80FF0000 reaches the picker as 0xFF0000.
                        penColorControl.setColor(penColorPalette, 0xffffff & color);
                    }
                }

                if (penPanel != null) {
                    if (penPanel.colorIndicator != null) {
                        // The indicator is always drawn opaque, whatever the alpha. For example,
                        // 0x40123456 becomes 0xFF123456.
                        penPanel.colorIndicator.setColor(color & 0xffffff | 0xff000000);
                    }

                    if (penPanel.alphaIndicator != null) {
                        penPanel.alphaIndicator.setColor(penSettingInfo.getPenAlphaColor());
                    }

                    penPanel.updatePreview(penSettingInfo.getPenType(), penSettingInfo.getPenColor(), penSettingInfo.getPenAlpha(), penSettingInfo.getPenWidth());
                }

                invalidate();
            }

            // The mode context gets the color with the pen alpha applied, not the raw color.
            if (modeContext != null && modeContext.setting != null) {
                modeContext.setting.setStrokeColor(penSettingInfo.getPenAlphaColor());
            }

            // Combine the alpha into the top byte of the pen color
            if (settingChangeListener != null) {
                settingChangeListener.onColorChanged(penSettingInfo.getPenAlpha() << 24 & ~0xffffff | penSettingInfo.getPenColor());
            }

            if (settingChangedListener != null) {
                // Shift binds before the AND and the AND before the OR. So alpha 0x80 with color
                // 0x0000FF gives 0x800000FF. Any bits already in the color's top byte are ORed in
                // as well.
                settingChangedListener.onPenColorChanged(penSettingInfo.getPenAlpha() << 24 & ~0xffffff | penSettingInfo.getPenColor());
            }
        } else {
            if (type == 3) {
                // Builds the text panel on first use. On that first build a fresh TextSettingInfo
                // replaces any model that was set earlier.
                getTextSettingView();
                textSettingInfo.setTextColor(color);
                if (textStyleController != null) {
                    textStyleController.setTextColor(color);
                }

                if (isShown()) {
                    if (textColorPalette != null) {
                        textColorPalette.setColor(color);
                        if (textColorPicker != null) {
                            textColorPicker.setColor(textColorPalette, 0xffffff & color);
                        }
                    }

                    if (textPanel != null) {
                        if (textPanel.colorIndicator != null) {
                            textPanel.colorIndicator.setColor(color & 0xffffff | 0xff000000);
                        }

                        textPanel.updatePreview(textSettingInfo.getTextType(), textSettingInfo.getTextColor(), textSettingInfo.getTextSize());
                    }

                    invalidate();
                }

                if (modeContext != null && modeContext.setting != null) {
                    modeContext.setting.setTextColor(textSettingInfo.getTextColor());
                }

                if (settingChangedListener != null) {
                    settingChangedListener.onTextColorChanged(textSettingInfo.getTextColor());
                }
            } else if (type == 4) {
                // Builds the filling panel on first use. The filling branch updates only the
                // palette and picker, with no indicator or preview.
                getFillingSettingView();
                fillingSettingInfo.setFillingColor(color);
                if (isShown()) {
                    if (fillingColorPalette != null) {
                        fillingColorPalette.setColor(color);
                        if (fillingColorPicker != null) {
                            fillingColorPicker.setColor(fillingColorPalette, 0xffffff & color);
                        }
                    }

                    invalidate();
                }

                if (modeContext != null && modeContext.setting != null) {
                    modeContext.setting.setFillingColor(fillingSettingInfo.getFillingColor());
                }

                if (settingChangedListener != null) {
                    settingChangedListener.onFillingColorChanged(fillingSettingInfo.getFillingColor());
                }
            }
        }

    }

    public int getPenSettingViewSizeOption() {
        return this.penSizeOption;
    }

    /**
     * Option 0 is normal, 1 is full and 2 is small; any other value changes nothing and returns
     * false. The layout width is recomputed only when small mode is switched on or off. The new
     * option is stored even while penPanel is null.
     */
    public boolean setPenSettingViewSizeOption(int penSettingViewOption) {
        boolean result = false;
        if (penSettingViewOption == 0) {
            this.penSizeOption = penSettingViewOption;
            if (this.penPanel != null) {
                // true only when leaving small mode. For example, going from option 2 to option 0
                // makes it true and widens the view again.
                boolean isShortMode = this.penPanel.isSmallMode;
                this.penPanel.isSmallMode = false;
                if (penSettingInfo != null) {
                    this.penPanel.setFullMode(false, this.penSettingInfo.getPenType());
                } else {
                    this.penPanel.setFullMode(false, 0);
                }

                this.updateLayoutWidth(1, isShortMode);
            }

            result = true;
        } else if (penSettingViewOption == 1) {
            this.penSizeOption = penSettingViewOption;
            if (this.penPanel != null) {
                if (penSettingInfo != null) {
                    this.penPanel.setFullMode(true, this.penSettingInfo.getPenType());
                } else {
                    this.penPanel.setFullMode(true, 0);
                }

                // Read after setFullMode, but it still reflects the earlier small state, so only a
                // switch out of small mode triggers the width update.
                boolean isShortMode = this.penPanel.isSmallMode;
                this.penPanel.isSmallMode = false;
                this.updateLayoutWidth(1, isShortMode);
            }

            result = true;
        } else if (penSettingViewOption == 2) {
            this.penSizeOption = penSettingViewOption;
            if (this.penPanel != null) {
                // Inverted, because here the flag must be true only when small mode is being
                // entered.
                boolean isShortMode = !this.penPanel.isSmallMode;
                this.penPanel.isSmallMode = true;
                if (penSettingInfo != null) {
                    this.penPanel.setFullMode(false, this.penSettingInfo.getPenType());
                } else {
                    this.penPanel.setFullMode(false, 0);
                }

                this.updateLayoutWidth(1, isShortMode);
            }

            result = true;
        }

        return result;
    }

    public int getEraserSettingViewSizeOption() {
        return this.eraserSizeOption;
    }

    /**
     * Options 0 and 2 both turn full mode off and option 1 turns it on. Other values return false
     * and leave the stored option unchanged.
     */
    public boolean setEraserSettingViewSizeOption(int settingViewSizeOption) {
        boolean result = false;
        if (settingViewSizeOption != 0 && settingViewSizeOption != 2) {
            if (settingViewSizeOption == 1) {
                this.eraserSizeOption = settingViewSizeOption;
                if (this.eraserWidthController != null) {
                    this.eraserWidthController.setFullMode(true);
                }

                result = true;
            }
        } else {
            this.eraserSizeOption = settingViewSizeOption;
            if (this.eraserWidthController != null) {
                this.eraserWidthController.setFullMode(false);
            }

            result = true;
        }

        return result;
    }

    public int getFillingSettingViewSizeOption() {
        return this.fillingSizeOption;
    }

    /**
     * Same mapping as the eraser: 0 or 2 turn full mode off, 1 turns it on, and other values
     * return false.
     */
    public boolean setFillingSettingViewSizeOption(int settingViewSizeOption) {
        boolean result = false;
        if (settingViewSizeOption == 0 || settingViewSizeOption == 2) {
            this.fillingSizeOption = settingViewSizeOption;
            if (this.fillingPanel != null) {
                this.fillingPanel.setFullMode(false);
            }

            result = true;
        } else if (settingViewSizeOption == 1) {
            this.fillingSizeOption = settingViewSizeOption;
            if (this.fillingPanel != null) {
                this.fillingPanel.setFullMode(true);
            }

            result = true;
        }

        return result;
    }

    public int getTextSettingViewSizeOption() {
        return this.textSizeOption;
    }

    /**
     * Same mapping for the text panel. The stored option is applied again when getTextSettingView
     * first builds the panel.
     */
    public boolean setTextSettingViewSizeOption(int settingViewSizeOption) {
        boolean result = false;
        if (settingViewSizeOption != 0 && settingViewSizeOption != 2) {
            if (settingViewSizeOption == 1) {
                this.textSizeOption = settingViewSizeOption;
                if (this.textPanel != null) {
                    this.textPanel.setFullMode(true);
                }

                result = true;
            }
        } else {
            this.textSizeOption = settingViewSizeOption;
            if (this.textPanel != null) {
                this.textPanel.setFullMode(false);
            }

            result = true;
        }

        return result;
    }

    /**
     * With no presets, the title view is shown instead of the list. The add button is hidden once
     * the list holds 12 entries, which matches the limit in addPreset.
     */
    private void updatePresetListVisibility() {
        if (this.presetListView != null) {
            if (this.presetListView.getCount() <= 0) {
                this.presetTitleView.setVisibility(View.VISIBLE);
                this.presetListView.setVisibility(View.GONE);
            } else {
                this.presetTitleView.setVisibility(View.GONE);
                this.presetListView.setVisibility(View.VISIBLE);
            }

            if (this.addPresetButton != null) {
                if (this.presetListView.getCount() >= 12) {
                    this.addPresetButton.setVisibility(View.GONE);
                } else {
                    this.addPresetButton.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Creates one toast and shows it again on later duplicates instead of creating a new one each
     * time.
     */
    private void showDuplicatePresetToast() {
        if (this.presetToast == null) {
            this.presetToast = Toast.makeText(getContext(), duplicatePenMessage, Toast.LENGTH_SHORT);
        }

        this.presetToast.show();
    }

    /**
     * Loads the preset into the active pen of penSettingInfo and pushes it to the canvas. It then
     * selects the pen type's button, applies the setting on the canvas and records the index as
     * selected. An index without a preset is ignored.
     */
    private void applyPreset(int presetIndex) {
        PenPreset penPreset = this.presetDataManager.getPreset(presetIndex);
        if (penPreset != null) {
            int penType = penPreset.getPenType();
            this.penSettingInfo.setPenType(penType);
            this.penSettingInfo.setPenColor(penPreset.getColor());
            this.penSettingInfo.setPenAlpha(penPreset.getAlpha());
            this.penSettingInfo.setPenWidth(penPreset.getWidth());
            if (canvasView != null) {
                canvasView.updatePenData(penSettingInfo);
            }
            // penButtons and penTypeIndexes are used without null checks here, so the pen panel
            // must already be built.
            this.selectPenType(penButtons[penTypeIndexes[penType]]);
            if (canvasView != null) {
                canvasView.applyPenSetting(penSettingInfo);
            }

            this.presetDataManager.setSelectedIndex(presetIndex);
        }

    }

    private void showPresetDeleteDialog(final int presetIndex) {
        // A new dialog opens only when none exists or the previous one is no longer showing, so
        // repeated taps do not stack dialogs.
        if (this.alertDialog == null || !this.alertDialog.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
            // The message and title come from resourceIds when the keys are present, and otherwise
            // from the string fields.
            if (this.resourceIds.containsKey("R.string.pen_settings_preset_delete_msg")) {
                int resid = this.resourceIds.get("R.string.pen_settings_preset_delete_msg").intValue();
                builder.setMessage(resid);
            } else {
                builder.setMessage(deleteWarningMessage);
            }

            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Removes the index captured when the dialog was built, even if the preset
                    // list has changed since then.
                    presetDataManager.removePreset(presetIndex);
                }
            });
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            this.alertDialog = builder.create();
            if (this.resourceIds.containsKey("R.string.pen_settings_preset_delete_title")) {
                this.alertDialog.setTitle(this.resourceIds.get("R.string.pen_settings_preset_delete_title").intValue());
            } else {
                this.alertDialog.setTitle(deleteDialogTitle);
            }
            this.alertDialog.show();
        }
    }

    PresetDataManager getPresetManager() {
        if (this.presetDataManager == null) {
            this.initPresetManager();
        }

        return this.presetDataManager;
    }

    static void setTextSaveSkipped(boolean skipped) {
        AbstractSettingView.textSaveSkipped = skipped;
    }

    /**
     * Writes all six pen types, the active type and the presets to preferences. bApply is passed
     * to each save call unchanged, and nothing is saved while penSettingInfo is null.
     */
    private void savePenSettings(boolean bApply) {
        if (penSettingInfo != null) {
            PenData[] penList = new PenData[6];

            int i;
            for (i = 0; i < penList.length; ++i) {
                penList[i] = new PenData();
                penList[i].setPenType(i);
                penList[i].setColor(this.penSettingInfo.getPenColor(i));
                penList[i].setPenSize(this.penSettingInfo.getPenWidth(i));
                penList[i].setAlpha(this.penSettingInfo.getPenAlpha(i));
                // Slot 4 stores the eraser width in place of its pen width.
                if (i == 4) {
                    penList[i].setPenSize(penSettingInfo.getEraserWidth());
                }
            }

            preferencesManager.savePenData(penList, bApply);
            // While the eraser is active, the last drawing pen type is stored instead
            if (this.penSettingInfo.getPenType() == 4) {
                // canvasView is used without a null check on this path.
                preferencesManager.savePenType(this.canvasView.lastPenType, bApply);
            } else {
                preferencesManager.savePenType(this.penSettingInfo.getPenType(), bApply);
            }

            // Ensures a manager exists so the presets and the selected index can always be saved.
            if (this.presetDataManager == null) {
                this.initPresetManager();
            }
            preferencesManager.savePresets(presetDataManager.getPresets(), presetDataManager.getSelectedIndex(), bApply);
        }

    }

    /**
     * Saves size, color, type, font and alignment as one TextData, unless text saving is skipped
     * for all instances.
     */
    private void saveTextSettings(boolean saveAtOnce) {
        if (textSettingInfo != null && !textSaveSkipped) {
            TextData textData = new TextData();
            textData.setSize(textSettingInfo.getTextSize());
            textData.setColor(textSettingInfo.getTextColor());
            textData.setType(textSettingInfo.getTextType());
            textData.setFont(textSettingInfo.getTextFont());
            // The alignment is stored as the enum constant's name, for example ALIGN_NORMAL.
            textData.setAlignment(textSettingInfo.getTextAlignment().toString());
            preferencesManager.saveTextData(textData, saveAtOnce);
        }

    }

    private void saveFillingSettings(boolean saveAtOnce) {
        if (fillingSettingInfo != null) {
            FillingData fillingData = new FillingData();
            fillingData.setFillingColor(fillingSettingInfo.getFillingColor());
            preferencesManager.saveFillingData(fillingData, saveAtOnce);
        }

    }

    /**
     * Builds the pen panel once and returns it on every call. The order matters: the model must
     * exist before the view is refreshed, and the presets are wired before the stored size option
     * is applied. The flag is set last.
     */
    View getPenSettingView() {
        if (!penViewInitialized) {
            this.initPenSettingsPanel();
            if (penSettingInfo == null && getContext() != null) {
                this.penSettingInfo = new PenSettingInfo(getContext());
            }
            // Adds the view to this frame only if this frame is not already its parent, so a view
            // is never added twice.
            if (this.penSettingView.getParent() != this) {
                this.addView(this.penSettingView);
            }

            // The panel always starts hidden. The listener hears about it only if the view was
            // visible, so no false event is sent for a view that was already hidden.
            boolean bCheckPenPalletPPT = penSettingView.getVisibility() == View.VISIBLE;
            penSettingView.setVisibility(View.GONE);
            if (palletVisibilityListener != null && bCheckPenPalletPPT) {
                palletVisibilityListener.onPenPalletVisibilityChanged(false);
            }

            if (penSettingInfo != null) {
                this.refreshPenSettingView();
            }

            this.initPresetManager();
            this.initPresetList();
            this.bindPresetListeners();
            // Applies a size option set before the panel existed.
            this.setPenSettingViewSizeOption(penSizeOption);
            this.penViewInitialized = true;
            this.isPenSettingVisible = true;
        }
        return this.penSettingView;
    }

    /**
     * Builds the text panel once. As for the pen panel, the model is created here only when it is
     * missing and a context exists.
     */
    View getTextSettingView() {
        if (!textViewInitialized) {
            this.initTextPanel();
            if (textSettingInfo == null && getContext() != null) {
                this.textSettingInfo = new TextSettingInfo(getContext());
            }
            if (textSettingInfo != null) {
                textSettingInfo.setOnChangeListener(textSettingListener);
            }

            if (textSettingView.getParent() != this) {
                this.addView(textSettingView);
            }

            // Same hide-and-notify step as the pen panel, but reported through
            // onTextPalletVisibilityChanged.
            boolean bCheckPenPalletPPT = textSettingView.getVisibility() == View.VISIBLE;
            textSettingView.setVisibility(View.GONE);
            if (palletVisibilityListener != null && bCheckPenPalletPPT) {
                palletVisibilityListener.onTextPalletVisibilityChanged(false);
            }

            this.bindSpinnerListeners();
            if (textSettingInfo != null) {
                this.refreshTextSettingView();
            }
            this.setTextSettingViewSizeOption(textSizeOption);
            this.textViewInitialized = true;
            this.isFillingSettingVisible = true;
        }
        return textSettingView;
    }

    /**
     * Builds the filling panel once, using the same steps as the text panel, and then applies the
     * stored filling size option.
     */
    View getFillingSettingView() {
        if (!fillingViewInitialized) {
            this.initFillingPanel();
            if (fillingSettingInfo == null && getContext() != null) {
                this.fillingSettingInfo = new FillingSettingInfo(getContext());
            }

            if (fillingSettingInfo != null) {
                fillingSettingInfo.setOnChangeListener(fillingSettingListener);
            }
            if (fillingSettingView.getParent() != this) {
                this.addView(fillingSettingView);
            }

            boolean bCheckPenPalletPPT = fillingSettingView.getVisibility() == VISIBLE;
            fillingSettingView.setVisibility(GONE);

            if (palletVisibilityListener != null && bCheckPenPalletPPT) {
                palletVisibilityListener.onFillingPalletVisibilityChanged(false);
            }

            if (fillingSettingInfo != null) {
                this.refreshFillingSettingView();
            }
            this.bindFillingListeners();

            setFillingSettingViewSizeOption(fillingSizeOption);
            fillingViewInitialized = true;
        }
        return fillingSettingView;
    }


    /**
     * Builds the eraser panel once. It needs no model of its own, because eraser width lives in
     * penSettingInfo.
     */
    View getEraserSettingView() {
        if (!eraserViewInitialized) {
            this.initPenEraserPanel();
            if (eraserSettingView.getParent() != this) {
                this.addView(eraserSettingView);
            }
            boolean bCheckSettingPPT = eraserSettingView.getVisibility() == View.VISIBLE;
            eraserSettingView.setVisibility(View.GONE);
            if (palletVisibilityListener != null && bCheckSettingPPT) {
                palletVisibilityListener.onEraserSettingToggled(false);
            }
            bindEraserListeners();
            setEraserSettingViewSizeOption(eraserSizeOption);
            eraserViewInitialized = true;
        }
        return eraserSettingView;
    }

    public void relayoutSettingView(boolean portrait, boolean fromCanvas) {
    }

    /**
     * Type 1 opens or closes the pen palette and resizes the view when the state changes. Type 4
     * opens or closes the filling palette without resizing, and other types do nothing.
     */
    public void setPalletViewState(boolean isShown, int settingType) {
        if (settingType == 1) {
            // true only when the open state really changes, so repeated calls with the same state
            // skip the width recomputation.
            boolean isShowingPickerChange = this.penPaletteOpen != isShown;
            this.penPaletteOpen = isShown;

            if (this.penPanel != null) {
                if (penSettingInfo != null) {
                    this.penPanel.setPalletOpen(isShown, this.penSettingInfo.getPenType());
                } else {
                    this.penPanel.setPalletOpen(isShown, 0);
                }

                this.updateLayoutWidth(1, isShowingPickerChange);
            }
        } else if (settingType == 4) {
            this.fillingPaletteOpen = isShown;
            if (this.fillingPanel != null) {
                this.fillingPanel.setPalletOpen(isShown);
            }
        }

    }

    /**
     * Saves only the sections whose panels were built, applying each save at once. It returns the
     * preferences bundle, or null when there is no preferences manager.
     */
    public Bundle getSharedPreferencesInfo() {
        if (penViewInitialized || eraserViewInitialized) {
            // The eraser shares penSettingInfo, so building either the pen panel or the eraser
            // panel saves the pen data.
            savePenSettings(true);
        }

        if (textViewInitialized && !textSaveSkipped) {
            saveTextSettings(true);
        }

        if (fillingViewInitialized) {
            saveFillingSettings(true);
        }

        return preferencesManager != null ? preferencesManager.getSharedPreferencesBundle() : null;
    }

    // Widens the setting view by the margins and widths of the visible palette parts
    void updateLayoutWidth(int settingType, boolean changePenColorPalletSize) {
        int left;
        int viewWidth;
        int right;
        int width;
        LinearLayout.LayoutParams layoutParams;

        // For example, with penLayoutWidth 300, a visible palette with margins 10 and 10 and width
        // 200, and a visible picker with margins 5 and 5 and width 150, the pen view becomes 300 +
        // 220 + 160 = 680.
        if (changePenColorPalletSize && settingType == 1 && this.penPanel != null) {
            width = this.penLayoutWidth;
            if (this.penPanel.paletteLayout.getVisibility() == View.VISIBLE) {
                layoutParams = (LinearLayout.LayoutParams) this.penPanel.paletteLayout.getLayoutParams();
                left = layoutParams.leftMargin;
                viewWidth = this.penPanel.paletteLayout.getLayoutParams().width;
                right = layoutParams.rightMargin;
                width += left + viewWidth + right;
            }

            if (this.penPanel.pickerLayout.getVisibility() == View.VISIBLE) {
                layoutParams = (LinearLayout.LayoutParams) this.penPanel.pickerLayout.getLayoutParams();
                left = layoutParams.leftMargin;
                viewWidth = this.penPanel.pickerLayout.getLayoutParams().width;
                right = layoutParams.rightMargin;
                width += left + viewWidth + right;
            }

            // Only the stored layout width changes here. No relayout is requested in this method.
            this.penSettingView.getLayoutParams().width = width;
        } else if (changePenColorPalletSize && settingType == 3 && this.textPanel != null) {
            width = this.textLayoutWidth;
            if (this.textPanel.pickerLayout.getVisibility() == View.VISIBLE) {
                layoutParams = (LinearLayout.LayoutParams) this.textPanel.pickerLayout.getLayoutParams();
                left = layoutParams.leftMargin;
                viewWidth = this.textPanel.pickerLayout.getLayoutParams().width;
                right = layoutParams.rightMargin;
                width += left + viewWidth + right;
            }
            this.textSettingView.getLayoutParams().width = width;
        }
    }

    public void setOnPresetDelBtnOnClickListener(OnPresetDelBtnOnClickListener presetDelBtnOnClickListener) {
        this.presetDeleteListener = presetDelBtnOnClickListener;
    }

    /**
     * While a pending listener exists, any new listener is ignored. Before a canvas exists, the
     * listener is kept pending until an apply...Settings method hands it over with a replay of the
     * current values.
     */
    public void setOnSettingChangedListener(OnSettingChangedListener listener) {
        if (secondarySettingChangedListener == null) {
            if (canvasView == null) {
                this.secondarySettingChangedListener = listener;
            } else {
                settingChangedListener = listener;
            }
        }
    }

    /**
     * Goes straight to penPanel when it exists, and otherwise is kept in expandedListener.
     */
    public void setOnSettingViewExpandedListener(OnSettingViewExpandedListener listener) {
        if (penPanel != null) {
            penPanel.setOnSettingViewExpandedListener(listener);
        } else {
            expandedListener = listener;
        }
    }

    public interface OnSettingViewExpandedListener {
        void onPenSettingViewExpanded(boolean isExpand);
    }

    public interface OnPresetDelBtnOnClickListener {
        void onClick(int index);
    }

    /**
     * In this class the flag is only stored and returned.
     */
    public void setCustomDeletePreset(boolean isCustomDeletePreset) {
        customDeletePreset = isCustomDeletePreset;
    }

    public boolean getCustomDeletePreset(){
        return customDeletePreset;
    }
}
