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

// Base view for the pen, eraser, text and filling settings. Builds the listeners for those panels
// and reads the resource and font maps passed to the constructor.
public abstract class AbstractSettingView extends FrameLayout {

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

    private int penSizeOption = 0;
    private int textColorIndex = 0;
    private int eraserSizeOption = 0;
    private int fillingSizeOption = 0;

    SharedPreferencesManager preferencesManager;
    private PresetDataManager presetDataManager;

    private PresetListAdapter presetListAdapter;
    private Spinner fontSpinner;
    private ListView presetListView;

    /**
     * Dereferenced without a null check by the pen select, touch, scroll and layout listeners, so
     * it must be set before any of those events can arrive.
     */
    ScrollThumbController scrollThumbController;

    private PenSettingPreView penPreView;
    private SeekBar penWidthSeekBar;

    private ColorPalette penColorPalette;
    private ColorPalette textColorPalette;
    private ColorPalette fillingColorPalette;

    private View firstPanelButton;
    private View secondPanelButton;
    private View thirdPanelButton;
    private View fourthPanelButton;

    PalletPanel penPanel;
    TextPallet textPanel;
    FillingPallet fillingPanel;
    EraserPanel eraserWidthController;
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
    OnSettingChangedListener secondarySettingChangedListener;
    TextSettingInfo textSettingInfo;
    FillingSettingInfo fillingSettingInfo;
    PenSettingInfo penSettingInfo;

    /**
     * Filled in the constructor with six fixed values in a fixed order.
     */
    private int[] penTypeIndexes;

    private TextStyleController textStyleController;

    private View[] penButtons;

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
    String duplicatePenMessage = "Already exists same pen setting";
    /**
     * Used as a String.format pattern with the preset limit: with the default text and a limit of
     * 12 it yields "Maximum number of Preset pens(12) reached"; a replacement pattern without %d
     * just drops the number.
     */
    String maxPresetMessage = "Maximum number of Preset pens(%d) reached";
    String deleteWarningMessage = "Selected pen preset will be permanently erased";
    String deleteButtonLabel = "Delete";
    private String insertTextLabel = "Insert Text";
    HashMap<String, Integer> resourceIds = new HashMap<String, Integer>();
    /**
     * Parallel to fontLabels: the label at index i selects the font name at the same index, so
     * this list must be at least as long as fontLabels.
     */
    ArrayList<String> fontNames = new ArrayList<String>();
    ArrayList<String> fontLabels = new ArrayList<String>();
    /**
     * The position of a label here sets the text size: label i means size i + 5.
     */
    ArrayList<String> textSizeLabels = new ArrayList<String>();
    HashMap<String, String> fontNameMap = new HashMap<String, String>();
    private Context appContext = null;

    AlertDialog alertDialog;
    private PalletVisibilityListener palletVisibilityListener;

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
    private OnPresetDelBtnOnClickListener presetDeleteListener = null;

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

    private PenSettingScrollView.PenScrollListener palletScrollListener = new PenSettingScrollView.PenScrollListener() {

        @Override
        public void onScrollChanged(int scrollY) {
            scrollThumbController.moveScrollControlThumb(scrollY, false);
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
}
