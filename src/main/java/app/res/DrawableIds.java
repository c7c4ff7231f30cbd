/*
 * Declares named int identifiers as public static final fields, split the same way as the
 * dimension identifiers. Constant-initialized fields come first, then blank finals that the static
 * initializer assigns once each. Every value here has the upper half 0x7f07, and no value repeats
 * within the class. Together the two groups fill every value from 0x7f070006 to 0x7f07005b. Above
 * that point only the first group continues, at scattered higher values.
 */
package app.res;

/**
 * The class is final and holds only static members, so identifiers are read through the class name
 * without creating an instance.
 */
public final class DrawableIds {
  /**
   * First group, in ascending value order and usable as switch case labels. 0x7f070007 here is
   * bracketed by two blank finals: abc_ab_share_pack_mtrl_alpha at 0x7f070006 and
   * abc_btn_borderless_material at 0x7f070008.
   */
  public static final int abc_action_bar_item_background_material = 0x7f070007;
  /**
   * 0x7f07000b follows three values, 0x7f070008 to 0x7f07000a, that the static initializer
   * assigns. Those values are not free for new entries.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000b;
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000c;
  /**
   * The jump from 0x7f07000c to 0x7f070011 skips four values, 0x7f07000d to 0x7f070010, all held
   * by blank finals.
   */
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070011;
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070012;
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070013;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070014;
  public static final int abc_control_background_material = 0x7f070018;
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001c;
  public static final int abc_ic_clear_material = 0x7f07001d;
  public static final int abc_ic_go_search_api_material = 0x7f07001f;
  public static final int abc_ic_menu_overflow_material = 0x7f070022;
  public static final int abc_ic_search_api_material = 0x7f070026;
  public static final int abc_ic_star_black_16dp = 0x7f070027;
  public static final int abc_ic_star_black_36dp = 0x7f070028;
  public static final int abc_ic_star_black_48dp = 0x7f070029;
  public static final int abc_ic_star_half_black_16dp = 0x7f07002a;
  public static final int abc_ic_star_half_black_36dp = 0x7f07002b;
  public static final int abc_ic_star_half_black_48dp = 0x7f07002c;
  public static final int abc_ic_voice_search_api_material = 0x7f07002d;
  public static final int abc_item_background_holo_dark = 0x7f07002e;
  public static final int abc_item_background_holo_light = 0x7f07002f;
  public static final int abc_list_divider_material = 0x7f070030;
  /**
   * abc_list_focused_holo takes 0x7f070032, two past abc_list_divider_material at 0x7f070030. The
   * skipped 0x7f070031 is abc_list_divider_mtrl_alpha in the static initializer.
   */
  public static final int abc_list_focused_holo = 0x7f070032;
  public static final int abc_list_longpressed_holo = 0x7f070033;
  public static final int abc_list_pressed_holo_dark = 0x7f070034;
  public static final int abc_list_pressed_holo_light = 0x7f070035;
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f070036;
  public static final int abc_list_selector_background_transition_holo_light = 0x7f070037;
  public static final int abc_list_selector_disabled_holo_dark = 0x7f070038;
  public static final int abc_list_selector_disabled_holo_light = 0x7f070039;
  public static final int abc_list_selector_holo_dark = 0x7f07003a;
  public static final int abc_list_selector_holo_light = 0x7f07003b;
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f070041;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070042;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070043;
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070044;
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f070045;
  /**
   * abc_tab_indicator_mtrl_alpha at 0x7f07004e is the only first-group value between two static
   * runs: 0x7f070046 to 0x7f07004d, and 0x7f07004f to 0x7f07005a.
   */
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004e;
  /**
   * 0x7f07005b closes the contiguous block that begins at 0x7f070006. The next value in this class
   * is 0x7f070081, and no blank final lies above 0x7f07005a.
   */
  public static final int abc_vector_test = 0x7f07005b;
  /**
   * The checkbox and radio entries form two runs of four, 0x7f070081 to 0x7f070084 and 0x7f070087
   * to 0x7f07008a. No field here holds 0x7f070085 or 0x7f070086.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f070081;
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f070082;
  public static final int btn_checkbox_unchecked_mtrl = 0x7f070083;
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f070084;
  public static final int btn_radio_off_mtrl = 0x7f070087;
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f070088;
  public static final int btn_radio_on_mtrl = 0x7f070089;
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f07008a;
  /**
   * Notification entries run from 0x7f070165 to 0x7f07016c and resume at 0x7f07016e. No field in
   * this class holds 0x7f07016d.
   */
  public static final int notification_action_background = 0x7f070165;
  public static final int notification_bg = 0x7f070166;
  public static final int notification_bg_low = 0x7f070167;
  public static final int notification_bg_low_normal = 0x7f070168;
  public static final int notification_bg_low_pressed = 0x7f070169;
  public static final int notification_bg_normal = 0x7f07016a;
  public static final int notification_bg_normal_pressed = 0x7f07016b;
  public static final int notification_icon_background = 0x7f07016c;
  public static final int notification_template_icon_bg = 0x7f07016e;
  public static final int notification_template_icon_low_bg = 0x7f07016f;
  public static final int notification_tile_bg = 0x7f070170;
  public static final int notify_panel_notification_icon_bg = 0x7f070171;
  public static final int tooltip_frame_dark = 0x7f0701c7;
  public static final int tooltip_frame_light = 0x7f0701c8;

  /**
   * Blank finals, assigned once each in the static initializer; omitting or repeating an
   * assignment fails compilation. They are not constant variables, so they cannot be case labels.
   * Reading one from another class first triggers this class's initialization.
   */
  public static final int abc_ab_share_pack_mtrl_alpha;
  public static final int abc_btn_borderless_material;
  public static final int abc_btn_check_material;
  public static final int abc_btn_check_material_anim;
  public static final int abc_btn_colored_material;
  public static final int abc_btn_default_mtrl_shape;
  public static final int abc_btn_radio_material;
  public static final int abc_btn_radio_material_anim;
  public static final int abc_cab_background_internal_bg;
  public static final int abc_cab_background_top_material;
  public static final int abc_cab_background_top_mtrl_alpha;
  public static final int abc_dialog_material_background;
  public static final int abc_edit_text_material;
  public static final int abc_ic_ab_back_material;
  public static final int abc_ic_commit_search_api_mtrl_alpha;
  public static final int abc_ic_menu_copy_mtrl_am_alpha;
  public static final int abc_ic_menu_cut_mtrl_alpha;
  public static final int abc_ic_menu_paste_mtrl_am_alpha;
  public static final int abc_ic_menu_selectall_mtrl_alpha;
  public static final int abc_ic_menu_share_mtrl_alpha;
  public static final int abc_list_divider_mtrl_alpha;
  public static final int abc_menu_hardkey_panel_mtrl_mult;
  public static final int abc_popup_background_mtrl_mult;
  public static final int abc_ratingbar_indicator_material;
  public static final int abc_ratingbar_material;
  public static final int abc_ratingbar_small_material;
  public static final int abc_seekbar_thumb_material;
  public static final int abc_seekbar_tick_mark_material;
  public static final int abc_seekbar_track_material;
  public static final int abc_spinner_mtrl_am_alpha;
  public static final int abc_spinner_textfield_background_material;
  public static final int abc_switch_thumb_material;
  public static final int abc_switch_track_mtrl_alpha;
  public static final int abc_tab_indicator_material;
  public static final int abc_text_cursor_material;
  public static final int abc_text_select_handle_left_mtrl_dark;
  public static final int abc_text_select_handle_left_mtrl_light;
  public static final int abc_text_select_handle_middle_mtrl_dark;
  public static final int abc_text_select_handle_middle_mtrl_light;
  public static final int abc_text_select_handle_right_mtrl_dark;
  public static final int abc_text_select_handle_right_mtrl_light;
  public static final int abc_textfield_activated_mtrl_alpha;
  public static final int abc_textfield_default_mtrl_alpha;
  public static final int abc_textfield_search_activated_mtrl_alpha;
  public static final int abc_textfield_search_default_mtrl_alpha;
  public static final int abc_textfield_search_material;

  static {
    // Assignments follow ascending value order. 0x7f070006 is the lowest value in the class, one
    // below abc_action_bar_item_background_material.
    abc_ab_share_pack_mtrl_alpha = 0x7f070006;
    abc_btn_borderless_material = 0x7f070008;
    abc_btn_check_material = 0x7f070009;
    abc_btn_check_material_anim = 0x7f07000a;
    abc_btn_colored_material = 0x7f07000d;
    abc_btn_default_mtrl_shape = 0x7f07000e;
    abc_btn_radio_material = 0x7f07000f;
    abc_btn_radio_material_anim = 0x7f070010;
    abc_cab_background_internal_bg = 0x7f070015;
    abc_cab_background_top_material = 0x7f070016;
    abc_cab_background_top_mtrl_alpha = 0x7f070017;
    abc_dialog_material_background = 0x7f070019;
    abc_edit_text_material = 0x7f07001a;
    abc_ic_ab_back_material = 0x7f07001b;
    abc_ic_commit_search_api_mtrl_alpha = 0x7f07001e;
    abc_ic_menu_copy_mtrl_am_alpha = 0x7f070020;
    abc_ic_menu_cut_mtrl_alpha = 0x7f070021;
    abc_ic_menu_paste_mtrl_am_alpha = 0x7f070023;
    abc_ic_menu_selectall_mtrl_alpha = 0x7f070024;
    abc_ic_menu_share_mtrl_alpha = 0x7f070025;
    // 0x7f070031 is the single value between abc_list_divider_material and abc_list_focused_holo
    // in the first group.
    abc_list_divider_mtrl_alpha = 0x7f070031;
    // 0x7f07003c to 0x7f070040 fill the five values between abc_list_selector_holo_light at
    // 0x7f07003b and abc_scrubber_control_off_mtrl_alpha at 0x7f070041.
    abc_menu_hardkey_panel_mtrl_mult = 0x7f07003c;
    abc_popup_background_mtrl_mult = 0x7f07003d;
    abc_ratingbar_indicator_material = 0x7f07003e;
    abc_ratingbar_material = 0x7f07003f;
    abc_ratingbar_small_material = 0x7f070040;
    // The eight consecutive values 0x7f070046 to 0x7f07004d match the first group's jump from
    // abc_scrubber_track_mtrl_alpha at 0x7f070045 to abc_tab_indicator_mtrl_alpha at 0x7f07004e.
    abc_seekbar_thumb_material = 0x7f070046;
    abc_seekbar_tick_mark_material = 0x7f070047;
    abc_seekbar_track_material = 0x7f070048;
    abc_spinner_mtrl_am_alpha = 0x7f070049;
    abc_spinner_textfield_background_material = 0x7f07004a;
    abc_switch_thumb_material = 0x7f07004b;
    abc_switch_track_mtrl_alpha = 0x7f07004c;
    abc_tab_indicator_material = 0x7f07004d;
    // The twelve consecutive values 0x7f07004f to 0x7f07005a end one below abc_vector_test at
    // 0x7f07005b, which closes the contiguous block.
    abc_text_cursor_material = 0x7f07004f;
    abc_text_select_handle_left_mtrl_dark = 0x7f070050;
    abc_text_select_handle_left_mtrl_light = 0x7f070051;
    abc_text_select_handle_middle_mtrl_dark = 0x7f070052;
    abc_text_select_handle_middle_mtrl_light = 0x7f070053;
    abc_text_select_handle_right_mtrl_dark = 0x7f070054;
    abc_text_select_handle_right_mtrl_light = 0x7f070055;
    abc_textfield_activated_mtrl_alpha = 0x7f070056;
    abc_textfield_default_mtrl_alpha = 0x7f070057;
    abc_textfield_search_activated_mtrl_alpha = 0x7f070058;
    abc_textfield_search_default_mtrl_alpha = 0x7f070059;
    abc_textfield_search_material = 0x7f07005a;
  }
}
