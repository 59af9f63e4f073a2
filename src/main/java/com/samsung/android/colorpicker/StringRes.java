/*
 * Republishes string resource ids from the app's R class, each field set from the R.string entry
 * of the same name. A field is an id: Context.getString or Resources.getString returns the text
 * for the current locale, and their overloads with format arguments fill placeholders in format
 * strings.
 */
package com.samsung.android.colorpicker;

import com.samsung.sec.sketch.R;

/**
 * String ids of the pen settings panel, pointing at the app's resources.
 */
public final class StringRes {
    public static final int beautify_title = R.string.beautify_title;
    public static final int beautifyButtonText = R.string.beautifyButtonText;
    public static final int brush = R.string.brush;
    public static final int brush_color_label = R.string.brush_color_label;
    public static final int brush_label = R.string.brush_label;
    public static final int button = R.string.button;
    public static final int buttonRole = R.string.buttonRole;
    public static final int calligraphyPen = R.string.calligraphyPen;
    public static final int chineseBrush = R.string.chineseBrush;
    public static final int close_description = R.string.close_description;
    public static final int color_gradation_title = R.string.color_gradation_title;
    public static final int color_palette = R.string.color_palette;
    public static final int color_swatch_hint = R.string.color_swatch_hint;
    public static final int color_swatch_label = R.string.color_swatch_label;
    public static final int confirm = R.string.confirm;
    public static final int current_color = R.string.current_color;
    /**
     * The decrease and increase descriptions for level, opacity, size and value are eight separate
     * entries. Each direction is its own string, so the two are edited and translated separately.
     */
    public static final int decreaseLevelDescription = R.string.decreaseLevelDescription;
    public static final int decreaseOpacityDescription = R.string.decreaseOpacityDescription;
    public static final int decreaseSizeDescription = R.string.decreaseSizeDescription;
    public static final int decreaseValueDescription = R.string.decreaseValueDescription;
    public static final int extraSwatch = R.string.extraSwatch;
    public static final int fountainPen = R.string.fountainPen;
    public static final int increaseLevelDescription = R.string.increaseLevelDescription;
    public static final int increaseOpacityDescription = R.string.increaseOpacityDescription;
    public static final int increaseSizeDescription = R.string.increaseSizeDescription;
    public static final int increaseValueDescription = R.string.increaseValueDescription;
    public static final int inkPen = R.string.inkPen;
    public static final int item_hint = R.string.item_hint;
    public static final int lastSwatch = R.string.lastSwatch;
    public static final int lastSwatchAction = R.string.lastSwatchAction;
    public static final int magicPen = R.string.magicPen;
    public static final int marker = R.string.marker;
    public static final int new_color = R.string.new_color;
    public static final int nextPage = R.string.nextPage;
    public static final int notSelected = R.string.notSelected;
    public static final int pencil = R.string.pencil;
    public static final int penPositionFormat = R.string.penPositionFormat;
    public static final int penSettingsTitle = R.string.penSettingsTitle;
    /**
     * penType2Label, 3, 4 and 6 share their numbers with maxValueType2, 3, 4 and 6 in IntegerRes,
     * but nothing here links them. Each string id is looked up on its own.
     */
    public static final int penType2Label = R.string.penType2Label;
    public static final int penType3Label = R.string.penType3Label;
    public static final int penType4Label = R.string.penType4Label;
    public static final int penType6Label = R.string.penType6Label;
    public static final int percentDescription = R.string.percentDescription;
    public static final int previousPage = R.string.previousPage;
    /**
     * recent_color and recent_colors are distinct entries that differ only by the final s, so
     * using the wrong one yields different text.
     */
    public static final int recent_color = R.string.recent_color;
    public static final int recent_colors = R.string.recent_colors;
    public static final int selected = R.string.selected;
    public static final int sizeDescription = R.string.sizeDescription;
    public static final int tabEndText = R.string.tabEndText;
    public static final int tabStartText = R.string.tabStartText;
    public static final int titleButtonHint = R.string.titleButtonHint;
    public static final int titleButtonText = R.string.titleButtonText;
}
