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
package com.samsung.sdraw;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Layout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The three ...SettingInfo fields are the models that every path here reads and writes. Panels,
 * palettes and pickers only mirror them, and listeners are told about changes after the models are
 * set.
 */
public abstract class AbstractSettingView extends FrameLayout
{
    /**
     * Static, so one call to setTextSaveSkipped stops text saving for every instance. Both
     * getSharedPreferencesInfo and saveTextSettings check it.
     */
    private static boolean textSaveSkipped = false;
    private PenSettingPreView penPreView;
    private TextStyleController textStyleController;
    private View[] penButtons;
    private View[] extraButtons;
    private SeekBar seekBar;
    private ColorPalette penColorPalette;
    private ColorPicker penColorControl;
    private ColorPalette textColorPalette;
    private ColorPicker textColorPicker;
    private ColorPalette fillingColorPalette;
    private ColorPicker fillingColorPicker;
    private View settingRootView;
    private SettingChangeListener settingChangeListener;
    private View penSettingView;
    private View eraserSettingView;
    private View textSettingView;
    private View fillingSettingView;
    /**
     * Model for all six pen types at once. applyPenSettings or getPenSettingView creates it only
     * when a context is available, so it can still be null before either of them runs.
     */
    PenSettingInfo penSettingInfo;
    private PalletVisibilityListener palletVisibilityListener;
    /**
     * Holds the pen presets, which addPreset and the add button limit to 12. Most code reaches it
     * through getPresetManager, which creates it when it is missing.
     */
    private PresetDataManager presetDataManager;
    private ImageButton addPresetButton;
    private ListView presetListView;
    private TextView presetTitleView;
    private Toast presetToast;
    TextSettingInfo textSettingInfo;
    private OnSettingViewExpandedListener expandedListener;
    FillingSettingInfo fillingSettingInfo;
    /**
     * Notified of every change made through this view. The apply...Settings methods may replace it
     * with the pending secondarySettingChangedListener.
     */
    OnSettingChangedListener settingChangedListener;
    ScrollThumbController scrollThumbController;
    SharedPreferencesManager preferencesManager;
    PalletPanel penPanel;
    EraserPanel eraserWidthController;
    TextSettingPanel textPanel;
    FillingSettingPanel fillingPanel;
    // Listener set before the canvas exists; handed over once the settings are applied.
    OnSettingChangedListener secondarySettingChangedListener;
    AlertDialog alertDialog;
    /**
     * Base widths of the pen and text views. updateLayoutWidth adds the width and margins of each
     * visible palette and picker to these.
     */
    int penLayoutWidth;
    int textLayoutWidth;
    private CanvasView canvasView;
    private ModeContext modeContext;
    /**
     * Each flag is set only at the end of the matching get...SettingView, so each panel is built
     * once. getSharedPreferencesInfo also uses the flags to save only sections that were built.
     */
    private boolean penViewInitialized = false;
    private boolean eraserViewInitialized = false;
    private boolean textViewInitialized = false;
    private boolean fillingViewInitialized = false;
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
    String duplicatePenMessage;
    /**
     * Used as a format string that receives the preset limit 12 as its only argument.
     */
    String maxPresetMessage;
    private View.OnClickListener penSelectClickListener;
    private TextSettingInfo.OnChangeListener textSettingListener;
    private FillingSettingInfo.OnChangeListener fillingSettingListener;
    private String insertTextLabel;
    /**
     * Last accepted size option for each panel. The option is stored even before the panel exists
     * and is applied when the panel is first built.
     */
    private int penSizeOption;
    private int textSizeOption;
    private int eraserSizeOption;
    private int fillingSizeOption;
    String deleteWarningMessage;
    String deleteDialogTitle;
    /**
     * In this class this flag is only stored and returned by the custom clear-all accessors.
     */
    private boolean clearAllBlocked;
    private boolean penPaletteOpen;
    private boolean fillingPaletteOpen;
    private boolean customDeletePreset;
    private OnPresetDelBtnOnClickListener presetDeleteListener;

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
        }
        return this.penSettingView;
    }

    /**
     * Builds the text panel once. Unlike the pen panel, the model is always recreated here when a
     * context exists.
     */
    View getTextSettingView() {
        if (!textViewInitialized) {
            this.initTextPanel();
            if (getContext() != null) {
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
            if (getContext() != null) {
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
