/*
 * Republishes layout ids from the app's R class, to be passed to LayoutInflater.inflate.
 */
package com.samsung.android.colorpicker;

import com.samsung.sec.sketch.R;

/**
 * Layout ids of the pen settings panel, pointing at the app's resources.
 */
public final class LayoutRes {
    public static final int color_gradation_popup = R.layout.color_gradation_popup;
    public static final int color_picker_layout = R.layout.color_picker_layout;
    /**
     * From here down, every field except pen_beautify_option_layout has a Java name that differs
     * from its R.layout name. Find the XML file by the right-hand name, for example
     * pen_setting_seek_bar for seekBarLayout.
     */
    public static final int colorPalette = R.layout.color_palette;
    public static final int montblancSizeLayout = R.layout.montblanc_size_layout;
    public static final int pen_beautify_option_layout = R.layout.pen_beautify_option_layout;
    public static final int penSettingLayout = R.layout.pen_setting_layout;
    public static final int seekBarLayout = R.layout.pen_setting_seek_bar;
}
