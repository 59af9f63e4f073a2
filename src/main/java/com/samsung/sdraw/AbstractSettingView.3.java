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
 * Subclasses get every listener below already built, because Java runs these field initializers
 * before the constructor body calls initViews.
 */
public abstract class AbstractSettingView extends FrameLayout {

    /**
     * Cap on stored pen presets, used both in the limit check after an add and as the number
     * formatted into maxPresetMessage.
     */
    private static final int MAX_PRESET_ITEM = 12;
    private PenSettingPreView penPreView;
    private TextStyleController textStyleController;
    private View[] settingButtons;
    private View[] spinnerViews;
    private SeekBar settingSeekBar;
    private ColorPalette penColorPalette;
    private ColorPalette textColorPalette;
    private ColorPalette fillingColorPalette;
    private View firstPanelButton;
    private View secondPanelButton;
    private View thirdPanelButton;
    private View fourthPanelButton;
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
    private PalletVisibilityListener palletVisibilityListener;
    private Spinner fontSpinnerPenSet;
    private PresetDataManager presetDataManager;
    private ListView presetListView;
    private PresetListAdapter presetListAdapter;
    /**
     * Shared text state; its own TextSettingListener callback (textSettingListener below) is what
     * pushes text changes to the canvas.
     */
    TextSettingInfo textSettingInfo;
    FillingSettingInfo fillingSettingInfo;
    /**
     * Receives most change events; it is also the only receiver of filling color events, which
     * arrive through fillingSettingListener and the two filling color handlers.
     */
    OnSettingChangedListener settingChangedListener;
    ScrollThumbController scrollThumbController;
    SharedPreferencesManager preferencesManager;
    PenSettingPanel penPanel;
    EraserSettingPanel eraserWidthController;
    TextSettingPanel textPanel;
    FillingSettingPanel fillingPanel;
    OnSettingChangedListener secondarySettingChangedListener;
    AlertDialog alertDialog;
    private CanvasView canvasView;
    private ModeContext modeContext;
    private Context context = null;
    String presetName = "";
    /**
     * Parallel to fontLabels: the label at index i is shown in the font spinner, and the name at
     * the same index is what setTextFont receives.
     */
    ArrayList<String> fontNames = new ArrayList<String>();
    ArrayList<String> fontLabels = new ArrayList<String>();
    /**
     * Spinner labels for text size; a label's position gives the size, so the first label means
     * size 5.
     */
    ArrayList<String> textSizeLabels = new ArrayList<String>();
    /**
     * Maps names to resource ids for subclasses to fill; nothing in this class reads it.
     */
    HashMap<String, Integer> resourceIds = new HashMap<String, Integer>();
    HashMap<String, String> fontNameMap = new HashMap<String, String>();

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

    String deleteWarningMessage = "Selected pen preset will be permanently erased";
    String deleteButtonLabel = "Delete";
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

    private boolean isDropperEnabled = false;
    private boolean fillingPaletteOpen = false;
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
}
