/*
 * Maps drawable names to int identifiers through public static final fields that other code reads
 * directly, with no methods, no mutable state and no required call order. Each field is a
 * compile-time constant, so javac copies its value into every class that reads it, and a changed
 * value reaches those classes only after they are recompiled. Every value begins with 0x7f07, and
 * the values rise strictly in the same order as the names sort in character-code order, so no two
 * fields share a number.
 */
package app.resources;

/**
 * Because the fields are constant ints, they can serve directly as case labels in a switch. Two
 * labels with the same value would clash, and the strictly rising values rule that out for any mix
 * of fields from this class.
 */
public final class DrawableIds {
    /**
     * The top byte 0x7f is below 0x80, so every value here is positive as a signed int. For
     * example, 0x7f070006 is 2131165190 in decimal, which is the form a log line or debugger may
     * print it in.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070006;
    public static final int abc_action_bar_item_background_material = 0x7f070007;
    public static final int abc_btn_borderless_material = 0x7f070008;
    public static final int abc_btn_check_material = 0x7f070009;
    public static final int abc_btn_check_material_anim = 0x7f07000a;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000b;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000c;
    public static final int abc_btn_colored_material = 0x7f07000d;
    public static final int abc_btn_default_mtrl_shape = 0x7f07000e;
    public static final int abc_btn_radio_material = 0x7f07000f;
    public static final int abc_btn_radio_material_anim = 0x7f070010;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070011;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070012;
    /**
     * Suffixes such as 00001 and 00012 are only part of the name. The field values still step by
     * one, 0x13 then 0x14, whatever digits the names carry.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070013;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070014;
    public static final int abc_cab_background_internal_bg = 0x7f070015;
    public static final int abc_cab_background_top_material = 0x7f070016;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f070017;
    public static final int abc_control_background_material = 0x7f070018;
    public static final int abc_dialog_material_background = 0x7f070019;
    public static final int abc_edit_text_material = 0x7f07001a;
    public static final int abc_ic_ab_back_material = 0x7f07001b;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001c;
    public static final int abc_ic_clear_material = 0x7f07001d;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f07001e;
    public static final int abc_ic_go_search_api_material = 0x7f07001f;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070020;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070021;
    public static final int abc_ic_menu_overflow_material = 0x7f070022;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070023;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070024;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070025;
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
    public static final int abc_list_divider_mtrl_alpha = 0x7f070031;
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
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f07003c;
    public static final int abc_popup_background_mtrl_mult = 0x7f07003d;
    public static final int abc_ratingbar_indicator_material = 0x7f07003e;
    public static final int abc_ratingbar_material = 0x7f07003f;
    public static final int abc_ratingbar_small_material = 0x7f070040;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f070041;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070042;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070043;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070044;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f070045;
    public static final int abc_seekbar_thumb_material = 0x7f070046;
    public static final int abc_seekbar_tick_mark_material = 0x7f070047;
    public static final int abc_seekbar_track_material = 0x7f070048;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f070049;
    public static final int abc_spinner_textfield_background_material = 0x7f07004a;
    public static final int abc_switch_thumb_material = 0x7f07004b;
    public static final int abc_switch_track_mtrl_alpha = 0x7f07004c;
    public static final int abc_tab_indicator_material = 0x7f07004d;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004e;
    public static final int abc_text_cursor_material = 0x7f07004f;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f070050;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f070051;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f070052;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f070053;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f070054;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f070055;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f070056;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f070057;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070058;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070059;
    public static final int abc_textfield_search_material = 0x7f07005a;
    /**
     * This is the last value in the first run, which steps by exactly one through the low half
     * from 0x06 up to 0x5b.
     */
    public static final int abc_vector_test = 0x7f07005b;
    /**
     * The low half jumps from 0x5b to 0x7c here. No field in this class takes the 32 values 0x5c
     * through 0x7b, so code that walks ids by adding one cannot expect each number to name a
     * field.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f07007c;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f07007d;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f07007e;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f07007f;
    public static final int btn_radio_off_mtrl = 0x7f070080;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f070081;
    public static final int btn_radio_on_mtrl = 0x7f070082;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f070083;
    /**
     * Another jump follows, from 0x83 to 0x2c5 in the low half, and the 577 values in between
     * belong to no field here. Look values up by field name, not by an offset from a neighbouring
     * field.
     */
    public static final int notification_action_background = 0x7f0702c5;
    public static final int notification_bg = 0x7f0702c6;
    public static final int notification_bg_low = 0x7f0702c7;
    public static final int notification_bg_low_normal = 0x7f0702c8;
    public static final int notification_bg_low_pressed = 0x7f0702c9;
    public static final int notification_bg_normal = 0x7f0702ca;
    public static final int notification_bg_normal_pressed = 0x7f0702cb;
    public static final int notification_icon_background = 0x7f0702cc;
    public static final int notification_template_icon_bg = 0x7f0702cd;
    public static final int notification_template_icon_low_bg = 0x7f0702ce;
    public static final int notification_tile_bg = 0x7f0702cf;
    /**
     * notify_ sorts after every notification_ name because y follows i. That keeps the rising
     * values in line with the name order, so this entry takes 0x2d0, the next value after 0x2cf.
     */
    public static final int notify_panel_notification_icon_bg = 0x7f0702d0;
    /**
     * The low half skips from 0x2d0 to 0x2f1, so the 32 values 0x2d1 through 0x2f0 belong to no
     * field here. The two final entries are consecutive again.
     */
    public static final int tooltip_frame_dark = 0x7f0702f1;
    public static final int tooltip_frame_light = 0x7f0702f2;
}
