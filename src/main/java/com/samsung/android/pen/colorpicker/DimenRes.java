/*
 * Republishes dimension resource ids from the app's R class, each field set from the R.dimen entry
 * of the same name. A field is an id. Resources.getDimension returns the size in pixels as a float
 * for the current display. getDimensionPixelSize rounds it to an int that is at least 1 when the
 * value is nonzero, and getDimensionPixelOffset truncates it.
 */
package com.samsung.android.pen.colorpicker;

import com.samsung.sec.sketch.R;

/**
 * Dimension ids of the pen settings panel, pointing at the app's resources.
 */
public final class DimenRes {
    public static final int alphaSliderHeight = R.dimen.alphaSliderHeight;
    public static final int beautifyButtonHeight = R.dimen.beautifyButtonHeight;
    public static final int beautifyButtonLayoutHeight = R.dimen.beautifyButtonLayoutHeight;
    public static final int beautifyButtonLeftMargin = R.dimen.beautifyButtonLeftMargin;
    public static final int beautifyButtonRightMargin = R.dimen.beautifyButtonRightMargin;
    public static final int beautifyButtonTextSize = R.dimen.beautifyButtonTextSize;
    public static final int beautifyButtonTopMargin = R.dimen.beautifyButtonTopMargin;
    public static final int beautifySpecialPanelHeight = R.dimen.beautifySpecialPanelHeight;
    public static final int color_picker_height = R.dimen.color_picker_height;
    public static final int color_picker_width = R.dimen.color_picker_width;
    public static final int colorPaletteHeight = R.dimen.colorPaletteHeight;
    public static final int defaultPanelHeight = R.dimen.defaultPanelHeight;
    public static final int dividerHeight = R.dimen.dividerHeight;
    public static final int extraHeight = R.dimen.extraHeight;
    public static final int extraMargin = R.dimen.extraMargin;
    public static final int extraWidth = R.dimen.extraWidth;
    public static final int favoriteTopMargin = R.dimen.favoriteTopMargin;
    public static final int layoutHeight = R.dimen.layoutHeight;
    public static final int magicPenPreviewHeight = R.dimen.magicPenPreviewHeight;
    /**
     * palette_width_landscape and palette_width_portrait are separate entries. Choosing between
     * them is left to the code that reads them, not to the resource system.
     */
    public static final int palette_width_landscape = R.dimen.palette_width_landscape;
    public static final int palette_width_portrait = R.dimen.palette_width_portrait;
    public static final int panelWidth = R.dimen.panelWidth;
    /**
     * penItemWidth and scrollBottomPadding here are dimension resources, separate from the integer
     * resources of the same names in IntegerRes. They are read with a getDimension call and can
     * hold different values from those.
     */
    public static final int penItemWidth = R.dimen.penItemWidth;
    public static final int penListContainerHeight = R.dimen.penListContainerHeight;
    public static final int penRowHeight = R.dimen.penRowHeight;
    public static final int penRowPadding = R.dimen.penRowPadding;
    public static final int penTypeValueWidth = R.dimen.penTypeValueWidth;
    public static final int popup_top_margin = R.dimen.popup_top_margin;
    public static final int previewBottomMargin = R.dimen.previewBottomMargin;
    public static final int previewHeight = R.dimen.previewHeight;
    public static final int previewWidth = R.dimen.previewWidth;
    public static final int recent_color_highlight_padding = R.dimen.recent_color_highlight_padding;
    public static final int resizeHandleOffset = R.dimen.resizeHandleOffset;
    public static final int scrollBottomPadding = R.dimen.scrollBottomPadding;
    public static final int seekbar_corner_radius = R.dimen.seekbar_corner_radius;
    public static final int seekbar_thumb_offset = R.dimen.seekbar_thumb_offset;
    public static final int seekBarHeight = R.dimen.seekBarHeight;
    public static final int seekBarPaddingBottom = R.dimen.seekBarPaddingBottom;
    public static final int seekBarPaddingHorizontal = R.dimen.seekBarPaddingHorizontal;
    public static final int seekBarPaddingTop = R.dimen.seekBarPaddingTop;
    public static final int selectedPenItemHeight = R.dimen.selectedPenItemHeight;
    /**
     * thumbInsetPadding and thumbInsetPaddingApi22 are two separate entries, so the caller picks
     * which one to read. Resource qualifiers only choose among the values of a single entry and
     * never switch from one entry to the other.
     */
    public static final int thumbInsetPadding = R.dimen.thumbInsetPadding;
    public static final int thumbInsetPaddingApi22 = R.dimen.thumbInsetPaddingApi22;
    public static final int thumbOffset = R.dimen.thumbOffset;
    public static final int titleArrowWidth = R.dimen.titleArrowWidth;
    public static final int valueTextHeight = R.dimen.valueTextHeight;
    public static final int valueTextSize = R.dimen.valueTextSize;
    public static final int valueTextWidth = R.dimen.valueTextWidth;
}
