/*
 * Holds int identifiers for integer resources as static final fields, with no methods. By value
 * they span 2131296256 to 2131296281, and no field here holds 2131296265 or 2131296280.
 * animation_duration, declared last, is set to 2131296258 in the static block, which places it
 * between abc_config_activityShortDur and app_bar_elevation_anim_duration in value.
 */
package com.allenex.syrefen.ui.resources;

public final class IntegerRes {
    public static final int abc_config_activityDefaultDur = 2131296256;

    public static final int abc_config_activityShortDur = 2131296257;

    public static final int app_bar_elevation_anim_duration = 2131296259;

    public static final int bottom_sheet_slide_duration = 2131296260;

    public static final int cancel_button_image_alpha = 2131296261;

    public static final int config_tooltipAnimTime = 2131296262;

    public static final int design_snackbar_text_max_lines = 2131296263;

    public static final int design_tab_indicator_anim_duration_ms = 2131296264;

    public static final int hide_password_duration = 2131296266;

    public static final int menu_span_count_large = 2131296267;

    public static final int menu_span_count_small = 2131296268;

    public static final int mtrl_badge_max_character_count = 2131296269;

    public static final int mtrl_btn_anim_delay_ms = 2131296270;

    public static final int mtrl_btn_anim_duration_ms = 2131296271;

    public static final int mtrl_calendar_header_orientation = 2131296272;

    public static final int mtrl_calendar_selection_text_lines = 2131296273;

    public static final int mtrl_calendar_year_selector_span = 2131296274;

    public static final int mtrl_card_anim_delay_ms = 2131296275;

    public static final int mtrl_card_anim_duration_ms = 2131296276;

    public static final int mtrl_chip_anim_duration = 2131296277;

    public static final int mtrl_tab_indicator_anim_duration_ms = 2131296278;

    public static final int show_password_duration = 2131296279;

    public static final int status_bar_notification_info_maxnum = 2131296281;

    /**
     * Left blank and set in the static block, so unlike every other field here it is not a
     * constant expression: it is read at run time after class initialization and cannot be a
     * switch case label.
     */
    public static final int animation_duration;

    static {
        animation_duration = 2131296258;
    }
}
