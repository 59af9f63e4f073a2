/*
 * Holds Android integer resource IDs for layout sizes, offsets, seekbar parts, pen settings,
 * animation timings and zoompad parts, where the number a caller needs is read with
 * Resources.getInteger. Several names also exist in R$dimen with other values, so the class
 * qualifier chooses between an integer and a dimension resource. As constant variables, these
 * values compile into callers.
 */
package com.samsung.android.spen;

public final class R$integer {
   public static final int color_pallete_next_image_height = 2131296256;
   public static final int color_pallete_next_image_width = 2131296257;
   public static final int color_picker_popup_point_circle_size = 2131296258;
   public static final int color_picker_popup_seekbar_thumb_size = 2131296259;
   public static final int color_picker_popup_wheel_size = 2131296260;
   public static final int common_exit_button_height = 2131296261;
   public static final int common_exit_button_width = 2131296262;
   /**
    * The opacity comes back through getInteger; the constant 2131296263 used directly would lie
    * far outside any 0 to 255 alpha range.
    */
   public static final int common_ripple_effect_opacity = 2131296263;
   public static final int common_seekbar_button_height = 2131296264;
   public static final int common_seekbar_button_width = 2131296265;
   public static final int common_seekbar_progress_height = 2131296266;
   public static final int common_seekbar_progress_width = 2131296267;
   /**
    * Five seekbar text offset IDs, 2131296268 to 2131296272, one each for cursive, dummy,
    * modulation, plain and sustance text; the caller picks the key by the label it places.
    */
   public static final int common_seekbar_text_cursive_offset = 2131296268;
   public static final int common_seekbar_text_dummy_offset = 2131296269;
   public static final int common_seekbar_text_modulation_offset = 2131296270;
   public static final int common_seekbar_text_offset = 2131296271;
   public static final int common_seekbar_text_sustance_offset = 2131296272;
   public static final int common_seekbar_thumb_size = 2131296273;
   public static final int common_total_layout_width = 2131296274;
   /**
    * pen_beautify_enable_layout_height (2131296310) is declared after
    * pen_body_layout_height_beatify (2131296313) yet has the lower value; line order and values
    * are independent.
    */
   public static final int pen_body_layout_chinese = 2131296311;
   public static final int pen_body_layout_height = 2131296312;
   public static final int pen_body_layout_height_beatify = 2131296313;
   public static final int pen_bottom_layout_height = 2131296314;
   public static final int pen_beautify_enable_layout_height = 2131296310;
   public static final int pen_color_palette_arrow_button_height = 2131296315;
   public static final int pen_color_palette_arrow_button_width = 2131296316;
   public static final int pen_color_palette_height = 2131296317;
   public static final int pen_color_palette_layout_height = 2131296318;
   public static final int pen_exit_button_right_margin = 2131296319;
   public static final int pen_gradation_height = 2131296320;
   public static final int pen_indicator_height = 2131296321;
   public static final int pen_indicator_width = 2131296322;
   /**
    * The five fields from here (2131296323 to 2131296327) share a prefix with seven dimension IDs
    * in R$dimen but are integer keys, read through getInteger.
    */
   public static final int pen_montblanc_fountain_ef = 2131296323;
   public static final int pen_montblanc_fountain_step = 2131296324;
   public static final int pen_montblanc_oblique_pen_size_step = 2131296325;
   public static final int pen_montblanc_oblique_size_b = 2131296326;
   public static final int pen_montblanc_oblique_size_cal = 2131296327;
   /**
    * pen_pen_alpha_preview_height_default is an integer key, while
    * R$dimen.pen_pen_alpha_preview_height (2131230820) is a dimension key; reading one in place of
    * the other goes through a different getter.
    */
   public static final int pen_pen_alpha_preview_height_default = 2131296328;
   public static final int pen_pen_alpha_preview_progress_divider = 2131296329;
   public static final int pen_pen_button_selected_height = 2131296330;
   public static final int pen_pen_button_unselected_height = 2131296331;
   public static final int pen_pen_button_width = 2131296332;
   public static final int pen_pen_type_button_size = 2131296333;
   public static final int pen_pen_type_scroll_view_side_padding = 2131296334;
   public static final int pen_scroll_bottom_padding = 2131296335;
   public static final int pen_seekbar_layout_height = 2131296336;
   public static final int pen_total_bg_margin = 2131296337;
   public static final int seekbar_button_size = 2131296338;
   public static final int seekbar_divider_margin_side = 2131296339;
   public static final int seekbar_progress_height_alpha = 2131296340;
   public static final int seekbar_progress_height_size = 2131296341;
   public static final int seekbar_progress_width = 2131296342;
   public static final int selection_button_compound_drawable_padding = 2131296343;
   public static final int selection_button_drawable_size = 2131296344;
   public static final int selection_button_lasso_width = 2131296345;
   public static final int spuit_exit_button_height = 2131296346;
   public static final int spuit_exit_button_width = 2131296347;
   public static final int spuit_handle_image_height = 2131296348;
   public static final int spuit_handle_image_width = 2131296349;
   public static final int spuit_icon_image_height = 2131296350;
   public static final int spuit_icon_image_width = 2131296351;
   /**
    * Timing keys such as text_cover_animation_duration (2131296352) and its start delay
    * (2131296353) must go through getInteger before reaching an animator; the raw constant taken
    * as milliseconds would be about 24 days.
    */
   public static final int text_cover_animation_duration = 2131296352;
   public static final int text_cover_animation_start_delay = 2131296353;
   public static final int text_dropdown_align_image_width = 2131296354;
   public static final int text_icon_image_height = 2131296355;
   public static final int text_icon_image_width = 2131296356;
   /**
    * text_scroll_animation_duration, text_upward_animation_duration and text_visible_delay_time
    * are three more timing keys (2131296357 to 2131296359), each read separately.
    */
   public static final int text_scroll_animation_duration = 2131296357;
   public static final int text_upward_animation_duration = 2131296358;
   public static final int text_visible_delay_time = 2131296359;
   /**
    * zoompad_ IDs here, 2131296360 to 2131296365, give button, handle and selected-handle sizes;
    * zoompad_handle_width and zoompad_handler_width are different keys.
    */
   public static final int zoompad_button_height = 2131296360;
   public static final int zoompad_button_width = 2131296361;
   public static final int zoompad_handle_height = 2131296362;
   public static final int zoompad_handle_width = 2131296363;
   public static final int zoompad_handler_width = 2131296364;
   public static final int zoompad_selected_handle_size = 2131296365;
   public static final int common_setting_layout_pading = 2131296366;
   /**
    * These four handwriting_ fields take the contiguous values 2131296374 to 2131296377, and each
    * name also appears in R$dimen with a value near 2131230990.
    */
   public static final int handwriting_color_setting_arrow_size = 2131296374;
   public static final int handwriting_pen_type_button_height = 2131296375;
   public static final int handwriting_pen_type_button_size = 2131296376;
   public static final int handwriting_pen_type_button_width = 2131296377;
   /**
    * remover_checkbox_button_drawable_size (2131296379) is the one remover_ key in this class.
    */
   public static final int remover_checkbox_button_drawable_size = 2131296379;
   /**
    * selection_bottom_shadow and selection_bottom_shadow_dip are separate keys (2131296380,
    * 2131296381); the caller picks which one to read.
    */
   public static final int selection_bottom_shadow = 2131296380;
   public static final int selection_bottom_shadow_dip = 2131296381;
   /**
    * selection_button_lasso_ keys here give height and margins (2131296382 to 2131296384), while
    * selection_button_lasso_width (2131296345) sits in the earlier run.
    */
   public static final int selection_button_lasso_height = 2131296382;
   public static final int selection_button_lasso_left_margin = 2131296383;
   public static final int selection_button_lasso_right_margin = 2131296384;
   public static final int selection_button_text_size = 2131296385;
   public static final int selection_content_layout_height = 2131296386;
}
