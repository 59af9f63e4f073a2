/*
 * Gives Android view ID constants for the handwriting, remover, selection, spuit and text setting
 * layouts, which a caller passes to findViewById or similar to reach a view. An ID only finds a
 * view when an inflated layout declares it; the int itself holds no view. Lines are not in numeric
 * order, and a field is found by name alone.
 */
package com.samsung.android.spen;

public final class R$id {
   public static final int changestrokeframebg = 2131624140;
   public static final int color_picker_preview = 2131624075;
   public static final int color_picker_spuitBtn = 2131624076;
   public static final int color_picker_spuitBtn_view = 2131624077;
   /**
    * The selector (2131624099) is declared first, but its value follows the five buttons and
    * previews: button_N is 2131624087 plus 2N and preview_N one more, e.g. button_3 is 2131624093
    * and preview_3 is 2131624094.
    */
   public static final int handwriting_size_selector = 2131624099;
   public static final int handwriting_size_button_1 = 2131624089;
   public static final int handwriting_size_button_preview_1 = 2131624090;
   public static final int handwriting_size_button_2 = 2131624091;
   public static final int handwriting_size_button_preview_2 = 2131624092;
   public static final int handwriting_size_button_3 = 2131624093;
   public static final int handwriting_size_button_preview_3 = 2131624094;
   public static final int handwriting_size_button_4 = 2131624095;
   public static final int handwriting_size_button_preview_4 = 2131624096;
   public static final int handwriting_size_button_5 = 2131624097;
   public static final int handwriting_size_button_preview_5 = 2131624098;
   public static final int lasso_image = 2131624114;
   public static final int lasso_text = 2131624115;
   /**
    * note_handwriting_ IDs cover 2131624079 to 2131624087 in shuffled line order;
    * handwriting_size_setting_layout (2131624088) follows them in value though declared further
    * down.
    */
   public static final int note_handwriting_bg_view = 2131624083;
   public static final int note_handwriting_divider = 2131624085;
   public static final int note_handwriting_horizontal_pen_type_layout = 2131624079;
   public static final int note_handwriting_indicator = 2131624087;
   public static final int note_handwriting_pen_size_layout = 2131624082;
   public static final int note_handwriting_pen_type_divider = 2131624081;
   public static final int note_handwriting_pen_type_layout = 2131624080;
   public static final int note_handwriting_scroll_layout = 2131624086;
   public static final int note_handwriting_title_layout = 2131624084;
   public static final int rectangle_image = 2131624116;
   public static final int rectangle_text = 2131624117;
   public static final int handwriting_size_setting_layout = 2131624088;
   public static final int remover_body_layout = 2131624104;
   public static final int remover_cutter_seekbar = 2131624103;
   /**
    * The remover radio group (2131624100) comes with buttons 1 and 2 (2131624101, 2131624102); the
    * riple IDs 2131624107 to 2131624109 are a separate set, remover_radio_riple plus one per
    * button.
    */
   public static final int remover_radio_button_1 = 2131624101;
   public static final int remover_radio_button_2 = 2131624102;
   public static final int remover_radio_group = 2131624100;
   public static final int remover_all_divider = 2131624106;
   public static final int remover_radio_riple = 2131624107;
   public static final int remover_radio_riple_button1 = 2131624108;
   public static final int remover_radio_riple_button2 = 2131624109;
   public static final int remover_body_erase_all = 2131624105;
   /**
    * Selection setting IDs run 2131624110 to 2131624113, followed by lasso and rectangle image and
    * text IDs from 2131624114.
    */
   public static final int setting_selection_bg_view = 2131624110;
   public static final int setting_selection_view_title = 2131624111;
   public static final int setting_selection_body = 2131624112;
   public static final int setting_selection_type = 2131624113;
   public static final int spen_setting_spuit_close = 2131624121;
   public static final int spen_setting_spuit_color = 2131624120;
   public static final int spen_setting_spuit_handle = 2131624118;
   public static final int spen_setting_spuit_icon = 2131624119;
   /**
    * text1 (2131624122) is the one field here without an underscore prefix, so a search by the
    * setting prefixes misses it.
    */
   public static final int text1 = 2131624122;
   public static final int spen_setting_text_scroll_view = 2131624123;
   public static final int spen_setting_text_line = 2131624124;
   public static final int spen_setting_text_parent_layout = 2131624125;
   /**
    * Each font control has two IDs: text_font_type_name (2131624127) paired with the font type
    * setting view (2131624126), and text_font_size (2131624129) paired with the font size setting
    * view (2131624128).
    */
   public static final int text_font_type_name = 2131624127;
   public static final int spen_setting_text_font_type = 2131624126;
   public static final int text_font_size = 2131624129;
   public static final int spen_setting_text_font_size = 2131624128;
   public static final int spen_setting_text_bold = 2131624130;
   public static final int spen_setting_text_italic = 2131624131;
   public static final int spen_setting_text_underline = 2131624132;
   public static final int spen_setting_text_color = 2131624133;
   public static final int text_bullet = 2131624134;
   public static final int text_align_button = 2131624135;
   public static final int text_align_image = 2131624136;
   public static final int progress_btn_selector = 2131624138;
   /**
    * Declared last, its value 2131624078 comes right after color_picker_spuitBtn_view
    * (2131624077).
    */
   public static final int spen_setting_text_color_indicator = 2131624078;
}
