/*
 * Names Android layout resource IDs for the zoompad and setting panels, which a caller inflates by
 * ID. Several panels have _v40, _v41 and _v42 forms as separate IDs; nothing here picks one, so
 * the caller must name the form it inflates.
 */
package com.samsung.android.spen;

public final class R$layout {
   /**
    * engine_zoompad_layout_v41 (2130968585) lies apart from the setting_ IDs, which run 2130968607
    * to 2130968626 in ascending order.
    */
   public static final int engine_zoompad_layout_v41 = 2130968585;
   public static final int setting_color_palette_layout_v41 = 2130968607;
   public static final int setting_color_picker_layout_v41 = 2130968608;
   public static final int setting_color_picker_layout_v42 = 2130968609;
   public static final int setting_eraser_layout_v40 = 2130968610;
   public static final int setting_eraser_layout_v42 = 2130968611;
   public static final int setting_font_color_layout_v40 = 2130968612;
   public static final int setting_font_color_layout_v42 = 2130968613;
   /**
    * The four setting_handwriting_ layouts, 2130968614 to 2130968617, carry no version suffix, so
    * there is a single form of each.
    */
   public static final int setting_handwriting_body_layout = 2130968614;
   public static final int setting_handwriting_color_selection_view = 2130968615;
   public static final int setting_handwriting_layout = 2130968616;
   public static final int setting_handwriting_size_view = 2130968617;
   public static final int setting_remover_layout_v41 = 2130968618;
   public static final int setting_remover_layout_v42 = 2130968619;
   public static final int setting_seekbar_layout_v40 = 2130968620;
   public static final int setting_selection_layout_v41 = 2130968621;
   public static final int setting_selection_layout_v42 = 2130968622;
   public static final int setting_spuit_layout_v40 = 2130968623;
   public static final int setting_spuit_layout_v42 = 2130968624;
   public static final int setting_text_body_font_name_spinner_v41 = 2130968625;
   public static final int setting_text_body_layout_v40 = 2130968626;
}
