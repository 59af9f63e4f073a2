/*
 * Republishes integer resource ids from the app's R class, each field set from the R.integer entry
 * of the same name. A field holds the id, not the number. Resources.getInteger returns the
 * configured value, which resource qualifiers can vary by device configuration.
 */
package com.samsung.android.colorpicker;

import com.samsung.sec.sketch.R;

/**
 * Integer ids of the pen settings panel, pointing at the app's resources.
 */
public final class IntegerRes {
    /**
     * Code that needs the number must call getInteger first. Doing arithmetic on the field itself
     * computes with the resource id, not the configured value.
     */
    public static final int alphaSliderExtraHeight = R.integer.alphaSliderExtraHeight;
    public static final int alphaTrackHeight = R.integer.alphaTrackHeight;
    public static final int arrowIconHeight = R.integer.arrowIconHeight;
    public static final int arrowIconWidth = R.integer.arrowIconWidth;
    public static final int beautifyPanelHeight = R.integer.beautifyPanelHeight;
    public static final int calligraphyMaxSize = R.integer.calligraphyMaxSize;
    public static final int calligraphyMinSize = R.integer.calligraphyMinSize;
    public static final int calligraphySizeStep = R.integer.calligraphySizeStep;
    public static final int chineseBrushExtraHeight = R.integer.chineseBrushExtraHeight;
    public static final int chineseBrushPanelHeight = R.integer.chineseBrushPanelHeight;
    public static final int defaultMaxValue = R.integer.defaultMaxValue;
    public static final int dividerMargin = R.integer.dividerMargin;
    public static final int fountainMinSize = R.integer.fountainMinSize;
    public static final int fountainSizeStep = R.integer.fountainSizeStep;
    public static final int handleTopMargin = R.integer.handleTopMargin;
    public static final int iconSize = R.integer.iconSize;
    public static final int magicPenHeightReduction = R.integer.magicPenHeightReduction;
    public static final int maxSizeFactor = R.integer.maxSizeFactor;
    public static final int maxValueType2 = R.integer.maxValueType2;
    public static final int maxValueType3 = R.integer.maxValueType3;
    public static final int maxValueType4 = R.integer.maxValueType4;
    public static final int maxValueType6 = R.integer.maxValueType6;
    public static final int minSizeFactor = R.integer.minSizeFactor;
    public static final int palette_cursor_size = R.integer.palette_cursor_size;
    public static final int panelHeightOffset = R.integer.panelHeightOffset;
    public static final int penItemHeight = R.integer.penItemHeight;
    /**
     * penItemWidth and scrollBottomPadding here are integer resources, separate from the dimension
     * resources of the same names in DimenRes. They are read with getInteger, not getDimension,
     * and the two kinds can hold different values.
     */
    public static final int penItemWidth = R.integer.penItemWidth;
    public static final int penListSidePadding = R.integer.penListSidePadding;
    public static final int penListWidth = R.integer.penListWidth;
    public static final int penPanelBaseHeight = R.integer.penPanelBaseHeight;
    public static final int penRowPaddingReduction = R.integer.penRowPaddingReduction;
    public static final int resizeHandleOffsetReduction = R.integer.resizeHandleOffsetReduction;
    /**
     * ripple_alpha and rippleAlpha are two separate R.integer entries. Each gets its value
     * independently, so editing one leaves the other unchanged.
     */
    public static final int ripple_alpha = R.integer.ripple_alpha;
    public static final int rippleAlpha = R.integer.rippleAlpha;
    public static final int scrollBottomPadding = R.integer.scrollBottomPadding;
    public static final int seekbar_thumb_size = R.integer.seekbar_thumb_size;
    public static final int titleArrowMargin = R.integer.titleArrowMargin;
    public static final int trackHeight = R.integer.trackHeight;
}
