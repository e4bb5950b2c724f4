/*
 * Holds integer layout resource identifiers as public static final int fields on a final class
 * with no logic or mutable state, split into two groups. The first group is initialized with
 * literals, so each field is a compile-time constant whose value javac copies into every class
 * that reads it. The second group is made of blank finals filled in by the static initializer, so
 * their values are read from this class at run time.
 */
package com.allenex.syrefen.profile;

/**
 * Layout resource identifiers used by the profile module.
 */
public final class ProfileLayoutIds {

    /**
     * A literal initializer makes each field in this group a compile-time constant. Code that
     * reads one, for example as a switch case label or an annotation value, gets the number copied
     * in when it is compiled. Changing a value here has no effect on callers that were already
     * compiled until they are rebuilt too.
     */
    public final static int attendee_item = 2131427368;
    public final static int country_selector_item_view = 2131427398;
    public final static int country_selector_view = 2131427399;
    public final static int custom_dialog = 2131427400;
    public final static int design_bottom_navigation_item = 2131427401;
    public final static int design_bottom_sheet_dialog = 2131427402;
    public final static int design_layout_snackbar = 2131427403;
    public final static int design_layout_snackbar_include = 2131427404;
    public final static int design_layout_tab_icon = 2131427405;
    public final static int design_layout_tab_text = 2131427406;
    public final static int design_menu_item_action_area = 2131427407;
    public final static int design_navigation_item = 2131427408;
    public final static int design_navigation_item_header = 2131427409;
    public final static int design_navigation_item_separator = 2131427410;
    public final static int design_navigation_item_subheader = 2131427411;
    public final static int design_navigation_menu = 2131427412;
    public final static int design_navigation_menu_item = 2131427413;
    public final static int design_text_input_end_icon = 2131427414;
    public final static int design_text_input_start_icon = 2131427415;
    public final static int notification_action = 2131427519;
    public final static int notification_action_tombstone = 2131427520;
    public final static int notification_template_custom_big = 2131427527;
    public final static int notification_template_icon_group = 2131427528;
    public final static int notification_template_part_chronometer = 2131427532;
    public final static int notification_template_part_time = 2131427533;
    public final static int search_input_view = 2131427545;
    public final static int section_indicator_with_title = 2131427546;
    public final static int test_action_chip = 2131427561;
    public final static int test_design_checkbox = 2131427562;
    public final static int test_reflow_chipgroup = 2131427563;
    public final static int test_toolbar = 2131427564;
    public final static int test_toolbar_custom_background = 2131427565;
    public final static int test_toolbar_elevation = 2131427566;
    public final static int test_toolbar_surface = 2131427567;
    public final static int v_error = 2131427576;
    public final static int v_loading = 2131427579;
    /**
     * Every literal in this group fits a plain int. The largest, 2131427606 here, is still below
     * Integer.MAX_VALUE of 2147483647, so no long suffix or cast is needed.
     */
    public final static int vertical_recycler_fast_scroller_layout = 2131427606;
    /**
     * Values are not in ascending order down the file: 2131427330 here is lower than 2131427576
     * for v_error above. Nothing should rely on field position or assume the ids increase line by
     * line.
     */
    public final static int abc_action_bar_title_item = 2131427330;
    public final static int abc_action_bar_up_container = 2131427331;
    public final static int abc_action_menu_item_layout = 2131427332;
    public final static int abc_action_menu_layout = 2131427333;
    public final static int abc_action_mode_bar = 2131427334;
    public final static int abc_action_mode_close_item_material = 2131427335;
    public final static int abc_activity_chooser_view = 2131427336;
    public final static int abc_activity_chooser_view_list_item = 2131427337;
    public final static int abc_alert_dialog_button_bar_material = 2131427338;
    public final static int abc_alert_dialog_material = 2131427339;
    public final static int abc_alert_dialog_title_material = 2131427340;
    public final static int abc_cascading_menu_item_layout = 2131427341;
    public final static int abc_dialog_title_material = 2131427342;
    public final static int abc_expanded_menu_layout = 2131427343;
    public final static int abc_list_menu_item_checkbox = 2131427344;
    public final static int abc_list_menu_item_icon = 2131427345;
    public final static int abc_list_menu_item_layout = 2131427346;
    public final static int abc_list_menu_item_radio = 2131427347;
    public final static int abc_popup_menu_header_item_layout = 2131427348;
    public final static int abc_popup_menu_item_layout = 2131427349;
    public final static int abc_screen_content_include = 2131427350;
    public final static int abc_screen_simple = 2131427351;
    public final static int abc_screen_simple_overlay_action_mode = 2131427352;
    public final static int abc_screen_toolbar = 2131427353;
    public final static int abc_search_dropdown_item_icons_2line = 2131427354;
    public final static int abc_search_view = 2131427355;
    public final static int abc_select_dialog_material = 2131427356;
    public final static int abc_tooltip = 2131427357;
    public final static int info_view = 2131427458;
    public final static int i_bottom_sheet = 2131427440;
    public final static int menu_view_action = 2131427489;
    public final static int menu_view_favorite = 2131427490;
    public final static int mtrl_alert_dialog = 2131427491;
    public final static int mtrl_alert_dialog_actions = 2131427492;
    public final static int mtrl_alert_dialog_title = 2131427493;
    public final static int mtrl_alert_select_dialog_item = 2131427494;
    public final static int mtrl_alert_select_dialog_multichoice = 2131427495;
    public final static int mtrl_alert_select_dialog_singlechoice = 2131427496;
    public final static int mtrl_calendar_day = 2131427497;
    public final static int mtrl_calendar_day_of_week = 2131427498;
    public final static int mtrl_calendar_days_of_week = 2131427499;
    public final static int mtrl_calendar_horizontal = 2131427500;
    public final static int mtrl_calendar_month = 2131427501;
    public final static int mtrl_calendar_month_labeled = 2131427502;
    public final static int mtrl_calendar_month_navigation = 2131427503;
    public final static int mtrl_calendar_months = 2131427504;
    public final static int mtrl_calendar_vertical = 2131427505;
    public final static int mtrl_calendar_year = 2131427506;
    public final static int mtrl_layout_snackbar = 2131427507;
    public final static int mtrl_layout_snackbar_include = 2131427508;
    public final static int mtrl_picker_actions = 2131427509;
    public final static int mtrl_picker_dialog = 2131427510;
    public final static int mtrl_picker_fullscreen = 2131427511;
    public final static int mtrl_picker_header_dialog = 2131427512;
    public final static int mtrl_picker_header_fullscreen = 2131427513;
    public final static int mtrl_picker_header_selection_text = 2131427514;
    public final static int mtrl_picker_header_title_text = 2131427515;
    public final static int mtrl_picker_header_toggle = 2131427516;
    public final static int mtrl_picker_text_input_date = 2131427517;
    public final static int mtrl_picker_text_input_date_range = 2131427518;
    public final static int privacy_policy_page_custom = 2131427536;
    public final static int privacy_policy_page_static = 2131427537;
    public final static int privacy_policy_view = 2131427538;
    public final static int select_dialog_item_material = 2131427547;
    public final static int select_dialog_multichoice_material = 2131427548;
    public final static int select_dialog_singlechoice_material = 2131427549;
    public final static int support_simple_spinner_dropdown_item = 2131427560;
    public final static int text_view_with_line_height_from_appearance = 2131427568;
    public final static int text_view_with_line_height_from_layout = 2131427569;
    public final static int text_view_with_line_height_from_style = 2131427570;
    public final static int text_view_with_theme_line_height = 2131427571;
    public final static int text_view_without_line_height = 2131427572;
    /**
     * Fields that share a prefix are spread across the list: v_bottom_sheet and v_fast_scroller
     * sit here, while v_error and v_loading are higher up. Search by name rather than by position
     * when adding or checking an entry.
     */
    public final static int v_bottom_sheet = 2131427575;
    public final static int v_fast_scroller = 2131427577;
    public final static int v_map = 2131427580;
    public final static int v_placeholder = 2131427594;
    public final static int v_progress_button = 2131427595;
    public final static int v_progress_menu = 2131427596;

    /**
     * These have no initializer, so each must be assigned exactly once in the static block below;
     * leaving one out or assigning it twice is a compile error. They are not constant variables,
     * so they cannot be switch case labels. The first read of any of them triggers initialization
     * of this class.
     */
    public final static int edit_profile_view;
    public final static int hide_profile_view;
    public final static int edit_profile_item_view_button;
    public final static int edit_profile_item_view_category;
    public final static int edit_profile_item_view_email;
    public final static int edit_profile_item_view_input;
    public final static int edit_profile_item_view_phone;
    public final static int edit_profile_item_view_photo;
    public final static int notifications_settings_view;
    public final static int personal_info_view;
    public final static int profile_card_view;

    // Assigned at class initialization, so these are not compile-time constants.
    static {
        // Assignment order here differs from declaration order, which is harmless because the
        // block runs as a whole before any of these fields can be read from outside. The six
        // edit_profile_item_view_ values run consecutively from 2131427417 to 2131427422, with
        // edit_profile_view next at 2131427423.
        edit_profile_item_view_button = 2131427417;
        edit_profile_item_view_category = 2131427418;
        edit_profile_item_view_email = 2131427419;
        edit_profile_item_view_input = 2131427420;
        edit_profile_item_view_phone = 2131427421;
        edit_profile_item_view_photo = 2131427422;
        edit_profile_view = 2131427423;
        hide_profile_view = 2131427432;
        // These adjacent values, 2131427534 and 2131427535, fall between
        // notification_template_part_time at 2131427533 and privacy_policy_page_custom at
        // 2131427536 in the constant group. Likewise, profile_card_view at 2131427539 follows
        // privacy_policy_view at 2131427538, so the two groups interleave by value.
        notifications_settings_view = 2131427534;
        personal_info_view = 2131427535;
        profile_card_view = 2131427539;
    }
}
