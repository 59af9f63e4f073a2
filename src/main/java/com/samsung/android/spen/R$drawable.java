/*
 * Lists Android drawable resource IDs for pointer icons, popup backgrounds and buttons, color
 * palette and picker art, handwriting pen-type selections, text-setting icons, selection handles
 * and zoompad controls. A caller passes an ID to a loader such as Resources.getDrawable or
 * View.setBackgroundResource; the int is the key, never the image. Field names, not line order,
 * identify each entry, and as constant variables the values compile into callers.
 */
package com.samsung.android.spen;

public final class R$drawable {
   /**
    * The plain eraser pointer and its _50 form are separate keys (2130837505, 2130837506); the
    * caller names the one to show.
    */
   public static final int airview_pointer_eraser = 2130837505;
   public static final int airview_pointer_eraser_50 = 2130837506;
   public static final int airview_pointer_lasso = 2130837507;
   public static final int airview_pointer_rectangle = 2130837508;
   /**
    * clear_all_btn_selector and clear_all_button are two keys (2130837523, 2130837524); setting
    * one as a background does not load the other.
    */
   public static final int clear_all_btn_selector = 2130837523;
   public static final int clear_all_button = 2130837524;
   public static final int color_circle_shape = 2130837527;
   public static final int color_picker_dialog_bg_shape = 2130837528;
   public static final int color_picker_dialog_preview_bg_shape = 2130837529;
   public static final int color_picker_point_circle = 2130837530;
   public static final int color_picker_point_circle_2 = 2130837531;
   public static final int color_picker_preview_bg = 2130837532;
   /**
    * The four copypaste_ IDs run 2130837533 to 2130837536 for the quick popup cancel, more,
    * background and divider.
    */
   public static final int copypaste_ic_quick_popup_cancle_mtrl = 2130837533;
   public static final int copypaste_ic_quick_popup_more_mtrl = 2130837534;
   public static final int copypaste_quick_popup_bg_mtrl = 2130837535;
   public static final int copypaste_quick_popup_divider_mtrl = 2130837536;
   public static final int dialog_action_button = 2130837538;
   public static final int dialog_action_button_shape = 2130837539;
   public static final int dropdown_list_background = 2130837553;
   /**
    * memo_handwriting_ and note_handwriting_ hold parallel keys, e.g. selection_rotate is
    * 2130837675 under memo_ and 2130837682 under note_; the note_ set adds a background, a
    * color_selected_custmize entry and six pen entries.
    */
   public static final int memo_handwriting_selection_rotate = 2130837675;
   public static final int memo_handwriting_setting_color_selected = 2130837676;
   public static final int memo_handwriting_setting_popup_picker = 2130837677;
   public static final int memo_handwriting_setting_selected = 2130837678;
   public static final int note_handwriting_selection_rotate = 2130837682;
   public static final int note_handwriting_setting_bg = 2130837683;
   public static final int note_handwriting_setting_color_selected = 2130837684;
   public static final int note_handwriting_setting_color_selected_custmize = 2130837685;
   /**
    * Pen entries 01 to 06 hold consecutive values 2130837686 to 2130837691, but nothing here
    * promises that; mapping a pen index to an ID by adding to the 01 value would break if one
    * entry moved, while a lookup array of these fields would not.
    */
   public static final int note_handwriting_setting_pen_01_select = 2130837686;
   public static final int note_handwriting_setting_pen_02_select = 2130837687;
   public static final int note_handwriting_setting_pen_03_select = 2130837688;
   public static final int note_handwriting_setting_pen_04_select = 2130837689;
   public static final int note_handwriting_setting_pen_05_select = 2130837690;
   public static final int note_handwriting_setting_pen_06_select = 2130837691;
   public static final int note_handwriting_setting_popup_picker = 2130837692;
   public static final int note_selection_selected = 2130837693;
   public static final int note_setting_bg = 2130837696;
   public static final int note_spuit_color_circle_shape = 2130837697;
   public static final int note_spuit_color_picker_circle_shape = 2130837698;
   public static final int note_spuit_color_picker_circle_text_font = 2130837699;
   public static final int pen_basic_ic_moving_mtrl = 2130837701;
   /**
    * Resizing icons _00 to _03 are 2130837702 to 2130837705; a single rotating icon, _00 at
    * 2130837706, follows them.
    */
   public static final int pen_basic_ic_resizing_mtrl_00 = 2130837702;
   public static final int pen_basic_ic_resizing_mtrl_01 = 2130837703;
   public static final int pen_basic_ic_resizing_mtrl_02 = 2130837704;
   public static final int pen_basic_ic_resizing_mtrl_03 = 2130837705;
   public static final int pen_basic_ic_rotating_mtrl_00 = 2130837706;
   public static final int pen_seekbar_bg_shape = 2130837707;
   /**
    * popup_btn_focus and popup_btn_press each have a _shape twin (2130837718, 2130837720), so
    * image and shape forms are separate keys.
    */
   public static final int popup_btn_focus = 2130837717;
   public static final int popup_btn_focus_shape = 2130837718;
   public static final int popup_btn_press = 2130837719;
   public static final int popup_btn_press_shape = 2130837720;
   public static final int selection_handler = 2130837734;
   public static final int selector_change_stroke_frame_bg = 2130837735;
   public static final int shape_point_connect = 2130837737;
   public static final int shape_point_edit = 2130837738;
   /**
    * The block from here to the toolbar spuit icon ascends from 2130837744 to 2130837795 and
    * covers color, palette, photoframe, popup, progress and toolbar drawables.
    */
   public static final int snote_color_focus = 2130837744;
   public static final int snote_color_gradient = 2130837745;
   public static final int snote_color_palette_arrow_next = 2130837746;
   public static final int snote_color_palette_arrow_previous = 2130837747;
   public static final int snote_color_select = 2130837748;
   /**
    * The dimmed and normal spoid entries are adjacent keys (2130837749, 2130837750), so a caller
    * switches between the two forms by choosing the field.
    */
   public static final int snote_color_spoid_dim_sdk4 = 2130837749;
   public static final int snote_color_spoid_sdk4 = 2130837750;
   public static final int snote_insert_video_icon_cue = 2130837754;
   public static final int snote_pageturn_shadow = 2130837757;
   public static final int snote_photoframe_refine = 2130837758;
   public static final int snote_photoframe_toggle = 2130837759;
   public static final int snote_photoframe_undo = 2130837760;
   public static final int snote_popup_bg = 2130837761;
   public static final int snote_popup_bg_arrow = 2130837762;
   public static final int snote_popup_color_picker_focused = 2130837763;
   public static final int snote_popup_progress_btn_focused = 2130837764;
   /**
    * Minus and plus buttons each have a _mtrl and a _normal key, e.g. minus at 2130837765 and
    * 2130837766; the caller decides which form to load.
    */
   public static final int snote_popup_progress_btn_minus_mtrl = 2130837765;
   public static final int snote_popup_progress_btn_minus_normal = 2130837766;
   public static final int snote_popup_progress_btn_plus_mtrl = 2130837767;
   public static final int snote_popup_progress_btn_plus_normal = 2130837768;
   public static final int snote_popup_progress_btn_pressed = 2130837769;
   /**
    * This progress button selector drawable (2130837770) is distinct from the focused and pressed
    * images around it; R$id.progress_btn_selector is a view ID with a similar name, not this
    * drawable.
    */
   public static final int snote_popup_progress_btn_selector = 2130837770;
   public static final int snote_popup_progress_handler = 2130837771;
   public static final int snote_popup_progress_handler_line = 2130837772;
   public static final int snote_toolbar_handle = 2130837783;
   public static final int snote_toolbar_icon_close = 2130837786;
   public static final int snote_toolbar_icon_lasso_mtrl = 2130837789;
   public static final int snote_toolbar_icon_rectangle_mtrl = 2130837793;
   public static final int snote_toolbar_icon_spuit = 2130837795;
   public static final int spen_close_parent_background = 2130837807;
   public static final int spen_color_spuit_42 = 2130837808;
   /**
    * stroke_frame_btn_ keys run 2130837809 to 2130837812; only the normal form has a _shape twin.
    */
   public static final int stroke_frame_btn_focus = 2130837809;
   public static final int stroke_frame_btn_normal = 2130837810;
   public static final int stroke_frame_btn_normal_shape = 2130837811;
   public static final int stroke_frame_btn_press = 2130837812;
   /**
    * Left and right text-select handles each come in _browser and _2_browser forms (left at
    * 2130837819 and 2130837818), plus middle and reverse keys.
    */
   public static final int text_select_handle_left_2_browser = 2130837818;
   public static final int text_select_handle_left_browser = 2130837819;
   public static final int text_select_handle_middle = 2130837820;
   public static final int text_select_handle_reverse = 2130837821;
   public static final int text_select_handle_right_2_browser = 2130837822;
   public static final int text_select_handle_right_browser = 2130837823;
   /**
    * Alignment icons allcenter, center, left and right take 2130837824 to 2130837827, followed by
    * bold, italic, list, spinner, textcolor and underline.
    */
   public static final int text_setting_align_allcenter = 2130837824;
   public static final int text_setting_align_center = 2130837825;
   public static final int text_setting_align_left = 2130837826;
   public static final int text_setting_align_right = 2130837827;
   public static final int text_setting_bold = 2130837828;
   public static final int text_setting_italic = 2130837829;
   public static final int text_setting_list = 2130837830;
   public static final int text_setting_spinner = 2130837831;
   public static final int text_setting_textcolor = 2130837832;
   public static final int text_setting_underline = 2130837833;
   /**
    * zoompad_ keys run 2130837848 to 2130837856 for handles, menu buttons and the selected handle.
    */
   public static final int zoompad_handle_bottom_sdk4 = 2130837848;
   public static final int zoompad_handler_sdk4 = 2130837849;
   public static final int zoompad_menu_close_sdk4 = 2130837850;
   public static final int zoompad_menu_down_sdk4 = 2130837851;
   public static final int zoompad_menu_enter_sdk4 = 2130837852;
   public static final int zoompad_menu_left_sdk4 = 2130837853;
   public static final int zoompad_menu_right_sdk4 = 2130837854;
   public static final int zoompad_menu_up_sdk4 = 2130837855;
   public static final int zoompad_selected_handle_sdk4 = 2130837856;
   /**
    * note_selection_unselected (2130837695) and note_selection_selector (2130837694) are declared
    * last, apart from note_selection_selected (2130837693); the three values are consecutive
    * whatever their line order.
    */
   public static final int note_selection_unselected = 2130837695;
   public static final int note_selection_selector = 2130837694;
}
