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
package com.samsung.sdraw;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Layout;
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

public abstract class AbstractSettingView extends FrameLayout {
	/**
	 * Selection codes passed to textPanel.selectTextType by the focus and click handlers for the
	 * insert and edit buttons.
	 */
	private static final int TEXT_TYPE_INSERT = 0, TEXT_TYPE_EDIT = 1;

	private CanvasView canvasView;
	private ModeContext modeContext;
	/**
	 * Pen state shared by every pen and eraser callback; the canvas receives a copy of its values
	 * through updatePenData.
	 */
	PenSettingInfo penSettingInfo;
	TextSettingInfo textSettingInfo;
	FillingSettingInfo fillingSettingInfo;

	/**
	 * Two listener slots are notified side by side: settingChangedListener receives the fuller set
	 * of events (text, filling and the two-phase clear), while settingChangeListener receives only
	 * pen, eraser and clear events.
	 */
	OnSettingChangedListener settingChangedListener;
	OnSettingChangedListener secondarySettingChangedListener;
	private SettingChangeListener settingChangeListener;
	ScrollThumbController scrollThumbController;
	SharedPreferencesManager preferencesManager;
	private PalletVisibilityListener palletVisibilityListener;

	PalletPanel penPanel;
	EraserPanel eraserWidthController;
	TextPallet textPanel;
	FillingPallet fillingPanel;

	String presetName = "";
	/**
	 * fontNames and fontLabels are parallel lists: the label shown in the spinner at index i
	 * stands for the font name at the same index.
	 */
	ArrayList<String> fontNames = new ArrayList<String>();
	ArrayList<String> fontLabels = new ArrayList<String>();
	ArrayList<String> textSizeLabels = new ArrayList<String>();
	HashMap<String, Integer> resourceIds = new HashMap<String, Integer>();
	HashMap<String, String> fontNameMap = new HashMap<String, String>();
	AlertDialog alertDialog;

	private Context context = null;
	private View firstPanelButton;
	private View secondPanelButton;
	private View thirdPanelButton;
	private View fourthPanelButton;
	private Spinner fontSpinner;
	private SeekBar penWidthSeekBar;

	private ColorPalette penColorPalette;
	private ColorPalette textColorPalette;
	private ColorPalette fillingColorPalette;
	private View[] penButtons;
	private View[] spinnerViews;
	private TextStyleController textStyleController;
	private PresetDataManager presetDataManager;
	private PresetListAdapter presetListAdapter;
	private PenSettingPreView penPreView;
	private ListView presetListView;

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
	 * is not added and shows showPresetFullToast; a new one is added and the list scrolls to its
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
				showPresetFullToast();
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
}
