/*
 * Lists Android string resource IDs for pen, eraser, text, color, selection, preset, dialog and
 * upgrade labels, plus talkback and tts announcements, which a caller resolves through getString
 * or a view's setText(int). The int is a key; text and translations come from the resources it
 * names. Most fields run in name order with ascending values, and a short group near the end
 * breaks that order. Values are constant variables and compile into callers.
 */
package com.samsung.android.spen;

public final class R$string {
   /**
    * Java names are case-sensitive, so pen_string_Spuit with its capital S is the only spelling
    * that compiles; it holds 2131165263, the lowest value here.
    */
   public static final int pen_string_Spuit = 2131165263;
   public static final int pen_string_add = 2131165264;
   /**
    * pen_string_add and pen_string_add_preset are distinct keys (2131165264, 2131165265), as are
    * delete_preset, no_preset, pen_preset and reached_maximum_preset later.
    */
   public static final int pen_string_add_preset = 2131165265;
   public static final int pen_string_align = 2131165266;
   /**
    * Alignment labels center, justify, left and right (2131165267 to 2131165270) sit beside the
    * general pen_string_align and pen_string_alignment keys.
    */
   public static final int pen_string_align_center = 2131165267;
   public static final int pen_string_align_justify = 2131165268;
   public static final int pen_string_align_left = 2131165269;
   public static final int pen_string_align_right = 2131165270;
   public static final int pen_string_alignment = 2131165271;
   public static final int pen_string_already_exists = 2131165272;
   public static final int pen_string_amemo_more = 2131165273;
   public static final int pen_string_auto_moving = 2131165274;
   public static final int pen_string_back = 2131165275;
   public static final int pen_string_bold = 2131165276;
   public static final int pen_string_brush = 2131165277;
   public static final int pen_string_bullet = 2131165278;
   public static final int pen_string_button = 2131165279;
   public static final int pen_string_calligraphy_pen = 2131165280;
   public static final int pen_string_cancel = 2131165281;
   public static final int pen_string_chinese_brush = 2131165282;
   /**
    * clear_all (2131165283) and close (2131165284) are adjacent label keys; R$drawable has
    * separate clear_all_ images, so label and icon change independently.
    */
   public static final int pen_string_clear_all = 2131165283;
   public static final int pen_string_close = 2131165284;
   public static final int pen_string_color = 2131165285;
   /**
    * Named colors run alphabetically from amber (2131165286) to yellow_ochre (2131165345), with
    * general keys such as color_current, color_new, color_palette, color_picker_tts, color_set and
    * color_tap_to_apply mixed into the same sorted run.
    */
   public static final int pen_string_color_amber = 2131165286;
   public static final int pen_string_color_black = 2131165287;
   public static final int pen_string_color_blue = 2131165288;
   public static final int pen_string_color_blue_violet = 2131165289;
   public static final int pen_string_color_brown = 2131165290;
   public static final int pen_string_color_burgundy = 2131165291;
   public static final int pen_string_color_burnt_umber = 2131165292;
   public static final int pen_string_color_chartreuse = 2131165293;
   public static final int pen_string_color_coral = 2131165294;
   public static final int pen_string_color_crimson = 2131165295;
   public static final int pen_string_color_current = 2131165296;
   public static final int pen_string_color_cyan = 2131165297;
   public static final int pen_string_color_dark_blue = 2131165298;
   public static final int pen_string_color_dark_cyan = 2131165299;
   public static final int pen_string_color_dark_grey = 2131165300;
   public static final int pen_string_color_dark_salmon = 2131165301;
   public static final int pen_string_color_deep_orange = 2131165302;
   public static final int pen_string_color_dim_grey = 2131165303;
   public static final int pen_string_color_forest_green = 2131165304;
   public static final int pen_string_color_gold = 2131165305;
   public static final int pen_string_color_green = 2131165306;
   public static final int pen_string_color_grey = 2131165307;
   public static final int pen_string_color_hot_pink = 2131165308;
   public static final int pen_string_color_indigo = 2131165309;
   public static final int pen_string_color_light_pink = 2131165310;
   public static final int pen_string_color_light_salmon = 2131165311;
   public static final int pen_string_color_lilac = 2131165312;
   public static final int pen_string_color_lime = 2131165313;
   public static final int pen_string_color_lime_green = 2131165314;
   public static final int pen_string_color_magenta = 2131165315;
   public static final int pen_string_color_maroon = 2131165316;
   public static final int pen_string_color_medium_orchid = 2131165317;
   public static final int pen_string_color_new = 2131165318;
   public static final int pen_string_color_olive_drab = 2131165319;
   public static final int pen_string_color_orange = 2131165320;
   public static final int pen_string_color_palette = 2131165321;
   public static final int pen_string_color_peach_puff = 2131165322;
   public static final int pen_string_color_peacock_blue = 2131165323;
   public static final int pen_string_color_permanent_violet = 2131165324;
   /**
    * color_picker_tts and tab_selected_tts are the two tts keys; they are separate from the
    * _talkback forms of the erase labels.
    */
   public static final int pen_string_color_picker_tts = 2131165325;
   public static final int pen_string_color_pink = 2131165326;
   public static final int pen_string_color_pitch_black = 2131165327;
   public static final int pen_string_color_plum = 2131165328;
   public static final int pen_string_color_purple = 2131165329;
   public static final int pen_string_color_red = 2131165330;
   public static final int pen_string_color_royal_blue = 2131165331;
   public static final int pen_string_color_saddle_brown = 2131165332;
   public static final int pen_string_color_sap_green = 2131165333;
   public static final int pen_string_color_sea_green = 2131165334;
   public static final int pen_string_color_set = 2131165335;
   public static final int pen_string_color_sky_blue = 2131165336;
   public static final int pen_string_color_steel_blue = 2131165337;
   public static final int pen_string_color_tap_to_apply = 2131165338;
   public static final int pen_string_color_teal = 2131165339;
   public static final int pen_string_color_tomato = 2131165340;
   public static final int pen_string_color_vandyke_brown = 2131165341;
   public static final int pen_string_color_viridian = 2131165342;
   public static final int pen_string_color_white = 2131165343;
   public static final int pen_string_color_yellow = 2131165344;
   public static final int pen_string_color_yellow_ochre = 2131165345;
   /**
    * copied_to_clipboard (2131165346) and pasted_to_clipboard (2131165385) are separate message
    * keys.
    */
   public static final int pen_string_copied_to_clipboard = 2131165346;
   public static final int pen_string_correction_pen = 2131165347;
   public static final int pen_string_cursive = 2131165348;
   public static final int pen_string_delete_preset = 2131165349;
   /**
    * done, enter, next, previous and back are separate action label keys; the caller chooses by
    * the action offered.
    */
   public static final int pen_string_done = 2131165350;
   public static final int pen_string_drag_to_resize = 2131165351;
   public static final int pen_string_dropdown_list = 2131165352;
   public static final int pen_string_dummy = 2131165353;
   public static final int pen_string_enter = 2131165354;
   /**
    * Each erase label has a plain and a _talkback key, e.g. erase_line_by_line is 2131165355 and
    * its talkback form 2131165356; the caller names which one to read.
    */
   public static final int pen_string_erase_line_by_line = 2131165355;
   public static final int pen_string_erase_line_by_line_talkback = 2131165356;
   public static final int pen_string_erase_touched_area = 2131165357;
   public static final int pen_string_erase_touched_area_talkback = 2131165358;
   public static final int pen_string_eraser_settings = 2131165359;
   public static final int pen_string_failed_to_recognise_shape = 2131165360;
   public static final int pen_string_font_color = 2131165361;
   public static final int pen_string_font_size = 2131165362;
   public static final int pen_string_font_type = 2131165363;
   public static final int pen_string_fountain_pen = 2131165364;
   public static final int pen_string_gradation = 2131165365;
   public static final int pen_string_indent = 2131165366;
   public static final int pen_string_italic = 2131165367;
   /**
    * pen_string_large and pen_string_small (2131165368, 2131165406) and thick, thickness and thin
    * (2131165413 to 2131165415) are separate size wording keys.
    */
   public static final int pen_string_large = 2131165368;
   public static final int pen_string_lasso = 2131165369;
   public static final int pen_string_line_spacing = 2131165370;
   public static final int pen_string_marker = 2131165371;
   public static final int pen_string_minus = 2131165372;
   public static final int pen_string_modulation = 2131165373;
   /**
    * Four move labels, down, left, right and up, fill 2131165374 to 2131165377.
    */
   public static final int pen_string_move_down = 2131165374;
   public static final int pen_string_move_left = 2131165375;
   public static final int pen_string_move_right = 2131165376;
   public static final int pen_string_move_up = 2131165377;
   public static final int pen_string_next = 2131165378;
   public static final int pen_string_no_pen_history = 2131165379;
   public static final int pen_string_no_preset = 2131165380;
   public static final int pen_string_not_selected = 2131165381;
   public static final int pen_string_opaque = 2131165382;
   public static final int pen_string_palette = 2131165383;
   public static final int pen_string_paragraph = 2131165384;
   public static final int pen_string_pasted_to_clipboard = 2131165385;
   public static final int pen_string_pen = 2131165386;
   /**
    * pen_preset, preset and preset_tab are three different keys (2131165387, 2131165392,
    * 2131165493) for similar wording.
    */
   public static final int pen_string_pen_preset = 2131165387;
   public static final int pen_string_pen_settings = 2131165388;
   public static final int pen_string_pencil = 2131165389;
   public static final int pen_string_plus = 2131165390;
   public static final int pen_string_popup = 2131165391;
   public static final int pen_string_preset = 2131165392;
   public static final int pen_string_previous = 2131165393;
   /**
    * reached_maximum_input and reached_maximum_preset are adjacent keys (2131165394, 2131165395)
    * with one message each.
    */
   public static final int pen_string_reached_maximum_input = 2131165394;
   public static final int pen_string_reached_maximum_preset = 2131165395;
   public static final int pen_string_recent_color = 2131165396;
   public static final int pen_string_rectangle = 2131165397;
   public static final int pen_string_reset = 2131165398;
   public static final int pen_string_resize = 2131165399;
   public static final int pen_string_select_color = 2131165400;
   public static final int pen_string_selected = 2131165401;
   public static final int pen_string_selection_mode = 2131165402;
   public static final int pen_string_set = 2131165403;
   /**
    * setting and the per-tool pen_settings, eraser_settings and text_settings are separate keys;
    * the per-tool ones are 2131165388, 2131165359 and 2131165412.
    */
   public static final int pen_string_setting = 2131165404;
   public static final int pen_string_size = 2131165405;
   public static final int pen_string_small = 2131165406;
   public static final int pen_string_special = 2131165407;
   public static final int pen_string_sustenance = 2131165408;
   /**
    * Front and rear camera switch labels are one key each, 2131165409 and 2131165410.
    */
   public static final int pen_string_switch_to_front_camera = 2131165409;
   public static final int pen_string_switch_to_rear_camera = 2131165410;
   public static final int pen_string_tab_selected_tts = 2131165411;
   public static final int pen_string_text_settings = 2131165412;
   public static final int pen_string_thick = 2131165413;
   public static final int pen_string_thickness = 2131165414;
   public static final int pen_string_thin = 2131165415;
   /**
    * transform_back_to_original_shape and transform_into_auto_shape (2131165416, 2131165417) sit
    * with failed_to_recognise_shape (2131165360) as the shape-related keys.
    */
   public static final int pen_string_transform_back_to_original_shape = 2131165416;
   public static final int pen_string_transform_into_auto_shape = 2131165417;
   public static final int pen_string_transparency = 2131165418;
   public static final int pen_string_transparent = 2131165419;
   /**
    * unable_to_erase_heavy_lines (2131165420) and underline (2131165421) end the ordered run.
    */
   public static final int pen_string_unable_to_erase_heavy_lines = 2131165420;
   public static final int pen_string_underline = 2131165421;
   /**
    * From here the lines leave value order: delete_text holds 2131165502 while the dialog and
    * upgrade keys after it hold 2131165497 to 2131165501.
    */
   public static final int pen_string_delete_text = 2131165502;
   /**
    * dialog_cancel (2131165497) and the plain pen_string_cancel (2131165281) are separate keys, so
    * editing the text behind one leaves the other as it was.
    */
   public static final int pen_string_dialog_cancel = 2131165497;
   public static final int pen_string_dialog_ok = 2131165498;
   /**
    * Three upgrade keys, notification, recommended and required, take 2131165499 to 2131165501.
    */
   public static final int pen_string_upgrade_notification = 2131165499;
   public static final int pen_string_upgrade_recommended = 2131165500;
   public static final int pen_string_upgrade_required = 2131165501;
   /**
    * erase_by_stroke (2131165494), pen_tab (2131165492), preset_tab (2131165493) and beutify
    * (2131165496) are declared in a different order from their values.
    */
   public static final int pen_string_erase_by_stroke = 2131165494;
   public static final int pen_string_pen_tab = 2131165492;
   public static final int pen_string_preset_tab = 2131165493;
   public static final int pen_string_beutify = 2131165496;
   /**
    * pen_string_title (2131165531) and stms_appgroup (2131165532) close the class with the highest
    * values; stms_appgroup alone lacks the pen_string_ prefix.
    */
   public static final int pen_string_title = 2131165531;
   public static final int stms_appgroup = 2131165532;
}
