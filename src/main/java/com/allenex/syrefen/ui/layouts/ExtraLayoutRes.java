/*
 * Holds int identifiers for layout resources as static final fields, one per layout name, with no
 * methods. Values rise strictly in declaration order from 2131427330 to 2131427606, with gaps
 * where no name here holds a value. Every field except image_viewer takes a literal and is a
 * compile-time constant, while image_viewer gets its value in the static block at the end. Each
 * name shared with LayoutRes carries the same value there, and LayoutRes has no image_viewer.
 */
package com.allenex.syrefen.ui.layouts;

/**
 * Java inlines constant variables into the classes that read them, so a changed literal here
 * reaches a caller only once that caller is recompiled.
 */
public final class ExtraLayoutRes {
    /**
     * The 28 abc_ names run one apart from here to abc_tooltip at 2131427357, with no gap.
     */
    public static final int abc_action_bar_title_item = 2131427330;

    public static final int abc_action_bar_up_container = 2131427331;

    public static final int abc_action_menu_item_layout = 2131427332;

    public static final int abc_action_menu_layout = 2131427333;

    public static final int abc_action_mode_bar = 2131427334;

    public static final int abc_action_mode_close_item_material = 2131427335;

    public static final int abc_activity_chooser_view = 2131427336;

    public static final int abc_activity_chooser_view_list_item = 2131427337;

    public static final int abc_alert_dialog_button_bar_material = 2131427338;

    public static final int abc_alert_dialog_material = 2131427339;

    public static final int abc_alert_dialog_title_material = 2131427340;

    public static final int abc_cascading_menu_item_layout = 2131427341;

    public static final int abc_dialog_title_material = 2131427342;

    public static final int abc_expanded_menu_layout = 2131427343;

    public static final int abc_list_menu_item_checkbox = 2131427344;

    public static final int abc_list_menu_item_icon = 2131427345;

    public static final int abc_list_menu_item_layout = 2131427346;

    public static final int abc_list_menu_item_radio = 2131427347;

    public static final int abc_popup_menu_header_item_layout = 2131427348;

    public static final int abc_popup_menu_item_layout = 2131427349;

    public static final int abc_screen_content_include = 2131427350;

    public static final int abc_screen_simple = 2131427351;

    public static final int abc_screen_simple_overlay_action_mode = 2131427352;

    public static final int abc_screen_toolbar = 2131427353;

    public static final int abc_search_dropdown_item_icons_2line = 2131427354;

    public static final int abc_search_view = 2131427355;

    public static final int abc_select_dialog_material = 2131427356;

    public static final int abc_tooltip = 2131427357;

    /**
     * attendee_item at 2131427368 follows abc_tooltip at 2131427357, so no field here holds the
     * ten values 2131427358 to 2131427367.
     */
    public static final int attendee_item = 2131427368;

    /**
     * custom_dialog at 2131427400 leaves 2131427369 to 2131427399 unnamed, and the 15 design_
     * names then run one apart from 2131427401 to 2131427415.
     */
    public static final int custom_dialog = 2131427400;

    public static final int design_bottom_navigation_item = 2131427401;

    public static final int design_bottom_sheet_dialog = 2131427402;

    public static final int design_layout_snackbar = 2131427403;

    public static final int design_layout_snackbar_include = 2131427404;

    public static final int design_layout_tab_icon = 2131427405;

    public static final int design_layout_tab_text = 2131427406;

    public static final int design_menu_item_action_area = 2131427407;

    public static final int design_navigation_item = 2131427408;

    public static final int design_navigation_item_header = 2131427409;

    public static final int design_navigation_item_separator = 2131427410;

    public static final int design_navigation_item_subheader = 2131427411;

    public static final int design_navigation_menu = 2131427412;

    public static final int design_navigation_menu_item = 2131427413;

    public static final int design_text_input_end_icon = 2131427414;

    public static final int design_text_input_start_icon = 2131427415;

    /**
     * i_bottom_sheet at 2131427440 sits 25 above design_text_input_start_icon at 2131427415.
     */
    public static final int i_bottom_sheet = 2131427440;

    /**
     * A blank final is not a constant expression, so a reader fetches image_viewer at run time,
     * which first initializes this class, and it cannot be a switch case label; its static-block
     * value 2131427457 sits one below info_view, keeping the ascending order.
     */
    public static final int image_viewer;

    public static final int info_view = 2131427458;

    /**
     * The two menu_view_ values, 2131427489 and 2131427490, lead directly into the mtrl_ run,
     * which goes one apart from 2131427491 to 2131427518.
     */
    public static final int menu_view_action = 2131427489;

    public static final int menu_view_favorite = 2131427490;

    public static final int mtrl_alert_dialog = 2131427491;

    public static final int mtrl_alert_dialog_actions = 2131427492;

    public static final int mtrl_alert_dialog_title = 2131427493;

    public static final int mtrl_alert_select_dialog_item = 2131427494;

    public static final int mtrl_alert_select_dialog_multichoice = 2131427495;

    public static final int mtrl_alert_select_dialog_singlechoice = 2131427496;

    public static final int mtrl_calendar_day = 2131427497;

    public static final int mtrl_calendar_day_of_week = 2131427498;

    public static final int mtrl_calendar_days_of_week = 2131427499;

    public static final int mtrl_calendar_horizontal = 2131427500;

    public static final int mtrl_calendar_month = 2131427501;

    public static final int mtrl_calendar_month_labeled = 2131427502;

    public static final int mtrl_calendar_month_navigation = 2131427503;

    public static final int mtrl_calendar_months = 2131427504;

    public static final int mtrl_calendar_vertical = 2131427505;

    public static final int mtrl_calendar_year = 2131427506;

    public static final int mtrl_layout_snackbar = 2131427507;

    public static final int mtrl_layout_snackbar_include = 2131427508;

    public static final int mtrl_picker_actions = 2131427509;

    public static final int mtrl_picker_dialog = 2131427510;

    public static final int mtrl_picker_fullscreen = 2131427511;

    public static final int mtrl_picker_header_dialog = 2131427512;

    public static final int mtrl_picker_header_fullscreen = 2131427513;

    public static final int mtrl_picker_header_selection_text = 2131427514;

    public static final int mtrl_picker_header_title_text = 2131427515;

    public static final int mtrl_picker_header_toggle = 2131427516;

    public static final int mtrl_picker_text_input_date = 2131427517;

    public static final int mtrl_picker_text_input_date_range = 2131427518;

    /**
     * The notification_ values are not contiguous: no field here holds 2131427521 to 2131427526 or
     * 2131427529 to 2131427531.
     */
    public static final int notification_action = 2131427519;

    public static final int notification_action_tombstone = 2131427520;

    public static final int notification_template_custom_big = 2131427527;

    public static final int notification_template_icon_group = 2131427528;

    public static final int notification_template_part_chronometer = 2131427532;

    public static final int notification_template_part_time = 2131427533;

    /**
     * search_input_view starts a gapless run to 2131427549, after which
     * support_simple_spinner_dropdown_item jumps to 2131427560.
     */
    public static final int search_input_view = 2131427545;

    public static final int section_indicator_with_title = 2131427546;

    public static final int select_dialog_item_material = 2131427547;

    public static final int select_dialog_multichoice_material = 2131427548;

    public static final int select_dialog_singlechoice_material = 2131427549;

    public static final int support_simple_spinner_dropdown_item = 2131427560;

    /**
     * The test_ and text_view_ names run one apart from 2131427561 to 2131427572.
     */
    public static final int test_action_chip = 2131427561;

    public static final int test_design_checkbox = 2131427562;

    public static final int test_reflow_chipgroup = 2131427563;

    public static final int test_toolbar = 2131427564;

    public static final int test_toolbar_custom_background = 2131427565;

    public static final int test_toolbar_elevation = 2131427566;

    public static final int test_toolbar_surface = 2131427567;

    public static final int text_view_with_line_height_from_appearance = 2131427568;

    public static final int text_view_with_line_height_from_layout = 2131427569;

    public static final int text_view_with_line_height_from_style = 2131427570;

    public static final int text_view_with_theme_line_height = 2131427571;

    public static final int text_view_without_line_height = 2131427572;

    /**
     * The v_ values skip 2131427578 between v_fast_scroller and v_loading, and 2131427581 to
     * 2131427593 between v_map and v_placeholder.
     */
    public static final int v_bottom_sheet = 2131427575;

    public static final int v_error = 2131427576;

    public static final int v_fast_scroller = 2131427577;

    public static final int v_loading = 2131427579;

    public static final int v_map = 2131427580;

    public static final int v_placeholder = 2131427594;

    public static final int v_progress_button = 2131427595;

    public static final int v_progress_menu = 2131427596;

    /**
     * The highest value in the class, ten above v_progress_menu at 2131427596.
     */
    public static final int vertical_recycler_fast_scroller_layout = 2131427606;

    static {
        // The only assignment of image_viewer; a blank static final must be assigned exactly once,
        // so removing this line stops the class from compiling.
        image_viewer = 2131427457;
    }
}
