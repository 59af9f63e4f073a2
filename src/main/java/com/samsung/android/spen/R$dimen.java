/*
 * Maps each named layout measurement of the pen, eraser, remover, selection, text, color palette,
 * color picker, handwriting, spuit, zoompad, context menu and control handler views to an Android
 * dimension resource ID. A caller turns an ID into pixels through the platform, for example
 * Resources.getDimensionPixelSize(R$dimen.seekbar_height); the int here is only the key for that
 * lookup. Declaration order does not follow numeric order, and the two are unrelated: a field is
 * found by its name, so moving lines changes nothing. Because every field is a constant variable,
 * compiled callers keep the old number until they are recompiled.
 */
package com.samsung.android.spen;

/**
 * Holds only static constants; with no constructor declared, Java supplies a public no-argument
 * one, and an instance would carry no state.
 */
public final class R$dimen {
   /**
    * The eight beautify_option IDs run without a break from 2131230720 to 2131230727, the lowest
    * values in this class.
    */
   public static final int beautify_option_reset_button_height = 2131230720;
   public static final int beautify_option_reset_button_layout_height = 2131230721;
   public static final int beautify_option_reset_button_margin_left = 2131230722;
   public static final int beautify_option_reset_button_margin_right = 2131230723;
   public static final int beautify_option_reset_button_text_size = 2131230724;
   public static final int beautify_option_reset_margin_top = 2131230725;
   public static final int beautify_option_switch_layout_height = 2131230726;
   public static final int beautify_option_total_layout_height = 2131230727;
   /**
    * At 2131231131 this value sits far above its neighbours (2131230727 and 2131230728);
    * declaration position carries no meaning, so check for a clash by value across the whole
    * class, not by nearby lines.
    */
   public static final int bg_elevation_value = 2131231131;
   public static final int clear_all_button_background_padding = 2131230728;
   /**
    * The popup wheel has two thickness IDs, this focus_wheel one (2131230729) and
    * color_picker_popup_wheel_thickness (2131230742); they are separate keys, so reading one never
    * returns the other's size.
    */
   public static final int color_picker_popup_color_focus_wheel_thickness = 2131230729;
   /**
    * Declared here among the popup fields, but its value 2131230920 falls between
    * color_picker_layout_land_height_v42 (2131230919) and color_picker_picked_current_color_width
    * (2131230921) further down.
    */
   public static final int color_picker_layout_land_width_v42 = 2131230920;
   public static final int color_picker_popup_content_point_size = 2131230730;
   /**
    * content_point_size has a plain and a _v41_2 form (2131230730, 2131230731), and point_size a
    * plain and a _v41 form (2131230735, 2131230736); each form is its own key, and nothing here
    * picks one for the caller.
    */
   public static final int color_picker_popup_content_point_size_v41_2 = 2131230731;
   public static final int color_picker_popup_gradient_cursor_size = 2131230732;
   public static final int color_picker_popup_gradient_size = 2131230733;
   /**
    * Portrait and landscape wheel sizes, plus the plain color_picker_popup_wheel_size, are three
    * separate IDs; choosing between them by orientation is left to the caller.
    */
   public static final int color_picker_popup_lanscape_wheel_size = 2131230734;
   public static final int color_picker_popup_point_size = 2131230735;
   public static final int color_picker_popup_point_size_v41 = 2131230736;
   public static final int color_picker_popup_portrait_wheel_size = 2131230737;
   public static final int color_picker_popup_scroll_view_margin_top = 2131230738;
   public static final int color_picker_popup_seekbar_offset = 2131230739;
   public static final int color_picker_popup_seekbar_track_height = 2131230740;
   /**
    * R$integer also declares color_picker_popup_wheel_size, as 2131296260, while this one is
    * 2131230741; both are int, so writing the wrong class name compiles and quietly reads a
    * different kind of resource.
    */
   public static final int color_picker_popup_wheel_size = 2131230741;
   public static final int color_picker_popup_wheel_thickness = 2131230742;
   /**
    * Height and width of the spuit button are separate keys (2131230743 and 2131230744), declared
    * height first.
    */
   public static final int color_picker_spuit_height = 2131230743;
   public static final int color_picker_spuit_width = 2131230744;
   /**
    * The common_ IDs from here to common_total_layout_width form the run 2131230745 to 2131230752;
    * a second common_ group with _v42 and close-button entries starts at common_bg_margin_top_v42.
    */
   public static final int common_bottom_devider_height = 2131230745;
   public static final int common_bottom_layout_height = 2131230746;
   public static final int common_indicator_height = 2131230747;
   public static final int common_indicator_width = 2131230748;
   public static final int common_right_indicator_width = 2131230749;
   public static final int common_seekbar_layout_height = 2131230750;
   public static final int common_title_layout_height = 2131230751;
   /**
    * R$integer has a field with this same name, valued 2131296274 against 2131230752 here, so the
    * qualifying class decides which resource a caller gets.
    */
   public static final int common_total_layout_width = 2131230752;
   /**
    * The eraser_ fields here run 2131230753 to 2131230760; three more eraser_ IDs for the divider
    * and erase-all button appear later at 2131230975 to 2131230977.
    */
   public static final int eraser_body_padding_bottom = 2131230753;
   public static final int eraser_clear_all_button_height = 2131230754;
   public static final int eraser_seekbar_text_progress_offset = 2131230755;
   public static final int eraser_seekbar_text_start_offset = 2131230756;
   public static final int eraser_seekbar_thumb_offset = 2131230757;
   /**
    * eraser_title_text_max_width and eraser_title_text_size_default have remover_ counterparts
    * below; the pairs are distinct keys, so reading the eraser one never yields the remover value.
    */
   public static final int eraser_title_text_max_width = 2131230758;
   public static final int eraser_title_text_size_default = 2131230759;
   public static final int eraser_total_layout_height = 2131230760;
   /**
    * pen_ IDs start here at 2131230805 and climb by one through pen_total_layout_height_normal at
    * 2131230833.
    */
   public static final int pen_beautify_style_button_height = 2131230805;
   public static final int pen_beautify_style_button_width = 2131230806;
   /**
    * Two reset-button height IDs exist, this pen_ one (2131230807) and
    * beautify_option_reset_button_height (2131230720); a caller must name the one its layout
    * reads.
    */
   public static final int pen_beutify_reset_button_height = 2131230807;
   public static final int pen_body_layout_height_beatify_rainbow = 2131230808;
   public static final int pen_color_gradation_height = 2131230809;
   public static final int pen_color_gradation_width = 2131230810;
   /**
    * Also declared in R$integer as pen_color_palette_layout_height with 2131296318; here it is
    * 2131230811, and which one applies depends only on the class a caller writes.
    */
   public static final int pen_color_palette_layout_height = 2131230811;
   public static final int pen_favorite_layout_portrait_margin_top = 2131230812;
   /**
    * The seven style-button and text-size fields from here (2131230813 to 2131230819) are
    * dimension keys; integer keys with the same prefix, for sizes and steps, are declared in
    * R$integer.
    */
   public static final int pen_montblanc_style_button_height = 2131230813;
   public static final int pen_montblanc_style_button_left_margin = 2131230814;
   public static final int pen_montblanc_style_button_right_margin = 2131230815;
   public static final int pen_montblanc_style_button_right_top = 2131230816;
   public static final int pen_montblanc_style_button_width = 2131230817;
   public static final int pen_montblanc_style_layout_height = 2131230818;
   public static final int pen_montblanc_text_size = 2131230819;
   public static final int pen_pen_alpha_preview_height = 2131230820;
   /**
    * Shares its name with R$integer.pen_pen_button_selected_height (2131296330); only the integer
    * class pairs it with an unselected-height key, pen_pen_button_unselected_height.
    */
   public static final int pen_pen_button_selected_height = 2131230821;
   public static final int pen_pen_preview_layout_height = 2131230822;
   public static final int pen_pen_preview_layout_margin_bottom = 2131230823;
   public static final int pen_pen_preview_layout_width = 2131230824;
   public static final int pen_pen_type_button_height = 2131230825;
   public static final int pen_pen_type_button_width = 2131230826;
   public static final int pen_pen_type_layout_height = 2131230827;
   public static final int pen_pen_type_scroll_view_height = 2131230828;
   /**
    * R$integer repeats this name with 2131296334 against 2131230829 here, so the two constants
    * cannot be swapped by copying a reference from one class to the other.
    */
   public static final int pen_pen_type_scroll_view_side_padding = 2131230829;
   public static final int pen_preset_bitmap_width = 2131230830;
   /**
    * R$integer.pen_seekbar_layout_height is 2131296336 and this one is 2131230831; code should not
    * assume a field name is unique across the R$ classes.
    */
   public static final int pen_seekbar_layout_height = 2131230831;
   public static final int pen_title_layout_height = 2131230832;
   public static final int pen_total_layout_height_normal = 2131230833;
   /**
    * remover_ IDs run 2131230834 to 2131230842; the radio-button entries for the same view sit in
    * a later run, 2131231019 to 2131231024.
    */
   public static final int remover_erase_all_margin = 2131230834;
   /**
    * Cutter and remover modes each get their own layout-height ID (2131230835 and 2131230836), so
    * the caller chooses the key by mode.
    */
   public static final int remover_layout_height_cutter = 2131230835;
   public static final int remover_layout_height_remover = 2131230836;
   /**
    * The three seekbar offset IDs here (progress text, start text, thumb) repeat under eraser_ at
    * 2131230755 to 2131230757, letting each view read its own offsets.
    */
   public static final int remover_seekbar_text_progress_offset = 2131230837;
   public static final int remover_seekbar_text_start_offset = 2131230838;
   public static final int remover_seekbar_thumb_offset = 2131230839;
   public static final int remover_title_text_max_width = 2131230840;
   public static final int remover_title_text_size_default = 2131230841;
   public static final int remover_total_layout_height = 2131230842;
   /**
    * General seekbar_ IDs run consecutively from 2131230843 to 2131230864, apart from
    * seekbar_total_layout_height, which holds 2131231035.
    */
   public static final int seekbar_button_image_margin = 2131230843;
   public static final int seekbar_button_margin_side = 2131230844;
   public static final int seekbar_button_margin_top = 2131230845;
   public static final int seekbar_button_ripple_effect_size = 2131230846;
   public static final int seekbar_divider_height = 2131230847;
   /**
    * The constant is a resource key, not a length: using seekbar_height itself as a pixel height
    * would mean 2131230848 pixels, and the int type lets that compile without complaint.
    */
   public static final int seekbar_height = 2131230848;
   public static final int seekbar_layout_height = 2131230849;
   public static final int seekbar_margin_left = 2131230850;
   public static final int seekbar_margin_top = 2131230851;
   public static final int seekbar_padding_bottom = 2131230852;
   public static final int seekbar_padding_side = 2131230853;
   public static final int seekbar_padding_top = 2131230854;
   public static final int seekbar_progress_text_check_width = 2131230855;
   public static final int seekbar_progress_text_delta_position_x = 2131230856;
   public static final int seekbar_progress_text_height = 2131230857;
   public static final int seekbar_progress_text_margin_top = 2131230858;
   public static final int seekbar_progress_text_size = 2131230859;
   /**
    * Beautify and normal progress-text widths are separate keys (2131230860 and 2131230861); the
    * caller reads whichever one its current layout needs.
    */
   public static final int seekbar_progress_text_width_beautify = 2131230860;
   public static final int seekbar_progress_text_width_normal = 2131230861;
   public static final int seekbar_thumb_inset = 2131230862;
   public static final int seekbar_thumb_offset = 2131230863;
   /**
    * Its value 2131231035 belongs numerically to the later run, right after seekbar_seekbar_width
    * (2131231034), although it is declared here.
    */
   public static final int seekbar_total_layout_height = 2131231035;
   public static final int seekbar_width = 2131230864;
   /**
    * selection_ IDs here run 2131230865 to 2131230870; selection_total_layout_height_v42 and a
    * later selection_ group use values from 2131231036 up.
    */
   public static final int selection_button_drawable_padding = 2131230865;
   public static final int selection_button_text_max_width = 2131230866;
   public static final int selection_button_text_size_default = 2131230867;
   public static final int selection_title_text_max_width = 2131230868;
   public static final int selection_title_text_size_default = 2131230869;
   public static final int selection_total_layout_height = 2131230870;
   /**
    * The _v42 height (2131231041) and the plain one above (2131230870) are separate keys; nothing
    * here routes one name to the other.
    */
   public static final int selection_total_layout_height_v42 = 2131231041;
   /**
    * text_ IDs for the text settings body and its dropdowns run 2131230871 to 2131230889.
    */
   public static final int text_body_layout_height = 2131230871;
   public static final int text_dropdown_align_list_item_height = 2131230872;
   public static final int text_dropdown_align_list_item_padding_bottom = 2131230873;
   public static final int text_dropdown_align_list_item_padding_left = 2131230874;
   public static final int text_dropdown_align_list_item_padding_right = 2131230875;
   public static final int text_dropdown_align_list_item_padding_top = 2131230876;
   public static final int text_dropdown_align_list_width = 2131230877;
   public static final int text_dropdown_align_width = 2131230878;
   /**
    * Font name end size, font name width, font size and font size width are four keys, so name and
    * size dropdowns are measured independently.
    */
   public static final int text_dropdown_font_name_end_size = 2131230879;
   public static final int text_dropdown_font_name_width = 2131230880;
   public static final int text_dropdown_font_size = 2131230881;
   public static final int text_dropdown_font_size_width = 2131230882;
   public static final int text_dropdown_height = 2131230883;
   public static final int text_dropdown_position_y = 2131230884;
   /**
    * text_dropdown_window_elevation_value (2131230885) and bg_elevation_value (2131231131) are
    * distinct elevation keys.
    */
   public static final int text_dropdown_window_elevation_value = 2131230885;
   public static final int text_font_color_popup_height = 2131230886;
   public static final int text_font_color_popup_margine_bottom = 2131230887;
   /**
    * Like every field here this is a key, not a bound: clamping a y position against 2131230888
    * instead of the resource it names would give a useless limit.
    */
   public static final int text_font_color_popup_min_y = 2131230888;
   public static final int text_scrollview_vi_start_x = 2131230889;
   /**
    * Four zoompad_ IDs, 2131230890 to 2131230893, end the first stretch of declarations;
    * color_pallet_ continues the numbering at 2131230894.
    */
   public static final int zoompad_handle_margin_bottom = 2131230890;
   public static final int zoompad_selected_handle_margin = 2131230891;
   public static final int zoompad_stroke_box_line_width = 2131230892;
   public static final int zoompad_stroke_pad_border_width = 2131230893;
   /**
    * The color_pallet_ IDs rise by one from 2131230894 to 2131230908.
    */
   public static final int color_pallet_back_margin_left = 2131230894;
   public static final int color_pallet_back_next_button_size = 2131230895;
   public static final int color_pallet_back_next_content_margin = 2131230896;
   public static final int color_pallet_back_next_content_size = 2131230897;
   public static final int color_pallet_back_next_margin_top = 2131230898;
   public static final int color_pallet_color_focus_selected_size = 2131230899;
   public static final int color_pallet_color_item_margin = 2131230900;
   public static final int color_pallet_color_item_parent_row1_margin_top = 2131230901;
   public static final int color_pallet_color_item_parent_row2_margin_top = 2131230902;
   public static final int color_pallet_color_item_size = 2131230903;
   /**
    * Five column margin IDs, column1 to column5 (2131230904 to 2131230908), let each palette
    * column take its own left margin.
    */
   public static final int color_pallet_item_column1_margin_left = 2131230904;
   public static final int color_pallet_item_column2_margin_left = 2131230905;
   public static final int color_pallet_item_column3_margin_left = 2131230906;
   public static final int color_pallet_item_column4_margin_left = 2131230907;
   public static final int color_pallet_item_column5_margin_left = 2131230908;
   /**
    * color_picker_ IDs for the v42 picker follow from 2131230909, with land_ fields set beside
    * portrait ones, for example color_picker_color_wheel_size (2131230913) and
    * color_picker_color_wheel_land_size (2131230911).
    */
   public static final int color_picker_color_wheel_land_margin_start = 2131230909;
   public static final int color_picker_color_wheel_land_margin_top = 2131230910;
   public static final int color_picker_color_wheel_land_size = 2131230911;
   public static final int color_picker_color_wheel_margin_top = 2131230912;
   public static final int color_picker_color_wheel_size = 2131230913;
   public static final int color_picker_current_color_text_padding = 2131230914;
   public static final int color_picker_current_color_text_size = 2131230915;
   public static final int color_picker_cursor_land_size = 2131230916;
   public static final int color_picker_cursor_size = 2131230917;
   /**
    * color_picker_height_v42 and color_picker_layout_land_height_v42 are adjacent (2131230918,
    * 2131230919); the matching land width is the field declared earlier with 2131230920.
    */
   public static final int color_picker_height_v42 = 2131230918;
   public static final int color_picker_layout_land_height_v42 = 2131230919;
   public static final int color_picker_picked_current_color_width = 2131230921;
   public static final int color_picker_preview_container_height = 2131230922;
   public static final int color_picker_preview_container_land_height = 2131230923;
   public static final int color_picker_preview_container_land_margin_end = 2131230924;
   public static final int color_picker_preview_container_land_margin_top = 2131230925;
   public static final int color_picker_preview_container_land_width = 2131230926;
   public static final int color_picker_preview_container_margin = 2131230927;
   public static final int color_picker_preview_container_margin_top = 2131230928;
   public static final int color_picker_preview_height = 2131230929;
   public static final int color_picker_recent_color_divider_margin_end = 2131230930;
   public static final int color_picker_recent_color_height = 2131230931;
   /**
    * Recent-color items have one margin_start key per slot from item1 to item6, plus an item6
    * margin_end, so only slot six also reads an end margin; a seventh slot would need new fields,
    * since Java code cannot build a field name at runtime without reflection.
    */
   public static final int color_picker_recent_color_item1_margin_start = 2131230932;
   public static final int color_picker_recent_color_item2_margin_start = 2131230933;
   public static final int color_picker_recent_color_item3_margin_start = 2131230934;
   public static final int color_picker_recent_color_item4_margin_start = 2131230935;
   public static final int color_picker_recent_color_item5_margin_start = 2131230936;
   public static final int color_picker_recent_color_item6_margin_end = 2131230937;
   public static final int color_picker_recent_color_item6_margin_start = 2131230938;
   public static final int color_picker_recent_color_item_margin_top = 2131230939;
   public static final int color_picker_recent_color_item_size = 2131230940;
   public static final int color_picker_recent_color_land_margin_start = 2131230941;
   public static final int color_picker_recent_color_land_margin_top = 2131230942;
   public static final int color_picker_recent_color_margin_start = 2131230943;
   public static final int color_picker_recent_color_text_height = 2131230944;
   public static final int color_picker_recent_color_text_margin_start = 2131230945;
   public static final int color_picker_recent_color_text_margin_top = 2131230946;
   public static final int color_picker_recent_color_text_size = 2131230947;
   public static final int color_picker_recent_divider_height = 2131230948;
   public static final int color_picker_recent_divider_land_width = 2131230949;
   public static final int color_picker_seekbar_height = 2131230950;
   public static final int color_picker_seekbar_land_margin_end = 2131230951;
   public static final int color_picker_seekbar_land_margin_top = 2131230952;
   public static final int color_picker_seekbar_land_width = 2131230953;
   public static final int color_picker_seekbar_max_min_height = 2131230954;
   public static final int color_picker_seekbar_width = 2131230955;
   public static final int color_picker_title_height_v42 = 2131230956;
   public static final int color_picker_title_text_pading_land = 2131230957;
   public static final int color_picker_width_v42 = 2131230958;
   /**
    * The second common_ group, 2131230959 to 2131230974, includes _v42 forms such as
    * common_indicator_height_v42 (2131230966) beside the plain common_indicator_height
    * (2131230747) declared earlier.
    */
   public static final int common_bg_margin_top_v42 = 2131230959;
   public static final int common_close_button_text_size = 2131230960;
   public static final int common_close_padding_left = 2131230961;
   public static final int common_close_padding_right = 2131230962;
   public static final int common_close_parent_margin_right = 2131230963;
   public static final int common_indicator_bg_height = 2131230964;
   public static final int common_indicator_bg_width = 2131230965;
   public static final int common_indicator_height_v42 = 2131230966;
   public static final int common_indicator_width_v42 = 2131230967;
   public static final int common_title_height_eraser_selection_v42 = 2131230968;
   public static final int common_title_layout_height_v42 = 2131230969;
   public static final int common_title_text_margin_top = 2131230970;
   public static final int common_title_text_margin_v42 = 2131230971;
   public static final int common_title_text_side_margin = 2131230972;
   public static final int common_title_text_size = 2131230973;
   public static final int common_title_text_size_v42 = 2131230974;
   public static final int eraser_divider_height = 2131230975;
   public static final int eraser_erase_all_button_height = 2131230976;
   public static final int eraser_erase_all_button_text_size = 2131230977;
   /**
    * handwriting_ IDs fill 2131230978 to 2131231018 without a break, covering color items, color
    * setting, divider, pen type, size setting and total layout.
    */
   public static final int handwriting_color_item_margin = 2131230978;
   public static final int handwriting_color_item_parent_column1_margin_start = 2131230979;
   public static final int handwriting_color_item_parent_column2_margin_start = 2131230980;
   public static final int handwriting_color_item_parent_column3_margin_start = 2131230981;
   public static final int handwriting_color_item_parent_column4_margin_start = 2131230982;
   public static final int handwriting_color_item_parent_column5_margin_start = 2131230983;
   /**
    * Two color rows each get top and bottom margin keys (row1 and row2), while the five column
    * keys above give start margins only.
    */
   public static final int handwriting_color_item_parent_row1_margin_bottom = 2131230984;
   public static final int handwriting_color_item_parent_row1_margin_top = 2131230985;
   public static final int handwriting_color_item_parent_row2_margin_bottom = 2131230986;
   public static final int handwriting_color_item_parent_row2_margin_top = 2131230987;
   public static final int handwriting_color_item_parent_size = 2131230988;
   public static final int handwriting_color_item_size = 2131230989;
   public static final int handwriting_color_setting_arrow_margin = 2131230990;
   /**
    * R$integer declares handwriting_color_setting_arrow_size as 2131296374; here it is 2131230991,
    * read through the dimension getter rather than getInteger.
    */
   public static final int handwriting_color_setting_arrow_size = 2131230991;
   public static final int handwriting_color_setting_circle_margin = 2131230992;
   public static final int handwriting_color_setting_circle_size = 2131230993;
   public static final int handwriting_color_setting_focus_circle_size = 2131230994;
   public static final int handwriting_color_setting_height = 2131230995;
   public static final int handwriting_divider_height = 2131230996;
   public static final int handwriting_divider_margin = 2131230997;
   public static final int handwriting_pen_size_layout_height = 2131230998;
   /**
    * handwriting_pen_type_button_height, _size and _width each appear in R$integer too
    * (2131296375, 2131296376, 2131296377) against 2131230999, 2131231002 and 2131231004 here.
    */
   public static final int handwriting_pen_type_button_height = 2131230999;
   public static final int handwriting_pen_type_button_margin = 2131231000;
   /**
    * selected_y and unselected_y are separate keys (2131231001, 2131231003), so the two button
    * positions are read independently.
    */
   public static final int handwriting_pen_type_button_selected_y = 2131231001;
   public static final int handwriting_pen_type_button_size = 2131231002;
   public static final int handwriting_pen_type_button_unselected_y = 2131231003;
   public static final int handwriting_pen_type_button_width = 2131231004;
   public static final int handwriting_pen_type_focus_button_height = 2131231005;
   public static final int handwriting_pen_type_focus_button_width = 2131231006;
   public static final int handwriting_pen_type_layout_height = 2131231007;
   public static final int handwriting_pen_type_layout_padding = 2131231008;
   public static final int handwriting_size_setting_height = 2131231009;
   public static final int handwriting_size_setting_margin_start = 2131231010;
   public static final int handwriting_size_setting_margin_top = 2131231011;
   public static final int handwriting_size_setting_preview_end_margin = 2131231012;
   public static final int handwriting_size_setting_preview_width = 2131231013;
   /**
    * handwriting_size_setting_ratio is a dimension key like its neighbours; its value comes back
    * from the dimension lookup, not from the number 2131231014.
    */
   public static final int handwriting_size_setting_ratio = 2131231014;
   public static final int handwriting_total_layout_height = 2131231015;
   /**
    * A second total-height key with the indicator (2131231016) sits beside the plain one
    * (2131231015); the caller chooses between them.
    */
   public static final int handwriting_total_layout_height_with_indicator = 2131231016;
   public static final int handwriting_total_layout_margin_bottom = 2131231017;
   public static final int handwriting_total_layout_width = 2131231018;
   /**
    * Remover radio IDs, 2131231019 to 2131231024, add to the remover_ fields from the first run.
    */
   public static final int remover_radio_button_height = 2131231019;
   public static final int remover_radio_button_padding_left = 2131231020;
   public static final int remover_radio_button_padding_right = 2131231021;
   public static final int remover_radio_parent_margin_bottom = 2131231022;
   public static final int remover_radio_parent_margin_left = 2131231023;
   public static final int remover_radio_text_size = 2131231024;
   /**
    * The seekbar_ fields here, 2131231025 to 2131231034, cover minus and plus buttons and the bar;
    * seekbar_total_layout_height (2131231035) extends this run from its earlier place in the
    * class.
    */
   public static final int seekbar_divider_margin = 2131231025;
   public static final int seekbar_minus_parent_margin_start = 2131231026;
   public static final int seekbar_minus_plus_button_margin = 2131231027;
   public static final int seekbar_minus_plus_button_parent_margin_top = 2131231028;
   public static final int seekbar_minus_plus_button_parent_size = 2131231029;
   public static final int seekbar_minus_plus_button_size = 2131231030;
   public static final int seekbar_plus_button_parent_margin_end = 2131231031;
   public static final int seekbar_seekbar_height = 2131231032;
   public static final int seekbar_seekbar_margin_top = 2131231033;
   public static final int seekbar_seekbar_width = 2131231034;
   /**
    * selecton_button_margin_left (2131231045) and selection_button_margin_right (2131231038)
    * differ in prefix, so a text search for one prefix finds only one side of the pair.
    */
   public static final int selecton_button_margin_left = 2131231045;
   /**
    * selection_ IDs here run 2131231036 to 2131231044, with 2131231041 given to
    * selection_total_layout_height_v42 declared near the first selection_ group.
    */
   public static final int selection_body_margin_top = 2131231036;
   public static final int selection_button_height = 2131231037;
   public static final int selection_button_margin_right = 2131231038;
   /**
    * R$integer.selection_button_text_size holds 2131296385 and this field 2131231039; R$dimen also
    * has selection_button_text_size_default (2131230867), making three similar keys.
    */
   public static final int selection_button_text_size = 2131231039;
   public static final int selection_button_width = 2131231040;
   public static final int selection_type_layout_height = 2131231042;
   public static final int selection_type_layout_padding_bottom = 2131231043;
   public static final int selection_type_layout_padding_top = 2131231044;
   /**
    * spuit_ IDs run 2131231046 to 2131231056 and include _v42 layout width and height.
    */
   public static final int spuit_close_size = 2131231046;
   public static final int spuit_color_margin_left = 2131231047;
   public static final int spuit_color_margin_right = 2131231048;
   public static final int spuit_color_size = 2131231049;
   public static final int spuit_handle_height = 2131231050;
   public static final int spuit_handle_margin_left = 2131231051;
   public static final int spuit_handle_width = 2131231052;
   public static final int spuit_icon_margin_left = 2131231053;
   public static final int spuit_icon_size = 2131231054;
   public static final int spuit_layout_height_v42 = 2131231055;
   public static final int spuit_layout_width_v42 = 2131231056;
   /**
    * text_ IDs from here start at 2131231057 and rise to 2131231084, except the two text_color_
    * fields valued 2131231168 and 2131231169.
    */
   public static final int text_alignment_margin_right = 2131231057;
   public static final int text_allign_icon_margin_left = 2131231058;
   public static final int text_allignment_width = 2131231059;
   public static final int text_body_fading_edge = 2131231060;
   public static final int text_body_linear_pading_left = 2131231061;
   public static final int text_bullet_margin_right = 2131231062;
   public static final int text_color_bg_margin_bottom = 2131231063;
   public static final int text_color_indicator_right_margin = 2131231064;
   public static final int text_color_pallet_height = 2131231065;
   public static final int text_color_preview_height = 2131231066;
   public static final int text_color_preview_margin_bottom = 2131231067;
   /**
    * Declared between values 2131231067 and 2131231068, this field holds 2131231168, so
    * neighbouring lines do not bracket its value.
    */
   public static final int text_color_preview_margin_left_right = 2131231168;
   public static final int text_color_preview_width = 2131231068;
   /**
    * Its value 2131231169 directly follows text_color_preview_margin_left_right, not the fields
    * around it.
    */
   public static final int text_color_title_height_v42 = 2131231169;
   public static final int text_common_button_height = 2131231069;
   public static final int text_common_button_width = 2131231070;
   public static final int text_font_size_parent_margin_right = 2131231071;
   public static final int text_font_size_parent_width = 2131231072;
   public static final int text_font_size_spinner_width = 2131231073;
   public static final int text_font_size_text_margin_left = 2131231074;
   public static final int text_font_size_text_width = 2131231075;
   public static final int text_font_type_height = 2131231076;
   public static final int text_font_type_parent_margin_right = 2131231077;
   public static final int text_font_type_parent_width = 2131231078;
   public static final int text_font_type_size_text_size = 2131231079;
   public static final int text_font_type_spinner_width = 2131231080;
   public static final int text_font_type_text_margin_left = 2131231081;
   public static final int text_font_type_text_width = 2131231082;
   public static final int text_setting_common_button_margin_right = 2131231083;
   public static final int text_top_line_height = 2131231084;
   /**
    * textbox_ IDs (2131231155 to 2131231163) are declared before contextmenu_ (2131231132 to
    * 2131231150) even though their values are higher.
    */
   public static final int textbox_border_static_line_width = 2131231155;
   /**
    * Move-zone sizes have one key per side, bottom, left, right and top, so each side's zone is
    * read separately.
    */
   public static final int textbox_control_move_zone_size_bottom = 2131231156;
   public static final int textbox_control_move_zone_size_left = 2131231157;
   public static final int textbox_control_move_zone_size_right = 2131231158;
   public static final int textbox_control_move_zone_size_top = 2131231159;
   public static final int textbox_cursor_width = 2131231160;
   public static final int textbox_default_padding = 2131231161;
   public static final int textbox_scroll_bar_width = 2131231162;
   public static final int textbox_visual_cue_margin = 2131231163;
   /**
    * contextmenu_ IDs run 2131231132 to 2131231150 with no break; crop items have their own
    * height, width, icon and text-size keys apart from the normal item keys.
    */
   public static final int contextmenu_crop_item_height = 2131231132;
   public static final int contextmenu_crop_item_icon_size = 2131231133;
   public static final int contextmenu_crop_item_popup_window_height = 2131231134;
   public static final int contextmenu_crop_item_text_size = 2131231135;
   public static final int contextmenu_crop_item_width = 2131231136;
   public static final int contextmenu_divider_padding = 2131231137;
   public static final int contextmenu_divider_width = 2131231138;
   /**
    * The _expended_ icon size (2131231139) and the plain item icon size (2131231143) are separate
    * keys.
    */
   public static final int contextmenu_expended_icon_size = 2131231139;
   public static final int contextmenu_expended_width = 2131231140;
   public static final int contextmenu_item_bottom_padding = 2131231141;
   public static final int contextmenu_item_height = 2131231142;
   public static final int contextmenu_item_icon_size = 2131231143;
   public static final int contextmenu_item_left_padding = 2131231144;
   public static final int contextmenu_item_right_padding = 2131231145;
   public static final int contextmenu_item_text_size = 2131231146;
   public static final int contextmenu_item_top_padding = 2131231147;
   public static final int contextmenu_item_width = 2131231148;
   public static final int contextmenu_popup_window_background_padding = 2131231149;
   public static final int contextmenu_popup_window_height = 2131231150;
   /**
    * The four control_handler_ icon-size IDs, 2131231151 to 2131231154, fall numerically between
    * the contextmenu_ and textbox_ runs.
    */
   public static final int control_handler_connect_icon_size = 2131231151;
   public static final int control_handler_edit_icon_size = 2131231152;
   public static final int control_handler_resize_icon_size = 2131231153;
   public static final int control_handler_rotate_icon_size = 2131231154;
}
