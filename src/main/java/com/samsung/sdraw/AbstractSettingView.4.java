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
package com.samsung.sdraw;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Abstract base for the settings panel; it keeps the panels, their settings objects and every
 * control listener, and leaves view construction to initViews, which the constructor calls.
 */
public abstract class AbstractSettingView extends FrameLayout{

	private Context context = null;
	private ModeContext modeContext;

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
	private PalletVisibilityListener palletVisibilityListener;
	private CanvasView canvasView;

	private View firstPanelButton;
	private View secondPanelButton;
	private View thirdPanelButton;
	private View fourthPanelButton;
	private View[] penButtons;

	private SeekBar penWidthSeekBar;
	PenSettingInfo penSettingInfo;
	private PenSettingPreView penPreView;

	AlertDialog alertDialog;

	PalletPanel penPanel;
	EraserPanel eraserWidthController;
	TextPallet textPanel;
	FillingPallet fillingPanel;
	/**
	 * One palette per panel; each palette's last two indexes, or the special indexes -1 and -2,
	 * trigger the picker and the dropper instead of a color.
	 */
	private ColorPalette penColorPalette;
	private ColorPalette textColorPalette;
	private ColorPalette fillingColorPalette;
	TextSettingInfo textSettingInfo;
	FillingSettingInfo fillingSettingInfo;

	private PresetDataManager presetDataManager;
	private ListView presetListView;
	private PresetListAdapter presetListAdapter;

	String presetName = "";
	/**
	 * fontNames and fontLabels are parallel lists: the label at index i shown in the spinner maps
	 * to the font name at the same index.
	 */
	ArrayList<String> fontNames = new ArrayList<String>();
	ArrayList<String> fontLabels = new ArrayList<String>();

	/**
	 * Index i of this list maps to text size i + 5 in textSizeLabels' selection handler.
	 */
	ArrayList<String> textSizeLabels = new ArrayList<String>();
	HashMap<String, Integer> resourceIds = new HashMap<String, Integer>();
	HashMap<String, String> fontNameMap = new HashMap<String, String>();

	private TextStyleController textStyleController;
	private Spinner fontSpinner;

	private View[] spinnerViews;

	SharedPreferencesManager preferencesManager;

	ScrollThumbController scrollThumbController;

	private int[] penTypeIndexes = {
			0, 1, 3, 4, 6, 2,
			};

	String duplicatePenMessage = "Already exists same pen setting";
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

	private OnClickListener eraserClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			toggleTextType(v);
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

	private String insertTextLabel = "Insert Text";

	/**
	 * Option values start at 0 and stay there unless set elsewhere.
	 */
	private int penSizeOption = 0;
	private int textColorIndex = 0;
	private int eraserSizeOption = 0;
	private int fillingSizeOption = 0;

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
				showPresetFullToast();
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

	String deleteWarningMessage = "Selected pen preset will be permanently erased";

	String deleteButtonLabel = "Delete";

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

	private boolean isDropperEnabled = false;
	private boolean fillingPaletteOpen = false;
	/**
	 * Selects the delete path in deletePresetItem: true hands deletion to presetDeleteListener,
	 * false shows a dialog.
	 */
	private boolean confirmPresetDelete = false;

	private OnPresetDelBtnOnClickListener presetDeleteListener = null;
}
