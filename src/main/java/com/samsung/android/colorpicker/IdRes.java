/*
 * Republishes view ids from the app's generated R class as static final int fields, each set from
 * the R.id entry of exactly the same name, whether that name is snake_case or camelCase. A value
 * is an identifier, not a view: findViewById on a view or activity whose hierarchy contains that
 * id turns it into the view. Because each field names its R entry directly, removing or renaming
 * an id in the layout XML makes this class fail to compile.
 */
package com.samsung.android.colorpicker;

import com.samsung.sec.sketch.R;

/**
 * View ids of the pen settings panel layouts, pointing at the app's resources.
 */
public final class IdRes {
    /**
     * To find where a view is declared, search the layouts for the field's exact name.
     * findViewById returns null when the hierarchy it searches lacks the id.
     */
    public static final int beautify_option_buttons = R.id.beautify_option_buttons;
    public static final int beautify_options_panel = R.id.beautify_options_panel;
    public static final int beautify_switch = R.id.beautify_switch;
    public static final int beautify_switch_layout = R.id.beautify_switch_layout;
    public static final int beautify_switch_text = R.id.beautify_switch_text;
    public static final int color_info_layout = R.id.color_info_layout;
    public static final int color_picker_brush = R.id.color_picker_brush;
    public static final int color_picker_close = R.id.color_picker_close;
    public static final int color_picker_handle = R.id.color_picker_handle;
    public static final int color_picker_swatch = R.id.color_picker_swatch;
    public static final int confirm_button = R.id.confirm_button;
    public static final int current_color_label = R.id.current_color_label;
    public static final int current_color_view = R.id.current_color_view;
    /**
     * The increment and decrement controls each have three distinct ids, for the button, its icon
     * and its layout. A lookup must use the id of the view actually wanted, because the three find
     * different views.
     */
    public static final int decrementButton = R.id.decrementButton;
    public static final int decrementIcon = R.id.decrementIcon;
    public static final int decrementLayout = R.id.decrementLayout;
    public static final int doneButtonLayout = R.id.doneButtonLayout;
    public static final int drag_handle = R.id.drag_handle;
    public static final int draggable_layout = R.id.draggable_layout;
    public static final int extraLayout = R.id.extraLayout;
    public static final int gradation_content = R.id.gradation_content;
    public static final int gradation_seekbar = R.id.gradation_seekbar;
    public static final int gradation_title = R.id.gradation_title;
    public static final int hint = R.id.hint;
    public static final int incrementButton = R.id.incrementButton;
    public static final int incrementIcon = R.id.incrementIcon;
    public static final int incrementLayout = R.id.incrementLayout;
    public static final int leftArrowIcon = R.id.leftArrowIcon;
    public static final int leftArrowLayout = R.id.leftArrowLayout;
    public static final int new_color_label = R.id.new_color_label;
    public static final int new_color_view = R.id.new_color_view;
    public static final int palette_container = R.id.palette_container;
    public static final int palette_frame = R.id.palette_frame;
    /**
     * recent_color_slot and recent_colors_buttons are different ids, singular and plural. A lookup
     * with the wrong one finds a different view or none.
     */
    public static final int recent_color_slot = R.id.recent_color_slot;
    public static final int recent_colors_buttons = R.id.recent_colors_buttons;
    public static final int recent_colors_label = R.id.recent_colors_label;
    public static final int recent_colors_layout = R.id.recent_colors_layout;
    public static final int resizeHandle = R.id.resizeHandle;
    public static final int rightArrowIcon = R.id.rightArrowIcon;
    public static final int rightArrowLayout = R.id.rightArrowLayout;
    public static final int scrollContainer = R.id.scrollContainer;
    public static final int seekBar = R.id.seekBar;
    public static final int selectionIndicator = R.id.selectionIndicator;
    public static final int sizeButtonFirst = R.id.sizeButtonFirst;
    public static final int sizeButtonGroup = R.id.sizeButtonGroup;
    public static final int sizeButtonPanel = R.id.sizeButtonPanel;
    public static final int sizeButtonSecond = R.id.sizeButtonSecond;
    public static final int sizeButtonThird = R.id.sizeButtonThird;
    public static final int tabEndButton = R.id.tabEndButton;
    public static final int tabLayout = R.id.tabLayout;
    public static final int tabStartButton = R.id.tabStartButton;
    public static final int titleArrow = R.id.titleArrow;
    public static final int titleButton = R.id.titleButton;
    public static final int titleLabel = R.id.titleLabel;
    public static final int titleLayout = R.id.titleLayout;
    public static final int valueText = R.id.valueText;
}
